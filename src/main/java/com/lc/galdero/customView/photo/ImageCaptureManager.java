package com.lc.galdero.customView.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：打开相机，把返回的照片存成文件
 */
public class ImageCaptureManager {
    public static final int REQUEST_TAKE_PHOTO = 1;

    private Context mContext;

    public ImageCaptureManager(Context context) {
        this.mContext = context;
    }

    /**
     * The camera intent, or null when no camera app is there.
     */
    public Intent dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) == null) {
            return null;
        }
        return takePictureIntent;
    }

    /**
     * Saves the photo the camera hands back (the "data" bitmap) as a JPEG in the app's picture
     * folder and returns its path, or null when there is none.
     */
    public String savePhoto(Intent data) {
        if (data == null || data.getExtras() == null || !(data.getExtras().get("data") instanceof Bitmap)) {
            return null;
        }
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
