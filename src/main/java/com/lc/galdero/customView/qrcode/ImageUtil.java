/*
 * Saves a bitmap into the shared image collection through the content resolver. It inserts a JPEG
 * entry named fileName, opens a stream to the Uri it gets back and compresses the bitmap into that
 * stream. A null bitmap, a null Uri or stream, or any exception yields false rather than an error.
 */
package com.lc.galdero.customView.qrcode;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * 图片保存到相册
 */
public class ImageUtil {

    /**
     * 保存图片到系统相册
     *
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp, String fileName) {
        if (bmp == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // insert can give back null instead of throwing, so that case is checked separately
            // below.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
            // Quality 100 asks for the least JPEG loss; the compress result is kept so it can be
            // returned once the stream is closed.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
