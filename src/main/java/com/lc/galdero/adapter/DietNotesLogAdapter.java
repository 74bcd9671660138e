/*
 * Binds each meal record of a diet log into a RecyclerView row, showing the meal label, note text,
 * a photo grid, a nested food list sized to its rows, calorie totals and a selection toggle.
 * onBindViewHolder reads one HeatMealEntity, rebuilds the photo grid from one of nine templates
 * chosen by picture count, and hands the meal's foods to a fresh DietNotesLogMaterialAdapter.
 * Tapping a photo opens PictureBrowseActivity with all full-size URLs of that meal and the tapped
 * index. Tapping the toggle flips the entity's checked flag in place and posts a
 * DietLogCheckedChangeEvent on the default EventBus; the toggle is shown only while the static
 * DietNotesActivity.operateIsShow is set and the meal has foods.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.DietNotesActivity;
import com.lc.galdero.activity.PictureBrowseActivity;
import com.lc.galdero.eventbus.DietLogCheckedChangeEvent;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.heat.HeatFoodEntity;
import com.lc.galdero.net.netbean.heat.HeatMealEntity;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One row per HeatMealEntity in dietList, whose size is the item count. The list is held by
 * reference, so the checked flags changed by the toggle are written into the caller's entities.
 */
public class DietNotesLogAdapter extends RecyclerView.Adapter<DietNotesLogAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Shared with the caller; the adapter never copies it, so after changing it the caller must
     * notify the adapter for rows to refresh.
     */
    private List<HeatMealEntity> dietList;
    /**
     * Replaced on every bind, so it only ever refers to the nested adapter of the most recently
     * bound row.
     */
    private DietNotesLogMaterialAdapter dietNotesLogMaterialAdapter;
    /**
     * Height in dp given to each food row of the nested list; rowH_px is this value converted once
     * to pixels for the device.
     */
    private int rowH_dp = 56;
    private int rowH_px;

    /**
     * fileViewParentW and MAX_W_H_RATIO are declared at the end of the class, but Java runs field
     * initializers before the constructor body, so the width computed here is kept. For example,
     * on a 1080 px wide screen at density 3, 30 dp is 90 px and the width becomes 990 px.
     */
    public DietNotesLogAdapter(Context mContext, List<HeatMealEntity> dietList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.dietList = dietList;
        //0.文件View布局父容器的可见宽度
        fileViewParentW = ScreenUtil.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 30.0F);
        // At density 3, 56 dp becomes 168 px, so a meal with 3 foods later gets a nested list 504
        // px tall.
        this.rowH_px = DensityUtils.dp2px(mContext, rowH_dp);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only so the row gets proper layout params; attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_diet_notes_log, parent, false));
    }

    /**
     * Holders are recycled, so every view state set here is set on both branches (visibility,
     * icon, texts, photo grid). Otherwise a row would keep values from the meal it showed before.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HeatMealEntity curDiet = dietList.get(position);
        List<HeatFoodEntity> foods = curDiet.getFoods();

        // The toggle appears only in operate mode and only for meals with at least one food; empty
        // meals cannot be selected.
        if (DietNotesActivity.operateIsShow && foods.size() > 0) {
            holder.ib_item_diet_notes_log_checked.setVisibility(View.VISIBLE);
        } else {
            holder.ib_item_diet_notes_log_checked.setVisibility(View.GONE);
        }

        // The icon follows the entity's stored flag, so a row scrolled away and back shows the
        // selection made by the click listener below.
        if (curDiet.getChecked()) {
            holder.ib_item_diet_notes_log_checked.setImageResource(R.mipmap.checked_yes);
        } else {
            holder.ib_item_diet_notes_log_checked.setImageResource(R.mipmap.checked_no);
        }

        // Values 1 to 6 choose the label: three main meals, then morning, afternoon and evening
        // snacks. Any other value leaves whatever text the recycled view already holds.
        if (curDiet.getWhich() == 1) {
            holder.tv_item_diet_notes_log_which.setText("早餐");
        } else if (curDiet.getWhich() == 2) {
            holder.tv_item_diet_notes_log_which.setText("午餐");
        } else if (curDiet.getWhich() == 3) {
            holder.tv_item_diet_notes_log_which.setText("晚餐");
        } else if (curDiet.getWhich() == 4) {
            holder.tv_item_diet_notes_log_which.setText("上午加餐");
        } else if (curDiet.getWhich() == 5) {
            holder.tv_item_diet_notes_log_which.setText("下午加餐");
        } else if (curDiet.getWhich() == 6) {
            holder.tv_item_diet_notes_log_which.setText("晚上加餐");
        }

        //备注
        holder.tv_item_diet_notes_log_mood.setText(curDiet.getContent());

        // A null picture list is treated as empty, so l is 0, no template is inflated and the
        // click loop does not run.
        List<UploadImageResData> pictures = curDiet.getPictures();
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        //添加图片
        int l = pictures.size();
        // Filled by the chosen template branch in display order, so index i matches
        // pictures.get(i) in the loop below.
        List<ImageView> imageViews = new ArrayList<>();

        // Clears the grid added by the previous bind of this recycled holder; without it the grids
        // would stack up.
        holder.ll_item_diet_notes_log_image_parent.removeAllViews();
        // Each branch uses the same steps: inflate the template for this count with no parent,
        // find its inner root, the grid container and the image views, then detach the container
        // from the template. A View may have only one parent and addView throws
        // IllegalStateException otherwise, which is why the container is detached before it is
        // added to the row. The image views stay children of the container.
        if (l == 1) {
            View tempView_01 = LayoutInflater.from(mContext).inflate(R.layout.item_recom_dynamic_part_photo_01, null);
            LinearLayout tempView_01_inner = tempView_01.findViewById(R.id.ll_item_recom_dynamic_photo_01_root);
            LinearLayout rl_center = tempView_01_inner.findViewById(R.id.ll_item_recom_dynamic_photo_01_parent);
            imageViews.add(tempView_01_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_01_01));
            tempView_01_inner.removeView(rl_center);

            // A single picture is sized from its stored width and height rather than the loaded
            // bitmap, so the box has its final size before Glide finishes.
            int w = pictures.get(0).getWidth();
            int h = pictures.get(0).getHeight();
            int rl_center_h;//按图片宽高比换算出的容器高度
            int rl_center_w;
            // Three size rules follow, each keeping the picture's aspect ratio with integer
            // division. With a 990 px parent: 400x1600 is taller than 3 times its width, so the
            // box is 495 wide and 1600*495/400 = 1980 tall. 800x600 is landscape, so it is 594
            // wide and 445 tall (445.5 truncated). 600x900 is neither, so it is 495 wide and 742
            // tall.
            if (h > MAX_W_H_RATIO * w) {//h>3*w
                //尺寸：1/2宽
                rl_center_w = fileViewParentW / 2;
                rl_center_h = h * rl_center_w / w;
            } else if (h < w) {
                //尺寸：3/5宽
                rl_center_w = fileViewParentW * 3 / 5;
                rl_center_h = h * rl_center_w / w;
            } else {
                //尺寸：1/2宽
                rl_center_w = fileViewParentW / 2;
                rl_center_h = h * rl_center_w / w;
            }

            // The cast holds because the container came from a LinearLayout in the template, and
            // the params it keeps are reused when it is added to the row's LinearLayout.
            LinearLayout.LayoutParams layoutParams_rl_center = (LinearLayout.LayoutParams) rl_center.getLayoutParams();
            layoutParams_rl_center.height = rl_center_h;
            layoutParams_rl_center.width = rl_center_w;
            rl_center.setLayoutParams(layoutParams_rl_center);

            holder.ll_item_diet_notes_log_image_parent.addView(rl_center);
        } else if (l == 2) {
            View tempView_02 = LayoutInflater.from(mContext).inflate(R.layout.item_recom_dynamic_part_photo_02, null);
            LinearLayout tempView_02_inner = tempView_02.findViewById(R.id.ll_item_recom_dynamic_photo_02_root);

            LinearLayout rl_center = tempView_02_inner.findViewById(R.id.ll_item_recom_dynamic_photo_02_parent);
            imageViews.add(tempView_02_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_02_01));
            imageViews.add(tempView_02_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_02_02));
            tempView_02_inner.removeView(rl_center);

            // Two pictures take the full width in a box one third as tall, for example 990 by 330
            // px.
            LinearLayout.LayoutParams layoutParams_rl_center = (LinearLayout.LayoutParams) rl_center.getLayoutParams();
            layoutParams_rl_center.width = fileViewParentW;
            layoutParams_rl_center.height = layoutParams_rl_center.width / 3;
            rl_center.setLayoutParams(layoutParams_rl_center);

            holder.ll_item_diet_notes_log_image_parent.addView(rl_center);
        } else if (l == 3) {
            View tempView_03 = LayoutInflater.from(mContext).inflate(R.layout.item_recom_dynamic_part_photo_03, null);
            LinearLayout tempView_03_inner = tempView_03.findViewById(R.id.ll_item_recom_dynamic_photo_03_root);

            LinearLayout rl_center = tempView_03_inner.findViewById(R.id.ll_item_recom_dynamic_photo_03_parent);
            imageViews.add(tempView_03_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_03_01));
            imageViews.add(tempView_03_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_03_02));
            imageViews.add(tempView_03_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_03_03));
            tempView_03_inner.removeView(rl_center);

            // Three pictures use a box two thirds as tall as it is wide, for example 990 by 660
            // px.
            LinearLayout.LayoutParams layoutParams_rl_center = (LinearLayout.LayoutParams) rl_center.getLayoutParams();
            layoutParams_rl_center.width = fileViewParentW;
            layoutParams_rl_center.height = layoutParams_rl_center.width * 2 / 3;
            rl_center.setLayoutParams(layoutParams_rl_center);

            holder.ll_item_diet_notes_log_image_parent.addView(rl_center);
        } else if (l == 4) {
            View tempView_04 = LayoutInflater.from(mContext).inflate(R.layout.item_recom_dynamic_part_photo_04, null);
            LinearLayout tempView_04_inner = tempView_04.findViewById(R.id.ll_item_recom_dynamic_photo_04_root);

            LinearLayout rl_center = tempView_04_inner.findViewById(R.id.ll_item_recom_dynamic_photo_04_parent);
            imageViews.add(tempView_04_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_04_01));
            imageViews.add(tempView_04_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_04_02));
            imageViews.add(tempView_04_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_04_03));
            imageViews.add(tempView_04_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_04_04));
            tempView_04_inner.removeView(rl_center);

            // Four pictures use the same 3:2 box as three, for example 990 by 660 px.
            LinearLayout.LayoutParams layoutParams_rl_center = (LinearLayout.LayoutParams) rl_center.getLayoutParams();
            layoutParams_rl_center.width = fileViewParentW;
            layoutParams_rl_center.height = layoutParams_rl_center.width * 2 / 3;
            rl_center.setLayoutParams(layoutParams_rl_center);

            holder.ll_item_diet_notes_log_image_parent.addView(rl_center);
        } else if (l == 5) {
            View tempView_05 = LayoutInflater.from(mContext).inflate(R.layout.item_recom_dynamic_part_photo_05, null);
            LinearLayout tempView_05_inner = tempView_05.findViewById(R.id.ll_item_recom_dynamic_photo_05_root);

            LinearLayout rl_center = tempView_05_inner.findViewById(R.id.ll_item_recom_dynamic_photo_05_parent);
            imageViews.add(tempView_05_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_05_01));
            imageViews.add(tempView_05_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_05_02));
            imageViews.add(tempView_05_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_05_03));
            imageViews.add(tempView_05_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_05_04));
            imageViews.add(tempView_05_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_05_05));
            tempView_05_inner.removeView(rl_center);

            // From five pictures on the box is square, for example 990 by 990 px.
            LinearLayout.LayoutParams layoutParams_rl_center = (LinearLayout.LayoutParams) rl_center.getLayoutParams();
            layoutParams_rl_center.width = fileViewParentW;
            layoutParams_rl_center.height = layoutParams_rl_center.width;
            rl_center.setLayoutParams(layoutParams_rl_center);

            holder.ll_item_diet_notes_log_image_parent.addView(rl_center);
        } else if (l == 6) {
            View tempView_06 = LayoutInflater.from(mContext).inflate(R.layout.item_recom_dynamic_part_photo_06, null);
            LinearLayout tempView_06_inner = tempView_06.findViewById(R.id.ll_item_recom_dynamic_photo_06_root);

            LinearLayout rl_center = tempView_06_inner.findViewById(R.id.ll_item_recom_dynamic_photo_06_parent);
            imageViews.add(tempView_06_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_06_01));
            imageViews.add(tempView_06_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_06_02));
            imageViews.add(tempView_06_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_06_03));
            imageViews.add(tempView_06_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_06_04));
            imageViews.add(tempView_06_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_06_05));
            imageViews.add(tempView_06_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_06_06));
            tempView_06_inner.removeView(rl_center);

            // Six pictures use a square box like five.
            LinearLayout.LayoutParams layoutParams_rl_center = (LinearLayout.LayoutParams) rl_center.getLayoutParams();
            layoutParams_rl_center.width = fileViewParentW;
            layoutParams_rl_center.height = layoutParams_rl_center.width;
            rl_center.setLayoutParams(layoutParams_rl_center);

            holder.ll_item_diet_notes_log_image_parent.addView(rl_center);
        } else if (l == 7) {
            View tempView_07 = LayoutInflater.from(mContext).inflate(R.layout.item_recom_dynamic_part_photo_07, null);
            LinearLayout tempView_07_inner = tempView_07.findViewById(R.id.ll_item_recom_dynamic_photo_07_root);

            LinearLayout rl_center = tempView_07_inner.findViewById(R.id.ll_item_recom_dynamic_photo_07_parent);
            imageViews.add(tempView_07_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_07_01));
            imageViews.add(tempView_07_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_07_02));
            imageViews.add(tempView_07_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_07_03));
            imageViews.add(tempView_07_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_07_04));
            imageViews.add(tempView_07_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_07_05));
            imageViews.add(tempView_07_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_07_06));
            imageViews.add(tempView_07_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_07_07));
            tempView_07_inner.removeView(rl_center);

            // Seven pictures use a square box like five.
            LinearLayout.LayoutParams layoutParams_rl_center = (LinearLayout.LayoutParams) rl_center.getLayoutParams();
            layoutParams_rl_center.width = fileViewParentW;
            layoutParams_rl_center.height = layoutParams_rl_center.width;
            rl_center.setLayoutParams(layoutParams_rl_center);

            holder.ll_item_diet_notes_log_image_parent.addView(rl_center);
        } else if (l == 8) {
            View tempView_08 = LayoutInflater.from(mContext).inflate(R.layout.item_recom_dynamic_part_photo_08, null);
            LinearLayout tempView_08_inner = tempView_08.findViewById(R.id.ll_item_recom_dynamic_photo_08_root);

            LinearLayout rl_center = tempView_08_inner.findViewById(R.id.ll_item_recom_dynamic_photo_08_parent);
            imageViews.add(tempView_08_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_08_01));
            imageViews.add(tempView_08_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_08_02));
            imageViews.add(tempView_08_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_08_03));
            imageViews.add(tempView_08_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_08_04));
            imageViews.add(tempView_08_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_08_05));
            imageViews.add(tempView_08_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_08_06));
            imageViews.add(tempView_08_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_08_07));
            imageViews.add(tempView_08_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_08_08));
            tempView_08_inner.removeView(rl_center);

            // Eight pictures use a square box like five.
            LinearLayout.LayoutParams layoutParams_rl_center = (LinearLayout.LayoutParams) rl_center.getLayoutParams();
            layoutParams_rl_center.width = fileViewParentW;
            layoutParams_rl_center.height = layoutParams_rl_center.width;
            rl_center.setLayoutParams(layoutParams_rl_center);

            holder.ll_item_diet_notes_log_image_parent.addView(rl_center);
        } else if (l == 9) {
            View tempView_09 = LayoutInflater.from(mContext).inflate(R.layout.item_recom_dynamic_part_photo_09, null);
            LinearLayout tempView_09_inner = tempView_09.findViewById(R.id.ll_item_recom_dynamic_photo_09_root);

            LinearLayout rl_center = tempView_09_inner.findViewById(R.id.ll_item_recom_dynamic_photo_09_parent);
            imageViews.add(tempView_09_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_09_01));
            imageViews.add(tempView_09_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_09_02));
            imageViews.add(tempView_09_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_09_03));
            imageViews.add(tempView_09_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_09_04));
            imageViews.add(tempView_09_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_09_05));
            imageViews.add(tempView_09_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_09_06));
            imageViews.add(tempView_09_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_09_07));
            imageViews.add(tempView_09_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_09_08));
            imageViews.add(tempView_09_inner.findViewById(R.id.cciv_item_recom_dynamic_photo_09_09));
            tempView_09_inner.removeView(rl_center);

            // Nine pictures use a square box like five.
            LinearLayout.LayoutParams layoutParams_rl_center = (LinearLayout.LayoutParams) rl_center.getLayoutParams();
            layoutParams_rl_center.width = fileViewParentW;
            layoutParams_rl_center.height = layoutParams_rl_center.width;
            rl_center.setLayoutParams(layoutParams_rl_center);

            holder.ll_item_diet_notes_log_image_parent.addView(rl_center);
        }

        // Thumbnails are loaded from getSmallUrl, while the viewer gets the full getUrl list, so
        // the grid stays light and the browser shows full images.
        for (int i = 0; i < l; i++) {
            Glide.with(mContext).load(pictures.get(i).getSmallUrl()).into(imageViews.get(i));

            // Every image gets the full URL list of the meal; only the start index differs, so the
            // browser can page through all pictures from the one tapped.
            final List<String> urlList = new ArrayList<>();
            for (int j = 0; j < pictures.size(); j++) {
                urlList.add(pictures.get(j).getUrl());
            }

            // The loop variable cannot be captured by the anonymous listener, so its value is
            // copied into a final local. Tapping the third image sends oriPage 2.
            final int finalI = i;
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                    // The cast works because urlList is created as an ArrayList above;
                    // putStringArrayListExtra requires that type.
                    intent.putStringArrayListExtra("urlList", (ArrayList<String>) urlList);
                    intent.putExtra("oriPage", finalI);
                    mContext.startActivity(intent);
                }
            });
        }

        // The nested list is given an exact height of one row per food instead of wrapping its
        // content, so the outer row measures correctly. No foods gives height 0, which hides it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rv_item_diet_notes_log_material.getLayoutParams();
        layoutParams.height = foods.size() * rowH_px;
        holder.rv_item_diet_notes_log_material.setLayoutParams(layoutParams);

        // An empty meal clears both calorie texts and shows the no-record text in place of the
        // body. The toggle stays hidden because of the check at the top.
        if (foods.size() == 0) {
            holder.tv_item_diet_notes_log_hot_suggest.setText("");
            holder.tv_item_diet_notes_log_hot_intake.setText("");
            holder.tv_item_diet_notes_log_no_record.setVisibility(View.VISIBLE);
            holder.ll_item_diet_notes_log_body.setVisibility(View.GONE);
        } else {
            //早中晚餐显示建议热量，加餐不显示
            if (curDiet.getWhich() <= 3) {
                // Only main meals (values 1 to 3) show the suggested calories, formatted by
                // format1Dot with the kcal unit; snacks clear the text.
                holder.tv_item_diet_notes_log_hot_suggest.setText("建议" + StringUtils.format1Dot(curDiet.getAdviceHeat().doubleValue()) + "千卡");
            } else {
                holder.tv_item_diet_notes_log_hot_suggest.setText("");
            }

            // Intake calories arrive as text and are parsed here; a null value makes
            // Double.parseDouble throw NullPointerException and non-numeric text makes it throw
            // NumberFormatException, before the body becomes visible.
            double ih = Double.parseDouble(curDiet.getIntakeHeat());
            holder.tv_item_diet_notes_log_hot_intake.setText(StringUtils.format1Dot(ih) + "千卡");

            holder.tv_item_diet_notes_log_no_record.setVisibility(View.GONE);
            holder.ll_item_diet_notes_log_body.setVisibility(View.VISIBLE);
        }

        // Fixed size is set because the list's height was already fixed from the food count above.
        holder.rv_item_diet_notes_log_material.setHasFixedSize(true);
        // A new nested adapter and layout manager are set on each bind, so the recycled nested
        // list always shows this meal's foods.
        dietNotesLogMaterialAdapter = new DietNotesLogMaterialAdapter(mContext, foods);
        holder.rv_item_diet_notes_log_material.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rv_item_diet_notes_log_material.setAdapter(dietNotesLogMaterialAdapter);

        // The listener captures curDiet and holder from this bind; it is replaced on every bind,
        // so a recycled holder never toggles an earlier meal.
        holder.ib_item_diet_notes_log_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries the meal type and the new state after the flip, so subscribers
                // can update their selection without reading the adapter.
                DietLogCheckedChangeEvent eventClickOpenInputReplyDialog = new DietLogCheckedChangeEvent();
                eventClickOpenInputReplyDialog.setWhat("dietLogCheckedChange");
                eventClickOpenInputReplyDialog.setWhich(curDiet.getWhich());
                // Entity flag, icon and event are changed together so that a later bind and the
                // subscribers all agree with what is shown.
                if (curDiet.getChecked()) {
                    curDiet.setChecked(false);
                    holder.ib_item_diet_notes_log_checked.setImageResource(R.mipmap.checked_no);
                    eventClickOpenInputReplyDialog.setNowChecked(false);
                } else {
                    curDiet.setChecked(true);
                    holder.ib_item_diet_notes_log_checked.setImageResource(R.mipmap.checked_yes);
                    eventClickOpenInputReplyDialog.setNowChecked(true);
                }
                // Posted after the flag is changed, so a subscriber that reads the entity from the
                // shared list sees the new state.
                EventBus.getDefault().post(eventClickOpenInputReplyDialog);
            }
        });

        // The divider is hidden only under the last row; all other rows show it, resetting any
        // state left from an earlier bind.
        if (position == dietList.size() - 1) {
            holder.view_item_diet_notes_log_divider.setVisibility(View.GONE);
        } else {
            holder.view_item_diet_notes_log_divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dietList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created so that each bind skips
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Selection toggle; its visibility, icon and listener are all reset on each bind.
         */
        private ImageButton ib_item_diet_notes_log_checked;

        private TextView tv_item_diet_notes_log_which;//早中晚 加餐
        private TextView tv_item_diet_notes_log_hot_suggest;//建议热量
        private TextView tv_item_diet_notes_log_hot_intake;//摄入热量
        /**
         * Shown in place of the body when the meal has no foods.
         */
        private TextView tv_item_diet_notes_log_no_record;
        /**
         * Holds the calorie details and is hidden when the meal has no foods.
         */
        private LinearLayout ll_item_diet_notes_log_body;
        /**
         * Shows the meal's note text from getContent.
         */
        private TextView tv_item_diet_notes_log_mood;

        /**
         * Container that receives the detached photo grid; it is emptied at the start of each
         * bind.
         */
        private LinearLayout ll_item_diet_notes_log_image_parent;

        /**
         * Nested list of the meal's foods, given an exact height on each bind.
         */
        private RecyclerView rv_item_diet_notes_log_material;

        /**
         * Separator below the row, hidden on the last position.
         */
        private View view_item_diet_notes_log_divider;

        /**
         * All views are looked up in the inflated item layout, so each id must exist there or the
         * field is null and the first bind fails.
         */
        public MyViewHolder(View view) {
            super(view);
            ib_item_diet_notes_log_checked = view.findViewById(R.id.ib_item_diet_notes_log_checked);

            tv_item_diet_notes_log_which = view.findViewById(R.id.tv_item_diet_notes_log_which);
            tv_item_diet_notes_log_hot_suggest = view.findViewById(R.id.tv_item_diet_notes_log_hot_suggest);
            tv_item_diet_notes_log_hot_intake = view.findViewById(R.id.tv_item_diet_notes_log_hot_intake);
            tv_item_diet_notes_log_no_record = view.findViewById(R.id.tv_item_diet_notes_log_no_record);
            ll_item_diet_notes_log_body = view.findViewById(R.id.ll_item_diet_notes_log_body);

            tv_item_diet_notes_log_mood = view.findViewById(R.id.tv_item_diet_notes_log_mood);

            ll_item_diet_notes_log_image_parent = view.findViewById(R.id.ll_item_diet_notes_log_image_parent);

            rv_item_diet_notes_log_material = view.findViewById(R.id.rv_item_diet_notes_log_material);

            view_item_diet_notes_log_divider = view.findViewById(R.id.view_item_diet_notes_log_divider);
        }
    }

    //单张图片时限制的最大高宽倍数
    private int MAX_W_H_RATIO = 3;
    //图片布局父容器的可见宽度
    private int fileViewParentW;
}
