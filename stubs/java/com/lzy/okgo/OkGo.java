/*
 * Holds one client, a main-thread handler and calls by tag; unlike OkGo, init ignores the
 * Application and cancelTag reaches only calls added here with a tag, not the dispatcher's.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Replacement of OkGo's OkGo (working replacement written for this project, on OkHttp): the client the
 * requests run on, the main-thread handler their callbacks come back on, and the calls in flight by tag.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final Map<Object, List<Call>> mCalls = new HashMap<>();
    private OkHttpClient mClient;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        mClient = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            mClient = new OkHttpClient();
        }
        return mClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public synchronized void addCall(Object tag, Call call) {
        if (tag == null) {
            return;
        }
        List<Call> calls = mCalls.get(tag);
        if (calls == null) {
            calls = new ArrayList<>();
            mCalls.put(tag, calls);
        }
        calls.add(call);
    }

    public synchronized void removeCall(Object tag, Call call) {
        List<Call> calls = mCalls.get(tag);
        if (calls != null) {
            calls.remove(call);
        }
    }

    public synchronized void cancelTag(Object tag) {
        List<Call> calls = mCalls.remove(tag);
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }
}
