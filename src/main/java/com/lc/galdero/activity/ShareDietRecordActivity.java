/*
 * Builds a shareable card for one meal record and turns it into an image. onCreate fills the
 * header from stored profile data, then parses the optional JSON extras into a meal section
 * (label, suggested calories, food list) and a nutrient section (total heat, three ratios, ring
 * chart). Each of the four action buttons calls initPicture with a type code. It snapshots the
 * card layout to a file and adds it to the gallery, then opens the publish screen, starts a WeChat
 * share, or just confirms the save.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lc.galdero.AppConstant;
import com.lc.galdero.R;
import com.lc.galdero.adapter.HeatMealMaterialShareAdapter;
import com.lc.galdero.customView.AnnularChartView;
import com.lc.galdero.net.netbean.heat.HeatDietDetailResData;
import com.lc.galdero.net.netbean.heat.HeatFoodEntity;
import com.lc.galdero.net.netbean.heat.HeatInitDietResDto;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.ImageUtils;
import com.lc.galdero.util.StringUtils;
import com.lc.galdero.util.TimeUtils;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ShareDietRecordActivity extends BaseActivity {

    private RelativeLayout rlShare;
    private TextView tvCancel, tvName, tvType, tvTime, tvSuggest, tvShequ, tvWeixin, tvWeiGroup, tvSave, tvSave2;
    private ImageView imgDownLoad;
    private RoundedImageView imgHead;
    /**
     * Parsed from the "dietDetails" extra; stays null when that extra is missing or empty, and
     * initDietInfo is then never called.
     */
    private HeatDietDetailResData dietDetails;
    /**
     * Read from the "which" extra with default 0; initDietInfo shows the calorie advice only while
     * it is 3 or less.
     */
    private int which;
    private HeatInitDietResDto rateDate;
    private AnnularChartView acv_heat_meal_part_rate_share;
    private TextView tv_heat_meal_part_hot_share;//热量
    private TextView tv_heat_meal_part_danbaizhi_share;
    private TextView tv_heat_meal_part_zhifang_share;
    private TextView tv_heat_meal_part_tanshui_share;
    private RecyclerView rv_heat_meal_material_list_share;//已选食材列表
    private HeatMealMaterialShareAdapter heatMealMaterialAdapter;
    public List<MealMaterialCheckedEntity> checkedMaterialList = new ArrayList<>();

    Gson gson = new Gson();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_diet_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first because initDietInfo and initRateInfo write into the views and
        // adapter it creates.
        initView();

        Intent intent = getIntent();
        String mdietDetails = intent.getStringExtra("dietDetails");
        String rateDate = intent.getStringExtra("rateDate");
        which = intent.getIntExtra("which", 0);

        // Both extras are optional and checked separately; a missing or empty string leaves that
        // section with its layout defaults.
        if (!TextUtils.isEmpty(mdietDetails)) {
            dietDetails = gson.fromJson(mdietDetails, HeatDietDetailResData.class);
            initDietInfo();
        }
        if (!TextUtils.isEmpty(rateDate)) {
            // this. targets the field; the local String declared above has the same name and would
            // otherwise take the assignment.
            this.rateDate = gson.fromJson(rateDate, HeatInitDietResDto.class);
            initRateInfo();
        }
    }

    private void initView() {
        rlShare = findViewById(R.id.rl_content_diet_record_share);
        tvShequ = findViewById(R.id.tv_shequ_diet_record_share);
        tvWeixin = findViewById(R.id.tv_weixin_diet_record_share);
        tvWeiGroup = findViewById(R.id.tv_weixin_group_diet_record_share);
        tvSave = findViewById(R.id.tv_save_diet_record_share);
        tvCancel = findViewById(R.id.tv_cancel_share_diet_record);
        tvCancel.setOnClickListener(v -> finish());
        tvName = findViewById(R.id.tv_name_diet_record_share);
        tvTime = findViewById(R.id.tv_time_diet_record_share);
        imgHead = findViewById(R.id.img_head_diet_record_share);
        imgDownLoad = findViewById(R.id.img_down_load_diet_record_share);
        Glide.with(ShareDietRecordActivity.this).load(AppConstant.App_DownLoad_Url).into(imgDownLoad);
        tvType = findViewById(R.id.tv_diet_type);
        tvSuggest = findViewById(R.id.tv_suggest_ka);
        tvName.setText(SPInit.getNickname(this));
        // The header shows the time the screen opens, not a time from the record, formatted with
        // TimeUtils.date_yMd2 and joined to the weekday text by one space.
        String s = TimeUtils.getFormatDate(System.currentTimeMillis(), TimeUtils.date_yMd2);
        String week = TimeUtils.getWeek();
        tvTime.setText(s + " " + week);
        Glide.with(ShareDietRecordActivity.this).load(SPInit.getAvatar(this)).into(imgHead);
        acv_heat_meal_part_rate_share = findViewById(R.id.acv_heat_meal_part_rate_share);
        tv_heat_meal_part_danbaizhi_share = findViewById(R.id.tv_heat_meal_part_danbaizhi_share);
        tv_heat_meal_part_zhifang_share = findViewById(R.id.tv_heat_meal_part_zhifang_share);
        tv_heat_meal_part_tanshui_share = findViewById(R.id.tv_heat_meal_part_tanshui_share);
        tv_heat_meal_part_hot_share = findViewById(R.id.tv_heat_meal_part_hot_share);
        rv_heat_meal_material_list_share = findViewById(R.id.rv_heat_meal_material_list_share);
        rv_heat_meal_material_list_share.setLayoutManager(new LinearLayoutManager(this));
        heatMealMaterialAdapter = new HeatMealMaterialShareAdapter(this, checkedMaterialList,false);
        rv_heat_meal_material_list_share.setAdapter(heatMealMaterialAdapter);

        // Action codes passed to initPicture: 0 opens the publish screen, 1 shares to a WeChat
        // friend, 2 to WeChat Moments, 3 only saves.
        tvShequ.setOnClickListener(v -> {//打开Dynamic发布位置
            initPicture(0);
        });
//保存到本地
        tvSave.setOnClickListener(v -> {
            initPicture(3);
        });
        //微信好友
        tvWeixin.setOnClickListener(v -> {
            initPicture(1);
        });
        //微信朋友圈
        tvWeiGroup.setOnClickListener(v -> {
            initPicture(2);
        });
    }

    private void initDietInfo() {
        // Meal types 1 to 6 map to breakfast, lunch, dinner and morning, afternoon and evening
        // snacks; any other value leaves the label's layout text unchanged.
        if (dietDetails.getType() == 1) {
            tvType.setText("早餐");
        } else if (dietDetails.getType() == 2) {
            tvType.setText("午餐");
        } else if (dietDetails.getType() == 3) {
            tvType.setText("晚餐");
        } else if (dietDetails.getType() == 4) {
            tvType.setText("上午加餐");
        } else if (dietDetails.getType() == 5) {
            tvType.setText("下午加餐");
        } else if (dietDetails.getType() == 6) {
            tvType.setText("晚上加餐");
        }

        // With which at its default 0, or anything up to 3, the advised heat is formatted by
        // StringUtils.format1Dot and wrapped in the suggestion text; larger values blank the line.
        if (which <= 3) {
            double heat = dietDetails.getAdviceHeat();
            tvSuggest.setText("建议" + StringUtils.format1Dot(heat) + "千卡");
        } else {
            tvSuggest.setText("");
        }
        List<HeatFoodEntity> foods = dietDetails.getFoods();

        // Clearing first keeps a second call from appending the same foods again; the list given
        // to the adapter in initView is refilled in place, then the adapter is told to redraw.
        checkedMaterialList.clear();
        for (int k = 0; k < foods.size(); k++) {
            HeatFoodEntity foodsBean = foods.get(k);
            MealMaterialCheckedEntity materialCheckedEntity = new MealMaterialCheckedEntity();
            materialCheckedEntity.setId(foodsBean.getFoodId());
            materialCheckedEntity.setType(foodsBean.getType());
            // Concatenating with an empty string turns whatever numeric type getAmount returns
            // into text before parsing; for example, an amount of 150.5 becomes "150.5" and then
            // 150.5f.
            materialCheckedEntity.setNumber(Float.parseFloat("" + foodsBean.getAmount()));
            materialCheckedEntity.setName(foodsBean.getFoodName());
            materialCheckedEntity.setImageUrl(foodsBean.getPicture());
            materialCheckedEntity.setHot(foodsBean.getHeat());
            materialCheckedEntity.setUnit(foodsBean.getUnit());
            materialCheckedEntity.setUnitNumber(foodsBean.getUnitAmount());
            materialCheckedEntity.setMaterialId(foodsBean.getMaterialId());
            materialCheckedEntity.setWebUrl(foodsBean.getWebUrl());
            materialCheckedEntity.setStatus(foodsBean.getStatus());
            checkedMaterialList.add(materialCheckedEntity);
        }
        heatMealMaterialAdapter.notifyDataSetChanged();
    }

    private void initRateInfo() {
        // Guards against a payload that Gson parsed to null, such as the text "null"; the nutrient
        // section is then left untouched.
        if (rateDate == null) return;

        double sum_heat = rateDate.getHeat();
        tv_heat_meal_part_hot_share.setText(StringUtils.format1Dot(sum_heat));

        float sum_protein = rateDate.getProtein();//蛋白质
        float sum_fat = rateDate.getFat();//脂肪
        float sum_carbohydrate = rateDate.getCarbohydrate();//碳水化合物
        // Each ratio is passed through Arith.multiplys with 2 and 100 and shown with a percent
        // sign; the same three values feed the ring chart below.
        tv_heat_meal_part_danbaizhi_share.setText(StringUtils.format1Dot(Arith.multiplys(2, sum_protein, 100)) + "%");
        tv_heat_meal_part_zhifang_share.setText(StringUtils.format1Dot(Arith.multiplys(2, sum_fat, 100)) + "%");
        tv_heat_meal_part_tanshui_share.setText(StringUtils.format1Dot(Arith.multiplys(2, sum_carbohydrate, 100)) + "%");

        // The colours line up by index with the data array: first for protein, second for fat,
        // third for carbohydrate.
        acv_heat_meal_part_rate_share.setColors(new int[]{0xFFFF6353, 0XFFF3B613, 0XFF17D49C});
        float[] datas = new float[]{(float) Arith.multiplys(2, sum_protein, 100), (float) Arith.multiplys(2, sum_fat, 100), (float) Arith.multiplys(2, sum_carbohydrate, 100)};
        acv_heat_meal_part_rate_share.setData(datas);

    }

    private void initPicture(int type) {
        //插入到相册


        String[] picPath = {""};

        // picPath is a one-element array so this Runnable can write the saved path back to a
        // variable declared outside it. The work is posted to this thread's Handler queue rather
        // than run inside the click callback, so the whole sequence happens later on the same
        // thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The card layout is rendered to an image file named after the current millisecond
                // time, and the returned path drives every later step.
                picPath[0] = ImageUtils.viewSaveToImage(rlShare, System.currentTimeMillis() + "");


                File file = new File(picPath[0]);
                try {
                    // Every action type, including publish and share, first inserts the snapshot
                    // into the gallery. If this throws, none of the actions below run; a stack
                    // trace is printed and the user is told the save failed.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);


                    //通知相册更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The broadcast asks the media scanner to index the same file so it shows up
                    // in the gallery.
                    intent.setData(Uri.fromFile(new File(picPath[0])));
                    context.sendBroadcast(intent);

                    // These are separate if blocks, but the buttons pass only one of 0 to 3, so
                    // exactly one action runs per click.
                    if (type == 0) {
                        Intent intent2 = new Intent(ShareDietRecordActivity.this, PublishDynamicActivity.class);
                        // The publish screen receives the saved file path under the "imgPath"
                        // extra.
                        intent2.putExtra("imgPath", picPath[0]);
                        startActivity(intent2);
                    }
                    if (type == 1) {
                        showShareMy(Wechat.NAME, picPath[0], "我的饮食打卡计划");
                    }
                    if (type == 2) {
                        showShareMy(WechatMoments.NAME, picPath[0], "我的饮食打卡计划");
                    }
                    if (type == 3) {
                        ToastUtils.showShort(context, "图片保存成功");
                    }


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(context, "图片保存失败");
                }
            }
        });


    }

    private void showShareMy(String name, String path, String text) {
        OnekeyShare oks = new OnekeyShare();
        // A null name skips setPlatform; both call sites here pass a WeChat platform name.
        if (name != null) {
            oks.setPlatform(name);
        }
        // Title and body text are the same string; the shared content itself is the local image at
        // path.
        oks.setTitle(text);
        oks.setText(text);
        // 本地图片路径
        oks.setImagePath(path);
        // 启动分享GUI
        oks.show(this);
    }
}
