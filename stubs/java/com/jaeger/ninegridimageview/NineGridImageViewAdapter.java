// Replacement of NineGridImageView's NineGridImageViewAdapter (working replacement written for this project):
// tells a NineGridImageView how to show one item in an ImageView and what to do on a tap.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /** Called on a tap with the tapped index and the very list given to setImagesData. */
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }
}
