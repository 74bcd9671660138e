/*
 * Binds each MealMaterialCheckedEntity to a row showing its picture, name, a status dot, an amount
 * and its calorie total. The entity's type decides both the dot rule and how the amount is
 * computed. Type 0 counts in hundred-gram units and takes the dot colour from status, while type 1
 * uses the item's own unit and always gets a white dot. The calorie figure comes from the numeric
 * part of the hot text combined with the entity's number, and the same figure fills two text
 * views. canUpdate, fixed at construction, only decides whether the delete button is visible.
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
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.NumberUtil;
import com.lc.galdero.util.StringUtils;

import java.util.List;

public class
HeatMealMaterialShareAdapter extends RecyclerView.Adapter<HeatMealMaterialShareAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MealMaterialCheckedEntity> materialList;
    /**
     * Set only in the constructor, and the adapter has no setter, so a different edit mode needs a
     * new adapter.
     */
    private boolean canUpdate;

    public HeatMealMaterialShareAdapter(Context mContext, List<MealMaterialCheckedEntity> materialList, boolean canUpdate) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.materialList = materialList;
        this.canUpdate = canUpdate;
    }
    @Override
    public HeatMealMaterialShareAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HeatMealMaterialShareAdapter.MyViewHolder holder = new HeatMealMaterialShareAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_heat_meal_material_share, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(HeatMealMaterialShareAdapter.MyViewHolder holder, final int position) {
        final MealMaterialCheckedEntity curMealMaterial = materialList.get(position);

        // Null and empty URLs both fall back to the placeholder. The Glide clear comes first so a
        // request still running for this recycled image view cannot overwrite the placeholder.
        if (curMealMaterial.getImageUrl()==null || "".equals(curMealMaterial.getImageUrl())){
            Glide.with(mContext).clear(holder.iv_item_heat_meal_material_image);
            holder.iv_item_heat_meal_material_image.setImageResource(R.mipmap.galdero_placeholder);
        }else{
            Glide.with(mContext).load(curMealMaterial.getImageUrl()).into(holder.iv_item_heat_meal_material_image);
        }

        holder.tv_item_heat_meal_material_name.setText(curMealMaterial.getName());

        /****************************食材状态*************************/
        if (curMealMaterial.getType() == 0){
            // Status 0, 1 and 2 map to green, yellow and red dots. Any other status sets nothing,
            // so the view keeps the dot from its previous item.
            if (curMealMaterial.getStatus() == 0) {
                holder.iv_item_heat_meal_material_status.setImageResource(R.drawable.bg_dot_heat_count_green);
            } else if (curMealMaterial.getStatus() == 1) {
                holder.iv_item_heat_meal_material_status.setImageResource(R.drawable.bg_dot_heat_count_yellow);
            } else if (curMealMaterial.getStatus() == 2) {
                holder.iv_item_heat_meal_material_status.setImageResource(R.drawable.bg_dot_heat_count_red);
            }
        }else if(curMealMaterial.getType() == 1){
            // Type 1 items get a white dot whatever their status.
            holder.iv_item_heat_meal_material_status.setImageResource(R.drawable.bg_dot_heat_count_white);
        }
        /****************************重量*************************/
        if (curMealMaterial.getType() == 0){//按百克单位显示
            // The number is in hundred-gram units here, so 1.5 becomes 150.0 before formatting and
            // the "g" suffix is added.
            double total = curMealMaterial.getNumber() * 100;
            holder.tv_item_heat_meal_material_number.setText("" + StringUtils.format1Dot(total) + "g");
        }else if(curMealMaterial.getType() == 1){//按个或其他单位显示
            // Arith.multiplys is given the number and the unit number, and the unit text follows
            // the result. A type other than 0 or 1 sets no amount at all, leaving whatever the
            // recycled row showed before.
            double total = Arith.multiplys(2, curMealMaterial.getNumber(), curMealMaterial.getUnitNumber());
            holder.tv_item_heat_meal_material_number.setText("" + StringUtils.format1Dot(total) + curMealMaterial.getUnit());

        }
        /****************************热量*************************/
        double totalHot = Arith.multiplys(2, Double.parseDouble(NumberUtil.getNumberFromString(curMealMaterial.getHot())), curMealMaterial.getNumber());
        // totalHot is parsed from the text NumberUtil extracts from the hot field, then passed to
        // Arith.multiplys with the number. Double.parseDouble throws if that text is null or not
        // numeric, which fails the whole bind.
        holder.tv_item_heat_meal_material_hot.setText("/" + StringUtils.format1Dot(totalHot) + "千卡");
        // The same total is shown again here without the slash and the "千卡" suffix.
        holder.tv_ka_total_item_heat_meal_material_name.setText("" + StringUtils.format1Dot(totalHot));

        // Both branches set visibility because recycled holders keep whatever state the last bind
        // left.
        if (canUpdate) {
            holder.ib_item_heat_meal_material_delete.setVisibility(View.VISIBLE);
        }else {
            holder.ib_item_heat_meal_material_delete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // One row per entry, with no cap on the count.
        return materialList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ka_total_item_heat_meal_material_name;
        private ImageView iv_item_heat_meal_material_image;
        private TextView tv_item_heat_meal_material_name;
        private ImageView iv_item_heat_meal_material_status;
        private TextView tv_item_heat_meal_material_number;
        private TextView tv_item_heat_meal_material_hot;
        private ImageButton ib_item_heat_meal_material_delete;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_ka_total_item_heat_meal_material_name = (TextView) itemView.findViewById(R.id.tv_ka_total_item_heat_meal_material_name);
            iv_item_heat_meal_material_image = (ImageView) itemView.findViewById(R.id.iv_item_heat_meal_material_image);
            tv_item_heat_meal_material_name = (TextView) itemView.findViewById(R.id.tv_item_heat_meal_material_name);
            iv_item_heat_meal_material_status = (ImageView) itemView.findViewById(R.id.iv_item_heat_meal_material_status);
            tv_item_heat_meal_material_number = (TextView) itemView.findViewById(R.id.tv_item_heat_meal_material_number);
            tv_item_heat_meal_material_hot = (TextView) itemView.findViewById(R.id.tv_item_heat_meal_material_hot);
            ib_item_heat_meal_material_delete = (ImageButton)itemView.findViewById(R.id.ib_item_heat_meal_material_delete);
        }
    }
}
