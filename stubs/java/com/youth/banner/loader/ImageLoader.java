// Replacement of youth Banner's ImageLoader (working replacement written for this project): an
// ImageLoaderInterface whose pages are plain ImageViews; subclasses implement displayImage.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
