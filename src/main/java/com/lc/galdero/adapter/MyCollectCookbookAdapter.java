/*
 * Shows the user's collected recipes as swipeable RecyclerView rows and sends row actions to the
 * rest of the app. Each bind reads the static MyCollectActivity.bottomIsShow flag to choose a
 * mode: selection mode shows the checkbox and turns swipe off, and normal mode hides the checkbox
 * and turns swipe on. The checkbox icon comes from the item's own checked flag. Tapping the info
 * area opens CookbookDetailsActivity with the recipe id. Tapping the checkbox flips that flag and
 * posts a MyCollectItemCheckedClickEvent on the default EventBus. The swipe delete button calls
 * the collect endpoint and posts a CookbookOperateEvent only when the server returns status 1.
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
import com.lc.galdero.activity.CookbookDetailsActivity;
import com.lc.galdero.activity.MyCollectActivity;
import com.lc.galdero.customView.swipemenu.SwipeMenuLayout;
import com.lc.galdero.eventbus.CookbookOperateEvent;
import com.lc.galdero.eventbus.MyCollectItemCheckedClickEvent;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.diet.RecipeIngredient;
import com.lc.galdero.net.netbean.diet.RecipeResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectCookbookAdapter extends RecyclerView.Adapter<MyCollectCookbookAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept by reference, not copied. Checked flags flipped here therefore
     * show up in the owner's items, and changes the owner makes to the list appear only after it
     * notifies this adapter.
     */
    private List<RecipeResData> cookbookList;

    public MyCollectCookbookAdapter(Context context, List<RecipeResData> curCookbookList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        cookbookList = curCookbookList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_my_collect_cookbook, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final RecipeResData curCookbook = cookbookList.get(position);
        List<RecipeIngredient> curMainFoodList = curCookbook.getMainFoods();

        // The flag is read on every bind. After the activity changes it, rows already on screen
        // keep their old mode until the adapter rebinds them. Swipe is off while checkboxes show,
        // so a row cannot open its delete menu during multi-selection.
        boolean isShow = MyCollectActivity.bottomIsShow;
        if (isShow) {
            holder.ib_item_my_collect_cookbook_checked.setVisibility(View.VISIBLE);
            holder.sml_item_my_collect_cookbook_swipe.setSwipeEnable(false);
        } else {
            holder.ib_item_my_collect_cookbook_checked.setVisibility(View.GONE);
            holder.sml_item_my_collect_cookbook_swipe.setSwipeEnable(true);
        }
        // The icon is set from the item on every bind, not only on click, because a recycled
        // holder still shows the image of the row it held before.
        if (curCookbook.getChecked()) {
            holder.ib_item_my_collect_cookbook_checked.setImageResource(R.mipmap.checked_yes);
        } else {
            holder.ib_item_my_collect_cookbook_checked.setImageResource(R.mipmap.checked_no);
        }

        // Joins the main ingredient names, each followed by a space. For example, Rice and Egg
        // give "Rice Egg " with a trailing space. A null list leaves only the prefix on screen.
        String cookbookMaterials = "";
        if (curMainFoodList != null) {
            for (int i = 0; i < curMainFoodList.size(); i++) {
                RecipeIngredient recipeIngredient = curMainFoodList.get(i);
                cookbookMaterials += (recipeIngredient.getFoodName() + " ");
            }
        }

        Glide.with(mContext).load(curCookbook.getMainImage().getSmallUrl()).into(holder.iv_item_my_collect_cookbook_image);
        holder.tv_item_my_collect_cookbook_name.setText(curCookbook.getName());
        holder.tv_item_my_collect_cookbook_material.setText("主料：" + cookbookMaterials);
        holder.tv_item_my_collect_cookbook_number.setText("收藏：" + curCookbook.getCollectionNo());

        // Listeners are attached again on each bind, so they capture this position's recipe and
        // not the one the recycled holder showed before.
        holder.ll_item_my_collect_cookbook_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CookbookDetailsActivity.class);
                intent.putExtra("cookbookId", curCookbook.getUuId());
                mContext.startActivity(intent);
            }
        });
        holder.ib_item_my_collect_cookbook_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the shared item and redraws only this icon, with no adapter
                // notification, so other rows are not rebound.
                if (curCookbook.getChecked()) {
                    curCookbook.setChecked(false);
                    holder.ib_item_my_collect_cookbook_checked.setImageResource(R.mipmap.checked_no);
                } else {
                    curCookbook.setChecked(true);
                    holder.ib_item_my_collect_cookbook_checked.setImageResource(R.mipmap.checked_yes);
                }

                //通知Activity中的该菜谱是否被重新选择
                MyCollectItemCheckedClickEvent event = new MyCollectItemCheckedClickEvent();
                // The event carries the recipe id and its new checked state. The "cookbook" tag
                // lets a subscriber tell it apart from the same event sent by the goods list.
                event.setWhat("myCollectItemCheckedClick");
                event.setWhich("cookbook");
                event.setId(curCookbook.getUuId());
                event.setItemChecked(curCookbook.getChecked());
                EventBus.getDefault().post(event);
            }
        });

        holder.btn_item_my_collect_cookbook_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any cached open swipe menu at once, before the request starts, so the
                // menu does not stay open while the network call runs.
                SwipeMenuLayout sml = SwipeMenuLayout.getViewCache();
                if (sml != null) {
                    sml.quickClose();
                }

                collectCookbook(curCookbook.getUuId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cookbookList.size();
    }

    /**
     * Finds each child view once, when the row is inflated, so binding never searches the view
     * tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SwipeMenuLayout sml_item_my_collect_cookbook_swipe;
        private LinearLayout ll_item_my_collect_cookbook_info;
        private ImageButton ib_item_my_collect_cookbook_checked;
        private ImageView iv_item_my_collect_cookbook_image;
        private TextView tv_item_my_collect_cookbook_name;
        private TextView tv_item_my_collect_cookbook_material;
        private TextView tv_item_my_collect_cookbook_number;
        private Button btn_item_my_collect_cookbook_delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            sml_item_my_collect_cookbook_swipe = itemView.findViewById(R.id.sml_item_my_collect_cookbook_swipe);
            ll_item_my_collect_cookbook_info = itemView.findViewById(R.id.ll_item_my_collect_cookbook_info);
            ib_item_my_collect_cookbook_checked = itemView.findViewById(R.id.ib_item_my_collect_cookbook_checked);
            iv_item_my_collect_cookbook_image = itemView.findViewById(R.id.iv_item_my_collect_cookbook_image);
            tv_item_my_collect_cookbook_name = itemView.findViewById(R.id.tv_item_my_collect_cookbook_name);
            tv_item_my_collect_cookbook_material = itemView.findViewById(R.id.tv_item_my_collect_cookbook_material);
            tv_item_my_collect_cookbook_number = itemView.findViewById(R.id.tv_item_my_collect_cookbook_number);
            btn_item_my_collect_cookbook_delete = itemView.findViewById(R.id.btn_item_my_collect_cookbook_delete);
        }
    }

    /**
     * 根据菜谱ID收藏或取消收藏菜谱
     */
    private void collectCookbook(final String cookbookId) {
        // Builds a callback that treats every result as the outcome of cancelling a collection.
        // The toasts and the event name say "cancel" because this method is reached only from the
        // delete button.
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(final String result) {
                Log.i("==collectCookbook", result);

                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                int resStatusValue = baseResDto.getStatus().getValue();

                // Only status value 1 counts as success. In that case the code posts a
                // CookbookOperateEvent tagged "collectCookbookCancel" with the id. Removing the
                // row is left to subscribers, because this adapter never changes its list. Any
                // other status shows a toast and leaves the row in place.
                if (resStatusValue == 1) {
                    CookbookOperateEvent event = new CookbookOperateEvent();
                    event.setWhat("collectCookbookCancel");
                    event.setCookbookId(cookbookId);
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A transport failure only logs the message and shows a shorter toast. The row and
                // its checked flag stay as they were.
                Log.i("==collectCookbook", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试");
            }
        });
        // Starts the request and returns before any result arrives. The listener above runs when
        // the call finishes.
        DietSubscribe.collectCookbookByIdForBody(cookbookId, onSuccessAndFaultSub);
    }
}
