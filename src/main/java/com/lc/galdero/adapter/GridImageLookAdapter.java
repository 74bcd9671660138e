/*
 * Shows a list of image strings as center-cropped grid cells, loaded with Glide, and reports taps
 * through OnItemClickListener. The list is empty until setList is called. Both view types inflate
 * the same gv_filter_image2 layout, so every cell looks the same.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;

import java.util.ArrayList;
import java.util.List;

public class GridImageLookAdapter extends RecyclerView.Adapter<GridImageLookAdapter.ViewHolder> {
    public static final String TAG = "PictureSelector";
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    protected OnItemClickListener mItemClickListener;
    /**
     * Starts empty rather than null, so getItemCount returns 0 before setList is called.
     */
    private List<String> list = new ArrayList<>();
    private int selectMax = 9;
    private LayoutInflater mInflater;
    private onAddPicClickListener mOnAddPicClickListener;
    private boolean isShowAdd = true;


    public GridImageLookAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Only swaps the reference and does not notify, so the caller must call notifyDataSetChanged
     * afterwards for the grid to redraw.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (i == TYPE_CAMERA) {
            view = mInflater.inflate(R.layout.gv_filter_image2, viewGroup, false);
        } else {
            view = mInflater.inflate(R.layout.gv_filter_image2, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    /**
     * True only when the position equals the list size; the size of an empty list is 0 either way.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each string is passed straight to Glide, so it can be anything Glide can load from a
        // string, such as a URL or a file path.
        holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(holder.itemView.getContext())
                .load(list.get(position))
                .into(holder.mImg);

            // The listener is attached only if one was set before this row was bound, so call
            // setOnItemClickListener before the first layout. The position is read when the tap
            // happens, so it reflects any moves since binding.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int adapterPosition = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, v);
                });
            }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * The delete icon and duration views are looked up from the same layout, alongside the main
     * image.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mIvDel;
        TextView tvDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.fiv);
            mIvDel = (ImageView) itemView.findViewById(R.id.iv_del);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
