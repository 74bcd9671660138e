/*
 * Binds comment and mention notices into rows that show the sender's avatar and name, a relative
 * time, the notice text and a preview of the post it refers to. Times are measured against a clock
 * snapshot taken when the adapter is built, so the labels do not advance while the adapter lives.
 * When the referenced post is marked deleted, the preview is swapped for a placeholder view.
 * Tapping the avatar opens the sender's homepage, and tapping the preview or the reply button
 * opens the post's detail screen.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.PersonHomepageActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.net.netbean.comMessage.ComUserMessageOutputDto;
import com.lc.galdero.net.netbean.community.ComMsgBaseOutputDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyNoticeCommentAdapter extends RecyclerView.Adapter<MyNoticeCommentAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ComUserMessageOutputDto> commentMsgList;
    /**
     * Uses the device's default time zone, so both the today check and each date label follow
     * local calendar days.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private long nowTimeStamp;//现在时间的时间戳
    private String todayDateStr;//今天日期的字符串

    /**
     * Now and today are fixed here and reused by every bind. A list kept on screen across midnight
     * still compares against the old day until a new adapter is made.
     */
    public MyNoticeCommentAdapter(Context mContext, List<ComUserMessageOutputDto> commentMsgList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.commentMsgList = commentMsgList;
        nowTimeStamp = System.currentTimeMillis();
        todayDateStr = sdf.format(new Date(nowTimeStamp));
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_notice_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final ComUserMessageOutputDto curCommentMsg = commentMsgList.get(position);
        // Both a null and an empty head URL fall back to the default image. Glide.clear runs first
        // so that a load still pending from the recycled row cannot replace the default later.
        if (curCommentMsg.getSourceUser().getHeadUrl() != null && !"".equals(curCommentMsg.getSourceUser().getHeadUrl())) {
            Glide.with(mContext).load(curCommentMsg.getSourceUser().getHeadUrl()).into(holder.civ_item_my_notice_comment_head);
        } else {
            Glide.with(mContext).clear(holder.civ_item_my_notice_comment_head);
            holder.civ_item_my_notice_comment_head.setImageResource(R.mipmap.user_header_default);
        }

        holder.tv_item_my_notice_comment_name.setText(curCommentMsg.getSourceUser().getNickName());

        long longValue = curCommentMsg.getCreateTime();
        String dateStr = sdf.format(new Date(longValue));
        // Times under one hour show whole minutes rounded up by adding 1: 90 s ago gives
        // 90000/60000 = 1, plus 1 = 2, and 59 min 59 s gives 60. Older times on the same calendar
        // day show the today label, and anything earlier shows yyyy-MM-dd. A createTime slightly
        // in the future also lands here because the difference is negative; 30 s ahead gives 0 + 1
        // = 1.
        if (nowTimeStamp - longValue < 3600000) {
            int minutes = ((int) (nowTimeStamp - longValue)) / (1000 * 60) + 1;//不足一分钟的算作一分钟前
            holder.tv_item_my_notice_comment_date.setText(minutes + "分钟前");
        } else if (dateStr.equals(todayDateStr)) {
            holder.tv_item_my_notice_comment_date.setText("今天");
        } else {
            holder.tv_item_my_notice_comment_date.setText(dateStr);
        }

        // Opens PersonHomepageActivity for the sender's userId.
        holder.civ_item_my_notice_comment_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomepageActivity.class);
                intent.putExtra("userId", curCommentMsg.getSourceUser().getUserId());
                mContext.startActivity(intent);
            }
        });

        // Type 0 shows the reply's own comment text, type 4 shows a fixed mention line, and every
        // other type shows the message content.
        if (curCommentMsg.getType() == 0) {//评论
            holder.tv_item_my_notice_comment_talk.setText(curCommentMsg.getCurComment().getContent());
        } else if (curCommentMsg.getType() == 4) {//艾特消息
            holder.tv_item_my_notice_comment_talk.setText("同时提到了你");
        } else {
            holder.tv_item_my_notice_comment_talk.setText(curCommentMsg.getContent());
        }

        // getDelete is unboxed with intValue, so the nested msg and its delete flag must be
        // present. A value of 0 shows the preview; any other value shows the removed-post
        // placeholder.
        if (curCommentMsg.getMsg().getMsg().getDelete().intValue() == 0) {//动态现在未被删除
            holder.ll_item_my_notice_comment_ori.setVisibility(View.VISIBLE);
            holder.tv_item_my_notice_comment_dynamic_null.setVisibility(View.GONE);
            ComMsgBaseOutputDto msg = curCommentMsg.getMsg().getMsg();
            holder.tv_item_my_notice_comment_ori_name.setText(curCommentMsg.getMsg().getUser().getNickName() + "：");
            // Post type 0 hides the image here, but the files check below runs for every type and
            // can show it again when files is non-empty.
            if (msg.getType() == 0) {//文字动态
                holder.tv_item_my_notice_comment_ori_words.setText(msg.getContent());
                holder.cciv_item_my_notice_comment_ori_image.setVisibility(View.GONE);
            } else if(msg.getType() == 1){//单图动态
                if ("".equals(msg.getContent())) {//若动态内容为空
                    holder.tv_item_my_notice_comment_ori_words.setText("");
                } else {
                    holder.tv_item_my_notice_comment_ori_words.setText(msg.getContent());
                }
            }else if(msg.getType() == 2){//多图动态
                if ("".equals(msg.getContent())) {//若动态内容为空
                    holder.tv_item_my_notice_comment_ori_words.setText("");
                } else {
                    holder.tv_item_my_notice_comment_ori_words.setText(msg.getContent());
                }
            } else if (msg.getType() == 3) {//链接动态
                if ("".equals(msg.getTitle())) {//若链接标题为空
                    holder.tv_item_my_notice_comment_ori_words.setText("");
                } else {
                    holder.tv_item_my_notice_comment_ori_words.setText(msg.getTitle());
                }
            }
            // When files is null, the image is hidden. Only the first file is shown.
            if(msg.getFiles()!=null){
                if(msg.getFiles().size() == 0){//无图
                    holder.cciv_item_my_notice_comment_ori_image.setVisibility(View.GONE);
                }else {
                    holder.cciv_item_my_notice_comment_ori_image.setVisibility(View.VISIBLE);
                    //加载图片
                    Glide.with(mContext).load(msg.getFiles().get(0).getSmallUrl()).into(holder.cciv_item_my_notice_comment_ori_image);
                }
            } else {
                holder.cciv_item_my_notice_comment_ori_image.setVisibility(View.GONE);
            }
        } else {
            holder.ll_item_my_notice_comment_ori.setVisibility(View.GONE);
            holder.tv_item_my_notice_comment_dynamic_null.setVisibility(View.VISIBLE);
        }

        // This listener and the reply button both open the same post details with oriSite set to
        // usual. This one is attached even when the preview is hidden.
        holder.ll_item_my_notice_comment_ori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                intent.putExtra("dynamicId", curCommentMsg.getMsg().getMsg().getMsgId());
                intent.putExtra("oriSite", "usual");
                mContext.startActivity(intent);
            }
        });

        holder.btn_item_my_notice_comment_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                intent.putExtra("dynamicId", curCommentMsg.getMsg().getMsg().getMsgId());
                intent.putExtra("oriSite", "usual");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return commentMsgList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_item_my_notice_comment_head;
        private CustomCornerImageView cciv_item_my_notice_comment_ori_image;
        private TextView tv_item_my_notice_comment_name, tv_item_my_notice_comment_date, tv_item_my_notice_comment_talk;
        private TextView tv_item_my_notice_comment_ori_name,tv_item_my_notice_comment_ori_words, tv_item_my_notice_comment_dynamic_null;
        private LinearLayout ll_item_my_notice_comment_ori;
        private Button btn_item_my_notice_comment_reply;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            civ_item_my_notice_comment_head = itemView.findViewById(R.id.civ_item_my_notice_comment_head);
            tv_item_my_notice_comment_name = itemView.findViewById(R.id.tv_item_my_notice_comment_name);
            tv_item_my_notice_comment_date = itemView.findViewById(R.id.tv_item_my_notice_comment_date);
            tv_item_my_notice_comment_talk = itemView.findViewById(R.id.tv_item_my_notice_comment_talk);
            ll_item_my_notice_comment_ori = itemView.findViewById(R.id.ll_item_my_notice_comment_ori);
            tv_item_my_notice_comment_ori_name = itemView.findViewById(R.id.tv_item_my_notice_comment_ori_name);
            tv_item_my_notice_comment_ori_words = itemView.findViewById(R.id.tv_item_my_notice_comment_ori_words);
            cciv_item_my_notice_comment_ori_image = itemView.findViewById(R.id.cciv_item_my_notice_comment_ori_image);
            tv_item_my_notice_comment_dynamic_null = itemView.findViewById(R.id.tv_item_my_notice_comment_dynamic_null);
            btn_item_my_notice_comment_reply = itemView.findViewById(R.id.btn_item_my_notice_comment_reply);
        }
    }

}
