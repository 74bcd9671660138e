// Stand-in for ShareSDK OnekeyShare (cn.sharesdk.onekeyshare). No share service can be reached here:
// show() records what it was handed (after the per-platform customizing) in OnekeyShare.shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享：记录分享内容，不会真正发出，也不回调结果
 */
public class OnekeyShare {

    /**
     * 每次show()记录的分享参数，按先后顺序
     */
    public static final List<Platform.ShareParams> shared = new ArrayList<>();

    private Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageData(Bitmap imageData) {
        params.put("imageData", imageData);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    /**
     * Opens no share panel, sends nothing and never calls the callback in this stub, unlike
     * OnekeyShare, which shows a panel or shares straight to the set platform.
     */
    public void show(Context context) {
        Platform.ShareParams record = new Platform.ShareParams();
        record.putAll(params);
        if (platform != null) {
            record.put("platform", platform);
            if (customizeCallback != null) {
                customizeCallback.onShare(ShareSDK.getPlatform(platform), record);
            }
        }
        synchronized (shared) {
            shared.add(record);
        }
    }
}
