// Stand-in for UltimateBarX (com.zackratos.ultimatebarx, 0.5/0.6 API): the status-bar settings.
package com.zackratos.ultimatebarx.ultimatebarx.bean

import android.graphics.Color

/**
 * 状态栏配置：是否让内容避开状态栏、背景色、是否浅色模式（深色图标）
 */
class BarConfig {

    var fitWindow = false
        private set
    var color = Color.TRANSPARENT
        private set
    var light = false
        private set

    fun fitWindow(fitWindow: Boolean): BarConfig {
        this.fitWindow = fitWindow
        return this
    }

    fun color(color: Int): BarConfig {
        this.color = color
        return this
    }

    fun light(light: Boolean): BarConfig {
        this.light = light
        return this
    }

    companion object {
        fun newInstance() = BarConfig()
    }
}
