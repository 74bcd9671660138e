/*
 * Gathers everything needed to publish one dynamic: a type code, text, image ids or a video id,
 * ids to mention, two boolean flags, and a location bean from the user package.
 */
package com.lc.galdero.net.netbean.community;

import com.lc.galdero.net.netbean.user.UploadLocationReqDto;

/**
 * Publish a dynamic.
 */
public class ComPubComInputDto {

    private int type;
    private String content;
    /**
     * Like atList, this array is stored and returned by reference, so later edits the caller makes
     * show here.
     */
    private String[] imageIds;
    private String videoId;
    private String[] atList;
    /**
     * showLocation and onlyMine are primitives that default to false; location stays null unless
     * set, whatever showLocation holds.
     */
    private boolean showLocation;
    private boolean onlyMine;
    private UploadLocationReqDto location;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getImageIds() {
        return imageIds;
    }

    public void setImageIds(String[] imageIds) {
        this.imageIds = imageIds;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String[] getAtList() {
        return atList;
    }

    public void setAtList(String[] atList) {
        this.atList = atList;
    }

    /**
     * Getters for the primitive booleans use the is prefix, following the bean naming form.
     */
    public boolean isShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public boolean isOnlyMine() {
        return onlyMine;
    }

    public void setOnlyMine(boolean onlyMine) {
        this.onlyMine = onlyMine;
    }

    public UploadLocationReqDto getLocation() {
        return location;
    }

    public void setLocation(UploadLocationReqDto location) {
        this.location = location;
    }
}
