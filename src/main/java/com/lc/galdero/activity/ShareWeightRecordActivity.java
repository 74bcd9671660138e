/*
 * Builds a shareable card of the user's weight progress and lets the user publish, share or save
 * it as an image. Avatar, nickname and the download image are filled in at startup, then a
 * user-info request fills in the current and original weights and their difference. The sign of
 * that difference picks the label and which action buttons are visible. Each button passes an
 * index to initPicture, which renders the card layout to a file, adds it to the gallery, and then
 * opens publishing, sends it to WeChat or just confirms the save.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.lc.galdero.AppConstant;
import com.lc.galdero.R;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ImageUtils;
import com.lc.galdero.util.StringUtils;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 分享体重记录
 */
public class ShareWeightRecordActivity extends BaseActivity {

    private String tag = "ShareWeightRecordActivity";

    private TextView tvDirection,tvCurWeight,tvOriWeight,tvClose,tvShequ,tvWeixin,tvWeiGroup,tvDownload,tvLose;
    private RoundedImageView imgHead;
    private ImageView imgDownload;
    private TextView tvName,tv2Download;
    /**
     * Set only in the user-info callback as current minus original, then made positive on a loss:
     * 68.0 - 72.5 = -4.5 is stored as 4.5.
     */
    private double loseWeight; //互减后的体重
    private LinearLayout rlShare;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_weight_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getUserInfo();
    }

    private void initView() {

        tvDirection = findViewById(R.id.tv_direction_lose_weight_record_share);


        imgHead = findViewById(R.id.img_head_weight_record_share);
        Glide.with(this).load(SPInit.getAvatar(this)).into(imgHead);

        imgDownload = findViewById(R.id.img_down_load_weight_record_share);
        Glide.with(this).load(AppConstant.App_DownLoad_Url).into(imgDownload);

        tvName = findViewById(R.id.tv_name_weight_record_share);
        tvName.setText(SPInit.getNickname(this));

        tvLose = findViewById(R.id.tv_lose_weight_record_share);
        tvCurWeight = findViewById(R.id.tv_cur_weight_record_share);
        tvOriWeight = findViewById(R.id.tv_ori_weight_record_share);

        tvClose = findViewById(R.id.tv_cancel_weight_record_share);
        tvClose.setOnClickListener(view -> finish());
        tvShequ = findViewById(R.id.tv_shequ_weight_record_share);
        tvWeixin = findViewById(R.id.tv_weixin_weight_record_share);
        tvWeiGroup = findViewById(R.id.tv_weixin_group_weight_record_share);
        tvDownload = findViewById(R.id.tv_save_weight_record_share);
        // The four buttons above and this one are never shown together once user info loads, so
        // both save buttons exist to fit the two layouts.
        tv2Download = findViewById(R.id.tv2_save_weight_record_share); //互增
        rlShare = findViewById(R.id.ll_content_weight_record_share);

        // Index 0 opens PublishDynamicActivity, 1 shares to WeChat friends, 2 to WeChat Moments
        // and 3 only saves; the meaning is decoded in initPicture.
        tvShequ.setOnClickListener(view -> {
            initPicture(0);
        });

        tvWeixin.setOnClickListener(view -> {
            initPicture(1);
        });

        tvWeiGroup.setOnClickListener(view -> {
            initPicture(2);
        });

        tvDownload.setOnClickListener(view -> {
            initPicture(3);
        });

        // Same action as tvDownload; after user info loads, only the button matching the weight
        // direction is visible.
        tv2Download.setOnClickListener(view -> {
            initPicture(3);
        });

    }

    private void getUserInfo(){
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getUserInfo",result);

                UserInfoResDto userInfoResDto = GsonUtils.fromJson(result, UserInfoResDto.class);
                // Only status 1 fills the weight fields; any other status leaves the card as laid
                // out, with loseWeight still 0.
                if (userInfoResDto.getStatus().getValue()==1){
                    UserInfoResData data = userInfoResDto.getData();

                    tvCurWeight.setText(data.getCurrentWeight());
                    tvOriWeight.setText(data.getWeight());

                    // The weights arrive as strings, are shown as received, and are parsed here
                    // only to compute the difference.
                    double curWeight = Double.parseDouble(data.getCurrentWeight());
                    double oriWeight = Double.parseDouble(data.getWeight());
                    loseWeight = curWeight-oriWeight;

                    // Zero counts as a gain, so equal weights show the gain label with only the
                    // second save button.
                    if (loseWeight>=0){
                        tvDirection.setText("增重(kg)");
                        tvShequ.setVisibility(View.GONE);
                        tvWeixin.setVisibility(View.GONE);
                        tvWeiGroup.setVisibility(View.GONE);
                        tvDownload.setVisibility(View.GONE);
                        tv2Download.setVisibility(View.VISIBLE);
                    }else {
                        loseWeight = Math.abs(loseWeight);
                        tvDirection.setText("已减重(kg)");
                        tvShequ.setVisibility(View.VISIBLE);
                        tvWeixin.setVisibility(View.VISIBLE);
                        tvWeiGroup.setVisibility(View.VISIBLE);
                        tvDownload.setVisibility(View.VISIBLE);
                        tv2Download.setVisibility(View.GONE);
                    }
                    tvLose.setText(StringUtils.format1Dot(loseWeight));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getUserInfo","网络错误："+errorMsg);
            }
        }));
    }

    private void initPicture(int i) {
        // A one-element array lets the anonymous Runnable store the path, since a captured local
        // must be effectively final.
        final String[] picPath = {""};
        // The Handler uses the looper of the clicking thread, so rendering runs on a later pass of
        // that message loop.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The current time in milliseconds gives each saved image a new file name.
                String name = "" + System.currentTimeMillis();
                // ImageUtils.viewSaveToImage renders rlShare under that name; its returned path is
                // used as the image file for every later step.
                picPath[0] = ImageUtils.viewSaveToImage(rlShare, name);
                File file = new File(picPath[0]);
                try {
                    // insertImage throws FileNotFoundException when the file cannot be opened; the
                    // catch below then shows the failure toast and skips every action.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    // 最后通知图库更新（发送广播扫描指定文件，更新图库）
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(picPath[0]));
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                    // The gallery insert and scan run for every index first, so publishing and
                    // sharing also leave a copy in the gallery.
                    if (i == 0) {
                        Intent intent1 = new Intent(ShareWeightRecordActivity.this, PublishDynamicActivity.class);
                        intent1.putExtra("imgPath", picPath[0]);
                        startActivity(intent1);
                    }

                    if (i == 1) {
                        // Both WeChat targets pass the same title, which showShareMy uses as both
                        // title and text.
                        showShareMy(Wechat.NAME, picPath[0],"我的饮食打卡计划");
                    }
                    if (i == 2) {
                        showShareMy(WechatMoments.NAME, picPath[0],"我的饮食打卡计划");
                    }
                    if (i == 3) {
                            ToastUtils.showShort(context,"图片保存成功");
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(context, "图片保存失败");
                }
            }
        });
    }

    /**
     * platform is set only when non-null; both callers in this class pass a WeChat platform name.
     */
    private void showShareMy(String platform, String imPath,String title) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setTitle(title);
        oks.setText(title);
        oks.setImagePath(imPath);
        // 启动分享GUI
        oks.show(this);
    }


}
