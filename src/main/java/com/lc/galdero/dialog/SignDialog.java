/*
 * Shows a full-screen result popup after a sign-in streak, in one of two layouts chosen by the
 * "isInterrupt" argument. For an unbroken streak, onCreateView reads the day count and two weights
 * and hands them to initSignDay. That method fills the daily tip, the streak title and the reward
 * note, and on day 3 and from day 7 it adds a clickable reward image. Actions leave the dialog as
 * sticky EventBus events for service, coupons and the cart, which a subscriber registering later
 * still receives, or as a start of Sign7Activity in rule mode.
 */
package com.lc.galdero.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lc.galdero.R;
import com.lc.galdero.activity.Sign7Activity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.eventbus.MessageOpenKefu;
import com.lc.galdero.eventbus.MessageOpenQuan;
import com.lc.galdero.eventbus.MessageOpenShopCar;

import org.greenrobot.eventbus.EventBus;

/**
 * 连续签到n天提示弹窗
 */

public class SignDialog extends DialogFragment {
    TextView tvSignTitle1, tvSignTitle2, tvSignTitle3, tvSignNote, tvKefu, tvKefu2, tvRule1, tvRule2, tvCurrentWeight, tvLoseWeight, tv12, tv13;
    ImageView imgClsoe, imgQuan;
    FrameLayout flNuNormal;
    LinearLayout llNormal;
    /**
     * Streak day from the "num" argument. It stays 0 in the interrupted layout, and the service
     * links send whatever it holds when clicked.
     */
    int signDay = 0;
    boolean isInterrupt = false;
    double curWeight = 0.0d;
    /**
     * Weight change as displayed, after onCreateView has flipped its sign.
     */
    double loseWeight = 0.0d;


    WebView webView;

    String url = "";
    String mUrl = "";
    String strNum = "";
    boolean isLook = false;

    public RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.dialog_loading_img)
            .error(R.mipmap.dialog_loading_img)
            .fallback(R.mipmap.dialog_loading_img);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen, title-less style has to be set in onCreate, before the dialog exists.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sign, container, false);
        initView(view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Any exception while reading arguments or filling views is caught and dropped, so the
            // view is still returned with whatever visibility had been set so far.
            try {
                isInterrupt = bundle.getBoolean("isInterrupt");
                // An interrupted streak shows only the flNuNormal layout and reads no day or
                // weights.
                if (isInterrupt) {
                    llNormal.setVisibility(View.GONE);
                    flNuNormal.setVisibility(View.VISIBLE);
                } else {
                    llNormal.setVisibility(View.VISIBLE);
                    flNuNormal.setVisibility(View.GONE);
                    signDay = bundle.getInt("num");
                    curWeight = bundle.getDouble("curWeight");
                    loseWeight = bundle.getDouble("loseWeight");
                    // The sign is inverted for display: -1.5 becomes 1.5 and 2.0 becomes -2.0.
                    // Zero takes the else branch and becomes -0.0, which prints as "-0.0".
                    if (loseWeight < 0) {
                        loseWeight = Math.abs(loseWeight);
                    } else {
                        loseWeight *= -1;
                    }
                    initSignDay(signDay, curWeight, loseWeight);
                }
            } catch (Exception e) {

            }

        }

        return view;
    }

    private void initView(View view) {
        imgQuan = view.findViewById(R.id.img_mai_quan);
        imgClsoe = view.findViewById(R.id.img_close_sign);
        // Close only dismisses; no listener is called.
        imgClsoe.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // Default reward image. initSignDay hides it for any day of 0 or more and shows it again
        // only on day 3 and from day 7.
        imgQuan.setImageResource(R.mipmap.sign_good_reward);
        tvRule1 = view.findViewById(R.id.tv_sign_rule1);
        tvRule2 = view.findViewById(R.id.tv_sign_rule2);
        tvKefu = view.findViewById(R.id.tv_sign_kefu);
        tvKefu2 = view.findViewById(R.id.tv_sign_kefu2);
        llNormal = view.findViewById(R.id.ll_sign_normal);
        flNuNormal = view.findViewById(R.id.fl_sign_unNormal);
        tvSignNote = view.findViewById(R.id.tv_sing_note);
        tvSignTitle1 = view.findViewById(R.id.tv_sign_title1);
        tvSignTitle2 = view.findViewById(R.id.tv_sign_title2);
        tvSignTitle3 = view.findViewById(R.id.tv_sign_title3);
        tvCurrentWeight = view.findViewById(R.id.tv_current_weight);
        tvLoseWeight = view.findViewById(R.id.tv_lose_weight);
        tv12 = view.findViewById(R.id.tv_12);
        tv13 = view.findViewById(R.id.tv_13);
        // Both service links post the same sticky MessageOpenKefu carrying signDay and leave the
        // dialog open.
        tvKefu.setOnClickListener(v -> {
            MessageOpenKefu messageOpenKefu = new MessageOpenKefu();
            messageOpenKefu.setDayNum(signDay);
            EventBus.getDefault().postSticky(messageOpenKefu);
        });
        tvKefu2.setOnClickListener(v -> {
            MessageOpenKefu messageOpenKefu = new MessageOpenKefu();
            messageOpenKefu.setDayNum(signDay);
            EventBus.getDefault().postSticky(messageOpenKefu);
        });
        // Both rule links open Sign7Activity with isRule set to true, without dismissing the
        // dialog.
        tvRule1.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getContext(), Sign7Activity.class);
                intent.putExtra("isRule", true);
                getContext().startActivity(intent);
            }
        });
        tvRule2.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getContext(), Sign7Activity.class);
                intent.putExtra("isRule", true);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Note HTML kept between calls; the last statement of initSignDay renders whatever it holds.
     */
    String strNote;

    /**
     * Writes to the views found in initView, so it must run after that. The caller passes
     * loseWeight with its sign already flipped.
     */
    public void initSignDay(int day, double currentWeight, double loseWeight) {
        // 初始化几个控件
        if (day >= 0) {
            imgQuan.setVisibility(View.GONE);
            // Weights print with Double's string form, so 60.5 shows as "60.5" and 60 as "60.0".
            tvCurrentWeight.setText(currentWeight + "");
            tvLoseWeight.setText(loseWeight + "");
            // Days 1 to 7 each get their own tip, while 0 and days above 7 leave tv12 and tv13
            // with their layout text.
            if (day == 1) {
                // 第一天
                tv12.setText("减肥必须知道的秘密");
                tv13.setText("如何快速的测试出你是否在燃烧脂肪嘛？");
            } else if (day == 2) {
                // 第二天
                tv12.setText("挑战一下");
                tv13.setText("24小时急速变瘦，你敢尝试嘛？？");
            } else if (day == 3) {
                // 第三天
                tv12.setText("肉+菜更有利于减肥");
                tv13.setText("吃肉居然瘦20斤，why？");
            } else if (day == 4) {
                // 第四天
                tv12.setText("玩个游戏");
                tv13.setText("24小时掉秤；已有10w多麦友成功变瘦了");
            } else if (day == 5) {
                // 第五天
                tv12.setText("麦吉实测");
                tv13.setText("14天使用麦吉的人能瘦体重的10%？");
            } else if (day == 6) {
                //第六天
                tv12.setText("人人都要知道");
                tv13.setText("喝水就变胖，90%是因为你没有喝对水");
            } else if (day == 7) {
                // 第七天
                tv12.setText("麦麦说");
                tv13.setText("90%使用麦吉的小伙伴成功瘦身，一起来吧");
            }
            // Reward tiers: days 0 to 2 point to the 3-day coupon, 3 awards it, 4 to 6 point to
            // the 7-day gift, and 7 and above award the gift. For example, day 5 shows "已连续打卡 5 天"
            // with the 7-day note.
            if (day < 3) {
                strNote = "连续打卡<font color = '#FFD583'>3</font>天可获得<font color = '#FFD583'>邮费减免券</font>";
                tvSignTitle1.setText("已连续打卡 ");
                tvSignTitle2.setText(day + "");
                tvSignTitle3.setText(" 天");
                tvSignNote.setText(Html.fromHtml(strNote));
            } else if (day == 3) {
                strNote = "奖励<font color = '#FFD583'>邮费减免券</font>已放入<font color = '#FFD583'>钱包-卡券</font>";
                tvSignTitle1.setText("恭喜，连续打卡 ");
                tvSignTitle2.setText(day + "");
                tvSignTitle3.setText(" 天");
                tvSignNote.setText(Html.fromHtml(strNote));
                // 兑换券
                imgQuan.setVisibility(View.VISIBLE);
                imgQuan.setImageResource(R.mipmap.sign_mail_quan);
                // The coupon image dismisses first, then posts a sticky MessageOpenQuan.
                imgQuan.setOnClickListener(v -> {
                    //打开钱包的卡券
                    dismissAllowingStateLoss();
                    MessageOpenQuan messageOpenQuan = new MessageOpenQuan();
                    EventBus.getDefault().postSticky(messageOpenQuan);
                });

            } else if (day < 7) {
                strNote = "连续打卡<font color = '#FFD583'>7</font>天可获得<font color = '#FFD583'>实物礼品一份</font>";
                tvSignTitle1.setText("已连续打卡 ");
                tvSignTitle2.setText(day + "");
                tvSignTitle3.setText(" 天");
                tvSignNote.setText(Html.fromHtml(strNote));
            } else {
                strNote = "<font color = '#FFD583'>麦吉定制奖品</font>，已放入购物车";
                tvSignTitle1.setText("恭喜您！完成 ");
                tvSignTitle2.setText(day + "");
                tvSignTitle3.setText(" 天打卡任务");
                imgQuan.setVisibility(View.VISIBLE);
                imgQuan.setImageResource(R.mipmap.sign_good_reward);
                // Dismisses first, then posts a sticky MessageOpenShopCar.
                imgQuan.setOnClickListener(v -> {
                    //打开购物车
                    dismissAllowingStateLoss();
                    MessageOpenShopCar messageOpenShopCar = new MessageOpenShopCar();
                    EventBus.getDefault().postSticky(messageOpenShopCar);
                });
            }
        }
        // Renders the note for every non-negative day, and is the only place the note for day 7
        // and above reaches the view. With a negative day it reuses whatever strNote held before.
        tvSignNote.setText(Html.fromHtml(strNote));

    }


    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes only callbacks and messages that were posted with this dialog as their
            // token.
            handler.removeCallbacksAndMessages(this);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Bound to the looper of the thread that creates the dialog.
     */
    Handler handler = new Handler();


    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    public interface OnOkListener {
        void onOkListener();
    }

    public interface OnCancelListener {
        void onCancelListener();
    }

    public OnOkListener onOkListener;
    public OnCancelListener onCancelListener;
}
