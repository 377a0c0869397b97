// Replacement of youth Banner 1.4's Banner (working replacement written for this project): a FrameLayout with a
// looping ViewPager of image pages made and filled by the ImageLoader, turning every 3 s while attached, a "1/n"
// page indicator and page clicks reported as OnBannerClick(real 0-based index).
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Banner extends FrameLayout {

    private static final long DELAY_MS = 3000;

    private final ViewPager mPager;
    private final TextView mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View> mPages = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private List<?> mImages = Collections.emptyList();
    private OnBannerListener mListener;
    private int mCount;
    private boolean mStarted;
    private boolean mAttached;
    private boolean mTouching;
    private int mPagerState = ViewPager.SCROLL_STATE_IDLE;
    private int mSettleFrames;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1 && mStarted && mAttached && !mTouching) {
                normalise();
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
                mSettleFrames = 60;
                mHandler.post(mSettle);
            }
            schedule();
        }
    };

    /** Drives the pager's smooth scroll to its end even when nothing draws the banner (off screen). */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mPagerState != ViewPager.SCROLL_STATE_IDLE && mSettleFrames-- > 0) {
                mPager.computeScroll();
                mHandler.postDelayed(this, 16);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(context);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mIndicator.setBackgroundColor(0x66000000);
        int pad = dp(6);
        mIndicator.setPadding(pad, pad / 3, pad, pad / 3);
        mIndicator.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        lp.setMargins(pad, pad, pad, pad);
        addView(mIndicator, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mPagerState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) normalise();
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImages = imageUrls != null ? imageUrls : Collections.emptyList();
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** (Re)builds the pages from the last setImages list and starts turning them. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        mHandler.removeCallbacks(mTick);
        mHandler.removeCallbacks(mSettle);
        mCount = mImages.size();
        mPages.clear();
        int pages = mCount > 1 ? mCount + 2 : mCount;
        Context context = getContext();
        for (int i = 0; i < pages; i++) {
            final int real = toReal(i);
            View page = mImageLoader != null ? mImageLoader.createImageView(context) : null;
            if (page == null) page = new ImageView(context);
            if (page instanceof ImageView) ((ImageView) page).setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) mImageLoader.displayImage(context, mImages.get(real), page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.OnBannerClick(real);
                }
            });
            mPages.add(page);
        }
        mPager.setAdapter(new PagesAdapter());
        int first = mCount > 1 ? 1 : 0;
        mPager.setCurrentItem(first, false);
        updateIndicator(first);
        mStarted = true;
        schedule();
        return this;
    }

    private int toReal(int pagerIndex) {
        if (mCount <= 1) return pagerIndex;
        return ((pagerIndex - 1) % mCount + mCount) % mCount;
    }

    /** Moves from a wrap-around copy at either end to the page it copies. */
    private void normalise() {
        if (mCount <= 1) return;
        int current = mPager.getCurrentItem();
        if (current == 0) mPager.setCurrentItem(mCount, false);
        else if (current >= mCount + 1) mPager.setCurrentItem(1, false);
    }

    /**
     * This stub always draws a text indicator such as "2/5". youth Banner's default style draws a
     * row of dots, and setBannerStyle does not exist here.
     */
    private void updateIndicator(int pagerIndex) {
        if (mCount <= 1) {
            mIndicator.setVisibility(GONE);
            return;
        }
        mIndicator.setVisibility(VISIBLE);
        mIndicator.setText((toReal(pagerIndex) + 1) + "/" + mCount);
    }

    private void schedule() {
        mHandler.removeCallbacks(mTick);
        if (mStarted && mAttached && mCount > 1) mHandler.postDelayed(mTick, DELAY_MS);
    }

    /** A tap on the banner lands on the page in view. */
    @Override
    public boolean performClick() {
        int current = mPager.getCurrentItem();
        return current < mPages.size() ? mPages.get(current).performClick() : super.performClick();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            mHandler.removeCallbacks(mTick);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        mHandler.removeCallbacks(mTick);
        mHandler.removeCallbacks(mSettle);
        super.onDetachedFromWindow();
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            if (page.getParent() instanceof ViewGroup) ((ViewGroup) page.getParent()).removeView(page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
