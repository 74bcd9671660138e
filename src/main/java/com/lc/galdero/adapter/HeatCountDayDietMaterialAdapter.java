/*
 * Lists the foods of one meal inside a row of HeatCountDayDietAdapter, showing each food's
 * picture, name, quantity and calories. How the quantity is shown depends on the food's type, and
 * the calories scale the food's listed heat by its amount. Tapping a food copies its fields into a
 * new MealMaterialCheckedEntity and opens MealMaterialNumberActivity to edit the quantity, but
 * only while HeatCountDayActivity.canUpdate is true.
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
import com.lc.galdero.activity.HeatCountDayActivity;
import com.lc.galdero.activity.MealMaterialNumberActivity;
import com.lc.galdero.net.netbean.heat.HeatFoodEntity;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.NumberUtil;
import com.lc.galdero.util.StringUtils;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

public class HeatCountDayDietMaterialAdapter extends RecyclerView.Adapter<HeatCountDayDietMaterialAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * This is the meal's own food list as passed in by the parent adapter. It is only read here,
     * never changed.
     */
    private List<HeatFoodEntity> materialList;

    public HeatCountDayDietMaterialAdapter(Context mContext, List<HeatFoodEntity> materialList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.materialList = materialList;
    }

    @Override
    public HeatCountDayDietMaterialAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeatCountDayDietMaterialAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_heat_count_day_diet_material, parent, false));
    }

    @Override
    public void onBindViewHolder(HeatCountDayDietMaterialAdapter.MyViewHolder holder, int position) {
        final HeatFoodEntity curMaterial = materialList.get(position);

        Glide.with(mContext).load(curMaterial.getPicture()).into(holder.iv_item_heat_day_diet_material_image);
        holder.tv_item_heat_day_diet_material_name.setText(curMaterial.getFoodName());
        // Type 0 foods store their amount in units of 100 g, so an amount of 1.5 becomes 150 and
        // is shown with g. Type 1 foods combine the amount with the per-unit amount through
        // Arith.multiplys and append the food's own unit. Any other type leaves the quantity text
        // as it was.
        if (curMaterial.getType() == 0) {
            double unitNumber2Gram = curMaterial.getAmount() * 100;
            holder.tv_item_heat_day_diet_material_number.setText(StringUtils.format1Dot(unitNumber2Gram) + "g");
        } else if (curMaterial.getType() == 1) {
            double number = Arith.multiplys(2, curMaterial.getAmount(), curMaterial.getUnitAmount());
            holder.tv_item_heat_day_diet_material_number.setText(StringUtils.format1Dot(number) + curMaterial.getUnit());
        }

        // NumberUtil.getNumberFromString pulls the number out of the heat string, and the result
        // must be accepted by Double.parseDouble. It is then combined with the amount through
        // Arith.multiplys. The slash puts the calories after the quantity.
        double number2Hot = Arith.multiplys(2, Double.parseDouble(NumberUtil.getNumberFromString(curMaterial.getHeat())), curMaterial.getAmount());
        holder.tv_item_heat_day_diet_material_hot.setText("/" + StringUtils.format1Dot(number2Hot) + "千卡");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing is gated by the static HeatCountDayActivity.canUpdate, which is read at
                // tap time. When it is false, a toast says that only today's diet record can be
                // changed.
                if (!HeatCountDayActivity.canUpdate) {
                    ToastUtils.showShort(mContext, "只可修改今日饮食记录");
                    return;
                }

                //改成 MealMaterialChecked
                MealMaterialCheckedEntity curMaterialChecked = new MealMaterialCheckedEntity();
                curMaterialChecked.setId(curMaterial.getFoodId());
                curMaterialChecked.setType(curMaterial.getType());

                // The amount goes through its string form to become the float that setNumber
                // takes.
                float number = Float.parseFloat(curMaterial.getAmount() + "");
                curMaterialChecked.setNumber(number);
                curMaterialChecked.setName(curMaterial.getFoodName());
                curMaterialChecked.setImageUrl(curMaterial.getPicture());
                curMaterialChecked.setHot(curMaterial.getHeat());
                curMaterialChecked.setUnit(curMaterial.getUnit());
                curMaterialChecked.setUnitNumber(curMaterial.getUnitAmount());
                curMaterialChecked.setMaterialId(curMaterial.getMaterialId());
                curMaterialChecked.setWebUrl(curMaterial.getWebUrl());
                curMaterialChecked.setStatus(curMaterial.getStatus());

                Intent intent = new Intent(mContext, MealMaterialNumberActivity.class);
                // The from extra tells the number screen it was opened from the day view. The
                // entity travels as an Intent extra, so it must be Serializable or Parcelable.
                intent.putExtra("from", HeatCountDayActivity.tag);
                intent.putExtra("material", curMaterialChecked);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_heat_day_diet_material_image;
        private TextView tv_item_heat_day_diet_material_name, tv_item_heat_day_diet_material_number, tv_item_heat_day_diet_material_hot;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_item_heat_day_diet_material_image = itemView.findViewById(R.id.iv_item_heat_day_diet_material_image);
            tv_item_heat_day_diet_material_name = itemView.findViewById(R.id.tv_item_heat_day_diet_material_name);
            tv_item_heat_day_diet_material_number = itemView.findViewById(R.id.tv_item_heat_day_diet_material_number);
            tv_item_heat_day_diet_material_hot = itemView.findViewById(R.id.tv_item_heat_day_diet_material_hot);
        }
    }

}
