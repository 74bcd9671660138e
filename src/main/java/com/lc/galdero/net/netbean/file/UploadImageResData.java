/*
 * Describes one uploaded image or video: its uuId, full URL, smaller URL, video cover, and width
 * and height. It is Serializable, and every field is a String or Integer, so the whole object
 * serializes with the default mechanism.
 */
package com.lc.galdero.net.netbean.file;

import java.io.Serializable;

/**
 * Uploaded image or video.
 */
public class UploadImageResData implements Serializable {

    /**
     * Fixed at 1L, so adding or removing fields keeps older serialized forms loadable; fields
     * missing from the stream then come back null.
     */
    private static final long serialVersionUID = 1L;

    private String uuId;
    private String url;
    private String smallUrl;
    private String videoCover;
    private Integer width;
    private Integer height;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
