// Replacement of youth Banner's ImageLoaderInterface (working replacement written for this project): creates the
// view of a banner page and shows one image path in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
