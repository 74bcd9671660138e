/*
 * Opens the ImagePreview library's full-screen image viewer, either over a list of image URLs
 * starting at a given index or over a single URL. Each URL is wrapped in an ImageInfo that uses it
 * as both origin and thumbnail. Both overloads then configure the shared ImagePreview instance
 * with the same download button, load strategy, scale levels, zoom duration and drag-to-close, and
 * call start() last. They differ in folder name and in the indicator and error-toast settings.
 */
package com.lc.galdero.util

import android.content.Context

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.lc.galdero.R

object ImagePreviewUtils {
    /**
     * position is used unchanged as the 0-based starting index into imageInfoList, so 2 opens the
     * third URL.
     */
    fun largerView(context: Context, position: Int, imageInfoList: List<String>) {
        val list = mutableListOf<ImageInfo>()
        for (s in imageInfoList) {
            // One URL fills both fields because only one address per image is given.
            val info = ImageInfo().apply {
                originUrl = s
                thumbnailUrl = s
            }
            list.add(info)
        }
        // Every setter runs on the instance from getInstance(), so start() must stay at the end of
        // the chain.
        ImagePreview
            .getInstance() // 上下文；
            .setContext(context) // 从第几张图片开始，索引从0开始;
            .setIndex(position)
            // 图片地址集合；
            .setImageInfoList(list) // 是否显示下载按钮;
            .setShowDownButton(true)
            // 配置加载策略;
            .setLoadStrategy(ImagePreview.LoadStrategy.Default)
            // 文件夹名称;
            .setFolderName("galdero")
            // 图片缩放级别配置;
            .setScaleLevel(1, 3, 8)
            // 缩放动画时长，单位ms;
            .setZoomTransitionDuration(500)
            // 是否启用拖拽关闭;
            .setEnableDragClose(true) //是否显示错误提示;
            .setShowErrorToast(false)
            // 设置自定义的页码指示器;
            .setIndicatorShapeResId(R.drawable.shape_indicator_bg)

            // 最后调用启动方法
            .start()
    }

    /**
     * Single-image variant with the index fixed at 0 and the page indicator hidden.
     */
    fun largerView(context: Context, image: String) {
        val info = ImageInfo().apply {
            originUrl = image
            thumbnailUrl = image
        }
        val list = mutableListOf<ImageInfo>()
        list.add(info)
        ImagePreview
            .getInstance() // 上下文；
            .setContext(context) // 从第几张图片开始，索引从0开始;
            .setIndex(0)
            // 图片地址集合；
            .setImageInfoList(list) // 是否显示下载按钮;
            .setShowDownButton(true)
            // 配置加载策略;
            .setLoadStrategy(ImagePreview.LoadStrategy.Default)
            // 文件夹名称;
            .setFolderName("shanzuo")
            // 图片缩放级别配置;
            .setScaleLevel(1, 3, 8)
            // 缩放动画时长，单位ms;
            .setZoomTransitionDuration(500)
            // 是否启用拖拽关闭;
            .setEnableDragClose(true) //是否显示页码指示器;
            .setShowIndicator(false)
            // 设置自定义的页码指示器;
            .setIndicatorShapeResId(R.drawable.shape_indicator_bg)

            // 最后调用启动方法
            .start()
    }
}
