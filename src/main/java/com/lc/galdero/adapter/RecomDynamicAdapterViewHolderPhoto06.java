/*
 * Holds the views of a recommended-dynamic item with six photo slots, built the same way as the
 * five-slot holder with one more image view. The constructor resolves the photo-06 parent
 * container and the six image views from the item view. It then adds them to the inherited photo
 * view collection in suffix order 01 to 06.
 */
package com.lc.galdero.adapter;

import android.view.View;

import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;

/**
 * Description :推荐动态图片种类ViewHolder
 */
public class RecomDynamicAdapterViewHolderPhoto06 extends RecomDynamicAdapterViewHolderPhoto {
    CustomCornerImageView cciv_item_recom_dynamic_photo_06_01;
    CustomCornerImageView cciv_item_recom_dynamic_photo_06_02;
    CustomCornerImageView cciv_item_recom_dynamic_photo_06_03;
    CustomCornerImageView cciv_item_recom_dynamic_photo_06_04;
    CustomCornerImageView cciv_item_recom_dynamic_photo_06_05;
    CustomCornerImageView cciv_item_recom_dynamic_photo_06_06;

    public RecomDynamicAdapterViewHolderPhoto06(View itemView) {
        super(itemView);

        // Every id looked up here must exist in itemView's layout. findViewById returns null for
        // an absent id, and that null would be stored and added to the collection like any other
        // entry.
        ll_item_recom_dynamic_photo_parent = itemView.findViewById(R.id.ll_item_recom_dynamic_photo_06_parent);
        cciv_item_recom_dynamic_photo_06_01 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_06_01);
        cciv_item_recom_dynamic_photo_06_02 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_06_02);
        cciv_item_recom_dynamic_photo_06_03 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_06_03);
        cciv_item_recom_dynamic_photo_06_04 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_06_04);
        cciv_item_recom_dynamic_photo_06_05 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_06_05);
        cciv_item_recom_dynamic_photo_06_06 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_06_06);
        photoViewList.add(cciv_item_recom_dynamic_photo_06_01);
        photoViewList.add(cciv_item_recom_dynamic_photo_06_02);
        photoViewList.add(cciv_item_recom_dynamic_photo_06_03);
        photoViewList.add(cciv_item_recom_dynamic_photo_06_04);
        photoViewList.add(cciv_item_recom_dynamic_photo_06_05);
        photoViewList.add(cciv_item_recom_dynamic_photo_06_06);
    }
}
