/*
 * Renders one meal's recipes as rows. Each BreakFastBean supplies a name, an ingredient text and
 * an image URL, which Glide loads as a bitmap into the rounded image view. Tapping a row opens
 * CookbookDetailsActivity with the recipe id under the extra key cookbookId, and
 * OnOneClickListener drops taps that come within 500 ms of the last accepted one. MyRecipesAdapter
 * creates three of these per day row, one each for breakfast, lunch and dinner.
 */
package com.lc.galdero.adapter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lc.galdero.R;
import com.lc.galdero.activity.CookbookDetailsActivity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.DietBean;
import com.lc.galdero.customView.CustomCornerImageView;

import java.util.List;

/**
 * 一餐中食谱的一个个外壳
 */
public class MyRecipesThirdAdapter extends RecyclerView.Adapter<MyRecipesThirdAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;

    /**
     * The context serves both as Glide's request scope and as the starter of the detail activity.
     */
    private Context mContext;

    private List<DietBean.BreakFastBean> mList;

    public MyRecipesThirdAdapter(Context context, List<DietBean.BreakFastBean> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_recipes_third, parent, false));
    }

    /**
     * Each bind attaches a new click listener that replaces the previous one, so a rebound row
     * starts with a fresh 500 ms timer.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        //食谱名
        holder.food_name_tv.setText(mList.get(position).getRecipeName());

        //食谱对应的配菜
        holder.batching_table_tv.setText(mList.get(position).getRecipeFood());

        //食谱的图片
        Glide.with(mContext)
                .asBitmap()
                .load(mList.get(position).getImgUrl())
                .into(holder.img);

        // A new OnOneClickListener begins with lastClickTime 0. The first tap after binding always
        // passes, because the current time minus 0 is far above 500.
        holder.itemView.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                // The recipe id travels under the extra key cookbookId, and its type is whatever
                // getRecipeId returns.
                mContext.startActivity(new Intent(mContext, CookbookDetailsActivity.class)
                        .putExtra("cookbookId", mList.get(position).getRecipeId()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomCornerImageView img;
        private TextView food_name_tv;
        private TextView batching_table_tv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            food_name_tv = itemView.findViewById(R.id.food_name_tv);
            batching_table_tv = itemView.findViewById(R.id.batching_table_tv);
        }
    }

}
