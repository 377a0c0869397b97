// Replacement of MagicIndicator's CommonNavigator (working replacement written for this project): a horizontally
// scrollable strip with one title view per page and the adapter's indicator drawn over it; it recolours/rescales
// titles through the IPagerTitleView callbacks, moves the indicator with the pager and keeps the current title in view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAttached;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<Rect> mBounds = new ArrayList<>();
    private float[] mEnter = new float[0];
    private int mCurrent;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private float mLastPosition;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Each call rebuilds every view at once while attached, and later changes to the adapter's
     * data go unseen; CommonNavigator instead registers a data-set observer on its adapter and
     * rebuilds when notifyDataSetChanged is called.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) build();
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        build();
    }

    private void build() {
        removeAllViews();
        mTitles.clear();
        mBounds.clear();
        mIndicator = null;
        Context context = getContext();
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int count = mAdapter != null ? mAdapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            mTitles.add(title);
            if (title instanceof View) {
                mTitleContainer.addView((View) title,
                        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        if (mAdapter != null) {
            mIndicator = mAdapter.getIndicator(context);
            if (mIndicator instanceof View) {
                content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEnter = new float[count];
        for (int i = 0; i < count; i++) mEnter[i] = -1f;
        if (mCurrent >= count) mCurrent = Math.max(0, count - 1);
        onPageSelected(mCurrent);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) return;
        List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View child = mTitleContainer.getChildAt(i);
            bounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        if (!bounds.equals(mBounds)) {
            mBounds.clear();
            mBounds.addAll(bounds);
            if (mIndicator != null) {
                mIndicator.setTitleBounds(bounds);
                mIndicator.onPageScrolled(mCurrent, 0f, 0);
            }
            scrollToShow(mCurrent);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scrolls count here only while dragging, so after a tab tap or a fling the line moves in
        // one step at selection; CommonNavigator passes every scroll to its indicator.
        if (mTitles.isEmpty()) return;
        // Titles and the line follow the finger while dragging; once a page is selected they show the final state.
        if (mScrollState != ViewPager.SCROLL_STATE_DRAGGING) return;
        dispatchTitles(position, positionOffset);
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        scrollToShow(position + positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) mTitles.get(i).onSelected(i, count);
            else mTitles.get(i).onDeselected(i, count);
        }
        if (count > 0) dispatchTitles(position, 0f);
        if (mIndicator != null) mIndicator.onPageSelected(position);
        if (mScrollState != ViewPager.SCROLL_STATE_DRAGGING) settle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
        if (state == ViewPager.SCROLL_STATE_IDLE) settle();
    }

    private void settle() {
        if (mTitles.isEmpty()) return;
        dispatchTitles(mCurrent, 0f);
        if (mIndicator != null) mIndicator.onPageScrolled(mCurrent, 0f, 0);
        scrollToShow(mCurrent);
    }

    /** Tells each title how far it is entered: 1 at the page the pager shows, 0 two pages off. */
    private void dispatchTitles(int position, float offset) {
        float where = position + offset;
        boolean leftToRight = where >= mLastPosition;
        mLastPosition = where;
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            float enter = Math.max(0f, Math.min(1f, 1f - Math.abs(i - where)));
            if (enter == mEnter[i]) continue;
            mEnter[i] = enter;
            IPagerTitleView title = mTitles.get(i);
            if (i == position && enter < 1f) title.onLeave(i, count, 1f - enter, leftToRight);
            else if (enter > 0f) title.onEnter(i, count, enter, leftToRight);
            else title.onLeave(i, count, 1f, leftToRight);
        }
    }

    /** Scrolls the strip so the (fractional) title position sits in the middle when possible. */
    private void scrollToShow(float where) {
        if (mScrollView == null || mBounds.isEmpty()) return;
        int index = Math.max(0, Math.min(mBounds.size() - 1, (int) Math.floor(where)));
        int next = Math.min(mBounds.size() - 1, index + 1);
        float fraction = Math.max(0f, where - index);
        float center = mBounds.get(index).exactCenterX()
                + (mBounds.get(next).exactCenterX() - mBounds.get(index).exactCenterX()) * fraction;
        // The strip jumps with scrollTo, while CommonNavigator by default glides to a newly
        // selected title with smoothScrollTo.
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }
}
