// Stand-in for YCVideoPlayer (com.yc.video): the controller layer over a VideoPlayer, holding the control components.
package com.yc.video.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.yc.video.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器控制器：盖在播放画面上，管理控制组件（准备、底部栏、完成）
 */
public class BasisVideoController extends FrameLayout {

    private VideoPlayer videoPlayer;
    private List<InterControlView> components = new ArrayList<>();

    public BasisVideoController(Context context) {
        super(context);
    }

    public void addControlComponent(InterControlView component) {
        components.add(component);
        component.attach(this);
        addView(component.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * 播放状态变化时通知所有组件
     */
    public void onPlayStateChanged(int playState) {
        for (InterControlView component : components) {
            component.onPlayStateChanged(playState);
        }
    }

    /**
     * 返回键：没有全屏状态需要退出，交给页面处理
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 释放：停止播放，移除组件
     */
    public void destroy() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        components.clear();
        removeAllViews();
    }
}
