/*
 * A Hyphenate EMCallBack for logout that ignores success, error and progress, so logout outcomes
 * are never acted on.
 */
package com.lc.galdero.activity

import com.hyphenate.EMCallBack

/**
 * 退出环信im登录时的回调
 */
class CampChatLogOutEasyImCallback : EMCallBack {
    override fun onSuccess() {

    }

    override fun onError(code: Int, error: String) {

    }

    override fun onProgress(progress: Int, status: String) {

    }
}
