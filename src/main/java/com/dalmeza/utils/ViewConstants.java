package com.dalmeza.utils;

/**
 * The SDK's settings. The server addresses come from the system property dalmeza.server, by
 * default this machine; each may also be set directly.
 */
public class ViewConstants {
    /** When true, the login uid and token stand in for the SDK server's own before a report. */
    public static boolean ISKGAME = false;
    public static String SERVER = System.getProperty("dalmeza.server", "http://localhost:8765");
    /** Play-time reports. */
    public static String online_v2 = SERVER + "/online_v2";
    /** The pages of the floating icon's menu: account, gift, fans, service. */
    public static String account_url = SERVER + "/account";
    public static String gift_url = SERVER + "/gift";
    public static String fans_url = SERVER + "/fans";
    public static String service_url = SERVER + "/service";
}
