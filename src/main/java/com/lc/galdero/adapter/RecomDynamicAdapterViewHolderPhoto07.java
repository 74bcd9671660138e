/*
 * Holds the views of a recommended-dynamic item with seven photo slots. The constructor first lets
 * the parent holder set itself up from the item view. It then points the inherited
 * parent-container field at the photo-07 container, finds the seven corner-rounded image views by
 * id, and appends them to the inherited photo view collection.
 */
package com.lc.galdero.adapter;

import android.view.View;

import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;

/**
 * Description :推荐动态图片种类ViewHolder
 */
public class RecomDynamicAdapterViewHolderPhoto07 extends RecomDynamicAdapterViewHolderPhoto {
    /**
     * There is one field per slot. After construction each view also sits in photoViewList, so a
     * slot can be reached either by name or by its place in that collection.
     */
    CustomCornerImageView cciv_item_recom_dynamic_photo_07_01;
    CustomCornerImageView cciv_item_recom_dynamic_photo_07_02;
    CustomCornerImageView cciv_item_recom_dynamic_photo_07_03;
    CustomCornerImageView cciv_item_recom_dynamic_photo_07_04;
    CustomCornerImageView cciv_item_recom_dynamic_photo_07_05;
    CustomCornerImageView cciv_item_recom_dynamic_photo_07_06;
    CustomCornerImageView cciv_item_recom_dynamic_photo_07_07;

    public RecomDynamicAdapterViewHolderPhoto07(View itemView) {
        super(itemView);
        ll_item_recom_dynamic_photo_parent = itemView.findViewById(R.id.ll_item_recom_dynamic_photo_07_parent);
        cciv_item_recom_dynamic_photo_07_01 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_07_01);
        cciv_item_recom_dynamic_photo_07_02 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_07_02);
        cciv_item_recom_dynamic_photo_07_03 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_07_03);
        cciv_item_recom_dynamic_photo_07_04 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_07_04);
        cciv_item_recom_dynamic_photo_07_05 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_07_05);
        cciv_item_recom_dynamic_photo_07_06 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_07_06);
        cciv_item_recom_dynamic_photo_07_07 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_07_07);
        // The add order fixes the slot order: the _01 view goes in first and the _07 view last,
        // seven entries in all.
        photoViewList.add(cciv_item_recom_dynamic_photo_07_01);
        photoViewList.add(cciv_item_recom_dynamic_photo_07_02);
        photoViewList.add(cciv_item_recom_dynamic_photo_07_03);
        photoViewList.add(cciv_item_recom_dynamic_photo_07_04);
        photoViewList.add(cciv_item_recom_dynamic_photo_07_05);
        photoViewList.add(cciv_item_recom_dynamic_photo_07_06);
        photoViewList.add(cciv_item_recom_dynamic_photo_07_07);
    }
}
