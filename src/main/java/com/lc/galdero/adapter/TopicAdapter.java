/*
 * Lists topics with a checkbox-style image button and keeps two records of the selection in step:
 * each topic's own checked flag and a separate checked list passed in by the caller. Binding picks
 * the checked or unchecked image from the flag. Tapping the button flips the flag, swaps the
 * image, and adds the topic to or removes it from the checked list. Both lists are the caller's
 * objects, so the caller reads the selection from topicCheckedList.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.community.ComActivityOutputDto;

import java.util.List;

/**
 * 话题列表
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ComActivityOutputDto> topicList;
    /**
     * This is the shared selection result. On removal, entries are matched by activity name, not
     * by object identity.
     */
    private List<ComActivityOutputDto> topicCheckedList;

    public TopicAdapter(Context context, List<ComActivityOutputDto> topicList,List<ComActivityOutputDto> topicCheckedList) {
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.topicList = topicList;
        this.topicCheckedList = topicCheckedList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_topic,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ComActivityOutputDto curTopic = topicList.get(position);
        holder.tv_topic_name.setText(curTopic.getActName());

        if(curTopic.getChecked()){
            holder.ib_topic_checked.setImageResource(R.mipmap.checked_yes);
        }else{
            holder.ib_topic_checked.setImageResource(R.mipmap.checked_no);
        }

        holder.ib_topic_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at click time, so repeated taps on the same row alternate
                // between the two branches without a rebind.
                if(curTopic.getChecked()){
                    curTopic.setChecked(false);
                    holder.ib_topic_checked.setImageResource(R.mipmap.checked_no);

                    // Only the first entry whose actName equals this topic's is removed. For
                    // example, if the list holds two entries with the same name, one of them
                    // remains after a single uncheck.
                    for(int i=0;i<topicCheckedList.size();i++){
                        if(curTopic.getActName().equals(topicCheckedList.get(i).getActName())){
                            topicCheckedList.remove(i);
                            break;
                        }
                    }
                }else{
                    curTopic.setChecked(true);
                    holder.ib_topic_checked.setImageResource(R.mipmap.checked_yes);
                    topicCheckedList.add(curTopic);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_topic_name;//话题名称
        private ImageButton ib_topic_checked;//选中状态按钮

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_topic_name = itemView.findViewById(R.id.tv_topic_name);
            ib_topic_checked = itemView.findViewById(R.id.ib_topic_checked);
        }
    }
}
