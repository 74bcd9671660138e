/*
 * Shows a two-day meal plan screen and lets the user save or share a screenshot of it. onCreate
 * reads a "type" extra, builds three fixed two-day plans in memory, and copies the one matching
 * the type into mList. Half a second later it asks the server for the diet list and appends the
 * result to listDiet, which backs the adapter. A share click opens a dialog whose confirm callback
 * passes a type to initPicture. initPicture captures scroll_view to a file, adds it to the media
 * store, then publishes, shares to WeChat friends or Moments, or only confirms the save.
 */
package com.lc.galdero.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lc.galdero.R
import com.lc.galdero.adapter.activity.MyRecipesAdapter
import com.lc.galdero.base.actionbar.StatusUtils
import com.lc.galdero.bean.DietBean
import com.lc.galdero.bean.MyRecipesBean
import com.lc.galdero.dialog.ActivityShareDialog
import com.lc.galdero.net.netbean.BaseInputDto
import com.lc.galdero.net.netbean.BaseOutPutDto
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub
import com.lc.galdero.util.ImageUtils
import com.lc.galdero.util.ToastUtils
import kotlinx.android.synthetic.main.activity_my_recipe.*
import java.io.File
import java.io.FileNotFoundException

/**
 * 我的食谱
 */
class MyRecipesActivity : BaseActivity(), View.OnClickListener {

    /**
     * Selects which plan list onCreate copies: 1 picks list1, 2 picks list2, 3 picks list3. It
     * stays 1 when the intent has no extras.
     */
    private var mType: Int = 1

    /**
     * Fixed plans built by initDefaultData, each holding two days of three meals. They must be
     * filled before onCreate picks one, or the copy into mList is empty.
     */
    var list1: ArrayList<MyRecipesBean> = arrayListOf()
    var list2: ArrayList<MyRecipesBean> = arrayListOf()
    var list3: ArrayList<MyRecipesBean> = arrayListOf()

    /**
     * Holds a copy of the plan chosen by mType. It is cleared before each copy, so days never pile
     * up across branches.
     */
    private val mList: ArrayList<MyRecipesBean> = arrayListOf()
    /**
     * The adapter's data source. queryDietList appends server results here and never clears it.
     */
    private var listDiet: ArrayList<DietBean> = arrayListOf()
    /**
     * Built on first access, which happens in initView. listDiet is the same list object that
     * queryDietList later fills, so notifyDataSetChanged shows the appended rows without handing
     * the adapter a new list.
     */
    private val mAdapter: MyRecipesAdapter by lazy { MyRecipesAdapter(this, listDiet) }
    override fun getLayoutId(): Int {
        return R.layout.activity_my_recipe
    }

    private fun initData() {

    }

    /**
     * Order matters here: initView attaches the adapter before any notifyDataSetChanged call, and
     * initDefaultData fills list1 to list3 before mType picks one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var intent = getIntent()
        var bundle = intent.extras
        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is absent but extras exist. That value matches
            // none of the branches below, so mList stays empty.
            mType = bundle.getInt("type")

        }

        // The status bar is made transparent with dark icons, so the layout draws under it and
        // stays readable on a light background.
        StatusUtils.setFullToStatusBar(this)
        StatusUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent))
        StatusUtils.setStatusBarDarkFont(this, true)
        StatusUtils.setMIUIStatusBarDarkFont(this, true)
        initView()
        initDefaultData()

        // Copies the plan for mType into mList. Any other value, such as 0, leaves mList
        // untouched.
        if (mType == 1) {
            mList.clear()
            mList.addAll(list1)
            mAdapter.notifyDataSetChanged()
        } else if (mType == 2) {
            mList.clear()
            mList.addAll(list2)
            mAdapter.notifyDataSetChanged()
        } else if (mType == 3) {
            mList.clear()
            mList.addAll(list3)
            mAdapter.notifyDataSetChanged()
        }

        // The progress indicator shown here is hidden in both the success and the fault callback
        // of queryDietList.
        showProgress("加载中...")
        // The no-argument Handler binds to the calling thread's looper. Since onCreate runs on the
        // main thread, the request starts there no sooner than 500 ms later, after the screen has
        // been laid out.
        Handler().postDelayed({ queryDietList() }, 500)
    }


    /**
     * Builds sixteen dish entries and groups them into meals, days and plans. Dish and meal
     * objects are shared between plans, not copied. For example, data, data1 and data2 are the
     * first day of both list1 and list2, and secondData11 with secondData1 is breakfast in list1's
     * second day and list3's first day. Changing one shared object therefore changes every plan
     * that holds it.
     */
    private fun initDefaultData() {
//餐类别  foodName:名字，foodsInfo：详情  id：食谱id   coverUrl：封面
        var secondData: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData?.foodName = "水炒鸡蛋"
        secondData?.foodsInfo = "鸡蛋、食盐、水"
        secondData?.id = "7d2ec04d68f245f8a03e8651357cf13f"
        secondData?.coverUrl =
            "https://images.example/5666c4022e0d478a96a93c2573245e46.jpg"
        var secondData1: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData1?.foodName = "自磨豆浆"
        secondData1?.foodsInfo = "豆子、豆浆机"
        secondData1?.id = "974cc7a1a47247dc862ec2d8c5c27bbb"
        secondData1?.coverUrl =
            "https://images.example/7d8f4005667b41508f1cda11a2eb1c1d.png"

        var secondData2: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData2?.foodName = "零度可乐鸡翅"
        secondData2?.foodsInfo = "鸡翅若干、零度可乐200ml、葱、姜、盐少许，油适量"
        secondData2?.id = "763372c6425c462cb941c592146675d3"
        secondData2?.coverUrl =
            "https://images.example/70f7d133dabe442cb4756fab3e3ea090.jpg?x-oss-process=image/resize,l_500"

        var secondData3: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData3?.foodName = "虾仁蒸蛋羹"
        secondData3?.foodsInfo = "虾仁、鸡蛋、盐、水"
        secondData3?.id = "35d3a116459148008937c26375cb042e"
        secondData3?.coverUrl =
            "https://images.example/9b8e8642cbc249f1a1d2435b3162afb2.jpg?x-oss-process=image/resize,l_500"

        var secondData4: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData4?.foodName = "手扒排骨"
        secondData4?.foodsInfo = "鸡蛋、食盐、水"
        secondData4?.id = "d02edda596f743228485ce8f9148d63c"
        secondData4?.coverUrl =
            "https://images.example/807468ccb82c426bb255171a800bd2a6.jpg?x-oss-process=image/resize,l_500"

        var secondData5: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData5?.foodName = "圆白菜炒肉"
        secondData5?.foodsInfo = "猪肉、卷心菜、油、盐、花椒、姜、大蒜、干辣椒"
        secondData5?.id = "41900a60ec8e4cfa8fc5714bed163386"
        secondData5?.coverUrl =
            "https://images.example/4e61c9e8f056481aab111927f67229e0.png?x-oss-process=image/resize,l_500"

        var secondData6: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData6?.foodName = "香煎龙利鱼"
        secondData6?.foodsInfo = "龙利鱼、姜片、胡椒粉、小葱碎、盐少许、油"
        secondData6?.id = "209e0dfa495c4d5fbe94956aa8e8b607"
        secondData6?.coverUrl =
            "https://images.example/98f10c9b97a84dc6aee374c4ed590a87.png?x-oss-process=image/resize,l_500"

        var secondData7: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData7?.foodName = "黄瓜炒虾仁"
        secondData7?.foodsInfo = "黄瓜、虾仁、味精、葱、油、盐"
        secondData7?.id = "2346a98aec964839a11b92a22cc07c8b"
        secondData7?.coverUrl =
            "https://images.example/7510330511e6439babc48dbfb8c1ffff.png?x-oss-process=image/resize,l_500"

        var secondData8: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData8?.foodName = "白萝卜炖牛腩"
        secondData8?.foodsInfo = "牛腩、白萝卜、姜片、干辣椒、小葱碎、桂皮、八角、香叶、草果、山黄皮、花椒、盐少、油"
        secondData8?.id = "65d65fb526074672b8fa34396ccce7be"
        secondData8?.coverUrl =
            "https://images.example/a510643c956546cc89f011cfeec081e0.jpg?x-oss-process=image/resize,l_500"

        var secondData9: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData9?.foodName = "尖椒酿肉"
        secondData9?.foodsInfo = "尖椒、肉馅、油、盐、葱"
        secondData9?.id = "473bb7aa9570425095406de7190cfdc2"
        secondData9?.coverUrl =
            "https://images.example/c0e6c974408b4161a99161cc8e6bd0bb.jpg?x-oss-process=image/resize,l_500"

        var secondData10: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData10?.foodName = "烤羊排"
        secondData10?.foodsInfo = "羊排、孜然粉、辣椒面、胡椒粉、盐、油"
        secondData10?.id = "d3377ed4fe1947b1bdf7f006abce16c9"
        secondData10?.coverUrl =
            "https://images.example/187445630dbe436fade7d9c967b21c81.jpg?x-oss-process=image/resize,l_500"

        var secondData11: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData11?.foodName = "虾仁鸡蛋饼"
        secondData11?.foodsInfo = "虾仁、鸡蛋、食用油、盐、小葱、黑胡椒粉"
        secondData11?.id = "973e536e772d4cacbd5edcdeeee3c35e"
        secondData11?.coverUrl =
            "https://images.example/a234e3ac6e0241b9a54a490e9b879ff4.jpg?x-oss-process=image/resize,l_500"

        var secondData12: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData12?.foodName = "瘦肉炒菜心"
        secondData12?.foodsInfo = "猪肉、菜薹、葱、姜、盐、油"
        secondData12?.id = "a031098c0a834b679570c2799bc5a7cb"
        secondData12?.coverUrl =
            "https://images.example/e65276e775074b64824dabb41b7093af.jpg"


        var secondData13: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData13?.foodName = "芹菜炒鸡蛋"
        secondData13?.foodsInfo = "芹菜、鸡蛋、小辣椒、花椒、味精、香油、油、盐"
        secondData13?.id = "ce08d7c0488047e7be617648272c442d"
        secondData13?.coverUrl =
            "https://images.example/023267758fc44d6c8f881d007b03f2ab.png"

        var secondData14: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData14?.foodName = "葱爆羊肉"
        secondData14?.foodsInfo = "羊肉、姜片、大葱段、干辣椒、盐、味精、油"
        secondData14?.id = "7045acf9e3ae415e86663f08b42afa56"
        secondData14?.coverUrl =
            "https://images.example/a9c2078b1fd142c5afc7ca15bfd1444c.jpg"

        var secondData15: MyRecipesBean.SecondData.ThirdData = MyRecipesBean.SecondData.ThirdData()
        secondData15?.foodName = "生菜包肉"
        secondData15?.foodsInfo = "五花肉1块、生菜、姜丝、花椒粉、辣椒面、盐、油"
        secondData15?.id = "17a35145f3184054b1e5de18a7ed6030"
        secondData15?.coverUrl =
            "https://images.example/762bd6d1778a450fbe4bbd0cb650ee75.jpg"


        // Each SecondData is one meal: whichMeal labels it, and foodInfo holds its dishes in
        // display order.
        var data: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var children: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        data?.whichMeal = "早餐"
        children.add(secondData)
        children.add(secondData1)
        data?.foodInfo = children

        var data1: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var children1: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        data1?.whichMeal = "午餐"
        children1.add(secondData2)
        children1.add(secondData15)
        data1?.foodInfo = children1
        var data2: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var children2: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        data2?.whichMeal = "晚餐"
        children2.add(secondData14)
        children2.add(secondData13)
        data2?.foodInfo = children2

        // Each MyRecipesBean is one day: dayName plus its meals, added as breakfast, lunch, then
        // dinner.
        var myRecipesBean: MyRecipesBean = MyRecipesBean()
        var children3: ArrayList<MyRecipesBean.SecondData> = arrayListOf()
        children3.add(data)
        children3.add(data1)
        children3.add(data2)
        myRecipesBean.dayName = "第一天"
        myRecipesBean.list = children3
        list1.add(myRecipesBean)


        var data3: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var children4: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        data3?.whichMeal = "早餐"
        children4.add(secondData11)
        children4.add(secondData1)
        data3?.foodInfo = children4


        var data4: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var children5: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        data4?.whichMeal = "午餐"
        children5.add(secondData10)
        children5.add(secondData9)
        data4?.foodInfo = children5


        var data5: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var children6: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        data5?.whichMeal = "晚餐"
        children6.add(secondData8)
        children6.add(secondData12)
        data5?.foodInfo = children6
        var myRecipesBean2: MyRecipesBean = MyRecipesBean()
        var children7: ArrayList<MyRecipesBean.SecondData> = arrayListOf()
        children7.add(data3)
        children7.add(data4)
        children7.add(data5)
        myRecipesBean2.dayName = "第二天"
        myRecipesBean2.list = children7
        list1.add(myRecipesBean2)

        // list2's first day reuses the same three meal objects as list1's first day. Only the day
        // wrapper and its list are new.
        var myRecipesBean3: MyRecipesBean = MyRecipesBean()
        var children11: ArrayList<MyRecipesBean.SecondData> = arrayListOf()
        children11.add(data)
        children11.add(data1)
        children11.add(data2)
        myRecipesBean3.dayName = "第一天"
        myRecipesBean3.list = children11
        list2.add(myRecipesBean3)

        // list2's second-day breakfast has a single dish, so a meal's foodInfo can hold one entry
        // as well as two.
        var data9s1: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var children111: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        data9s1?.whichMeal = "早餐"
        children111.add(secondData3)
        data9s1?.foodInfo = children111

        var datas1: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var child1112: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        datas1?.whichMeal = "午餐"
        child1112.add(secondData4)
        child1112.add(secondData5)
        datas1?.foodInfo = child1112


        var datas21: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var children1124: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        datas21?.whichMeal = "晚餐"
        children1124.add(secondData6)
        children1124.add(secondData7)
        datas21?.foodInfo = children1124
        var myRecipesBeans: MyRecipesBean = MyRecipesBean()
        var splanLists: ArrayList<MyRecipesBean.SecondData> = arrayListOf()
        splanLists.add(data9s1)
        splanLists.add(datas1)
        splanLists.add(datas21)
        myRecipesBeans.dayName = "第二天"
        myRecipesBeans.list = splanLists
        list2.add(myRecipesBeans)

        // list3 is built from fresh meal objects that hold the same dish objects used by list1 and
        // list2.
        var data99s1: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var children1110: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        data99s1?.whichMeal = "早餐"
        children1110.add(secondData11)
        children1110.add(secondData1)
        data99s1?.foodInfo = children1110

        var dat1s1: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var child111120: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        dat1s1?.whichMeal = "午餐"
        child111120.add(secondData10)
        child111120.add(secondData9)
        dat1s1?.foodInfo = child111120


        var data2s1: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var children11120: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        data2s1?.whichMeal = "晚餐"
        children11120.add(secondData8)
        children11120.add(secondData2)
        data2s1?.foodInfo = children11120

        var myRecipesBeanss: MyRecipesBean = MyRecipesBean()
        var childrenss: ArrayList<MyRecipesBean.SecondData> = arrayListOf()
        childrenss.add(data99s1)
        childrenss.add(dat1s1)
        childrenss.add(data2s1)
        myRecipesBeanss.dayName = "第一天"
        myRecipesBeanss.list = childrenss
        list3.add(myRecipesBeanss)
        //------------------------------第二天
        var data99s: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        // list3's second day has the same dishes, in the same order, as list2's second day,
        // wrapped in its own meal objects.
        var children9: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        data99s?.whichMeal = "早餐"
        children9.add(secondData3)
        data99s?.foodInfo = children9


        var dat1s: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var child111100: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        dat1s?.whichMeal = "午餐"
        child111100.add(secondData4)
        child111100.add(secondData5)
        dat1s?.foodInfo = child111100


        var data2s: MyRecipesBean.SecondData = MyRecipesBean.SecondData()
        var children11100: ArrayList<MyRecipesBean.SecondData.ThirdData> = arrayListOf()
        data2s?.whichMeal = "晚餐"
        children11100.add(secondData6)
        children11100.add(secondData7)
        data2s?.foodInfo = children11100

        var myRecipesBeansss: MyRecipesBean = MyRecipesBean()
        var childrensss: ArrayList<MyRecipesBean.SecondData> = arrayListOf()
        childrensss.add(data99s)
        childrensss.add(dat1s)
        childrensss.add(data2s)
        myRecipesBeansss.dayName = "第二天"
        myRecipesBeansss.list = childrensss
        list3.add(myRecipesBeansss)
    }

    /**
     * 初始化
     */
    private fun initView() {
        // A vertical linear layout; the adapter assigned next is the lazy mAdapter, so this line
        // creates it.
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter

        // Both the share icon and the share text go to the same branch in onClick.
        iv_share.setOnClickListener(this)
        share_tv.setOnClickListener(this)
        //返回键
        ib_opinion_feedback_back.setOnClickListener(this)
    }


    /**
     * 网络请求，查询饮食记录
     */
    private fun queryDietList() {
        // Built as a request input but not passed to the call below.
        val input = BaseInputDto<Any>()

        // The server reply arrives as a raw JSON string in one of the two callbacks, and both end
        // the progress shown in onCreate.
        ComMessageSubscribe.queryDietList(
            OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onSuccess(result: String) {
                    Log.i("==getSystemMsgList", result)
                    // An anonymous TypeToken subclass keeps the full generic type
                    // BaseOutPutDto<List<DietBean>>, which Gson needs to build DietBean items
                    // rather than generic maps.
                    val type = object :
                        TypeToken<BaseOutPutDto<List<DietBean>>>() {}.type
                    val baseDto = Gson().fromJson<BaseOutPutDto<List<DietBean>>>(result, type)
                    // Rows are appended only when status.value is 1. Any other status leaves
                    // listDiet as it was, but still hides the progress.
                    if (baseDto.status.value == 1) {
                        listDiet.addAll(baseDto.data)
                        mAdapter.notifyDataSetChanged()
                    }
                    hideProgress()
                }

                // On a network fault only a log line is written; the list keeps whatever it
                // already held.
                override fun onFault(errorMsg: String) {
                    Log.i("==getComMessageCount", "网络错误：$errorMsg")
                    hideProgress()
                }
            })
        )
    }

    /**
     * v is forced non-null, so a null view throws here. Ids not listed are ignored.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ib_opinion_feedback_back -> finish()
            R.id.iv_share, R.id.share_tv -> {
                // The dialog reports the user's choice as an int type, which goes unchanged to
                // initPicture.
                var dialog = ActivityShareDialog(this)
                dialog.setOnConfirmListener(object : ActivityShareDialog.OnConfirmClickListener {
                    override fun onConfirmClick(type: Int) {
                        initPicture(type)
                    }
                })
            }
        }
    }

    /**
     * type routes the saved screenshot: 0 opens PublishDynamicActivity with the path, 1 shares to
     * WeChat friends, 2 shares to Moments, 3 only shows a saved toast. Any other value saves the
     * image and does nothing more.
     */
    private fun initPicture(type: Int) {
        var imgPath: String? = null
        val handler = Handler()
        // The capture is posted to the current thread's queue, so it runs after the click callback
        // has returned rather than inside it.
        handler.post {
            kotlin.run {
                // The current time in milliseconds names the capture, so repeated saves get
                // distinct names.
                imgPath = ImageUtils.netScrollViewScreenShot(
                    scroll_view,
                    System.currentTimeMillis().toString()
                )
                val file = File(imgPath)
                try {
                    // Copies the file into the system image store. If that throws
                    // FileNotFoundException, a toast is shown and return@post ends the posted
                    // block, so no scan broadcast, publish or share follows.
                    MediaStore.Images.Media.insertImage(
                        context.getContentResolver(),
                        file.getAbsolutePath(), file.name, null
                    )
                } catch (e: FileNotFoundException) {
                    ToastUtils.showShort(context, "图片保存失败")
                    return@post
                }
                // The media-scanner broadcast for the file's URI asks the system to index the new
                // file at its own path, besides the copy made by insertImage.
                val uri = Uri.fromFile(File(imgPath))
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = uri
                context.sendBroadcast(intent)
                Log.i("path", "" + imgPath.toString())
                // Every branch below uses the same saved file path.
                if (type == 0) {
                    startActivity(
                        Intent(this, PublishDynamicActivity::class.java)
                            .putExtra("imgPath", imgPath)
                    )
                } else if (type == 1) {
                    // imgPath is forced non-null here; it was set by the capture call in this same
                    // block.
                    showShareMy(Wechat.NAME, imgPath!!)
                } else if (type == 2) {
                    showShareMy(WechatMoments.NAME, imgPath!!)
                } else if (type == 3) {
                    ToastUtils.showShort(context, "保存我的食谱成功")
                }
            }
        }
    }

    /**
     * Title and text are both fixed. When platform is null, setPlatform is skipped and no target
     * is forced on the share.
     */
    private fun showShareMy(platform: String?, imgPath: String) {
        val oks = OnekeyShare()
        oks.setTitle("我的食谱")
        if (platform != null) {
            oks.setPlatform(platform)
        }

        oks.setText("我的食谱")
        oks.setImagePath(imgPath)
        // The share UI is shown with this activity as its context.
        oks.show(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
