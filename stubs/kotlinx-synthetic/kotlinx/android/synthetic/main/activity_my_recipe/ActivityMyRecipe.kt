// Stand-in for kotlinx.android.synthetic (kotlin-android-extensions): the views of layout activity_my_recipe.
package kotlinx.android.synthetic.main.activity_my_recipe

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.lc.galdero.R

/**
 * Each getter looks the view up on every read, with no view cache as kotlin-android-extensions
 * keeps, and a missing view throws at once.
 */
val Activity.recycler_view: RecyclerView
    get() = findViewById<RecyclerView>(R.id.recycler_view)!!

val Activity.iv_share: ImageView
    get() = findViewById<ImageView>(R.id.iv_share)!!

val Activity.share_tv: TextView
    get() = findViewById<TextView>(R.id.share_tv)!!

val Activity.ib_opinion_feedback_back: ImageButton
    get() = findViewById<ImageButton>(R.id.ib_opinion_feedback_back)!!

val Activity.scroll_view: NestedScrollView
    get() = findViewById<NestedScrollView>(R.id.scroll_view)!!
