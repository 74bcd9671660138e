/*
 * Shows the home page function menu as icon-and-title tiles and routes each tap to a screen chosen
 * by the item's skip string. The item count depends on a static flag in MainFirstFragment, so the
 * same list shows either its first four entries or all of them. A change to that flag shows once
 * the adapter is refreshed. Taps on the record entry also read the shared
 * MyApplication.curUserInfo before anything is opened.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.activity.CookbookRecommendActivity;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.activity.HeatCountDayActivity;
import com.lc.galdero.activity.GalderoKnowledgeActivity;
import com.lc.galdero.activity.MaterialClassifyActivity;
import com.lc.galdero.fragment.MainFirstFragment;
import com.lc.galdero.net.netbean.common.FunctionMenuResDto;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

public class FirstFunctionAdapter extends RecyclerView.Adapter<FirstFunctionAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FunctionMenuResDto.HomeClassify> functionList;

    public FirstFunctionAdapter(Context mContext, List<FunctionMenuResDto.HomeClassify> functionList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.functionList = functionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_first_function, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Glide.with(mContext).load(functionList.get(position).getIcon()).into(holder.iv_item_first_function_image);
        holder.tv_item_first_function_title.setText(functionList.get(position).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is by exact string with the literal first. A null or unknown skip value
                // therefore falls through to the last branch, which only asks the user to update
                // the app.
                if("webUrl".equals(functionList.get(position).getSkip())){
                    Intent intent = new Intent(mContext, GalderoKnowledgeActivity.class);
                    mContext.startActivity(intent);
                } else if("record".equals(functionList.get(position).getSkip())){
                    // The record entry needs the user profile to be loaded. While curUserInfo is
                    // still null, the tap shows a wait message and opens nothing.
                    if(MyApplication.curUserInfo == null) {
                        ToastUtils.showShort(mContext, "请稍后");
                        return;
                    }
                    // A missing or empty weight sends the user to GuideActivity to fill in basic
                    // data, instead of to the daily heat count screen.
                    if(MyApplication.curUserInfo.getWeight() == null || "".equals(MyApplication.curUserInfo.getWeight())){
                        //去填写用户基础信息参数
                        ToastUtils.showShort(mContext, "请完善基础信息");
                        Intent intent = new Intent(mContext, GuideActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(mContext, HeatCountDayActivity.class);
                    mContext.startActivity(intent);
                } else if("foodSearch".equals(functionList.get(position).getSkip())){
                    Intent intent = new Intent(mContext, MaterialClassifyActivity.class);
                    mContext.startActivity(intent);
                } else if("recipeRec".equals(functionList.get(position).getSkip())){
                    Intent intent = new Intent(mContext, CookbookRecommendActivity.class);
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.showShort(mContext, "请更新APP版本开启此模块");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // When the menu is collapsed, the count is capped at four. For example, seven entries give
        // 4 and three entries give 3, while expanded they give 7 and 3. Only positions below the
        // returned count are ever bound.
        if(!MainFirstFragment.isFunctionMenuShowAll){
            if (functionList.size() > 4) {
                return 4;
            } else {
                return functionList.size();
            }
        } else {
            return functionList.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_item_first_function_image;
        private TextView tv_item_first_function_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item_first_function_image = itemView.findViewById(R.id.iv_item_first_function_image);
            tv_item_first_function_title = itemView.findViewById(R.id.tv_item_first_function_title);
        }
    }

}
