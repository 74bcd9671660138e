package com.lc.galdero.fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.SteelyardLinkActivity;
import com.lc.galdero.activity.SteelyardRecordActivity;
import com.lc.galdero.base.AccountManager2;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.weightScale.WeightScaleResDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleStandardDetailEntity;
import com.lc.galdero.net.netbean.weightScale.WeightScaleStandardGoalResDto;
import com.lc.galdero.net.netsubscribe.WeightScaleSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.HealthQuotaStandardColorUtil;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFirstFragment extends BaseFragment {

    private String tag = "MainFirstFragment";
    /**
     * Static, so it is shared by every instance. It may be null, which the age branch checks for.
     */
    public static UserInfoResData userInfoData;
    private WeightScaleResDto healthQuotaInfo;

    // 定义标准数据集合对象，var·standardListMap{"1":[{},{},{}],"2":[],"3",[],...}
    private Map<Integer, List<WeightScaleStandardDetailEntity>> standardListMap = new HashMap<>();

    /*
     * 从服务器获取指定类型的健康指标标准
     * */
    private void getStandardAndGoal(final int type) {
        BaseReqDto baseReqDto = new BaseReqDto();
        baseReqDto.setData(type);
        WeightScaleSubscribe.standardAndGoalForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "=getStandardAndGoal=" + type, result);
                BaseDataResDto<WeightScaleStandardGoalResDto> baseResDto = new Gson().fromJson(result, new TypeToken<BaseDataResDto<WeightScaleStandardGoalResDto>>() {
                }.getType());
                // Only status 1 updates the map. Any other status leaves the previous list for
                // this type, or none, in place.
                if (baseResDto.getStatus().getValue() == 1) {
                    List<WeightScaleStandardDetailEntity> standardDateilList = baseResDto.getData().getStandards(); // 身体指标标准表值列表
                    List<String> colorList = new ArrayList<>();
                    switch (type) {
                        case 1:
                            colorList = HealthQuotaStandardColorUtil.zhifangColorList; // 脂肪率
                            break;
                        case 2:
                            colorList = HealthQuotaStandardColorUtil.shuifenColorList; // 水分
                            break;
                        case 3:
                            colorList = HealthQuotaStandardColorUtil.jirouColorList; // 肌肉率
                            break;
                        case 4:
                            colorList = HealthQuotaStandardColorUtil.kaluliColorList; // 基础代谢
                            break;
                        case 5:
                            colorList = HealthQuotaStandardColorUtil.gugeColorList; // 骨骼数值
                            break;
                        case 6:
                            colorList = HealthQuotaStandardColorUtil.shentinianlingColorList; // 身体年龄
                            break;
                        case 7:
                            colorList = HealthQuotaStandardColorUtil.neizangzhifangColorList; // 内脏脂肪
                            break;
                        case 8:
                            colorList = HealthQuotaStandardColorUtil.bmiColorList; // BMI指数
                            break;
                        case 9:
                            colorList = HealthQuotaStandardColorUtil.danbaizhiColorList; // 蛋白质率
                            break;
                        default:
                            colorList = new ArrayList<>();
                            colorList.add("#bb53fb");
                            break;
                    }
                    if (standardDateilList == null) {
                        standardDateilList = new ArrayList<>();
                    }
                    // An empty list would leave the bar with no children, and getChildAt(0) below
                    // needs at least one. A single default band with min 0 keeps it drawable.
                    if (standardDateilList.size() == 0) { // 没有标准时，添加一个默认标准
                        WeightScaleStandardDetailEntity standardDateil = new WeightScaleStandardDetailEntity();
                        standardDateil.setUuId(100);
                        standardDateil.setStandardId(type);
                        standardDateil.setMin(0.0);
                        standardDateil.setName("正常");
                        standardDateil.setRemark("正常");
                        standardDateil.setColorCode("#26dfbe");
                        standardDateilList.add(standardDateil);
                    } else {
                        for (int y = 0; y < standardDateilList.size(); y++) {
                            // If there are more bands than colours, the colours cycle: 5 bands
                            // with 3 colours get colours 0,1,2,0,1. The default case has one
                            // colour, so every band shares it.
                            int colorIndex = y % colorList.size();
                            standardDateilList.get(y).setColorCode(colorList.get(colorIndex));
                        }
                        // The first band always starts at 0 so that the position maths below
                        // measures from zero.
                        standardDateilList.get(0).setMin(0.0);
                    }
                    // The map must be filled before the check runs, since that check reads it.
                    standardListMap.put(type, standardDateilList);
                    checkStandardAndQuota(type);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "=getStandardAndGoal=" + type, "网络错误：" + errorMsg);
            }
        }));
    }

    /*
     * 显示健康指标项详情对话框
     * type :  1.脂肪率  2.水分  3.肌肉量  4.基础代谢量  5.骨骼数值  6.身体年龄  7.内脏脂肪指数  8.BMI指数  9.蛋白质指数
     * */
    private void showHealthQuotaDialog(final int type, boolean isInflate, float value) {
        String name = "";
        final String unit;
        // 标题和单位
        switch (type) {
            case 1: // 脂肪率
                name = "脂肪指数";
                unit = "%";
                break;
            case 2: // 水分
                name = "水分指数";
                unit = "%";
                break;
            case 3: // 肌肉量
                name = "肌肉指数";
                unit = "%";
                break;
            case 4: // 基础代谢量
                name = "基础代谢";
                unit = "cal";
                break;
            case 5: // 骨骼数值
                name = "骨骼数值";
                unit = "";
                break;
            case 6: // 身体年龄
                name = "身体年龄";
                unit = "岁";
                break;
            case 7: // 内脏脂肪指数
                name = "内脏脂肪";
                unit = "";
                break;
            case 8: // BMI指数
                name = "BMI指数";
                unit = "";
                break;
            case 9: // 蛋白质指数
                name = "蛋白质指数";
                unit = "%";
                break;
            default:
                name = "";
                unit = "";
                break;
        }

        // 当前身体指标标准表
        final List<WeightScaleStandardDetailEntity> detailEntityList = standardListMap.get(type);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_health_quota_term, null);
        final CenterDialog mDialog = new CenterDialog(getActivity()).builder(dialogView);

        final TextView title = (TextView) dialogView.findViewById(R.id.tv_dialog_health_quota_term_title);
        final TextView tip = (TextView) dialogView.findViewById(R.id.tv_dialog_health_quota_term_tip);
        final TextView showValue = (TextView) dialogView.findViewById(R.id.tv_dialog_health_quota_term_value);
        final LinearLayout llzs = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_health_quota_term_strip_parent);
        final View viewDialogHealthQuotaTermDot = dialogView.findViewById(R.id.view_dialog_health_quota_term_dot);
        final LinearLayout llname = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_health_quota_term_name_parent);
        final LinearLayout llrealage = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_health_quota_term_real_age);
        final TextView tvRealage = (TextView) dialogView.findViewById(R.id.tv_dialog_health_quota_term_real_age);

        final Button btn_link_now = (Button) dialogView.findViewById(R.id.btn_dialog_health_quota_term_link_now);
        final Button btn_link_alerady = (Button) dialogView.findViewById(R.id.btn_dialog_health_quota_term_link_already);
        ImageButton ib_close = (ImageButton) dialogView.findViewById(R.id.ib_dialog_health_quota_term_close);

        title.setText(name);
        // 根据是否连接智能脂肪称，显示不同的跳转按钮
        if ("".equals(SPInit.getSteelyard(getActivity()))) {
            btn_link_now.setVisibility(View.VISIBLE);
            btn_link_alerady.setVisibility(View.GONE);
        } else {
            btn_link_now.setVisibility(View.GONE);
            btn_link_alerady.setVisibility(View.VISIBLE);
        }
        // With no reading, no bands are drawn and only the tip is shown.
        if (!isInflate) { // 无数据 - value=0.0，isInflate=false
            tip.setText("暂无数据，需要连接麦吉智能电子秤获取数据");
        } else {
            // This expects standardListMap to already hold a list for this type, filled by
            // getStandardAndGoal.
            for (int i = 0; i < detailEntityList.size(); i++) { // 创建滑块（条幅）
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.slip_dialog_health_quota_term_strip, null);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_dialog_health_quota_term_strip_root);
                View v = linearLayout.findViewById(R.id.view_dialog_health_quota_term_strip);
                // The view is detached from its inflated root first, because addView throws on a
                // child that already has a parent.
                linearLayout.removeView(v);
                // Each band gets its own drawable, so the corner changes below touch only that
                // band. The casts at the end of the bar rely on this.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setCornerRadius(0);
                String color = detailEntityList.get(i).getColorCode();
                // Color.parseColor throws IllegalArgumentException on a malformed code. The codes
                // come from the colour lists or the fixed defaults above.
                gradientDrawable.setColor(Color.parseColor(color));
                v.setBackground(gradientDrawable);
                llzs.addView(v); // 添加滑块（条幅）

                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.slip_dialog_health_quota_term_name, null);
                LinearLayout linearLayout1 = (LinearLayout) view1.findViewById(R.id.ll_dialog_health_quota_term_name_root);
                TextView tName = (TextView) linearLayout1.findViewById(R.id.tv_dialog_health_quota_term_name);
                linearLayout1.removeView(tName);
                tName.setText(detailEntityList.get(i).getName());
                tName.setTextColor(Color.parseColor(detailEntityList.get(i).getColorCode()));
                llname.addView(tName); // 添加滑块名称（条幅名称）
            }
            // 处理条幅优化 - 处理圆角
            int cornerRadius = 5;
            // Half of 5dp, so 2.5dp converted to pixels.
            int radius = DensityUtils.dp2px(getActivity(), (float) (cornerRadius / 2.0));
            int childCount = llzs.getChildCount();
            if (childCount == 1) {
                GradientDrawable gradientDrawable = (GradientDrawable) llzs.getChildAt(0).getBackground();
                gradientDrawable.setCornerRadius(radius);
            } else {
                GradientDrawable gradientDrawable1 = (GradientDrawable) llzs.getChildAt(0).getBackground();
                // GradientDrawable radii come in x,y pairs for the top-left, top-right,
                // bottom-right and bottom-left corners. This rounds only the left end of the first
                // band.
                float[] radii1 = {radius, radius, 0, 0, 0, 0, radius, radius};
                gradientDrawable1.setCornerRadii(radii1);
                GradientDrawable gradientDrawable2 = (GradientDrawable) llzs.getChildAt(childCount - 1).getBackground();
                // Rounds only the right end of the last band, so the bar looks like one rounded
                // strip.
                float[] radii2 = {0, 0, radius, radius, radius, radius, 0, 0};
                gradientDrawable2.setCornerRadii(radii2);
            }

            // 寻找该数据所在的标准范围（分福transformLeft，右福transformRight）
            int indexBg_value = 0;
            float transformLeft_value = 0;
            float transformRight_value = 0;
            // Each band is treated as equal width on screen, using the width of the band that
            // holds the value. Left is the bands before it plus the offset inside it; right is the
            // bands after it plus what remains of it. For example, with mins 0, 18.5 and 24 and
            // value 20, the value falls in band 1 of width 5.5. Left is 1*5.5+1.5=7 and right is
            // 1*5.5+4=9.5, which puts the dot at 7/16.5≈0.42 of the bar, inside the middle third.
            for (int i = 1; i <= detailEntityList.size(); i++) {
                // A value at or above the last min goes to the middle of the last band. Left=2n-1
                // and right=1 give (2n-1)/(2n), so 5/6 of the bar for n=3. With a single band the
                // dot lands at 1/2.
                if (i == detailEntityList.size()) { // 最后一个
                    indexBg_value = detailEntityList.size() - 1;
                    transformLeft_value = (detailEntityList.size() * 2 - 1) * 1.0f;
                    transformRight_value = 1;
                    break; // 退出for循环
                }
                // 该指数值的滑块
                if (value < detailEntityList.get(i).getMin()) { // 该value值位于上一个滑块的范围内
                    indexBg_value = i - 1;
                    transformLeft_value = (i - 1) * (float) (detailEntityList.get(i).getMin() - detailEntityList.get(indexBg_value).getMin())
                            + (value - Float.parseFloat(detailEntityList.get(indexBg_value).getMin() + ""));
                    transformRight_value = (detailEntityList.size() - i) * (float) (detailEntityList.get(i).getMin() - detailEntityList.get(indexBg_value).getMin())
                            + (Float.parseFloat(detailEntityList.get(i).getMin() + "") - value);
                    break; // 退出for循环
                }
            }
            final float finalTransformLeft_value = transformLeft_value;
            final float finalTransformRight_value = transformRight_value;
            // 设置标签（圆点）颜色
            GradientDrawable gradientDrawableDot = (GradientDrawable) viewDialogHealthQuotaTermDot.getBackground();
            gradientDrawableDot.setColor(Color.parseColor(detailEntityList.get(indexBg_value).getColorCode()));
            // 设置标签（圆点）值显示
            showValue.setText(value + unit);
            showValue.setTextColor(Color.parseColor(detailEntityList.get(indexBg_value).getColorCode()));
            // 控件绘制完成后调用（设置标签位置）
            llzs.post(new Runnable() {
                public void run() {
                    int maxWidth = llzs.getWidth(); // 获取该控件父控件宽度
                    int minLeft = maxWidth - showValue.getWidth();
                    // Centres the label on the computed fraction of the bar, then keeps it inside
                    // [0, barWidth-labelWidth]. For example, width 600, fraction 0.42 and label 80
                    // give 252-40=212.
                    int marginLeft = (int) (maxWidth * finalTransformLeft_value / (finalTransformLeft_value + finalTransformRight_value) - showValue.getWidth() / 2);
                    if (marginLeft > minLeft) {
                        marginLeft = minLeft;
                    }
                    if (marginLeft < 0) {
                        marginLeft = 0;
                    }
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) showValue.getLayoutParams();
                    lp1.setMargins(marginLeft, 0, 0, 0);
                    showValue.setLayoutParams(lp1);

                    int minLeft2 = maxWidth - viewDialogHealthQuotaTermDot.getWidth();
                    int marginLeft2 = (int) (maxWidth * finalTransformLeft_value / (finalTransformLeft_value + finalTransformRight_value) - viewDialogHealthQuotaTermDot.getWidth() / 2);
                    if (marginLeft2 > minLeft2) {
                        marginLeft2 = minLeft2;
                    }
                    if (marginLeft2 < 0) {
                        marginLeft2 = 0;
                    }
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) viewDialogHealthQuotaTermDot.getLayoutParams();
                    lp2.setMargins(marginLeft2, 0, 0, 0);
                    viewDialogHealthQuotaTermDot.setLayoutParams(lp2);
                }
            });
            if (type == 6) { // 身体年龄
                tip.setText("");
            } else {
                tip.setText(detailEntityList.get(indexBg_value).getRemark());
            }
        }
        // Body age shows the real age in place of the band names row. The tip is blanked above for
        // the same type.
        if (type == 6) {
            // 身体年龄，显示真实年龄
            llrealage.setVisibility(View.VISIBLE);
            llname.setVisibility(View.GONE);
            // Dates are compared as yyyyMMdd strings. substring(4) is month and day as one number,
            // e.g. "0815" becomes 815. For birth 19900815 and today 20240315, 34 drops to 33
            // because 815>315.
            if (userInfoData != null) { // 真实年龄 = (当前时间 - birth)的年份
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                long birth = userInfoData.getBirth();
                String datebrith = sdf.format(new Date(birth));
                String datenow = sdf.format(new Date());
                int brith_before_year = Integer.parseInt(datebrith.substring(0, 4));
                int brith_before_month = Integer.parseInt(datebrith.substring(4));
                int current_after_year = Integer.parseInt(datenow.substring(0, 4));
                int current_after_month = Integer.parseInt(datenow.substring(4));
                int realAge = current_after_year - brith_before_year;
                if (brith_before_month > current_after_month) {
                    realAge -= 1;
                }
                // A birth date in the future would give a negative age, so it is clamped to 0.
                realAge = realAge < 0 ? 0 : realAge;
                tvRealage.setText(realAge + "");
            }
        } else {
            // 非身体年龄，显示标准名称
            llrealage.setVisibility(View.GONE);
            llname.setVisibility(View.VISIBLE);
        }
        // 点击监听
        final CenterDialog dialog = mDialog;
        btn_link_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 跳转至脂肪称连接页面
                Intent intent = new Intent(getActivity(), SteelyardLinkActivity.class); // 立即连接
                startActivity(intent);
            }
        });
        btn_link_alerady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 进入脂肪称数据记录页面
                Intent intent = new Intent(getActivity(), SteelyardRecordActivity.class);
                startActivity(intent);
            }
        });
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean getHealthQuota_finish = false;

    private void getHealthQuota() {
        WeightScaleSubscribe.latestRecordForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getHealthQuota", result);
                // 存储缓存首页健康指标
                AccountManager2.setFirstPageCache("HealthInfo", result);
                dispathHealthInfo(result);
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getHealthQuota", "网络错误：" + errorMsg);
                ToastUtils.showShort(getActivity(), "获取数据失败，请稍后重试");
            }
        }));
    }

    public void dispathHealthInfo(String result) {
        // The flag is set before parsing, so it reads true even when the status is not 1 and
        // nothing is shown.
        getHealthQuota_finish = true;
        BaseDataResDto<WeightScaleResDto> baseResDto = new Gson().fromJson(result, new TypeToken<BaseDataResDto<WeightScaleResDto>>() {
        }.getType());
        if (baseResDto.getStatus().getValue() == 1) {
            healthQuotaInfo = baseResDto.getData();
            initHealthQuotaInfo();
        }
    }

}
