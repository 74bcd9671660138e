// Stand-in for YCVideoPlayer (com.yc.video): the play button shown before playback starts.
package com.yc.video.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 准备播放：中间的播放按钮，点击开始播放
 */
public class CustomPrepareView extends FrameLayout implements InterControlView {

    private BasisVideoController controller;
    private TextView tv_action;

    public CustomPrepareView(Context context) {
        super(context);
        tv_action = new TextView(context);
        tv_action.setText("▶");
        tv_action.setTextColor(Color.WHITE);
        tv_action.setPadding(30, 20, 30, 20);
        addView(tv_action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.getVideoPlayer().start();
            }
        });
        setVisibility(VISIBLE);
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
        setVisibility(playState == STATE_IDLE ? VISIBLE : GONE);
    }
}
