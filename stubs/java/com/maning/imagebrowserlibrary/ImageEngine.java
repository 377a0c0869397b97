// Replacement of MNImageBrowser's ImageEngine (working replacement written for this project): loads one URL into
// a browser page's ImageView (leaving a BitmapDrawable there); progressView is the page's progress container, which
// the engine may hide once the image is shown.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
