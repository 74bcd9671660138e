/*
 * Shows knowledge entries as cards with a title, an introduction and a cover image taken from the
 * entry's HTML content. onBindViewHolder asks StringUtils.getTextFromHtml for a list of strings
 * from that content and loads the first one as the cover. It hides the image when the list is
 * empty. Row taps go to an OnItemClickListener, which is attached only to rows bound after it is
 * registered.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.bean.GalderoKnowleageBean;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.util.StringUtils;

import java.util.List;

public class KnowleageListAdapter extends RecyclerView.Adapter<KnowleageListAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<GalderoKnowleageBean.Data> list;
    protected KnowleageListAdapter.OnItemClickListener mItemClickListener;
    private String type;

    public KnowleageListAdapter(Context mContext, List<GalderoKnowleageBean.Data> list, String type) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.list = list;
        this.type = type;
    }

    @Override
    public KnowleageListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KnowleageListAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_knowleage, parent, false));
    }

    @Override
    public void onBindViewHolder(KnowleageListAdapter.MyViewHolder holder, final int position) {

        GalderoKnowleageBean.Data data = list.get(position);

        holder.tvTitle1.setText(data.getTitle());
        holder.tvTitle2.setText(data.getIntroduce());
        // The first string of the returned list serves as the cover URL. When the content yields
        // none, the cover view is hidden, so it does not keep a previous row's image.
        List<String> coverUrl = StringUtils.getTextFromHtml(data.getContent(), true);
        if (coverUrl.size() == 0) {
            holder.cover_img.setVisibility(View.GONE);
        } else {
            holder.cover_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(coverUrl.get(0)).into(holder.cover_img);
        }

        // A row gets a click handler only if a listener exists when it is bound. Rows bound
        // earlier stay without one until they are bound again.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> mItemClickListener.onItemClick(position, view));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomCornerImageView cover_img;
        private TextView tvTitle1;
        private TextView tvTitle2;
        private TextView tvLevel;
        private TextView tvTime;
        private TextView tvNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            cover_img = (CustomCornerImageView) itemView.findViewById(R.id.cover_img);
            tvTitle1 = (TextView) itemView.findViewById(R.id.tv_title1);
            tvTitle2 = (TextView) itemView.findViewById(R.id.tv_title2);

        }
    }

    /**
     * Register before the list is shown, or refresh it afterwards, because binding is the only
     * place rows receive their click handler.
     */
    public void setOnItemClickListener(KnowleageListAdapter.OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the position captured at bind time and the tapped row view.
         */
        void onItemClick(int position, View view);
    }
}
