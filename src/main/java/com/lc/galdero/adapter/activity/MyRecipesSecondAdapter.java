/*
 * Provides rows for a list of BreakFastBean entries, using the item_my_recipes_second layout,
 * whose holder finds a name label and a nested list. The row count comes from the list size, and
 * no element values are read.
 */
package com.lc.galdero.adapter.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.bean.DietBean;

import java.util.List;

/**
 * 一餐食谱
 */
public class MyRecipesSecondAdapter extends RecyclerView.Adapter<MyRecipesSecondAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    private List<DietBean.BreakFastBean> mList;
    private MyRecipesThirdAdapter mMyRecipesThirdAdapter;

    public MyRecipesSecondAdapter(Context context, List<DietBean.BreakFastBean> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_recipes_second, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        //某餐的名称
        private TextView name_tv;

        //早中晚餐RecyclerView
        private RecyclerView rv_one_meal_recipes;

        /**
         * Both lookups run once per inflated row, not on each bind.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
            rv_one_meal_recipes = itemView.findViewById(R.id.rv_one_meal_recipes);
        }
    }

}
