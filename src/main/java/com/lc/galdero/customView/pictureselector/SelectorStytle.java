package com.lc.galdero.customView.pictureselector;

import android.content.Context;
import android.graphics.Color;

import com.lc.galdero.R;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

/**
 * 相册的界面样式（仿微信：深色标题栏、绿色完成按钮）
 */
public class SelectorStytle {

    public static PictureParameterStyle getWeChatStyle(Context context) {
        PictureParameterStyle style = new PictureParameterStyle();
        style.isChangeStatusBarFontColor = false;
        style.isOpenCompletedNumStyle = false;
        style.isOpenCheckNumStyle = true;
        style.isNewSelectStyle = true;
        style.pictureStatusBarColor = Color.parseColor("#393a3e");
        style.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        style.pictureContainerBackgroundColor = Color.BLACK;
        style.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        style.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        style.pictureLeftBackIcon = R.drawable.picture_icon_close;
        style.pictureTitleTextColor = Color.WHITE;
        style.pictureCancelTextColor = Color.WHITE;
        style.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        style.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        style.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        style.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        style.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        style.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        style.pictureCompleteTextColor = Color.WHITE;
        style.pictureUnCompleteTextColor = Color.parseColor("#53575e");
        style.pictureBottomBgColor = Color.parseColor("#393a3e");
        style.picturePreviewBottomBgColor = Color.parseColor("#393a3e");
        style.picturePreviewTextColor = Color.WHITE;
        style.pictureUnPreviewTextColor = Color.parseColor("#9b9b9b");
        style.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        style.pictureOriginalFontColor = Color.WHITE;
        style.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        style.pictureExternalPreviewGonePreviewDelete = true;
        style.pictureNavBarColor = Color.parseColor("#393a3e");
        return style;
    }

    /**
     * The crop screen in the same colours.
     */
    public static PictureCropParameterStyle getWeChatCropStyle(Context context) {
        PictureCropParameterStyle style = new PictureCropParameterStyle();
        style.cropTitleBarBackgroundColor = Color.parseColor("#393a3e");
        style.cropStatusBarColorPrimaryDark = Color.parseColor("#393a3e");
        style.cropNavBarColor = Color.parseColor("#393a3e");
        style.cropTitleColor = Color.WHITE;
        style.isChangeStatusBarFontColor = false;
        return style;
    }
}
