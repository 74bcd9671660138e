package com.lc.galdero.customView.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 气泡弹窗：显示在被点击View的上下左右，带指向它的尖角
 */
public class BubbleDialog extends Dialog {
    private BubbleLayout mBubbleLayout;
    private View mAddView;
    private View mClickedView;
    private Position[] mPositions = {Position.BOTTOM};
    private Auto mAuto;
    private int mOffsetX;
    private int mOffsetY;
    private boolean mThroughEvent;
    private boolean mCancelable = true;
    private boolean mTransParentBackground;

    /** 最后一次显示时实际所在的位置 */
    public Position currentPosition = Position.BOTTOM;

    public BubbleDialog(Context context) {
        super(context, android.R.style.Theme_Panel);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BubbleDialog addContentView(View view) {
        mAddView = view;
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        mClickedView = view;
        return this;
    }

    /**
     * Preferred sides in order; with autoPosition the first one that has room wins.
     */
    public BubbleDialog setPosition(Position... positions) {
        if (positions != null && positions.length > 0) {
            mPositions = positions;
        }
        return this;
    }

    public BubbleDialog autoPosition(Auto auto) {
        mAuto = auto;
        return this;
    }

    public BubbleDialog setOffsetX(int offsetX) {
        mOffsetX = offsetX;
        return this;
    }

    public BubbleDialog setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;
    }

    /**
     * throughEvent: touches outside reach the screen below; cancelable: a touch outside closes it.
     */
    public BubbleDialog setThroughEvent(boolean throughEvent, boolean cancelable) {
        mThroughEvent = throughEvent;
        mCancelable = cancelable;
        return this;
    }

    /**
     * No dimming behind the bubble.
     */
    public BubbleDialog setTransParentBackground() {
        mTransParentBackground = true;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        mBubbleLayout = bubbleLayout;
        return this;
    }

    @Override
    public void show() {
        if (mBubbleLayout == null) {
            mBubbleLayout = new BubbleLayout(getContext());
        }
        if (mAddView != null && mAddView.getParent() == null) {
            mBubbleLayout.addView(mAddView);
        }
        if (mBubbleLayout.getParent() == null) {
            setContentView(mBubbleLayout);
        }
        setCanceledOnTouchOutside(mCancelable);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (mTransParentBackground) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.3f);
            }
            if (mThroughEvent) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP | Gravity.START;
            locate(params);
            window.setAttributes(params);
        }
        super.show();
    }

    /**
     * Picks the side and computes the window position (screen px) from the clicked view.
     */
    private void locate(WindowManager.LayoutParams params) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        int[] location = new int[2];
        int clickW = 0;
        int clickH = 0;
        if (mClickedView != null) {
            mClickedView.getLocationOnScreen(location);
            clickW = mClickedView.getWidth();
            clickH = mClickedView.getHeight();
        } else {
            location[0] = screenW / 2;
            location[1] = screenH / 2;
        }

        currentPosition = choosePosition(location, clickW, clickH, screenW, screenH);
        switch (currentPosition) {
            case TOP:
                mBubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                break;
            case BOTTOM:
                mBubbleLayout.setLook(BubbleLayout.Look.TOP);
                break;
            case LEFT:
                mBubbleLayout.setLook(BubbleLayout.Look.RIGHT);
                break;
            case RIGHT:
                mBubbleLayout.setLook(BubbleLayout.Look.LEFT);
                break;
        }
        int[] size = measureBubble(screenW, screenH);
        int w = size[0];
        int h = size[1];
        int x;
        int y;
        if (currentPosition == Position.TOP || currentPosition == Position.BOTTOM) {
            x = location[0] + clickW / 2 - w / 2 + mOffsetX;
            y = currentPosition == Position.TOP ? location[1] - h - mOffsetY : location[1] + clickH + mOffsetY;
            x = Math.max(0, Math.min(x, screenW - w));
            mBubbleLayout.setLookPosition(location[0] + clickW / 2 - x);
        } else {
            y = location[1] + clickH / 2 - h / 2 + mOffsetY;
            x = currentPosition == Position.LEFT ? location[0] - w - mOffsetX : location[0] + clickW + mOffsetX;
            y = Math.max(0, Math.min(y, screenH - h));
            mBubbleLayout.setLookPosition(location[1] + clickH / 2 - y);
        }
        params.x = x;
        params.y = y;
    }

    private Position choosePosition(int[] location, int clickW, int clickH, int screenW, int screenH) {
        Position[] candidates;
        if (mAuto == Auto.UP_AND_DOWN) {
            candidates = new Position[]{Position.TOP, Position.BOTTOM};
        } else if (mAuto == Auto.LEFT_AND_RIGHT) {
            candidates = new Position[]{Position.LEFT, Position.RIGHT};
        } else if (mAuto == Auto.AROUND) {
            candidates = Position.values();
        } else {
            return mPositions[0];
        }
        int[] size = measureBubble(screenW, screenH);
        Position best = candidates[0];
        int bestSpace = Integer.MIN_VALUE;
        for (Position preferred : mPositions) {
            for (Position candidate : candidates) {
                if (candidate == preferred && space(candidate, location, clickW, clickH, screenW, screenH) >= (candidate == Position.TOP || candidate == Position.BOTTOM ? size[1] : size[0])) {
                    return candidate;
                }
            }
        }
        // None of the preferred sides fits: the side with the most room.
        for (Position candidate : candidates) {
            int space = space(candidate, location, clickW, clickH, screenW, screenH);
            if (space > bestSpace) {
                bestSpace = space;
                best = candidate;
            }
        }
        return best;
    }

    private int space(Position position, int[] location, int clickW, int clickH, int screenW, int screenH) {
        switch (position) {
            case TOP:
                return location[1] - mOffsetY;
            case BOTTOM:
                return screenH - location[1] - clickH - mOffsetY;
            case LEFT:
                return location[0] - mOffsetX;
            default:
                return screenW - location[0] - clickW - mOffsetX;
        }
    }

    private int[] measureBubble(int screenW, int screenH) {
        mBubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(screenW, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenH, View.MeasureSpec.AT_MOST));
        return new int[]{mBubbleLayout.getMeasuredWidth(), mBubbleLayout.getMeasuredHeight()};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mThroughEvent && mCancelable && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 气泡相对被点击View的位置
     */
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }
}
