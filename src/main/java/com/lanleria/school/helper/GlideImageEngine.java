/*
 * Implements the image browser library's engine. Each url is loaded with fitCenter into the given
 * view, with the placeholder picture shown on error. The request listener returns false in both
 * callbacks, so Glide still does its own delivery into the view after the progress view is hidden.
 * For a destroyed Activity the load is skipped entirely.
 */
package com.lanleria.school.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanleria.school.R;
import com.maning.imagebrowserlibrary.ImageEngine;

/**
 * 图片浏览器的加载引擎：以 Bitmap 加载，加载结束后隐藏进度条
 */
public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView, final View progressView) {
        // Returning here leaves the progress view visible, because the listener that would hide it
        // is never attached.
        if (ImageLoaderHelper.isDestroyed(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(url)
                .apply(new RequestOptions().fitCenter().error(R.mipmap.ic_placeholder))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        hide(progressView);
                        // false keeps Glide's own failure handling, so the error picture is still
                        // set into the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        hide(progressView);
                        // false lets Glide deliver the bitmap into the view itself.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Tolerates a null progress view, doing nothing in that case.
     */
    private static void hide(View progressView) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
