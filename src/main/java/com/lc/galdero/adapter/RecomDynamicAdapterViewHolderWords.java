/*
 * Holds a plain-text recommended-dynamic item and adds nothing to the base holder's construction.
 */
package com.lc.galdero.adapter;

import android.view.View;

/**
 * Description：推荐动态纯文字种类ViewHolder
 */
public class RecomDynamicAdapterViewHolderWords extends RecomDynamicAdapterViewHolderBase{


    public RecomDynamicAdapterViewHolderWords(View itemView) {
        super(itemView);
    }
}
