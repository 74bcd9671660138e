/*
 * Binds a list of HeatFoodEntity foods into item_diet_notes_log_material rows, each with a
 * Glide-loaded picture, the food name, a status dot, an amount with its unit and an energy value
 * in 千卡. The type field drives both the dot and the amount. Type 0 takes the dot colour from
 * status and shows the amount in grams, while type 1 shows a white dot and uses the entity's own
 * unit. The list is read in place on every bind and count, so whoever changes it must notify the
 * adapter.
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
import com.lc.galdero.util.StringUtils;

import java.util.List;

public class DietNotesLogMaterialAdapter extends RecyclerView.Adapter<DietNotesLogMaterialAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held as passed, not copied; getItemCount and onBindViewHolder both read it directly, so it
     * must not be null.
     */
    private List<HeatFoodEntity> materialList;

    public DietNotesLogMaterialAdapter(Context context, List<HeatFoodEntity> materialList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.materialList = materialList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_diet_notes_log_material, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final HeatFoodEntity curMaterial = materialList.get(position);
        //食材图片
        Glide.with(mContext).load(curMaterial.getPicture()).into(holder.iv_item_diet_notes_log_material_image);

        //食材名称
        holder.tv_item_diet_notes_log_material_name.setText(curMaterial.getFoodName());
        //根据status显示食材状态
        if (curMaterial.getType() == 0){
            // Status 0, 1 and 2 give green, yellow and red; no other status value sets an image
            // here, so the view keeps whatever it last showed.
            if (curMaterial.getStatus() == 0){
                holder.iv_item_diet_notes_log_material_status.setImageResource(R.drawable.bg_dot_heat_count_green);
            }else if (curMaterial.getStatus() == 1){
                holder.iv_item_diet_notes_log_material_status.setImageResource(R.drawable.bg_dot_heat_count_yellow);
            }else if (curMaterial.getStatus() == 2){
                holder.iv_item_diet_notes_log_material_status.setImageResource(R.drawable.bg_dot_heat_count_red);
            }
        }else if (curMaterial.getType() == 1){
            // Type 1 does not look at status at all.
            holder.iv_item_diet_notes_log_material_status.setImageResource(R.drawable.bg_dot_heat_count_white);
        }

        //食材重量
        if (curMaterial.getType() == 0){    //根据type选择计算单位
            // For type 0 the amount is in units of 100 g: amount 1.5 gives 1.5 * 100.0 = 150.0,
            // which is formatted by StringUtils.format1Dot and suffixed with g.
            double materialWeight = curMaterial.getAmount() * 100.0;
            holder.tv_item_diet_notes_log_material_number.setText(StringUtils.format1Dot(materialWeight) + "g");

        }else if (curMaterial.getType() == 1){
            // Type 1 combines amount and unit amount through Arith.multiplys and appends getUnit()
            // instead of g; a type other than 0 or 1 sets no amount text.
            double materialWeight = Arith.multiplys(2, curMaterial.getAmount(), curMaterial.getUnitAmount());
            holder.tv_item_diet_notes_log_material_number.setText(StringUtils.format1Dot(materialWeight) + curMaterial.getUnit());
        }
        //食材热量
        double materialHeat = Arith.multiplys(2, Double.parseDouble(NumberUtil.getNumberFromString(curMaterial.getHeat())), curMaterial.getAmount());
        // Unlike the amount, heat is computed for every type. The text from
        // NumberUtil.getNumberFromString is parsed with Double.parseDouble, which throws
        // NumberFormatException on a non-numeric string and so fails the whole bind. The parsed
        // value is combined with the amount through Arith.multiplys and shown after a slash.
        holder.tv_item_diet_notes_log_material_hot.setText("/" + StringUtils.format1Dot(materialHeat) + "千卡");
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }

    /**
     * Looks up the five row views once per inflated layout so each bind only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_diet_notes_log_material_image;
        private TextView tv_item_diet_notes_log_material_name;
        private ImageView iv_item_diet_notes_log_material_status;
        private TextView tv_item_diet_notes_log_material_number;
        private TextView tv_item_diet_notes_log_material_hot;

        public MyViewHolder(View view) {
            super(view);
            iv_item_diet_notes_log_material_image = view.findViewById(R.id.iv_item_diet_notes_log_material_image);
            tv_item_diet_notes_log_material_name = view.findViewById(R.id.tv_item_diet_notes_log_material_name);
            iv_item_diet_notes_log_material_status = view.findViewById(R.id.iv_item_diet_notes_log_material_status);
            tv_item_diet_notes_log_material_number = view.findViewById(R.id.tv_item_diet_notes_log_material_number);
            tv_item_diet_notes_log_material_hot = view.findViewById(R.id.tv_item_diet_notes_log_material_hot);
        }
    }
}
