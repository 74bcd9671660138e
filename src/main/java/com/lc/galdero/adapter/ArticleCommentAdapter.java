/*
 * Shows top-level comments on an article, each with avatar, name, time, text and, when it has
 * replies, a nested list run by ArticleCommentSecondAdapter. Replying and deleting are only
 * announced by posting events on the default EventBus with the comment id. Tapping the avatar
 * opens the author's homepage. The expand button is the one action that changes data here: it
 * toggles replyIsOpen on the comment object and rebinds every row, so each nested adapter is
 * rebuilt with the new flag.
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
import com.lc.galdero.eventbus.ArticleCommentDeleteEvent;
import com.lc.galdero.eventbus.ArticleCommentSecondEvent;
import com.lc.galdero.net.netbean.common.ArticleCommentListResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ArticleCommentAdapter extends RecyclerView.Adapter<ArticleCommentAdapter.MyViewHolder> {

    /**
     * Pattern gives year.month.day hour:minute, using the device's default locale and time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ArticleCommentListResData> commentList;
    /**
     * Replaced on every bind of a row with replies, so it only holds the nested adapter created
     * last.
     */
    private ArticleCommentSecondAdapter commentSecondAdapter;

    public ArticleCommentAdapter(Context context, List<ArticleCommentListResData> commentList){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.commentList = commentList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_article_comment, parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Rows are kept out of the recycle pool, so a holder never carries another comment's
        // nested list or listeners; new rows are inflated instead of reused.
        holder.setIsRecyclable(false);
        final ArticleCommentListResData curComment = commentList.get(position);
        UserInfoResData sourceUser = curComment.getSourceUser();
        // A missing avatar URL shows the default header image, and a missing nickname leaves the
        // name text untouched.
        if(sourceUser.getHeadUrl() != null)
            Glide.with(mContext).load(sourceUser.getHeadUrl()).into(holder.civ_item_article_comment_head);
        else
            holder.civ_item_article_comment_head.setImageResource(R.mipmap.user_header_default);
        if(sourceUser.getNickName() != null)
            holder.tv_item_article_comment_name.setText(sourceUser.getNickName());
        // getInTime is passed to Date, so it is read as milliseconds since the epoch.
        holder.tv_item_article_comment_date.setText(sdf.format(new Date(curComment.getInTime())));
        holder.tv_item_article_comment_words.setText(curComment.getContent());
        if (curComment.getList().size()>0){
            holder.rv_item_article_comment_second_list.setVisibility(View.VISIBLE);
            holder.rv_item_article_comment_second_list.setHasFixedSize(true);
            // A fresh nested adapter and layout manager are made on each bind, given the replies,
            // this comment's uuid, its author's nickname and the current expand flag.
            commentSecondAdapter = new ArticleCommentSecondAdapter(mContext, curComment.getList(), curComment.getUuId(), curComment.getSourceUser().getNickName(), curComment.getReplyIsOpen());
            holder.rv_item_article_comment_second_list.setLayoutManager(new LinearLayoutManager(mContext));
            holder.rv_item_article_comment_second_list.setAdapter(commentSecondAdapter);
            // The toggle appears only past 10 replies: 11 shows it, 10 hides it. Its label follows
            // replyIsOpen.
            if (curComment.getList().size()>10){
                holder.btn_item_article_comment_second_open.setVisibility(View.VISIBLE);
                if (curComment.getReplyIsOpen()){
                    holder.btn_item_article_comment_second_open.setText("收起 <");
                }else {
                    holder.btn_item_article_comment_second_open.setText("展开全部回复 >");
                }
            }else {
                holder.btn_item_article_comment_second_open.setVisibility(View.GONE);
            }
        }else {
            holder.rv_item_article_comment_second_list.setVisibility(View.GONE);
            holder.btn_item_article_comment_second_open.setVisibility(View.GONE);
        }

        holder.civ_item_article_comment_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, PersonHomepageActivity.class);
                intent.putExtra("userId", curComment.getSourceUserId());
                mContext.startActivity(intent);

            }
        });

        holder.btn_item_article_comment_second_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is stored on the comment object so it survives rebinds;
                // notifyDataSetChanged then rebinds all rows, rebuilding this row's nested adapter
                // with the new flag.
                if (curComment.getReplyIsOpen()){
                    curComment.setReplyIsOpen(false);
                    holder.btn_item_article_comment_second_open.setText("展开全部回复 >");
                }else {
                    curComment.setReplyIsOpen(true);
                    holder.btn_item_article_comment_second_open.setText("收起 <");
                }
                ArticleCommentAdapter.this.notifyDataSetChanged();

            }
        });

        holder.tv_item_article_comment_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for a reply to this comment, identified by getCommentId rather than
                // getUuId, with the author's nickname for display.
                ArticleCommentSecondEvent articleCommentSecondEvent = new ArticleCommentSecondEvent();
                articleCommentSecondEvent.setWhat("replyArticle");
                articleCommentSecondEvent.setId(curComment.getCommentId());
                articleCommentSecondEvent.setUsername(curComment.getSourceUser().getNickName());
                EventBus.getDefault().post(articleCommentSecondEvent);

            }
        });

        //长按删除用户自己评论
        holder.tv_item_article_comment_words.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Boolean.TRUE.equals treats null like false, so only comments explicitly marked
                // as the user's own offer deletion.
                if (Boolean.TRUE.equals(curComment.getMine())) {
                    View bubbleView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bubble_comment_operate, null, false);
                    // The bubble is anchored to the comment text, placed above it, allowed to flip
                    // up or down to fit, and shifted by a vertical offset of 10.
                    final BubbleDialog mCurrentDialog = new BubbleDialog(mContext)
                            .addContentView(bubbleView)
                            .setClickedView(holder.tv_item_article_comment_words)
                            .setPosition(BubbleDialog.Position.TOP)
                            .autoPosition(Auto.UP_AND_DOWN)
                            .setOffsetY(10)
                            .setThroughEvent(false, true);
                    TextView tv_dialog_bubble_comment_operate_delete = bubbleView.findViewById(R.id.tv_dialog_bubble_comment_operate_delete);
                    tv_dialog_bubble_comment_operate_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCurrentDialog.dismiss();
                            // Only the comment id is posted; the actual deletion is left to
                            // whoever handles the event.
                            ArticleCommentDeleteEvent deleteEvent = new ArticleCommentDeleteEvent();
                            deleteEvent.setWhat("articleCommentDelete");
                            deleteEvent.setId(curComment.getCommentId());
                            EventBus.getDefault().post(deleteEvent);
                        }
                    });
                    mCurrentDialog.show();
                }
                // Returning true even when no bubble is shown consumes the long press, so the
                // text's tap listener does not also fire.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Holds the six row views, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private CircleImageView civ_item_article_comment_head;
        private TextView tv_item_article_comment_name;
        private TextView tv_item_article_comment_date;
        private TextView tv_item_article_comment_words;
        private RecyclerView rv_item_article_comment_second_list;
        private Button btn_item_article_comment_second_open;

        public MyViewHolder(View itemView){

            super(itemView);

            civ_item_article_comment_head = itemView.findViewById(R.id.civ_item_article_comment_head);
            tv_item_article_comment_name = itemView.findViewById(R.id.tv_item_article_comment_name);
            tv_item_article_comment_date = itemView.findViewById(R.id.tv_item_article_comment_date);
            tv_item_article_comment_words = itemView.findViewById(R.id.tv_item_article_comment_words);
            rv_item_article_comment_second_list = itemView.findViewById(R.id.rv_item_article_comment_second_list);
            btn_item_article_comment_second_open = itemView.findViewById(R.id.btn_item_article_comment_second_open);

        }

    }

}
