package com.torvero.yst.dao.beans;

/** A customer-service agent of the ServiceUsers table. */
public class ServiceUserBean {
	public String opID;
	public String openfireId;
	public String name;
	public String userPhoto;
	public String tell;
	public String position;
	public String lastMsg;
	public String lastMsgDate;
	public String msgCnt;
	/** "1" online, "0" offline */
	public String online;
	public String helloText;
	public String o_r_first;
	public String o_r_mode;

	/**
	 * All fields start as null.
	 */
	public ServiceUserBean() {
	}

	/**
	 * Every value is kept as a string, msgCnt and online included. Compare online with "1".
	 */
	public ServiceUserBean(String opID, String openfireId, String name, String userPhoto, String tell, String position,
			String lastMsg, String lastMsgDate, String msgCnt, String online, String helloText, String o_r_first,
			String o_r_mode) {
		this.opID = opID;
		this.openfireId = openfireId;
		this.name = name;
		this.userPhoto = userPhoto;
		this.tell = tell;
		this.position = position;
		this.lastMsg = lastMsg;
		this.lastMsgDate = lastMsgDate;
		this.msgCnt = msgCnt;
		this.online = online;
		this.helloText = helloText;
		this.o_r_first = o_r_first;
		this.o_r_mode = o_r_mode;
	}

	@Override
	public String toString() {
		// Only openfireId, name and online appear in the text.
		return "ServiceUserBean[" + openfireId + "," + name + ",online=" + online + "]";
	}
}
