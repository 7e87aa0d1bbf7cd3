/*
 * Small working replacement of the com.lidroid.jxutils HTTP library, which no registry serves:
 * only the members this project calls.
 */
package com.lidroid.jxutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        POST
    }
}
