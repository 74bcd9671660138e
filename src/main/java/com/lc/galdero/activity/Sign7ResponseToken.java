/*
 * Gson type token whose getType() gives BaseDataResDto<Sign7Bean>, so Sign7SuccessListener parses
 * the reply with its generic data type kept.
 */
package com.lc.galdero.activity;

import com.google.gson.reflect.TypeToken;
import com.lc.galdero.bean.Sign7Bean;
import com.lc.galdero.net.netbean.BaseDataResDto;

class Sign7ResponseToken extends TypeToken<BaseDataResDto<Sign7Bean>> {
    final Sign7SuccessListener listener;

    Sign7ResponseToken(Sign7SuccessListener listener) {
        this.listener = listener;
    }
}
