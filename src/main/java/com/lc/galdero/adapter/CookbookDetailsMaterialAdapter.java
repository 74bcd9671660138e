/*
 * Binds a list of recipe ingredients to RecyclerView rows, one row per ingredient, each showing
 * the food name with a full-width colon appended and its consumption amount beside it. The adapter
 * keeps a reference to the caller's list and never changes it, so the caller has to notify the
 * adapter after editing that list.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.diet.RecipeIngredient;

import java.util.List;

public class CookbookDetailsMaterialAdapter extends RecyclerView.Adapter<CookbookDetailsMaterialAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Same list object the caller passed in; it must be non-null, because getItemCount reads its
     * size on every layout pass.
     */
    private List<RecipeIngredient> materialList;

    public CookbookDetailsMaterialAdapter(Context context, List<RecipeIngredient> materialList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.materialList = materialList;
    }

    @Override
    public CookbookDetailsMaterialAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Passing parent supplies the layout params for the row; attachToRoot is false because
        // RecyclerView attaches the returned view itself.
        CookbookDetailsMaterialAdapter.MyViewHolder mViewHolder = new CookbookDetailsMaterialAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_cookbook_details_material, parent, false));
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(CookbookDetailsMaterialAdapter.MyViewHolder holder, int position) {
        RecipeIngredient curMaterial = materialList.get(position);
        // The full-width colon is appended here, so the layout's name view must not add its own
        // separator.
        holder.tv_item_cookbook_details_material_name.setText(curMaterial.getFoodName() + "：");
        holder.tv_item_cookbook_details_material_amount.setText(curMaterial.getConsumption());
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_cookbook_details_material_name;
        private TextView tv_item_cookbook_details_material_amount;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_cookbook_details_material_name = (TextView) itemView.findViewById(R.id.tv_item_cookbook_details_material_name);
            tv_item_cookbook_details_material_amount = (TextView) itemView.findViewById(R.id.tv_item_cookbook_details_material_amount);
        }
    }
}
