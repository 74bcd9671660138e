package com.lc.galdero.customView.photo;

/**
 * 选中的一张本地图片
 */
public class Image {
    // 本地文件路径
    public String path;
}
