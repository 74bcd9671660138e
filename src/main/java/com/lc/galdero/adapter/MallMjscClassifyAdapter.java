/*
 * Shows at most eight product categories as icon-and-name cells, with the eighth cell replaced by
 * a fixed "更多" entry. getItemCount caps the count at eight. onBindViewHolder treats position 7
 * specially both when drawing the cell and when handling a tap. Every tap opens
 * GoodsClassifyActivity, passing either the category's uuId or the literal "more" as "classifyId".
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
import com.lc.galdero.activity.GoodsClassifyActivity;
import com.lc.galdero.net.netbean.goods.LabelResData;

import java.util.List;

public class MallMjscClassifyAdapter extends RecyclerView.Adapter<MallMjscClassifyAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<LabelResData> classifyList;

    public MallMjscClassifyAdapter(Context mContext, List<LabelResData> classifyList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.classifyList = classifyList;
    }
    @Override
    public MallMjscClassifyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MallMjscClassifyAdapter.MyViewHolder holder = new MallMjscClassifyAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_mall_mjsc_classify, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MallMjscClassifyAdapter.MyViewHolder holder, final int position) {
        final LabelResData curClassify = classifyList.get(position);
        // Position 7 exists only when the list has eight or more entries, because getItemCount
        // never exceeds eight. For example, with 12 categories, entries 0 to 6 draw normally and
        // the eighth cell shows the fixed icon and label instead of entry 7. With fewer than eight
        // entries this branch is never reached.
        if (position==7){
            // Clearing first stops a pending Glide load from an earlier bind of this view from
            // replacing the local icon.
            Glide.with(mContext).clear(holder.iv_item_mall_mjsc_classify_icon);
            holder.iv_item_mall_mjsc_classify_icon.setImageResource(R.mipmap.mall_mjsc_classify_more);
            holder.tv_item_mall_mjsc_classify_name.setText("更多");
        }else{
            // Every other cell loads its category's label image URL and shows the category name.
            Glide.with(mContext).load(curClassify.getLabelImage().getUrl()).into(holder.iv_item_mall_mjsc_classify_icon);
            holder.tv_item_mall_mjsc_classify_name.setText(curClassify.getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到分类页面
                if (position==7){
                    Intent intent = new Intent(mContext, GoodsClassifyActivity.class);
                    intent.putExtra("classifyId", "more");
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, GoodsClassifyActivity.class);
                    intent.putExtra("classifyId", curClassify.getUuId());
                    mContext.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 3 categories give 3 cells and 20 categories give 8.
        if (classifyList.size()>8){
            return 8;
        }else{
            return classifyList.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_mall_mjsc_classify_icon;
        private TextView tv_item_mall_mjsc_classify_name;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item_mall_mjsc_classify_icon = (ImageView) itemView.findViewById(R.id.iv_item_mall_mjsc_classify_icon);
            tv_item_mall_mjsc_classify_name = (TextView) itemView.findViewById(R.id.tv_item_mall_mjsc_classify_name);
        }
    }
}
