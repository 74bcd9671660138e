/*
 * Shows a completion certificate for a weight-loss camp and lets the user save or share a
 * screenshot of it. onCreate reads the "type", "isShare" and "weight" extras, picks the
 * certificate text and background, and chooses between the save bar and the share panel; initView
 * then fills in name, weight and date and wires every button to onClick. Each share or save button
 * calls initPicture with a target code, which screenshots the scroll view, adds it to the gallery
 * and then opens the publish screen, shares to WeChat or Moments, or only confirms the save. After
 * a WeChat or Moments share, and only while mIsShareToCommunity is true, the image goes through
 * uploadImageList and then publishDynamic to post it to the community.
 */
package com.lc.galdero.activity

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lc.galdero.MyApplication
import com.lc.galdero.R
import com.lc.galdero.base.actionbar.StatusUtils
import com.lc.galdero.net.netapi.URLConstant
import com.lc.galdero.net.netbean.BaseDataResDto
import com.lc.galdero.net.netbean.BaseOutPutDto
import com.lc.galdero.net.netbean.community.ComPubComInputDto
import com.lc.galdero.net.netbean.community.ComRecsOutputDto
import com.lc.galdero.net.netbean.file.UploadImageResData
import com.lc.galdero.net.netsubscribe.CommunitySubscribe
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub
import com.lc.galdero.util.ImageUtils
import com.lc.galdero.util.TimeUtils
import com.lc.galdero.util.ToastUtils
import com.galdero.common.sp.SPInit

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Implements View.OnClickListener so that every button registered in initView is handled by the
 * single onClick below.
 */
class CertificateActivity : BaseActivity(), View.OnClickListener {


    /**
     * 1 shows the save bar and hides the share panel, 2 does the reverse; any other value,
     * including the default 0, leaves the layout's own visibility.
     */
    private var mIsShare: Int = 0

    /**
     * 1, 2 and 3 select the certificate text and colours; 0, which getInt returns when the extra
     * is absent, keeps the layout's text.
     */
    private var mType = 0
    /**
     * Starts true and is flipped by the cancel button; it only gates the community upload after a
     * WeChat or Moments share, not code 0.
     */
    private var mIsShareToCommunity = true
    private var mName = ""
    /**
     * Shown exactly as received; no unit or formatting is added.
     */
    private var mLossWeight = "";
    override fun getLayoutId(): Int = R.layout.activity_certificate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no extras at all, every field keeps its default above.
        intent.extras?.let {
            mType = it.getInt("type");
            mIsShare = it.getInt("isShare");
            mLossWeight = it.getString("weight", "")

        }

        // Type 1 changes only the text; types 2 and 3 also recolour the outer layout and swap in
        // the same background image.
        if (mType == 1) {
            val vewiLayout = this.findViewById<TextView>(R.id.certificate_content_tv);
            vewiLayout.setText("恭喜你在48小时减重体验营的完美表现；享瘦生活、健康科学瘦身，为了瘦下来的你加油吧！");
        } else if (mType == 2) {
            val vewiLayout = this.findViewById<TextView>(R.id.certificate_content_tv);
            vewiLayout.setText("恭喜你在14天减重训练营的完美表现；享瘦生活、健康科学瘦身，为了瘦下来的你加油吧！");
            val menView = this.findViewById<LinearLayout>(R.id.certificate_lay)
            menView.setBackgroundColor(resources.getColor(R.color.color_certificate_14))

            val vewiLayout14 = findViewById<ConstraintLayout>(R.id.view_layout)
            vewiLayout14.setBackgroundResource(R.mipmap.bg_certificate_2)
        } else if (mType == 3) {
            val vewiLayout = this.findViewById<TextView>(R.id.certificate_content_tv);
            vewiLayout.setText("恭喜你在二阶减重训练营的完美表现；享瘦生活、健康科学瘦身，为了瘦下来的你加油吧！");
            val menView = this.findViewById<LinearLayout>(R.id.certificate_lay)
            menView.setBackgroundColor(resources.getColor(R.color.color_certificate_90))
            val vewiLayout90 = findViewById<ConstraintLayout>(R.id.view_layout)
            vewiLayout90.setBackgroundResource(R.mipmap.bg_certificate_2)
        }
        if (mIsShare == 1) {
            val screenSHootLayout = findViewById<LinearLayout>(R.id.save_lay)
            screenSHootLayout.visibility = View.VISIBLE
            val shareLayout = findViewById<LinearLayout>(R.id.share_ll)
            shareLayout.visibility = View.GONE
        } else if (mIsShare == 2) {
            val screenSHootLayout = findViewById<LinearLayout>(R.id.save_lay)
            screenSHootLayout.visibility = View.GONE
            val shareLayout = findViewById<LinearLayout>(R.id.share_ll)
            shareLayout.visibility = View.VISIBLE
        }

        // Lays the content under a transparent status bar and switches it to dark icons, including
        // the MIUI-specific variant.
        StatusUtils.setFullToStatusBar(this)
        StatusUtils.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.transparent)
        )
        StatusUtils.setStatusBarDarkFont(this, true)
        StatusUtils.setMIUIStatusBarDarkFont(this, true)
        initView()
        initData()
    }

    private fun initView() {
        // The asset font is loaded on each creation and applied to the company name, user name and
        // date views.
        var typeface = Typeface.createFromAsset(assets, "fonts/softbrush.ttf")
        val view = findViewById<TextView>(R.id.galdero_company_name);
        view.setTypeface(typeface);
        val viwe1 = findViewById<TextView>(R.id.user_name_tv);
        viwe1.setTypeface(typeface);
        val viwe2 = findViewById<TextView>(R.id.time_tv);
        viwe2.setTypeface(typeface);
        val userNameTv = findViewById<TextView>(R.id.user_name_tv)
        // An empty nickname falls back to a fixed default name instead of leaving the field blank.
        val userName = if (MyApplication.curUserInfo.nickName.length > 0) {
            MyApplication.curUserInfo.nickName
        } else {
            "麦吉用户"
        }
        userNameTv.text = userName

        val lossWeightTv = findViewById<TextView>(R.id.loss_weight_num_tv)
        lossWeightTv.text = mLossWeight
        val times = findViewById<TextView>(R.id.time_tv)
        // Uses the moment the screen opens, formatted as a two-digit year, month and day joined by
        // hyphens.
        times.text = TimeUtils.getFormatDate(System.currentTimeMillis(), "yy-MM-dd")

        // All seven listeners point at this activity, so adding a button here also needs a branch
        // in onClick.
        findViewById<ImageButton>(R.id.ib_opinion_feedback_back).setOnClickListener(this);
        findViewById<TextView>(R.id.shequ_share_tv).setOnClickListener(this);
        findViewById<TextView>(R.id.weixin_share_tv).setOnClickListener(this);
        findViewById<TextView>(R.id.weix_circle_share_tv).setOnClickListener(this);
        findViewById<TextView>(R.id.download_share_tv).setOnClickListener(this);
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this);
        findViewById<LinearLayout>(R.id.save_lay).setOnClickListener(this);
    }

    private fun initData() {

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_opinion_feedback_back -> {
                finish()
            }
            R.id.shequ_share_tv -> {
                initPicture(0);
            }
            R.id.weixin_share_tv -> {
                initPicture(1);
            }
            R.id.weix_circle_share_tv -> {
                initPicture(2);
            }
            // The save bar and the download button both use code 3, which saves without sharing.
            R.id.save_lay -> {
                initPicture(3);
            }
            R.id.download_share_tv -> {
                initPicture(3);
            }
            R.id.cancel_tv -> {
                // Only changes later shares; the label shows the current state so the user can
                // switch it back.
                mIsShareToCommunity = !mIsShareToCommunity
                val cancelTv = findViewById<TextView>(R.id.cancel_tv)
                cancelTv.text = if (mIsShareToCommunity) "取消" else "已取消"
            }
        }
    }

    //截图保存到相册，再按 type 转发到社区、分享到微信或朋友圈
    private fun initPicture(type: Int) {
        var picPath: String? = null
        // Posting to a new Handler defers the work to a later pass of the current (main) thread's
        // looper, after the click has been handled.
        Handler().post {
            // The screenshot file is named after the current time in milliseconds, so repeated
            // saves do not collide.
            picPath = ImageUtils.scrollViewScreenShot(
                findViewById<ScrollView>(R.id.scroll_view),
                (System.currentTimeMillis().toString())
            )
            val file = File(picPath!!)
            try {
                // Copies the image into the media store; a FileNotFoundException ends the work
                // here with a toast, before any share or upload.
                MediaStore.Images.Media.insertImage(
                    context.contentResolver, file.absolutePath, file.name, null
                )
            } catch (e: FileNotFoundException) {
                ToastUtils.showShort(context, "图片保存失败")
                return@post
            }
            //更新相册
            val updateIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(File(picPath!!))
            updateIntent.data = uri
            context.sendBroadcast(updateIntent)

            Log.i("path", picPath.toString())
            // 显示分享界面
            // 分享的时候显示分享面板
            when (type) {
                0 ->
                    startActivity(Intent(this, PublishDynamicActivity::class.java).putExtra("imgPath", picPath))
                1 -> {
                    // The share sheet opens and, if enabled, the community upload starts without
                    // waiting for the share to finish.
                    showShareMy(Wechat.NAME, picPath!!)
                    // 上传到社区
                    if (mIsShareToCommunity) {
                        val pathList = ArrayList<String>().apply { add(picPath!!) }
                        uploadImageList(pathList)
                    }

                }
                2 -> {
                    showShareMy(WechatMoments.NAME, picPath!!)
                    // 上传到社区
                    if (mIsShareToCommunity) {
                        val pathList = ArrayList<String>().apply { add(picPath!!) }
                        uploadImageList(pathList)
                    }
                }
                3 ->
                    ToastUtils.showShort(context, "保存结营证书成功")
            }
        }

    }

    /**
     * Show share board view.
     */
    private fun showShareMy(platForm: String?, path: String) {
        // setPlatform is called only when a platform name is given, so a null platForm leaves the
        // share board to offer its own choices.
        val oks = OnekeyShare()
        platForm?.let { oks.setPlatform(it) }
        // title标题
        oks.setTitle("的结营证书")
        // text是分享文本
        oks.setText("的结营证书")

        // imagePath是图片的本地路径
        oks.setImagePath(path)


        // 启动分享GUI
        oks.show(this)

    }


    /**
     * 上传图片中
     */
    private fun uploadImageList(imgPathList: List<String>) {
        // If there is no current user info, the literal "nullUserId" goes into the uploaded file
        // names.
        val userId = if (MyApplication.curUserInfo != null) MyApplication.curUserInfo.userId else
            "nullUserId"
        val JPG = MediaType.parse("image/jpeg")
        val multipartBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)  //设置类型为表单上传方式

            // Each path becomes one part under the same "uploadFiles" field; for user u1 at time
            // 1000, index 0 and file a.png the part is named dynamicImage_u1_1000_0.png.
            for (i in imgPathList.indices) {
                val files = File(imgPathList[i])
                val imgBody = RequestBody.create(JPG, files)
                addFormDataPart(
                    "uploadFiles",
                    "dynamicImage_" + userId + "_" + System.currentTimeMillis() + "_" + i + files.name.substring(
                        files.name.lastIndexOf(".")
                    ),
                    imgBody)
            }

        }.build()

        //2.创建 Request
        val request = Request.Builder().addHeader(
            "galderoToken", SPInit.getToken(MyApplication.appContext))
            .url(URLConstant.UPLOAD_URL_IMAGE).post(multipartBody).build()

        //3.创建OkHttpClient
        val client = OkHttpClient()
            .newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS) //设置连接超时时间
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

        //4.创建Call
        val call = client.newCall(request)

        //5.加入队列 异步操作
        call.enqueue(object : Callback {
            // Runs on an OkHttp background thread, so the toast is posted through runOnUiThread.
            override fun onFailure(call: Call, e: IOException) {
                Log.i("tag==uploadImageList", e.toString())
                Log.i("tag==uploadImageList", e.message.toString())
                runOnUiThread {
                    ToastUtils.showShort(this@CertificateActivity, "图片上传失败，请稍后重试")
                }
            }

            // The body is read and parsed on the background thread; only the result handling moves
            // to the UI thread.
            override fun onResponse(call: Call, response: Response) {
                //获取内容
                val data = response.body()!!.string()
                Log.i("tag==uploadImageList", data)
                val type = object : TypeToken<BaseDataResDto<List<UploadImageResData>>>() {}.type
                val dataBean = Gson().fromJson<BaseDataResDto<List<UploadImageResData>>>(data, type)

                runOnUiThread {
                    // Status 1 collects the uuId of every returned image and publishes them as a
                    // type-1 post; status 15 shows the server's message; anything else shows a
                    // generic failure.
                    if (dataBean.status.value == 1) {
                        val imageIdList = mutableListOf<String>()
                        for (i in 0 until dataBean.data?.size!!) {
                            imageIdList.add(dataBean.data!![i].uuId!!)
                        }
                        publishDynamic(1, imageIdList)
                    } else if (dataBean.status.value == 15) {
                        ToastUtils.showShort(this@CertificateActivity, dataBean.message)
                    } else {
                        ToastUtils.showShort(this@CertificateActivity, "文件上传失败，请稍后重试或联系客服")
                    }
                }
            }
        })
    }


    /**
     * 发布动态 文本0\文本+图片1
     */
    fun publishDynamic(type: Int, imageIdList: List<String>) {
        // Type 1 attaches the uploaded image ids; type 0 posts only the fixed hashtag text.
        // Location is hidden and the post is not limited to the author.
        val dto = ComPubComInputDto()
        dto.setContent("#结营证书#")
        dto.setType(type)
        if (type == 1) {
            dto.imageIds = imageIdList.toTypedArray()
        }
        dto.setShowLocation(false)
        dto.setOnlyMine(false)
        CommunitySubscribe.publishDynamicForBody(
            dto,
            OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onSuccess(result: String) {
                    Log.i("tag==publishDynamic", result)
                    val type = object : TypeToken<BaseOutPutDto<ComRecsOutputDto>>() {}.type
                    val dataBean = Gson().fromJson<BaseOutPutDto<ComRecsOutputDto>>(result, type)
                    // Status 1 confirms the post, 15 or 17 show the server's own message, and any
                    // other status shows a generic failure.
                    if (dataBean.status.value == 1) {
                        ToastUtils.showShort(this@CertificateActivity, "结营证书转发到社区成功")
                    } else if (dataBean.status.value == 15 || dataBean.status.value == 17) {
                        ToastUtils.showShort(this@CertificateActivity, dataBean.message)
                    } else {
                        ToastUtils.showShort(this@CertificateActivity, "结营证书转发到社区失败，请稍后重试或联系客服")
                    }
                }

                // A network or request fault only logs the message and tells the user to retry;
                // nothing is re-sent automatically.
                override fun onFault(errorMsg: String) {
                    Log.i("tag==publishDynamic", "网络错误：$errorMsg")
                    ToastUtils.showShort(this@CertificateActivity, "结营证书转发到社区失败，请稍后重试")
                }
            }))
    }


}
