// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker): a bottom dialog that picks a date.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

/**
 * 日期选择对话框：顶部“取消/确定”，下面是年月日滚轮
 */
public class DatePicker extends Dialog {

    private LinearLayout bodyView;
    private LinearLayout headerView;
    private DateWheelLayout wheelLayout;
    private OnDatePickedListener onDatePickedListener;
    private int bodyWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public DatePicker(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        bodyView = new LinearLayout(activity);
        bodyView.setOrientation(LinearLayout.VERTICAL);
        bodyView.setBackgroundColor(Color.WHITE);

        headerView = new LinearLayout(activity);
        headerView.setOrientation(LinearLayout.HORIZONTAL);
        TextView tv_cancel = addHeaderButton(activity, "取消");
        View space = new View(activity);
        headerView.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        TextView tv_ok = addHeaderButton(activity, "确定");
        bodyView.addView(headerView);

        wheelLayout = new DateWheelLayout(activity);
        bodyView.addView(wheelLayout);
        setContentView(bodyView);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDatePickedListener != null) {
                    onDatePickedListener.onDatePicked(wheelLayout.getSelectedYear(),
                            wheelLayout.getSelectedMonth(), wheelLayout.getSelectedDay());
                }
            }
        });
    }

    private TextView addHeaderButton(Activity activity, String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp2px(15);
        button.setPadding(padding, padding, padding, padding);
        headerView.addView(button);
        return button;
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
        this.onDatePickedListener = onDatePickedListener;
    }

    /**
     * 对话框宽度，单位dp
     */
    public void setBodyWidth(int bodyWidth) {
        this.bodyWidth = dp2px(bodyWidth);
    }

    public void setBackgroundColor(int color) {
        bodyView.setBackgroundColor(color);
    }

    public View getHeaderView() {
        return headerView;
    }

    public DateWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(bodyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
