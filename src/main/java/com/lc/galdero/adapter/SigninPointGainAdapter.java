/*
 * Shows a list of daily point-earning tasks. Each row shows the task name, its description, and a
 * finished or unfinished marker chosen from isFinish. Tapping an unfinished row routes by the
 * task's url: the publish path opens the post-publishing screen, and the community path posts a
 * MainShowPageEvent on the default EventBus and closes the hosting activity. Any other path shows
 * a toast telling the user to go there themselves. Tapping a finished row only shows a toast
 * saying today's points were already earned. The task list is held by reference, so the caller
 * owns it and must notify the adapter after changing it.
 */
package com.lc.galdero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.PublishDynamicActivity;
import com.lc.galdero.eventbus.MainShowPageEvent;
import com.lc.galdero.net.netbean.user.TaskListResData;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 每日可赚取的积分列表
 *
 */
public class SigninPointGainAdapter extends RecyclerView.Adapter<SigninPointGainAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<TaskListResData> taskList;

    public SigninPointGainAdapter(Context context,List<TaskListResData> taskList) {
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.taskList = taskList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_signin_point_gain,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TaskListResData curTask = taskList.get(position);
        holder.tv_item_singin_point_gain_name.setText(curTask.getTaskName());
        holder.tv_item_singin_point_gain_des.setText(curTask.getDescription());

        // An isFinish of 0 shows the unfinished icon and hides the finished text, and 1 does the
        // reverse.
        if(curTask.getIsFinish()==0){
            holder.iv_item_singin_point_gain_finish_no.setVisibility(View.VISIBLE);
            holder.tv_item_singin_point_gain_finish_yes.setVisibility(View.GONE);
        }else if(curTask.getIsFinish()==1){
            holder.iv_item_singin_point_gain_finish_no.setVisibility(View.GONE);
            holder.tv_item_singin_point_gain_finish_yes.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFinish is read again from the task object at click time, so a change to that
                // object after binding takes effect here without rebinding.
                if(curTask.getIsFinish()==0){
                    if("/pages/mine/sign".equals(curTask.getUrl())){

                    }else if("/pages/community/publish".equals(curTask.getUrl())){
                        Intent intent = new Intent(mContext, PublishDynamicActivity.class);
                        mContext.startActivity(intent);
                    }else if("/pages/community/community".equals(curTask.getUrl())){
                        // Subscribers receive the what string and the page code set on this event.
                        MainShowPageEvent mainShowPageEvent = new MainShowPageEvent();
                        mainShowPageEvent.setWhat("mainShowPageHappen");

                        // Task type 5002 selects the page code community-recommend-point, and
                        // every other type gets community-recommend-find.
                        if(curTask.getType()==5002){
                            mainShowPageEvent.setPageCode("community-recommend-point");
                        }else{
                            mainShowPageEvent.setPageCode("community-recommend-find");
                        }

                        // The event is posted before the cast-and-finish that follows. That cast
                        // requires the context given to the constructor to be an Activity whenever
                        // this branch runs.
                        EventBus.getDefault().post(mainShowPageEvent);

                        ((Activity)mContext).finish();
                    }else{
                        // This branch covers any unfinished task whose url matches none of the
                        // three paths above. A null url also lands here, because equals is called
                        // on the string literals and not on the url.
                        ToastUtils.showShort(mContext,"请自行前往");
                    }
                }else{
                    ToastUtils.showShort(mContext,"此项积分今日已获得");
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_item_singin_point_gain_name;//每日积分获取项
        private TextView tv_item_singin_point_gain_des;//获得积分数值
        private ImageView iv_item_singin_point_gain_finish_no;//未完成状态标识
        private TextView tv_item_singin_point_gain_finish_yes;//完成状态标识

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_singin_point_gain_name = itemView.findViewById(R.id.tv_item_singin_point_gain_name);
            tv_item_singin_point_gain_des = itemView.findViewById(R.id.tv_item_singin_point_gain_des);
            iv_item_singin_point_gain_finish_no = itemView.findViewById(R.id.iv_item_singin_point_gain_finish_no);
            tv_item_singin_point_gain_finish_yes = itemView.findViewById(R.id.tv_item_singin_point_gain_finish_yes);

        }
    }
}
