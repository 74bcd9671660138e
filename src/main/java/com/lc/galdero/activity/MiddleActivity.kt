/*
 * Forwards the starting intent's extras unchanged to CampChatActivity, then closes itself at once
 * with RESULT_CANCELED. The extras must be present, because a null bundle throws at the !! check.
 */
package com.lc.galdero.activity

import android.content.Intent
import android.os.Bundle

import com.lc.galdero.R

/**
* 中转页面，把收到的参数原样转给 CampChatActivity
*
*/
class MiddleActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_empty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(this, CampChatActivity::class.java)
        intent.putExtras(getIntent().extras!!)
        startActivity(intent)
        finish()
        setResult(RESULT_CANCELED)
    }
}
