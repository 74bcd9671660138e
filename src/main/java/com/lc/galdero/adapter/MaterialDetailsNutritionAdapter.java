/*
 * Shows a list of nutrient rows, each with the nutrient's element name and its value, bound
 * straight from the list passed to the constructor. The adapter keeps that list by reference and
 * never changes it. Whoever owns the list must notify the adapter after editing it, so that the
 * count and the rows stay in step.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.diet.NutrientContentEntity;

import java.util.List;

public class MaterialDetailsNutritionAdapter extends RecyclerView.Adapter<MaterialDetailsNutritionAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<NutrientContentEntity> nutritionList;

    public MaterialDetailsNutritionAdapter(Context context, List<NutrientContentEntity> nutritionList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.nutritionList = nutritionList;
    }

    @Override
    public MaterialDetailsNutritionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MaterialDetailsNutritionAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_material_details_nutrition, parent, false));
    }

    @Override
    public void onBindViewHolder(MaterialDetailsNutritionAdapter.MyViewHolder holder, int position) {
        // Position comes from RecyclerView and stays below getItemCount, which reads the size of
        // this same list.
        NutrientContentEntity entity = nutritionList.get(position);
        holder.tv_item_material_nutrition_name.setText(entity.getElement());

        holder.tv_item_material_nutrition_amount.setText(entity.getValue());
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw, so callers pass an empty list
        // when there are no nutrients.
        return nutritionList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_material_nutrition_name;
        private TextView tv_item_material_nutrition_amount;

        public MyViewHolder(View view) {
            super(view);
            // Both ids must exist in item_material_details_nutrition, or findViewById returns null
            // and the first bind fails.
            tv_item_material_nutrition_name = (TextView) view.findViewById(R.id.tv_item_material_nutrition_name);
            tv_item_material_nutrition_amount = (TextView) view.findViewById(R.id.tv_item_material_nutrition_amount);

        }
    }
}
