/*
 * Plays a video given by the "videoUrl" intent extra. The address is loaded into a WebView, and a
 * cache-proxy form of it goes to a VideoPlayer. That player's controller has complete, bottom and
 * prepare components. onCreate must finish building the controller before the close button, back
 * press or destroy can use it. Leaving the screen pauses the player, and onDestroy also releases
 * it and destroys the WebView.
 */
package com.lc.galdero.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.util.StatusBarUtil;
import com.yc.video.ui.view.CustomBottomView;
import com.lc.galdero.views.MyVideoPlayer;
import com.yc.video.player.VideoPlayer;
import com.yc.video.ui.view.BasisVideoController;
import com.yc.video.ui.view.CustomCompleteView;
import com.yc.video.ui.view.CustomPrepareView;
import com.yc.videocache.HttpProxyCacheServer;

public class PlayVideoActivity extends BaseActivity {

    private MyVideoPlayer jc_play_video_player;

    private String videoUrl;
    private ImageButton ib_play_video_close;
    private VideoPlayer videoPlayer;
    /**
     * Created in onCreate and read by the close listener, onBackPressed and onDestroy.
     */
    BasisVideoController controller;
    private WebView mWebview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏黑色后，状态栏字体颜色为浅色字体
        StatusBarUtil.setStatusBarMode(this, true, R.color.app_color_black);
        setViews();
        // Safe to register before the controller exists, because the listener reads controller
        // only when clicked.
        setListeners();
        videoUrl = getIntent().getStringExtra("videoUrl");
        // Settings are applied before loadUrl so the first load already uses them.
        setWebView();
        mWebview.loadUrl(videoUrl);

        controller = new BasisVideoController(this);
        CustomCompleteView completeView = new CustomCompleteView(this);       
        controller.addControlComponent(completeView);

        CustomBottomView customBottomView=new CustomBottomView(this);
        controller.addControlComponent(customBottomView);

        CustomPrepareView prepareView = new CustomPrepareView(this);
        controller.addControlComponent(prepareView);

        videoPlayer.setController(controller);
        // The player receives the local proxy URL rather than the raw address, so playback goes
        // through the cache server from MyApplication.getProxy.
        HttpProxyCacheServer proxy = MyApplication.getProxy(this);
        String proxyUrl = proxy.getProxyUrl(videoUrl);
        videoPlayer.setUrl(proxyUrl);
    }

    private void setWebView() {
        //支持js
        mWebview.getSettings().setJavaScriptEnabled(true);
        //是否支持缩放
        mWebview.getSettings().setSupportZoom(false);
        //是否显示缩放工具
        mWebview.getSettings().setBuiltInZoomControls(false);
        //是否隐藏用户缩放工具
        mWebview.getSettings().setDisplayZoomControls(false);
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置编码为utf-8
        mWebview.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置图片不阻开户自动加载false 阻塞图片加载
        mWebview.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void setListeners() {
        ib_play_video_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses first, then gives the controller its back handling, destroys it, and
                // finally closes the screen.
                videoPlayer.pause();
                controller.onBackPressed();
                controller.destroy();
                finish();
            }
        });
    }

    /**
     * Sets up the MyVideoPlayer view: hides its fullscreen button, adds 50 px of right padding to
     * the total-time text, and plays the proxied address with an empty title.
     */
    private void initVideoPlayer(String videoUrl) {
        //设置不能全屏
        jc_play_video_player.fullscreenButton.setVisibility(View.GONE);
        jc_play_video_player.totalTimeTextView.setPadding(0, 0, 50, 0);
        String playUrl = MyApplication.getProxy(this).getProxyUrl(videoUrl);
        jc_play_video_player.setUp(playUrl, "", 0);
    }

    private void setViews() {
        ib_play_video_close = (ImageButton) findViewById(R.id.ib_play_video_close);
        jc_play_video_player = (MyVideoPlayer) findViewById(R.id.jc_play_video_player2);
        videoPlayer = (VideoPlayer) findViewById(R.id.vedio);
        mWebview=findViewById(R.id.web);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground.
        videoPlayer.pause();
    }

    @Override
    public void onBackPressed() {
        // The superclass call runs first, then the player is paused and the controller handles
        // back.
        super.onBackPressed();
        videoPlayer.pause();
        controller.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.pause();
        controller.onBackPressed();
        // Release follows the pause, and the WebView is destroyed last.
        videoPlayer.release();
        mWebview.destroy();
    }
}
