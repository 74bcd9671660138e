/*
 * Holds one group of a sectioned list: header text, footer text and its children, all set in the
 * constructor and read through getters.
 */
package com.lc.galdero.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表的一组：组头、组尾和组内的子项
 */
public class GroupEntity {
	private String header;
	private String footer;
	private ArrayList<ChildEntity> children;

	public GroupEntity(String header, String footer, List<ChildEntity> children) {
		this.header = header;
		this.footer = footer;
		// Because the list is copied, later changes to the caller's list do not reach this group;
		// a null list stays null, so getChildren can return null.
		this.children = children == null ? null : new ArrayList<>(children);
	}

	public String getHeader() {
		return header;
	}

	public String getFooter() {
		return footer;
	}

	public ArrayList<ChildEntity> getChildren() {
		return children;
	}
}
