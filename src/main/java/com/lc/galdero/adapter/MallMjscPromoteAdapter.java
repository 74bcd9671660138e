/*
 * Shows promotion labels as rows with a name, a description and an image, and opens
 * UsualGoodsListActivity for the label that is tapped. Each bind reads one LabelResData by
 * position, fills the two texts, loads the label image through Glide and sets a click handler on
 * the whole item view.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.UsualGoodsListActivity;
import com.lc.galdero.net.netbean.goods.LabelResData;

import java.util.List;

public class MallMjscPromoteAdapter extends RecyclerView.Adapter<MallMjscPromoteAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Labels in display order. Only the reference is kept, so getItemCount always reflects the
     * list's current size.
     */
    private List<LabelResData> promoteList;

    public MallMjscPromoteAdapter(Context context, List<LabelResData> promoteList) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.promoteList = promoteList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_mall_mjsc_promote, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        LabelResData curPromote = promoteList.get(position);
        myViewHolder.tv_item_mall_mjsc_promote_name.setText(curPromote.getName());
        myViewHolder.tv_item_mall_mjsc_promote_des.setText(curPromote.getDesc());
        // The label image is read without a null check, so every label in the list must carry
        // image data when it is bound.
        Glide.with(mContext).load(curPromote.getLabelImage().getUrl()).into(myViewHolder.iv_item_mall_mjsc_promote_image);

        // The listener captures this position's label, and rebinding a recycled holder replaces
        // it. The label's id reaches the list screen under goodsLabelId.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UsualGoodsListActivity.class);
                intent.putExtra("goodsLabelId", curPromote.getUuId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return promoteList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_mall_mjsc_promote_name;
        private TextView tv_item_mall_mjsc_promote_des;
        private ImageView iv_item_mall_mjsc_promote_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_mall_mjsc_promote_name = itemView.findViewById(R.id.tv_item_mall_mjsc_promote_name);
            tv_item_mall_mjsc_promote_des = itemView.findViewById(R.id.tv_item_mall_mjsc_promote_des);
            iv_item_mall_mjsc_promote_image = itemView.findViewById(R.id.iv_item_mall_mjsc_promote_image);
        }
    }
}
