/*
 * A FrameLayout that records the context it was built with and holds a reference to a content
 * view, given either directly or inflated from a layout resource.
 */
package com.lc.galdero.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class ContentLayout2 extends FrameLayout {


    /**
     * Every constructor stores this, and setContextView uses it to inflate layouts.
     */
    Context context;
    View contentView;

    public ContentLayout2(Context context) {
        super(context);
        this.context = context;
    }

    public ContentLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ContentLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ContentLayout2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setContextView(int layoutResId) {
        // Inflating with this as parent and attachToRoot false applies this layout's LayoutParams
        // type to the new view without adding it as a child. The view is then only stored.
        setContentView(LayoutInflater.from(context).inflate(layoutResId, this, false));
    }
}
