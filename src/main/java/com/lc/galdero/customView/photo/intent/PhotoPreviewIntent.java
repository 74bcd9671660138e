package com.lc.galdero.customView.photo.intent;

import android.content.Context;
import android.content.Intent;

import com.lc.galdero.customView.photo.PhotoPreviewActivity;

import java.util.ArrayList;

/**
 * 打开大图预览页面；结果在 "preview_result" 里（删除后剩下的路径）
 */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPreviewActivity.EXTRA_PHOTOS, paths);
    }

    public void setCurrentItem(int currentItem) {
        putExtra(PhotoPreviewActivity.EXTRA_CURRENT_ITEM, currentItem);
    }
}
