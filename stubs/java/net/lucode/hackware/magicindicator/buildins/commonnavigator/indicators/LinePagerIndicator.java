// Replacement of MagicIndicator's LinePagerIndicator (working replacement written for this project): draws a line
// of the given height and colour at the bottom, under the current title (fixed width in MODE_EXACTLY, else the
// title's width), sliding between titles as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    private static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private float mLineHeight;
    private List<Integer> mColors = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Rect> mBounds = new ArrayList<>();
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Any mode is stored here, whereas LinePagerIndicator throws IllegalArgumentException for a
     * mode it does not support.
     */
    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = colors != null ? Arrays.asList(colors) : new ArrayList<Integer>();
        invalidate();
    }

    @Override
    public void setTitleBounds(List<Rect> titleBounds) {
        mBounds.clear();
        mBounds.addAll(titleBounds);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBounds.isEmpty()) return;
        int index = Math.max(0, Math.min(mBounds.size() - 1, mPosition));
        int next = Math.min(mBounds.size() - 1, index + 1);
        Rect a = mBounds.get(index);
        Rect b = mBounds.get(next);
        float center = a.exactCenterX() + (b.exactCenterX() - a.exactCenterX()) * mOffset;
        float width = mMode == MODE_EXACTLY ? mLineWidth : a.width() + (b.width() - a.width()) * mOffset;
        // The colour switches from one title's colour to the next without blending, unlike
        // LinePagerIndicator, which mixes the current and next colours by the scroll offset.
        if (!mColors.isEmpty() && mColors.get(index % mColors.size()) != null) {
            mPaint.setColor(mColors.get(index % mColors.size()));
        }
        float bottom = getHeight();
        canvas.drawRect(center - width / 2f, bottom - mLineHeight, center + width / 2f, bottom, mPaint);
    }
}
