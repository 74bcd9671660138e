/*
 * Shows notice text from the "words" extra as HTML with tappable links. Each link's URLSpan is
 * replaced by a ClickableSpan on the same text range. Tapping any link opens the local picture
 * browser on one fixed image, and the link's URL is never opened.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lc.galdero.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息页面
 */
public class SystemNoticeActivity extends BaseActivity {

    private ImageButton ib_system_notice_back;
    private TextView tv_system_notice_words;

    private String tag = "SystemNoticeActivity";

    private String words = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();

        // The "words" extra is parsed as HTML, so tags such as links take effect instead of
        // showing as literal text.
        words = getIntent().getStringExtra("words");
        tv_system_notice_words.setText(getClickableHtml(words));
        // LinkMovementMethod routes taps to the ClickableSpans; highlight color 0 is transparent,
        // so a tapped link shows no background flash.
        tv_system_notice_words.setMovementMethod(LinkMovementMethod.getInstance());
        tv_system_notice_words.setHighlightColor(0);

        setListeners();
    }

    private void setListeners() {
        ib_system_notice_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private CharSequence getClickableHtml(String str) {
        Spanned spannedHtml = Html.fromHtml(str);
        // The Spanned from fromHtml is copied into a builder because spans can only be swapped on
        // mutable text.
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (URLSpan span : urls) {
            // Every link gets the same handler whatever its URL.
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        // The new span reuses the link's start, end and flags so it covers exactly the same
        // characters.
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                List<Integer> resId = new ArrayList<>();
                // The browser receives a one-item list holding a drawable resource id rather than
                // file paths, and oriPage 0 opens it on that single item.
                resId.add(R.mipmap.high_quality_dynamic_point_standard);
                Intent _intent = new Intent(SystemNoticeActivity.this, PictureBrowseLocalActivity.class);
                _intent.putIntegerArrayListExtra("pathList", (ArrayList<Integer>) resId);
                _intent.putExtra("oriPage", 0);
                startActivity(_intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// 去了下划线
                super.updateDrawState(ds);
                // Links are drawn in #1b8cff.
                ds.setColor(Color.parseColor("#1b8cff"));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        // Removing the URLSpan leaves the new span as the only clickable span on that range, so a
        // tap does not also launch the URL.
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    private void setViews() {
        ib_system_notice_back = (ImageButton) findViewById(R.id.ib_system_notice_back);
        tv_system_notice_words = (TextView) findViewById(R.id.tv_system_notice_words);
    }
}
