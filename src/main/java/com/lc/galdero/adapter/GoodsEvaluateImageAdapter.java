/*
 * Shows one comment's images as grid cells, and Glide loads each entry's URL into the cell's
 * single ImageView. GoodsEvaluateAdapter creates one of these for each comment row that has
 * images, over that comment's own image list.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.net.netbean.file.UploadImageResData;

import java.util.List;

public class GoodsEvaluateImageAdapter extends RecyclerView.Adapter<GoodsEvaluateImageAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Used as given; the item count follows its size, so an empty list shows no cells.
     */
    private List<UploadImageResData> imageList;

    public GoodsEvaluateImageAdapter(Context context, List<UploadImageResData> imageList) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.imageList = imageList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_goods_evaluate_image, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Loading into the recycled ImageView replaces any earlier Glide request on that view, so
        // a fast scroll does not leave an older image in the cell.
        Glide.with(mContext).load(imageList.get(position).getUrl()).into(holder.iv_item_goods_evaluate_image);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_item_goods_evaluate_image;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
             iv_item_goods_evaluate_image = itemView.findViewById(R.id.iv_item_goods_evaluate_image);
        }
    }
}
