// Replacement of NineGridImageView's NineGridImageView (working replacement written for this project): a ViewGroup
// laying out up to nine ImageViews (a single image larger, else a 3-column grid of squares), filled through the
// adapter's onDisplayImage and reporting taps through onItemImageClick.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX = 9;
    private static final int COLUMNS = 3;

    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mData;
    private final List<ImageView> mImageViews = new ArrayList<>();
    private final int mGap;
    private int mCellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    /**
     * No XML attributes are read and the gap is fixed at 4dp, unlike the library, which takes gap,
     * single-image size, maximum count and show style from attributes.
     */
    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setImagesData(List<T> list) {
        mData = list;
        removeAllViews();
        int count = list == null ? 0 : Math.min(MAX, list.size());
        if (count == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < count; i++) {
            ImageView imageView = imageViewAt(i);
            addView(imageView, generateDefaultLayoutParams());
            if (mAdapter != null) mAdapter.onDisplayImage(getContext(), imageView, list.get(i));
        }
        requestLayout();
    }

    private ImageView imageViewAt(final int index) {
        while (mImageViews.size() <= index) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = mImageViews.size();
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null && mData != null) {
                        mAdapter.onItemImageClick(getContext(), imageView, position, mData);
                    }
                }
            });
            mImageViews.add(imageView);
        }
        return mImageViews.get(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int count = getChildCount();
        int height = 0;
        if (count == 1) {
            // One image always gets two-thirds of the width, with no singleImgSize attribute to
            // override it as in the library.
            mCellSize = inner * 2 / 3;
            height = mCellSize;
        } else if (count > 1) {
            mCellSize = (inner - mGap * (COLUMNS - 1)) / COLUMNS;
            int rows = (count + COLUMNS - 1) / COLUMNS;
            height = rows * mCellSize + (rows - 1) * mGap;
        }
        int spec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) getChildAt(i).measure(spec, spec);
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            int row = i / COLUMNS;
            int column = i % COLUMNS;
            int left = getPaddingLeft() + column * (mCellSize + mGap);
            int top = getPaddingTop() + row * (mCellSize + mGap);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
