/*
 * Holder for a feed row with a single picture. It adds the one-photo container and its image view
 * on top of the shared base views.
 */
package com.lc.galdero.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;

/**
 *========================
 * <p>
 * 类描述：图文动态1张图片布局ViewHolder
 *========================
 */
public class RecomDynamicAdapterViewHolderPhoto01 extends RecomDynamicAdapterViewHolderPhoto {

    CustomCornerImageView cciv_item_recom_dynamic_photo_01_01;

    public RecomDynamicAdapterViewHolderPhoto01(View itemView) {
        super(itemView);
        // Assigned here because the photo base class leaves the parent container null.
        ll_item_recom_dynamic_photo_parent = itemView.findViewById(R.id.ll_item_recom_dynamic_photo_01_parent);

        cciv_item_recom_dynamic_photo_01_01 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_01_01);
        // The list has one entry, so index 0 is the only photo slot.
        photoViewList.add(cciv_item_recom_dynamic_photo_01_01);
    }
}
