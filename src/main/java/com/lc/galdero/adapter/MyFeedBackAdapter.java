/*
 * Shows the user's feedback entries as rows of type name, status label, content and submission
 * date. Tapping a row turns that entry into JSON and hands it to the detail screen as an extra.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lc.galdero.R;
import com.lc.galdero.activity.MyFeedbackDetailActivity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.MyFeedBackBean;
import com.lc.galdero.util.TimeUtils;

import java.util.List;

public class MyFeedBackAdapter extends RecyclerView.Adapter<MyFeedBackAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Held by reference from the caller; the row count and bindings read it directly.
     */
    private List<MyFeedBackBean> msgList;
    /**
     * A single Gson instance is reused for every row click.
     */
    private Gson gson = new Gson();

    public MyFeedBackAdapter(Context context, List<MyFeedBackBean> msgList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.msgList = msgList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_feed_back, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.tv_title_item_my_feed_back.setText(msgList.get(position).getTypeName());

        // 1: solved, 2: not solved, 3: submitted
        int status = msgList.get(position).getFeedbackStatus();
        // Status 2 gets the same theme color as 1, and only 3 switches to grey. A value outside 1
        // to 3 sets neither text nor color, so the holder keeps what an earlier bind left there.
        if (status == 1) {
            holder.tv_status_item_my_feed_back.setText("已解决");
            holder.tv_status_item_my_feed_back.setTextColor(mContext.getResources().getColor(R.color.colorTheme));
        } else if (status == 2) {
            holder.tv_status_item_my_feed_back.setText("未解决");
            holder.tv_status_item_my_feed_back.setTextColor(mContext.getResources().getColor(R.color.colorTheme));
        } else if (status == 3) {
            holder.tv_status_item_my_feed_back.setText("已提交");
            holder.tv_status_item_my_feed_back.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }

        holder.tv_content_item_my_feed_back.setText(msgList.get(position).getContent());

        // The stored time is a long that TimeUtils formats with its year-month-day pattern
        // constant.
        final long time = msgList.get(position).getInTime();
        holder.tv_time_item_my_feed_back.setText(TimeUtils.getFormatDate(time, TimeUtils.date_yMd));

        holder.llItem.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(mContext, MyFeedbackDetailActivity.class);
                // The whole bean goes across as a JSON string under content, so the detail screen
                // has to parse it back with matching field names; position is the one captured
                // when this row was bound.
                intent.putExtra("content",gson.toJson(msgList.get(position)));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }


    /**
     * Holds the row's views, found once when the layout is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private TextView tv_title_item_my_feed_back;
        private TextView tv_status_item_my_feed_back;
        private TextView tv_content_item_my_feed_back;
        private TextView tv_time_item_my_feed_back;


        public MyViewHolder(View itemView) {
            super(itemView);

            llItem = itemView.findViewById(R.id.ll_item_my_feed_back);
            tv_title_item_my_feed_back = itemView.findViewById(R.id.tv_title_item_my_feed_back);
            tv_status_item_my_feed_back = itemView.findViewById(R.id.tv_status_item_my_feed_back);
            tv_content_item_my_feed_back = itemView.findViewById(R.id.tv_content_item_my_feed_back);
            tv_time_item_my_feed_back = itemView.findViewById(R.id.tv_time_item_my_feed_back);

        }
    }


}
