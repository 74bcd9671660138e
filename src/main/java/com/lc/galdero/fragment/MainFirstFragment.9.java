package com.lc.galdero.fragment;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.lc.galdero.R;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.guide.NewbieGuide;
import com.lc.galdero.guide.core.Builder;
import com.lc.galdero.guide.core.Controller;
import com.lc.galdero.guide.listener.OnGuideChangedListener;
import com.lc.galdero.guide.listener.OnPageChangedListener;
import com.lc.galdero.guide.model.GuidePage;
import com.lc.galdero.guide.model.HighLight;
import com.lc.galdero.guide.model.HighlightOptions;
import com.lc.galdero.guide.util.ScreenUtils;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.sobot.SobotUtils;
import com.lc.galdero.util.AnimUtil;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

public class MainFirstFragment extends BaseFragment  {

    public static UserInfoResData userInfoData;
    private Button btn_first_record_weight;
    private GuidePage page_animation = null;
    private GuidePage page_recordWeight = null;
    private GuidePage page_4_function = null;
    private GuidePage page_galderoKnowledge = null;
    private GuidePage page_dietRecord = null;
    private GuidePage page_materialQuery = null;
    private GuidePage page_galderoCookbook = null;
    private GuidePage page_kefu = null;
    private ImageButton ib_first_kefu_enter;
    private LinearLayout ll_first_kefu;
    private RelativeLayout rl_first_function_menu_parent;
    private LimpidScrollView lsv_first_slide;

    private Button btn_first_open_galdero;
    private LinearLayout llWeight;

    /**
     * Builds the first-run onboarding masks (weight record, function menu, customer service)
     * and shows them as one guide sequence.
     */
    private void showMask2() {

        // The scroll is reset before the first page is measured, because every hold view is sized
        // from window positions taken at the current scroll.
        lsv_first_slide.scrollTo(0, 0);
        // The record-weight button must be visible, since the first page's hold view reads its
        // location and height, and a GONE view has no layout.
        btn_first_record_weight.setVisibility(View.VISIBLE);
        btn_first_open_galdero.setVisibility(View.GONE);

        HighlightOptions weightOptions = new HighlightOptions.Builder()
                //重写绘制，这个监听类似的监听可以在NewbieGuide中找到，这里直接快捷写了
                .setOnHighlightDrewListener((canvas, rectF) -> {
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    // 效果为空心，我就简单把它弄成圆角矩形啦
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(45);
                    paint.setDither(true);

                    // 新版的才有了
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // This drawRoundRect overload with float bounds needs API 21, so nothing
                        // extra is drawn on older versions. The 45px stroke is centred 21px
                        // outside the rect, so it spans from 1.5px inside to 43.5px outside.
                        canvas.drawRoundRect(rectF.left - 21, rectF.top - 21, rectF.right + 21, rectF.bottom + 21,
                                DensityUtils.dp2px(getActivity(),21), DensityUtils.dp2px(getActivity(),21),
                                paint);
                    }
                }).build();

        HighlightOptions functionOptions = new HighlightOptions.Builder()
                //重写绘制，这个监听类似的监听可以在NewbieGuide中找到，这里直接快捷写了
                .setOnHighlightDrewListener((canvas, rectF) -> {
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(0);
                    paint.setPathEffect(new DashPathEffect(new float[] { 5, 5}, 0));
                    // 外边缘-效果为虚边
                    // 此处不额外绘制
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    }
                }).build();

        HighlightOptions kefuOptions = new HighlightOptions.Builder()
                //重写绘制，这个监听类似的监听可以在NewbieGuide中找到，这里直接快捷写了
                .setOnHighlightDrewListener((canvas, rectF) -> {
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(2);
                    // A thin 2px ring with radius r + 30. For a 120px-wide button, r = 60 and the
                    // ring is drawn at 90.
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2f + 30, paint);

                    Paint paint2 = new Paint();
                    paint2.setColor(getResources().getColor(R.color.white_alph_50));
                    paint2.setStyle(Paint.Style.STROKE);
                    paint2.setAntiAlias(true);
                    paint2.setStrokeWidth(32);
                    // A translucent 32px band centred at r + 15, covering r - 1 to r + 31. The
                    // thin ring sits on its outer edge.
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2f + 15, paint2);
                })
                .build();

        page_animation = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .setLayoutRes(R.layout.page_mask_animation)//自定义的页面
                .setOnLayoutInflatedListener((view, controller) -> {
                    TextView tv_next = view.findViewById(R.id.tv_next);
                    TextView tv_close = view.findViewById(R.id.tv_close);
                    tv_next.setOnClickListener(v -> {
                        controller.showPage(controller.getCurrent() + 1);
                    });
                    tv_close.setOnClickListener(v -> {
                        controller.remove();
                    });
                    LinearLayout llData = view.findViewById(R.id.ll_data_guide);
                    LottieAnimationView animationView = view.findViewById(R.id.iv_robot_icon);
                    animationView.setRenderMode(RenderMode.SOFTWARE);
                    animationView.setAnimation("guide_animation.json");
                    animationView.setImageAssetsFolder("images/");
                    animationView.playAnimation();
                    animationView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The no-argument Handler posts to the looper of the thread that runs
                            // onAnimationStart. After 1400ms, the data panel fades in over 1000ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AnimUtil.getInstance().setShowAnimation(llData, 1000);
                                    llData.setVisibility(View.VISIBLE);

                                }
                            }, 1400);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                });

        page_recordWeight = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(llWeight,
                        HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 21), 0,
                        weightOptions)
                .setLayoutRes(R.layout.page_mask_record_weight)//自定义的页面
                .setOnLayoutInflatedListener((view, controller) -> {
                    View holdView = view.findViewById(R.id.view_mask_record_weight_hold);
                    int[] viewPosition = new int[2];
                    btn_first_record_weight.getLocationInWindow(viewPosition);
                    Log.i("viewPosition", "getLocationInWindow:" + viewPosition[0] + "," + viewPosition[1]);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holdView.getLayoutParams();

                    // The height sets where the text below the highlight begins: the button's
                    // window Y plus its height, less the status bar, plus 42dp. For example, Y
                    // 900, height 150, status bar 72 and 42dp = 126 px at density 3 give 1104.
                    param.height = viewPosition[1] + btn_first_record_weight.getHeight()
                            - ScreenUtils.getStatusBarHeight(getActivity()) + DensityUtils.dp2px(getActivity(), 42);
                    holdView.setLayoutParams(param);
                    TextView tv_content_weight = view.findViewById(R.id.tv_content_weight);
                    tv_content_weight.setText(Html.fromHtml("嗨，看这里喽~<br>数万和你一样的小可爱每天在这里记录<br>体重；其中 " +
                            "<font color = '#FF7700'>超过80%</font> 的人会快速瘦身"));

                    view.findViewById(R.id.btn_mask_record_weight_jump).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.remove();
                        }
                    });
                    view.findViewById(R.id.btn_mask_record_weight_next).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ll_first_kefu.setVisibility(View.GONE);
                            // The scroll must happen before showPage, so the next page's highlight
                            // and hold view are measured at the menu's new spot, 150dp below the
                            // top of the scroll.
                            lsv_first_slide.scrollTo(0, rl_first_function_menu_parent.getTop() - DensityUtils.dp2px(getActivity(), 150));
                            controller.showPage(controller.getCurrent() + 1);
                        }
                    });
                });

        page_4_function = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(rl_first_function_menu_parent,
                        HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 21), 0,
                        functionOptions)
                .setLayoutRes(R.layout.page_mask_4_function)//自定义的页面
                .setOnLayoutInflatedListener((view, controller) -> {
                    View holdView = view.findViewById(R.id.view_mask_4_function);
                    int[] viewPosition = new int[2];
                    rl_first_function_menu_parent.getLocationInWindow(viewPosition);
                    Log.i("viewPosition", "getLocationInWindow:" + viewPosition[0] + "," + viewPosition[1]);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holdView.getLayoutParams();

                    // The hold view is sized from the menu's window Y plus 100dp. The status bar
                    // is not subtracted here.
                    param.height = viewPosition[1] + DensityUtils.dp2px(getActivity(), 100);
                    holdView.setLayoutParams(param);
                    TextView tv_content_function = view.findViewById(R.id.tv_content_function);
                    tv_content_function.setText(Html.fromHtml("小麦跟你说哦，看这块的知识就能帮<br>你瘦喽! " +
                            "<font color = '#FF7700'>想更快的瘦身嘛？</font> 快来~"));

                    view.findViewById(R.id.btn_mask_video_jump).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.remove();
                        }
                    });
                    view.findViewById(R.id.btn_mask_4_function_next).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If none of these four pages exist, the customer-service page comes
                            // next with the scroll back at the top. Otherwise the scroll is placed
                            // by the button's position.
                            if (page_galderoKnowledge == null && page_dietRecord == null && page_materialQuery == null && page_galderoCookbook == null) {

                                lsv_first_slide.scrollTo(0, 0);
                                ll_first_kefu.setVisibility(View.VISIBLE);
                            } else {
                                ll_first_kefu.setVisibility(View.VISIBLE);
                                // Scrolls so that the bottom of the customer-service button sits
                                // 160dp (40dp + 120dp) above the screen height. For example, top
                                // 2000, screen 1920, 40dp = 120, 120dp = 360 and height 150 give
                                // scrollY 710.
                                lsv_first_slide.scrollTo(0, ib_first_kefu_enter.getTop() - ScreenUtil.getScreenHeight(getActivity()) + DensityUtils.dp2px(getActivity(), 40)
                                        + DensityUtils.dp2px(getActivity(), 120) + ib_first_kefu_enter.getHeight());

                            }

                            controller.showPage(controller.getCurrent() + 1);
                        }
                    });
                });


        page_kefu = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(ib_first_kefu_enter,
                        HighLight.Shape.CIRCLE, kefuOptions)
                .setLayoutRes(R.layout.page_mask_kefu)//自定义的页面

                .setOnLayoutInflatedListener((view, controller) -> {
                    View holdView = view.findViewById(R.id.view_mask_kefu_hold);
                    int[] viewPosition = new int[2];
                    ib_first_kefu_enter.getLocationInWindow(viewPosition);
                    Log.i("viewPosition", "getLocationInWindow:" + viewPosition[0] + "," + viewPosition[1]);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holdView.getLayoutParams();

                    // The height places the text above the customer-service button: window Y less
                    // 150dp, less the status bar, less the button height, less 12dp. The result
                    // must stay positive, because -1 and -2 are read as MATCH_PARENT and
                    // WRAP_CONTENT.
                    param.height = viewPosition[1] - DensityUtils.dp2px(getActivity(), 150) - ScreenUtils.getStatusBarHeight(getActivity())
                            - ib_first_kefu_enter.getHeight() - DensityUtils.dp2px(getActivity(), 12);
                    holdView.setLayoutParams(param);
                    TextView tv_content_kefu = view.findViewById(R.id.tv_content_kefu);
                    tv_content_kefu.setText(Html.fromHtml("哈哈，<br>更快瘦身，我们的 <font color = '#FF7700'>客服专家</font> 和您相会，<br>快速免费减肥，我们在等你喽~"));

                    view.findViewById(R.id.btn_mask_kefu_jump).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.remove();
                        }
                    });
                    view.findViewById(R.id.btn_mask_kefu_finish).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.remove();
                            // The guide is removed before the null check, so the mask closes even
                            // when user info has not loaded yet. In that case only a toast is
                            // shown.
                            if (userInfoData == null) {
                                ToastUtils.showShort(getActivity(), "请稍候");
                                return;
                            }
                            SobotUtils.startSobot(getActivity(), userInfoData);

                        }
                    });
                });

        final Builder guideBuilder = NewbieGuide.with(this)
                .setLabel("firstMask")
                .anchor(getActivity().getWindow().getDecorView())
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);
                        // The flag is written only here, so a guide left part-way with no removal
                        // does not record it.
                        SPInit.setIsShowMaskFirst(true, getActivity());
                        lsv_first_slide.scrollTo(0, 0);
                        ll_first_kefu.setVisibility(View.VISIBLE);
                        getUserStageDialog();
                        initWeightData();
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                    }
                })
                .alwaysShow(true);

        // The order of these pages must match the next handlers. Each handler shows getCurrent() +
        // 1 after setting the scroll the following page is measured against.
        guideBuilder.addGuidePage(page_recordWeight);
        guideBuilder.addGuidePage(page_4_function);
        guideBuilder.addGuidePage(page_kefu);

        // Posting with a 0 delay defers show() to a later message, so the layout from scrollTo and
        // the visibility changes above can settle before positions are read.
        showMaskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                guideBuilder.show();
            }
        }, 0);
    }
}
