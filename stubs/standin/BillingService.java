/*
 * Plain stand-in of the billing service, which is not rebuilt here: it answers unpaid, unless a
 * test's own call to setPays(true) makes it pay.
 */
package standin;

public final class BillingService {
    public static final String UNPAID = "unpaid: no billing service on this device";
    private static boolean pays = false;

    /** For tests only. */
    public static void setPays(boolean value) {
        pays = value;
    }

    /** null when the order is paid, else why it is not. */
    public static String purchase(String orderId, long price) {
        System.out.println("[billing stand-in] order " + orderId + " price " + price + (pays ? " paid" : " unpaid"));
        return pays ? null : UNPAID;
    }
}
