/*
 * Lists the user's favorite ingredients with image, name, health-status dot, heat per 100 g and a
 * remove button. Tapping a row packs the ingredient into a MealMaterialCheckedEntity and opens
 * MealMaterialNumberActivity to choose an amount, forwarding the origin tag from
 * MealMaterialActivity.from. Tapping remove asks for confirmation in a CenterDialog and then calls
 * DietSubscribe to cancel the favorite. On a success status it posts a MaterialOperateEvent rather
 * than editing the list, and otherwise it shows a toast.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.MealMaterialActivity;
import com.lc.galdero.activity.MealMaterialNumberActivity;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.MaterialOperateEvent;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.diet.FoodMaterialResData;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建餐类收藏食材列表适配器
 */
public class MealMaterialCollectAdapter extends RecyclerView.Adapter<MealMaterialCollectAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * This adapter never removes entries from the list, even after a successful cancel. Its owner
     * has to update the list and notify the adapter.
     */
    private List<FoodMaterialResData> materialList;


    public MealMaterialCollectAdapter(Context context, List<FoodMaterialResData> materialList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.materialList = materialList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_meal_material_collect, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Final so both click listeners below capture this row's item. Rebinding replaces both
        // listeners, so a recycled view always acts on the item it now shows.
        final FoodMaterialResData curMaterial = materialList.get(position);
        //设置图片
        if (curMaterial.getImgData() != null && !"".equals(curMaterial.getImgData().getSmallUrl())) {
            Glide.with(mContext).load(curMaterial.getImgData().getSmallUrl()).into(holder.iv_item_meal_material_collect_image);
        } else {
            // Cancels any pending Glide load on this recycled view so it cannot later replace the
            // placeholder.
            Glide.with(mContext).clear(holder.iv_item_meal_material_collect_image);
            holder.iv_item_meal_material_collect_image.setImageResource(R.mipmap.galdero_placeholder);//无图片使用占位图
        }
        holder.tv_item_meal_material_collect_name.setText(curMaterial.getName());
        // Status 0, 1 and 2 map to green, yellow and red dots. Any other value leaves the dot
        // image as it was.
        if (curMaterial.getStatus() == 0) {//健康
            holder.iv_item_meal_material_collect_status.setImageResource(R.drawable.bg_dot_heat_count_green);
        } else if (curMaterial.getStatus() == 1) {//亚健康
            holder.iv_item_meal_material_collect_status.setImageResource(R.drawable.bg_dot_heat_count_yellow);
        } else if (curMaterial.getStatus() == 2) {//不健康
            holder.iv_item_meal_material_collect_status.setImageResource(R.drawable.bg_dot_heat_count_red);
        }
        holder.tv_item_meal_material_collect_hot.setText(curMaterial.getHot());
        // Heat is quoted per 100 g, which matches the unit "g" and unit number 100 stored on the
        // entity below.
        holder.tv_item_meal_material_collect_unit.setText("/100g");
        holder.ib_item_meal_material_collect_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCollectMaterialCancelTipDialog(curMaterial.getUuId());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ingredient's uuid fills both id and materialId. Unit "g" with unit number
                // 100 keeps the entity in line with the per-100 g heat shown in this row.
                MealMaterialCheckedEntity entity = new MealMaterialCheckedEntity();
                entity.setId(curMaterial.getUuId());
                entity.setType(0);
                entity.setNumber(-1);
                entity.setName(curMaterial.getName());
                // The image URL here comes from getImgUrl, not from the small URL used for the row
                // thumbnail.
                entity.setImageUrl(curMaterial.getImgUrl());
                entity.setHot(curMaterial.getHot());
                entity.setUnit("g");
                entity.setUnitNumber(100);
                entity.setMaterialId(curMaterial.getUuId());
                entity.setWebUrl(curMaterial.getWebUrl());
                entity.setStatus(curMaterial.getStatus());
                Intent intent = new Intent(mContext, MealMaterialNumberActivity.class);
                // Forwards the static origin tag unchanged to the amount screen.
                intent.putExtra("from", MealMaterialActivity.from);
                // putExtra only accepts this object if MealMaterialCheckedEntity is Parcelable or
                // Serializable.
                intent.putExtra("material", entity);
                // Starting an activity from mContext needs no extra flags only when mContext is an
                // Activity.
                mContext.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return materialList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_item_meal_material_collect_image;
        private TextView tv_item_meal_material_collect_name;
        private ImageView iv_item_meal_material_collect_status;
        private TextView tv_item_meal_material_collect_hot;
        private TextView tv_item_meal_material_collect_unit;
        private ImageButton ib_item_meal_material_collect_delete;

        public MyViewHolder(View view) {
            super(view);
            iv_item_meal_material_collect_image = (ImageView) view.findViewById(R.id.iv_item_meal_material_collect_image);
            tv_item_meal_material_collect_name = (TextView) view.findViewById(R.id.tv_item_meal_material_collect_name);
            iv_item_meal_material_collect_status = (ImageView) view.findViewById(R.id.iv_item_meal_material_collect_status);
            tv_item_meal_material_collect_hot = (TextView) view.findViewById(R.id.tv_item_meal_material_collect_hot);
            tv_item_meal_material_collect_unit = (TextView) view.findViewById(R.id.tv_item_meal_material_collect_unit);
            ib_item_meal_material_collect_delete = (ImageButton) view.findViewById(R.id.ib_item_meal_material_collect_delete);
        }
    }

    //删除收藏的食材（提示弹窗）
    private void showCollectMaterialCancelTipDialog(String id) {
        //获取LayoutInflater实例
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.dialog_center_confirm_tip, null);

        //创建自定义样式的Dialog
        final CenterDialog dialog = new CenterDialog(mContext).builder(layout);
        // These views are looked up on the inflated layout rather than on the dialog, so
        // dialog_center_confirm_tip must contain all three ids.
        TextView tv_dialog_confirm_tip_words = (TextView) layout.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = (Button) layout.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = (Button) layout.findViewById(R.id.btn_dialog_confirm_tip_yes);
        tv_dialog_confirm_tip_words.setText("确定要取消收藏此食材？");


        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing no only closes the dialog, and no request is sent.
                dialog.dismiss();
            }
        });

        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so it is gone whether the
                // call later succeeds or fails.
                dialog.dismiss();
                // id is the ingredient uuid captured when the row was bound.
                collectMaterial(id);
            }
        });
        dialog.show();
    }

    //取消收藏食材，成功后发送事件通知列表更新
    private void collectMaterial(final String id) {
        // OnSuccessAndFaultSub hands the raw response text to onSuccess, and that text is parsed
        // into BaseResDto below.
        DietSubscribe.collectMaterialByIdForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i("==collectMaterialCancel", result);
                BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Only a status value of 1 counts as success; any other value shows the failure
                // toast.
                if (resDto.getStatus().getValue() == 1) {
                    MaterialOperateEvent messageEvent = new MaterialOperateEvent();
                    messageEvent.setWhat("collectMaterialCancel");
                    // The event carries just the tag and the ingredient uuid. Nothing is removed
                    // from materialList here.
                    messageEvent.setMaterialId(id);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String error) {
                // The error text is only logged, and the user sees a shorter generic toast than
                // the one shown for a rejected request.
                Log.i("==collectMaterial", "网络错误：" + error);
                ToastUtils.showShort(mContext, "取消收藏失败，请稍后重试");
            }
        }));
    }
}
