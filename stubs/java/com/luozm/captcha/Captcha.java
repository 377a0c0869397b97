// Replacement of luozm's Captcha (working replacement written for this project): a plain slider captcha. It shows
// the bitmap with a target mark at a random x and a piece that follows a SeekBar; releasing the bar within 3% of
// the mark calls onAccess(elapsed ms), else onFailed(count), and on every third failure also onMaxFailed(); the
// string the listener returns is shown in a TextView under the bar.
package com.luozm.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class Captcha extends LinearLayout {

    public static final int MODE_BAR = 1;

    private static final int MAX = 1000;
    private static final float TOLERANCE = 0.03f;
    /**
     * Fixed at three here, where luozm's Captcha reads the limit from an attribute.
     */
    private static final int MAX_FAILED = 3;

    public interface CaptchaListener {
        String onAccess(long time);

        String onFailed(int failCount);

        String onMaxFailed();
    }

    private final PuzzleView mPuzzle;
    private final SeekBar mSeekBar;
    private final TextView mResult;
    private final Random mRandom = new Random();
    private CaptchaListener mListener;
    private int mMode = MODE_BAR;
    private float mMark;
    private int mFailCount;
    private long mStartTime;
    private boolean mPassed;

    /**
     * Only this constructor exists and the attributes are not read, unlike luozm's Captcha, which
     * takes its picture, mode and maximum failures from XML.
     */
    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPuzzle = new PuzzleView(context);
        addView(mPuzzle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(MAX);
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mResult = new TextView(context);
        mResult.setGravity(Gravity.CENTER);
        mResult.setTextColor(Color.DKGRAY);
        addView(mResult, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPuzzle.setPiece(progress / (float) MAX);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartTime = SystemClock.uptimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                check();
            }
        });
        reset(true);
    }

    public void setBitmap(Bitmap bitmap) {
        mPuzzle.bitmap = bitmap;
        mPuzzle.requestLayout();
        mPuzzle.invalidate();
    }

    /**
     * The mode is stored and never read, so the bar is always used, unlike luozm's Captcha, where
     * MODE_NONBAR lets the piece be dragged on the picture.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public void setCaptchaListener(CaptchaListener listener) {
        mListener = listener;
    }

    /** Puts the bar back to the start and clears the message; true also moves the mark to a new random place. */
    public void reset(boolean newMark) {
        if (newMark) mMark = 0.2f + mRandom.nextFloat() * 0.75f;
        mPassed = false;
        mSeekBar.setEnabled(true);
        mSeekBar.setProgress(0);
        mPuzzle.setPiece(0f);
        mPuzzle.mark = mMark;
        mPuzzle.invalidate();
        mResult.setText("");
        mStartTime = SystemClock.uptimeMillis();
    }

    private void check() {
        if (mPassed) return;
        float where = mSeekBar.getProgress() / (float) MAX;
        String message = null;
        if (Math.abs(where - mMark) <= TOLERANCE) {
            mPassed = true;
            mFailCount = 0;
            mSeekBar.setEnabled(false);
            if (mListener != null) message = mListener.onAccess(SystemClock.uptimeMillis() - mStartTime);
        } else {
            mFailCount++;
            int count = mFailCount;
            if (mListener != null) message = mListener.onFailed(count);
            if (count >= MAX_FAILED) {
                mFailCount = 0;
                if (mListener != null) message = mListener.onMaxFailed();
            }
            mSeekBar.setProgress(0);
            mStartTime = SystemClock.uptimeMillis();
        }
        mResult.setText(message);
    }

    /** The picture with the target mark and the sliding piece. */
    private static final class PuzzleView extends View {

        Bitmap bitmap;
        float mark;
        private float piece;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect src = new Rect();
        private final RectF dst = new RectF();

        PuzzleView(Context context) {
            super(context);
        }

        void setPiece(float fraction) {
            piece = fraction;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (160 * getResources().getDisplayMetrics().density);
            if (bitmap != null && bitmap.getWidth() > 0 && width > 0) {
                height = width * bitmap.getHeight() / bitmap.getWidth();
            }
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            if (bitmap != null) {
                src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                dst.set(0, 0, w, h);
                canvas.drawBitmap(bitmap, src, dst, null);
            } else {
                canvas.drawColor(Color.LTGRAY);
            }
            // Mark and piece are plain translucent squares, not a shaped piece cut from the
            // picture as luozm's Captcha draws.
            float size = Math.min(h / 3f, w / 6f);
            float top = (h - size) / 2f;
            float markLeft = mark * (w - size);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawRect(markLeft, top, markLeft + size, top + size, paint);
            float pieceLeft = piece * (w - size);
            paint.setColor(0xCCFFFFFF);
            canvas.drawRect(pieceLeft, top, pieceLeft + size, top + size, paint);
        }
    }
}
