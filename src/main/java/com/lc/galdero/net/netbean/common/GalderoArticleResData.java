/*
 * Holds a title, a label id, an integer type and a list of GalderoArticle entries, plus a string
 * field quillCss that carries a fixed HTML link element for a stylesheet.
 */
package com.lc.galdero.net.netbean.common;

import java.util.List;

public class GalderoArticleResData {
	private String title;
	private String labelId;
	private Integer type;
	private List<GalderoArticle> galderoArticles;
	/**
	 * Preset when the object is built, so unlike the other fields it is non-null until setQuillCss
	 * replaces it; the value is markup ready to be placed into a page, not a plain path.
	 */
	private String quillCss = "<link href=\"https://cdn.bootcss.com/quill/2.0.0-dev.3/quill.core.min.css\" rel=\"stylesheet\">";
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLabelId() {
		return labelId;
	}
	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public List<GalderoArticle> getGalderoArticles() {
		return galderoArticles;
	}
	public void setGalderoArticles(List<GalderoArticle> galderoArticles) {
		this.galderoArticles = galderoArticles;
	}

	public String getQuillCss() {
		return quillCss;
	}

	public void setQuillCss(String quillCss) {
		this.quillCss = quillCss;
	}

	@Override
	public String toString() {
		return "GalderoArticleResData{" + "title='" + title + '\'' + ", labelId='" + labelId + '\'' + ", type=" + type + ", galderoArticles=" + galderoArticles + ", quillCss='" + quillCss + '\'' + '}';
	}
}
