// Replacement of MagicIndicator's IPagerIndicator (working replacement written for this project): the mark drawn
// under the titles; it gets the titles' bounds and the pager's page-change events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of each title view, in the indicator's coordinates. */
    void setTitleBounds(List<Rect> titleBounds);
}
