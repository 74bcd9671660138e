/*
 * Shows top-level comments on a dynamic in item_dynamic_comment rows: avatar, nickname, publish
 * time, text, and a nested RecyclerView of replies driven by DynamicCommentSecondAdapter. Each
 * row's reply list gets a fresh nested adapter on bind. The open or closed state lives in the
 * comment's replyIsOpen flag, which the toggle button flips before rebinding every row. Taps and
 * long presses change no data here; they post CommentSecondEvent or CommentDeleteEvent on the
 * default EventBus for a subscriber to act on.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.PersonHomepageActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.customView.happybubble.Auto;
import com.lc.galdero.customView.happybubble.BubbleDialog;
import com.lc.galdero.eventbus.CommentDeleteEvent;
import com.lc.galdero.eventbus.CommentSecondEvent;
import com.lc.galdero.net.netbean.community.ComCommentOutputDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicCommentAdapter extends RecyclerView.Adapter<DynamicCommentAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ComCommentOutputDto> commentList;
    /**
     * Overwritten on every bind that has replies, so it only refers to the nested adapter of the
     * row bound most recently.
     */
    private DynamicCommentSecondAdapter commentSecondAdapter;
    /**
     * Turns publishTime, read as epoch milliseconds by new Date(long), into year.month.day and
     * 24-hour hour:minute in the default locale and time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    /**
     * Passed down to the nested adapter and, together with getOfSelf, decides whether a long press
     * offers delete.
     */
    private boolean isMyDynamic;    //是否当前用户

    public DynamicCommentAdapter(Context context, List<ComCommentOutputDto> commentList, boolean isMyDynamic) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.commentList = commentList;
        this.isMyDynamic = isMyDynamic;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_dynamic_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Called on every bind and never reset to true, so RecyclerView does not recycle this
        // holder for another comment.
        holder.setIsRecyclable(false);
        final ComCommentOutputDto curComment = commentList.get(position);

        // getSourceUser is used without a null check, so a comment without a source user throws
        // NullPointerException on the lines below.
        UserInfoResData user = curComment.getSourceUser();
        //评论用户头像
        if (user.getHeadUrl() != null){
            Glide.with(mContext).load(user.getHeadUrl()).into(holder.civ_item_dynamic_comment_head);
        }else {
            holder.civ_item_dynamic_comment_head.setImageResource(R.mipmap.user_header_default);
        }
        //评论用户昵称
        if (user.getNickName() != null){
            holder.tv_item_dynamic_comment_name.setText(user.getNickName());
        }
        //评论日期
        holder.tv_item_dynamic_comment_date.setText(sdf.format(new Date(curComment.getPublishTime())));
        //评论内容
        holder.tv_item_dynamic_comment_words.setText(curComment.getContent());
        //二级评论列表
        if (curComment.getCommentList().size() > 0){
            holder.rv_item_dynamic_comment_second_list.setVisibility(View.VISIBLE);
            holder.rv_item_dynamic_comment_second_list.setHasFixedSize(true);
            // replyIsOpen is handed to the nested adapter, which caps its rows at 10 while the
            // flag is false, so the nested count is fixed by this flag at bind time.
            commentSecondAdapter = new DynamicCommentSecondAdapter(mContext, curComment.getCommentList(), isMyDynamic, curComment.getReplyIsOpen());
            holder.rv_item_dynamic_comment_second_list.setLayoutManager(new LinearLayoutManager(mContext));
            holder.rv_item_dynamic_comment_second_list.setAdapter(commentSecondAdapter);

            // The toggle appears only when the cap can bite. With 12 replies and replyIsOpen
            // false, the nested list shows 10 and the button reads 展开全部回复 >; with the flag true,
            // all 12 show and it reads 收起 <. With 10 or fewer replies the button is hidden.
            if (curComment.getCommentList().size() > 10){
                holder.btn_item_dynamic_comment_second_open.setVisibility(View.VISIBLE);
                if (curComment.getReplyIsOpen()){
                    holder.btn_item_dynamic_comment_second_open.setText("收起 <");
                }else {
                    holder.btn_item_dynamic_comment_second_open.setText("展开全部回复 >");
                }
            }else {
                holder.btn_item_dynamic_comment_second_open.setVisibility(View.GONE);
            }
        }else {
            holder.rv_item_dynamic_comment_second_list.setVisibility(View.GONE);
            holder.btn_item_dynamic_comment_second_open.setVisibility(View.GONE);
        }

        //评论用户头像点击
        holder.civ_item_dynamic_comment_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent personHomepageIntent = new Intent(mContext, PersonHomepageActivity.class);
                personHomepageIntent.putExtra("userId", curComment.getSourceUserId());
                mContext.startActivity(personHomepageIntent);
            }
        });
        //展开评论二级评论列表
        holder.btn_item_dynamic_comment_second_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the comment object itself so the state survives rebinding. The
                // button text changes at once, but the nested row count only changes because
                // notifyDataSetChanged rebinds every row and builds a new nested adapter with the
                // new flag.
                if (curComment.getReplyIsOpen()){
                    curComment.setReplyIsOpen(false);
                    holder.btn_item_dynamic_comment_second_open.setText("展开全部回复 >");
                }else {
                    curComment.setReplyIsOpen(true);
                    holder.btn_item_dynamic_comment_second_open.setText("收起 <");
                }
                notifyDataSetChanged();
            }
        });
        //点击用户评论，给用户评论
        holder.tv_item_dynamic_comment_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the subscriber to reply to this top-level comment; commentComment tells it
                // apart from the nested adapter's commentReply.
                CommentSecondEvent secondEvent = new CommentSecondEvent();
                secondEvent.setWhat("commentComment");
                secondEvent.setId(curComment.getCommentId());
                secondEvent.setUsername(curComment.getSourceUser().getNickName());
                EventBus.getDefault().post(secondEvent);
            }
        });
        //长按删除用户自己评论
        holder.tv_item_dynamic_comment_words.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The owner of the dynamic may delete any comment, and anyone else only their own.
                // In both cases the long press returns true, so it is consumed and no click
                // follows.
                if (isMyDynamic || curComment.getOfSelf()){
                    View bubbleView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bubble_comment_operate, null, false);
                    // The bubble is anchored to the comment text, placed above it, allowed to flip
                    // between up and down, and shifted by a Y offset of 10.
                    final BubbleDialog mCurrentDialog = new BubbleDialog(mContext)
                            .addContentView(bubbleView)
                            .setClickedView(holder.tv_item_dynamic_comment_words)
                            .setPosition(BubbleDialog.Position.TOP)
                            .autoPosition(Auto.UP_AND_DOWN)
                            .setOffsetY(10)
                            .setThroughEvent(false, true);
                    TextView tv_dialog_bubble_comment_operate_delete = bubbleView.findViewById(R.id.tv_dialog_bubble_comment_operate_delete);
                    tv_dialog_bubble_comment_operate_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the event is posted; this adapter
                            // never removes the comment from its list, so the subscriber has to
                            // update the data and notify.
                            mCurrentDialog.dismiss();
                            CommentDeleteEvent deleteEvent = new CommentDeleteEvent();
                            deleteEvent.setWhat("commentDelete");
                            deleteEvent.setId(curComment.getCommentId());
                            EventBus.getDefault().post(deleteEvent);
                        }
                    });
                    mCurrentDialog.show();
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_item_dynamic_comment_head;
        private TextView tv_item_dynamic_comment_name;
        private TextView tv_item_dynamic_comment_date;
        private TextView tv_item_dynamic_comment_words;
        private RecyclerView rv_item_dynamic_comment_second_list;
        private Button btn_item_dynamic_comment_second_open;

        public MyViewHolder(View view) {
            super(view);
            civ_item_dynamic_comment_head = view.findViewById(R.id.civ_item_dynamic_comment_head);
            tv_item_dynamic_comment_name = view.findViewById(R.id.tv_item_dynamic_comment_name);
            tv_item_dynamic_comment_date = view.findViewById(R.id.tv_item_dynamic_comment_date);
            tv_item_dynamic_comment_words = view.findViewById(R.id.tv_item_dynamic_comment_words);
            rv_item_dynamic_comment_second_list = view.findViewById(R.id.rv_item_dynamic_comment_second_list);
            btn_item_dynamic_comment_second_open = view.findViewById(R.id.btn_item_dynamic_comment_second_open);

        }
    }
}
