package com.lc.galdero.net.netbean.community;

/**
 * description: 社区 用户关系输入
 */
public class ComUserRelationInputDto {
}
