/*
 * Shows a list of uploaded photos as RecyclerView rows and opens PictureBrowseActivity when one is
 * tapped. The constructor copies each photo's URL into urlList in list order. onBindViewHolder
 * loads the row's image with Glide and attaches a click listener that sends the whole URL list
 * plus the tapped position. Because both lists share the same order, that position indexes the
 * same photo in urlList.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.PictureBrowseActivity;
import com.lc.galdero.net.netbean.file.UploadImageResData;

import java.util.ArrayList;
import java.util.List;

public class DynamicPhotoAdapter extends RecyclerView.Adapter<DynamicPhotoAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<UploadImageResData> photoList;
    /**
     * Filled only by the constructor, so it reflects photoList as it was at construction and is
     * not rebuilt if that list changes later.
     */
    private ArrayList<String> urlList = new ArrayList<>();
    public DynamicPhotoAdapter(Context context, List<UploadImageResData> photoList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        this.photoList = photoList;
        for (int i = 0; i < photoList.size(); i++) {
            urlList.add(photoList.get(i).getUrl());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_dynamic_photo, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        Glide.with(mContext).load(photoList.get(position).getUrl()).into(holder.iv_item_dynamic_photo);

        // The listener is set anew on each bind, so a recycled holder carries the position of its
        // current row rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                intent.putStringArrayListExtra("urlList", urlList);
                // oriPage is the adapter position; for example, tapping the third photo sends 2
                // alongside the full URL list.
                intent.putExtra("oriPage", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_dynamic_photo;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item_dynamic_photo = itemView.findViewById(R.id.iv_item_dynamic_photo);
        }
    }
}
