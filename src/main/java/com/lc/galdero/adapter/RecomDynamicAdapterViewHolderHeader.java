/*
 * A header row holder with one image, built on the photo holder. It looks up the same ids as the
 * one-photo layout, so the header layout must reuse those ids.
 */
package com.lc.galdero.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;

/**
 *========================
 * <p>
 * 类描述：动态头部ViewHolder
 *========================
 */
public class RecomDynamicAdapterViewHolderHeader extends RecomDynamicAdapterViewHolderPhoto {

    CustomCornerImageView cciv_item_recom_dynamic_photo_01_01;

    public RecomDynamicAdapterViewHolderHeader(View itemView) {
        super(itemView);
        // Set after super because the photo base class leaves the parent container unset.
        ll_item_recom_dynamic_photo_parent = itemView.findViewById(R.id.ll_item_recom_dynamic_photo_01_parent);

        cciv_item_recom_dynamic_photo_01_01 = itemView.findViewById(R.id.cciv_item_recom_dynamic_photo_01_01);
        // The list holds exactly one view, so binding can fill at most one header image.
        photoViewList.add(cciv_item_recom_dynamic_photo_01_01);
    }
}
