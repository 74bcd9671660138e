/*
 * Holder for a feed row with two pictures. It resolves the two-photo container and both image
 * views, then records the image views in photoViewList in layout order.
 */
package com.lc.galdero.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;

/**
 *========================
 * <p>
 * 类描述：图文动态2张图片布局ViewHolder
 *========================
 */
public class RecomDynamicAdapterViewHolderPhoto02 extends RecomDynamicAdapterViewHolderPhoto {

    CustomCornerImageView cciv_item_recom_dynamic_photo_02_01;
    CustomCornerImageView cciv_item_recom_dynamic_photo_02_02;

    public RecomDynamicAdapterViewHolderPhoto02(View itemView) {
        super(itemView);
        // Uses the two-photo container id, which differs from the one-photo layout's id, and fills
        // the parent the base class left null.
        ll_item_recom_dynamic_photo_parent = itemView.findViewById(R.id.ll_item_recom_dynamic_photo_02_parent);

        cciv_item_recom_dynamic_photo_02_01 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_02_01);
        cciv_item_recom_dynamic_photo_02_02 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_02_02);

        // The add order fixes the index mapping: view 02_01 becomes index 0 and 02_02 becomes
        // index 1, giving two slots.
        photoViewList.add(cciv_item_recom_dynamic_photo_02_01);
        photoViewList.add(cciv_item_recom_dynamic_photo_02_02);
    }
}
