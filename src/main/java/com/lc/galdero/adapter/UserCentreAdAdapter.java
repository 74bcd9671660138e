/*
 * Shows user-centre advertisement images loaded with Glide, sizing each image from the width and
 * height reported with it. When both values are present, the image is 100dp tall and as wide as
 * its aspect ratio requires. Otherwise the image falls back to the layout parameters the view had
 * when its holder was created.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.util.DensityUtils;

import java.util.List;

/**
 * 用户中心广告列表
 */
public class UserCentreAdAdapter extends RecyclerView.Adapter<UserCentreAdAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<UploadImageResData> imageList;

    public UserCentreAdAdapter(Context context, List<UploadImageResData> imageList) {
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_user_centre_ad,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        UploadImageResData data = imageList.get(position);
        Glide.with(mContext).load(data.getUrl()).into(holder.cciv_user_centre_ad_image);

        // Width is height times width divided by height, in integer arithmetic. For example, if
        // 100dp is 300px and the image is 600 by 400, the width is 300*600/400 = 450px. A reported
        // height of 0 makes the division throw ArithmeticException.
        if(data.getWidth() != null && data.getHeight() != null  ){
            // 高度固定为100dp，宽度按图片比例缩放
            int nowHeight = DensityUtils.dp2px(mContext,100f);
            int nowWidth = (nowHeight * data.getWidth()) / data.getHeight();
            // A new LayoutParams object is created instead of editing the current one, so the
            // saved default params are never altered. The layout call then applies these bounds at
            // once.
            holder.cciv_user_centre_ad_image.setLayoutParams(new LinearLayout.LayoutParams(nowWidth,nowHeight));
            holder.cciv_user_centre_ad_image.layout(0,0,nowWidth,nowHeight);
        } else {
            // Restoring the saved default stops a recycled holder from carrying the previous
            // image's computed size into a row that has no dimensions.
            holder.cciv_user_centre_ad_image.setLayoutParams(holder.defaultImageLayoutParams);
        }


    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private CustomCornerImageView cciv_user_centre_ad_image;
        private ViewGroup.LayoutParams defaultImageLayoutParams;

        public MyViewHolder(View itemView) {
            super(itemView);
            cciv_user_centre_ad_image = itemView.findViewById(R.id.cciv_user_centre_ad_image);
            defaultImageLayoutParams = cciv_user_centre_ad_image.getLayoutParams();
        }

    }
}
