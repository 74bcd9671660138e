// Stand-in for EaseIMKit (com.hyphenate.easeui): initialises the IM kit.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;

/**
 * IM UI库初始化
 */
public class EaseIM {

    private static final EaseIM instance = new EaseIM();

    private boolean inited;

    public static EaseIM getInstance() {
        return instance;
    }

    public boolean init(Context context, EMOptions options) {
        inited = true;
        return true;
    }
}
