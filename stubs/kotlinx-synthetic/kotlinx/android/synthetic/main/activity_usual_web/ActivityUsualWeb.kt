// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions): the views of layout activity_usual_web.
package kotlinx.android.synthetic.main.activity_usual_web

import android.app.Activity
import android.webkit.WebView
import com.lc.galdero.R

val Activity.wv_usual_web_content: WebView
    get() = findViewById<WebView>(R.id.wv_usual_web_content)!!
