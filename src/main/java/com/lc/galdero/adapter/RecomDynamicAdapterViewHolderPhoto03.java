/*
 * Holder for a feed row with three pictures. It resolves the three-photo container and three image
 * views, and records the views in photoViewList in the order they appear in the layout's ids.
 */
package com.lc.galdero.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;

/**
 *========================
 * <p>
 * 类描述：图文动态3张图片布局ViewHolder
 *========================
 */
public class RecomDynamicAdapterViewHolderPhoto03 extends RecomDynamicAdapterViewHolderPhoto {

    CustomCornerImageView cciv_item_recom_dynamic_photo_03_01;
    CustomCornerImageView cciv_item_recom_dynamic_photo_03_02;
    CustomCornerImageView cciv_item_recom_dynamic_photo_03_03;

    public RecomDynamicAdapterViewHolderPhoto03(View itemView) {
        super(itemView);
        // Uses the three-photo container id. The shared parent field ends up pointing at the
        // container of this layout only.
        ll_item_recom_dynamic_photo_parent = itemView.findViewById(R.id.ll_item_recom_dynamic_photo_03_parent);

        cciv_item_recom_dynamic_photo_03_01 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_03_01);
        cciv_item_recom_dynamic_photo_03_02 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_03_02);
        cciv_item_recom_dynamic_photo_03_03 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_03_03);

        // Added in order 03_01, 03_02, 03_03, so indexes 0, 1 and 2 map to those views. The list's
        // size of three caps the images this row can show.
        photoViewList.add(cciv_item_recom_dynamic_photo_03_01);
        photoViewList.add(cciv_item_recom_dynamic_photo_03_02);
        photoViewList.add(cciv_item_recom_dynamic_photo_03_03);
    }
}
