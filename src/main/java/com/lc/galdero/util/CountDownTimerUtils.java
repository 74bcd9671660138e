/*
 * Drives a countdown button from an Android CountDownTimer. Each tick disables clicks and shows
 * the whole seconds left in a colored span over a pressed background. When the timer finishes, the
 * view gets its retry text, becomes clickable again and gets its normal background back.
 */
package com.lc.galdero.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lc.galdero.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Integer division drops the fraction, so 59500 ms left shows as "59秒".
        mTextView.setText(millisUntilFinished / 1000 + "秒");  //设置倒计时时间

        //设置倒计时中的背景
        mTextView.setBackgroundResource(R.drawable.shape_verify_btn_press);
        // The text just set is read back so that the color span can cover its full length.
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取按钮上的文字
        ForegroundColorSpan innerColor = new ForegroundColorSpan(Color.parseColor("#3ed6b3"));
        spannableString.setSpan(innerColor, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);//重新获得点击
        //还原背景色
        mTextView.setBackgroundResource(R.drawable.shape_verify_btn_normal);
    }
}
