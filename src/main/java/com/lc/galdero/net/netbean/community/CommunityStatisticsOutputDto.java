/*
 * Three boxed Integer counters returned together: attention, dynamic and follower totals. Each
 * starts null, so a missing count can be told apart from 0 but must be null-checked before
 * arithmetic or unboxing.
 */
package com.lc.galdero.net.netbean.community;

public class CommunityStatisticsOutputDto {

	private Integer attentionSumCount; // 关注总数
	private Integer dynamicSumCount; // 动态总数
	private Integer followerSumCount; // 粉丝总数

	public Integer getAttentionSumCount() {
		return attentionSumCount;
	}

	public void setAttentionSumCount(Integer attentionSumCount) {
		this.attentionSumCount = attentionSumCount;
	}

	public Integer getDynamicSumCount() {
		return dynamicSumCount;
	}

	public void setDynamicSumCount(Integer dynamicSumCount) {
		this.dynamicSumCount = dynamicSumCount;
	}

	public Integer getFollowerSumCount() {
		return followerSumCount;
	}

	public void setFollowerSumCount(Integer followerSumCount) {
		this.followerSumCount = followerSumCount;
	}

	/**
	 * Prints all three counters, showing null for any that were never set.
	 */
	@Override
	public String toString() {
		return "CommunityStatisticsOutputDto{" +
				"attentionSumCount=" + attentionSumCount +
				", dynamicSumCount=" + dynamicSumCount +
				", followerSumCount=" + followerSumCount +
				'}';
	}
}
