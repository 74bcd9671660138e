/*
 * Shows a full-screen guide popup that plays a Lottie robot animation, reveals a close button and
 * a data panel after a delay, and spreads a number from the "num" argument across six single-digit
 * text views. onActivityCreated sizes and dims the window once the dialog exists, and onCreateView
 * wires the buttons, starts the animation and fills the digits. The handler field carries the
 * delayed reveal, and onDestroy clears it so nothing queued runs after the fragment is gone.
 * Callers can register OnOkListener and OnCancelListener, and show commits with state loss
 * allowed.
 */
package com.lc.galdero.dialog;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lc.galdero.R;
import com.lc.galdero.util.AnimUtil;
import com.lc.galdero.util.ScreenUtil;

public class HuodongDialog extends DialogFragment {

    ImageView imageAdv, imageClose;
    TextView tvCancle, tvOk, tvJoin;
    WebView webView;
    TextView tv1, tv2, tv3, tv4, tv5, tv6;

    String url = "";
    String mUrl = "";
    String strNum = "";
    boolean isLook = false;

    /**
     * Glide options that cache all data on disk and use the same loading image as placeholder,
     * error image and null-model fallback.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.dialog_loading_img)
            .error(R.mipmap.dialog_loading_img)
            .fallback(R.mipmap.dialog_loading_img);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.dimAmount = 0.7f;
        getDialog().getWindow().setAttributes(windowParams);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_huodong, container, false);
        TextView tvNext = view.findViewById(R.id.tv_next);
        TextView tvClose = view.findViewById(R.id.tv_close);
        tv1 = view.findViewById(R.id.tv1_huodong);
        tv2 = view.findViewById(R.id.tv2_huodong);
        tv3 = view.findViewById(R.id.tv3_huodong);
        tv4 = view.findViewById(R.id.tv4_huodong);
        tv5 = view.findViewById(R.id.tv5_huodong);
        tv6 = view.findViewById(R.id.tv6_huodong);
        // Next reports to the OK listener but leaves the dialog open, so closing it is up to that
        // listener.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkListener != null) {
                    onOkListener.onOkListener();
                }
            }
        });
        // Close notifies the cancel listener first, then dismisses with state loss allowed so it
        // does not throw if the host has already saved its state.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onCancelListener();
                }
                dismissAllowingStateLoss();
            }
        });
        LinearLayout llData = view.findViewById(R.id.ll_data_guide);
        LottieAnimationView robotView = view.findViewById(R.id.iv_robot_icon);
        //启用软件渲染
        robotView.setRenderMode(RenderMode.SOFTWARE);
        //加载资源
        robotView.setComposition(LottieComposition.Factory.fromFileSync(getContext(), "guide_animation.json"));
        //设置加载图片的文件夹
        robotView.setImageAssetsFolder("images/");
        //开始播放
        robotView.playAnimation();
        // Plays at 1.25 times normal speed.
        robotView.setSpeed(1.25f);
        //播放状态的监听
        robotView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.e("startTime1", "onAnimationStart: " + System.currentTimeMillis());
                // The reveal is posted on handler 1200 ms after the animation starts. It makes the
                // close button visible and shows the data panel through AnimUtil's show animation,
                // passing 800. If the fragment is destroyed before then, onDestroy removes this
                // runnable.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvClose.setVisibility(View.VISIBLE);
                        AnimUtil.getInstance().setShowAnimation(llData, 800);
                        llData.setVisibility(View.VISIBLE);
                    }
                }, 1200);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //播放完成
                Log.e("endTime1", "onAnimationStart: " + System.currentTimeMillis());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //播放被取消了
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //重复播放
            }
        });
        // Without arguments, the digit views keep their layout text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            //把数字按位拆分到六个控件上，不足六位时隐藏第一位
            strNum = bundle.getString("num");
            if (!TextUtils.isEmpty(strNum)) {
                // Six or more characters show tv1, and fewer hide it, though its digit is still
                // computed. For example, "12345" hides tv1 (0) and puts 1, 2, 3, 4, 5 in tv2 to
                // tv6.
                if (strNum.length() < 6) {
                    tv1.setVisibility(View.GONE);
                } else {
                    tv1.setVisibility(View.VISIBLE);
                }
                // parseInt throws NumberFormatException for non-digit text, and nothing here
                // catches it. Each view gets one decimal place: for 654321, 654321 / 100000 = 6,
                // 654321 % 100000 / 10000 = 5, down to 654321 % 10 = 1. Seven or more digits put
                // everything above the fifth place into tv1, so 1234567 gives tv1 "12". Short
                // numbers fill the leading views with zeros, so "321" gives 0, 0, 3, 2, 1 in tv2
                // to tv6.
                int sizeNum = Integer.parseInt(strNum);
                tv1.setText("" + sizeNum / 100000);
                tv2.setText("" + sizeNum % 100000 / 10000);
                tv3.setText("" + sizeNum % 10000 / 1000);
                tv4.setText("" + sizeNum % 1000 / 100);
                tv5.setText("" + sizeNum % 100 / 10);
                tv6.setText("" + sizeNum % 10);
            }
        }
        return view;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the dialog.
     */
    Handler handler = new Handler();


    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    /**
     * Callback fired by the Next button.
     */
    public interface OnOkListener {
        void onOkListener();
    }

    /**
     * Callback fired by the Close button, before the dialog dismisses.
     */
    public interface OnCancelListener {
        void onCancelListener();
    }

    public OnOkListener onOkListener;
    public OnCancelListener onCancelListener;
}
