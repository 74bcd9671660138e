/*
 * Lists commonly used ingredients with image, name, heat per 100 g and a status dot, built from
 * FoodMaterialRecommendResDto items. Tapping a row converts the item into a
 * MealMaterialCheckedEntity and opens MealMaterialNumberActivity with the origin tag. The entity
 * is filled the same way as in the favorites list, so the amount screen gets the same entity type
 * from either list. These rows have no delete action.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.MealMaterialActivity;
import com.lc.galdero.activity.MealMaterialNumberActivity;
import com.lc.galdero.net.netbean.heat.FoodMaterialRecommendResDto;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;

import java.util.List;

/**
 * 创建餐类常用食材列表适配器
 */
public class MealMaterialCommonAdapter extends RecyclerView.Adapter<MealMaterialCommonAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference and never modified by this adapter, so its owner must notify the adapter
     * after any change.
     */
    private List<FoodMaterialRecommendResDto> materialList;


    public MealMaterialCommonAdapter(Context context, List<FoodMaterialRecommendResDto> materialList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.materialList = materialList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_meal_material_common, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the row click listener can capture it. Each bind replaces the listener, so
        // recycled views act on their current item.
        final FoodMaterialRecommendResDto curMaterial = materialList.get(position);
        //设置图片
        if (curMaterial.getUrl() != null && !"".equals(curMaterial.getUrl())) {
            Glide.with(mContext).load(curMaterial.getUrl()).into(holder.iv_item_meal_material_common_image);
        } else {
            // Cancels any Glide load still pending on this recycled view so it cannot later
            // replace the placeholder.
            Glide.with(mContext).clear(holder.iv_item_meal_material_common_image);
            holder.iv_item_meal_material_common_image.setImageResource(R.mipmap.galdero_placeholder);//无图片使用占位图
        }
        holder.tv_item_meal_material_common_name.setText(curMaterial.getName());
        // getValue supplies the heat figure, which is both displayed here and passed on as the
        // entity's hot value.
        holder.tv_item_meal_material_common_hot.setText(curMaterial.getValue());
        holder.tv_item_meal_material_common_unit.setText("/100g");
        // Every row gets the green dot whatever its data, and the entity below records status 0 to
        // match.
        holder.iv_item_meal_material_common_status.setImageResource(R.drawable.bg_dot_heat_count_green);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MealMaterialCheckedEntity entity = new MealMaterialCheckedEntity();
                // The uuid fills both id and materialId, and the image URL is the same one shown
                // in the row.
                entity.setId(curMaterial.getUuId());
                entity.setType(0);
                entity.setNumber(-1);
                entity.setName(curMaterial.getName());
                entity.setImageUrl(curMaterial.getUrl());
                entity.setHot(curMaterial.getValue());
                entity.setUnit("g");
                entity.setUnitNumber(100);
                entity.setMaterialId(curMaterial.getUuId());
                entity.setWebUrl(curMaterial.getWebUrl());
                entity.setStatus(0);
                Intent intent = new Intent(mContext, MealMaterialNumberActivity.class);
                // The origin tag is forwarded unchanged. The entity extra must be Parcelable or
                // Serializable for putExtra to take it.
                intent.putExtra("from", MealMaterialActivity.from);
                intent.putExtra("material", entity);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_meal_material_common_image;
        private TextView tv_item_meal_material_common_name;
        private TextView tv_item_meal_material_common_hot;
        private TextView tv_item_meal_material_common_unit;
        private ImageView iv_item_meal_material_common_status;

        public MyViewHolder(View view) {
            super(view);
            iv_item_meal_material_common_image = (ImageView) view.findViewById(R.id.iv_item_meal_material_common_image);
            tv_item_meal_material_common_name = (TextView) view.findViewById(R.id.tv_item_meal_material_common_name);
            tv_item_meal_material_common_hot = (TextView) view.findViewById(R.id.tv_item_meal_material_common_hot);
            tv_item_meal_material_common_unit = (TextView) view.findViewById(R.id.tv_item_meal_material_common_unit);
            iv_item_meal_material_common_status = (ImageView) view.findViewById(R.id.iv_item_meal_material_common_status);
        }
    }
}
