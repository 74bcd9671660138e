/*
 * Builds a QR code bitmap with zxing. The optional string options become a hint map, and
 * QRCodeWriter turns the content into a BitMatrix of the requested size. Each set module is
 * painted with color_black, or with the matching pixel of a scaled fill image, and each clear
 * module with color_white. An optional logo is then drawn centred on a copy. Encoding errors and
 * bad option strings end in a null result.
 */
package com.lc.galdero.customView.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具（zxing）
 */
public class QRCodeUtil {

    /**
     * 生成二维码
     *
     * @param content         内容
     * @param width           宽（像素）
     * @param height          高（像素）
     * @param character_set   字符集，如"UTF-8"
     * @param error_correction 容错级别 L/M/Q/H
     * @param margin          白边宽度（模块数）
     * @param color_black     黑色块颜色
     * @param color_white     白色块颜色
     * @param logoBitmap      中间的logo，可为null
     * @param logoPercent     logo占二维码宽度的比例（0~1）
     * @param bitmap_black    用来代替黑色块的图片，可为null
     * @return 二维码图片，内容为空或生成失败返回null
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set,
                                            String error_correction, String margin, int color_black, int color_white,
                                            Bitmap logoBitmap, float logoPercent, Bitmap bitmap_black) {
        // Empty content or a non-positive size returns null before any encoding is tried.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                // valueOf needs the exact enum name L, M, Q or H; any other string throws
                // IllegalArgumentException, caught below, so the method returns null.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(error_correction));
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            if (bitmap_black != null) {
                // Scaling the fill image to width by height lets getPixel(x, y) below use the same
                // coordinates as the matrix without going out of range.
                bitmap_black = Bitmap.createScaledBitmap(bitmap_black, width, height, false);
            }
            // Row-major buffer: pixel (x, y) sits at y * width + x, e.g. x 3, y 2 with width 100
            // is index 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = bitmap_black != null ? bitmap_black.getPixel(x, y) : color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (logoBitmap != null) {
                return addLogo(bitmap, logoBitmap, logoPercent);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 在二维码中间画logo
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo, float logoPercent) {
        // Any percent outside (0, 1] falls back to 0.2, a fifth of the code width.
        if (logoPercent <= 0 || logoPercent > 1) {
            logoPercent = 0.2F;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = (int) (srcWidth * logoPercent);
        // Height keeps the logo's aspect ratio: a 200 by 100 logo on a 500-wide code at 0.2 gives
        // width 100 and height 100 * 100 / 200 = 50.
        int logoHeight = logo.getWidth() > 0 ? logoWidth * logo.getHeight() / logo.getWidth() : logoWidth;
        int left = (srcWidth - logoWidth) / 2;
        int top = (srcHeight - logoHeight) / 2;

        // The logo is drawn on a mutable copy, so src itself is not painted on.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // A null source rect draws the whole logo, scaled into the centred destination rect.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        return bitmap;
    }
}
