/*
 * Shows locally picked images as thumbnails in a grid or list. Glide loads each picture from the
 * file path stored on the Image.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.customView.photo.Image;

import java.io.File;
import java.util.List;

public class PublishEvaluateImageAdapter extends RecyclerView.Adapter<PublishEvaluateImageAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_item_publish_evaluate_image_pic;
        private ImageButton ib_item_publish_evaluate_image_del;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_item_publish_evaluate_image_pic = (ImageView) itemView.findViewById(R.id.iv_item_publish_evaluate_image_pic);
            ib_item_publish_evaluate_image_del = (ImageButton) itemView.findViewById(R.id.ib_item_publish_evaluate_image_del);
        }

    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The caller's list is kept by reference, so adding or removing images needs a notify call
     * before the grid reflects it.
     */
    private List<Image> imageList;

    public PublishEvaluateImageAdapter(Context context, List<Image> imageList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.imageList = imageList;
    }

    @Override
    public PublishEvaluateImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PublishEvaluateImageAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_publish_evaluate_image, parent, false));
    }

    @Override
    public void onBindViewHolder(PublishEvaluateImageAdapter.MyViewHolder holder, int position) {
        Image image = imageList.get(position);

        // The file is loaded from the Image's path field. Glide decodes and scales it to fit the
        // image view.
        Glide.with(mContext).load(new File(image.path)).into(holder.iv_item_publish_evaluate_image_pic);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

}
