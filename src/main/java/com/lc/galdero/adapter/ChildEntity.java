/*
 * Holds one child row's text and avatar URL, both set by the constructor. strName is not set there
 * and stays null until setStrName is called.
 */
package com.lc.galdero.adapter;

public class ChildEntity {
	private String child;
	public ChildEntity(String child,String headUrl) {
		this.child=child;
		this.headUrl=headUrl;
	}
	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}
	private String strName;
	private String headUrl;

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}
	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}


}
