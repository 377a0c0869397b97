// Replacement of MNImageBrowser's MNImageBrowserActivity (working replacement written for this project): a
// full-screen black pager of the images starting at the given index, each loaded through the ImageEngine, with an
// "n/total" indicator (hideable), long-press reported to the OnLongClickListener, tap or back to close.
package com.maning.imagebrowserlibrary;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;

import java.util.ArrayList;

public class MNImageBrowserActivity extends FragmentActivity {

    static final String EXTRA_LIST = "mn_image_list";
    static final String EXTRA_POSITION = "mn_position";
    static final String EXTRA_PROGRESS_LAYOUT = "mn_progress_layout";
    static final String EXTRA_INDICATOR_HIDE = "mn_indicator_hide";
    static final String EXTRA_FULL_SCREEN = "mn_full_screen";
    static final String EXTRA_PORTRAIT = "mn_portrait";
    static final String EXTRA_EXIT_ANIM = "mn_exit_anim";

    private ArrayList<String> mImages;
    private ImageEngine mEngine;
    private OnLongClickListener mLongClickListener;
    private int mProgressLayoutId;
    private int mExitAnim;
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        boolean fullScreen = intent.getBooleanExtra(EXTRA_FULL_SCREEN, false);
        if (fullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        if (intent.getBooleanExtra(EXTRA_PORTRAIT, true)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mImages = intent.getStringArrayListExtra(EXTRA_LIST);
        if (mImages == null) mImages = new ArrayList<>();
        mProgressLayoutId = intent.getIntExtra(EXTRA_PROGRESS_LAYOUT, 0);
        mExitAnim = intent.getIntExtra(EXTRA_EXIT_ANIM, 0);
        mEngine = MNImageBrowser.sImageEngine;
        mLongClickListener = MNImageBrowser.sOnLongClickListener;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(this);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = margin;
        root.addView(mIndicator, lp);
        if (intent.getBooleanExtra(EXTRA_INDICATOR_HIDE, false)) mIndicator.setVisibility(View.GONE);
        setContentView(root);

        pager.setAdapter(new BrowserAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        int position = Math.max(0, Math.min(mImages.size() - 1, intent.getIntExtra(EXTRA_POSITION, 0)));
        pager.setCurrentItem(position, false);
        updateIndicator(position);
    }

    private void updateIndicator(int position) {
        mIndicator.setText((position + 1) + "/" + mImages.size());
    }

    private View createPage(final int position) {
        final String url = mImages.get(position);
        FrameLayout page = new FrameLayout(this);
        // A plain ImageView is shown here, so pinch zoom, which the library's viewer offers, is
        // not available in this stub.
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout progress = new FrameLayout(this);
        View progressContent = null;
        if (mProgressLayoutId != 0) {
            try {
                progressContent = LayoutInflater.from(this).inflate(mProgressLayoutId, progress, false);
            } catch (RuntimeException e) {
                progressContent = null;
            }
        }
        if (progressContent == null) {
            progressContent = new ProgressBar(this);
            progressContent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progress.addView(progressContent);
        page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongClickListener == null) return false;
                mLongClickListener.onLongClick(MNImageBrowserActivity.this, imageView, position, url);
                return true;
            }
        });
        if (mEngine != null) mEngine.loadImage(this, url, imageView, progress);
        else progress.setVisibility(View.GONE);
        return page;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, mExitAnim);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            if (MNImageBrowser.sImageEngine == mEngine) MNImageBrowser.sImageEngine = null;
            if (MNImageBrowser.sOnLongClickListener == mLongClickListener) MNImageBrowser.sOnLongClickListener = null;
        }
        super.onDestroy();
    }

    private class BrowserAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = createPage(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
