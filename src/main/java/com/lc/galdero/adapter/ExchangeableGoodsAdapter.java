/*
 * Lays out redeemable goods as cards, each with an image, a name split into title and subtitle,
 * and a point price. Tapping a card opens GoodsDetailsActivity in exchange mode. The image height
 * is computed once in the constructor from the screen width and applied to every bound card. A
 * missing main image falls back to a placeholder drawable.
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

public class ExchangeableGoodsAdapter extends RecyclerView.Adapter<ExchangeableGoodsAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<GoodsResData> goodsList;
    /**
     * Pixel height for every card image, derived from the constructor's screenWidth.
     */
    private int imageHeight;

    public ExchangeableGoodsAdapter(Context context, List<GoodsResData> goodsList, int screenWidth) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        this.goodsList = goodsList;
        // Screen width minus 24 dp, halved. For example, if 24 dp converts to 72 px on a 1080 px
        // wide screen, this gives (1080 - 72) / 2 = 504 px.
        this.imageHeight = (screenWidth - DensityUtils.dp2px(mContext, 24)) / 2;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_exchangeable_goods, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final GoodsResData curGoods = goodsList.get(position);

        // The cast requires the image view's layout params to be LinearLayout.LayoutParams; a
        // different parent type would make this throw a ClassCastException.
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.iv_item_exchange_goods_image.getLayoutParams();
        imageParams.height = imageHeight;
        holder.iv_item_exchange_goods_image.setLayoutParams(imageParams);

        if (curGoods.getMainImage() != null) {
            Glide.with(mContext).load(curGoods.getMainImage().getUrl()).into(holder.iv_item_exchange_goods_image);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // row's image cannot replace the placeholder.
            Glide.with(mContext).clear(holder.iv_item_exchange_goods_image);
            holder.iv_item_exchange_goods_image.setImageResource(R.mipmap.galdero_placeholder);
        }

        // getName() must not be null here. Runs of two or more whitespace characters collapse to
        // one space, the ends are trimmed, and the name is split on spaces. For example, "Mug
        // Blue  Large" becomes ["Mug", "Blue", "Large"] and shows name "Mug" and description
        // "Blue"; later words are dropped.
        String name = curGoods.getName();
        name = name.replaceAll("\\s{2,}", " ").trim();
        String[] nameArray = name.split(" ");
        if (nameArray.length >= 1) {
            holder.tv_item_exchange_goods_name.setText(nameArray[0]);
        } else {
            holder.tv_item_exchange_goods_name.setText("");
        }
        if (nameArray.length >= 2) {
            holder.tv_item_exchange_goods_des.setText(nameArray[1]);
        } else {
            holder.tv_item_exchange_goods_des.setText("");
        }
        // Shows the point price followed by the word for points; for example, 300 becomes "300积分".
        holder.tv_item_exchange_goods_points.setText(curGoods.getIntegral() + "积分");

        holder.ll_item_exchange_goods_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // goodsId carries this card's UUID and showMode carries "exchange", both passed as
                // extras to the details activity.
                intent.putExtra("goodsId", curGoods.getUuId());
                intent.putExtra("showMode", "exchange");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_exchange_goods_whole;

        private ImageView iv_item_exchange_goods_image;
        private TextView tv_item_exchange_goods_name;
        private TextView tv_item_exchange_goods_des;
        private TextView tv_item_exchange_goods_points;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll_item_exchange_goods_whole = itemView.findViewById(R.id.ll_item_exchange_goods_whole);
            iv_item_exchange_goods_image = itemView.findViewById(R.id.iv_item_exchange_goods_image);
            tv_item_exchange_goods_name = itemView.findViewById(R.id.tv_item_exchange_goods_name);
            tv_item_exchange_goods_des = itemView.findViewById(R.id.tv_item_exchange_goods_des);
            tv_item_exchange_goods_points = itemView.findViewById(R.id.tv_item_exchange_goods_points);
        }
    }
}
