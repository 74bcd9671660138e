package com.lc.galdero.customView.pictureselector;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.eventbus.MessageDeletePic;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的网格：每格一张图（右上角删除），未满时最后一格是添加
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private Context mContext;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private boolean showAdd = true;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.mContext = context;
        this.mOnAddPicClickListener = listener;
    }

    /**
     * The adapter works on the caller's list itself: a delete here removes from it too.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * false: no add tile, e.g. when adding goes through another button.
     */
    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        if (showAdd && list.size() < selectMax) {
            return list.size() + 1;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    private boolean isShowAddItem(int position) {
        return showAdd && list.size() < selectMax && position == list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout item = new FrameLayout(mContext) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // 正方形
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.iv_item_grid_image.setVisibility(View.GONE);
            holder.iv_item_grid_delete.setVisibility(View.GONE);
            holder.tv_item_grid_add.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        holder.tv_item_grid_add.setVisibility(View.GONE);
        holder.iv_item_grid_image.setVisibility(View.VISIBLE);
        holder.iv_item_grid_delete.setVisibility(View.VISIBLE);
        LocalMedia media = list.get(position);
        Glide.with(mContext).load(getShowPath(media)).centerCrop()
                .placeholder(R.drawable.picture_image_placeholder).into(holder.iv_item_grid_image);

        holder.iv_item_grid_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, list.size());
                    MessageDeletePic event = new MessageDeletePic();
                    event.setPosition(index);
                    EventBus.getDefault().post(event);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Cropped, then compressed, then the Android Q copy, then the original path.
     */
    private String getShowPath(LocalMedia media) {
        if (media.isCut() && !media.isCompressed()) {
            return media.getCutPath();
        }
        if (media.isCompressed()) {
            return media.getCompressPath();
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        return media.getPath();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_item_grid_image;
        ImageView iv_item_grid_delete;
        TextView tv_item_grid_add;

        public ViewHolder(@NonNull View view) {
            super(view);
            FrameLayout item = (FrameLayout) view;
            Context context = view.getContext();
            iv_item_grid_image = new ImageView(context);
            iv_item_grid_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(iv_item_grid_image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            tv_item_grid_add = new TextView(context);
            tv_item_grid_add.setText("+");
            tv_item_grid_add.setTextSize(36);
            tv_item_grid_add.setTextColor(Color.parseColor("#aeb0bf"));
            tv_item_grid_add.setGravity(Gravity.CENTER);
            tv_item_grid_add.setBackgroundColor(Color.parseColor("#f5f5f5"));
            item.addView(tv_item_grid_add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            iv_item_grid_delete = new ImageView(context);
            iv_item_grid_delete.setImageResource(R.drawable.picture_icon_delete);
            int size = (int) (22 * context.getResources().getDisplayMetrics().density);
            item.addView(iv_item_grid_delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
    }

    /**
     * 点击添加
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
