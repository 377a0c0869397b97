/*
 * Sends every request as a POST of its form body through OkHttp's enqueue and delivers results on
 * the main thread; unlike OkGo, whose Response carries the exception, the Throwable of a failure
 * is dropped, so onError gets only a Response with a null body.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Replacement of OkGo's Request (working replacement written for this project): collects the url, tag,
 * headers and form fields (repeated keys kept), sends them on OkHttp off the main thread, and reports
 * onStart, then onSuccess or onError, on the main thread. A cancelled call reports nothing.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final List<String[]> params = new ArrayList<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    protected RequestBody body() {
        FormBody.Builder form = new FormBody.Builder();
        for (String[] p : params) {
            form.add(p[0], p[1]);
        }
        return form.build();
    }

    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).post(body());
        for (Map.Entry<String, String> h : headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        final OkGo okGo = OkGo.getInstance();
        final Call call = okGo.getOkHttpClient().newCall(builder.build());
        okGo.addCall(tag, call);
        callback.onStart(this);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                try {
                    deliver(callback.convertResponse(raw), null);
                } catch (Throwable e) {
                    deliver(null, e);
                } finally {
                    raw.close();
                }
            }

            private void deliver(final T body, final Throwable error) {
                okGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        okGo.removeCall(tag, call);
                        if (call.isCanceled()) {
                            return;
                        }
                        Response<T> response = new Response<>(body);
                        if (error == null) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    }
                });
            }
        });
    }
}
