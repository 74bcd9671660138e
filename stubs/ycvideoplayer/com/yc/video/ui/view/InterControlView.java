// Stand-in for YCVideoPlayer (com.yc.video): a control component added to a BasisVideoController.
package com.yc.video.ui.view;

import android.view.View;

/**
 * 控制组件：加到控制器上，跟随播放状态变化
 */
public interface InterControlView {

    int STATE_IDLE = 0;
    int STATE_PLAYING = 1;
    int STATE_PAUSED = 2;
    int STATE_COMPLETED = 3;

    View getView();

    void attach(BasisVideoController controller);

    void onPlayStateChanged(int playState);
}
