// Replacement of MNImageBrowser's OnLongClickListener (working replacement written for this project): a long press
// on an image in the browser, with the browser activity, its ImageView, the page index and the image URL.
package com.maning.imagebrowserlibrary.listeners;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

public interface OnLongClickListener {

    void onLongClick(FragmentActivity activity, ImageView view, int position, String url);
}
