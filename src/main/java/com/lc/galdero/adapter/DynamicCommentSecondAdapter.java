/*
 * Renders the replies under one top-level comment, each as one line of source nickname, 回复, target
 * nickname and content, with both nicknames coloured. The isOpen flag passed in fixes how many
 * replies getItemCount exposes, so the parent recreates this adapter whenever that flag changes.
 * Clicks and long presses post the same EventBus events as the top-level adapter, tagged so a
 * subscriber can tell a nested reply apart.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.customView.happybubble.Auto;
import com.lc.galdero.customView.happybubble.BubbleDialog;
import com.lc.galdero.eventbus.CommentDeleteEvent;
import com.lc.galdero.eventbus.CommentSecondEvent;
import com.lc.galdero.net.netbean.community.ComCommentOutputDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicCommentSecondAdapter extends RecyclerView.Adapter<DynamicCommentSecondAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ComCommentOutputDto> commentSecondList;
    /**
     * Set only in the constructor; while false, getItemCount shows at most the first 10 replies.
     */
    private boolean isOpen;
    private boolean isMyDynamic;    //是否当前用户

    public DynamicCommentSecondAdapter(Context context, List<ComCommentOutputDto> commentSecondList, boolean isMyDynamic, boolean isOpen) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.commentSecondList = commentSecondList;
        this.isMyDynamic = isMyDynamic;
        this.isOpen = isOpen;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_dynamic_comment_second, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ComCommentOutputDto curCommentSecond = commentSecondList.get(position);
        // Both users are dereferenced without null checks, so a reply missing either one, or with
        // a null nickname, throws NullPointerException when the text and span bounds are built.
        UserInfoResData sourceUser = curCommentSecond.getSourceUser();  //二级评论用户
        UserInfoResData targetUser = curCommentSecond.getTargetUser();  //二级评论给谁回复
        //二级评论内容
        String commentWords = sourceUser.getNickName() + " 回复 " + targetUser.getNickName() + "：" + curCommentSecond.getContent();
        // Span bounds are String.length offsets into commentWords. For source Ann and target Bo
        // the text begins Ann 回复 Bo：, so the first span covers 0 to 3, the separator adds 4
        // characters, and the second span covers 7 to 9.
        int startIndex = 0, endIndex = sourceUser.getNickName().length();
        int startIndex1 = endIndex + " 回复 ".length(), endIndex1 = startIndex1 + targetUser.getNickName().length();

        SpannableString spannableString = new SpannableString(commentWords);
        // Both nicknames get the same #4d567d colour; the separator and content keep the
        // TextView's own colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4d567d")), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4d567d")), startIndex1, endIndex1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.tv_item_dynamic_comment_second_words.setText(new SpannableStringBuilder(spannableString));
        //点击用户评论，给用户评论
        holder.tv_item_dynamic_comment_second_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentSecondEvent secondEvent = new CommentSecondEvent();
                // commentReply, rather than the parent's commentComment, marks a reply to a nested
                // comment; the id and nickname are those of this reply's author.
                secondEvent.setWhat("commentReply");
                secondEvent.setId(curCommentSecond.getCommentId());
                secondEvent.setUsername(curCommentSecond.getSourceUser().getNickName());
                EventBus.getDefault().post(secondEvent);
            }
        });
        holder.tv_item_dynamic_comment_second_words.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same rule as the top-level list: the dynamic's owner may delete any reply,
                // others only their own, and the long press is consumed either way.
                if (isMyDynamic || curCommentSecond.getOfSelf()){
                    View bubbleView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bubble_comment_operate, null, false);
                    final BubbleDialog mCurrentDialog = new BubbleDialog(mContext)
                            .addContentView(bubbleView)
                            .setClickedView(holder.tv_item_dynamic_comment_second_words)
                            .setPosition(BubbleDialog.Position.TOP)
                            .autoPosition(Auto.UP_AND_DOWN)
                            .setOffsetY(10)
                            .setThroughEvent(false, true);
                    TextView tv_dialog_bubble_comment_operate_delete = bubbleView.findViewById(R.id.tv_dialog_bubble_comment_operate_delete);
                    tv_dialog_bubble_comment_operate_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only posts the delete event; removing the reply from
                            // commentSecondList and notifying are left to the subscriber.
                            mCurrentDialog.dismiss();
                            CommentDeleteEvent deleteEvent = new CommentDeleteEvent();
                            deleteEvent.setWhat("commentDelete");
                            deleteEvent.setId(curCommentSecond.getCommentId());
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
        // With 15 replies this returns 15 when open and 10 when closed; with 7 it returns 7 either
        // way. This matches the parent, which shows its toggle only above 10.
        if (isOpen){
            return commentSecondList.size();
        }else {
            if (commentSecondList.size() > 10){
                return 10;
            }else {
                return commentSecondList.size();
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_dynamic_comment_second_words;

        public MyViewHolder(View view) {
            super(view);
            tv_item_dynamic_comment_second_words = view.findViewById(R.id.tv_item_dynamic_comment_second_words);
        }
    }
}
