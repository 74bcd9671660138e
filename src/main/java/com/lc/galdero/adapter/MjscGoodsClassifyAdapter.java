/*
 * Fills the shop's category list: each row shows a LabelResData's name, description and an
 * optional icon. The data is only read. The list is held by reference, so the caller updates it
 * and then notifies the adapter.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.net.netbean.goods.LabelResData;

import java.util.List;

/**
 * 商城的商品分类列表
 */
public class MjscGoodsClassifyAdapter extends RecyclerView.Adapter<MjscGoodsClassifyAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<LabelResData> classifyList;

    public MjscGoodsClassifyAdapter(Context mContext,List<LabelResData> classifyList){
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.classifyList = classifyList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        //分类名称
        private TextView tv_item_mjsc_goods_classify_name;
        //分类描述
        private TextView tv_item_mjsc_goods_classify_des;
        //分类标签图标
        private ImageView iv_item_mjsc_goods_classify_image;

        public MyViewHolder(View view) {
            super(view);

            //分类名称
            tv_item_mjsc_goods_classify_name = view.findViewById(R.id.tv_item_mjsc_goods_classify_name);
            //分类描述
            tv_item_mjsc_goods_classify_des = view.findViewById(R.id.tv_item_mjsc_goods_classify_des);
            //分类标签图标
            iv_item_mjsc_goods_classify_image = view.findViewById(R.id.iv_item_mjsc_goods_classify_image);
        }
    }

    @NonNull
    @Override
    public MjscGoodsClassifyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        return new MjscGoodsClassifyAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_mjsc_goods_classify,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MjscGoodsClassifyAdapter.MyViewHolder holder, int position) {

        LabelResData temp = classifyList.get(position);

        //分类名称
        holder.tv_item_mjsc_goods_classify_name.setText(temp.getName());

        //分类描述
        holder.tv_item_mjsc_goods_classify_des.setText(temp.getDesc());

        //分类标签图标
        if(temp.getLabelImage()!=null){
            Glide.with(mContext).load(temp.getLabelImage().getSmallUrl()).into(holder.iv_item_mjsc_goods_classify_image);
        } else {
            // Clearing cancels a load begun for the row's previous label, and the null drawable
            // stops a recycled row from keeping an icon when its label has none.
            Glide.with(mContext).clear(holder.iv_item_mjsc_goods_classify_image);
            holder.iv_item_mjsc_goods_classify_image.setImageDrawable(null);
        }

        //行布局点击,暂无操作
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Read on each layout pass, so changes to classifyList appear only after the caller
        // notifies the adapter.
        return classifyList.size();
    }
}
