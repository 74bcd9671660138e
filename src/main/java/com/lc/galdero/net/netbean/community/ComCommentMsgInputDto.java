/*
 * Carries the content of a new comment, the id it belongs to, a status code and the ids of the
 * users to mention.
 */
package com.lc.galdero.net.netbean.community;

/**
 * Comment on a dynamic or a reply to a comment.
 */
public class ComCommentMsgInputDto {

    private String belongId;
    private String content;
    /**
     * Primitive int, so an unset status reads as 0.
     */
    private int status;
    /**
     * The array is stored and returned as the same reference, so edits to it after setAtList show
     * in this object; both null and empty arrays are kept as given.
     */
    private String[] atList;

    public String getBelongId() {
        return belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String[] getAtList() {
        return atList;
    }

    public void setAtList(String[] atList) {
        this.atList = atList;
    }
}
