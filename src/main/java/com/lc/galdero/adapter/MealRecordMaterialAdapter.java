/*
 * Shows the foods already picked for a meal record, each with its amount and calories scaled by
 * the number of portions chosen. A row's layout depends on the entity's type: 0 for foods from the
 * query history, 1 for custom foods, as set by the two picker adapters. The delete icon does not
 * touch materialList. It posts a MealRecordCheckedDeleteEvent with the entry's type and id, and
 * whoever handles that event removes the entry and refreshes the list.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.eventbus.MealRecordCheckedDeleteEvent;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.NumberUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建/更新一餐记录的 食材 Adapter
 */
public class MealRecordMaterialAdapter extends RecyclerView.Adapter<MealRecordMaterialAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MealMaterialCheckedEntity> materialList;

    public MealRecordMaterialAdapter(Context mContext, List<MealMaterialCheckedEntity> materialList){
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.materialList = materialList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        //图片
        private ImageView iv_item_meal_record_material_image;
        //名称
        private TextView tv_item_meal_record_material_name;
        //状态
        private ImageView iv_item_meal_record_material_status;
        //数量数据
        private TextView tv_item_meal_record_material_number;
        //热量数据
        private TextView tv_item_meal_record_material_hot;
        //删除按钮
        private ImageButton ib_item_meal_record_material_delete;

        public MyViewHolder(View view) {
            super(view);

            //图片
            iv_item_meal_record_material_image = view.findViewById(R.id.iv_item_meal_record_material_image);
            //名称
            tv_item_meal_record_material_name = view.findViewById(R.id.tv_item_meal_record_material_name);
            //状态
            iv_item_meal_record_material_status = view.findViewById(R.id.iv_item_meal_record_material_status);
            //数量数据
            tv_item_meal_record_material_number = view.findViewById(R.id.tv_item_meal_record_material_number);
            //热量数据
            tv_item_meal_record_material_hot = view.findViewById(R.id.tv_item_meal_record_material_hot);
            //删除按钮
            ib_item_meal_record_material_delete = view.findViewById(R.id.ib_item_meal_record_material_delete);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_meal_record_material,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final MealMaterialCheckedEntity curMaterial = materialList.get(position);

        //图片
        if(curMaterial.getImageUrl() == null || "".equals(curMaterial.getImageUrl())){
            // Clearing stops a pending Glide load for this row's previous item from replacing the
            // placeholder.
            Glide.with(mContext).clear(holder.iv_item_meal_record_material_image);
            holder.iv_item_meal_record_material_image.setImageResource(R.mipmap.galdero_placeholder);
        }else{
            Glide.with(mContext).load(curMaterial.getImageUrl()).into(holder.iv_item_meal_record_material_image);
        }

        //名称
        holder.tv_item_meal_record_material_name.setText(curMaterial.getName());

        //状态,只有种类是搜索出来的才会有状态
        if(curMaterial.getType()==0){

            holder.iv_item_meal_record_material_status.setVisibility(View.VISIBLE);

            if(curMaterial.getStatus()==0){
                holder.iv_item_meal_record_material_status.setImageResource(R.drawable.bg_dot_heat_count_green);
            }else if(curMaterial.getStatus()==1){
                holder.iv_item_meal_record_material_status.setImageResource(R.drawable.bg_dot_heat_count_yellow);
            }else if(curMaterial.getStatus()==2){
                holder.iv_item_meal_record_material_status.setImageResource(R.drawable.bg_dot_heat_count_red);
            }
        }else if(curMaterial.getType()==1){
            holder.iv_item_meal_record_material_status.setVisibility(View.GONE);
        }

        //数量数据,保留两位小数
        if(curMaterial.getType()==0){
            // Type 0 portions are 100 g each, so number 1.5 is shown as 1.5 × 100 = 150, followed
            // by g.
            holder.tv_item_meal_record_material_number.setText(Arith.multiplys(2,Float.valueOf(curMaterial.getNumber()),100)+"g");
        }else if(curMaterial.getType()==1){
            // Type 1 uses the custom food's own portion size and unit: number 2 with unitNumber
            // 0.5 and unit 碗 gives 2 × 0.5 = 1, followed by 碗.
            holder.tv_item_meal_record_material_number.setText(Arith.multiplys(2,Float.valueOf(curMaterial.getNumber()),curMaterial.getUnitNumber())+curMaterial.getUnit());
        }

        //热量数据
        //想将String转换为double类型,得先去除非数字字符
        String s = NumberUtil.getNumberFromString(curMaterial.getHot());
        //结果乘食材倍率
        holder.tv_item_meal_record_material_hot.setText("/"+Arith.multiplys(2,Double.parseDouble(s),Float.valueOf(curMaterial.getNumber()))+"千卡");

        //删除按钮
        holder.ib_item_meal_record_material_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter removes nothing itself; the row goes away only after the subscriber
                // drops the matching entry and notifies the adapter.
                MealRecordCheckedDeleteEvent mealRecordCheckedDeleteEvent = new MealRecordCheckedDeleteEvent();
                mealRecordCheckedDeleteEvent.setWhat("mealRecordCheckedDelete");
                // The type is sent with the id so the receiver can tell a searched food from a
                // custom one when it looks for the entry.
                mealRecordCheckedDeleteEvent.setType(curMaterial.getType());
                mealRecordCheckedDeleteEvent.setId(curMaterial.getId());

                EventBus.getDefault().post(mealRecordCheckedDeleteEvent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }
}
