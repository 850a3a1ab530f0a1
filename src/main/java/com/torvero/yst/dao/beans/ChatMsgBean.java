package com.torvero.yst.dao.beans;

/** One row of the chat list: a sent (type 1) or received (type 2) message, or a marker row (negative _id). */
public class ChatMsgBean {
	public int _id;
	public String msgId;
	public String sendUser;
	public String recUser;
	public String message;
	public int type;
	public int sendOK;
	public int diffTime;
	/** 0 text, 1 image, 2 audio, 3 position, 4 video */
	public int imgSoundType;
	public int soundTime;
	public String modifyDate;
	/** 1 while the file is uploading */
	public int isDoing;
	public int doPercent;
	public int sumTime;
	/** 0 message, 1 goods, 2 order */
	public int isGoods;
	public String fromMD5User;
	public String toMD5User;
	public String relationQuestion;
	public String userImg;

	/**
	 * All ints start at 0 and all strings at null.
	 */
	public ChatMsgBean() {
	}

	/**
	 * doPercent is not among the parameters and starts at 0.
	 */
	public ChatMsgBean(int _id, String msgId, String sendUser, String recUser, String message, int type, int sendOK,
			int diffTime, int imgSoundType, int soundTime, String modifyDate, int isDoing, int sumTime, int isGoods,
			String fromMD5User, String toMD5User, String relationQuestion, String userImg) {
		this._id = _id;
		this.msgId = msgId;
		this.sendUser = sendUser;
		this.recUser = recUser;
		this.message = message;
		this.type = type;
		this.sendOK = sendOK;
		this.diffTime = diffTime;
		this.imgSoundType = imgSoundType;
		this.soundTime = soundTime;
		this.modifyDate = modifyDate;
		this.isDoing = isDoing;
		this.sumTime = sumTime;
		this.isGoods = isGoods;
		this.fromMD5User = fromMD5User;
		this.toMD5User = toMD5User;
		this.relationQuestion = relationQuestion;
		this.userImg = userImg;
	}
}
