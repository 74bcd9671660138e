/*
 * Binds ranking rows. Each row shows a medal image for ranks 1 to 3 or a numeric rank text for
 * higher ranks, an avatar with a default header image, the user name, and the weight change in one
 * of three display modes. Every row is first reset to the normal style, and then the row at
 * position 0 gets the "me" label, a highlighted background and no divider line.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lc.galdero.R;
import com.lc.galdero.bean.RankBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private TextView tvMe;
        private View vLine;
        private ImageView imgRank;
        private TextView tvRank;
        private RoundedImageView imgHead;
        private TextView tvName;
        private TextView tvWeight;
        private TextView tvWeight2;
        private TextView tvWeight3;

        public MyViewHolder(View itemView) {
            super(itemView);

            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_chat_rank);
            tvMe = (TextView) itemView.findViewById(R.id.tv_me_rank);
            vLine = (View) itemView.findViewById(R.id.view_rank);
            imgRank = (ImageView) itemView.findViewById(R.id.img_rank_item_rank);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank_item_rank);
            imgHead = (RoundedImageView) itemView.findViewById(R.id.img_head_item_rank);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_rank);
            tvWeight = (TextView) itemView.findViewById(R.id.tv_weight_item_rank);
            tvWeight2 = (TextView) itemView.findViewById(R.id.tv2_weight_item_rank);
            tvWeight3 = (TextView) itemView.findViewById(R.id.tv3_weight_item_rank);
        }

    }

    /**
     * One shared option set is used for every avatar load. All decoded and source data are cached
     * on disk, and the default header image is shown while loading, on error, and when the URL is
     * null.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.user_header_default)
            .error(R.mipmap.user_header_default)
            .fallback(R.mipmap.user_header_default);

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<RankBean> list;

    public RankAdapter(Context context, List<RankBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public RankAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(RankAdapter.MyViewHolder holder, int position) {

        // The typeface is set on every bind, so every recycled holder shows the rank and weight
        // texts in bold italic.
        holder.tvRank.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        holder.tvWeight.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);

        // Ranks 1, 2 and 3 show a medal image and hide the text. A rank of 7 hides the image and
        // shows "7.".
        if (list.get(position).getRankOrder() == 1) {
            holder.imgRank.setVisibility(View.VISIBLE);
            holder.tvRank.setVisibility(View.GONE);
            holder.imgRank.setImageResource(R.mipmap.first);
        }
        if (list.get(position).getRankOrder() == 2) {
            holder.imgRank.setVisibility(View.VISIBLE);
            holder.tvRank.setVisibility(View.GONE);
            holder.imgRank.setImageResource(R.mipmap.second);
        }
        if (list.get(position).getRankOrder() == 3) {
            holder.imgRank.setVisibility(View.VISIBLE);
            holder.tvRank.setVisibility(View.GONE);
            holder.imgRank.setImageResource(R.mipmap.third);
        }
        if (list.get(position).getRankOrder() > 3) {
            holder.imgRank.setVisibility(View.GONE);
            holder.tvRank.setVisibility(View.VISIBLE);
            holder.tvRank.setText(list.get(position).getRankOrder() + ".");
        }

        Glide.with(mContext).load(list.get(position).getImgUrl()).apply(requestOptions).into(holder.imgHead);
        holder.tvName.setText(list.get(position).getUserName());

        // Zero shows the text "未记录" in the second view. A positive value shows in the main view in
        // the color_F77C1C color. A negative value shows its absolute value in the color_BDC5C0
        // color with the third view visible. For example, -1.5 shows as "1.5" in the lighter
        // color.
        double loseWeight = list.get(position).getLoseWeight();
        if (loseWeight == 0) {
            holder.tvWeight.setVisibility(View.GONE);
            // The color is reset even though the view is hidden, so a recycled holder that last
            // showed a negative value is back to the normal color.
            holder.tvWeight.setTextColor(mContext.getResources().getColor(R.color.color_F77C1C));
            holder.tvWeight2.setVisibility(View.VISIBLE);
            holder.tvWeight3.setVisibility(View.GONE);
            holder.tvWeight2.setText("未记录");
        } else if (loseWeight > 0) {
            holder.tvWeight.setVisibility(View.VISIBLE);
            holder.tvWeight.setTextColor(mContext.getResources().getColor(R.color.color_F77C1C));
            holder.tvWeight2.setVisibility(View.GONE);
            holder.tvWeight3.setVisibility(View.GONE);
            holder.tvWeight.setText(loseWeight + "");
        } else if (loseWeight < 0) {
            holder.tvWeight.setVisibility(View.VISIBLE);
            holder.tvWeight.setTextColor(mContext.getResources().getColor(R.color.color_BDC5C0));
            holder.tvWeight2.setVisibility(View.GONE);
            holder.tvWeight3.setVisibility(View.VISIBLE);
            holder.tvWeight.setText("" + Math.abs(loseWeight));
        }

        // The normal style is applied to every row first, so a holder recycled from position 0
        // loses its highlight before the position check below.
        holder.tvMe.setVisibility(View.GONE);
        holder.llItem.setBackground(mContext.getDrawable(R.drawable.bg_c6_item_chat_rank_normal));
        holder.vLine.setVisibility(View.VISIBLE);

        if (position == 0) {
            holder.tvMe.setVisibility(View.VISIBLE);
            holder.llItem.setBackground(mContext.getDrawable(R.drawable.bg_c6_item_chat_rank));
            holder.vLine.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
