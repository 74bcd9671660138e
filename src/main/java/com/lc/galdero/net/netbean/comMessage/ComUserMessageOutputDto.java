/*
 * Describes one message through a numeric type, a title, content and a creation time, plus the
 * user who caused it, the related dynamic and two comments, all drawn from the community and user
 * beans. Which of the nested objects get filled is decided by whoever builds the object; this
 * class only holds and returns them, so any of them may be null.
 */
package com.lc.galdero.net.netbean.comMessage;

import com.lc.galdero.net.netbean.community.ComCommentOutputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;

/**
 * One message of the message centre (comment, praise, fans, system).
 */
public class ComUserMessageOutputDto {

    private int type;
    private String title;
    private String content;
    /**
     * Primitive long, so an unset time reads as 0.
     */
    private long createTime;
    /**
     * Reuses the user bean from the user package.
     */
    private UserInfoResData sourceUser;
    /**
     * Holds the related dynamic as the community output bean.
     */
    private ComRecsOutputDto msg;
    /**
     * curComment and lastComment share one comment type, and that type can itself hold nested
     * replies through its own comment list.
     */
    private ComCommentOutputDto curComment;
    private ComCommentOutputDto lastComment;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public UserInfoResData getSourceUser() {
        return sourceUser;
    }

    public void setSourceUser(UserInfoResData sourceUser) {
        this.sourceUser = sourceUser;
    }

    public ComRecsOutputDto getMsg() {
        return msg;
    }

    public void setMsg(ComRecsOutputDto msg) {
        this.msg = msg;
    }

    public ComCommentOutputDto getCurComment() {
        return curComment;
    }

    public void setCurComment(ComCommentOutputDto curComment) {
        this.curComment = curComment;
    }

    public ComCommentOutputDto getLastComment() {
        return lastComment;
    }

    public void setLastComment(ComCommentOutputDto lastComment) {
        this.lastComment = lastComment;
    }
}
