/*
 * TextView that, when it has a left drawable, shifts its whole drawing right by half the unused
 * width so the icon and text appear centred together. Without a left drawable it draws normally.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 左侧图标和文字作为一个整体居中的TextView
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 of getCompoundDrawables is the left drawable.
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // Shifts the content by half the free width, so icon + gap + text sit in the middle.
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // For example, width 300 with no padding, text 100, icon 24 and gap 8 leaves 168 free,
            // so the content moves 84 to the right.
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
            canvas.save();
            // When the content is wider than the space, free is negative and is clamped, so there
            // is no shift rather than a shift to the left.
            canvas.translate(Math.max(0, free / 2f), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
