/*
 * Describes one points task: a type code, a name, a description, an image url, a link url and a
 * finished flag.
 */
package com.lc.galdero.net.netbean.user;

/**
 * Points task.
 */
public class TaskListResData {

    /**
     * This is a primitive int, 0 when unset; the codes are not defined here.
     */
    private int type;
    private String taskName;
    private String description;
    private String imgUrl;
    /**
     * Kept apart from imgUrl; both are stored as given, with no format check.
     */
    private String url;
    /**
     * Any other value is simply stored, and the field reads 0 when never set.
     */
    private int isFinish;//1: finished

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
