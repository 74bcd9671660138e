/*
 * Holds the service base URL and the image and video upload endpoints as public static String
 * fields.
 */
package com.lc.galdero.net.netapi;

public class URLConstant {
    /**
     * These fields are not final, so any code can reassign them at runtime and every later read
     * sees the new value.
     */
    public static String BASE_URL = "https://api.app.example";

    public static String UPLOAD_URL_IMAGE = "https://upload.app.example/uploadImage";


    public static String UPLOAD_URL_VIDEO = "https://upload.app.example/uploadVideos";
}
