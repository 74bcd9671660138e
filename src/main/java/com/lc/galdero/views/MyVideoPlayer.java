/*
 * Video player view built on JzvdStd with no behaviour of its own added.
 */
package com.lc.galdero.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 视频播放页的播放控件
 */
public class MyVideoPlayer extends JzvdStd {

    public MyVideoPlayer(Context context) {
        super(context);
    }

    /**
     * The constructor taking attributes is the one used when the view is inflated from XML.
     */
    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
