/*
 * Holds the views of a recommended-dynamic video item: a corner-rounded cover image and a play
 * button. Both are found by id in the item view after the base holder's constructor has run.
 */
package com.lc.galdero.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.lc.galdero.R;
import com.lc.galdero.customView.CustomCornerImageView;

/**
 * Description ：推荐动态视频种类ViewHolder
 */
public class RecomDynamicAdapterViewHolderVideo extends RecomDynamicAdapterViewHolderBase {
    CustomCornerImageView cciv_item_recom_dynamic_video_cover;
    ImageButton ib_item_recom_dynamic_video_play;

    public RecomDynamicAdapterViewHolderVideo(View itemView) {
        super(itemView);
        cciv_item_recom_dynamic_video_cover = itemView.findViewById(R.id.cciv_item_recom_dynamic_video_cover);
        ib_item_recom_dynamic_video_play = itemView.findViewById(R.id.ib_item_recom_dynamic_video_play);
    }
}
