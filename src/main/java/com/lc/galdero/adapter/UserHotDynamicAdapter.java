/*
 * Shows a user's popular posts as thumbnails and opens the post detail screen when one is tapped.
 * The thumbnail comes from the post's first attached file: its url for message types 1 and 3, and
 * its video cover for type 2. A tap passes the message id as dynamicId and the fixed oriSite value
 * usual to DynamicDetailsActivity.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;

import java.util.List;

/**
 * 热门动态
 */
public class UserHotDynamicAdapter  extends RecyclerView.Adapter<UserHotDynamicAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ComRecsOutputDto> dynList;

    public UserHotDynamicAdapter(Context context, List<ComRecsOutputDto> list) {
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dynList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_user_hot_dynamic,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ComRecsOutputDto curDynamic = dynList.get(position);

        // Each branch reads file 0, so a post of type 1, 2 or 3 must carry at least one file.
        // Other types load no image.
        if(curDynamic.getMsg().getType()==1){
            Glide.with(mContext).load(curDynamic.getMsg().getFiles().get(0).getUrl())
                    .into(holder.cciv_item_user_hot_dynamic_photo);
        }else if(curDynamic.getMsg().getType()==2){//视频
            // For video posts, the cover frame is loaded instead of the video url.
            Glide.with(mContext).load(curDynamic.getMsg().getFiles().get(0).getVideoCover())
                    .into(holder.cciv_item_user_hot_dynamic_photo);
        }else if(curDynamic.getMsg().getType()==3){
            Glide.with(mContext).load(curDynamic.getMsg().getFiles().get(0).getUrl())
                    .into(holder.cciv_item_user_hot_dynamic_photo);
        }


        // The message id is read at tap time from the post captured when this holder was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, DynamicDetailsActivity.class);
                it.putExtra("dynamicId",curDynamic.getMsg().getMsgId());
                // oriSite is always usual from this list, and DynamicDetailsActivity receives it
                // alongside dynamicId.
                it.putExtra("oriSite","usual");
                mContext.startActivity(it);
            }
        });


    }

    @Override
    public int getItemCount() {
        return dynList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private CustomCornerImageView cciv_item_user_hot_dynamic_photo;

        public MyViewHolder(View itemView) {
            super(itemView);
            cciv_item_user_hot_dynamic_photo = itemView.findViewById(R.id.cciv_item_user_hot_dynamic_photo);
        }
    }
}
