/*
 * Lays out picture cells three per row and reports taps to a Delegate instead of acting on them.
 * Every change made through its methods (adding, removing, a new maximum) calls refresh, which
 * discards all child views and builds them again from mData. Each cell's position is therefore
 * fixed when it is built. onMeasure sizes all children as equal squares from the width, and
 * onLayout places child i at column i % 3, row i / 3.
 */
package com.lanleria.school.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleria.school.helper.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 已选图片九宫格 (3 列)：每张图右上角有删除 "×"，数量小于 maxItemCount 时最后一格为添加 "+"
 */
public class BGASortableNinePhotoLayout extends ViewGroup {

    private static final int COLUMNS = 3;
    /**
     * The live list: getData and the Delegate callbacks hand out this same object, and editing it
     * directly does not redraw the grid.
     */
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * The add cell shows only while the list is shorter than this. addMoreData and addLastItem do
     * not cap the list, so it can grow past the maximum.
     */
    private int mMaxItemCount = 9;
    private int mSpacing;
    private Delegate mDelegate;

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp gap between cells, in pixels: 12 px at density 3.
        mSpacing = (int) (4 * getResources().getDisplayMetrics().density);
        // Builds the add cell at once, so an empty grid shows a single "+".
        refresh();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setMaxItemCount(int maxItemCount) {
        mMaxItemCount = maxItemCount;
        refresh();
    }

    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    public void addMoreData(ArrayList<String> data) {
        if (data != null) {
            mData.addAll(data);
        }
        refresh();
    }

    public void addLastItem(String model) {
        mData.add(model);
        refresh();
    }

    public ArrayList<String> getData() {
        return mData;
    }

    /**
     * The delete cell only notifies the Delegate, which must call this with the position it
     * received for the photo to go.
     */
    public void removeItem(int position) {
        mData.remove(position);
        refresh();
    }

    // 重建所有格子
    private void refresh() {
        // Removing every child before rebuilding keeps each listener's captured position equal to
        // its index in mData.
        removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            addView(photoCell(i, mData.get(i)));
        }
        if (mData.size() < mMaxItemCount) {
            TextView addTV = new TextView(getContext());
            addTV.setText("+");
            addTV.setTextSize(36);
            addTV.setTextColor(Color.parseColor("#999999"));
            addTV.setGravity(Gravity.CENTER);
            addTV.setBackgroundColor(Color.parseColor("#EEEEEE"));
            addTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        // The position passed is mData.size(), the index a new photo would take.
                        mDelegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, mData.size(), mData);
                    }
                }
            });
            addView(addTV);
        }
    }

    private View photoCell(final int position, final String model) {
        FrameLayout cell = new FrameLayout(getContext());
        ImageView photoIV = new ImageView(getContext());
        photoIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHelper.glideDisplayImage(getContext(), photoIV, model);
        photoIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, model, mData);
                }
            }
        });
        cell.addView(photoIV, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView deleteTV = new TextView(getContext());
        deleteTV.setText("×");
        deleteTV.setTextSize(16);
        deleteTV.setTextColor(Color.WHITE);
        deleteTV.setBackgroundColor(Color.parseColor("#80000000"));
        deleteTV.setPadding(mSpacing * 2, 0, mSpacing * 2, 0);
        deleteTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, position, model, mData);
                }
            }
        });
        cell.addView(deleteTV, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080, no padding and a 12 px gap give (1080 − 24) / 3 = 352 px per cell.
        // Math.max stops a too-narrow width from giving a negative size.
        int cellSize = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - mSpacing * (COLUMNS - 1)) / COLUMNS);
        // Rounds the child count up to whole rows: 5 children give (5 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Gaps fall only between rows, so 2 rows of 352 px need 716 px plus padding. resolveSize
        // then fits this to the parent's height constraint.
        int height = getPaddingTop() + getPaddingBottom() + (rows == 0 ? 0 : rows * cellSize + (rows - 1) * mSpacing);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // All children were measured to the same square. Example: child 4 with 352 px cells
            // and a 12 px gap sits at column 1, row 1, with left = top = 364 plus padding.
            int size = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % COLUMNS) * (size + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (size + mSpacing);
            child.layout(left, top, left + size, top + size);
        }
    }

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models);
    }
}
