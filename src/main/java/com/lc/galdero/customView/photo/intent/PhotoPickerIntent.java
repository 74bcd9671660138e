package com.lc.galdero.customView.photo.intent;

import android.content.Context;
import android.content.Intent;

import com.lc.galdero.customView.photo.PhotoPickerActivity;
import com.lc.galdero.customView.photo.SelectModel;

import java.util.ArrayList;

/**
 * 打开选图页面；结果在 "select_result" 里（图片路径列表）
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model.ordinal());
    }

    /**
     * 是否显示拍照
     */
    public void setShowCarema(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_COUNT, total);
    }

    /**
     * 已选中的照片地址，用于回显选中状态
     */
    public void setSelectedPaths(ArrayList<String> imagePathList) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED_LIST, imagePathList);
    }
}
