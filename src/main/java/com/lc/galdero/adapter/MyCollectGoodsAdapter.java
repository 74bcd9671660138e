/*
 * Shows the user's collected goods as swipeable RecyclerView rows and sends row actions to the
 * rest of the app. Each bind reads the static MyCollectActivity.bottomIsShow flag: in selection
 * mode the checkbox shows and swipe is off, and in normal mode the checkbox is hidden and swipe is
 * on. The stored product name is split into a title and a short description. Tapping the info area
 * opens GoodsDetailsActivity in "buy" mode. The checkbox flips the item's flag and posts a
 * MyCollectItemCheckedClickEvent on the default EventBus. The swipe delete button calls the
 * collect endpoint and posts a GoodsOperateEvent only when the server returns status 1.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.activity.MyCollectActivity;
import com.lc.galdero.customView.swipemenu.SwipeMenuLayout;
import com.lc.galdero.eventbus.GoodsOperateEvent;
import com.lc.galdero.eventbus.MyCollectItemCheckedClickEvent;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectGoodsAdapter extends RecyclerView.Adapter<MyCollectGoodsAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept by reference, not copied. The checked flags flipped here are the
     * owner's items, and the owner must notify this adapter after it changes the list.
     */
    private List<GoodsResData> goodsList;

    public MyCollectGoodsAdapter(Context context, List<GoodsResData> curGoodsList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        goodsList = curGoodsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_my_collect_goods, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final GoodsResData curGoods = goodsList.get(position);

        // The flag is read on every bind, so rows already on screen change mode only when the
        // adapter rebinds them. Swipe is off during selection so a delete menu cannot open while
        // the user is picking rows.
        boolean isShow = MyCollectActivity.bottomIsShow;
        if (isShow) {
            holder.ib_item_my_collect_goods_checked.setVisibility(View.VISIBLE);
            holder.sml_item_my_collect_goods_swipe.setSwipeEnable(false);
        } else {
            holder.ib_item_my_collect_goods_checked.setVisibility(View.GONE);
            holder.sml_item_my_collect_goods_swipe.setSwipeEnable(true);
        }
        // The icon is set from the item on each bind, because a recycled holder keeps the previous
        // row's image.
        if (curGoods.getChecked()) {
            holder.ib_item_my_collect_goods_checked.setImageResource(R.mipmap.checked_yes);
        } else {
            holder.ib_item_my_collect_goods_checked.setImageResource(R.mipmap.checked_no);
        }

        // When there is no main image, the code first clears any pending Glide load into this
        // recycled view. Without that, an earlier row's image could arrive later and replace the
        // placeholder.
        if (curGoods.getMainImage() == null) {
            Glide.with(mContext).clear(holder.iv_item_my_collect_goods_image);
            holder.iv_item_my_collect_goods_image.setImageResource(R.mipmap.galdero_placeholder);
        } else {
            String goodsImage = curGoods.getMainImage().getSmallUrl();
            Glide.with(mContext).load(goodsImage).into(holder.iv_item_my_collect_goods_image);
        }
        String goodsName = curGoods.getName();
        // Collapses runs of two or more whitespace characters into one space, trims, and splits on
        // single spaces. For example, "  Apple   Juice 500ml " becomes "Apple Juice 500ml", which
        // splits into three words: "Apple" is the title, "Juice" is the description, and "500ml"
        // is not shown. A single tab is not replaced, so it does not split words. An empty name
        // splits into one empty string, so both texts end up empty.
        goodsName = goodsName.replaceAll("\\s{2,}", " ").trim();
        String[] goodsNameArr = goodsName.split(" ");
        if (goodsNameArr.length >= 1) {
            holder.tv_item_my_collect_goods_name.setText(goodsNameArr[0]);
        } else {
            holder.tv_item_my_collect_goods_name.setText("");
        }
        if (goodsNameArr.length >= 2) {
            holder.tv_item_my_collect_goods_des.setText(goodsNameArr[1]);
        } else {
            holder.tv_item_my_collect_goods_des.setText("");
        }
        // Price and collection count are appended to their prefixes as returned, with no
        // formatting.
        holder.tv_item_my_collect_goods_price.setText("￥" + curGoods.getPresentPrice());
        holder.tv_item_my_collect_goods_number.setText("收藏：" + curGoods.getCollectionVolume());

        // Listeners are attached again on each bind, so they capture this position's goods item
        // and not the one the recycled holder showed before.
        holder.ll_item_my_collect_goods_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", curGoods.getUuId());
                // Sends "buy" as showMode, so the details screen opens in the same mode from this
                // list every time.
                intent.putExtra("showMode", "buy");
                mContext.startActivity(intent);
            }
        });
        holder.ib_item_my_collect_goods_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the shared item and redraws only this icon, with no adapter
                // notification.
                if (curGoods.getChecked()) {
                    curGoods.setChecked(false);
                    holder.ib_item_my_collect_goods_checked.setImageResource(R.mipmap.checked_no);
                } else {
                    curGoods.setChecked(true);
                    holder.ib_item_my_collect_goods_checked.setImageResource(R.mipmap.checked_yes);
                }

                //通知Activity中的该种商品是否被重新选择
                MyCollectItemCheckedClickEvent event = new MyCollectItemCheckedClickEvent();
                // The "goods" tag lets a subscriber tell this event apart from the identical event
                // the cookbook list sends, and the id and new state say which item changed.
                event.setWhat("myCollectItemCheckedClick");
                event.setWhich("goods");
                event.setId(curGoods.getUuId());
                event.setItemChecked(curGoods.getChecked());
                EventBus.getDefault().post(event);
            }
        });

        holder.btn_item_my_collect_goods_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any cached open swipe menu at once, before the request, so the menu does
                // not stay open while waiting.
                SwipeMenuLayout sml = SwipeMenuLayout.getViewCache();
                if (sml != null) {
                    sml.quickClose();
                }

                collectGoodsById(curGoods.getUuId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Finds each child view once, when the row is inflated, so binding never searches the view
     * tree.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SwipeMenuLayout sml_item_my_collect_goods_swipe;
        private LinearLayout ll_item_my_collect_goods_info;
        private ImageButton ib_item_my_collect_goods_checked;
        private ImageView iv_item_my_collect_goods_image;
        private TextView tv_item_my_collect_goods_name;
        private TextView tv_item_my_collect_goods_des;
        private TextView tv_item_my_collect_goods_price;
        private TextView tv_item_my_collect_goods_number;
        private Button btn_item_my_collect_goods_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            sml_item_my_collect_goods_swipe = itemView.findViewById(R.id.sml_item_my_collect_goods_swipe);
            ll_item_my_collect_goods_info = itemView.findViewById(R.id.ll_item_my_collect_goods_info);
            ib_item_my_collect_goods_checked = itemView.findViewById(R.id.ib_item_my_collect_goods_checked);
            iv_item_my_collect_goods_image = itemView.findViewById(R.id.iv_item_my_collect_goods_image);
            tv_item_my_collect_goods_name = itemView.findViewById(R.id.tv_item_my_collect_goods_name);
            tv_item_my_collect_goods_des = itemView.findViewById(R.id.tv_item_my_collect_goods_des);
            tv_item_my_collect_goods_price = itemView.findViewById(R.id.tv_item_my_collect_goods_price);
            tv_item_my_collect_goods_number = itemView.findViewById(R.id.tv_item_my_collect_goods_number);
            btn_item_my_collect_goods_delete = itemView.findViewById(R.id.btn_item_my_collect_goods_delete);
        }
    }

    /**
     * 根据商品ID收藏或取消收藏商品
     */
    private void collectGoodsById(final String goodsId) {
        // Builds a callback that treats every result as cancelling a collection, because this
        // method is reached only from the delete button.
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(final String result) {
                Log.i("==collectGoods", result);

                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                int resStatusValue = baseResDto.getStatus().getValue();

                // Only status value 1 counts as success. In that case the code posts a
                // GoodsOperateEvent tagged "collectGoodsCancel" with the id, and removing the row
                // is left to subscribers, since this adapter never edits its list. Any other
                // status shows a toast and leaves the row in place.
                if (resStatusValue == 1) {
                    GoodsOperateEvent event = new GoodsOperateEvent();
                    event.setWhat("collectGoodsCancel");
                    event.setGoodsId(goodsId);
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A transport failure only logs the message and shows a shorter toast. The row and
                // its checked flag stay as they were.
                Log.i("==collectGoods", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试");
            }
        });
        // Starts the request and returns before any result arrives. The listener above runs once
        // the call completes.
        GoodsSubscribe.collectGoodsByIdForBody(goodsId, onSuccessAndFaultSub);
    }
}
