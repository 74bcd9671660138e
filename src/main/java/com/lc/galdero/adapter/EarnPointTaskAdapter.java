/*
 * Lists point-earning tasks, each with an icon, name, description, a finished or unfinished marker
 * and a divider. A tap on an unfinished task is routed by the task's url field: it opens the
 * sign-in screen, opens the publish screen, or posts a MainShowPageEvent on the default EventBus
 * and finishes the hosting Activity. Unknown urls and finished tasks only show a toast. The
 * finished state comes from getIsFinish(), where 0 means not done and 1 means done.
 */
package com.lc.galdero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.PublishDynamicActivity;
import com.lc.galdero.activity.SigninActivity;
import com.lc.galdero.eventbus.MainShowPageEvent;
import com.lc.galdero.net.netbean.user.TaskListResData;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EarnPointTaskAdapter extends RecyclerView.Adapter<EarnPointTaskAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<TaskListResData> taskList;

    public EarnPointTaskAdapter(Context context, List<TaskListResData> taskList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        this.taskList = taskList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_earn_point_task, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Final so the anonymous click listener below can read the task bound to this row.
        final TaskListResData curTask = taskList.get(position);

        Glide.with(mContext).load(curTask.getImgUrl()).into(holder.iv_item_earn_point_task_icon);
        holder.tv_item_earn_point_task_name.setText(curTask.getTaskName());
        holder.tv_item_earn_point_task_des.setText(curTask.getDescription());
        // Only the values 0 and 1 change the markers; any other value leaves whatever visibility a
        // recycled holder had from its previous row.
        if (curTask.getIsFinish() == 0) {
            holder.ll_item_earn_point_task_finish_no.setVisibility(View.VISIBLE);
            holder.tv_item_earn_point_task_finish_yes.setVisibility(View.GONE);
        } else if (curTask.getIsFinish() == 1) {
            holder.ll_item_earn_point_task_finish_no.setVisibility(View.GONE);
            holder.tv_item_earn_point_task_finish_yes.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The finished check is repeated at tap time against the same task object, so a
                // finished task never starts any screen or event.
                if (curTask.getIsFinish() == 0) {
                    if ("/pages/mine/sign".equals(curTask.getUrl())) { // 完成每日签到
                        Intent intent = new Intent(mContext, SigninActivity.class);
                        mContext.startActivity(intent);
                    } else if ("/pages/community/publish".equals(curTask.getUrl())) { // 发布社区动态贴文
                        Intent intent = new Intent(mContext, PublishDynamicActivity.class);
                        mContext.startActivity(intent);
                    } else if ("/pages/community/community".equals(curTask.getUrl())) {
                        MainShowPageEvent event = new MainShowPageEvent();
                        event.setWhat("mainShowPageHappen");
                        if (curTask.getType() == 5002) {
                            event.setPageCode("community-recommend-point");
                        } else {
                            event.setPageCode("community-recommend-find");
                        }
                        // The cast requires mContext to be an Activity; any other Context throws a
                        // ClassCastException after the event has already been posted.
                        EventBus.getDefault().post(event);
                        ((Activity)mContext).finish();
                    } else {
                        // Any other url only shows a toast telling the user to go there by
                        // themselves.
                        ToastUtils.showShort(mContext, "请自行前往");
                    }
                } else {
                    // The toast says the points for this task have already been earned today.
                    ToastUtils.showShort(mContext, "此项积分今日已获得");
                }
            }
        });

        // Hides the divider under the last row only; for example, with 4 tasks only position 3 has
        // none. The else branch restores the divider when a holder that last showed the final row
        // is reused higher up.
        if (position == taskList.size()-1) {
            holder.view_item_earn_point_task_divider.setVisibility(View.GONE);
        } else {
            holder.view_item_earn_point_task_divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_earn_point_task_icon;
        private TextView tv_item_earn_point_task_name;
        private TextView tv_item_earn_point_task_des;

        private LinearLayout ll_item_earn_point_task_finish_no;
        private TextView tv_item_earn_point_task_finish_yes;

        private View view_item_earn_point_task_divider;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_item_earn_point_task_icon = itemView.findViewById(R.id.iv_item_earn_point_task_icon);
            tv_item_earn_point_task_name = itemView.findViewById(R.id.tv_item_earn_point_task_name);
            tv_item_earn_point_task_des = itemView.findViewById(R.id.tv_item_earn_point_task_des);
            ll_item_earn_point_task_finish_no = itemView.findViewById(R.id.ll_item_earn_point_task_finish_no);
            tv_item_earn_point_task_finish_yes = itemView.findViewById(R.id.tv_item_earn_point_task_finish_yes);
            view_item_earn_point_task_divider = itemView.findViewById(R.id.view_item_earn_point_task_divider);
        }
    }
}
