/*
 * Small working replacement of the com.lidroid.xutils HTTP library, which no registry serves:
 * only the members this project calls.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
