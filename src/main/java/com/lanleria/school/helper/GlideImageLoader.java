/*
 * Hands path straight to Glide, which works out how to load it, and shows the result
 * center-cropped with the placeholder picture while loading and on failure. A load for an Activity
 * that is already destroyed is skipped.
 */
package com.lanleria.school.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanleria.school.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载器，path 可以是 url、本地路径或 Uri
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Uses the same destroyed-Activity check as ImageLoaderHelper.
        if (ImageLoaderHelper.isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(path)
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder))
                .into(imageView);
    }
}
