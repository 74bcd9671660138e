// Stand-in for ShareSDK (cn.sharesdk.framework): hands out the platforms by name.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 按名称取平台，同名返回同一个实例
 */
public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
