/*
 * Small working replacement of the com.lidroid.jxutils HTTP library, which no registry serves:
 * only the members this project calls.
 */
package com.lidroid.jxutils.http.callback;

import com.lidroid.jxutils.exception.HttpException;
import com.lidroid.jxutils.http.ResponseInfo;

/** The outcome of a request, delivered on the main thread. */
public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
