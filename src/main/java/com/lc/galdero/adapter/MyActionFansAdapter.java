/*
 * Shows a list of users as rows with an avatar, a nickname and one of two follow buttons, and lets
 * the user follow or unfollow from each row. onCreateViewHolder inflates item_my_action_fans and
 * MyViewHolder looks its four views up once; onBindViewHolder fills them and attaches click
 * listeners that capture that row's item. Follow and unfollow each send a request through
 * CommunitySubscribe, and on a status value of 1 they post a DynamicOrUserOperateEvent on the
 * default EventBus instead of changing the list. The row's button only changes after whoever owns
 * the list updates it and notifies the adapter; other outcomes show a toast.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.PersonHomepageActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyActionFansAdapter extends RecyclerView.Adapter<MyActionFansAdapter.MyViewHolder> {

    /**
     * Prefix for log tags, giving for example "MyActionFansAdapter==concernUser".
     */
    private String tag = "MyActionFansAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference from the constructor, so the caller owns the list and must notify the
     * adapter after changing it.
     */
    private List<UserInfoResData> fansList;//数据List

    public MyActionFansAdapter(Context context, List<UserInfoResData> datas) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.fansList = datas;
    }

@NonNull
@Override
public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
    // lets the layout's own layout params apply.
    return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_action_fans,parent, false));
}

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //  设置item数据
        final UserInfoResData curFans = fansList.get(position);
        // With no avatar URL, the pending Glide request for this recycled view is cleared first,
        // so an earlier load for another user cannot finish later and overwrite the default image.
        if (curFans.getHeadUrl()==null||"".equals(curFans.getHeadUrl())){
            Glide.with(mContext).clear(holder.civ_item_my_action_fans_head);
            holder.civ_item_my_action_fans_head.setImageResource(R.mipmap.user_header_default);
        }else {
            Glide.with(mContext)
                    .load(curFans.getHeadUrl())
                    .into(holder.civ_item_my_action_fans_head);
        }
        holder.tv_item_my_action_fans_name.setText(curFans.getNickName());
        //  item点击监听事件
        holder.civ_item_my_action_fans_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile of the row's user, passing its id under the "userId" extra.
                Intent mIntent = new Intent(mContext, PersonHomepageActivity.class);
                mIntent.putExtra("userId", curFans.getUserId());
                mContext.startActivity(mIntent);
            }
        });

        // When getFollow() is true the "yes" button is shown and tapping it unfollows; otherwise
        // the "no" button is shown and tapping it follows. Both visibilities are set on every bind
        // because holders are reused.
        if (curFans.getFollow()){
            holder.btn_item_my_action_fans_yes.setVisibility(View.VISIBLE);
            holder.btn_item_my_action_fans_no.setVisibility(View.GONE);
        }else {
            holder.btn_item_my_action_fans_yes.setVisibility(View.GONE);
            holder.btn_item_my_action_fans_no.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind, so a recycled holder always acts on the user now
        // shown.
        holder.btn_item_my_action_fans_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernUser(curFans.getUserId());
            }
        });

        holder.btn_item_my_action_fans_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernUserCancel(curFans.getUserId());
            }
        });
    }


    @Override
    public int getItemCount() {
        return fansList.size();
    }

    //关注用户
    private void concernUser(String id){
        String userId = id;
        // The response arrives as a raw JSON string and is parsed here, not by the network layer.
        CommunitySubscribe.focusUserForBody(userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            //访问成功
            @Override
            public void onSuccess(String response) {
                Log.i(tag+"==concernUser", response);
                // The anonymous TypeToken subclass keeps the generic argument, so Gson can build a
                // BaseOutPutDto<String> rather than an untyped object.
                java.lang.reflect.Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                Gson gson = new Gson();
                BaseOutPutDto<String> outPutDto = gson.fromJson(response, type);
                // Only a status value of 1 counts as success; any other value shows a toast and
                // posts nothing.
                if (outPutDto.getStatus().getValue() == 1){
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    // Subscribers tell a follow from an unfollow by this "what" string and the
                    // user id.
                    dynamicOrUserOperateEvent.setWhat("concernUser");
                    dynamicOrUserOperateEvent.setUserId(id);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);
                }else {
                    ToastUtils.showShort(mContext, "关注失败，请稍后重试或联系客服");
                }
            }
            //访问失败
            @Override
            public void onFault(String errorMsg) {
                // Network-level failure: the error is logged and a toast is shown, and no event is
                // posted.
                Log.i(tag+"==concernUser", "网络错误："+errorMsg);
                ToastUtils.showShort(mContext, "关注失败，请稍后重试");
            }
        }));
    }

    //取消关注
    private void concernUserCancel(String id){
        String userId = id;
        // Same flow as concernUser, but it calls the cancel endpoint and posts "concernUserCancel"
        // on success.
        CommunitySubscribe.cancelFocusUserForBody(userId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            //访问成功
            @Override
            public void onSuccess(String response) {
                Log.i(tag+"==concernUserCancel", response);
                java.lang.reflect.Type type = new TypeToken<BaseOutPutDto<String>>() {
                }.getType();
                Gson gson = new Gson();
                BaseOutPutDto<String> outPutDto = gson.fromJson(response, type);
                // As in concernUser, status 1 is success and anything else shows a toast.
                if (outPutDto.getStatus().getValue() == 1){
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    dynamicOrUserOperateEvent.setWhat("concernUserCancel");
                    dynamicOrUserOperateEvent.setUserId(id);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);
                }else {
                    ToastUtils.showShort(mContext, "取消关注失败，请稍后重试或联系客服");
                }
            }
            //访问失败
            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==concernUserCancel", "网络错误："+errorMsg);
                ToastUtils.showShort(mContext, "取消关注失败，请稍后重试");
            }
        }));
    }

    //自定义ViewHolder类
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_item_my_action_fans_head;
        private TextView tv_item_my_action_fans_name;
        private Button btn_item_my_action_fans_yes;
        private Button btn_item_my_action_fans_no;

        /**
         * Views are looked up once per holder, so binding does not repeat findViewById calls.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            civ_item_my_action_fans_head = itemView.findViewById(R.id.civ_item_my_action_fans_head);
            tv_item_my_action_fans_name = itemView.findViewById(R.id.tv_item_my_action_fans_name);
            btn_item_my_action_fans_yes = itemView.findViewById(R.id.btn_item_my_action_fans_yes);
            btn_item_my_action_fans_no = itemView.findViewById(R.id.btn_item_my_action_fans_no);
        }
    }
}
