/*
 * Shows follower notices in a RecyclerView, one row per ComUserMessageOutputDto with the
 * follower's avatar, nickname and a time label. The constructor records the current time and
 * today's yyyy-MM-dd string once. onBindViewHolder compares each message's createTime with those
 * two values to choose between an "N分钟前" label, "今天" or the plain date. Tapping an avatar opens
 * PersonHomepageActivity for that user, and the last row hides its bottom divider.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.PersonHomepageActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.comMessage.ComUserMessageOutputDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyNoticeFansAdapter extends RecyclerView.Adapter<MyNoticeFansAdapter.MyViewHolder> {

    // 上下文
    private Context mContext;
    // LayoutInflater对象
    private LayoutInflater mLayoutInflater;
    // 消息列表
    private List<ComUserMessageOutputDto> msgList;
    // 日期格式化器
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    // 当前时间戳
    private long nowTimeStamp;
    // 今天日期字符串
    private String todayDateStr;

    /**
     * 构造方法
     * @param mContext 上下文
     * @param msgList 消息列表
     */
    public MyNoticeFansAdapter(Context mContext, List<ComUserMessageOutputDto> msgList) {
        this.mContext = mContext;
        // The inflater is obtained once from the given context and reused by every
        // onCreateViewHolder call.
        this.mLayoutInflater = LayoutInflater.from(mContext);
        // The caller's list is kept by reference, so getItemCount and onBindViewHolder always read
        // its current contents.
        this.msgList = msgList;
        // 获取当前时间戳和今天日期字符串
        nowTimeStamp = System.currentTimeMillis();
        // Both values are fixed when the adapter is created. Every relative label is measured from
        // that moment, not from when a row is bound or scrolled into view.
        todayDateStr = sdf.format(new Date(nowTimeStamp));
    }

    /**
     * 新建视图持有器
     * @param parent 父布局
     * @param viewType 视图类型
     * @return 视图持有器
     */
    @NonNull
    @Override
    public MyNoticeFansAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyNoticeFansAdapter.MyViewHolder viewHolder = new MyNoticeFansAdapter.MyViewHolder(
                mLayoutInflater.inflate(R.layout.item_my_notice_fans, parent,false));
        return viewHolder;
    }

    /**
     * 绑定视图持有器
     * @param holder 视图持有器
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(@NonNull MyNoticeFansAdapter.MyViewHolder holder, int position) {

        // 当前粉丝信息
        ComUserMessageOutputDto curFansMsg = msgList.get(position);

        // 设置头像
        if (null!= curFansMsg.getSourceUser().getHeadUrl() &&
                !"".equals(curFansMsg.getSourceUser().getHeadUrl())){
            Glide.with(mContext).load(curFansMsg.getSourceUser().getHeadUrl()).into(holder.civ_item_my_notice_fans_head);
        }else {
            // Clearing the Glide request on a recycled view before setting the default image stops
            // a pending load from an earlier item from later replacing the placeholder.
            Glide.with(mContext).clear(holder.civ_item_my_notice_fans_head);
            holder.civ_item_my_notice_fans_head.setImageResource(R.mipmap.user_header_default);
        }
        // 设置昵称
        holder.tv_item_my_notice_fans_name.setText(curFansMsg.getSourceUser().getNickName());
        // 设置日期时间
        long timeStamp = curFansMsg.getCreateTime();
        // dateStr uses the same formatter and default time zone as todayDateStr, so the two
        // strings are equal exactly when both fall on the same calendar day.
        String dateStr = sdf.format(new Date(timeStamp));
        // 当前时间戳与消息时间戳相差不到一小时
        if (nowTimeStamp - timeStamp < 1000*60*60){
            // The gap is cast to int and then divided, and +1 rounds up. For example, a 90,000 ms
            // gap gives 90000/60000 = 1, plus 1 = "2分钟前". A 59-minute gap gives 59 + 1 = 60.
            int minute = (int)(nowTimeStamp - timeStamp)/(1000*60)+1;
            holder.tv_item_my_notice_fans_date.setText(minute+ "分钟前");
        }else {
            // This branch is reached only for messages at least an hour old. Those from earlier
            // the same day show "今天", and older ones show the yyyy-MM-dd date.
            if (dateStr.equals(todayDateStr)){
                holder.tv_item_my_notice_fans_date.setText("今天");
            }else {
                holder.tv_item_my_notice_fans_date.setText(dateStr);
            }
        }

        // 设置点击事件
        holder.civ_item_my_notice_fans_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到个人主页
                Intent intent = new Intent(mContext, PersonHomepageActivity.class);
                // curFansMsg is captured per bind, and each bind installs a new listener, so a
                // recycled holder always opens the homepage of its current item's source user.
                intent.putExtra("userId",curFansMsg.getSourceUser().getUserId());
                mContext.startActivity(intent);
            }
        });

        // 设置底部线可见性
        if (msgList.size()-1 == position){
            // INVISIBLE keeps the divider's space in the last row. The else branch is needed
            // because a recycled holder may still carry the hidden line from an earlier last
            // position.
            holder.view_bottom_line_item_my_notice_fans_date.setVisibility(View.INVISIBLE);
        }else {
            holder.view_bottom_line_item_my_notice_fans_date.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取子项数量
     * @return 子项数量
     */
    @Override
    public int getItemCount() {
        return msgList.size();
    }

    /**
     * 视图持有器
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        // 头像
        private CircleImageView civ_item_my_notice_fans_head;
        // 名字
        private TextView tv_item_my_notice_fans_name;
        // 日期
        private TextView tv_item_my_notice_fans_date;
        // 底部日期线
        private View view_bottom_line_item_my_notice_fans_date;

        /**
         * Each child view is looked up once per inflated row, so binding does not repeat
         * findViewById.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            civ_item_my_notice_fans_head = itemView.findViewById(R.id.civ_item_my_notice_fans_head);
            tv_item_my_notice_fans_name = itemView.findViewById(R.id.tv_item_my_notice_fans_name);
            tv_item_my_notice_fans_date = itemView.findViewById(R.id.tv_item_my_notice_fans_date);
            view_bottom_line_item_my_notice_fans_date = itemView.findViewById(R.id.view_bottom_line_item_my_notice_fans_date);

        }
    }
}
