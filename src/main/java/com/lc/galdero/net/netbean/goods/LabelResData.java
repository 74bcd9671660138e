/*
 * A label or category entry with uuId, name and desc, plus an image described by
 * UploadImageResData.
 */
package com.lc.galdero.net.netbean.goods;

import com.lc.galdero.net.netbean.file.UploadImageResData;

/**
 * Label (class) of goods, articles or recipes.
 */
public class LabelResData {

    private String uuId;
    private String name;
    private String desc;
    /**
     * Holds the image object by reference: setLabelImage stores the given instance, so later
     * changes to that instance are seen here, and it is null when no image was set.
     */
    private UploadImageResData labelImage;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public UploadImageResData getLabelImage() {
        return labelImage;
    }

    public void setLabelImage(UploadImageResData labelImage) {
        this.labelImage = labelImage;
    }
}
