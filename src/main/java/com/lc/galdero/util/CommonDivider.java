/*
 * Item decoration that adds a fixed gap below each RecyclerView item, with the gap converted from
 * dp once.
 */
package com.lc.galdero.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目间距：每个条目下方留 space dp
 */
public class CommonDivider extends RecyclerView.ItemDecoration {

    private int space;

    public CommonDivider(Context context, int space) {
        // Converted in the constructor, so a later density change is not picked up.
        this.space = DensityUtils.dp2px(context, space);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom edge is set, so the last item also gets the gap.
        outRect.set(0, 0, 0, space);
    }
}
