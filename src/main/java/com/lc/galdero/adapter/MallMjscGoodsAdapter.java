/*
 * Binds a list of GoodsResData into product cards, each with an image sized from the screen width
 * passed at construction, a name and description taken from the goods name, a price and a sales
 * count. The constructor works out one image height for all cards. Each bind applies that height,
 * loads or clears the image through Glide, fills the texts and attaches a tap handler that opens
 * GoodsDetailsActivity for that item. Only the list reference is stored, so the caller must notify
 * the adapter after changing the list.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.util.DensityUtils;

import java.util.List;

public class MallMjscGoodsAdapter extends RecyclerView.Adapter<MallMjscGoodsAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<GoodsResData> goodsList;
    /**
     * Pixel height applied to every card image. It is set once in the constructor and never
     * recomputed, so a later change in screen width is not picked up.
     */
    private int imageHeight;

    public MallMjscGoodsAdapter(Context context, List<GoodsResData> goodsList, int screenWidth) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.goodsList = goodsList;
        // Subtracts 24dp of spacing from the screen width and halves the rest. If screenWidth is
        // 1080 and dp2px returns 72, the height is (1080 - 72) / 2 = 504 pixels; integer division
        // drops any odd pixel.
        imageHeight = (screenWidth - DensityUtils.dp2px(mContext, 24.0F)) / 2;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_mall_mjsc_goods, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        GoodsResData curGoods = goodsList.get(position);
        // The cast requires the image's parent in the item layout to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myViewHolder.iv_item_mall_mjsc_goods_image.getLayoutParams();
        layoutParams.height = imageHeight;
        myViewHolder.iv_item_mall_mjsc_goods_image.setLayoutParams(layoutParams);
        if (curGoods.getMainImage() != null) {
            Glide.with(mContext).load(curGoods.getMainImage().getUrl()).into(myViewHolder.iv_item_mall_mjsc_goods_image);
        } else {
            // Clearing cancels any Glide request still attached from this recycled view's earlier
            // goods, so a late image cannot replace the placeholder.
            Glide.with(mContext).clear(myViewHolder.iv_item_mall_mjsc_goods_image);
            myViewHolder.iv_item_mall_mjsc_goods_image.setImageResource(R.mipmap.galdero_placeholder);
        }

        // Runs of two or more whitespace characters collapse to one space, the ends are trimmed,
        // and the text splits on single spaces. "  Apple   Pie  Fresh " becomes ["Apple", "Pie",
        // "Fresh"], which shows Apple as the name and Pie as the description, and drops Fresh. An
        // empty name yields one empty element, so both texts end up empty.
        String[] ss = curGoods.getName().replaceAll("\\s{2,}", " ").trim().split(" ");
        if (ss.length >= 1) {
            myViewHolder.tv_item_mall_mjsc_goods_name.setText(ss[0]);
        } else {
            myViewHolder.tv_item_mall_mjsc_goods_name.setText("");
        }
        if (ss.length >= 2) {
            myViewHolder.tv_item_mall_mjsc_goods_des.setText(ss[1]);
        } else {
            myViewHolder.tv_item_mall_mjsc_goods_des.setText("");
        }
        myViewHolder.tv_item_mall_mjsc_goods_price.setText("￥" + curGoods.getPresentPrice());
        myViewHolder.tv_item_mall_mjsc_goods_sale.setText("已售 " + curGoods.getSalesVolume());

        // Each bind replaces the previous listener, so a recycled card opens the goods it
        // currently shows. The detail screen gets the item's id under goodsId and the fixed value
        // buy under showMode.
        myViewHolder.ll_item_mall_mjsc_goods_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", curGoods.getUuId());
                intent.putExtra("showMode", "buy");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_mall_mjsc_goods_whole;
        private ImageView iv_item_mall_mjsc_goods_image;
        private TextView tv_item_mall_mjsc_goods_name, tv_item_mall_mjsc_goods_des;
        private TextView tv_item_mall_mjsc_goods_price, tv_item_mall_mjsc_goods_sale;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_item_mall_mjsc_goods_whole = itemView.findViewById(R.id.ll_item_mall_mjsc_goods_whole);
            iv_item_mall_mjsc_goods_image = itemView.findViewById(R.id.iv_item_mall_mjsc_goods_image);
            tv_item_mall_mjsc_goods_name = itemView.findViewById(R.id.tv_item_mall_mjsc_goods_name);
            tv_item_mall_mjsc_goods_des = itemView.findViewById(R.id.tv_item_mall_mjsc_goods_des);
            tv_item_mall_mjsc_goods_price = itemView.findViewById(R.id.tv_item_mall_mjsc_goods_price);
            tv_item_mall_mjsc_goods_sale = itemView.findViewById(R.id.tv_item_mall_mjsc_goods_sale);
        }
    }

}
