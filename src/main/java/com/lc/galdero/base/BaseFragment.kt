/*
 * Base for the app's fragments: onCreateView builds a vertical layout holding an ActionBar above a
 * ContentLayout, and setContentView fills that ContentLayout. onCreate and onActivityCreated are
 * final, so subclasses start work in onCreated, which runs after the view exists. The title,
 * titleColor and LeftImageVisible properties forward to the bar once it exists and store the value
 * either way. An EventBus registration is made in onCreate and removed in onDestroy.
 */
package com.lc.galdero.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lc.galdero.base.actionbar.ActionBar
import com.lc.galdero.base.actionbar.ActionBarStyle
import com.lc.galdero.base.dialog.ProgressDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment() {
    private var parentView: LinearLayout? = null
    private var actionBar: ActionBar? = null
    private var contentLayout: ContentLayout? = null

    private val mProgressDialog = ProgressDialog()

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun getSystemEventBus(message: BaseSystemMessage) {}

    /**
     * Reaches the bar only after onCreateView created it; earlier assignments just store the
     * value.
     */
    var title: String? = null
        set(value) {
            if (null != actionBar) {
                actionBar!!.title = value
            }
            field = value
        }

    var titleColor: Int? = null
        set(value) {
            if (null != actionBar) {
                actionBar!!.titleColor = value
            }
            field = value
        }

    /**
     * null stores the value but leaves the bar's left image unchanged.
     */
    var LeftImageVisible: Boolean? = null
        set(value) {
            if (value == true) {
                if (null != actionBar) {
                    actionBar!!.leftImageVisible = true
                }
            } else if (value == false) {
                if (null != actionBar) {
                    actionBar!!.leftImageVisible = false
                }
            }
            field = value
        }

    /**
     * Final: subclasses put setup in onCreated instead.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mProgressDialog.isCancelable = false

        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        parentView = LinearLayout(context)
        parentView!!.orientation = LinearLayout.VERTICAL
        parentView!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contentLayout = ContentLayout(context)
        contentLayout!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The default style here is NONE, unlike the activity's back bar.
        actionBar = setActionBar(setActionBarStyle())

        parentView!!.addView(actionBar)
        parentView!!.addView(contentLayout)

        return parentView
    }

    open fun setActionBarStyle(): ActionBarStyle {
        return ActionBarStyle.NONE
    }
    open fun onCreated(savedInstanceState: Bundle?) {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * onCreated runs after onCreateView has built contentLayout, so setContentView and
     * findViewById work there.
     */
    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onCreated(savedInstanceState)
    }

    fun setContentView(layoutRes: Int) {
        contentLayout?.setContentView(layoutRes)
    }

    fun setContentView(view: View) {
        contentLayout?.setContentView(view)
    }

    fun <T : View> findViewById(id: Int): T? {
        val view = getView()
        // Returns null before onCreateView and after the view is destroyed.
        return view?.findViewById(id)
    }

    open fun setActionBar(style: ActionBarStyle): ActionBar? {

        // requireContext throws if the fragment is not attached; no title is applied to the new
        // bar here.
        val actionBar = ActionBar(requireContext())
        actionBar.style = style
        return actionBar
    }

    open fun hideProgress() {
        if (mProgressDialog!!.isAdded) {
            mProgressDialog!!.dismissAllowingStateLoss()
        }
    }


    fun showToast(msg: String?) {
        // Long duration, unlike the activity's short toast.
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
