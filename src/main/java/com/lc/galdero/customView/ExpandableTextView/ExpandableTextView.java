/*
 * Shows spannable text that, past four lines, is cut with an ellipsis and a clickable "全文" link.
 * Tapping the link toggles mExpanded and rebuilds the text; expanded text ends with a " 收起" link.
 * setFullSpannable stores the full text and defers the first build with post, because the line
 * count needs a layout. Each rebuild starts again from mFullText, so repeated toggles never stack
 * links.
 */
package com.lc.galdero.customView.ExpandableTextView;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.lc.galdero.customView.TextViewFixTouchConsume;

/**
 * 可展开的文字：超过几行时收起，末尾“全文”展开，展开后末尾“收起”。
 * 只有点在“全文/收起”上才消费触摸，点别处照常是列表项的点击
 */
public class ExpandableTextView extends TextViewFixTouchConsume {
    private static final int MAX_COLLAPSED_LINES = 4;
    private static final String EXPAND = "全文";
    private static final String COLLAPSE = " 收起";

    /**
     * This is the uncut source text; every rebuild starts from it.
     */
    private SpannableStringBuilder mFullText;
    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text collapsed; letterSpacing in em (e.g. 0.06).
     */
    public void setFullSpannable(SpannableStringBuilder text, float letterSpacing) {
        mFullText = text;
        mExpanded = false;
        setLetterSpacing(letterSpacing);
        setMovementMethod(LocalLinkMovementMethod.getInstance());
        // Tapping a link shows no highlight colour.
        setHighlightColor(Color.TRANSPARENT);
        setText(text);
        // There is no layout until the view is measured, so the first cut runs in a posted
        // Runnable.
        post(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    private void update() {
        if (mFullText == null || getLayout() == null) {
            return;
        }
        // The full text goes back first so the line count and line ends are measured on the uncut
        // text.
        setText(mFullText);
        // Text of four lines or fewer stays as it is, with no link.
        if (getLayout() == null || getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (mExpanded) {
            SpannableStringBuilder expanded = new SpannableStringBuilder(mFullText);
            appendAction(expanded, COLLAPSE);
            setText(expanded);
        } else {
            // Cuts at the end of the last visible line, leaving room for "…全文".
            int end = getLayout().getLineEnd(MAX_COLLAPSED_LINES - 1);
            int keep = Math.max(0, end - EXPAND.length() - 2);
            SpannableStringBuilder collapsed = new SpannableStringBuilder(mFullText.subSequence(0, keep));
            // Trailing whitespace and line breaks are trimmed so the ellipsis follows the last
            // visible character.
            while (collapsed.length() > 0 && Character.isWhitespace(collapsed.charAt(collapsed.length() - 1))) {
                collapsed.delete(collapsed.length() - 1, collapsed.length());
            }
            collapsed.append("…");
            appendAction(collapsed, EXPAND);
            setText(collapsed);
        }
    }

    private void appendAction(SpannableStringBuilder builder, String action) {
        int start = builder.length();
        builder.append(action);
        // The span covers only the appended action text, so only a tap there toggles the state.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // This toggles the state and rebuilds from the full text.
                mExpanded = !mExpanded;
                update();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#576b95"));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
