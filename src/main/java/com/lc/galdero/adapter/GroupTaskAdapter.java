/*
 * Shows TaskListBean.DataBean tasks as RecyclerView rows inflated from item_group_task. Each bind
 * writes the task name, hides the row icon when the task's flag is true, and hides the divider on
 * the last row. Taps on the row layout pass the row position to OnItemClick. The listener is
 * looked up at tap time, so setOnItemClick also works after rows are bound.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.bean.TaskListBean;

import java.util.List;

public class GroupTaskAdapter extends RecyclerView.Adapter<GroupTaskAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClick onItemClick;
    private List<TaskListBean.DataBean> taskList;

    public GroupTaskAdapter(Context context, List<TaskListBean.DataBean> taskList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.taskList = taskList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // but leaves adding the view to RecyclerView.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_group_task, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Both branches set visibility because a recycled holder keeps whatever state it had
        // before. With 5 tasks, only position 4 hides its divider.
        if (position == taskList.size() - 1) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
        holder.tvItem.setText(taskList.get(position).getTaskName());
        // A true flag hides the icon and a false one shows it.
        if (taskList.get(position).isFlag()) {
            holder.imgItem.setVisibility(View.GONE);
        } else {
            holder.imgItem.setVisibility(View.VISIBLE);
        }
        // The click reports the position from this holder's latest bind.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl;
        private ImageView imgItem;
        private TextView tvItem;
        private View vLine;

        public MyViewHolder(View view) {
            super(view);
            // The child views are looked up once per holder and reused on every bind.
            rl = (RelativeLayout) view.findViewById(R.id.rl_item_group_task);
            tvItem = (TextView) view.findViewById(R.id.tv_item_group_task);
            imgItem = (ImageView) view.findViewById(R.id.img_item_group_task);
            vLine = (View) view.findViewById(R.id.view_item_group_task);

        }
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
