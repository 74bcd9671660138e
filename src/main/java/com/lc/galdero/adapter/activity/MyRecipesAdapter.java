/*
 * Shows one row per DietBean, headed by a day number, with three nested vertical lists filled from
 * that day's breakfast, lunch and dinner through MyRecipesThirdAdapter. Each bind builds three new
 * inner adapters and layout managers, so the inner lists always match the DietBean currently at
 * that position.
 */
package com.lc.galdero.adapter.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.bean.DietBean;

import java.util.List;

public class MyRecipesAdapter extends RecyclerView.Adapter<MyRecipesAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    private List<DietBean> mList;

    /**
     * These hold only the inner adapters from the most recent bind, because each bind overwrites
     * all three. They are not tied to any particular row.
     */
    private MyRecipesThirdAdapter mMyRecipesSecondAdapter1, mMyRecipesSecondAdapter2, mMyRecipesSecondAdapter3;

    public MyRecipesAdapter(Context context, List<DietBean> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_recipes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        //第几天的食谱
        holder.tv_recipes_day_name.setText("第" + (position + 1) + "天食谱");

        // These mark the inner list views as not changing size when their adapter contents change,
        // so RecyclerView can skip re-measuring for such changes.
        holder.rv_day_recipes1.setHasFixedSize(true);
        holder.rv_day_recipes2.setHasFixedSize(true);
        holder.rv_day_recipes3.setHasFixedSize(true);

        // The position is zero-based, and the heading shows position+1, so position 0 reads as day
        // 1. getBreakFast, getLunch and getDinner must each return a non-null list of
        // BreakFastBean, the only element type the inner adapter's constructor accepts.
        mMyRecipesSecondAdapter1 = new MyRecipesThirdAdapter(mContext, mList.get(position).getBreakFast());
        // Each inner RecyclerView needs its own LinearLayoutManager, because one layout manager
        // instance cannot be attached to two RecyclerViews.
        holder.rv_day_recipes1.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rv_day_recipes1.setAdapter(mMyRecipesSecondAdapter1);


        mMyRecipesSecondAdapter2 = new MyRecipesThirdAdapter(mContext, mList.get(position).getLunch());
        holder.rv_day_recipes2.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rv_day_recipes2.setAdapter(mMyRecipesSecondAdapter2);

        mMyRecipesSecondAdapter3 = new MyRecipesThirdAdapter(mContext, mList.get(position).getDinner());
        holder.rv_day_recipes3.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rv_day_recipes3.setAdapter(mMyRecipesSecondAdapter3);

    }

    @Override
    public int getItemCount() {
        // One row per day entry, so the list must not be null.
        return mList.size();
    }

    /**
     * The holder caches the day heading and the breakfast, lunch and dinner lists, which are found
     * once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_recipes_day_name;//第几天的食谱名

        private RecyclerView rv_day_recipes1;//一日食谱中的早餐
        private RecyclerView rv_day_recipes2;//一日食谱中的午餐
        private RecyclerView rv_day_recipes3;//一日食谱中的晚餐

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_recipes_day_name = itemView.findViewById(R.id.tv_recipes_day_name);//第几天的食谱名

            rv_day_recipes1 = itemView.findViewById(R.id.rv_day_recipes1);
            rv_day_recipes2 = itemView.findViewById(R.id.rv_day_recipes2);
            rv_day_recipes3 = itemView.findViewById(R.id.rv_day_recipes3);
        }
    }

}
