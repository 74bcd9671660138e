/*
 * Vertical LinearLayout; the constructor that takes attributes sets vertical orientation after
 * super, so an orientation given in XML is overridden.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 吸顶布局的容器（纵向排列）
 */
public class CeilingLayout extends LinearLayout {

    public CeilingLayout(Context context) {
        this(context, null);
    }

    public CeilingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
