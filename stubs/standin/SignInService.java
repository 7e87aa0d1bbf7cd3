/*
 * Plain stand-in of the SDK's sign-in service, which is not rebuilt here: each sign-in makes a
 * new account on this machine, with its ids, tokens and real-name state.
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SignInService {

    /** An account as the service hands it out: the platform's fields and the SDK server's. */
    public static final class Account {
        public final String uid;
        public final String userName;
        public final String token = UUID.randomUUID().toString();
        public final String serverUid;
        public final String serverToken = UUID.randomUUID().toString();
        public final String serverUserName;
        public final String realNameState = "unverified";

        Account(int number) {
            uid = String.valueOf(100000 + number);
            userName = "player" + number;
            serverUid = String.valueOf(900000 + number);
            serverUserName = "yyw_player" + number;
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();

    public static synchronized Account signIn() {
        Account account = new Account(accounts.size() + 1);
        accounts.put(account.uid, account);
        System.out.println("[sign-in stand-in] signed in " + account.userName + " uid " + account.uid);
        return account;
    }

    /** The real-name state of the account uid, null for an unknown account. */
    public static synchronized String realNameState(String uid) {
        Account account = accounts.get(uid);
        return account == null ? null : account.realNameState;
    }
}
