/*
 * Replacement of OkGo's request base for this project: collects url, params and tag, sends the
 * request through OkHttp off the main thread and hands the result to the callback on the main
 * thread.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * One request: {@code params} and {@code tag} return the request itself for chaining.
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /**
     * Adds a parameter (form field for POST, query parameter for GET); a null value is not sent.
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    /**
     * Tag for {@link OkGo#cancelTag(Object)}.
     */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Builds the OkHttp request with the method, url and params of this kind of request.
     */
    protected abstract okhttp3.Request.Builder buildRequest();

    /**
     * Sends the request. onStart runs at once on the main thread; onSuccess or onError, then
     * onFinish, run on the main thread when the answer is in (not at all once cancelled).
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart(this);
        } else {
            main.post(() -> callback.onStart(this));
        }
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = buildRequest();
            for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().getHeadersMap().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            request = builder.tag(tag).build();
        } catch (RuntimeException e) {
            // A malformed url: reported like a failed request.
            main.post(() -> {
                callback.onError(Response.error(e, null));
                callback.onFinish();
            });
            return;
        }
        Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, call, () -> {
                    callback.onError(Response.error(e, null));
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code() + " " + raw.message() + " for " + url);
                    }
                    T body = callback.convertResponse(raw);
                    deliver(main, call, () -> {
                        callback.onSuccess(Response.success(body, raw));
                        callback.onFinish();
                    });
                } catch (Throwable e) {
                    deliver(main, call, () -> {
                        callback.onError(Response.error(e, raw));
                        callback.onFinish();
                    });
                } finally {
                    raw.close();
                }
            }
        });
    }

    private static void deliver(Handler main, Call call, Runnable result) {
        if (call.isCanceled()) {
            return;
        }
        main.post(() -> {
            if (!call.isCanceled()) {
                result.run();
            }
        });
    }
}
