/*
 * Renders a flat list of MaterialClassifyGroup entries, each of which is either a section header
 * or a row of up to three food materials. Type 0 shows only the title. Type 1 hides the title,
 * sets all three material slots to invisible, then reveals one slot per material present and loads
 * its small image through Glide with the shared options. Each type-1 bind also puts tap handlers
 * on the three image backgrounds, and these open MaterialDetailsActivity for the matching
 * material. The adapter does not split materials into rows itself: each entry's group must already
 * hold its row, and items past the third are never shown.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lc.galdero.R;
import com.lc.galdero.activity.MaterialDetailsActivity;
import com.lc.galdero.entity.MaterialClassifyGroup;
import com.lc.galdero.net.netbean.diet.FoodMaterialResData;

import java.util.List;

public class MaterialClassifyGroupAdapter extends RecyclerView.Adapter<MaterialClassifyGroupAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Entries in display order, one per row. Headers and material rows share this one list and are
     * told apart only by getType().
     */
    private List<MaterialClassifyGroup> groupList;
    /**
     * Shared by all slot loads. A failed load shows the placeholder, and override makes Glide
     * decode each image at 100 by 70 pixels instead of the target view's size.
     */
    RequestOptions options = new RequestOptions().error(R.mipmap.galdero_placeholder).override(100, 70);// 错误图片


    public MaterialClassifyGroupAdapter(Context context, List<MaterialClassifyGroup> groupList) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.groupList = groupList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_material_classify_group, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // Captured by the three click listeners below, so it has to stay fixed for the whole bind.
        final MaterialClassifyGroup curGroup = groupList.get(position);
        // Only types 0 and 1 are handled. An entry of any other type changes nothing, so a
        // recycled holder keeps showing whatever its previous entry set.
        if (curGroup.getType() == 0) {
            myViewHolder.tv_item_material_classify_group_title.setVisibility(View.VISIBLE);
            myViewHolder.ll_item_material_classify_group.setVisibility(View.GONE);
            myViewHolder.tv_item_material_classify_group_title.setText(curGroup.getTitle());
        } else if (curGroup.getType() == 1) {
            myViewHolder.tv_item_material_classify_group_title.setVisibility(View.GONE);
            myViewHolder.ll_item_material_classify_group.setVisibility(View.VISIBLE);
            // Every slot starts invisible so a recycled row cannot keep materials from an earlier
            // group. INVISIBLE, unlike GONE, keeps each slot's space: a group with two materials
            // leaves the third position blank, and the first two stay where they are.
            myViewHolder.ll_item_material_classify_group_num01.setVisibility(View.INVISIBLE);
            myViewHolder.ll_item_material_classify_group_num02.setVisibility(View.INVISIBLE);
            myViewHolder.ll_item_material_classify_group_num03.setVisibility(View.INVISIBLE);

            // Each size check gates one slot, so a group of one fills slot 1 only and an empty
            // group leaves all three slots invisible.
            if (curGroup.getMaterialGroup().size() >= 1) {
                // Group elements are cast, so the group's list must contain FoodMaterialResData
                // objects; any other element type throws ClassCastException here.
                FoodMaterialResData material = (FoodMaterialResData) curGroup.getMaterialGroup().get(0);
                myViewHolder.ll_item_material_classify_group_num01.setVisibility(View.VISIBLE);
                if (material.getImgData() == null) {
                    // Clearing first cancels any image request left from this holder's previous
                    // use, which could otherwise finish after the placeholder is set and overwrite
                    // it.
                    Glide.with(mContext).clear(myViewHolder.iv_item_material_classify_group_num01_image);
                    myViewHolder.iv_item_material_classify_group_num01_image.setImageResource(R.mipmap.galdero_placeholder);
                } else {
                    Glide.with(mContext).load(material.getImgData().getSmallUrl()).apply(options)
                            .into(myViewHolder.iv_item_material_classify_group_num01_image);
                }
                // The name is set every time the slot is shown, so a recycled slot never keeps an
                // earlier material's name.
                myViewHolder.tv_item_material_classify_group_num01_name.setText(material.getName());
            }
            // The second slot repeats the first slot's steps for index 1.
            if (curGroup.getMaterialGroup().size() >= 2) {
                FoodMaterialResData material = (FoodMaterialResData) curGroup.getMaterialGroup().get(1);
                myViewHolder.ll_item_material_classify_group_num02.setVisibility(View.VISIBLE);
                if (material.getImgData() == null) {
                    Glide.with(mContext).clear(myViewHolder.iv_item_material_classify_group_num02_image);
                    myViewHolder.iv_item_material_classify_group_num02_image.setImageResource(R.mipmap.galdero_placeholder);
                } else {
                    Glide.with(mContext).load(material.getImgData().getSmallUrl()).apply(options)
                            .into(myViewHolder.iv_item_material_classify_group_num02_image);
                }
                myViewHolder.tv_item_material_classify_group_num02_name.setText(material.getName());
            }
            // The third slot repeats the same steps for index 2.
            if (curGroup.getMaterialGroup().size() >= 3) {
                FoodMaterialResData material = (FoodMaterialResData) curGroup.getMaterialGroup().get(2);
                myViewHolder.ll_item_material_classify_group_num03.setVisibility(View.VISIBLE);
                if (material.getImgData() == null) {
                    Glide.with(mContext).clear(myViewHolder.iv_item_material_classify_group_num03_image);
                    myViewHolder.iv_item_material_classify_group_num03_image.setImageResource(R.mipmap.galdero_placeholder);
                } else {
                    Glide.with(mContext).load(material.getImgData().getSmallUrl()).apply(options)
                            .into(myViewHolder.iv_item_material_classify_group_num03_image);
                }
                myViewHolder.tv_item_material_classify_group_num03_name.setText(material.getName());
            }

            // The listener reads the group when it is tapped and checks its size again, so tapping
            // an empty slot does nothing. Both the material's id and its web URL go to the detail
            // screen.
            myViewHolder.rl_item_material_classify_group_num01_image_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (curGroup.getMaterialGroup().size() >= 1) {
                        Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
                        intent.putExtra("materialId", ((FoodMaterialResData) curGroup.getMaterialGroup().get(0)).getUuId());
                        intent.putExtra("materialWebUrl", ((FoodMaterialResData) curGroup.getMaterialGroup().get(0)).getWebUrl());
                        mContext.startActivity(intent);
                    }
                }
            });
            myViewHolder.rl_item_material_classify_group_num02_image_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a one-material group, this check fails and tapping the second slot
                    // starts no activity.
                    if (curGroup.getMaterialGroup().size() >= 2) {
                        Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
                        intent.putExtra("materialId", ((FoodMaterialResData) curGroup.getMaterialGroup().get(1)).getUuId());
                        intent.putExtra("materialWebUrl", ((FoodMaterialResData) curGroup.getMaterialGroup().get(1)).getWebUrl());
                        mContext.startActivity(intent);
                    }
                }
            });
            myViewHolder.rl_item_material_classify_group_num03_image_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a two-material group, size 2 fails this check, so the blank third
                    // position ignores taps.
                    if (curGroup.getMaterialGroup().size() >= 3) {
                        Intent intent = new Intent(mContext, MaterialDetailsActivity.class);
                        intent.putExtra("materialId", ((FoodMaterialResData) curGroup.getMaterialGroup().get(2)).getUuId());
                        intent.putExtra("materialWebUrl", ((FoodMaterialResData) curGroup.getMaterialGroup().get(2)).getWebUrl());
                        mContext.startActivity(intent);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    /**
     * Caches the header text and the slot container, plus four views for each of the three slots:
     * the slot layout, its clickable image background, its image and its name.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_material_classify_group_title;
        private LinearLayout ll_item_material_classify_group;
        private LinearLayout ll_item_material_classify_group_num01;
        private RelativeLayout rl_item_material_classify_group_num01_image_bg;
        private ImageView iv_item_material_classify_group_num01_image;
        private TextView tv_item_material_classify_group_num01_name;
        private LinearLayout ll_item_material_classify_group_num02;
        private RelativeLayout rl_item_material_classify_group_num02_image_bg;
        private ImageView iv_item_material_classify_group_num02_image;
        private TextView tv_item_material_classify_group_num02_name;
        private LinearLayout ll_item_material_classify_group_num03;
        private RelativeLayout rl_item_material_classify_group_num03_image_bg;
        private ImageView iv_item_material_classify_group_num03_image;
        private TextView tv_item_material_classify_group_num03_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_material_classify_group_title = itemView.findViewById(R.id.tv_item_material_classify_group_title);
            ll_item_material_classify_group = itemView.findViewById(R.id.ll_item_material_classify_group);
            ll_item_material_classify_group_num01 = itemView.findViewById(R.id.ll_item_material_classify_group_num01);
            rl_item_material_classify_group_num01_image_bg = itemView.findViewById(R.id.rl_item_material_classify_group_num01_image_bg);
            iv_item_material_classify_group_num01_image = itemView.findViewById(R.id.iv_item_material_classify_group_num01_image);
            tv_item_material_classify_group_num01_name = itemView.findViewById(R.id.tv_item_material_classify_group_num01_name);
            ll_item_material_classify_group_num02 = itemView.findViewById(R.id.ll_item_material_classify_group_num02);
            rl_item_material_classify_group_num02_image_bg = itemView.findViewById(R.id.rl_item_material_classify_group_num02_image_bg);
            iv_item_material_classify_group_num02_image = itemView.findViewById(R.id.iv_item_material_classify_group_num02_image);
            tv_item_material_classify_group_num02_name = itemView.findViewById(R.id.tv_item_material_classify_group_num02_name);
            ll_item_material_classify_group_num03 = itemView.findViewById(R.id.ll_item_material_classify_group_num03);
            rl_item_material_classify_group_num03_image_bg = itemView.findViewById(R.id.rl_item_material_classify_group_num03_image_bg);
            iv_item_material_classify_group_num03_image = itemView.findViewById(R.id.iv_item_material_classify_group_num03_image);
            tv_item_material_classify_group_num03_name = itemView.findViewById(R.id.tv_item_material_classify_group_num03_name);
        }
    }

}
