/*
 * Holds the views of a recommended-dynamic item laid out with five photo slots. The constructor
 * looks up the parent container and five corner-rounded image views in the inflated item view. It
 * then adds the five image views, in suffix order 01 to 05, to the photo view collection it
 * inherits from its parent holder class, so code that walks that collection meets them in that
 * order.
 */
package com.lc.galdero.adapter;

import android.view.View;

import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;

/**
 * Description :推荐动态图片种类ViewHolder
 */
public class RecomDynamicAdapterViewHolderPhoto05 extends RecomDynamicAdapterViewHolderPhoto {
    CustomCornerImageView cciv_item_recom_dynamic_photo_05_01;
    CustomCornerImageView cciv_item_recom_dynamic_photo_05_02;
    CustomCornerImageView cciv_item_recom_dynamic_photo_05_03;
    CustomCornerImageView cciv_item_recom_dynamic_photo_05_04;
    CustomCornerImageView cciv_item_recom_dynamic_photo_05_05;

    public RecomDynamicAdapterViewHolderPhoto05(View itemView) {
        super(itemView);
        // This runs after super(itemView), so the photo-05 container replaces whatever the parent
        // constructor may have put in this inherited field.
        ll_item_recom_dynamic_photo_parent = itemView.findViewById(R.id.ll_item_recom_dynamic_photo_05_parent);
        cciv_item_recom_dynamic_photo_05_01 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_05_01);
        cciv_item_recom_dynamic_photo_05_02 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_05_02);
        cciv_item_recom_dynamic_photo_05_03 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_05_03);
        cciv_item_recom_dynamic_photo_05_04 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_05_04);
        cciv_item_recom_dynamic_photo_05_05 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_05_05);
        photoViewList.add(cciv_item_recom_dynamic_photo_05_01);
        photoViewList.add(cciv_item_recom_dynamic_photo_05_02);
        photoViewList.add(cciv_item_recom_dynamic_photo_05_03);
        photoViewList.add(cciv_item_recom_dynamic_photo_05_04);
        photoViewList.add(cciv_item_recom_dynamic_photo_05_05);
    }
}
