// Stand-in for UltimateBarX (com.zackratos.ultimatebarx, 0.5/0.6 API): sets the status bar of an activity.
package com.zackratos.ultimatebarx.ultimatebarx

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig

class UltimateBarX private constructor(private val activity: Activity) {

    private var config = BarConfig.newInstance()

    fun config(config: BarConfig): UltimateBarX {
        this.config = config
        return this
    }

    /**
     * 内容延伸到状态栏下方（fitWindow为true时内容避开状态栏），设置状态栏颜色和图标深浅
     */
    fun applyStatusBar() {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = config.color
        var flags = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = if (config.light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        window.decorView.systemUiVisibility = flags
        val content = activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
        content?.fitsSystemWindows = config.fitWindow
        content?.requestApplyInsets()
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = UltimateBarX(activity)
    }
}
