/*
 * A pager whose height follows the page being shown: pages register their views by position, and
 * measuring uses the registered view for the current position at full content height as an exact
 * height. resetHeight sets the current position and requests a new layout only if a view is
 * registered for it.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度跟随当前页内容的ViewPager：页面把自己的View交给它，翻页后 resetHeight
 */
public class WrapHeightViewPager extends CustomViewPager {
    private int current;
    private Map<Integer, View> mChildrenViews = new HashMap<>();

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With nothing registered, or a page measuring 0 tall, the incoming height spec is kept.
        View child = mChildrenViews.get(current);
        if (child != null) {
            // An unspecified height lets the page report its full content height; the width uses
            // the pager's own spec.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 翻到 position 后按那一页的内容重新定高
     */
    public void resetHeight(int position) {
        current = position;
        View child = mChildrenViews.get(position);
        if (child != null) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(layoutParams);
            }
            requestLayout();
        }
    }

    /**
     * 保存每页的View，用于计算高度
     */
    public void setObjectForPosition(View view, int position) {
        // Replaces any view registered earlier for the same position.
        mChildrenViews.put(position, view);
    }
}
