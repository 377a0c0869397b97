// Replacement of MagicIndicator's IPagerNavigator (working replacement written for this project): what a
// MagicIndicator drives: attachment and the pager's page-change events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
