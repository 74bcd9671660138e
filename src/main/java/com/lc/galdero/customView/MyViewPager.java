package com.lc.galdero.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same as CustomViewPager (setCanScroll); kept for the layouts that name it.
 */
public class MyViewPager extends CustomViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
