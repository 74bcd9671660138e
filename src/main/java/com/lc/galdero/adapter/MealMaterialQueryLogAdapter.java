/*
 * Shows foods from the calorie-intake query history as rows with a picture, a name, calories per
 * 100 g and a colored status dot. Tapping a row turns the item into a MealMaterialCheckedEntity of
 * type 0 with a fixed 100 g portion. It then opens the same MealMaterialNumberActivity that custom
 * foods use, tagged with MealMaterialQueryActivity.from. The list is only read here, never
 * changed.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.MealMaterialNumberActivity;
import com.lc.galdero.activity.MealMaterialQueryActivity;
import com.lc.galdero.net.netbean.diet.FoodMaterialResData;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;

import java.util.List;

/**
 * 卡路里摄入查询食材的历史记录列表
 */
public class MealMaterialQueryLogAdapter extends RecyclerView.Adapter<MealMaterialQueryLogAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept by reference from the constructor's recommendList argument; the caller updates it in
     * place and notifies the adapter.
     */
    private List<FoodMaterialResData> materialList;

    public MealMaterialQueryLogAdapter(Context mContext, List<FoodMaterialResData> recommendList){
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.materialList = recommendList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        //图片
        private ImageView iv_item_meal_material_query_log_image;
        //名称
        private TextView tv_item_meal_material_query_log_name;
        //热量
        private TextView tv_item_meal_material_query_log_hot;
        //单位
        private TextView tv_item_meal_material_query_log_unit;
        //状态
        private ImageView iv_item_meal_material_query_log_status;

        public MyViewHolder(View view) {
            super(view);

            //图片
            iv_item_meal_material_query_log_image = view.findViewById(R.id.iv_item_meal_material_query_log_image);
            //名称
            tv_item_meal_material_query_log_name = view.findViewById(R.id.tv_item_meal_material_query_log_name);
            //热量
            tv_item_meal_material_query_log_hot = view.findViewById(R.id.tv_item_meal_material_query_log_hot);
            //单位
            tv_item_meal_material_query_log_unit = view.findViewById(R.id.tv_item_meal_material_query_log_unit);
            //状态
            iv_item_meal_material_query_log_status = view.findViewById(R.id.iv_item_meal_material_query_log_status);
        }
    }

    @NonNull
    @Override
    public MealMaterialQueryLogAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MealMaterialQueryLogAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_meal_material_query_log,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MealMaterialQueryLogAdapter.MyViewHolder holder, int position) {

        final FoodMaterialResData curMaterial = materialList.get(position);

        //图片,可能没有
        if(curMaterial.getImgData() == null || "".equals(curMaterial.getImgData().getSmallUrl())){
            // Clearing cancels a load started for this recycled row's previous item, so it cannot
            // overwrite the placeholder.
            Glide.with(mContext).clear(holder.iv_item_meal_material_query_log_image);
            holder.iv_item_meal_material_query_log_image.setImageResource(R.mipmap.galdero_placeholder);
        }else{
            Glide.with(mContext).load(curMaterial.getImgData().getSmallUrl()).into(holder.iv_item_meal_material_query_log_image);
        }

        //名称
        holder.tv_item_meal_material_query_log_name.setText(curMaterial.getName());

        //热量
        holder.tv_item_meal_material_query_log_hot.setText(curMaterial.getHot());

        //单位
        holder.tv_item_meal_material_query_log_unit.setText("/100g");

        //状态
        if(curMaterial.getStatus().intValue()==0){
            holder.iv_item_meal_material_query_log_status.setImageResource(R.drawable.bg_dot_heat_count_green);
        }else if(curMaterial.getStatus().intValue()==1){
            holder.iv_item_meal_material_query_log_status.setImageResource(R.drawable.bg_dot_heat_count_yellow);
        }else if(curMaterial.getStatus().intValue()==2){
            holder.iv_item_meal_material_query_log_status.setImageResource(R.drawable.bg_dot_heat_count_red);
        }

        //行布局
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MealMaterialCheckedEntity temp = new MealMaterialCheckedEntity();
                temp.setId(curMaterial.getUuId());
                //由于记录列表item布局的精细化设置,所以不得不区分类型
                //设置类型
                temp.setType(0);
                //设置默认选中的个数
                temp.setNumber(-1);
                //设置名称
                temp.setName(curMaterial.getName());
                //设置图片,可能没有
                temp.setImageUrl(curMaterial.getImgData() != null ? curMaterial.getImgData().getSmallUrl() : null);
                //设置热量
                temp.setHot(curMaterial.getHot());
                //设置单位
                temp.setUnit("g");
                //设置单位量数
                temp.setUnitNumber(100);
                //设置食物id
                temp.setMaterialId(curMaterial.getUuId());
                //设置网页链接地址
                temp.setWebUrl(curMaterial.getWebUrl());
                //设置状态
                temp.setStatus(curMaterial.getStatus());

                Intent intent = new Intent(mContext, MealMaterialNumberActivity.class);
                intent.putExtra("from", MealMaterialQueryActivity.from);
                intent.putExtra("material",temp);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }
}
