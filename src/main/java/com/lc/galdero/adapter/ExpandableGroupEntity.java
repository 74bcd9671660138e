/*
 * Extends GroupEntity with an expanded flag fixed at construction, and passes the header, footer
 * and children up unchanged.
 */
package com.lc.galdero.adapter;

import java.util.ArrayList;

/**
 * 可展开收起的一组：在GroupEntity之外记下是否展开
 */
public class ExpandableGroupEntity extends GroupEntity {
	private boolean isExpand;

	public ExpandableGroupEntity(String header, String footer, boolean isExpand, ArrayList<ChildEntity> children) {
		super(header, footer, children);
		this.isExpand = isExpand;
	}
}
