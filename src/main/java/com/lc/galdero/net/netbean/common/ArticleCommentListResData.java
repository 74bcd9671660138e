/*
 * Carries one comment record: ids, the source and target users as both ids and nested user
 * objects, a timestamp, text, a reply count, two Boolean flags, and a list of further records of
 * the same type, so one instance can hold a whole tree. Every field starts null, and each accessor
 * reads or writes its field directly with no checks or copying.
 */
package com.lc.galdero.net.netbean.common;

import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.util.List;

public class ArticleCommentListResData {
	private String uuId;
	private String commentId;
	private String belongId;
	private Integer type;
	private String sourceUserId;
	private String targetUserId;
	private UserInfoResData sourceUser;
	private UserInfoResData targetUser;
	private Long inTime;
	private String content;
	private Integer replySumCount;
	/**
	 * Boxed Boolean, so it may be null, and unboxing the result of getMine into a boolean then
	 * throws NullPointerException.
	 */
	private Boolean isMine;
	/**
	 * Children of the same type; each child can carry its own list, so nesting has no fixed depth,
	 * and null and an empty list are distinct states.
	 */
	private List<ArticleCommentListResData> list;
	private Boolean replyIsOpen;

	public String getUuId() {
		return uuId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getBelongId() {
		return belongId;
	}

	public void setBelongId(String belongId) {
		this.belongId = belongId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getSourceUserId() {
		return sourceUserId;
	}

	public void setSourceUserId(String sourceUserId) {
		this.sourceUserId = sourceUserId;
	}

	public String getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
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

	public Long getInTime() {
		return inTime;
	}

	public void setInTime(Long inTime) {
		this.inTime = inTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getReplySumCount() {
		return replySumCount;
	}

	public void setReplySumCount(Integer replySumCount) {
		this.replySumCount = replySumCount;
	}

	/**
	 * The accessor pair is named getMine/setMine rather than after the field isMine, so code keyed
	 * on bean-style names sees a property called mine.
	 */
	public Boolean getMine() {
		return isMine;
	}

	public void setMine(Boolean mine) {
		isMine = mine;
	}

	public List<ArticleCommentListResData> getList() {
		return list;
	}

	public void setList(List<ArticleCommentListResData> list) {
		this.list = list;
	}

	public Boolean getReplyIsOpen() {
		return replyIsOpen;
	}

	public void setReplyIsOpen(Boolean replyIsOpen) {
		this.replyIsOpen = replyIsOpen;
	}

	/**
	 * Concatenates every field; sourceUser, targetUser and list go through their own toString, so
	 * the text repeats for each nested record at every level.
	 */
	@Override
	public String toString() {
		return "ArticleCommentListResData{" + "uuId='" + uuId + '\'' + ", commentId='" + commentId + '\'' + ", belongId='" + belongId + '\'' + ", type=" + type + ", sourceUserId='" + sourceUserId + '\'' + ", targetUserId='" + targetUserId + '\'' + ", sourceUser=" + sourceUser + ", targetUser=" + targetUser + ", inTime=" + inTime + ", content='" + content + '\'' + ", replySumCount=" + replySumCount + ", isMine=" + isMine + ", list=" + list + ", replyIsOpen=" + replyIsOpen + '}';
	}
}
