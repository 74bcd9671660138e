/*
 * Sizes a plain view to match the system status bar. The first instance created works out the
 * status-bar height and screen width and stores them in static fields, which later instances
 * reuse. onMeasure applies those values on API 21 and above and collapses the view on older
 * releases.
 */
package com.lc.galdero.base.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.lc.galdero.R;

public class StatusView extends View {

    /**
     * Set on the first initialize call, after which calls return at once, so the cached sizes stay
     * the ones read with the first view's context.
     */
    private static boolean isInitialize;
    private static int statusBarHeight;
    private static int screenWidth;


    private static void initialize(View view) {
        if (isInitialize) {
            return;
        }
        isInitialize = true;
        Context context = view.getContext();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Reads the internal status_bar_height dimen by reflection; any Throwable falls back to
        // the public dimen lookup, then the window frame below.
        try {//通过反射机制得到状态高度
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            String heightStr = clazz.getField("status_bar_height").get(clazz.newInstance()).toString();
            int height = Integer.parseInt(heightStr);
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Throwable e) {
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resId);
            } else {
                Rect frame = new Rect();//通过Rect类得到状态栏高度
                getParentView(view).getWindowVisibleDisplayFrame(frame);
                statusBarHeight = frame.top;
            }
        }
    }

    /**
     * Follows getParent() upward until it is null and returns the last view reached; a view not
     * yet attached to anything returns itself.
     */
    private static View getParentView(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            return getParentView((View) parent);
        }
        return view;
    }

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusView);
        // Reads the first StatusView attribute as a view id, with -1 meaning none was given.
        int anchorViewId = typedArray.getInt(0, -1);
        typedArray.recycle();
        if (anchorViewId != -1) {
            View anchorView = getParentView(this).findViewById(anchorViewId);
            if (anchorView != null && Build.VERSION.SDK_INT < 21) {
                anchorView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs from the parent: with a 1080px-wide screen and a 63px status
        // bar, API 21+ measures 1080 by 63, while older releases measure 0 by 0 and hide the view.
        if (Build.VERSION.SDK_INT >= 21) {
            setMeasuredDimension(screenWidth, statusBarHeight);
        } else {
            setMeasuredDimension(0, 0);
            setVisibility(View.GONE);
        }
    }

}
