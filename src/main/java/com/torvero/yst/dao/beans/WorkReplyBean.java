package com.torvero.yst.dao.beans;

/** A reply to the work order pid. */
public class WorkReplyBean {
	public String pid;
	public String id;
	public String content;
	public String ctime;
	public String hasRead;

	/**
	 * hasRead is kept as a string.
	 */
	public WorkReplyBean(String pid, String id, String content, String ctime, String hasRead) {
		this.pid = pid;
		this.id = id;
		this.content = content;
		this.ctime = ctime;
		this.hasRead = hasRead;
	}
}
