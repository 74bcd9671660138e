/*
 * Lists the foods picked for a single meal, each with a picture, name, status dot, quantity and
 * calories. The user can edit or delete them only when the canUpdate flag given to the constructor
 * is true. Editing opens MealMaterialNumberActivity with the tapped entity. Deleting posts a
 * HeatMealCheckedDeleteEvent on the default EventBus. With canUpdate false, the delete button is
 * hidden and tapping a row only shows a toast that today's record is the only one that can be
 * changed.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.lc.galdero.activity.MealMaterialNumberActivity;
import com.lc.galdero.eventbus.HeatMealCheckedDeleteEvent;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.NumberUtil;
import com.lc.galdero.util.StringUtils;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HeatMealMaterialAdapter extends RecyclerView.Adapter<HeatMealMaterialAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Only read by this adapter; posting a delete event does not remove anything from it here.
     */
    private List<MealMaterialCheckedEntity> materialList;

    /**
     * Fixed for the adapter's lifetime, unlike HeatCountDayDietMaterialAdapter, which reads a
     * static flag on every tap. Changing it needs a new adapter.
     */
    private boolean canUpdate;

    public HeatMealMaterialAdapter(Context mContext, List<MealMaterialCheckedEntity> materialList, boolean canUpdate) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.materialList = materialList;

        this.canUpdate = canUpdate;
    }

    @Override
    public HeatMealMaterialAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeatMealMaterialAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_heat_meal_material, parent, false));
    }

    @Override
    public void onBindViewHolder(HeatMealMaterialAdapter.MyViewHolder holder, int position) {
        final MealMaterialCheckedEntity curMaterial = materialList.get(position);

        // A missing or empty URL first clears any Glide request on the view. Otherwise a load
        // started for an earlier item bound to this recycled view could finish later and replace
        // the placeholder.
        if (curMaterial.getImageUrl() == null || "".equals(curMaterial.getImageUrl())) {
            Glide.with(mContext).clear(holder.iv_item_heat_meal_material_image);
            holder.iv_item_heat_meal_material_image.setImageResource(R.mipmap.galdero_placeholder);
        } else {
            Glide.with(mContext).load(curMaterial.getImageUrl()).into(holder.iv_item_heat_meal_material_image);
        }
        holder.tv_item_heat_meal_material_name.setText(curMaterial.getName());

        // Type 0 foods get a green, yellow or red dot for status 0, 1 or 2, and any other status
        // leaves the dot as it was. Type 1 foods always get the white dot.
        if (curMaterial.getType() == 0) {
            if (curMaterial.getStatus() == 0) {
                holder.iv_item_heat_meal_material_status.setImageResource(R.drawable.bg_dot_heat_count_green);
            } else if (curMaterial.getStatus() == 1) {
                holder.iv_item_heat_meal_material_status.setImageResource(R.drawable.bg_dot_heat_count_yellow);
            } else if (curMaterial.getStatus() == 2) {
                holder.iv_item_heat_meal_material_status.setImageResource(R.drawable.bg_dot_heat_count_red);
            }
        } else if (curMaterial.getType() == 1) {
            holder.iv_item_heat_meal_material_status.setImageResource(R.drawable.bg_dot_heat_count_white);
        }

        if (curMaterial.getType() == 0) {
            // The number is in units of 100 g, so 0.5 becomes 50 and is shown with g.
            double number = curMaterial.getNumber() * 100.0F;
            holder.tv_item_heat_meal_material_number.setText(StringUtils.format1Dot(number) + "g");
        } else if (curMaterial.getType() == 1) {
            // Type 1 foods combine the number with the per-unit amount through Arith.multiplys and
            // append the food's unit. Other types leave the quantity text unchanged.
            double number = Arith.multiplys(2, curMaterial.getNumber(), curMaterial.getUnitNumber());
            holder.tv_item_heat_meal_material_number.setText(StringUtils.format1Dot(number) + curMaterial.getUnit());
        }

        // NumberUtil.getNumberFromString pulls the number out of the hot string and
        // Double.parseDouble parses it, so that string must contain a parsable number. The result
        // is combined with the food's number, and the leading slash follows the quantity.
        double number2Hot = Arith.multiplys(2, Double.parseDouble(NumberUtil.getNumberFromString(curMaterial.getHot())), curMaterial.getNumber());
        holder.tv_item_heat_meal_material_hot.setText("/" + StringUtils.format1Dot(number2Hot) + "千卡");


        if (canUpdate) {
            holder.ib_item_heat_meal_material_delete.setVisibility(View.VISIBLE);
        } else {
            holder.ib_item_heat_meal_material_delete.setVisibility(View.GONE);
        }

        holder.ib_item_heat_meal_material_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canUpdate is checked again even though the button is hidden without it. The
                // event carries both type and id to identify the food, and this adapter does not
                // remove the row itself.
                if (canUpdate) {
                    HeatMealCheckedDeleteEvent deleteEvent = new HeatMealCheckedDeleteEvent();
                    deleteEvent.setWhat("heatMealCheckedDelete");
                    deleteEvent.setType(curMaterial.getType());
                    deleteEvent.setId(curMaterial.getId());

                    EventBus.getDefault().post(deleteEvent);
                }
            }
        });
        // The from extra tells the number screen it came from the meal view. The existing entity
        // is passed as is, rather than a new one built field by field as the day view does.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canUpdate) {
                    Intent intent = new Intent(mContext, MealMaterialNumberActivity.class);
                    intent.putExtra("from", HeatCountMealActivity.tag);
                    intent.putExtra("material", curMaterial);
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.showShort(mContext, "只可修改今日饮食记录");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_heat_meal_material_image;
        private TextView tv_item_heat_meal_material_name;
        private ImageView iv_item_heat_meal_material_status;
        private TextView tv_item_heat_meal_material_number;
        private TextView tv_item_heat_meal_material_hot;
        private ImageButton ib_item_heat_meal_material_delete;


        public MyViewHolder(View view) {
            super(view);

            iv_item_heat_meal_material_image = view.findViewById(R.id.iv_item_heat_meal_material_image);
            tv_item_heat_meal_material_name = view.findViewById(R.id.tv_item_heat_meal_material_name);
            iv_item_heat_meal_material_status = view.findViewById(R.id.iv_item_heat_meal_material_status);
            tv_item_heat_meal_material_number = view.findViewById(R.id.tv_item_heat_meal_material_number);
            tv_item_heat_meal_material_hot = view.findViewById(R.id.tv_item_heat_meal_material_hot);
            ib_item_heat_meal_material_delete = view.findViewById(R.id.ib_item_heat_meal_material_delete);
        }
    }

}
