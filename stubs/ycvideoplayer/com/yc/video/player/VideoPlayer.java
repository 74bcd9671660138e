// Stand-in for YCVideoPlayer (com.yc.video): the player view, playing through android.widget.VideoView.
package com.yc.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.yc.video.ui.view.BasisVideoController;
import com.yc.video.ui.view.InterControlView;

/**
 * 播放器：画面（VideoView）加上一层控制器
 */
public class VideoPlayer extends FrameLayout {

    private VideoView videoView;
    private BasisVideoController controller;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyState(InterControlView.STATE_COMPLETED);
            }
        });
    }

    public void setController(BasisVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        videoView.setVideoURI(Uri.parse(url));
        notifyState(InterControlView.STATE_IDLE);
    }

    public void start() {
        // States jump straight to playing here, with no preparing or buffering step and, since no
        // error listener is set, no error state, which the library's player does report to its
        // components.
        videoView.start();
        notifyState(InterControlView.STATE_PLAYING);
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            notifyState(InterControlView.STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void release() {
        videoView.stopPlayback();
        notifyState(InterControlView.STATE_IDLE);
    }

    private void notifyState(int playState) {
        if (controller != null) {
            controller.onPlayStateChanged(playState);
        }
    }
}
