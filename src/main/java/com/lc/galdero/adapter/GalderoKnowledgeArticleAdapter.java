/*
 * Renders a flat list of GalderoArticleFormat entries in which group headers and articles share
 * one row layout. onCreateViewHolder inflates the same layout for every row, and onBindViewHolder
 * picks which of its two sections to show for each position. Show type 0 shows a group name; any
 * other type shows an article card with image, title and description. Tapping a card opens
 * ArticleDetailsActivity with the article's uuId under the "articleId" extra. The adapter keeps
 * the caller's list rather than a copy, so the caller must notify it after changing that list.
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
import com.lc.galdero.activity.ArticleDetailsActivity;
import com.lc.galdero.entity.GalderoArticleFormat;
import com.lc.galdero.net.netbean.common.GalderoArticle;

import java.util.List;

public class GalderoKnowledgeArticleAdapter extends RecyclerView.Adapter<GalderoKnowledgeArticleAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Positions map one-to-one to entries in this list, and both getItemCount and onBindViewHolder
     * index straight into it.
     */
    private List<GalderoArticleFormat> articleList;

    public GalderoKnowledgeArticleAdapter(Context mContext, List<GalderoArticleFormat> articleList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.articleList = articleList;
    }
    @Override
    public GalderoKnowledgeArticleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both row kinds, so no view type is needed. The holder caches all six
        // child views once, so binding only toggles visibility and sets content.
        GalderoKnowledgeArticleAdapter.MyViewHolder holder = new GalderoKnowledgeArticleAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_galdero_knowledge_article, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(GalderoKnowledgeArticleAdapter.MyViewHolder holder, final int position) {
        final GalderoArticleFormat curArticle = articleList.get(position);
        // show type 0 is a group header row
        if (curArticle.getShowType() == 0) {
            // Both sections get their visibility on every bind because holders are recycled. A row
            // that last showed an article must hide its card when it becomes a header, and the
            // other way round.
            holder.ll_item_galdero_knowledge_article_group.setVisibility(View.VISIBLE);
            holder.ll_item_galdero_knowledge_article_info.setVisibility(View.GONE);
            holder.tv_item_galdero_knowledge_article_group_name.setText(curArticle.getGroupName());
        } else {
            holder.ll_item_galdero_knowledge_article_group.setVisibility(View.GONE);
            holder.ll_item_galdero_knowledge_article_info.setVisibility(View.VISIBLE);

            // The image, title, description and uuId of the card all come from this wrapped
            // article.
            final GalderoArticle realArticle = curArticle.getRealArticle();
            if (realArticle.getImg() == null) {
                // Clearing the Glide request before setting the placeholder cancels any load still
                // pending from the row's previous article. That load could otherwise finish later
                // and replace the placeholder.
                Glide.with(mContext).clear(holder.iv_item_galdero_knowledge_article_info_image);
                holder.iv_item_galdero_knowledge_article_info_image.setImageResource(R.mipmap.galdero_placeholder);
            }else{
                // Glide ties the request to the image view, so a later bind of this recycled row
                // replaces it.
                Glide.with(mContext).load(realArticle.getImg().getSmallUrl()).into(holder.iv_item_galdero_knowledge_article_info_image);
            }

            holder.tv_item_galdero_knowledge_article_info_title.setText(realArticle.getTitle());
            holder.tv_item_galdero_knowledge_article_info_intro.setText(realArticle.getDesc());

            // The listener is reset on every bind and captures this row's realArticle, so a
            // recycled card opens the article it currently shows.
            holder.ll_item_galdero_knowledge_article_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ArticleDetailsActivity.class);
                    intent.putExtra("articleId", realArticle.getUuId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_item_galdero_knowledge_article_group;
        private TextView tv_item_galdero_knowledge_article_group_name;


        private LinearLayout ll_item_galdero_knowledge_article_info;
        private ImageView iv_item_galdero_knowledge_article_info_image;
        private TextView tv_item_galdero_knowledge_article_info_title;
        private TextView tv_item_galdero_knowledge_article_info_intro;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_item_galdero_knowledge_article_group = (LinearLayout) itemView.findViewById(R.id.ll_item_galdero_knowledge_article_group);
            tv_item_galdero_knowledge_article_group_name = (TextView) itemView.findViewById(R.id.tv_item_galdero_knowledge_article_group_name);
            ll_item_galdero_knowledge_article_info = (LinearLayout) itemView.findViewById(R.id.ll_item_galdero_knowledge_article_info);
            iv_item_galdero_knowledge_article_info_image = (ImageView) itemView.findViewById(R.id.iv_item_galdero_knowledge_article_info_image);
            tv_item_galdero_knowledge_article_info_title = (TextView) itemView.findViewById(R.id.tv_item_galdero_knowledge_article_info_title);
            tv_item_galdero_knowledge_article_info_intro = (TextView) itemView.findViewById(R.id.tv_item_galdero_knowledge_article_info_intro);
        }
    }
}
