package com.lc.galdero.guide.core;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.lc.galdero.guide.listener.OnGuideChangedListener;
import com.lc.galdero.guide.listener.OnPageChangedListener;
import com.lc.galdero.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层的构建者
 */
public class Builder {
    Fragment fragment;
    String label;
    View anchor;
    boolean alwaysShow;
    OnGuideChangedListener onGuideChangedListener;
    OnPageChangedListener onPageChangedListener;
    List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The label names the guide: without alwaysShow a label is shown once per install.
     */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * The view the layer is added to; the activity's decor view when not set.
     */
    public Builder anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
        return this;
    }

    /**
     * Pages show in the order they are added.
     */
    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
