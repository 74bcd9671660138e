/*
 * Fills grid cells for an AdapterView from a list of KnowledgeBean items. getView inflates
 * item_grid_knowledge once per new cell and stores the looked-up child views in a ViewHolder
 * through setTag, so a recycled cell reuses them instead of searching again. Each bind loads the
 * image with Glide and sets two title texts. A tap on the cell's layout goes to the
 * OnItemClickListener, but only for cells bound after setOnItemClickListener has been called.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.bean.KnowledgeBean;

import java.util.List;

/**
 * Grid知识列表适配器
 *
 */

public class GridKnowledgeAdapter extends BaseAdapter {
    private Context context;
    private List<KnowledgeBean> list;
    private LayoutInflater layoutInflater;

    public GridKnowledgeAdapter(Context context, List<KnowledgeBean> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size alone sets how many cells the grid asks for.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null root, the layout_ attributes on the item layout's root are not resolved
            // against the grid parent.
            convertView = layoutInflater.inflate(R.layout.item_grid_knowledge, null);
            viewHolder = new ViewHolder();
            viewHolder.img_grid_knowledge = (ImageView) convertView.findViewById(R.id.img_grid_knowledge);
            viewHolder.tv_title_grid_knowledge = (TextView) convertView.findViewById(R.id.tv_title_grid_knowledge);
            viewHolder.tv2_title_grid_knowledge = (TextView) convertView.findViewById(R.id.tv2_title_grid_knowledge);
            viewHolder.view_layout = (LinearLayout) convertView.findViewById(R.id.view_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        KnowledgeBean knowledgeBean = list.get(position);
        if (knowledgeBean != null) {
            // An empty or null getImgUrl2 selects the local-resource path, where getImgUrl is
            // parsed with Integer.valueOf; a non-numeric value there throws NumberFormatException.
            if (TextUtils.isEmpty(knowledgeBean.getImgUrl2())){
                // 无网络图片时，getImgUrl 保存的是本地资源 id
                Glide.with(context).load(Integer.valueOf(knowledgeBean.getImgUrl())).into(viewHolder.img_grid_knowledge);
            }else {
                Glide.with(context).load(knowledgeBean.getImgUrl2()).into(viewHolder.img_grid_knowledge);
            }
            viewHolder.tv_title_grid_knowledge.setText(knowledgeBean.getStrTitle());
            viewHolder.tv2_title_grid_knowledge.setText(knowledgeBean.getStrTitle2());
        }

        // The lambda captures this bind's position, and it is attached again on every bind, so a
        // recycled cell reports its current position rather than the one it had before.
        if (mItemClickListener != null) {
            viewHolder.view_layout.setOnClickListener(v -> mItemClickListener.onItemClick(position, v));
        }

        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    class ViewHolder {
        ImageView img_grid_knowledge;
        TextView tv_title_grid_knowledge;
        TextView tv2_title_grid_knowledge;
        LinearLayout view_layout;
    }

    /**
     * Stays null until setOnItemClickListener is called; getView reads it on each bind.
     */
    protected OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }
}
