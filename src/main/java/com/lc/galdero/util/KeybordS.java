/*
 * Hides the soft keyboard for the window the given EditText belongs to.
 */
package com.lc.galdero.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeybordS {

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The EditText only supplies the window token; focus and text are left untouched.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
