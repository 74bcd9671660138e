/*
 * Runs a step-by-step guide layer over a fragment's screen, built from the settings gathered by
 * Builder. show() checks a per-label count kept in SharedPreferences, then posts the first page to
 * the parent view. showPage swaps one GuideLayout in and out of that parent, and a position past
 * the last page ends the guide through remove(). A fragment lifecycle callback also calls remove()
 * when the fragment's view is destroyed. The isShowing flag holds these paths together: show and
 * remove each act only once, and a posted first page is dropped if the guide was removed before it
 * ran.
 */
package com.lc.galdero.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lc.galdero.guide.listener.OnGuideChangedListener;
import com.lc.galdero.guide.listener.OnPageChangedListener;
import com.lc.galdero.guide.model.GuidePage;

import java.util.List;

/**
 * 引导层的控制器：显示、翻页、移除
 */
public class Controller {
    /**
     * SharedPreferences file that holds, for each label, how many times its guide has been shown.
     */
    private static final String SP_NAME = "NewbieGuide";

    private Activity activity;
    private Fragment fragment;
    private String label;
    private boolean alwaysShow;
    private ViewGroup mParentView;
    private OnGuideChangedListener onGuideChangedListener;
    private OnPageChangedListener onPageChangedListener;
    private List<GuidePage> guidePages;
    private SharedPreferences sp;

    /**
     * The one page layer attached at a time; null before the first page and after removal.
     */
    private GuideLayout currentLayout;
    /**
     * Index of the page on screen, or -1 before the first page. GuideLayout adds 1 to it to move
     * to the next page.
     */
    private int current = -1;
    private boolean isShowing;

    public Controller(Builder builder) {
        this.fragment = builder.fragment;
        // The fragment must be attached when the controller is built, because the activity
        // supplies the decor view and the preferences.
        this.activity = fragment.getActivity();
        this.label = builder.label;
        this.alwaysShow = builder.alwaysShow;
        this.onGuideChangedListener = builder.onGuideChangedListener;
        this.onPageChangedListener = builder.onPageChangedListener;
        this.guidePages = builder.guidePages;
        View anchor = builder.anchor != null ? builder.anchor : activity.getWindow().getDecorView();
        // The anchor must be a ViewGroup, because the page layers are added to it as children.
        this.mParentView = (ViewGroup) anchor;
        this.sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Shows the first page once the anchor is laid out, so the highlights have their positions.
     * Without alwaysShow a label that was shown before is not shown again.
     */
    public void show() {
        if (isShowing || guidePages.isEmpty()) {
            return;
        }
        // Without alwaysShow, any count above 0 for the label blocks the guide, so it appears only
        // on the first call that gets this far.
        if (!alwaysShow && sp.getInt(label, 0) > 0) {
            return;
        }
        isShowing = true;
        watchFragment();
        mParentView.post(new Runnable() {
            @Override
            public void run() {
                // remove() may run before this posted task does, for example when the fragment's
                // view is destroyed first; then nothing is added.
                if (!isShowing) {
                    return;
                }
                showPage(0);
                if (onGuideChangedListener != null) {
                    onGuideChangedListener.onShowed(Controller.this);
                }
                // The count goes up only after the first page is really added, so a guide
                // cancelled before its post runs is still shown later.
                sp.edit().putInt(label, sp.getInt(label, 0) + 1).apply();
            }
        });
    }

    /**
     * Replaces the current page with page `position`; past the last page the guide is removed.
     */
    public void showPage(int position) {
        // With 3 pages, a tap on the last page (current 2) asks for 3, which is not below 3, so
        // the whole guide is removed.
        if (position < 0 || position >= guidePages.size()) {
            remove();
            return;
        }
        // Only one layer is kept, so the old page is detached before the new one is added on top.
        if (currentLayout != null) {
            mParentView.removeView(currentLayout);
        }
        current = position;
        currentLayout = new GuideLayout(activity, guidePages.get(position), this);
        mParentView.addView(currentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onPageChangedListener != null) {
            onPageChangedListener.onPageChanged(position);
        }
    }

    public int getCurrent() {
        return current;
    }

    /**
     * Removes the whole guide; the listener hears of it once.
     */
    public void remove() {
        if (!isShowing) {
            return;
        }
        // Cleared before the listener runs, so a call to remove() from inside onRemoved returns at
        // once.
        isShowing = false;
        if (currentLayout != null) {
            mParentView.removeView(currentLayout);
            currentLayout = null;
        }
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onRemoved(this);
        }
    }

    /**
     * The layer hangs on the activity's window, so it goes when the fragment's view is destroyed.
     */
    private void watchFragment() {
        // Watches the manager that holds this fragment; passing false means fragments nested
        // inside other fragments are not reported.
        final FragmentManager fm = fragment.getParentFragmentManager();
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager manager, @NonNull Fragment f) {
                if (f == fragment) {
                    // Unregisters first, so this callback fires once and does not hold on to the
                    // controller after the guide is gone.
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    remove();
                }
            }
        }, false);
    }
}
