// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker): callback of DatePicker.
package com.github.gzuliyujiang.wheelpicker.contract;

/**
 * 选中日期回调，month从1开始
 */
public interface OnDatePickedListener {

    void onDatePicked(int year, int month, int day);
}
