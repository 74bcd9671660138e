// Stand-in for YCVideoPlayer (com.yc.video): the bottom bar with the play/pause button.
package com.yc.video.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 底部栏：播放/暂停按钮
 */
public class CustomBottomView extends FrameLayout implements InterControlView {

    private BasisVideoController controller;
    private TextView tv_action;

    public CustomBottomView(Context context) {
        super(context);
        // The bar holds only this play/pause label; the library's bottom bar also carries a seek
        // bar, play times and a fullscreen button.
        tv_action = new TextView(context);
        tv_action.setText("暂停");
        tv_action.setTextColor(Color.WHITE);
        tv_action.setPadding(30, 20, 30, 20);
        addView(tv_action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller.getVideoPlayer().isPlaying()) {
                    controller.getVideoPlayer().pause();
                } else {
                    controller.getVideoPlayer().start();
                }
            }
        });
        setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attach(BasisVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == STATE_PLAYING || playState == STATE_PAUSED ? VISIBLE : GONE);
        tv_action.setText(playState == STATE_PLAYING ? "暂停" : "播放");
    }
}
