/*
 * Binds each published post record into an item_my_publish row, showing its publish day, its text
 * and, depending on the message type, either no media, a thumbnail grid of up to four images or a
 * video cover. Clicking the row opens DynamicDetailsActivity for that message. Taps on the delete
 * text are passed, with the row position, to a listener the owner registers through
 * setOnDeleteClickListener. Whether the separate delete button shows is read from the static
 * MyPublishActivity.isShowDelete flag at each bind, so the owner must rebind rows after changing
 * that flag.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.MyPublishActivity;
import com.lc.galdero.customView.slideRecyclerView.BaseRecyclerViewAdapter;
import com.lc.galdero.customView.slideRecyclerView.RecyclerViewHolder;
import com.lc.galdero.net.netbean.community.ComMsgBaseOutputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Layout inflation and holder creation happen in BaseRecyclerViewAdapter; this subclass only fills
 * each row in onBindData.
 */
public class MyPublishAdapter2 extends BaseRecyclerViewAdapter<ComRecsOutputDto> {
    private Context mContext;
    /**
     * One formatter is shared by every bind. The "MM-dd" pattern keeps only a two-digit month and
     * day, so the year and the time of day are not shown.
     */
    private SimpleDateFormat sdf;

    public MyPublishAdapter2(Context context, List<ComRecsOutputDto> mDatas) {
        super(context, mDatas, R.layout.item_my_publish);
        sdf = new SimpleDateFormat("MM-dd");
        this.mContext = context;
    }

    /**
     * Runs on every bind of a recycled row, so any view whose state differs between items must be
     * set again here rather than kept from the previous item.
     */
    @Override
    protected void onBindData(RecyclerViewHolder holder, ComRecsOutputDto item, int position) {
        //监听删除按钮是否被点击

        View view = holder.getView(R.id.tv_item_my_publish_delete);
        // The position tag is refreshed on every bind so that a recycled row reports its current
        // position. The listener reads the tag at click time instead of capturing the position.
        view.setTag(position);
        // The listener is attached only the first time a row view is bound; later binds just
        // update the tag above.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDeleteClick(view, (int) view.getTag());
                    }
                }
            });
        }
        item.getUser();
        // Everything below reads the message part of the record, so getMsg must not return null.
        ComMsgBaseOutputDto curMsg = item.getMsg();

        TextView tv_item_my_publish_date = (TextView) holder.getView(R.id.tv_item_my_publish_date);
        // new Date(long) takes milliseconds since the epoch, and the day is formatted in the
        // device's default time zone.
        tv_item_my_publish_date.setText(sdf.format(new Date(curMsg.getPublishTime())));
        // Type 0 has no media, so both the image grid and the video frame are hidden.
        if (curMsg.getType() == 0) {
            holder.getView(R.id.ll_item_my_publish_photo).setVisibility(View.GONE);
            holder.getView(R.id.fl_item_my_publish_video).setVisibility(View.GONE);
        } else if (curMsg.getType() == 1) {//图片
            holder.getView(R.id.ll_item_my_publish_photo).setVisibility(View.VISIBLE);
            holder.getView(R.id.fl_item_my_publish_video).setVisibility(View.GONE);
            holder.getView(R.id.ll_item_my_publish_photo_ver01).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_item_my_publish_photo_ver02).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_item_my_publish_photo_img01).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_item_my_publish_photo_img02).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_item_my_publish_photo_img03).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_item_my_publish_photo_img04).setVisibility(View.VISIBLE);
            List<UploadImageResData> files = curMsg.getFiles();
            // Slots fill in the order img01, img03, img04, img02. One file uses img01 and hides
            // the second grid row; two files use img01 and img03; three files add img04. With more
            // than four files only the first four are shown, and with none no branch runs and no
            // image is loaded.
            if (files.size() == 1) {
                holder.getView(R.id.ll_item_my_publish_photo_ver02).setVisibility(View.GONE);
                holder.getView(R.id.iv_item_my_publish_photo_img02).setVisibility(View.GONE);
                Glide.with(mContext).load(files.get(0).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img01));
            } else if (files.size() == 2) {
                holder.getView(R.id.iv_item_my_publish_photo_img02).setVisibility(View.GONE);
                holder.getView(R.id.iv_item_my_publish_photo_img04).setVisibility(View.GONE);
                Glide.with(mContext).load(files.get(0).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img01));
                Glide.with(mContext).load(files.get(1).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img03));
            } else if (files.size() == 3) {
                holder.getView(R.id.iv_item_my_publish_photo_img02).setVisibility(View.GONE);
                Glide.with(mContext).load(files.get(0).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img01));
                Glide.with(mContext).load(files.get(1).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img03));
                Glide.with(mContext).load(files.get(2).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img04));
            } else if (files.size() >= 4) {
                Glide.with(mContext).load(files.get(0).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img01));
                Glide.with(mContext).load(files.get(1).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img03));
                // With four or more files the third file goes to img02 and the fourth to img04,
                // unlike the three-file case, where the third file goes to img04.
                Glide.with(mContext).load(files.get(2).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img02));
                Glide.with(mContext).load(files.get(3).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img04));
            }
        } else if (curMsg.getType() == 2) {//视频
            holder.getView(R.id.ll_item_my_publish_photo).setVisibility(View.GONE);
            holder.getView(R.id.fl_item_my_publish_video).setVisibility(View.VISIBLE);
            List<UploadImageResData> files = curMsg.getFiles();
            Glide.with(mContext).load(files.get(0).getVideoCover()).into((ImageView) holder.getView(R.id.iv_item_my_publish_video_cover));
        } else if (curMsg.getType() == 3) {//文章
            holder.getView(R.id.ll_item_my_publish_photo).setVisibility(View.VISIBLE);
            holder.getView(R.id.fl_item_my_publish_video).setVisibility(View.GONE);
            holder.getView(R.id.ll_item_my_publish_photo_ver01).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_item_my_publish_photo_ver02).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_item_my_publish_photo_img01).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_item_my_publish_photo_img02).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_item_my_publish_photo_img03).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_item_my_publish_photo_img04).setVisibility(View.VISIBLE);
            List<UploadImageResData> files = curMsg.getFiles();
            if (files.size() == 1) {
                holder.getView(R.id.ll_item_my_publish_photo_ver02).setVisibility(View.GONE);
                holder.getView(R.id.iv_item_my_publish_photo_img02).setVisibility(View.GONE);
                Glide.with(mContext).load(files.get(0).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img01));
            } else if (files.size() == 2) {
                holder.getView(R.id.iv_item_my_publish_photo_img02).setVisibility(View.GONE);
                holder.getView(R.id.iv_item_my_publish_photo_img04).setVisibility(View.GONE);
                Glide.with(mContext).load(files.get(0).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img01));
                Glide.with(mContext).load(files.get(1).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img03));
            } else if (files.size() == 3) {
                holder.getView(R.id.iv_item_my_publish_photo_img02).setVisibility(View.GONE);
                Glide.with(mContext).load(files.get(0).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img01));
                Glide.with(mContext).load(files.get(1).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img03));
                Glide.with(mContext).load(files.get(2).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img04));
            } else if (files.size() >= 4) {
                Glide.with(mContext).load(files.get(0).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img01));
                Glide.with(mContext).load(files.get(1).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img03));
                Glide.with(mContext).load(files.get(2).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img02));
                Glide.with(mContext).load(files.get(3).getSmallUrl()).into((ImageView) holder.getView(R.id.iv_item_my_publish_photo_img04));
            }
        }
        // Articles show their title in the text field; all other types show their content.
        if (curMsg.getType() == 3) {//文章
            TextView tv_item_my_publish_words = (TextView) holder.getView(R.id.tv_item_my_publish_words);
            tv_item_my_publish_words.setText(curMsg.getTitle());
        } else {
            TextView tv_item_my_publish_words = (TextView) holder.getView(R.id.tv_item_my_publish_words);
            tv_item_my_publish_words.setText(curMsg.getContent());
        }

        // This static flag is read on every bind, so toggling it only takes effect once the rows
        // are rebound.
        if (MyPublishActivity.isShowDelete) {
            holder.getView(R.id.btn_item_my_publish_del).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.btn_item_my_publish_del).setVisibility(View.GONE);
        }
        holder.getView(R.id.btn_item_my_publish_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //跳转到发布动态的详情页面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // curMsg is captured per bind and the row listener is replaced each time, so a
                // click always opens the message the row currently shows.
                Intent intent = new Intent(mContext, DynamicDetailsActivity.class);
                intent.putExtra("dynamicId", curMsg.getMsgId());
                intent.putExtra("oriSite", "usual");
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Null until setOnDeleteClickListener is called. The delete click checks for null, so taps
     * made before registration are ignored.
     */
    private OnDeleteClickLister mDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        this.mDeleteClickListener = listener;
    }

    /**
     * Receives the tapped view and the adapter position stored in its tag at the last bind.
     */
    public interface OnDeleteClickLister {
        void onDeleteClick(View target, int position);
    }
}
