/*
 * Shows a share card with the day of month, Chinese month name and weekday of a record time, an
 * image fetched from the server with share type "3", and a second image loaded from
 * AppConstant.App_DownLoad_Url. Tapping one of the four action buttons runs initPicture with a
 * code from 0 to 3. initPicture converts the llShare layout into an image path, inserts the file
 * into the media store and broadcasts a scan. It then opens PublishDynamicActivity, shares to
 * WeChat or Moments through showShareMy, or shows a saved toast. Unlike the description-bearing
 * cards, the server reply here only supplies the picture.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lc.galdero.AppConstant;
import com.lc.galdero.R;
import com.lc.galdero.bean.ShareContentBean;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ImageUtils;
import com.lc.galdero.util.TimeUtils;
import com.lc.galdero.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class ShareTrain2RecordActivity extends BaseActivity {

    /**
     * Log prefix used by getSharePic together with "==getCaseList".
     */
    private String tag = ShareTrain2RecordActivity.class.getSimpleName();
    // 分享的时间
    private long time = 0;

    private TextView tvDay,tvMon,tvWeek;

    private ImageView imgContent,imgDownload;

    private TextView tvShequ,tvWeixin,tvWeiGroup,tvCancle,tvDownload;

    private LinearLayout llShare;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_train_2_record;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();

        // A missing "time" extra yields 0, which is replaced by the current time, so the labels
        // never show the 0 instant.
        time = getIntent().getLongExtra("time",0);
        if (time == 0){
            time = System.currentTimeMillis();
        }

        String week = TimeUtils.getWeek(time);
        // Day of month uses the TimeUtils.date_dd pattern, the month comes from getMonthInChinese
        // and the weekday from getWeek.
        String day = TimeUtils.getFormatDate(time, TimeUtils.date_dd);
        String mon = TimeUtils.getMonthInChinese(time);

        tvDay.setText(day);
        tvMon.setText(mon);
        tvWeek.setText(week);

        // 获取 分享的照片和内容
        getSharePic("3");

    }


    /**
     * Finds the views and registers listeners; it must precede the date formatting in onCreate,
     * which writes into these fields.
     */
    protected void setViews(){
        imgContent = findViewById(R.id.img_share_2);
        imgDownload = findViewById(R.id.img_down_share_2);
        // The second image is loaded here, independent of the server call, from the fixed URL in
        // AppConstant.
        Glide.with(this).load(AppConstant.App_DownLoad_Url).into(imgDownload);

        tvDay = findViewById(R.id.tv_day_share_2);
        tvMon = findViewById(R.id.tv_month_share_2);
        tvWeek = findViewById(R.id.tv_week_share_2);

        tvShequ = findViewById(R.id.tv_shequ_share_2);
        tvWeixin = findViewById(R.id.tv_weixin_share_2);
        tvWeiGroup = findViewById(R.id.tv_weixin_group_share_2);
        tvCancle = findViewById(R.id.tv_cancel_share_2);
        tvDownload = findViewById(R.id.tv_save_share_2);

        llShare = findViewById(R.id.ll_share_2);


        // Cancel just finishes the activity; no image is produced.
        tvCancle.setOnClickListener(v -> finish());

        // 发布到社区
        tvShequ.setOnClickListener(v -> {
            initPicture(0);

        });

        // 分享到微信
        tvWeixin.setOnClickListener(v -> {
            initPicture(1);
        });

        // 分享到微信朋友圈
        tvWeiGroup.setOnClickListener(v -> {
            initPicture(2);
        });

        // 保存到本地
        tvDownload.setOnClickListener(v -> {
            initPicture(3);

        });

    }


    /**
     * type is the action code from setViews: 0 publish, 1 WeChat, 2 Moments, 3 save only; other
     * values save and scan but trigger nothing else.
     */
    private void initPicture(final int type) {
        // Held in an array because the anonymous Runnable cannot reassign a captured local, but
        // can write an array element.
        final String[] shotPath = {""};

        // The Handler binds to the calling (main) thread, so run executes there once the click
        // handler has finished.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Uses the current millisecond time as the name argument, giving taps in different
                // milliseconds different names.
                shotPath[0] = ImageUtils.viewSaveToImage(llShare, "" + System.currentTimeMillis());

                File mFile = new File(shotPath[0]);

                try {
                    // If the file is missing this throws FileNotFoundException. The share or toast
                    // is then skipped and an error toast is shown instead.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), mFile.getAbsolutePath(), mFile.getName(), null);
                    // The scan broadcast targets the same file, asking the media scanner to index
                    // it after the media store insert.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(shotPath[0]));
                    intent.setData(uri);
                    context.sendBroadcast(intent);

                    // Independent if checks, so for codes 0 to 3 exactly one branch fires.
                    if (type == 0) {
                        Intent i = new Intent(ShareTrain2RecordActivity.this, PublishDynamicActivity.class);
                        // PublishDynamicActivity gets the saved file path as the "imgPath" extra.
                        i.putExtra("imgPath", shotPath[0]);
                        startActivity(i);
                    }

                    // 分享到微信
                    if (type == 1) {
                        // Naming the platform sends straight to it; WeChat and Moments share the
                        // same title string.
                        showShareMy(Wechat.NAME, shotPath[0], "我的饮食打卡计划");
                    }

                    // 微信朋友圈
                    if (type == 2) {
                        showShareMy(WechatMoments.NAME, shotPath[0], "我的饮食打卡计划");
                    }

                    // 下载
                    if (type == 3) {
                        ToastUtils.showShort(context, "图片保存成功");
                    }


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Reached only when insertImage cannot find the file; the requested action is
                    // skipped and a failure toast shown.
                    ToastUtils.showShort(context, "图片保存失败");
                }

            }
        });

    }


    /**
     * Creates a fresh OnekeyShare for each share; a null shareType leaves the platform unset, and
     * title is reused as the text.
     */
    private void showShareMy(String shareType, String imgPath, String title) {
        OnekeyShare oks = new OnekeyShare();

        // 这里的平台分享 如果不设置 将弹出九宫格
        // 传入某个具体的平台的name 则可以直接分享到特定平台
        if (shareType != null) {
            oks.setPlatform(shareType);
        }

        oks.setTitle(title);
        oks.setText(title);
        oks.setImagePath(imgPath);//确保sdcard下面存在此张图片
        // Displays the share UI using this activity as context.
        oks.show(this);
    }


    /**
     * 获取 分享用的图片和内容
     * @param type 分享的类型
     */
    private void getSharePic(String type) {
        // The body wraps only the share type string, here "3".
        BaseInputDto<String> body = new BaseInputDto<String>();
        body.setData(type);

        CommunitySubscribe.getSharePic(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCaseList", result);
                Gson gson = new Gson();
                // Gson maps the reply onto ShareContentBean; the picture is loaded only when the
                // status equals "SUCCESS" exactly.
                ShareContentBean shareBean = gson.fromJson(result, ShareContentBean.class);
                if (shareBean.getStatus().equals("SUCCESS")) {
                    // Glide, scoped to this activity, loads the returned image URL into
                    // imgContent; no description is shown on this card.
                    Glide.with(ShareTrain2RecordActivity.this).load(shareBean.getData().getImg()).into(imgContent);
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);
                // Failure is logged and any progress indicator hidden; imgContent keeps its layout
                // content.
                hideProgress();
            }
        }));
    }

}
