/*
 * Vertical A–Z index bar that splits its height evenly over 26 letters and highlights the one
 * under the finger. On touch down and move it reports each new letter with isSlide true. On up or
 * cancel it reports once with isSlide false and clears the highlight. mChoose is shared between
 * the touch handling and onDraw.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条 A-Z：手指按住或滑动时回调当前字母，抬起时回调一次 isSlide=false
 */
public class LetterView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint mPaint;
    /**
     * A value of -1 means no letter is highlighted.
     */
    private int mChoose = -1;
    private SlideTouchListener mTouchListener;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTouchListener(SlideTouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#bb54fb") : Color.parseColor("#666666"));
            // Ascent is negative, so subtracting the mean of ascent and descent moves the baseline
            // to centre the glyph in its slot.
            float baseline = itemHeight * i + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, a height of 520 and y of 130 give 130 / 520 × 26 = 6.5, which truncates to
        // 6, "G"; the clamp covers fingers above or below the bar.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the letter changes, not on every move.
                if (index != mChoose) {
                    mChoose = index;
                    invalidate();
                    if (mTouchListener != null) {
                        mTouchListener.onTouch(LETTERS[index], true, index);
                    }
                }
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last highlighted letter is reported, or the letter under the finger if none
                // was highlighted.
                int last = mChoose >= 0 ? mChoose : index;
                mChoose = -1;
                invalidate();
                if (mTouchListener != null) {
                    mTouchListener.onTouch(LETTERS[last], false, last);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface SlideTouchListener {
        void onTouch(String letter, boolean isSlide, int index);
    }
}
