package com.lc.galdero.customView.wheelview.adapter;

import android.content.Context;

/**
 * 文本数据源：每行显示数据项的文字
 */
public class ArrayWheelAdapter<T> {
    private Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /**
     * The text a wheel row shows for its item, e.g. 2024 or "第一阶段".
     */
    public String getItemText(T item) {
        return item == null ? "" : String.valueOf(item);
    }
}
