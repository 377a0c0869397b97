/*
 * Starts the app: it keeps the application context in a static field, builds one OkHttpClient, and
 * hands that client to OkGo and to Glide before DemoHelper is initialised. When the system
 * property named by SERVER_SETTING holds a non-empty value, an interceptor added to the client
 * redirects every request to that value's scheme, host and port. The property is read and parsed
 * once, here, so a later change has no effect until the process starts again.
 */
package com.lanleria.school;

import android.app.Application;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.lanleria.school.im.DemoHelper;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class YMApplication extends Application {

    /**
     * The setting: a base url (http://host:port) that every request is sent to, path and query kept.
     */
    public static final String SERVER_SETTING = "school.server";

    /**
     * Null until onCreate runs, so getContext returns null if it is called earlier.
     */
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final String server = System.getProperty(SERVER_SETTING);
        if (server != null && server.length() > 0) {
            // Only the scheme, host and port of this value are used; any path it contains is
            // ignored.
            final HttpUrl base = HttpUrl.get(server);
            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    HttpUrl url = chain.request().url().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                }
            });
        }
        OkHttpClient client = builder.build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
        // pictures come through the same client, so they follow the setting too
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        DemoHelper.getInstance().init(this);
    }
}
