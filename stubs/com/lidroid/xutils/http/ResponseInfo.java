/*
 * Small working replacement of the com.lidroid.xutils HTTP library, which no registry serves:
 * only the members this project calls.
 */
package com.lidroid.xutils.http;

/** A reply's body. */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
