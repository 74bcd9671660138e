/*
 * Draws a vertical list of items on a canvas and scrolls it by a pixel offset: row i sits i row
 * heights below the first, and offset divided by the row height gives the row at the centre.
 * onTouchEvent drags the offset, a fling runs through the Scroller, and computeScroll advances it
 * frame by frame. settle then snaps to a whole row. When the row changed, onSelectionChanged
 * updates mCurrentPosition, calls the listener and refills any joined wheel from mJoinMap. A
 * joined wheel is reset through resetDataFromTop, which reports its own first row, so chains such
 * as province, city and area wheels update in turn.
 */
package com.lc.galdero.customView.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 滚轮选择器：上下滑动，停下时居中的一行为选中项
 */
public class WheelView<T> extends View {
    /**
     * The preferred height is this many rows, for example 5 × 40 dp = 200 dp.
     */
    private static final int WHEEL_SIZE = 5;        // 可见行数

    private List<T> mList = new ArrayList<>();
    private ArrayWheelAdapter<T> mWheelAdapter;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;

    private String mExtraText;
    private int mExtraTextColor;
    private int mExtraTextSize;
    private int mExtraMargin;
    private boolean mExtraTextBold;

    private WheelView mJoinWheelView;
    private HashMap<String, List<T>> mJoinMap;

    /**
     * Row height is 40 dp converted to px, for example 120 at density 3.
     */
    private int mItemH;
    private float mOffset;              // 滚动距离，选中项 = offset / itemH
    /**
     * The last row reported through onSelectionChanged; during a drag it can differ from the row
     * drawn at the centre.
     */
    private int mCurrentPosition;
    private float mLastY;
    /**
     * True from down to up; settle does nothing while it is set.
     */
    private boolean mDragging;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;

    private Paint mTextPaint;
    private Paint mLinePaint;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The divider stroke is one density unit, and never less than 1 px.
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        invalidate();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        invalidate();
    }

    /**
     * Keeps the current position where it fits the new list, else moves it to the last row.
     */
    public void setWheelData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        // Stops a running fling so it does not carry on over the new list.
        mScroller.forceFinished(true);
        // For example, position 7 with five new items becomes 4, and an empty list gives 0. The
        // listener is not told of this change.
        mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, mList.size() - 1));
        mOffset = mCurrentPosition * mItemH;
        invalidate();
    }

    /**
     * Replaces the data and goes back to the first row; the listener hears of the new selection.
     */
    public void resetDataFromTop(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        mScroller.forceFinished(true);
        mOffset = 0;
        mCurrentPosition = 0;
        invalidate();
        // An empty list gets no callback, and getSelectionItem then returns null.
        if (!mList.isEmpty()) {
            // This runs even when the position was already 0, so a joined wheel is refilled too.
            onSelectionChanged(0);
        }
    }

    /**
     * A label drawn right of the selected row, e.g. "年". textSize and margin (from the centre) are px.
     */
    public void setExtraText(String text, int textColor, int textSize, int margin, boolean bold) {
        // Unlike the WheelViewStyle sizes, textSize here is used as px with no sp conversion.
        mExtraText = text;
        mExtraTextColor = textColor;
        mExtraTextSize = textSize;
        mExtraMargin = margin;
        mExtraTextBold = bold;
        invalidate();
    }

    /**
     * Moves to a row at once; the listener hears of it when the row changes.
     */
    public void setSelection(int position) {
        if (mList.isEmpty()) {
            // With no data the position is only stored; setWheelData later clamps it to the new
            // list.
            mCurrentPosition = Math.max(0, position);
            return;
        }
        int index = Math.max(0, Math.min(position, mList.size() - 1));
        mScroller.forceFinished(true);
        mOffset = index * mItemH;
        invalidate();
        // Reselecting the same row gives no callback.
        if (index != mCurrentPosition) {
            onSelectionChanged(index);
        }
    }

    public int getSelection() {
        return mCurrentPosition;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Returns null when the list is empty or the position is out of range.
     */
    public T getSelectionItem() {
        if (mCurrentPosition >= 0 && mCurrentPosition < mList.size()) {
            return mList.get(mCurrentPosition);
        }
        return null;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }

    /**
     * 联动：this wheel's selected item names the list (in joinDatas) the joined wheel shows.
     */
    public void join(WheelView wheelView) {
        mJoinWheelView = wheelView;
    }

    /**
     * Keys must match this wheel's item text as getItemText gives it. A missing key yields null,
     * which resetDataFromTop turns into an empty list.
     */
    public void joinDatas(HashMap<String, List<T>> map) {
        mJoinMap = map;
    }

    private void onSelectionChanged(int position) {
        // The position is set first so that getSelectionItem below reads the new row; the listener
        // runs before the joined wheel is refilled.
        mCurrentPosition = position;
        T item = getSelectionItem();
        if (mOnWheelItemSelectedListener != null) {
            mOnWheelItemSelectedListener.onItemSelected(position, item);
        }
        if (mJoinWheelView != null && mJoinMap != null) {
            mJoinWheelView.resetDataFromTop(mJoinMap.get(getItemText(item)));
        }
    }

    private String getItemText(T item) {
        // Without an adapter the item's String.valueOf is used, and null shows as an empty string.
        return mWheelAdapter != null ? mWheelAdapter.getItemText(item) : (item == null ? "" : String.valueOf(item));
    }

    private float sp(int value) {
        // Converts sp to px using the current font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize keeps an exact height as given and caps the five-row height at an AT_MOST
        // limit.
        int height = resolveSize(mItemH * WHEEL_SIZE, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;

        // Common and Holo both draw two lines one row apart, bracketing the centre row; None draws
        // none.
        if (mSkin == Skin.Holo || mSkin == Skin.Common) {
            mLinePaint.setColor(mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor : Color.parseColor("#cccccc"));
            canvas.drawLine(0, centerY - mItemH / 2f, getWidth(), centerY - mItemH / 2f, mLinePaint);
            canvas.drawLine(0, centerY + mItemH / 2f, getWidth(), centerY + mItemH / 2f, mLinePaint);
        }

        // The highlight follows the row nearest the centre while scrolling, not mCurrentPosition.
        int selected = Math.round(mOffset / mItemH);
        for (int i = 0; i < mList.size(); i++) {
            // For example, with height 600, row height 120 and offset 240, row 2 lands at y = 300
            // (the centre) and row 0 at 60.
            float y = centerY + i * mItemH - mOffset;
            // Rows more than one row outside the view are skipped.
            if (y < -mItemH || y > getHeight() + mItemH) {
                continue;
            }
            if (i == selected) {
                mTextPaint.setColor(mStyle.selectedTextColor != -1 ? mStyle.selectedTextColor : Color.BLACK);
                mTextPaint.setTextSize(sp(mStyle.selectedTextSize != -1 ? mStyle.selectedTextSize : 16));
                mTextPaint.setTypeface(mStyle.selectedTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                mTextPaint.setAlpha(255);
            } else {
                mTextPaint.setColor(mStyle.textColor != -1 ? mStyle.textColor : Color.GRAY);
                mTextPaint.setTextSize(sp(mStyle.textSize != -1 ? mStyle.textSize : 16));
                mTextPaint.setTypeface(Typeface.DEFAULT);
                // Rows fade towards the edges: one row off keeps 80%, two rows 50%.
                float distance = Math.abs(y - centerY) / mItemH;
                // The 20% floor is reached at 3.2 rows from the centre.
                mTextPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance * 0.25f)));
            }
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent + descent centres the glyphs
            // vertically on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(getItemText(mList.get(i)), centerX, baseline, mTextPaint);
        }

        if (mExtraText != null && !mList.isEmpty()) {
            mTextPaint.setColor(mExtraTextColor);
            mTextPaint.setAlpha(255);
            mTextPaint.setTextSize(mExtraTextSize);
            mTextPaint.setTypeface(mExtraTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // The paint is centre-aligned, so the label's centre sits mExtraMargin px right of the
            // middle, on the centre row's line.
            canvas.drawText(mExtraText, centerX + mExtraMargin, centerY - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the wheel ignores drags and falls back to default handling.
        if (mList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a fling so the finger catches the wheel where it is.
                mScroller.forceFinished(true);
                mLastY = event.getY();
                mDragging = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                // Moving the finger down (dy > 0) lowers the offset and brings earlier rows to the
                // centre, and the offset stays within 0..maxOffset.
                mOffset = clampOffset(mOffset - dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocityY) > mMinFlingVelocity) {
                    // The offset grows as the finger moves up, so the velocity is negated, and the
                    // fling is bounded to 0..maxOffset.
                    mScroller.fling(0, (int) mOffset, 0, -velocityY, 0, 0, 0, maxOffset());
                    // The fling ends on a row, not between two.
                    mScroller.setFinalY(Math.round(mScroller.getFinalY() / (float) mItemH) * mItemH);
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        // Consuming every event keeps the whole gesture, including the up that starts the fling or
        // the snap.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame copies the scroller's position into the offset and asks for another draw
            // until the scroller finishes.
            mOffset = clampOffset(mScroller.getCurrY());
            invalidate();
            if (mScroller.isFinished()) {
                // At the end, settle either reports the row or, if the offset falls short of it,
                // starts a snap whose own end comes back here.
                settle();
            }
        }
    }

    /**
     * Snaps to the nearest row and reports it when it changed.
     */
    private void settle() {
        if (mDragging || mList.isEmpty()) {
            return;
        }
        // Finds the nearest row, clamped to the list: an offset of 250 with row height 120 rounds
        // 2.08 to 2, giving target 240.
        int index = Math.max(0, Math.min(Math.round(mOffset / mItemH), mList.size() - 1));
        int target = index * mItemH;
        // More than a pixel away, the wheel animates the rest of the way (10 px in the example)
        // over 150 ms instead of reporting now; computeScroll calls settle again when that scroll
        // ends.
        if (Math.abs(target - mOffset) >= 1) {
            mScroller.startScroll(0, (int) mOffset, 0, target - (int) mOffset, 150);
            invalidate();
            return;
        }
        // Snapping away the fractional remainder makes drawing and selection agree exactly.
        mOffset = target;
        invalidate();
        if (index != mCurrentPosition) {
            onSelectionChanged(index);
        }
    }

    private int maxOffset() {
        // The offset of the last row, for example 10 items × 120 = 1080; it is 0 for one item or
        // none.
        return Math.max(0, (mList.size() - 1) * mItemH);
    }

    private float clampOffset(float offset) {
        return Math.max(0, Math.min(offset, maxOffset()));
    }

    /**
     * 皮肤：Holo 在选中行上下画两条分割线
     */
    public enum Skin {
        /**
         * None is the initial value of mSkin.
         */
        Common, Holo, None
    }

    /**
     * 样式；-1 表示用默认值。字号单位 sp
     */
    public static class WheelViewStyle {
        /**
         * Each -1 picks the default in onDraw: #cccccc lines, gray text, black selected text and
         * 16 sp sizes.
         */
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
        /**
         * Bold applies only to the centre row; all other rows use the default typeface.
         */
        public boolean selectedTextBold;
    }

    public interface OnWheelItemSelectedListener<T> {
        /**
         * Called from setSelection, resetDataFromTop and settle with the new index and its item.
         */
        void onItemSelected(int position, T t);
    }
}
