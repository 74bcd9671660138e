/*
 * Shows the user's collected food materials as swipeable rows with image, name, heat and collect
 * count, and a tap on the info area opens the detail screen. The static
 * MyCollectActivity.bottomIsShow flag sets the row mode: when it is true a check button appears
 * and swiping is off. Check taps flip the item's own checked flag and announce it through
 * EventBus. The swipe menu's delete button closes any open menu and sends a cancel request through
 * DietSubscribe; a successful reply is posted as a MaterialOperateEvent, and materialList itself
 * is not changed here.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.MaterialDetailsActivity;
import com.lc.galdero.activity.MyCollectActivity;
import com.lc.galdero.customView.swipemenu.SwipeMenuLayout;
import com.lc.galdero.eventbus.MaterialOperateEvent;
import com.lc.galdero.eventbus.MyCollectItemCheckedClickEvent;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.diet.FoodMaterialResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectMaterialAdapter extends RecyclerView.Adapter<MyCollectMaterialAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Held by reference from the caller, not copied; the row count and every bind read it
     * directly, so changes to it show only once the adapter is notified.
     */
    private List<FoodMaterialResData> materialList;

    public MyCollectMaterialAdapter(Context context, List<FoodMaterialResData> materialList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.materialList = materialList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_collect_material, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the listeners below can capture this model object; they act on the object
        // itself rather than on a position.
        final FoodMaterialResData curMaterial = materialList.get(position);

        // The static flag is read on every bind, so toggling it changes rows only as they are
        // rebound; swiping is switched off whenever the check button is visible.
        if (MyCollectActivity.bottomIsShow) {
            holder.ib_item_my_collect_material_checked.setVisibility(View.VISIBLE);
            holder.sml_item_my_collect_material_swipe.setSwipeEnable(false);
        } else {
            holder.ib_item_my_collect_material_checked.setVisibility(View.GONE);
            holder.sml_item_my_collect_material_swipe.setSwipeEnable(true);
        }

        // The checked state lives on the model, not the holder, so a recycled row shows the right
        // icon for whatever item it now holds.
        if (curMaterial.getChecked()) {
            holder.ib_item_my_collect_material_checked.setImageResource(R.mipmap.checked_yes);
        } else {
            holder.ib_item_my_collect_material_checked.setImageResource(R.mipmap.checked_no);
        }

        Glide.with(mContext)
                .load(curMaterial.getImgUrl())
                .into(holder.iv_item_my_collect_material_image);
        holder.tv_item_my_collect_material_name.setText(curMaterial.getName());
        holder.tv_item_my_collect_material_heat.setText("热量：" + curMaterial.getHot());
        holder.tv_item_my_collect_material_number.setText("收藏：" + curMaterial.getCount());

        holder.ll_item_my_collect_material_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the material's uuid and web URL under the extras
                // materialId and materialWebUrl.
                Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
                intent.putExtra("materialId", curMaterial.getUuId());
                intent.putExtra("materialWebUrl", curMaterial.getWebUrl());
                mContext.startActivity(intent);
            }
        });

        holder.ib_item_my_collect_material_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model flag and the icon are flipped together, so the row stays consistent
                // without waiting for a rebind.
                if (curMaterial.getChecked()) {
                    curMaterial.setChecked(false);
                    holder.ib_item_my_collect_material_checked.setImageResource(R.mipmap.checked_no);
                } else {
                    curMaterial.setChecked(true);
                    holder.ib_item_my_collect_material_checked.setImageResource(R.mipmap.checked_yes);
                }

                // Built after the flag flips, so itemChecked carries the new state; the event is
                // tagged as a material click with the item id, letting a listener keep its
                // selection in step.
                MyCollectItemCheckedClickEvent event = new MyCollectItemCheckedClickEvent();
                event.setWhat("myCollectItemCheckedClick");
                event.setWhich("material");
                event.setId(curMaterial.getUuId());
                event.setItemChecked(curMaterial.getChecked());
                EventBus.getDefault().post(event);
            }
        });

        holder.btn_item_my_collect_material_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached swipe menu, when there is one, is closed before the request is sent.
                SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                if (viewCache != null) {
                    viewCache.quickClose();
                }

                collectMaterial(curMaterial.getUuId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return materialList.size();
    }


    /**
     * Looks up each row view once per inflated layout, so later binds reuse the references instead
     * of searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private SwipeMenuLayout sml_item_my_collect_material_swipe;
        private LinearLayout ll_item_my_collect_material_info;
        private ImageButton ib_item_my_collect_material_checked;
        private ImageView iv_item_my_collect_material_image;
        private TextView tv_item_my_collect_material_name;
        private TextView tv_item_my_collect_material_heat;
        private TextView tv_item_my_collect_material_number;
        private Button btn_item_my_collect_material_delete;

        public MyViewHolder(View itemView) {
            super(itemView);

            sml_item_my_collect_material_swipe = itemView.findViewById(R.id.sml_item_my_collect_material_swipe);
            ll_item_my_collect_material_info = itemView.findViewById(R.id.ll_item_my_collect_material_info);
            ib_item_my_collect_material_checked = itemView.findViewById(R.id.ib_item_my_collect_material_checked);
            iv_item_my_collect_material_image = itemView.findViewById(R.id.iv_item_my_collect_material_image);
            tv_item_my_collect_material_name = itemView.findViewById(R.id.tv_item_my_collect_material_name);
            tv_item_my_collect_material_heat = itemView.findViewById(R.id.tv_item_my_collect_material_heat);
            tv_item_my_collect_material_number = itemView.findViewById(R.id.tv_item_my_collect_material_number);
            btn_item_my_collect_material_delete = itemView.findViewById(R.id.btn_item_my_collect_material_delete);
        }
    }


    /****************************************************************
     *  更新我的收藏[素材]请求数据
     ****************************************************************/
    private void collectMaterial(String materialId) {

        // The listener runs when the call completes, which may be after this row has been rebound
        // to another item; it therefore works only from the materialId argument, never from a
        // holder.
        DietSubscribe.collectMaterialByIdForBody(materialId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i("==collectMaterial",result);
                BaseResDto baseBean = GsonUtils.fromJson(result, BaseResDto.class);
                // A status value of 1 is treated as success and posted as collectMaterialCancel
                // with the id. Any other value only shows a retry toast and posts nothing.
                if (baseBean.getStatus().getValue() == 1) {
                    MaterialOperateEvent event = new MaterialOperateEvent();
                    event.setWhat("collectMaterialCancel");
                    event.setMaterialId(materialId);
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showShort(mContext,"取消收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Network faults only log and toast; no event is posted, so listeners see no
                // change.
                Log.i("==collectMaterial","网络错误："+errorMsg);
                ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试");
            }
        }));
    }


}
