/*
 * Holder for a feed row with four pictures. It resolves the four-photo container and four image
 * views, and appends the views to photoViewList in id order, so index i maps to the view whose id
 * ends in i+1.
 */
package com.lc.galdero.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;

/**
 *========================
 * <p>
 * 类描述：图文动态4张图片布局ViewHolder
 *========================
 */
public class RecomDynamicAdapterViewHolderPhoto04 extends RecomDynamicAdapterViewHolderPhoto {

    CustomCornerImageView cciv_item_recom_dynamic_photo_04_01;
    CustomCornerImageView cciv_item_recom_dynamic_photo_04_02;
    CustomCornerImageView cciv_item_recom_dynamic_photo_04_03;
    CustomCornerImageView cciv_item_recom_dynamic_photo_04_04;

    public RecomDynamicAdapterViewHolderPhoto04(View itemView) {
        super(itemView);
        // Uses the four-photo container id and fills the parent field that the photo base class
        // left null. The matching layout must contain this id.
        ll_item_recom_dynamic_photo_parent = itemView.findViewById(R.id.ll_item_recom_dynamic_photo_04_parent);

        cciv_item_recom_dynamic_photo_04_01 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_04_01);
        cciv_item_recom_dynamic_photo_04_02 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_04_02);
        cciv_item_recom_dynamic_photo_04_03 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_04_03);
        cciv_item_recom_dynamic_photo_04_04 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_04_04);

        // Added from 04_01 to 04_04, so indexes 0 to 3 map to those views and the list holds four
        // slots. A post with more than four pictures still has only these four views here.
        photoViewList.add(cciv_item_recom_dynamic_photo_04_01);
        photoViewList.add(cciv_item_recom_dynamic_photo_04_02);
        photoViewList.add(cciv_item_recom_dynamic_photo_04_03);
        photoViewList.add(cciv_item_recom_dynamic_photo_04_04);
    }
}
