/*
 * Binds diet log entries to RecyclerView rows, one row per meal record, and picks each row's
 * layout from the entry's image type. Type -1 shows an "unrecorded" hint. Type 0 shows text only.
 * Type 1 shows text plus either one sized photo or a three-column photo grid. Type 2 shows text
 * plus a video cover and play button. Photo and play taps start PictureBrowseActivity or
 * PlayVideoActivity. Check-button taps flip the entry's checked flag in place and post a
 * DietLogCheckedChangeEvent on the default EventBus.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.DietNotesActivity;
import com.lc.galdero.activity.PictureBrowseActivity;
import com.lc.galdero.activity.PlayVideoActivity;
import com.lc.galdero.eventbus.DietLogCheckedChangeEvent;
import com.lc.galdero.net.netbean.diet.DietLogResData;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DietLogAdapter extends RecyclerView.Adapter<DietLogAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, and check taps change the entries' checked flags directly, so the caller
     * sees those changes in its own list.
     */
    private List<DietLogResData> dietLogList;
    /**
     * Used directly as a pixel width in layout params below, so the caller must pass pixels.
     */
    private int screenW;//屏幕宽

    /**
     * A single image whose height is more than this many times its width gets the fixed tall
     * layout instead of its own ratio.
     */
    private int MAX_W_H_RATIO = 3;//允许的图片高度和宽度的最大比例
    private int rowH_dp = 124;//多图列表每行的高度
    /**
     * Converted once in the constructor; the multi-photo container height is the row count times
     * this value.
     */
    private int rowH_px;
    /**
     * Replaced by a new instance on every multi-photo bind, so it only refers to the most recently
     * bound grid's adapter.
     */
    private DynamicPhotoAdapter dynamicPhotoAdapter;

    public DietLogAdapter(Context context, List<DietLogResData> dietLogList, int screenW) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.dietLogList = dietLogList;
        this.screenW = screenW;
        rowH_px = DensityUtils.dp2px(this.mContext, rowH_dp);
    }

    //创建ViewHolder
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        MyViewHolder holder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_diet_log, parent, false));

        return holder;
    }

    //绑定ViewHolder，获取该位置的数据
    @Override
    public void onBindViewHolder(final MyViewHolder mvh, int position) {
        // Holders are recycled, so each branch below sets both the shown and hidden state of every
        // view it touches, or content from an earlier entry would remain visible.
        final DietLogResData curDietLog = dietLogList.get(position);
        if (curDietLog.getShowTitle()) {
            mvh.ll_item_diet_log_title.setVisibility(View.VISIBLE);
        } else {
            mvh.ll_item_diet_log_title.setVisibility(View.GONE);
        }
        if (curDietLog.getShowDivider()) {
            mvh.view_item_diet_log_bottom_divider.setVisibility(View.VISIBLE);
        } else {
            mvh.view_item_diet_log_bottom_divider.setVisibility(View.GONE);
        }
        // The check button appears only while the notes screen's static operate flag is on and
        // only for entries that were actually recorded.
        if (DietNotesActivity.operateIsShow && curDietLog.getImgType() != -1) {
            mvh.ib_item_diet_log_checked.setVisibility(View.VISIBLE);
        } else {
            mvh.ib_item_diet_log_checked.setVisibility(View.GONE);
        }
        if (curDietLog.getChecked()) {
            mvh.ib_item_diet_log_checked.setImageResource(R.mipmap.checked_yes);
        } else {
            mvh.ib_item_diet_log_checked.setImageResource(R.mipmap.checked_no);
        }
        // Meal type codes: 1 breakfast, 2 lunch, 3 dinner, 4 snack.
        if (curDietLog.getType() == 1) {
            mvh.tv_item_diet_log_meal.setText("早餐");
        } else if (curDietLog.getType() == 2) {
            mvh.tv_item_diet_log_meal.setText("午餐");
        } else if (curDietLog.getType() == 3) {
            mvh.tv_item_diet_log_meal.setText("晚餐");
        } else if (curDietLog.getType() == 4) {
            mvh.tv_item_diet_log_meal.setText("加餐");
        }
        if (curDietLog.getImgType() == -1) {
            mvh.tv_item_diet_log_unrecord.setVisibility(View.VISIBLE);
            mvh.ll_item_diet_log_body.setVisibility(View.GONE);
        } else if (curDietLog.getImgType() == 0) { //不带图片
            mvh.tv_item_diet_log_unrecord.setVisibility(View.GONE);
            mvh.ll_item_diet_log_body.setVisibility(View.VISIBLE);
            // A null or empty content string hides the words block and clears its text, so a
            // recycled row shows no old text.
            if (curDietLog.getContent() != null && !"".equals(curDietLog.getContent())) {
                mvh.ll_item_diet_log_words.setVisibility(View.VISIBLE);
                mvh.tv_item_diet_log_words.setText(curDietLog.getContent());
            } else {
                mvh.ll_item_diet_log_words.setVisibility(View.GONE);
                mvh.tv_item_diet_log_words.setText("");
            }
            mvh.ll_item_diet_log_photo.setVisibility(View.GONE);
            mvh.fl_item_diet_log_video.setVisibility(View.GONE);
        } else if (curDietLog.getImgType() == 1) { //带图片
            mvh.tv_item_diet_log_unrecord.setVisibility(View.GONE);
            mvh.ll_item_diet_log_body.setVisibility(View.VISIBLE);
            if (curDietLog.getContent() != null && !"".equals(curDietLog.getContent())) {
                mvh.ll_item_diet_log_words.setVisibility(View.VISIBLE);
                mvh.tv_item_diet_log_words.setText(curDietLog.getContent());
            } else {
                mvh.ll_item_diet_log_words.setVisibility(View.GONE);
                mvh.tv_item_diet_log_words.setText("");
            }
            mvh.ll_item_diet_log_photo.setVisibility(View.VISIBLE);
            mvh.fl_item_diet_log_video.setVisibility(View.GONE);
            // Both photo views are hidden first so that only the one chosen below becomes visible;
            // an empty or null photo list leaves both hidden inside a visible container.
            mvh.iv_item_diet_log_photo_single.setVisibility(View.GONE);
            mvh.rv_item_diet_log_photo_more_list.setVisibility(View.GONE);
            final List<UploadImageResData> photoList = curDietLog.getImgDatas();
            if (photoList == null || photoList.size() == 0) {
            } else if (photoList.size() == 1) { //单图显示，保持比例，限制最大尺寸
                mvh.iv_item_diet_log_photo_single.setVisibility(View.VISIBLE);
                //加载图片
                Glide.with(mContext).load(photoList.get(0).getUrl()).into(mvh.iv_item_diet_log_photo_single);
                int imgW = photoList.get(0).getWidth();
                int imgH = photoList.get(0).getHeight();
                int viewW;
                int viewH;
                // Example with screenW 1080: a 400x1500 image passes 1500 > 1200 and gets 540x900;
                // a 1600x900 landscape image gets 720x480; an 800x1000 image gets 540 wide and
                // 540*1000/800 = 675 high. All steps use integer division.
                if (imgH > imgW * MAX_W_H_RATIO) { //1.图片特别高
                    viewW = screenW / 2;
                    viewH = viewW * 5 / 3;
                } else if (imgH < imgW) { //2.图片是横图
                    viewW = screenW * 2 / 3;
                    viewH = viewW * 2 / 3;
                } else { //3.普通图片，按宽度一半处理
                    viewW = screenW / 2;
                    viewH = viewW * imgH / imgW;
                }
                mvh.iv_item_diet_log_photo_single.setLayoutParams(new LinearLayout.LayoutParams(viewW, viewH));
                // Sets the view bounds right away instead of waiting for the next layout pass.
                mvh.iv_item_diet_log_photo_single.layout(0, 0, viewW, viewH);
                // The container height is pinned to the computed image height, so the row does not
                // keep a height from an earlier bind.
                LinearLayout.LayoutParams detailNoteLL = (LinearLayout.LayoutParams) mvh.ll_item_diet_log_photo.getLayoutParams();
                detailNoteLL.height = viewH;
                mvh.ll_item_diet_log_photo.setLayoutParams(detailNoteLL);
                mvh.iv_item_diet_log_photo_single.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The browser gets a one-item URL list and opens at page 0.
                        ArrayList<String> photoUrlList = new ArrayList<>();
                        photoUrlList.add(photoList.get(0).getUrl());
                        Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                        intent.putStringArrayListExtra("urlList", photoUrlList);
                        intent.putExtra("oriPage", 0);
                        mContext.startActivity(intent);
                    }
                });
            } else { //多图显示
                mvh.rv_item_diet_log_photo_more_list.setVisibility(View.VISIBLE);
                mvh.rv_item_diet_log_photo_more_list.setHasFixedSize(true);
                // Each multi-photo bind gets a fresh adapter over this entry's list, so grid
                // contents never come from a recycled row.
                dynamicPhotoAdapter = new DynamicPhotoAdapter(mContext, photoList);
                // Three columns, which matches the row-count division below.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
                layoutManager.setAutoMeasureEnabled(true);
                mvh.rv_item_diet_log_photo_more_list.setLayoutManager(layoutManager);
                mvh.rv_item_diet_log_photo_more_list.setAdapter(dynamicPhotoAdapter);
                LinearLayout.LayoutParams detailNoteLL = (LinearLayout.LayoutParams) mvh.ll_item_diet_log_photo.getLayoutParams();
                // Ceiling division of photos by 3. For example, 7 photos give 7 / 3 = 2 with
                // remainder 1, so 3 rows, and the container height is 3 * rowH_px.
                int rowCount = photoList.size() % 3 == 0 ? photoList.size() / 3 : photoList.size() / 3 + 1;
                detailNoteLL.height = rowCount * rowH_px;
                mvh.ll_item_diet_log_photo.setLayoutParams(detailNoteLL);
            }
        } else if (curDietLog.getImgType() == 2) { //带视频
            mvh.tv_item_diet_log_unrecord.setVisibility(View.GONE);
            mvh.ll_item_diet_log_body.setVisibility(View.VISIBLE);
            if (curDietLog.getContent() != null && !"".equals(curDietLog.getContent())) {
                mvh.ll_item_diet_log_words.setVisibility(View.VISIBLE);
                mvh.tv_item_diet_log_words.setText(curDietLog.getContent());
            } else {
                mvh.ll_item_diet_log_words.setVisibility(View.GONE);
                mvh.tv_item_diet_log_words.setText("");
            }
            mvh.ll_item_diet_log_photo.setVisibility(View.GONE);
            mvh.fl_item_diet_log_video.setVisibility(View.VISIBLE);
            final List<UploadImageResData> videoList = curDietLog.getImgDatas();
            // With no video data, the cover is cleared and the play listener removed, so a
            // recycled row cannot show or play an earlier entry's video.
            if (videoList == null || videoList.size() == 0) {
                Glide.with(mContext).clear(mvh.iv_item_diet_log_video_cover);
                mvh.ib_item_diet_log_video_play.setOnClickListener(null);
            } else {
                // Only the first item is used: its cover image is shown here, and its URL is
                // passed as "videoUrl" on tap.
                Glide.with(mContext).load(videoList.get(0).getVideoCover()).into(mvh.iv_item_diet_log_video_cover);
                mvh.ib_item_diet_log_video_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PlayVideoActivity.class);
                        intent.putExtra("videoUrl", videoList.get(0).getUrl());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        // Reattached on every bind and capturing this entry and holder. It toggles the model flag
        // and the icon directly without notifying the adapter, then posts the new state.
        mvh.ib_item_diet_log_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DietLogCheckedChangeEvent dietLogCheckedChangeEvent = new DietLogCheckedChangeEvent();
                dietLogCheckedChangeEvent.setWhat("dietLogCheckedChange");
                // The event identifies the entry by meal type, using the same codes as the label
                // above.
                dietLogCheckedChangeEvent.setWhich(curDietLog.getType()); //设置饮食记录类型
                if (curDietLog.getChecked()) {
                    curDietLog.setChecked(false);
                    mvh.ib_item_diet_log_checked.setImageResource(R.mipmap.checked_no);
                    dietLogCheckedChangeEvent.setNowChecked(false);
                } else {
                    curDietLog.setChecked(true);
                    mvh.ib_item_diet_log_checked.setImageResource(R.mipmap.checked_yes);
                    dietLogCheckedChangeEvent.setNowChecked(true);
                }
                EventBus.getDefault().post(dietLogCheckedChangeEvent);
            }
        });
    }

    //返回数据数量
    @Override
    public int getItemCount() {
        // Reads the caller's list each time, so the count follows changes to it once the adapter
        // is notified.
        return dietLogList.size();
    }

    //自定义ViewHolder，加载item的控件
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_diet_log_title;
        private ImageButton ib_item_diet_log_checked;
        private TextView tv_item_diet_log_meal;
        private TextView tv_item_diet_log_unrecord;
        private LinearLayout ll_item_diet_log_body;
        private LinearLayout ll_item_diet_log_words;
        private TextView tv_item_diet_log_words;
        private LinearLayout ll_item_diet_log_photo;
        private ImageView iv_item_diet_log_photo_single;
        private RecyclerView rv_item_diet_log_photo_more_list;
        private FrameLayout fl_item_diet_log_video;
        private ImageView iv_item_diet_log_video_cover;
        private ImageButton ib_item_diet_log_video_play;
        private View view_item_diet_log_bottom_divider;


        public MyViewHolder(View itemView) {
            super(itemView);
            ll_item_diet_log_title = (LinearLayout) itemView.findViewById(R.id.ll_item_diet_log_title);
            ib_item_diet_log_checked = (ImageButton) itemView.findViewById(R.id.ib_item_diet_log_checked);
            tv_item_diet_log_meal = (TextView) itemView.findViewById(R.id.tv_item_diet_log_meal);
            tv_item_diet_log_unrecord = (TextView) itemView.findViewById(R.id.tv_item_diet_log_unrecord);
            ll_item_diet_log_body = (LinearLayout) itemView.findViewById(R.id.ll_item_diet_log_body);
            ll_item_diet_log_words = (LinearLayout) itemView.findViewById(R.id.ll_item_diet_log_words);
            tv_item_diet_log_words = (TextView) itemView.findViewById(R.id.tv_item_diet_log_words);
            ll_item_diet_log_photo = (LinearLayout) itemView.findViewById(R.id.ll_item_diet_log_photo);
            iv_item_diet_log_photo_single = (ImageView) itemView.findViewById(R.id.iv_item_diet_log_photo_single);
            rv_item_diet_log_photo_more_list = (RecyclerView) itemView.findViewById(R.id.rv_item_diet_log_photo_more_list);
            fl_item_diet_log_video = (FrameLayout) itemView.findViewById(R.id.fl_item_diet_log_video);
            iv_item_diet_log_video_cover = (ImageView) itemView.findViewById(R.id.iv_item_diet_log_video_cover);
            ib_item_diet_log_video_play = (ImageButton) itemView.findViewById(R.id.ib_item_diet_log_video_play);
            // The divider is kept as a plain View because the code only changes its visibility.
            view_item_diet_log_bottom_divider = itemView.findViewById(R.id.view_item_diet_log_bottom_divider);

        }

    }
}
