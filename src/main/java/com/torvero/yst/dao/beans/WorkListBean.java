package com.torvero.yst.dao.beans;

/** A work order (left message) of the workList table. */
public class WorkListBean {
	public String id;
	public String title;
	public String content;
	public String ctime;
	public String vnew;

	/**
	 * All values are strings, and ctime is not parsed.
	 */
	public WorkListBean(String id, String title, String content, String ctime, String vnew) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.ctime = ctime;
		this.vnew = vnew;
	}
}
