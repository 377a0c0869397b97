// Replacement of MNImageBrowser's MNImageBrowser (working replacement written for this project): the builder that
// opens MNImageBrowserActivity; list, position and flags travel as Intent extras, the engine and the long-click
// listener (not serialisable) through static fields read by the activity.
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

/**
 * Options are only stored until show(). The open animation is applied only when the context is an
 * Activity; any other context starts the browser as a new task with no open animation. Each show()
 * overwrites the static engine and long-click listener left by the previous call.
 */
public class MNImageBrowser {

    static ImageEngine sImageEngine;
    static OnLongClickListener sOnLongClickListener;

    private final Context mContext;
    private ImageEngine mImageEngine;
    private OnLongClickListener mOnLongClickListener;
    private ArrayList<String> mImageList = new ArrayList<>();
    private int mCurrentPosition;
    private int mProgressLayoutId;
    private boolean mIndicatorHide;
    private boolean mFullScreen;
    private boolean mPortrait;
    private int mOpenAnim;
    private int mExitAnim;

    private MNImageBrowser(Context context) {
        mContext = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setCurrentPosition(int position) {
        mCurrentPosition = position;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> imageList) {
        mImageList = imageList != null ? imageList : new ArrayList<String>();
        return this;
    }

    public MNImageBrowser setImageUrl(String url) {
        mImageList = new ArrayList<>();
        mImageList.add(url);
        return this;
    }

    /** Only the default transform exists here. */
    public MNImageBrowser setTransformType(ImageBrowserConfig.TransformType transformType) {
        return this;
    }

    /** Only the "n/total" number indicator exists here. */
    public MNImageBrowser setIndicatorType(ImageBrowserConfig.IndicatorType indicatorType) {
        return this;
    }

    public MNImageBrowser setCustomProgressViewLayoutID(int layoutId) {
        mProgressLayoutId = layoutId;
        return this;
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        mPortrait = type == ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait;
        return this;
    }

    public MNImageBrowser setIndicatorHide(boolean hide) {
        mIndicatorHide = hide;
        return this;
    }

    public MNImageBrowser setFullScreenMode(boolean fullScreen) {
        mFullScreen = fullScreen;
        return this;
    }

    public MNImageBrowser setActivityOpenAnime(int animId) {
        mOpenAnim = animId;
        return this;
    }

    public MNImageBrowser setActivityExitAnime(int animId) {
        mExitAnim = animId;
        return this;
    }

    public MNImageBrowser setOnLongClickListener(OnLongClickListener listener) {
        mOnLongClickListener = listener;
        return this;
    }

    /** Opens the browser; the view is the one tapped (no shared-element transition here). */
    public void show(View view) {
        sImageEngine = mImageEngine;
        sOnLongClickListener = mOnLongClickListener;
        Intent intent = new Intent(mContext, MNImageBrowserActivity.class);
        intent.putStringArrayListExtra(MNImageBrowserActivity.EXTRA_LIST, mImageList);
        intent.putExtra(MNImageBrowserActivity.EXTRA_POSITION, mCurrentPosition);
        intent.putExtra(MNImageBrowserActivity.EXTRA_PROGRESS_LAYOUT, mProgressLayoutId);
        intent.putExtra(MNImageBrowserActivity.EXTRA_INDICATOR_HIDE, mIndicatorHide);
        intent.putExtra(MNImageBrowserActivity.EXTRA_FULL_SCREEN, mFullScreen);
        intent.putExtra(MNImageBrowserActivity.EXTRA_PORTRAIT, mPortrait);
        intent.putExtra(MNImageBrowserActivity.EXTRA_EXIT_ANIM, mExitAnim);
        if (mContext instanceof Activity) {
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(mOpenAnim, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
