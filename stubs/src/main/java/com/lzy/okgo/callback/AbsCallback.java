/*
 * Replacement of OkGo's callback base for this project: the steps of a request as the caller
 * sees them, all on the main thread, and the conversion of the body, off it.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Callback of one request.
 */
public abstract class AbsCallback<T> {

    /** Before the request is sent. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** The answer, converted by {@link #convertResponse}. */
    public abstract void onSuccess(Response<T> response);

    /** The request failed: no answer, an HTTP error status, or a body that did not convert. */
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    /** After onSuccess or onError. */
    public void onFinish() {
    }

    /** Download progress. */
    public void downloadProgress(Progress progress) {
    }

    /** Turns the HTTP answer into the body; runs off the main thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
