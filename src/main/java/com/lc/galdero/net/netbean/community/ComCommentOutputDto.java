/*
 * Describes one comment through its text, time, status and author, the user it targets, two flags
 * and a list of further comments of the same type, so a comment and its replies form a tree. The
 * flags are boxed and start null, and the list may be null or empty, so code walking the tree must
 * check both before it descends.
 */
package com.lc.galdero.net.netbean.community;

import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.util.List;

/**
 * Comment of a dynamic, with its replies.
 */
public class ComCommentOutputDto {

    private String commentId;
    private String content;
    /**
     * Primitive long, so an unset time reads as 0.
     */
    private long publishTime;
    private int status;
    /**
     * sourceUserId and sourceUser can be set independently, and nothing here keeps the id matching
     * the user object.
     */
    private String sourceUserId;
    private UserInfoResData sourceUser;
    private UserInfoResData targetUser;
    /**
     * Boxed Boolean, so null means the flag was never set; check it before unboxing.
     */
    private Boolean ofSelf;
    /**
     * Same as ofSelf: it starts null, so treat null explicitly before using it in a condition.
     */
    private Boolean replyIsOpen;
    /**
     * This field refers back to the same type, so each entry can hold its own commentList; a full
     * walk must recurse and stop on null lists.
     */
    private List<ComCommentOutputDto> commentList;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public UserInfoResData getSourceUser() {
        return sourceUser;
    }

    public void setSourceUser(UserInfoResData sourceUser) {
        this.sourceUser = sourceUser;
    }

    public UserInfoResData getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(UserInfoResData targetUser) {
        this.targetUser = targetUser;
    }

    public Boolean getOfSelf() {
        return ofSelf;
    }

    public void setOfSelf(Boolean ofSelf) {
        this.ofSelf = ofSelf;
    }

    public Boolean getReplyIsOpen() {
        return replyIsOpen;
    }

    public void setReplyIsOpen(Boolean replyIsOpen) {
        this.replyIsOpen = replyIsOpen;
    }

    public List<ComCommentOutputDto> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<ComCommentOutputDto> commentList) {
        this.commentList = commentList;
    }
}
