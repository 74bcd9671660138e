/*
 * A base activity that registers itself with ActivityManager2 on create and removes itself on
 * destroy, makes the status bar transparent with dark icons and fixes the screen to portrait. It
 * replaces the window content with a vertical LinearLayout that holds an ActionBar above a
 * ContentLayout. Every setContentView overload is routed into that ContentLayout, so subclass
 * layouts appear below the bar. It stays registered with EventBus from onCreate to onDestroy.
 */
package com.lc.galdero.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lc.galdero.R;
import com.lc.galdero.base.actionbar.ActionBar;
import com.lc.galdero.base.actionbar.StatusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

public class BaseActivity2 extends AppCompatActivity {

    private ActionBar actionBar;
    private ContentLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager2.getInstance().addActivity(this);
        StatusUtils.setFullToStatusBar(this);
        StatusUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent));
        StatusUtils.setStatusBarDarkFont(this, true);
        StatusUtils.setMIUIStatusBarDarkFont(this, true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This must run before any setContentView call, because the overrides dereference
        // contentLayout. A subclass that calls super.onCreate first satisfies this.
        initContentView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager2.getInstance().removeActivity(this);
        if (mAllSubscription != null) {
            mAllSubscription.clear();
        }
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSystemEventBus(BaseSystemMessage message) {
    }

    CompositeSubscription mAllSubscription;

    private void initContentView() {
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        // Clears whatever the content frame already held, so only the frame built below remains.
        contentFrameLayout.removeAllViews();

        actionBar = new ActionBar(this);
        contentLayout = new ContentLayout(this);
        // With MATCH_PARENT height inside a vertical LinearLayout, the content area fills the
        // space left below the action bar.
        contentLayout.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(actionBar);
        linearLayout.addView(contentLayout);
        contentFrameLayout.addView(linearLayout);
    }

    // Subclass content goes into contentLayout, so the frame built above stays.
    @Override
    public void setContentView(int layoutResID) {
        contentLayout.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        contentLayout.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.setContentView(view);
    }
}
