/*
 * Holds the views of a recommended-dynamic item with nine photo slots, the largest of the numbered
 * photo holders. The constructor calls the parent holder's constructor, then sets the inherited
 * parent-container field to the photo-09 container. It looks up the nine corner-rounded image
 * views by id and appends them, 01 through 09, to the inherited photo view collection so they can
 * be handled as a group.
 */
package com.lc.galdero.adapter;

import android.view.View;

import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;

/**
 * Description :推荐动态图片种类ViewHolder
 */
public class RecomDynamicAdapterViewHolderPhoto09 extends RecomDynamicAdapterViewHolderPhoto {
    /**
     * Each field keeps a direct handle on one slot. The same nine objects are also reachable
     * through photoViewList once the constructor finishes.
     */
    CustomCornerImageView cciv_item_recom_dynamic_photo_09_01;
    CustomCornerImageView cciv_item_recom_dynamic_photo_09_02;
    CustomCornerImageView cciv_item_recom_dynamic_photo_09_03;
    CustomCornerImageView cciv_item_recom_dynamic_photo_09_04;
    CustomCornerImageView cciv_item_recom_dynamic_photo_09_05;
    CustomCornerImageView cciv_item_recom_dynamic_photo_09_06;
    CustomCornerImageView cciv_item_recom_dynamic_photo_09_07;
    CustomCornerImageView cciv_item_recom_dynamic_photo_09_08;
    CustomCornerImageView cciv_item_recom_dynamic_photo_09_09;

    public RecomDynamicAdapterViewHolderPhoto09(View itemView) {
        super(itemView);
        // itemView must come from a layout that defines all ten ids used below. Any missing id
        // makes findViewById return null, and that null is then stored and added.
        ll_item_recom_dynamic_photo_parent = itemView.findViewById(R.id.ll_item_recom_dynamic_photo_09_parent);
        cciv_item_recom_dynamic_photo_09_01 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_09_01);
        cciv_item_recom_dynamic_photo_09_02 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_09_02);
        cciv_item_recom_dynamic_photo_09_03 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_09_03);
        cciv_item_recom_dynamic_photo_09_04 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_09_04);
        cciv_item_recom_dynamic_photo_09_05 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_09_05);
        cciv_item_recom_dynamic_photo_09_06 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_09_06);
        cciv_item_recom_dynamic_photo_09_07 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_09_07);
        cciv_item_recom_dynamic_photo_09_08 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_09_08);
        cciv_item_recom_dynamic_photo_09_09 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_09_09);
        // There are nine adds, and their order decides each view's place in the collection: the
        // _01 view is first and the _09 view is last.
        photoViewList.add(cciv_item_recom_dynamic_photo_09_01);
        photoViewList.add(cciv_item_recom_dynamic_photo_09_02);
        photoViewList.add(cciv_item_recom_dynamic_photo_09_03);
        photoViewList.add(cciv_item_recom_dynamic_photo_09_04);
        photoViewList.add(cciv_item_recom_dynamic_photo_09_05);
        photoViewList.add(cciv_item_recom_dynamic_photo_09_06);
        photoViewList.add(cciv_item_recom_dynamic_photo_09_07);
        photoViewList.add(cciv_item_recom_dynamic_photo_09_08);
        photoViewList.add(cciv_item_recom_dynamic_photo_09_09);
    }
}
