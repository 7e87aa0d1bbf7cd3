package com.dalmeza.main;

import com.dalmeza.domain.YYWUser;

/**
 * The SDK's shared state: the signed-in account, null when nobody is signed in.
 */
public class YYWMain {
    public static YYWUser mUser;
}
