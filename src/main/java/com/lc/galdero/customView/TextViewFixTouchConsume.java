/*
 * A TextView whose clickable spans work while other touches fall through to its parent, such as a
 * list item's click. The nested LocalLinkMovementMethod finds the span under a DOWN or UP,
 * highlights it on DOWN, clicks it on UP, and sets the view's linkHit flag. onTouchEvent clears
 * that flag, runs the normal handling and, when that movement method is installed, returns the
 * flag as whether the touch was consumed; with any other movement method the normal result stands.
 */
package com.lc.galdero.customView;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字里的链接可点击，但只有点在链接上才消费触摸，其余触摸交给父View（列表项的点击照常）
 */
public class TextViewFixTouchConsume extends AppCompatTextView {
    /**
     * Set by the movement method during super.onTouchEvent, for the current event only.
     */
    private boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared first so a previous event's hit doesn't carry over.
        linkHit = false;
        boolean res = super.onTouchEvent(event);
        if (getMovementMethod() instanceof LocalLinkMovementMethod) {
            // false hands the touch to the parent, e.g. a tap beside a link reaches the list item.
            return linkHit;
        }
        return res;
    }

    @Override
    public boolean hasFocusable() {
        // Reporting nothing focusable keeps this view from making a containing row count as
        // holding focusable content.
        return false;
    }

    /**
     * Handles taps on ClickableSpans and tells the view whether one was hit.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        /**
         * One shared instance, created on first use; it holds no per-view fields.
         */
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Moves the touch into text layout coordinates by removing padding and adding
                // scroll, so hits land right in padded or scrolled text.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                if (layout == null) {
                    return false;
                }
                int line = layout.getLineForVertical(y);
                // Nearest character offset to x on the line under y; spans at that offset count as
                // hit.
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                if (links.length != 0) {
                    // Only the first span found is used.
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else {
                        // DOWN only highlights the link; the click fires on UP.
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                    }
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkHit = true;
                    }
                    return true;
                }
                // Touches off any link clear the highlight and leave linkHit false.
                Selection.removeSelection(buffer);
                return false;
            }
            // Other actions, such as MOVE, are not consumed.
            return false;
        }
    }
}
