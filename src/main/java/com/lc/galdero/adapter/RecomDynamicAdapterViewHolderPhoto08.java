/*
 * Holds the views of a recommended-dynamic item with eight photo slots. The constructor runs the
 * parent holder's setup and then rebinds the inherited parent-container field to the photo-08
 * container. It then looks up eight corner-rounded image views in the item view and appends them
 * to the inherited photo view collection, which code working over all photos reads.
 */
package com.lc.galdero.adapter;

import android.view.View;

import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;

/**
 * Description :推荐动态图片种类ViewHolder
 */
public class RecomDynamicAdapterViewHolderPhoto08 extends RecomDynamicAdapterViewHolderPhoto {
    CustomCornerImageView cciv_item_recom_dynamic_photo_08_01;
    CustomCornerImageView cciv_item_recom_dynamic_photo_08_02;
    CustomCornerImageView cciv_item_recom_dynamic_photo_08_03;
    CustomCornerImageView cciv_item_recom_dynamic_photo_08_04;
    CustomCornerImageView cciv_item_recom_dynamic_photo_08_05;
    CustomCornerImageView cciv_item_recom_dynamic_photo_08_06;
    CustomCornerImageView cciv_item_recom_dynamic_photo_08_07;
    CustomCornerImageView cciv_item_recom_dynamic_photo_08_08;

    public RecomDynamicAdapterViewHolderPhoto08(View itemView) {
        super(itemView);
        // This is assigned after super(itemView) has returned, so any value the parent constructor
        // stored in this field is overwritten by the photo-08 container.
        ll_item_recom_dynamic_photo_parent = itemView.findViewById(R.id.ll_item_recom_dynamic_photo_08_parent);
        cciv_item_recom_dynamic_photo_08_01 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_08_01);
        cciv_item_recom_dynamic_photo_08_02 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_08_02);
        cciv_item_recom_dynamic_photo_08_03 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_08_03);
        cciv_item_recom_dynamic_photo_08_04 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_08_04);
        cciv_item_recom_dynamic_photo_08_05 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_08_05);
        cciv_item_recom_dynamic_photo_08_06 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_08_06);
        cciv_item_recom_dynamic_photo_08_07 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_08_07);
        cciv_item_recom_dynamic_photo_08_08 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_08_08);
        // These are eight adds in suffix order. Moving or dropping a line here changes which image
        // view sits at which place in the collection.
        photoViewList.add(cciv_item_recom_dynamic_photo_08_01);
        photoViewList.add(cciv_item_recom_dynamic_photo_08_02);
        photoViewList.add(cciv_item_recom_dynamic_photo_08_03);
        photoViewList.add(cciv_item_recom_dynamic_photo_08_04);
        photoViewList.add(cciv_item_recom_dynamic_photo_08_05);
        photoViewList.add(cciv_item_recom_dynamic_photo_08_06);
        photoViewList.add(cciv_item_recom_dynamic_photo_08_07);
        photoViewList.add(cciv_item_recom_dynamic_photo_08_08);
    }
}
