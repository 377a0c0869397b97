/*
 * Static Glide helpers: one loads a url into a view with the placeholder and error picture and no
 * crop, and one clears a view's load. isDestroyed guards both, and the package's other image
 * loaders reuse it. Non-Activity contexts, such as the application context, never count as
 * destroyed.
 */
package com.lanleria.school.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanleria.school.R;

/**
 * 图片加载 (Glide 4). url 可以是 http 地址，也可以是本地文件路径
 */
public class ImageLoaderHelper {

    public static void glideDisplayImage(Context context, ImageView imageView, String url) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder))
                .into(imageView);
    }

    // 取消加载，释放内存
    public static void glideCancelLoad(Context context, ImageView imageView) {
        // A null view returns early rather than being passed to clear.
        if (isDestroyed(context) || imageView == null) {
            return;
        }
        Glide.with(context).clear(imageView);
    }

    // Glide 不能给已销毁的 Activity 加载图片
    static boolean isDestroyed(Context context) {
        // Example: an Activity after onDestroy gives true; the application context gives false, so
        // its loads go ahead.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }
}
