/*
 * Lists fans messages, each row showing the source user's avatar and nickname and the message's
 * creation date. Tapping the avatar opens that user's homepage.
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

public class MyMessageFansAdapter extends RecyclerView.Adapter<MyMessageFansAdapter.MyViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<ComUserMessageOutputDto> msgList;
    /**
     * One formatter is shared by all binds and gives zero-padded year-month-day text.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


    public MyMessageFansAdapter(Context context, List<ComUserMessageOutputDto> msgList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.msgList = msgList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_message_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ComUserMessageOutputDto curFansMsg = msgList.get(position);

        // Only a non-null, non-empty head URL is loaded. Otherwise any pending Glide request for
        // this view is cleared first, so a load started for a recycled row cannot later overwrite
        // the default avatar.
        if (null != curFansMsg.getSourceUser().getHeadUrl() && !"".equals(curFansMsg.getSourceUser().getHeadUrl())) {
            Glide.with(mContext)
                    .load(curFansMsg.getSourceUser().getHeadUrl())
                    .into(holder.civ_item_my_message_fans_head);
        } else {
            Glide.with(mContext).clear(holder.civ_item_my_message_fans_head);
            holder.civ_item_my_message_fans_head.setImageResource(R.mipmap.user_header_default);
        }

        holder.tv_item_my_message_fans_name.setText(curFansMsg.getSourceUser().getNickName());
        // Date reads createTime as epoch milliseconds and the formatter uses the device's default
        // time zone; for example, 86400000 gives 1970-01-02 when that zone is UTC.
        holder.tv_item_my_message_fans_date.setText(sdf.format(new Date(curFansMsg.getCreateTime())));

        holder.civ_item_my_message_fans_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomepageActivity.class);
                // The homepage screen receives the source user's id under the extra userId.
                intent.putExtra("userId",curFansMsg.getSourceUser().getUserId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }


    /**
     * Holds the avatar, name and date views, found once per inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView civ_item_my_message_fans_head;
        private TextView tv_item_my_message_fans_name;
        private TextView tv_item_my_message_fans_date;

        public MyViewHolder(View itemView) {
            super(itemView);

            civ_item_my_message_fans_head = itemView.findViewById(R.id.civ_item_my_message_fans_head);
            tv_item_my_message_fans_name = itemView.findViewById(R.id.tv_item_my_message_fans_name);
            tv_item_my_message_fans_date = itemView.findViewById(R.id.tv_item_my_message_fans_date);
        }
    }


}
