/*
 * Lists the device's videos from the media store, newest first, and returns the chosen file's path
 * to the activity that started it. onCreate binds the views and gets the loading dialog. initData
 * then queries the media store in place and builds a LocalVideo with a micro thumbnail for each
 * row. It shows either the list, through the inner adapter, or the empty-state layout. The click
 * handler indexes the same videoList the adapter was built on, so list positions map directly to
 * entries. A valid pick sets RESULT_OK with the path under the "path" extra and finishes; the back
 * button finishes without setting a result.
 */
package com.lc.galdero.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.customView.localvideo.CommTools;
import com.lc.galdero.customView.localvideo.LocalVideo;
import com.lc.galdero.util.ToastUtils;

import java.util.ArrayList;

public class VideoListActivity extends BaseActivity {

    private ImageButton ib_local_video_back;
    private ListView lv_local_video_list;
    private LinearLayout ll_local_video_null;

    /**
     * Filled once by initData and handed to the adapter as the same reference, so the adapter and
     * the click handler read identical data by position.
     */
    private ArrayList<LocalVideo> videoList;
    private LoadingDialog ld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound first, because initData touches the list and the empty layout, and
        // setListeners attaches to the back button and the list.
        setViews();

        // The dialog has to exist before initData, which shows and dismisses it.
        ld = LoadingDialog.getInstance(this);

        initData();

        setListeners();
    }

    private void setListeners() {
        ib_local_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_local_video_list.setOnItemClickListener((parent, view, position, id) -> {
            // The position maps straight to an index in videoList because the adapter has no
            // headers and holds that same list.
            LocalVideo video = videoList.get(position);
            String filePath = video.getFilePath();
            long duration = video.getDuration();
            // Except for the official account, only videos up to 15 seconds may be chosen
            if( MyApplication.curUserInfo != null && !"麦吉官方".equals( MyApplication.curUserInfo.getNickName() ) ){
                // Duration is in milliseconds, so 15000 passes while 15001 shows the toast and
                // keeps the picker open. When curUserInfo is null, the whole check is skipped and
                // any length is accepted.
                if( duration>15*1000 ){
                    ToastUtils.showShort(this, "请选择15秒以内的视频");
                    return;
                }
            }

            // The result intent carries only the file path; the caller reads it from the "path"
            // extra.
            Intent intent = new Intent();
            intent.putExtra("path", filePath);
            setResult(RESULT_OK, intent);
            finish();
        });
    }



    private void initData() {
        ld.setCancelable(true);
        ld.show("搜索中...");
        // A fresh list is built on each call, so a second call would not append duplicates to old
        // entries.
        videoList = new ArrayList<LocalVideo>();
        String[] projection = new String[]{
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED

        };

        // A null selection asks for every video in external storage, and the order is by
        // DATE_ADDED descending so the newest file comes first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_ADDED+" DESC");
        // moveToFirst returns false on an empty cursor, so the loop is skipped and the empty-state
        // branch below runs.
        if (cursor.moveToFirst()) {
            do {
                LocalVideo video = new LocalVideo();
                video.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                video.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                // The duration is read as an int of milliseconds and later drives both the
                // 15-second check and the displayed time.
                video.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                // The byte count is turned into the display string by CommTools.LongToPoint and
                // stored as text, which the adapter shows unchanged.
                video.setSize(CommTools.LongToPoint(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))));
                video.setDateAdded(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
                int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A micro thumbnail is fetched for every row inside the loop, and each bitmap
                // stays in memory on its LocalVideo for as long as the list lives.
                Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), videoId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
                video.setBitmap(bitmap);
                videoList.add(video);
            } while (cursor.moveToNext());
        }
        cursor.close();

        ld.dismiss();

        // With no rows, the adapter is never set; the list is hidden and the empty layout is shown
        // instead.
        if (videoList.size()==0){
            lv_local_video_list.setVisibility(View.GONE);
            ll_local_video_null.setVisibility(View.VISIBLE);
        }else {
            VideoListAdapter adapter = new VideoListAdapter(this, videoList);
            lv_local_video_list.setAdapter(adapter);
        }
    }

    private void setViews() {
        ib_local_video_back = this.findViewById(R.id.ib_local_video_back);
        lv_local_video_list = this.findViewById(R.id.lv_local_video_list);
        ll_local_video_null = this.findViewById(R.id.ll_local_video_null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    /**
     * Read-only adapter over the video list. It never changes dataList; it only maps each entry to
     * one item_local_video row.
     */
    class VideoListAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private ArrayList<LocalVideo> dataList;

        public VideoListAdapter(Context context, ArrayList<LocalVideo> list){
            inflater = LayoutInflater.from(context);
            this.dataList = list;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id, so the ids carry no media-store identity.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a new view is inflated and its child views are cached in a
            // ViewHolder tag only when convertView is null, and later calls reuse the cached
            // holder.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_local_video, null);
                viewHolder.iv_local_video_img = convertView.findViewById(R.id.iv_local_video_img);
                viewHolder.tv_local_video_title = convertView.findViewById(R.id.tv_local_video_title);
                viewHolder.tv_local_video_size = convertView.findViewById(R.id.tv_local_video_size);
                viewHolder.tv_local_video_duration = convertView.findViewById(R.id.tv_local_video_duration);
                convertView.setTag(viewHolder);
            }
            else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // The extension is the MIME subtype after the slash, so "video/mp4" becomes ".mp4" and
            // is appended to the title. A MIME type with no slash adds nothing.
            String format = dataList.get(i).getMimeType().indexOf("/")!=-1?"."+dataList.get(i).getMimeType().substring(dataList.get(i).getMimeType().indexOf("/")+1):"";

            viewHolder.iv_local_video_img.setImageBitmap(dataList.get(i).getBitmap());
            viewHolder.tv_local_video_title.setText(dataList.get(i).getTitle()+format);
            viewHolder.tv_local_video_size.setText(dataList.get(i).getSize());
            // The millisecond duration is formatted for display by CommTools.LongToHms.
            viewHolder.tv_local_video_duration.setText(CommTools.LongToHms(dataList.get(i).getDuration()));

            return convertView;
        }

        /**
         * Caches the four child views of one row so getView skips repeated findViewById calls on
         * recycled views.
         */
        class ViewHolder{
            public ImageView iv_local_video_img;
            public TextView tv_local_video_title;
            public TextView tv_local_video_size;
            public TextView tv_local_video_duration;
        }
    }
}
