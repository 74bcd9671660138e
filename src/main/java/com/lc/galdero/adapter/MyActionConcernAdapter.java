/*
 * Shows a list of users as RecyclerView rows with avatar, nickname and an unfollow button. Tapping
 * the avatar opens PersonHomepageActivity for that user, and tapping the button sends the user's
 * id through CommunitySubscribe.cancelFocusUserForBody. A response with status 1 posts a
 * DynamicOrUserOperateEvent with what "concernUserCancel" and the user id on the default EventBus;
 * the adapter never edits concernerList itself, so the row stays until the list's owner changes
 * the list and notifies it. Any other status or a network fault shows a toast instead.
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

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyActionConcernAdapter extends RecyclerView.Adapter<MyActionConcernAdapter.MyViewHolder> {

    /**
     * Prefix for log lines; each log call appends the method name after "==".
     */
    private String tag = "MyActionConcernAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<UserInfoResData> concernerList;

    public MyActionConcernAdapter(Context context,List<UserInfoResData> concernerList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.concernerList = concernerList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_action_concern,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Final so the avatar and button listeners capture this row's user.
        final UserInfoResData curConcerner = concernerList.get(i);
        // Clearing cancels any pending Glide load on this recycled view before the default avatar
        // is set, so an earlier row's image cannot replace it later.
        if (curConcerner.getHeadUrl() == null || "".equals(curConcerner.getHeadUrl())) {
            Glide.with(mContext).clear(myViewHolder.civ_item_my_action_concern_head);
            myViewHolder.civ_item_my_action_concern_head.setImageResource(R.mipmap.user_header_default);
        } else {
            Glide.with(mContext)
                    .load(curConcerner.getHeadUrl())
                    .into(myViewHolder.civ_item_my_action_concern_head);
        }
        myViewHolder.tv_item_my_action_concern_name.setText(curConcerner.getNickName());

        myViewHolder.civ_item_my_action_concern_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomepageActivity.class);
                intent.putExtra("userId",curConcerner.getUserId());
                mContext.startActivity(intent);
            }
        });

        // The button's listener is replaced on every bind, so a reused row always unfollows its
        // current user.
        myViewHolder.btn_item_my_action_concern_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernUserCancel(curConcerner.getUserId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return concernerList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_item_my_action_concern_head;
        private TextView tv_item_my_action_concern_name;
        private Button btn_item_my_action_concern_yes;

        public MyViewHolder(View view) {
            super(view);
            civ_item_my_action_concern_head=view.findViewById(R.id.civ_item_my_action_concern_head);
            tv_item_my_action_concern_name=view.findViewById(R.id.tv_item_my_action_concern_name);
            btn_item_my_action_concern_yes=view.findViewById(R.id.btn_item_my_action_concern_yes);
        }
    }

    /**
     * The id is final so the anonymous callback can still read it when the reply arrives and put
     * it in the event.
     */
    private void concernUserCancel(final String id){
        CommunitySubscribe.cancelFocusUserForBody(id, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag+"==concernUserCancel",result);
                        // TypeToken keeps the generic String argument that erasure would drop, so
                        // Gson builds a BaseOutPutDto<String>.
                        Type type=new TypeToken<BaseOutPutDto<String>>(){}.getType();
                        BaseOutPutDto<String> outPutDto=new Gson().fromJson(result,type);
                        // Only a status value of 1 counts as success; any other value shows a
                        // toast asking to retry later or contact support, and no event is posted.
                        if (outPutDto.getStatus().getValue()==1){
                            DynamicOrUserOperateEvent event=new DynamicOrUserOperateEvent();
                            event.setWhat("concernUserCancel");
                            event.setUserId(id);
                            // Posting the event rather than editing concernerList leaves it to the
                            // event's subscribers to update the list.
                            EventBus.getDefault().post(event);
                        }else {
                            ToastUtils.showShort(mContext,"取消关注失败，请稍后重试或联系客服");
                        }
                    }

                    // Network faults are logged with the error text and shown as a shorter retry
                    // toast; no event is posted, so the list stays as it was.
                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag+"==concernUserCancel","网络错误："+errorMsg);
                        ToastUtils.showShort(mContext,"取消关注失败，请稍后重试");
                    }
                }
        ));
    }

}
