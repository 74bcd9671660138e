/*
 * Binds the users who liked an article to rows showing a round avatar and nickname, and opens
 * PersonHomepageActivity for the tapped user. The list is held by reference and its size is the
 * row count. Each bind loads the avatar with Glide or falls back to a bundled default image.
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
import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.util.List;

/**
 * 文章 点赞 用户列表 适配器
 */
public class ArticlePraiseListUserAdapter extends RecyclerView.Adapter<ArticlePraiseListUserAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<UserInfoResData> praiserList;

    public ArticlePraiseListUserAdapter(Context context, List<UserInfoResData> praiserList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.praiserList = praiserList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_article_praise_list_user, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Declared final so the click listener below captures this row's user, not whatever the
        // holder shows after being recycled.
        final UserInfoResData curPraiser = praiserList.get(position);

        // A null or empty head URL counts as having no avatar.
        if (curPraiser.getHeadUrl() == null || "".equals(curPraiser.getHeadUrl())) {
            // Clearing first cancels any Glide load still pending for this holder's earlier row,
            // so a recycled view cannot later show the previous user's picture over the default.
            Glide.with(mContext).clear(holder.civ_item_article_praise_list_user_head);
            holder.civ_item_article_praise_list_user_head.setImageResource(R.mipmap.user_header_default);
        } else {
            Glide.with(mContext).load(curPraiser.getHeadUrl()).into(holder.civ_item_article_praise_list_user_head);
        }

        holder.tv_item_article_praise_list_user_name.setText(curPraiser.getNickName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PersonHomepageActivity.class);
                // The user id travels under the extra key "userId"; the started screen must read
                // that same key.
                intent.putExtra("userId", curPraiser.getUserId());
                // No new-task flag is added, so mContext must be an Activity context for this
                // start to succeed.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return praiserList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView civ_item_article_praise_list_user_head;
        private TextView tv_item_article_praise_list_user_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            civ_item_article_praise_list_user_head = itemView.findViewById(R.id.civ_item_article_praise_list_user_head);
            tv_item_article_praise_list_user_name = itemView.findViewById(R.id.tv_item_article_praise_list_user_name);

        }
    }
}
