/*
 * Lists the cart lines being ordered for order confirmation, one item_confirm_order_goods row per
 * ShopingCartResData. Each row reads the line's GoodsResData for the image, name, price and
 * activity note, and reads the line itself for the quantity. Each bind sets every visibility and
 * text on both branches, so recycled rows do not keep another row's state. No clicks are handled
 * here.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.order.ShopingCartResData;

import java.util.List;

public class ConfirmOrderGoodsAdapter extends RecyclerView.Adapter<ConfirmOrderGoodsAdapter.MyViewHolder>
{

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<ShopingCartResData> shopingcartLogList;

	public ConfirmOrderGoodsAdapter(Context context, List<ShopingCartResData> list)
	{
		mContext=context;
		mLayoutInflater=LayoutInflater.from(context);
		shopingcartLogList=list;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder
	{

		private ImageView iv_item_confirm_order_goods_image;
		private TextView tv_item_confirm_order_goods_name, tv_item_confirm_order_goods_des, tv_item_confirm_order_goods_price, tv_item_confirm_order_goods_num;
		private LinearLayout llReward;
		private TextView tvReward;
		private View view_item_confirm_order_reward;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			iv_item_confirm_order_goods_image=itemView.findViewById(R.id.iv_item_confirm_order_goods_image);
			tv_item_confirm_order_goods_name=itemView.findViewById(R.id.tv_item_confirm_order_goods_name);
			tv_item_confirm_order_goods_des=itemView.findViewById(R.id.tv_item_confirm_order_goods_des);
			tv_item_confirm_order_goods_price=itemView.findViewById(R.id.tv_item_confirm_order_goods_price);
			tv_item_confirm_order_goods_num=itemView.findViewById(R.id.tv_item_confirm_order_goods_num);
			llReward=itemView.findViewById(R.id.ll_item_confirm_order_reward);
			tvReward=itemView.findViewById(R.id.tv_item_confirm_order_note);
			view_item_confirm_order_reward=itemView.findViewById(R.id.view_item_confirm_order_reward);
		}
	}

	@Override
	public ConfirmOrderGoodsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		ConfirmOrderGoodsAdapter.MyViewHolder viewHolder=new ConfirmOrderGoodsAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_confirm_order_goods, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ConfirmOrderGoodsAdapter.MyViewHolder holder, int position)
	{
		// The divider is hidden only below the last item; recycled holders get it back
		if(position==shopingcartLogList.size()-1)
		{
			holder.view_item_confirm_order_reward.setVisibility(View.GONE);
		}else
		{
			holder.view_item_confirm_order_reward.setVisibility(View.VISIBLE);
		}
		ShopingCartResData shopingCartResData=shopingcartLogList.get(position);
		GoodsResData goodsResData=shopingCartResData.getGoods();

		// Only isActivityGoods 1 shows the reward row, filled with goodsDetails; any other value
		// hides it.
		if(goodsResData.getIsActivityGoods()==1)
		{
			holder.llReward.setVisibility(View.VISIBLE);
			holder.tvReward.setText(goodsResData.getGoodsDetails());
		}else
		{
			holder.llReward.setVisibility(View.GONE);
		}
		// With no main image, clear cancels any Glide load still pending for this recycled view.
		// Without it, a previous row's picture could arrive after the placeholder is set.
		if(goodsResData.getMainImage()==null)
		{
			Glide.with(mContext).clear(holder.iv_item_confirm_order_goods_image);
			holder.iv_item_confirm_order_goods_image.setImageResource(R.mipmap.galdero_placeholder);
		}else
		{
			Glide.with(mContext).load(goodsResData.getMainImage().getSmallUrl()).into(holder.iv_item_confirm_order_goods_image);
		}

		// getName must not be null. Runs of two or more whitespace characters collapse to one
		// space before splitting; e.g. "Shirt   Blue  XL" becomes "Shirt Blue XL" and splits into
		// three parts. Shirt goes to the name view, Blue goes to the description, and XL is not
		// shown.
		String doubleTrimName=goodsResData.getName().replaceAll("\\s{2,}"," ").trim();
		String[] splitNames=doubleTrimName.split(" ");
		// An empty name splits into one empty part, so both the name and description views show
		// empty text.
		if(splitNames.length>=1)
		{
			holder.tv_item_confirm_order_goods_name.setText(splitNames[0]);
		}else
		{
			holder.tv_item_confirm_order_goods_name.setText("");
		}
		if(splitNames.length>=2)
		{
			holder.tv_item_confirm_order_goods_des.setText(splitNames[1]);
		}else
		{
			holder.tv_item_confirm_order_goods_des.setText("");
		}

		// The price gets a full-width yen sign prefix and the quantity gets an "x " prefix; e.g. a
		// quantity of 3 shows as "x 3".
		holder.tv_item_confirm_order_goods_price.setText("￥"+goodsResData.getPresentPrice());
		holder.tv_item_confirm_order_goods_num.setText("x "+shopingCartResData.getPurchaseQuantity());
	}

	@Override
	public int getItemCount()
	{
		return shopingcartLogList.size();
	}
}
