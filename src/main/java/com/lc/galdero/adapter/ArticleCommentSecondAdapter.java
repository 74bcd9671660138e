/*
 * Renders the replies under one article comment as a list, showing each reply as the replier's
 * nickname, a full-width colon and the reply text, with the nickname part colored. Every row
 * shares the parent comment id and username given at construction. A tap on any row posts an
 * ArticleCommentSecondEvent with those parent values on the default EventBus, so the reply goes to
 * the parent comment rather than to the tapped reply. The isOpen flag, fixed at construction,
 * decides whether getItemCount shows every reply or caps the list at ten.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.eventbus.ArticleCommentSecondEvent;
import com.lc.galdero.net.netbean.common.ArticleCommentListResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章 二级评论 适配器
 */
public class ArticleCommentSecondAdapter extends RecyclerView.Adapter<ArticleCommentSecondAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference; getItemCount reads its size on each call, so changes to this list only
     * show after the adapter is notified.
     */
    private List<ArticleCommentListResData> commentSecondList;
    private boolean isOpen;
    private String fatherCommentId;
    private String fatherCommentUsername;

    public ArticleCommentSecondAdapter(Context context, List<ArticleCommentListResData> commentSecondList, String fatherCommentId, String fatherCommentUsername, boolean isOpen) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.commentSecondList = commentSecondList;
        this.fatherCommentId = fatherCommentId;
        this.fatherCommentUsername = fatherCommentUsername;
        this.isOpen = isOpen;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_article_comment_second, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Each reply must carry a source user with a non-null nickname, because the nickname is
        // read twice below to build the text and the span range.
        final ArticleCommentListResData secondComment = commentSecondList.get(position);

        UserInfoResData userInfoResData = secondComment.getSourceUser();
        //初始化
        String comment = userInfoResData.getNickName() + "：" + secondComment.getContent();
        // The span end covers the nickname plus the one-character colon. For nickname "Tom" the
        // length is 4, so characters 0 to 3 ("Tom：") get the color and the reply content does not.
        int length = userInfoResData.getNickName().length() + 1;
        SpannableString spannableString = new SpannableString(comment);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4d567d"));
        spannableString.setSpan(foregroundColorSpan, 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableString);
        holder.tv_item_article_comment_second_words.setText(spannableStringBuilder);

        holder.tv_item_article_comment_second_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleCommentSecondEvent articleCommentSecondEvent = new ArticleCommentSecondEvent();
                articleCommentSecondEvent.setWhat("replyArticle");
                // Uses the parent comment's id and username, not those of this reply, so every row
                // in the list starts a reply to the same parent.
                articleCommentSecondEvent.setId(fatherCommentId);
                articleCommentSecondEvent.setUsername(fatherCommentUsername);
                EventBus.getDefault().post(articleCommentSecondEvent);
            }
        });
        holder.tv_item_article_comment_second_words.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Returning true marks the long press as handled, so lifting the finger after a
                // long press does not also fire the reply click above.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {

        // Example: with 15 replies, an open list reports 15 rows and a closed one reports 10. With
        // 4 replies both report 4, so onBindViewHolder is never asked for a position past the cap.
        if (isOpen == true) {
            return commentSecondList.size();
        } else {
            if (commentSecondList.size() > 10) {
                return 10;
            } else {
                return commentSecondList.size();
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_article_comment_second_words;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_item_article_comment_second_words = itemView.findViewById(R.id.tv_item_article_comment_second_words);

        }
    }
}
