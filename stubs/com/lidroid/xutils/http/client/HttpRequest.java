/*
 * Small working replacement of the com.lidroid.xutils HTTP library, which no registry serves:
 * only the members this project calls.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        POST
    }
}
