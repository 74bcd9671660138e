/*
 * Builds a vertical header: a white status-bar spacer view goes first, then the base_actionbar
 * layout is inflated below it as more children of this same LinearLayout.
 */
package com.lc.galdero.base.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lc.galdero.R;

public class ActionBar2 extends LinearLayout {

    Context context;

    public ActionBar2(final Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Order matters: the spacer is added before inflation, so it stays at index 0, above the
     * inflated bar.
     */
    private void initView() {
        setOrientation(VERTICAL);
        StatusView statusView = new StatusView(context);
        statusView.setId(R.id.status_view);
        statusView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        statusView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(statusView);
        LayoutInflater.from(context).inflate(R.layout.base_actionbar, this, true);
    }
}
