/*
 * Subclasses JzvdStd without changes and passes both constructors straight through, so it plays
 * video exactly as JzvdStd does.
 */
package com.lc.galdero.customView.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 视频播放控件（课堂、营地群聊用）
 */
public class NewJzvdStd extends JzvdStd {

    public NewJzvdStd(Context context) {
        super(context);
    }

    public NewJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
