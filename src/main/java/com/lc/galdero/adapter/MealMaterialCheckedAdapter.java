/*
 * Lists the ingredients already picked for a meal, showing each one's image, name, amount and heat
 * text, with a delete button on every row. The delete button does not touch the list. Instead it
 * posts an EventBus event, and the event's class and "what" tag depend on which screen opened the
 * picker, as recorded in the static MealMaterialActivity.from. Rows only disappear when the list's
 * owner updates it and notifies this adapter.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.HeatCountMealActivity;
import com.lc.galdero.activity.MealMaterialActivity;
import com.lc.galdero.activity.MealRecordActivity;
import com.lc.galdero.eventbus.HeatMealCheckedDeleteEvent;
import com.lc.galdero.eventbus.MealRecordCheckedDeleteEvent;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建餐类已选择食材列表适配器
 */
public class MealMaterialCheckedAdapter extends RecyclerView.Adapter<MealMaterialCheckedAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference and read on every bind and count, so it must match what the adapter was
     * last told about.
     */
    private List<MealMaterialCheckedEntity> materialList;


    public MealMaterialCheckedAdapter(Context context, List<MealMaterialCheckedEntity> materialList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.materialList = materialList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_meal_material_checked, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the delete listener below can capture this row's item. Each bind installs a
        // fresh listener, so a recycled view never deletes the item it showed before.
        final MealMaterialCheckedEntity curMaterial = materialList.get(position);
        //设置图片
        if (curMaterial.getImageUrl() != null && !"".equals(curMaterial.getImageUrl())) {
            Glide.with(mContext).load(curMaterial.getImageUrl()).into(holder.iv_item_meal_material_checked_image);
        } else {
            // Clearing first cancels any Glide load still pending for this recycled view. Without
            // it, that load could finish later and cover the placeholder with another item's
            // image.
            Glide.with(mContext).clear(holder.iv_item_meal_material_checked_image);
            holder.iv_item_meal_material_checked_image.setImageResource(R.mipmap.galdero_placeholder);//无图片使用占位图
        }
        holder.tv_item_meal_material_checked_name.setText(curMaterial.getName());
        if (curMaterial.getType() == 0) {
            // The amount is shown with a trailing "*", so a number of 2 appears as "2*".
            holder.tv_item_meal_material_checked_number.setText(curMaterial.getNumber() + "*");
            holder.tv_item_meal_material_checked_hot.setText(curMaterial.getHot());
        } else if (curMaterial.getType() == 1) {
            holder.tv_item_meal_material_checked_number.setText(curMaterial.getNumber() + "*");
            holder.tv_item_meal_material_checked_hot.setText(curMaterial.getHot());
        }
        holder.ib_item_meal_material_checked_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // from is compared with equals, so it must be non-null when delete is tapped. If
                // it matches neither tag, no event is posted and the tap has no effect.
                if (MealMaterialActivity.from.equals(MealRecordActivity.tag)) {
                    MealRecordCheckedDeleteEvent messageEvent = new MealRecordCheckedDeleteEvent();
                    messageEvent.setWhat("mealRecordCheckedDelete");
                    messageEvent.setType(curMaterial.getType());
                    // Type and id together name the entry to delete in the event.
                    messageEvent.setId(curMaterial.getId());
                    EventBus.getDefault().post(messageEvent);
                } else if (MealMaterialActivity.from.equals(HeatCountMealActivity.tag)) {
                    // Same payload as above but under a different event class and tag, so only
                    // subscribers to the heat-count event receive it.
                    HeatMealCheckedDeleteEvent messageEvent = new HeatMealCheckedDeleteEvent();
                    messageEvent.setWhat("heatMealCheckedDelete");
                    messageEvent.setType(curMaterial.getType());
                    messageEvent.setId(curMaterial.getId());
                    EventBus.getDefault().post(messageEvent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_item_meal_material_checked_image;
        private TextView tv_item_meal_material_checked_name;
        private TextView tv_item_meal_material_checked_number;
        private TextView tv_item_meal_material_checked_hot;
        private ImageButton ib_item_meal_material_checked_delete;

        public MyViewHolder(View view) {
            super(view);
            iv_item_meal_material_checked_image = (ImageView) view.findViewById(R.id.iv_item_meal_material_checked_image);
            tv_item_meal_material_checked_name = (TextView) view.findViewById(R.id.tv_item_meal_material_checked_name);
            tv_item_meal_material_checked_number = (TextView) view.findViewById(R.id.tv_item_meal_material_checked_number);
            tv_item_meal_material_checked_hot = (TextView) view.findViewById(R.id.tv_item_meal_material_checked_hot);
            ib_item_meal_material_checked_delete = (ImageButton) view.findViewById(R.id.ib_item_meal_material_checked_delete);
        }
    }
}
