/*
 * Shows the foods of a shared meal in item_dynamic_meal_material rows: picture, name, amount with
 * unit, and energy in 千卡. It follows the same type rule as DietNotesLogMaterialAdapter, with type
 * 0 in grams and type 1 in the food's own unit. It has no status dot, though, and prints raw
 * double values without StringUtils.format1Dot.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.net.netbean.heat.HeatFoodEntity;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.NumberUtil;

import java.util.List;

public class DynamicMealMaterialAdapter extends RecyclerView.Adapter<DynamicMealMaterialAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<HeatFoodEntity> materialList;

    public DynamicMealMaterialAdapter(Context context, List<HeatFoodEntity> materialList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.materialList = materialList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_dynamic_meal_material, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final HeatFoodEntity curMaterial = materialList.get(position);
        //食材封面
        if (curMaterial.getPicture() == null || "".equals(curMaterial.getPicture())){
            Glide.with(mContext).clear(holder.iv_item_dynamic_meal_material_image);
            holder.iv_item_dynamic_meal_material_image.setImageResource(R.mipmap.galdero_placeholder);
        }else {
            Glide.with(mContext).load(curMaterial.getPicture()).into(holder.iv_item_dynamic_meal_material_image);
        }
        //食材名称
        holder.tv_item_dynamic_meal_material_name.setText(curMaterial.getFoodName());

        //食材重量
        if (curMaterial.getType() == 0){    //根据type选择计算单位
            // The Arith.multiplys result is concatenated directly, so it prints through
            // Double.toString: a result of 150.0 shows as 150.0g.
            double materialWeight = Arith.multiplys(2, curMaterial.getAmount(), 100);
            holder.tv_item_dynamic_meal_material_number.setText(materialWeight + "g");

        }else if (curMaterial.getType() == 1){
            double materialWeight = Arith.multiplys(2, curMaterial.getAmount(), curMaterial.getUnitAmount());
            // Type 1 uses unit amount and the entity's unit; any other type sets no amount text,
            // leaving what the view last showed.
            holder.tv_item_dynamic_meal_material_number.setText(materialWeight + curMaterial.getUnit());
        }
        //食材热量
        double materialHeat = Double.parseDouble(NumberUtil.getNumberFromString(curMaterial.getHeat()));
        // Double.parseDouble on the text from NumberUtil.getNumberFromString throws
        // NumberFormatException for a non-numeric heat string, failing the bind. The product with
        // the amount is also printed unformatted after a slash.
        holder.tv_item_dynamic_meal_material_hot.setText("/" + Arith.multiplys(2, materialHeat, curMaterial.getAmount()) + "千卡");
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_dynamic_meal_material_image;
        private TextView tv_item_dynamic_meal_material_name;
        private TextView tv_item_dynamic_meal_material_number;
        private TextView tv_item_dynamic_meal_material_hot;

        public MyViewHolder(View view) {
            super(view);
            iv_item_dynamic_meal_material_image = view.findViewById(R.id.iv_item_dynamic_meal_material_image);
            tv_item_dynamic_meal_material_name = view.findViewById(R.id.tv_item_dynamic_meal_material_name);
            tv_item_dynamic_meal_material_number = view.findViewById(R.id.tv_item_dynamic_meal_material_number);
            tv_item_dynamic_meal_material_hot = view.findViewById(R.id.tv_item_dynamic_meal_material_hot);
        }
    }
}
