/*
 * Adds a photo container and an ordered list of image views to the base holder. Both stay empty
 * until a subclass constructor looks up its own layout's ids and fills them.
 */
package com.lc.galdero.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *========================
 * <p>
 * 类描述：图文动态图片区域ViewHolder基类
 *========================
 */
public class RecomDynamicAdapterViewHolderPhoto extends RecomDynamicAdapterViewHolderBase {

    /**图片父布局*/
    LinearLayout ll_item_recom_dynamic_photo_parent;
    /**图片布局集合*/
    List<ImageView> photoViewList;

    public RecomDynamicAdapterViewHolderPhoto(View itemView) {
        super(itemView);
        // Created after the base lookups and before a subclass constructor body runs, so
        // subclasses can add to it straight away.
        photoViewList = new ArrayList<>();
    }
}
