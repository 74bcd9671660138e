/*
 * Draws a view, or the full content of a scroll view, onto a white bitmap and writes it as a JPEG
 * named after the caller's name. The JPEG goes to the app's external Pictures folder, or to
 * internal files if that folder is unavailable. The three public entry points differ only in the
 * height passed to saveView, and each returns the absolute path.
 */
package com.lc.galdero.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把控件截成图片并保存，返回图片路径（分享、保存到相册用）
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * 控件截图
     */
    public static String viewSaveToImage(View view, String name) {
        // Uses the current laid-out size, so a view that has not been laid out yet gives 0 × 0,
        // which saveView turns into 1 × 1.
        return saveView(view, view.getWidth(), view.getHeight(), name);
    }

    /**
     * ScrollView 截长图（包括没有显示出来的部分）
     */
    public static String scrollViewScreenShot(ScrollView scrollView, String name) {
        // The content height is used instead of the visible height, so the parts scrolled off
        // screen are captured too.
        return saveView(scrollView, scrollView.getWidth(), contentHeight(scrollView), name);
    }

    /**
     * NestedScrollView 截长图
     */
    public static String netScrollViewScreenShot(NestedScrollView scrollView, String name) {
        return saveView(scrollView, scrollView.getWidth(), contentHeight(scrollView), name);
    }

    // The height of everything inside a scroll view
    private static int contentHeight(ViewGroup scrollView) {
        int height = 0;
        // Adds up the heights of all direct children; a scroll view with a single child gives just
        // that child's height.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        return height;
    }

    private static String saveView(View view, int width, int height, String name) {
        // Bitmap.createBitmap throws for a zero width or height, so each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white ground, as transparent parts turn black in a JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        Context context = view.getContext();
        // This app-specific external folder can be null when external storage is unavailable,
        // hence the fallback below.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        // The same name always maps to the same file, so saving again overwrites the earlier
        // image.
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("compress failed");
            }
        } catch (IOException e) {
            Log.e(TAG, "save image failed", e);
            // No partial file is left: the callers' use of the path then fails
            // (FileNotFoundException) rather than saving or sharing a broken image.
            file.delete();
        }
        // The bitmap is freed on both the success and the failure path, since it is no longer
        // needed once compression has run.
        bitmap.recycle();
        return file.getAbsolutePath();
    }
}
