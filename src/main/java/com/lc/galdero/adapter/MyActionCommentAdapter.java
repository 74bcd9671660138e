/*
 * Binds comment notifications into RecyclerView rows showing the commenter, the date, one or two
 * comment lines and a preview of the post that was commented on. A message of type 0 shows only
 * the current comment; any other type also shows the earlier comment above it. Tapping a comment
 * line builds a CommentSecondEvent carrying an action string, a comment id and the nickname being
 * answered, and posts it on the default EventBus for whatever subscriber handles replies. The post
 * preview follows the same rules as the mention list: the delete flag chooses preview or
 * placeholder, the post type chooses the thumbnail, and a tap opens DynamicDetailsActivity. The
 * list is the caller's own and is read on each bind and count.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.PersonHomepageActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.eventbus.CommentSecondEvent;
import com.lc.galdero.net.netbean.comMessage.ComUserMessageOutputDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyActionCommentAdapter extends RecyclerView.Adapter<MyActionCommentAdapter.MyViewHolder> {

    /**
     * Shared across rows; SimpleDateFormat is not thread-safe, so this relies on binding happening
     * on the main thread, and dates follow the device's default time zone.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept by reference, so changes made by the owner appear once the adapter is notified.
     */
    private List<ComUserMessageOutputDto> commentMsgList;

    public MyActionCommentAdapter(Context context,List<ComUserMessageOutputDto> commentMsgList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.commentMsgList = commentMsgList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_action_comment,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Final so every listener below captures this row's message rather than the list position.
        final ComUserMessageOutputDto curCommentMsg = commentMsgList.get(i);
        // Clearing cancels a Glide request still pending on this recycled view before the default
        // avatar is set, so a late image from an earlier row cannot overwrite it.
        if (curCommentMsg.getSourceUser().getHeadUrl() == null || "".equals(curCommentMsg.getSourceUser().getHeadUrl())) {
            Glide.with(mContext).clear(myViewHolder.civ_item_my_action_comment_head);
            myViewHolder.civ_item_my_action_comment_head.setImageResource(R.mipmap.user_header_default);
        } else {
            Glide.with(mContext)
                    .load(curCommentMsg.getSourceUser().getHeadUrl())
                    .into(myViewHolder.civ_item_my_action_comment_head);
        }
        myViewHolder.tv_item_my_action_comment_name.setText(curCommentMsg.getSourceUser().getNickName());
        // The timestamp goes through Date(long), so it is taken as epoch milliseconds and shown as
        // year-month-day.
        myViewHolder.tv_item_my_action_comment_date.setText(sdf.format(new Date(curCommentMsg.getCreateTime())));

        // In this list the avatar, not the nickname, opens the sender's homepage with their id as
        // "userId".
        myViewHolder.civ_item_my_action_comment_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, PersonHomepageActivity.class);
                intent.putExtra("userId",curCommentMsg.getSourceUser().getUserId());
                mContext.startActivity(intent);
            }
        });

        // Type 0 hides the earlier line; the single line reads sender, full-width colon, then
        // curComment's content, and tapping it asks to answer curComment as "commentComment",
        // naming the sender.
        if (curCommentMsg.getType()==0){//只有一个Comment信息
            myViewHolder.tv_item_my_action_comment_early_words.setVisibility(View.GONE);
            //拿到当前Comment，设置姓名和内容
            myViewHolder.tv_item_my_action_comment_late_words.setText(curCommentMsg.getSourceUser().getNickName()+"："+curCommentMsg.getCurComment().getContent());
            myViewHolder.tv_item_my_action_comment_late_words.setOnClickListener(new View.OnClickListener() {//点击发布Comment二级回复
                @Override
                public void onClick(View v) {
                    CommentSecondEvent event = new CommentSecondEvent();
                    event.setWhat("commentComment");
                    event.setId(curCommentMsg.getCurComment().getCommentId());
                    event.setUsername(curCommentMsg.getSourceUser().getNickName());
                    EventBus.getDefault().post(event);
                }
            });

        }else {
            // Any non-zero type makes the earlier line visible again, which matters because a
            // recycled holder may have hidden it while showing a type-0 row.
            myViewHolder.tv_item_my_action_comment_early_words.setVisibility(View.VISIBLE);
            //1.将双Comment都显示出来
            myViewHolder.tv_item_my_action_comment_early_words.setText(
                    curCommentMsg.getLastComment().getSourceUser().getNickName()+"："+curCommentMsg.getLastComment().getContent());
            // The later line's text comes from the message's own getContent, while its tap handler
            // below takes the id and name from curComment.
            myViewHolder.tv_item_my_action_comment_late_words.setText(curCommentMsg.getSourceUser().getNickName()+"："+curCommentMsg.getContent());
            //2.点击上一条Comment触发二级回复事件
            myViewHolder.tv_item_my_action_comment_early_words.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentSecondEvent event = new CommentSecondEvent();
                    // The earlier comment's status picks the action: 0 sends "commentComment", any
                    // other value sends "commentReply"; the event carries that comment's id and
                    // its author's nickname.
                    if (curCommentMsg.getLastComment().getStatus()==0){
                        event.setWhat("commentComment");
                    }else {
                        event.setWhat("commentReply");
                    }
                    event.setId(curCommentMsg.getLastComment().getCommentId());
                    event.setUsername(curCommentMsg.getLastComment().getSourceUser().getNickName());
                    EventBus.getDefault().post(event);
                }
            });
            //3.再点击触发Reply二级回复事件
            myViewHolder.tv_item_my_action_comment_late_words.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentSecondEvent event = new CommentSecondEvent();
                    // The later line always sends "commentReply", whatever any status says, with
                    // curComment's id and curComment's author nickname.
                    event.setWhat("commentReply");
                    event.setId(curCommentMsg.getCurComment().getCommentId());
                    event.setUsername(curCommentMsg.getCurComment().getSourceUser().getNickName());
                    EventBus.getDefault().post(event);
                }
            });
        }

        //判断原动态是否已被删除
        if (curCommentMsg.getMsg().getMsg().getDelete()==0){
            // Both the preview block and the placeholder are set in each branch so a reused row
            // shows exactly one of them.
            myViewHolder.ll_item_my_action_comment_ori.setVisibility(View.VISIBLE);
            myViewHolder.tv_item_my_action_comment_dynamic_null.setVisibility(View.GONE);
            // Thumbnail by post type: 0 hides it, 1 shows the first file's small URL, 2 the first
            // file's video cover, and 3 the first file's small URL only when files is non-null and
            // non-empty.
            if (curCommentMsg.getMsg().getMsg().getType()==0){
                myViewHolder.iv_item_my_action_comment_ori_image.setVisibility(View.GONE);
            }else if (curCommentMsg.getMsg().getMsg().getType()==1){
                myViewHolder.iv_item_my_action_comment_ori_image.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(curCommentMsg.getMsg().getMsg().getFiles().get(0).getSmallUrl())
                        .into(myViewHolder.iv_item_my_action_comment_ori_image);
            }else if (curCommentMsg.getMsg().getMsg().getType()==2){
                myViewHolder.iv_item_my_action_comment_ori_image.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(curCommentMsg.getMsg().getMsg().getFiles().get(0).getVideoCover())
                        .into(myViewHolder.iv_item_my_action_comment_ori_image);
            }else if (curCommentMsg.getMsg().getMsg().getType()==3){
                if (curCommentMsg.getMsg().getMsg().getFiles()==null||curCommentMsg.getMsg().getMsg().getFiles().size()<=0){
                    myViewHolder.iv_item_my_action_comment_ori_image.setVisibility(View.GONE);
                }else {
                    myViewHolder.iv_item_my_action_comment_ori_image.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(curCommentMsg.getMsg().getMsg().getFiles().get(0).getSmallUrl())
                            .into(myViewHolder.iv_item_my_action_comment_ori_image);
                }
            }
            // Appends a full-width colon after the post author's nickname, matching the comment
            // lines above.
            myViewHolder.tv_item_my_action_comment_ori_name.setText(curCommentMsg.getMsg().getUser().getNickName()+"：");
            // Type 3 posts preview their title; the others preview their content.
            if (curCommentMsg.getMsg().getMsg().getType()==3){
                myViewHolder.tv_item_my_action_comment_ori_words.setText(curCommentMsg.getMsg().getMsg().getTitle());
            }else {
                myViewHolder.tv_item_my_action_comment_ori_words.setText(curCommentMsg.getMsg().getMsg().getContent());
            }
        }else {
            myViewHolder.ll_item_my_action_comment_ori.setVisibility(View.GONE);
            myViewHolder.tv_item_my_action_comment_dynamic_null.setVisibility(View.VISIBLE);
        }

        // Opens the commented post by the inner message id; a GONE block takes no taps, so deleted
        // posts cannot be opened from here.
        myViewHolder.ll_item_my_action_comment_ori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                intent.putExtra("dynamicId",curCommentMsg.getMsg().getMsg().getMsgId());
                intent.putExtra("oriSite","usual");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return commentMsgList.size();
    }

    /**
     * Caches the ten child views once per inflated row so binding only sets text, images,
     * visibility and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_item_my_action_comment_head;
        private TextView tv_item_my_action_comment_name;
        private TextView tv_item_my_action_comment_date;
        private TextView tv_item_my_action_comment_late_words;
        private TextView tv_item_my_action_comment_early_words;
        private LinearLayout ll_item_my_action_comment_ori;
        private ImageView iv_item_my_action_comment_ori_image;
        private TextView tv_item_my_action_comment_ori_name;
        private TextView tv_item_my_action_comment_ori_words;
        private TextView tv_item_my_action_comment_dynamic_null;

        public MyViewHolder(View view) {
            super(view);
            civ_item_my_action_comment_head=view.findViewById(R.id.civ_item_my_action_comment_head);
            tv_item_my_action_comment_name=view.findViewById(R.id.tv_item_my_action_comment_name);
            tv_item_my_action_comment_date=view.findViewById(R.id.tv_item_my_action_comment_date);
            tv_item_my_action_comment_late_words=view.findViewById(R.id.tv_item_my_action_comment_late_words);
            tv_item_my_action_comment_early_words=view.findViewById(R.id.tv_item_my_action_comment_early_words);
            ll_item_my_action_comment_ori=view.findViewById(R.id.ll_item_my_action_comment_ori);
            iv_item_my_action_comment_ori_image=view.findViewById(R.id.iv_item_my_action_comment_ori_image);
            tv_item_my_action_comment_ori_name=view.findViewById(R.id.tv_item_my_action_comment_ori_name);
            tv_item_my_action_comment_ori_words=view.findViewById(R.id.tv_item_my_action_comment_ori_words);
            tv_item_my_action_comment_dynamic_null=view.findViewById(R.id.tv_item_my_action_comment_dynamic_null);

        }
    }

}
