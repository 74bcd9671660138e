// Stand-in for YCVideoPlayer's video cache (com.yc.videocache): keeps played videos in the app's cache folder.
package com.yc.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 视频缓存：已缓存的视频返回本地文件地址；没有缓存时后台下载到缓存目录，本次仍返回原地址
 */
public class HttpProxyCacheServer {

    private File cacheDir;

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * Returns either a file URI or the original URL and starts no local proxy, unlike the library,
     * whose proxy URL points at localhost and caches the stream while it plays.
     */
    public String getProxyUrl(final String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        final File file = new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, file);
            }
        }).start();
        return url;
    }

    /**
     * 先写临时文件，下载完整后再改名，避免半截文件被当成缓存
     */
    private void download(String url, File file) {
        File temp = new File(file.getPath() + ".download");
        try {
            cacheDir.mkdirs();
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
            temp.renameTo(file);
        } catch (Exception e) {
            temp.delete();
        }
    }
}
