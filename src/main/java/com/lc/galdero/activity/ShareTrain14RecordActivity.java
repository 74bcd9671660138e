/*
 * Shows a share card for a dated record: a day, weekday and English weekday built from a
 * millisecond time passed in the intent, plus a description and picture fetched from the server
 * with share type "2". Every action button calls initPicture with its own code. initPicture turns
 * the llShare layout into an image file path and registers that file with the media store. By code
 * it then opens PublishDynamicActivity, shares through showShareMy to WeChat or Moments, or just
 * confirms the save. getSharePic fills tvDesc and imgContent asynchronously once the server
 * replies.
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

public class ShareTrain14RecordActivity extends BaseActivity {

    /**
     * Prefix for the log lines written by getSharePic, joined with "==getCaseList".
     */
    private String tag = ShareTrain14RecordActivity.class.getSimpleName();
    // 分享的时间
    private long time = 0;

    private TextView tvTitle,tvDay,tvWeek,tvWeek2;
    private TextView tvDesc;
    private ImageView imgContent;
    private TextView tvShequ,tvWeixin,tvWeiGroup,tvCancle,tvDownload;

    private LinearLayout llShare;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_train_14_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();

        // Stays 0 when the caller sets no "time" extra, and that value is formatted as is for all
        // three labels below.
        time = getIntent().getLongExtra("time", 0);

        // Three renderings of the same instant: the day in the TimeUtils.date_dm pattern, a
        // weekday from getWeek and one from getWeekInEnglish.
        String day = TimeUtils.getFormatDate(time, TimeUtils.date_dm);
        String week = TimeUtils.getWeek(time);
        String week2 = TimeUtils.getWeekInEnglish(time);

        tvDay.setText(day);
        // The English weekday goes to tvWeek and the getWeek form to tvWeek2.
        tvWeek.setText(week2);
        tvWeek2.setText(week);
        // 获取分享的图片
        getSharePic("2");

    }


    /**
     * Binds views by id and attaches the click handlers; onCreate calls it first because the date
     * labels written right after are these fields.
     */
    protected void setViews() {
        tvTitle = findViewById(R.id.tv_title_share_14);
        tvDay = findViewById(R.id.tv_day_share_14);
        tvWeek = findViewById(R.id.tv_week_share_14);
        tvWeek2 = findViewById(R.id.tv2_week_share_14);
        tvDesc = findViewById(R.id.tv_content_14);
        imgContent = findViewById(R.id.img_content_14);

        tvShequ = findViewById(R.id.tv_shequ_share_14);
        tvWeixin = findViewById(R.id.tv_weixin_share_14);
        tvWeiGroup = findViewById(R.id.tv_weixin_group_share_14);
        tvCancle = findViewById(R.id.tv_cancel_share_14);
        tvDownload = findViewById(R.id.tv_save_share_14);

        llShare = findViewById(R.id.ll_share_14);


        // Cancel closes the screen without creating any image.
        tvCancle.setOnClickListener(v -> {
            finish();
        });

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

        // 保存本地图片
        tvDownload.setOnClickListener(v -> {
            initPicture(3);

        });


    }


    /**
     * type picks what happens after the image is saved: 0, 1, 2 or 3 as wired in setViews; any
     * other value still saves and scans the file but does nothing more.
     */
    private void initPicture(final int type) {
        // One-element array so the anonymous Runnable, which may only capture effectively final
        // locals, can still assign the path.
        final String[] shotPath = {""};

        // A Handler created on the click thread posts to that thread's queue, so the capture runs
        // on the main thread after the click callback has returned.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                // The current millisecond time is the name argument, so taps in different
                // milliseconds pass different names.
                shotPath[0] = ImageUtils.viewSaveToImage(llShare, "" + System.currentTimeMillis());


                File mFile = new File(shotPath[0]);

                try {
                    // Throws FileNotFoundException if the file is missing. Nothing below then runs
                    // and an error toast is shown instead of a share.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), mFile.getAbsolutePath(), mFile.getName(), null);
                    // After insertImage, a scan broadcast for the same file Uri asks the media
                    // scanner to index the file at its own path too.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(shotPath[0]));
                    intent.setData(uri);
                    context.sendBroadcast(intent);

                    // Each code is tested by its own if, so for 0 to 3 exactly one branch runs and
                    // for other values none.
                    if (type == 0) {
                        // The publish screen receives the saved file path under the "imgPath"
                        // extra.
                        Intent i = new Intent(ShareTrain14RecordActivity.this, PublishDynamicActivity.class);
                        i.putExtra("imgPath", shotPath[0]);
                        startActivity(i);
                    }

                    // 分享到微信
                    if (type == 1) {
                        // Passing a platform name skips the platform picker; the same title is
                        // used for both WeChat targets.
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
                    // Only FileNotFoundException is caught here; the failure toast replaces
                    // whichever action was requested.
                    e.printStackTrace();
                    ToastUtils.showShort(context, "图片保存失败");
                }

            }
        });

    }


    /**
     * Builds a one-off OnekeyShare request, leaving the platform unset when shareType is null;
     * title fills both the share title and text.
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
        // Opens the share UI with this activity as context.
        oks.show(this);
    }

    /**
     * 获取 分享用的图片和内容
     * @param type 分享的类型
     */
    private void getSharePic(String type) {
        // The request body carries only the share type string; this screen sends "2".
        BaseInputDto<String> body = new BaseInputDto<String>();
        body.setData(type);

        CommunitySubscribe.getSharePic(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCaseList", result);
                Gson gson = new Gson();
                // Gson parses the reply into ShareContentBean; only a status of exactly "SUCCESS"
                // updates the views, otherwise they keep their layout content.
                ShareContentBean shareBean = gson.fromJson(result, ShareContentBean.class);
                if (shareBean.getStatus().equals("SUCCESS")) {
                    tvDesc.setText(shareBean.getData().getContent());
                    // Glide loads the returned image URL into imgContent, tied to this activity's
                    // lifecycle.
                    Glide.with(ShareTrain14RecordActivity.this).load(shareBean.getData().getImg()).into(imgContent);
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);
                // A failure is only logged and any progress indicator hidden; the card keeps its
                // layout defaults.
                hideProgress();
            }
        }));
    }

}
