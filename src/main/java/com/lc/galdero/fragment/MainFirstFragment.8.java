package com.lc.galdero.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.lc.galdero.R;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.guide.NewbieGuide;
import com.lc.galdero.guide.core.Builder;
import com.lc.galdero.guide.core.Controller;
import com.lc.galdero.guide.listener.OnGuideChangedListener;
import com.lc.galdero.guide.listener.OnHighlightDrewListener;
import com.lc.galdero.guide.listener.OnLayoutInflatedListener;
import com.lc.galdero.guide.listener.OnPageChangedListener;
import com.lc.galdero.guide.model.GuidePage;
import com.lc.galdero.guide.model.HighLight;
import com.lc.galdero.guide.model.HighlightOptions;
import com.lc.galdero.guide.util.ScreenUtils;
import com.lc.galdero.net.netbean.common.FunctionMenuResDto;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;
import com.galdero.common.sp.SPInit;
import java.util.List;

/**
 * Home fragment that can lay a step-by-step newbie guide over its views. The number of pages
 * depends on functionList.
 */
public class MainFirstFragment extends BaseFragment {
    private ImageButton ib_first_kefu_enter;
    private CardView cv_first_video;
    private Button btn_first_record_weight, btn_first_open_galdero;
    private LimpidScrollView lsv_first_slide;//可以滑动的layout
    private LinearLayout ll_first_kefu;
    private RelativeLayout rl_first_function_menu_parent;
    private RecyclerView rv_first_function_menu;

    /**
     * Each optional page stays null when its menu item is absent. The next handlers test these
     * fields to find which page comes next.
     */
    private GuidePage page_recordWeight = null;
    private GuidePage page_video = null;
    private GuidePage page_galderoKnowledge = null;
    private GuidePage page_dietRecord = null;
    private GuidePage page_materialQuery = null;
    private GuidePage page_galderoCookbook = null;
    private GuidePage page_kefu = null;

    /**
     * Items 0 to 3 decide the optional guide pages by their skip value. Each page highlights the
     * menu child at the same index.
     */
    private List<FunctionMenuResDto.HomeClassify> functionList;

    /**
     * 显示新手引导mask
     */
    private void showMask() {
        //恢复滚动位置
        lsv_first_slide.scrollTo(0, 0);
        // The list is scrolled to the top and the record-weight button is shown instead of the
        // open button first. This makes the first highlight, and the window positions read in the
        // inflation callbacks, match the layout each page expects.
        btn_first_record_weight.setVisibility(View.VISIBLE);
        btn_first_open_galdero.setVisibility(View.GONE);

        //用来画虚线框的
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2);
                        // Dashes are 5 px on, 5 px off, starting at phase 0; the stroke is 2 px
                        // wide.
                        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                        paint.setPathEffect(effects);
                        // drawRoundRect with separate float edges exists only from API 21. On
                        // older devices this page shows the cutout with no dashed outline.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The outline sits 5 px outside the highlight on each side, with 19dp
                            // corners, so it clears the 14dp rounded cutout.
                            canvas.drawRoundRect(rectF.left - 5, rectF.top - 5,
                                    rectF.right + 5, rectF.bottom + 5,
                                    DensityUtils.dp2px(getActivity(),19), DensityUtils.dp2px(getActivity(),19), paint);
                        }
                    }
                }).build();

        //用来画虚线框的
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2);
                        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                        paint.setPathEffect(effects);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Drawn on the highlight's own edges with 10dp corners, matching the
                            // 10dp round radius given for the video card.
                            canvas.drawRoundRect(rectF.left, rectF.top,
                                    rectF.right, rectF.bottom,
                                    DensityUtils.dp2px(getActivity(),10), DensityUtils.dp2px(getActivity(),10), paint);
                        }
                    }
                }).build();

        //用来画虚线框的
        HighlightOptions options2 = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2);
                        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                        paint.setPathEffect(effects);
                        // Radius is half the width plus 10 px, so a non-square target gets a
                        // circle sized by its width alone.
                        canvas.drawCircle(rectF.centerX(),rectF.centerY(), rectF.width()/2 + 10, paint);
                    }
                }).build();

        //用来画虚线框的
        HighlightOptions options3 = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2);
                        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                        paint.setPathEffect(effects);
                        // Same circle as the function pages, used for the customer entry button.
                        canvas.drawCircle(rectF.centerX(),rectF.centerY(), rectF.width()/2 + 10, paint);
                    }
                }).build();

        page_recordWeight = GuidePage.newInstance()
                        .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                        .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                        .addHighLightWithOptions(btn_first_record_weight, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 14), 0, options)//虚线框
                        .setLayoutRes(R.layout.page_mask_record_weight)//layout布局
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(final View view, final Controller controller) {
                                //先调整弱点位置
                                final View view_mask_hold = view.findViewById(R.id.view_mask_record_weight_hold);
                                int[] location = new int[2];
                                btn_first_record_weight.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                                Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                                // Example: button top at 600 px in the window, height 120 px,
                                // status bar 60 px, density 3 so 12dp is 36 px. That gives 600 +
                                // 120 - 60 + 36 = 696 px of spacer, putting the tip just below the
                                // button.
                                linearParams.height = location[1] + btn_first_record_weight.getHeight() - ScreenUtils.getStatusBarHeight(getActivity())
                                        + DensityUtils.dp2px(getActivity(),12);//view的高 = Y轴绝对坐标 + 弱点的高 - 顶部状态栏高度 + 弱点的marginBottom
                                view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                                //跳过mask
                                Button btn_mask_record_weight_jump = view.findViewById(R.id.btn_mask_record_weight_jump);
                                btn_mask_record_weight_jump.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                    }
                                });

                                //查看下一个
                                Button btn_mask_record_weight_next = view.findViewById(R.id.btn_mask_record_weight_next);
                                btn_mask_record_weight_next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The customer entry stays hidden from the second page
                                        // until the page before page_kefu. It is shown again on
                                        // removal, so skipping early still restores it.
                                        ll_first_kefu.setVisibility(View.GONE);
                                        // Scrolls so the card's bottom plus 130dp sits at the
                                        // bottom edge of the screen: scrollY = top + height + 40dp
                                        // + 90dp - screen height. Example at density 3 with top
                                        // 1500, height 600 and a 2000 px screen: 1500 + 600 + 390
                                        // - 2000 = 490.
                                        lsv_first_slide.scrollTo(0,cv_first_video.getTop() + DensityUtils.dp2px(getActivity(),40)
                                                - ScreenUtil.getScreenHeight(getActivity()) + cv_first_video.getHeight() + DensityUtils.dp2px(getActivity(),90));//滑动至视频界面
                                        controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                                    }
                                });
                            }
                        });

        page_video = GuidePage.newInstance()
                .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                .addHighLightWithOptions(cv_first_video, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 10),0,options1)//虚线框
                .setLayoutRes(R.layout.page_mask_video)//layout布局
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(final View view, final Controller controller) {
                        //先调整弱点位置
                        final View view_mask_hold = view.findViewById(R.id.view_mask_video_hold);
                        int[] location = new int[2];
                        cv_first_video.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                        Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                        // The spacer ends 150dp plus 12dp above the card, less the status bar, so
                        // the tip sits above the card. Example at density 3, card at 900 px, 60 px
                        // status bar: 900 - 450 - 60 - 36 = 354 px. The position is read after the
                        // scroll done by the previous page's next button.
                        linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),12);
                        view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                        //跳过mask
                        Button btn_mask_video_jump = view.findViewById(R.id.btn_mask_video_jump);
                        btn_mask_video_jump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.remove();
                            }
                        });

                        //查看下一个
                        Button btn_mask_video_next = view.findViewById(R.id.btn_mask_video_next);
                        btn_mask_video_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If none of the four function pages exists, the next page is
                                // page_kefu. The list then goes back to the top, and the customer
                                // entry hidden on the first page is shown again so its highlight
                                // can be drawn. Otherwise the list scrolls so the function menu is
                                // on screen for the next page.
                                if (page_galderoKnowledge == null && page_dietRecord == null && page_materialQuery == null && page_galderoCookbook == null) {
                                    lsv_first_slide.scrollTo(0,0);
                                    ll_first_kefu.setVisibility(View.VISIBLE);
                                } else {
                                    // Same rule for the menu with 160dp extra: top + height + 40dp
                                    // + 120dp - screen height. The function pages' handlers use
                                    // the same sum, so the menu stays in the same place across
                                    // those pages.
                                    lsv_first_slide.scrollTo(0, rl_first_function_menu_parent.getTop() - ScreenUtil.getScreenHeight(getActivity())
                                            + DensityUtils.dp2px(getActivity(), 40) + DensityUtils.dp2px(getActivity(), 120) + rl_first_function_menu_parent.getHeight());//滑动至功能菜单
                                }
                                controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                            }
                        });
                    }
                });

        //卖姬知识库
        if (functionList != null && functionList.size() >= 1 && "webUrl".equals(functionList.get(0).getSkip())) {
            page_galderoKnowledge = GuidePage.newInstance()
                    .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                    .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                    .addHighLightWithOptions(rv_first_function_menu.getChildAt(0).findViewById(R.id.iv_item_first_function_image),
                            HighLight.Shape.CIRCLE, options2)//虚线框
                    .setLayoutRes(R.layout.page_mask_galdero_knowledge)//layout布局
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(final View view, final Controller controller) {
                            //先调整弱点位置
                            final View view_mask_hold = view.findViewById(R.id.view_mask_galdero_knowledge_hold);
                            int[] location = new int[2];
                            rv_first_function_menu.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                            Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                            // Same as the video page but with a 6dp gap. It is measured from the
                            // top of the whole menu, not the highlighted item, so all four
                            // function pages place their tip at the same height.
                            linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),6);
                            view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                            //跳过mask
                            Button btn_mask_galdero_knowledge_jump = view.findViewById(R.id.btn_mask_galdero_knowledge_jump);
                            btn_mask_galdero_knowledge_jump.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    controller.remove();
                                }
                            });

                            //查看下一个
                            Button btn_mask_galdero_knowledge_next = view.findViewById(R.id.btn_mask_galdero_knowledge_next);
                            btn_mask_galdero_knowledge_next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same rule as the video page: with no later function page,
                                    // page_kefu comes next, so scroll to top and show the customer
                                    // entry.
                                    if (page_dietRecord == null && page_materialQuery == null && page_galderoCookbook == null) {
                                        lsv_first_slide.scrollTo(0,0);
                                        ll_first_kefu.setVisibility(View.VISIBLE);
                                    } else {
                                        lsv_first_slide.scrollTo(0, rl_first_function_menu_parent.getTop() + DensityUtils.dp2px(getActivity(), 40)
                                                - ScreenUtil.getScreenHeight(getActivity()) + rl_first_function_menu_parent.getHeight() + DensityUtils.dp2px(getActivity(), 120));
                                    }
                                    controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                                }
                            });
                        }
                    });
        }

        //饮食记录
        if (functionList != null && functionList.size() >= 2 && "record".equals(functionList.get(1).getSkip())) {
            page_dietRecord = GuidePage.newInstance()
                    .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                    .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                    .addHighLightWithOptions(rv_first_function_menu.getChildAt(1).findViewById(R.id.iv_item_first_function_image), HighLight.Shape.CIRCLE, options2)//虚线框
                    .setLayoutRes(R.layout.page_mask_diet_record)//layout布局
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(final View view, final Controller controller) {
                            //先调整弱点位置
                            final View view_mask_hold = view.findViewById(R.id.view_mask_diet_record_hold);
                            int[] location = new int[2];
                            rv_first_function_menu.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                            Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                            linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),6);
                            view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                            //跳过mask
                            Button btn_mask_diet_record_jump = view.findViewById(R.id.btn_mask_diet_record_jump);
                            btn_mask_diet_record_jump.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    controller.remove();
                                }
                            });

                            //查看下一个
                            Button btn_mask_diet_record_next = view.findViewById(R.id.btn_mask_diet_record_next);
                            btn_mask_diet_record_next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same rule: only the two remaining function pages are
                                    // checked, since the earlier ones are already behind.
                                    if (page_materialQuery == null && page_galderoCookbook == null) {
                                        lsv_first_slide.scrollTo(0,0);
                                        ll_first_kefu.setVisibility(View.VISIBLE);
                                    } else {
                                        lsv_first_slide.scrollTo(0, rl_first_function_menu_parent.getTop() + DensityUtils.dp2px(getActivity(), 40)
                                                - ScreenUtil.getScreenHeight(getActivity()) + rl_first_function_menu_parent.getHeight() + DensityUtils.dp2px(getActivity(), 120));
                                    }
                                    controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                                }
                            });
                        }
                    });
        }

        //素材查询
        if (functionList != null && functionList.size() >= 3 && "foodSearch".equals(functionList.get(2).getSkip())) {
            page_materialQuery = GuidePage.newInstance()
                    .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                    .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                    .addHighLightWithOptions(rv_first_function_menu.getChildAt(2).findViewById(R.id.iv_item_first_function_image), HighLight.Shape.CIRCLE, options2)//虚线框
                    .setLayoutRes(R.layout.page_mask_material_query)//layout布局
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(final View view, final Controller controller) {
                            //先调整弱点位置
                            final View view_mask_hold = view.findViewById(R.id.view_mask_material_query_hold);
                            int[] location = new int[2];
                            rv_first_function_menu.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                            Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                            linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),6);
                            view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                            //跳过mask
                            Button btn_mask_material_query_jump = view.findViewById(R.id.btn_mask_material_query_jump);
                            btn_mask_material_query_jump.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    controller.remove();
                                }
                            });

                            //查看下一个
                            Button btn_mask_material_query_next = view.findViewById(R.id.btn_mask_material_query_next);
                            btn_mask_material_query_next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the cookbook page can still follow here; otherwise
                                    // page_kefu is next.
                                    if (page_galderoCookbook == null) {
                                        lsv_first_slide.scrollTo(0,0);
                                        ll_first_kefu.setVisibility(View.VISIBLE);
                                    } else {
                                        lsv_first_slide.scrollTo(0, rl_first_function_menu_parent.getTop() + DensityUtils.dp2px(getActivity(), 40)
                                                - ScreenUtil.getScreenHeight(getActivity()) + rl_first_function_menu_parent.getHeight() + DensityUtils.dp2px(getActivity(), 120));
                                    }
                                    controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                                }
                            });
                        }
                    });
        }

        //卖姬菜谱
        if (functionList != null && functionList.size() >= 4 && "recipeRec".equals(functionList.get(3).getSkip())) {
            page_galderoCookbook = GuidePage.newInstance()
                    .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                    .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                    .addHighLightWithOptions(rv_first_function_menu.getChildAt(3).findViewById(R.id.iv_item_first_function_image), HighLight.Shape.CIRCLE, options2)//虚线框
                    .setLayoutRes(R.layout.page_mask_galdero_cookbook)//layout布局
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(final View view, final Controller controller) {
                            //先调整弱点位置
                            final View view_mask_hold = view.findViewById(R.id.view_mask_galdero_cookbook_hold);
                            int[] location = new int[2];
                            rv_first_function_menu.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                            Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                            linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),6);
                            view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                            //跳过mask
                            Button btn_mask_galdero_cookbook_jump = view.findViewById(R.id.btn_mask_galdero_cookbook_jump);
                            btn_mask_galdero_cookbook_jump.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    controller.remove();
                                }
                            });

                            //查看下一个
                            Button btn_mask_galdero_cookbook_next = view.findViewById(R.id.btn_mask_galdero_cookbook_next);
                            btn_mask_galdero_cookbook_next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The cookbook page is always the last optional page, so its
                                    // next page is always page_kefu and no null check is needed.
                                    lsv_first_slide.scrollTo(0,0);
                                    ll_first_kefu.setVisibility(View.VISIBLE);
                                    controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                                }
                            });
                        }
                    });
        }

        page_kefu = GuidePage.newInstance()
                .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                .addHighLightWithOptions(ib_first_kefu_enter, HighLight.Shape.CIRCLE, options3)//虚线框
                .setLayoutRes(R.layout.page_mask_kefu)//layout布局
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(final View view, final Controller controller) {
                        //先调整弱点位置
                        final View view_mask_hold = view.findViewById(R.id.view_mask_kefu_hold);
                        int[] location = new int[2];
                        ib_first_kefu_enter.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                        Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                        // Same spacer rule as the video page, measured from the customer entry
                        // button.
                        linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),12);
                        view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                        //跳过mask
                        Button btn_mask_kefu_jump = view.findViewById(R.id.btn_mask_kefu_jump);
                        btn_mask_kefu_jump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.remove();
                            }
                        });

                        //完成
                        Button btn_mask_kefu_finish = view.findViewById(R.id.btn_mask_kefu_finish);
                        btn_mask_kefu_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.remove();
                            }
                        });
                    }
                });

        // alwaysShow(true) shows the guide on every call under the label "firstMask". The only
        // record kept here that it was seen is the SPInit flag set on removal.
        Builder builder = NewbieGuide.with(this).setLabel("firstMask")//设置引导层标示区分多个引导层
                .anchor(getActivity().getWindow().getDecorView())//传入根View
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        //引导页显示

                    }

                    // Runs for both skip and finish, since every such button calls
                    // controller.remove(). This is the single exit of the guide, so cleanup
                    // belongs here, not in the buttons.
                    @Override
                    public void onRemoved(Controller controller) {
                        //引导页移除
                        ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);//蒙板消失
                        SPInit.setIsShowMaskFirst(true, getActivity());
                        //恢复滚动位置
                        lsv_first_slide.scrollTo(0, 0);
                        ll_first_kefu.setVisibility(View.VISIBLE);

                        //弹窗用户目标阶段
                        getUserStageDialog();

                        //初始化体重数据
                        initWeightData();
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int position) {

                    }
                })
                .alwaysShow(true);//每次都显示引导层
        // Pages are added in this fixed order, and every "next" button moves on with getCurrent()
        // + 1. Each handler's scroll target therefore assumes the page that follows it here. If
        // these calls are reordered without changing the handlers, a page is shown with the wrong
        // part of the list on screen.
        builder.addGuidePage(page_recordWeight);
        builder.addGuidePage(page_video);
        if (page_galderoKnowledge != null) {
            builder.addGuidePage(page_galderoKnowledge);
        }
        if (page_dietRecord != null) {
            builder.addGuidePage(page_dietRecord);
        }
        if (page_materialQuery != null) {
            builder.addGuidePage(page_materialQuery);
        }
        if (page_galderoCookbook != null) {
            builder.addGuidePage(page_galderoCookbook);
        }
        // page_kefu is always added last, and its finish button only removes the guide.
        builder.addGuidePage(page_kefu);//添加一页引导页
        builder.show();
    }
}
