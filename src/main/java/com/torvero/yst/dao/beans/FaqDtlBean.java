package com.torvero.yst.dao.beans;

/** A FAQ question with its answer. */
public class FaqDtlBean {
	public String id;
	public String title;
	public String content;

	/**
	 * The row's tid is not carried, only id, title and content.
	 */
	public FaqDtlBean(String id, String title, String content) {
		this.id = id;
		this.title = title;
		this.content = content;
	}
}
