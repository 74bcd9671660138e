/*
 * ExpandableTextView subclass with a one-argument setFullSpannable that passes letter spacing 0,
 * so the text keeps normal spacing. The collapse and expand behaviour is inherited unchanged.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.lc.galdero.customView.ExpandableTextView.ExpandableTextView;

/**
 * 可收起的文字：超过几行时收起，末尾“全文”展开（同ExpandableTextView，不改字间距）
 */
public class CollapsibleTextView extends ExpandableTextView {

    public CollapsibleTextView(Context context) {
        super(context);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFullSpannable(SpannableStringBuilder text) {
        setFullSpannable(text, 0f);
    }
}
