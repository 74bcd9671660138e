/*
 * Holds the settings of one guide page: its highlights, whether a tap anywhere advances, its dim
 * color, and an optional hint layout with a callback. The setters return the page itself so calls
 * can be chained. GuideLayout reads all of these each time it builds or draws the page.
 */
package com.lc.galdero.guide.model;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.lc.galdero.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：背景、高亮区和提示布局
 */
public class GuidePage {
    /**
     * Highlights are drawn in the order they were added; the getter returns this list itself.
     */
    private List<HighLight> highLights = new ArrayList<>();
    /**
     * Defaults to true, so a page advances on any tap unless this is turned off.
     */
    private boolean everywhereCancelable = true;
    /**
     * An ARGB int, by default a partly see-through black, passed to Canvas.drawColor.
     */
    private int backgroundColor = 0xb2000000;
    /**
     * 0 means no hint layout, and GuideLayout then inflates nothing.
     */
    private int layoutResId;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        // Uses no corner radius and no padding, so the hole matches the view's bounds exactly.
        return addHighLightWithOptions(view, shape, 0, 0, options);
    }

    /**
     * round is the corner radius of a ROUND_RECTANGLE, padding grows the hole on every side.
     */
    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highLights.add(new HighlightView(view, shape, round, padding, options));
        return this;
    }

    /**
     * true: a tap anywhere on the layer goes on to the next page.
     */
    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public GuidePage setLayoutRes(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener onLayoutInflatedListener) {
        this.onLayoutInflatedListener = onLayoutInflatedListener;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }
}
