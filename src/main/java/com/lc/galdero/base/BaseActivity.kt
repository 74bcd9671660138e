/*
 * Base for the app's activities: onCreate registers the activity with ActivityManager, draws under
 * a transparent status bar with dark icons, locks portrait and replaces the content root with a
 * vertical stack of an ActionBar above a ContentLayout. Every setContentView overload is
 * redirected into that ContentLayout, so subclasses must call it after super.onCreate. The class
 * also owns an Rx CompositeSubscription and an EventBus registration, both released in onDestroy.
 * Subclasses shape the bar through setActionBarStyle or setActionBar and receive system messages
 * through getSystemEventBus.
 */
package com.lc.galdero.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lc.galdero.R
import com.lc.galdero.base.actionbar.ActionBar
import com.lc.galdero.base.actionbar.ActionBarStyle
import com.lc.galdero.base.actionbar.StatusUtils
import com.lc.galdero.base.actionbar.StatusView
import com.lc.galdero.base.dialog.DisconnectDialog
import com.lc.galdero.base.dialog.ProgressDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription
import rx.subscriptions.CompositeSubscription

abstract class BaseActivity : AppCompatActivity() {

    private var actionBar: ActionBar? = null
    private var contentLayout: ContentLayout? = null
    /**
     * Collects subscriptions passed to registerSubscription so they can all be ended together in
     * onDestroy.
     */
    private val mAllSubscription: CompositeSubscription = CompositeSubscription()
    private val mProgressDialog = ProgressDialog()
    private var disconnectDialog = DisconnectDialog()
    //多次点击控制
    private var mOpenTouchEventDelay = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //管理Activity
        ActivityManager.getInstance().addActivity(this)

        //设置activity全屏
        StatusUtils.setFullToStatusBar(this)
        //全屏后设置状态栏的背景色
        StatusUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent))

        //全屏后，设置顶部状态栏的字体颜色为深色
        StatusUtils.setStatusBarDarkFont(this, true)
        //如果是miui系统
        StatusUtils.setMIUIStatusBarDarkFont(this, true)

        // 设置屏幕方向为竖屏, 防止旋转
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Not cancelable, so back presses and outside touches cannot dismiss these dialogs.
        mProgressDialog.isCancelable = false
        disconnectDialog.isCancelable = false
        // Must precede any setContentView: before it contentLayout is null and the ?. calls drop
        // the view.
        initContentView()
        // 注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // The activity leaves ActivityManager and its subscriptions end before the framework
        // teardown in super.onDestroy.
        ActivityManager.getInstance().removeActivity(this)
        clearSubscription()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initContentView() {
        // android.R.id.content is the frame the framework puts layouts in; clearing it makes the
        // bar-and-content stack its only child.
        val parent = findViewById<View>(android.R.id.content) as ViewGroup?
        parent!!.removeAllViews()
        // setActionBarStyle is evaluated first and its result handed to setActionBar, so a
        // subclass can override either one.
        actionBar = setActionBar(setActionBarStyle())
        contentLayout = ContentLayout(this)
        contentLayout!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val mainView = LinearLayout(this)
        mainView.orientation = LinearLayout.VERTICAL
        //Toolbar的位置
        mainView.addView(actionBar)
        mainView.addView(contentLayout)
        parent.addView(mainView)
    }

    /**
     * params are ignored; the view is placed by ContentLayout.
     */
    final override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        contentLayout?.setContentView(view)
    }

    final override fun setContentView(view: View?) {
        contentLayout?.setContentView(view)
    }

    final override fun setContentView(layoutResID: Int) {
        contentLayout?.setContentView(layoutResID)
    }

    open fun setActionBar(style: ActionBarStyle): ActionBar? {
        val actionBar = ActionBar(this)
        actionBar.style = style
        // Copies the activity's current title, so a title set before the bar existed still appears
        // on it.
        actionBar.title = title
        return actionBar
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, painting the status_view white over the transparent status bar set
        // in onCreate.
        findViewById<StatusView>(R.id.status_view).setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffffff))
    }

    open fun setActionBarStyle(): ActionBarStyle {
        return ActionBarStyle.GENERIC_BACK_BAR
    }
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Before initContentView actionBar is null and only the framework title changes;
        // setActionBar later copies it.
        if (null != actionBar) {
            actionBar!!.setTitle(title)
        }
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        if (null != actionBar) {
            actionBar!!.setTitle(resources.getString(titleId))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun getSystemEventBus(message: BaseSystemMessage) {}
    fun showToast(msg: String?){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }


    fun hideProgress() {
        // Dismisses only if the dialog is attached; dismissAllowingStateLoss avoids the exception
        // a plain dismiss throws after state is saved.
        if (mProgressDialog!!.isAdded) {
            mProgressDialog!!.dismissAllowingStateLoss()
        }
    }


    fun registerSubscription(subscription: Subscription) {
        mAllSubscription.add(subscription)
    }

    fun unregisterSubscription(subscription: Subscription) {
        mAllSubscription.remove(subscription)
    }

    private fun clearSubscription() {
        // clear unsubscribes every held subscription yet leaves the composite usable for new ones.
        mAllSubscription.clear()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    open fun isDestroy(activity: Activity?): Boolean {
        // True when activity is null, finishing, or on API 17+ already destroyed; for example, a
        // destroyed activity on API 16 returns false unless it is finishing.
        return (activity == null || activity!!.isFinishing
                || !(Build.VERSION.SDK_INT < 17 || !activity!!.isDestroyed))
    }

}
