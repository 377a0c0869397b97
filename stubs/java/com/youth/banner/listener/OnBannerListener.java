// Replacement of youth Banner's OnBannerListener (working replacement written for this project): a tap on a
// banner page, with its 0-based index into the images list.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
