/*
 * Describes one app release through a type, a download url, a version name and code, a force flag
 * and a description, each held through a getter and setter pair.
 */
package com.lc.galdero.net.netbean.common;

/**
 * Latest app version.
 */
public class AppVersionInfoResData {

    private int type;
    private String url;
    private String versionName;
    /**
     * Stored as a string, so any numeric comparison between two codes needs them parsed first.
     */
    private String versionCode;
    /**
     * An int rather than a boolean, so readers must compare it against a number; an unset value is
     * 0.
     */
    private int isForce;
    private String description;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
