/*
 * Lists the user's own custom foods in a RecyclerView and offers two actions per row. Tapping a
 * row packs the food into a MealMaterialCheckedEntity of type 1 and opens
 * MealMaterialNumberActivity to pick an amount. Tapping the delete icon opens a confirm dialog.
 * Confirming sends a delete request through HeatSubscribe, and a success status posts a
 * CustomMaterialChangeEvent. The adapter never edits customList itself, so a deleted row goes away
 * only after a subscriber reloads the data and notifies the adapter.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.MealMaterialActivity;
import com.lc.galdero.activity.MealMaterialNumberActivity;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.CustomMaterialChangeEvent;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.heat.HeatDefinedResData;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择自定义食物用的Adapter
 */
public class MealMaterialCustomAdapter extends RecyclerView.Adapter<MealMaterialCustomAdapter.MyViewHolder> {

    /**
     * Prefix for the log lines written in deleteCustomMaterial's two callbacks.
     */
    private String tag = "MealMaterialCustomAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference from the constructor and never copied, so the caller can refill it and
     * notify the adapter; getItemCount reads its size on each layout pass.
     */
    private List<HeatDefinedResData> customList;

    public MealMaterialCustomAdapter(Context mContext,List<HeatDefinedResData> customList){
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.customList = customList;
    }

    /**
     * Looks up the row's child views once per inflated row, so reused rows skip the findViewById
     * calls when rebound.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        //图片
        private ImageView iv_item_meal_material_custom_image;
        //名称
        private TextView tv_item_meal_material_custom_name;
        //热量
        private TextView tv_item_meal_material_custom_hot;
        //单位
        private TextView tv_item_meal_material_custom_unit;
        //删除按钮
        private ImageButton ib_item_meal_material_custom_delete;

        public MyViewHolder(View view) {
            super(view);

            //图片
            iv_item_meal_material_custom_image = view.findViewById(R.id.iv_item_meal_material_custom_image);
            //名称
            tv_item_meal_material_custom_name = view.findViewById(R.id.tv_item_meal_material_custom_name);
            //热量
            tv_item_meal_material_custom_hot = view.findViewById(R.id.tv_item_meal_material_custom_hot);
            //单位
            tv_item_meal_material_custom_unit = view.findViewById(R.id.tv_item_meal_material_custom_unit);
            //删除按钮
            ib_item_meal_material_custom_delete = view.findViewById(R.id.ib_item_meal_material_custom_delete);
        }
    }

    @NonNull
    @Override
    public MealMaterialCustomAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row XML's layout params are applied.
        return new MealMaterialCustomAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_meal_material_custom,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MealMaterialCustomAdapter.MyViewHolder holder, int position) {

        // Final because both click listeners below capture it; each bind replaces both listeners,
        // so a recycled row always acts on its current item.
        final HeatDefinedResData curCustom = customList.get(position);

        //图片,可能没有
        if(curCustom.getPicture() == null || "".equals(curCustom.getPicture())){
            // Clearing first cancels any Glide load still pending for the item this recycled row
            // showed before, which could otherwise land after the placeholder.
            Glide.with(mContext).clear(holder.iv_item_meal_material_custom_image);
            holder.iv_item_meal_material_custom_image.setImageResource(R.mipmap.galdero_placeholder);
        }else{
            Glide.with(mContext).load(curCustom.getPicture()).into(holder.iv_item_meal_material_custom_image);
        }

        //名称
        holder.tv_item_meal_material_custom_name.setText(curCustom.getFoodName());

        //热量
        holder.tv_item_meal_material_custom_hot.setText(curCustom.getHeat()+"千卡");

        //单位
        if(Double.parseDouble(curCustom.getAmount())==1){
            holder.tv_item_meal_material_custom_unit.setText("/"+curCustom.getUnit());
        }else{
            holder.tv_item_meal_material_custom_unit.setText("/"+curCustom.getAmount()+curCustom.getUnit());
        }

        //删除按钮,删除自定义的食材
        holder.ib_item_meal_material_custom_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the uuid is passed on, because the dialog and the delete request need
                // nothing else from the row.
                showDeleteCustomMaterialTipDialog(curCustom.getUuId());
            }
        });

        //行布局,跳转到添加克数的界面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MealMaterialCheckedEntity temp = new MealMaterialCheckedEntity();
                temp.setId(curCustom.getUuId());
                //由于记录列表item布局的精细化设置,所以不得不区分类型
                //设置类型
                temp.setType(1);
                //设置默认选中的个数
                temp.setNumber(-1);
                //设置名称
                temp.setName(curCustom.getFoodName());
                //设置图片
                temp.setImageUrl(curCustom.getPicture());
                //设置热量
                temp.setHot(curCustom.getHeat()+"千卡");
                //设置单位
                temp.setUnit(curCustom.getUnit());
                //设置单位量数
                temp.setUnitNumber(Double.parseDouble(curCustom.getAmount()));
                //设置状态
                temp.setStatus(-1);

                Intent intent = new Intent(mContext, MealMaterialNumberActivity.class);
                // The "from" extra tells MealMaterialNumberActivity which screen opened it; the
                // query-log adapter sends MealMaterialQueryActivity.from under the same key.
                intent.putExtra("from", MealMaterialActivity.from);
                intent.putExtra("material",temp);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // which is not set here, so the adapter should receive an Activity context.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return customList.size();
    }

    /**
     * 删除自定义食物的提示框
     */
    private void showDeleteCustomMaterialTipDialog(String id){

        // Inflated with no parent because CenterDialog.builder takes this view; the three lookups
        // below must run on this same view.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_center_confirm_tip,null);
        final CenterDialog dialog = new CenterDialog(mContext).builder(view);

        TextView tv_dialog_confirm_tip_words = view.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = view.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = view.findViewById(R.id.btn_dialog_confirm_tip_yes);

        //动态设置提示语
        tv_dialog_confirm_tip_words.setText("确定要删除此食材？");

        //否,关闭提示框
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //是,删除自定义的食材
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so the outcome is reported only by
                // the later toast or by the change event.
                dialog.dismiss();
                deleteCustomMaterial(id);
            }
        });

        dialog.show();
    }

    /**
     * 删除自定义食材
     */
    private void deleteCustomMaterial(String id){

        BaseReqDto reqDto = new BaseReqDto();
        // The request body carries just the food's uuid in its data field.
        reqDto.setData(id);

        HeatSubscribe.deleteDefinedForBody(reqDto,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==deleteCustomMaterial",result);

                // A reply from the server is not enough: the body's status value must equal 1 for
                // the delete to count, and any other value shows the retry toast.
                BaseResDto baseResDto = GsonUtils.fromJson(result,BaseResDto.class);
                if(baseResDto.getStatus().getValue()==1){

                    //通知自定义食材改变了,重新加载
                    CustomMaterialChangeEvent customMaterialChangeEvent = new CustomMaterialChangeEvent();
                    customMaterialChangeEvent.setWhat("deleteCustomMaterial");

                    // Nothing is removed from customList here; the row goes away only after a
                    // subscriber to this event reloads the list.
                    EventBus.getDefault().post(customMaterialChangeEvent);
                }else{
                    ToastUtils.showShort(mContext,"删除失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The fault path logs under the same tag and shows a shorter toast than a rejected
                // status does.
                Log.i(tag+"==deleteCustomMaterial","网络错误："+errorMsg);
                ToastUtils.showShort(mContext,"删除失败，请稍后重试");
            }
        }));
    }

}
