/*
 * Shows a share card with no date: a description and picture fetched from the server with share
 * type "1", plus an image loaded from AppConstant.App_DownLoad_Url. Each of the four action
 * buttons calls initPicture with its own code. initPicture renders the llShare layout to an image
 * path, registers the file with the media store and a scan broadcast, then by code opens
 * PublishDynamicActivity, shares to WeChat or Moments via showShareMy, or confirms the save. The
 * server reply arrives asynchronously and only a "SUCCESS" status updates tvDesc and imgContent.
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
import com.lc.galdero.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class ShareTrain48RecordActivity extends BaseActivity {

    /**
     * Used as the log prefix in getSharePic, followed by "==getCaseList".
     */
    private String tag = ShareTrain48RecordActivity.class.getSimpleName();

    private TextView tvDesc;
    private ImageView imgContent,imgDownload;
    private TextView tvShequ,tvWeixin,tvWeiGroup,tvCancle,tvDownload;

    private LinearLayout llShare;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_train_48_record;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();

        // 获取 分享的照片和描述
        getSharePic("1");

    }




    /**
     * Finds all views and sets the click handlers; onCreate calls it before getSharePic so the
     * fields the reply writes into are bound.
     */
    protected void setViews(){
        tvDesc = findViewById(R.id.tv_desc_share_48);
        imgContent = findViewById(R.id.img_share_48);

        tvShequ = findViewById(R.id.tv_shequ_share_48);
        tvWeixin = findViewById(R.id.tv_weixin_share_48);
        tvWeiGroup = findViewById(R.id.tv_weixin_group_share_48);
        tvDownload = findViewById(R.id.tv_save_share_48);
        tvCancle = findViewById(R.id.tv_cancel_share_48);
        // Cancel finishes the screen without producing an image.
        tvCancle.setOnClickListener(v -> finish());

        imgDownload = findViewById(R.id.img_down_load_share_48);
        // This image comes from the fixed URL in AppConstant, independent of the server reply.
        Glide.with(this).load(AppConstant.App_DownLoad_Url).into(imgDownload);

        llShare = findViewById(R.id.ll_share_48);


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

        // 下载图片
        tvDownload.setOnClickListener(v -> {
            initPicture(3);

        });

    }


    /**
     * type follows the codes set in setViews, 0 to 3; any other value still saves and scans the
     * file but does nothing after.
     */
    private void initPicture(final int type) {
        // A one-element array lets the anonymous Runnable assign the path, since captured locals
        // must be effectively final.
        final String[] shotPath = {""};

        // The Handler is bound to the main thread the click runs on, so the capture runs there
        // after the click callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Passes the current millisecond time as the name, so taps in different
                // milliseconds give different names.
                shotPath[0] = ImageUtils.viewSaveToImage(llShare, "" + System.currentTimeMillis());


                File mFile = new File(shotPath[0]);

                try {
                    // Throws FileNotFoundException when the file is absent. The rest of the block
                    // is then skipped and an error toast is shown instead.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), mFile.getAbsolutePath(), mFile.getName(), null);
                    // The scan broadcast points the media scanner at the same file after the media
                    // store insert.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(shotPath[0]));
                    intent.setData(uri);
                    context.sendBroadcast(intent);

                    // Separate if checks: codes 0 to 3 each fire one branch, other codes none.
                    if (type == 0) {
                        Intent i = new Intent(ShareTrain48RecordActivity.this, PublishDynamicActivity.class);
                        i.putExtra("imgPath", shotPath[0]);
                        // The publish screen reads the saved path from the "imgPath" extra.
                        startActivity(i);
                    }

                    // 分享到微信
                    if (type == 1) {
                        // The platform name routes straight to WeChat; Moments below uses the same
                        // title.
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
                    // The failure toast replaces the requested action when insertImage cannot find
                    // the file.
                    ToastUtils.showShort(context, "图片保存失败");
                }

            }
        });

    }


    /**
     * Builds a new OnekeyShare per call; a null shareType leaves the platform unset, and title is
     * used as both title and text.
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
        oks.show(this);
    }


    /**
     * 获取 分享用的图片和内容
     * @param type 分享的类型
     */
    private void getSharePic(String type) {
        // The request body holds only the share type string; this card sends "1".
        BaseInputDto<String> body = new BaseInputDto<String>();
        body.setData(type);

        CommunitySubscribe.getSharePic(body, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCaseList", result);
                Gson gson = new Gson();
                // Gson maps the reply to ShareContentBean; only a status equal to "SUCCESS" fills
                // the description and picture.
                ShareContentBean shareBean = gson.fromJson(result, ShareContentBean.class);
                if (shareBean.getStatus().equals("SUCCESS")) {
                    tvDesc.setText(shareBean.getData().getContent());
                    // Glide, tied to this activity, loads the returned image URL into imgContent.
                    Glide.with(ShareTrain48RecordActivity.this).load(shareBean.getData().getImg()).into(imgContent);
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);
                // Errors are only logged and any progress indicator hidden; the card keeps its
                // layout content.
                hideProgress();
            }
        }));
    }

}
