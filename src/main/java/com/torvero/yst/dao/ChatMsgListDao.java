/*
 * Stores and queries one-to-one chat messages in the ChatMsgList table, with most statements
 * scoped to the current user's myUID from getUserNo(). insertRecMsg and insertSendMsg first read
 * the pair's latest row to work out a gap in seconds and a running sum, then classify the media
 * type and call insertToDb, which refuses a msgId already stored. They then update the per-user
 * summary kept by ServiceUsersDao. The status methods flip sendOK, hasRec and hasRead by msgId as
 * acknowledgements arrive. The resend queries start from the lowest matching _id, and getData
 * pages a conversation newest-first and returns it sorted by ascending _id.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.dao.beans.ChatMsgBean;
import com.torvero.yst.db.Yst_Pager;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.xmpp.ChatProtocol;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天信息表
 *
 */
public class ChatMsgListDao extends Yst_BaseDao {

	public static final String TABLE_NAME = "ChatMsgList";
	/**
	 * Column list handed to the base class; it includes isGoods, which insertToDb's own column
	 * list does not write.
	 */
	public static final String FIELDS = "myUID,msgId,sendUser,recUser,message, type, sendOK, "
			+ "hasRec, hasRead, diffTime,soundTime,imgSoundType, modifyDate, sumTime, isGoods, fromMD5User, toMD5User ";
	
	/**
	 * The ServiceUsersDao is built here so both insert paths can refresh the last-message summary
	 * right after a row is stored.
	 */
	public ChatMsgListDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
		dao_serviceusers = new ServiceUsersDao(context);
	}

	@Override
	public void exec() throws Exception {
	}
	
	private ServiceUsersDao dao_serviceusers;
	
	/**
	 * 保存服务器发送过来的信息
	 * @param sendUser
	 * @param recUser
	 * @param message
	 */
	public boolean insertRecMsg(String sendUser, String recUser, String message,String msgId, String fromMD5User, String toMD5User){
		//间隔>60秒 或累计>300秒，就变成0
		int last_sumTime = getLastSumTime(sendUser, recUser);
		// Seconds since the newest message between these two users in either direction, or 9999
		// when there is none or its date cannot be parsed.
		int diffTime = getDiffTime(sendUser, recUser);
		// 0 plain text, 1 image, 2 audio, 3 map position, 4 video; only audio also gets a play
		// duration.
		int imgSoundType = getSoundTypeValue(message);
		int soundTime = 0;
		if(imgSoundType==2){
			soundTime = getAudioPlayTime(message);
		}
		// Worked example: previous sumTime 40 and gap 25 give 65; a gap of 70 resets it to 0; a
		// previous 290 plus a gap of 20 gives 310, which also resets to 0.
		int sumTime = last_sumTime + diffTime;
		//60秒内无应答，清空！
		if(diffTime>60){
			sumTime = 0;
		}
		//5min以上，无应答，清空！
		if(sumTime>300){
			sumTime = 0;
		}
		debug("  diff time:"+diffTime +"/"+ sumTime);
		String modifyDate = DateUtils.formatDateTime(DateUtils.now(), "yyyy-MM-dd HH:mm:ss");
		// Type 2 marks a received row; sendOK is stored as 0 for image messages and 1 for every
		// other kind, and hasRead starts at 0.
		boolean res = insertToDb(sendUser, recUser, message, 2, !ChatProtocol.isImgFile(message),
				modifyDate, 0, msgId, diffTime,soundTime, imgSoundType, sumTime, fromMD5User, toMD5User);
		// The summary is only refreshed when the row was really inserted, so a repeated msgId
		// leaves it unchanged.
		if(res){
			dao_serviceusers.updateLastMsg(sendUser, message,1);
		}
		return res;
	}
	
	/** 插入发送的消息 */
	public void insertSendMsg(String sendUser, String recUser, String message,String msgId, boolean sendOK, String subject){
		//间隔>60秒 或累计>300秒，就变成0
		int last_sumTime = getLastSumTime(sendUser, recUser);
		// Same gap and running-sum rules as insertRecMsg, measured against the latest row of this
		// pair.
		int diffTime = getDiffTime(sendUser, recUser);
		int imgSoundType = getSoundTypeValue(message);
		int soundTime = 0;
		if(imgSoundType==2){
			soundTime = getAudioPlayTime(message);
		}
		int sumTime = last_sumTime + diffTime;
		//60秒内无应答，清空！
		if(diffTime>60){
			sumTime = 0;
		}
		//5min以上，无应答，清空！
		if(sumTime>300){
			sumTime = 0;
		}
		debug("  diff time:"+diffTime +"/"+ sumTime);
		// Both MD5 ids come from the subject split at its first underscore, e.g. "ab_cd_ef" gives
		// "ab" and "cd_ef".
		String myMD5User=getFromUID(subject);
		String toMD5User=getToUID(subject);
		String modifyDate =DateUtils.formatDateTime(DateUtils.now(), "yyyy-MM-dd HH:mm:ss");
		// Type 1 marks a sent row; the caller's sendOK is stored as 1 or 0.
		insertToDb(sendUser, recUser, message, 1, sendOK,modifyDate, 0,msgId, diffTime,
				soundTime, imgSoundType, sumTime,myMD5User,toMD5User);
		
		// Outgoing messages are keyed by the recipient with flag 0, where received ones use the
		// sender with flag 1; listeners are then notified with the recipient and its MD5 id.
		dao_serviceusers.updateLastMsg(recUser, message, 0);
		//发送通知
		ListenerManager.getInstance().notiChg_MsgChg(recUser, toMD5User, message, "0");
	}
	/**
	 * Returns the text before the first underscore, or "" when there is none or the subject starts
	 * with one.
	 */
	private String getFromUID(String subject){
		   int startIndex=0;
		   int endIndex=10000000;	
		   String fromUIDValue="";
		   startIndex=subject.indexOf("_");
		   if(startIndex>0){
			   endIndex=startIndex;
			   fromUIDValue=subject.substring(0, endIndex);
		   }
		   return fromUIDValue;
	   }
	/**
	 * Returns the text after the first underscore, or "" under the same conditions as getFromUID.
	 */
	private String getToUID(String subject){
		   int startIndex=0;
		   String toUidValue="";
		   startIndex=subject.indexOf("_");
		   if(startIndex>0){
			   startIndex+=1;
			   toUidValue=subject.substring(startIndex);
		   }
		   return toUidValue;
   }
	
	/** 插入到数据库 */
	public boolean insertToDb(String sendUser, String recUser, String message,
			int type, boolean sendOK, String modifyDate, int hasRead,
			String msgId, int diffTime,int soundTime, int imgSoundType, int sumTime, String fromMD5User, String toMD5User) {
		boolean res;
		// A msgId already stored for this user is logged and reported as false, with no write.
		if(!existsMsgId(msgId)){
			String fields="myUID,msgId,sendUser, recUser, message , type, sendOK, hasRec, hasRead, "
					+ "diffTime, soundTime, imgSoundType, modifyDate, sumTime, fromMD5User, toMD5User";
			// Values must stay in the same order as the fields string; hasRec always starts at 0,
			// and the "" + prefix turns a null MD5 id into the text "null".
			Object[] objs=new Object[]{
					getUserNo(),
					msgId,
					sendUser,
					recUser,
					message,
					type,
					iif(sendOK,1,0),
					0,hasRead,
					diffTime,
					soundTime,
					imgSoundType,
					modifyDate,
					sumTime,""+fromMD5User , ""+toMD5User
			};
			res = insertFieldValue(fields, objs);
		}
		else {
			res = false;
			error("_______________>>>>>>>>出现相同id的信息:"+message +"," + msgId);
		}
		return res;
	}
	
	
	
	
	/** SQL 字符串字面量中单引号转义 */
	private static String escapeSql(String s) {
		// Doubles single quotes so a value such as O'Neil becomes O''Neil inside a quoted SQL
		// literal; null is returned unchanged.
		return s == null ? null : s.replace("'", "''");
	}

	/** 判断用户是否存在 */
	public boolean existsUsername(String uid) {
		// True when any row of this user has uid as either sender or recipient.
		String sql = "Select * from "+TABLE_NAME+" Where myUID='"+getUserNo()+"'  and (sendUser='"+escapeSql(uid)+"' or recUser='"+escapeSql(uid)+"') ";
		return !isEmpty(getValue(sql));
	}
	
	/** 判断Msgid是否存在 */
	public boolean existsMsgId(String msgId) {
		String sql = "Select * from "+TABLE_NAME+" Where myUID='"+getUserNo()+"'  and msgId='"+escapeSql(msgId)+"' limit 1";
		return !isEmpty(getValue(sql));
	}

	/** 更新为发送失败 */
	public boolean updateErrorMsg(String msgId) {
		// Returns true unless execSQL throws, in which case the error is logged.
		String sql = "Update "+TABLE_NAME+" set sendOK=0  Where myUID='"+getUserNo()+"' and msgId=? ";
		try {
			this.execSQL(sql, new String[]{msgId});
			return true;
		} catch (Exception e) {
			error(e);
			return false;
		}
	}
	

	/** 发送成功，更新状态 */
	public void updateSucessMsgToDb(String msgId) {
		// Matches on msgId alone, without the myUID filter, and marks the row both received and
		// sent.
		String sql = "Update "+TABLE_NAME+" set hasRec=1,sendOK=1 Where msgId=? ";
		try {
			this.execSQL(sql, new String[]{msgId});
		} catch (Exception e) {
			error(e);
		}
	}
	
	
	/** 听到服务器插入数据库成功信息，ACK */
	public void updateSucessMsgToDb(String msgId, String message) {
		// Same as the one-argument form, but also replaces the stored text with the message given
		// here.
		String sql = "Update "+TABLE_NAME+" set hasRec=1,sendOK=1,message=? Where msgId=? ";
		try {
			this.execSQL(sql, new String[]{message, msgId});
		} catch (Exception e) {
			error(e);
		}
	}
	
	/** 更新已接收 */
	public boolean updateHasRec(String msgId) {
		String sql = "Update "+TABLE_NAME+" set hasRec=1 Where msgId=? ";
		try {
			this.execSQL(sql, new String[]{msgId});
			return true;
		} catch (Exception e) {
			error(e);
		}
		return false;
	}
	
	public void updateSendStatus(String msgId) {
		String sql = "Update "+TABLE_NAME+" set sendOK=1 Where msgId=? ";
		try {
			this.execSQL(sql, new String[]{msgId});
		} catch (Exception e) {
			error(e);
		}
	}
	
	/** 更新已阅读状态 */
	public void updateReadStatus(String msgId, int hasRead) {
		// Marks a single message read; the msgId "0" instead marks every unread row of this user
		// read.
		String sql = "Update "+TABLE_NAME+" set hasRead=1 Where myUID='"+getUserNo()+"' and msgId='"+escapeSql(msgId)+"' ";
		if("0".equals(msgId)){
			//全部已读
			sql = "Update "+TABLE_NAME+" set hasRead=1 Where myUID='"+getUserNo()+"' and hasRead=0 ";
		}
		try {
			this.execSQL(sql);
		} catch (Exception e) {
			error(e);
		}
	}

	/** 未读取的消息 */
	public ArrayList<HashMap<String, String>> getNoReadMsg(String chatToUserNo) {
		// Incoming (type 2) unread rows that this peer sent to the current user, returning only
		// _id and msgId.
		String sql = "Select _id,msgId from "+TABLE_NAME+" Where myUID='"+getUserNo()+"'  " +
				" and type=2 and hasRead=0 and sendUser='"+escapeSql(chatToUserNo)+"' and recUser='"+getUserNo()+"' ";
		return this.findList(sql);
	}

	/** 如果有内容 检查重发数据 */
	public String chkNeedResendMsg(String chatToUserNo) {
		// Finds the lowest _id among my unread outgoing messages to this peer and keeps it only if
		// a later row shows activity after it. Example: an unread outgoing row at _id 10 followed
		// by a reply from the peer at _id 12 returns "10". With no later reply and no later read
		// outgoing row, it returns null.
		String sql = "Select min(_id) from "+TABLE_NAME+" Where myUID='"+getUserNo()+"' " +
				"and type=1  " +
				" and hasRead=0 and sendUser='"+getUserNo()+"'  and recUser='"+escapeSql(chatToUserNo)+"' limit 20";
		String minId = getValue(sql);
		debug(minId);
		if(isEmpty(minId)){
			minId = null;
		}
		else{
			// First check: any message from the peer stored after minId.
			sql = "Select * from "+TABLE_NAME+" Where myUID='"+getUserNo()+"' and _id>"+minId+"  and sendUser='"+escapeSql(chatToUserNo)+"' and recUser='"+getUserNo()+"' ";
			String res = getValue(sql);
			if(!isNotEmpty(res)){
				//没有更新的数据，另一种情况
				sql = "Select * from "+TABLE_NAME+" Where myUID='"+getUserNo()+"' and _id>"+minId+" and sendUser='"+getUserNo()+"' and recUser='"+escapeSql(chatToUserNo)+"' and hasRead=1 ";
				res = getValue(sql);
				if(!isNotEmpty(res)){
					minId = null;
				}
			}
		}
		return minId;
	}
	
	/** 获取重新发送的信息列表 最多20条 */
	public ArrayList<HashMap<String, String>> getNeedResendMsg(String chatToUserNo, String minId){
		// minId is spliced in unquoted, so it is expected to be the numeric _id from
		// chkNeedResendMsg; returns at most 20 unread outgoing rows from there on.
		String sql = "Select * from "+TABLE_NAME+" Where myUID='"+getUserNo()+"' and _id>="+minId+"  " +
				" and type=1 and hasRead=0 and sendUser='"+getUserNo()+"'  and recUser='"+escapeSql(chatToUserNo)+"' limit 20";
		return this.findList(sql);
	}

	/** 清空当前用户的所有消息 */
	public void clearAllMsg() {
		String sql = "Delete from "+TABLE_NAME+"  Where myUID='"+getUserNo()+"' ";
		try {
			this.execSQL(sql);
		} catch (Exception e) {
			error(e);
		}
	}
	

	/** 清空最新消息聊天记录 */
	public void clearLastMsg(String toChatUserNo) {
		// Deletes the whole conversation with this peer in both directions, not only the latest
		// row.
		String sql = "Delete from ChatMsgList where myUID='"+getUserNo()+"' and   " +
				"( ( sendUser=? and recUser='"
				+ getUserNo() + "' ) or    ( recUser=?"
				+ "  and sendUser='" + getUserNo() + "') ) ";
		try {
			this.execSQL(sql, new String[]{toChatUserNo, toChatUserNo});
		} catch (Exception e) {
			error(e);
		}
	}

	/** 获取对方尚未接收的发送消息，最多20条 */
	public ArrayList<HashMap<String, String>> getNeedResendMsg(String chatToUserNo) {
		// Uses hasRec rather than hasRead, with a null hasRec counted as 0; returns null when
		// nothing is pending, otherwise up to 20 rows from the lowest such _id.
		String sql = "Select min(_id) from ChatMsgList Where myUID='"+getUserNo()+"'  and sendUser='"+getUserNo()+"'  " +
				" and recUser='"+escapeSql(chatToUserNo)+"'  and ifnull(hasRec,0)=0 ";
		String minId = getValue(sql);
		debug(minId);
		if(isEmpty(minId)){
			return null;
		}
		else{
			sql = "Select * from ChatMsgList  Where myUID='"+getUserNo()+"'  and _id>="+minId+" and sendUser='"+getUserNo()+"'  " +
				" and recUser='"+escapeSql(chatToUserNo)+"'  and ifnull(hasRec,0)=0  limit 20";
			ArrayList<HashMap<String, String>> list = this.findList(sql);
			return list;
		}
	}


	/** 获取图片或音频 */
	private int getSoundTypeValue(String message) {
		// Checks run in a fixed order and the first match wins, so a message matching several
		// kinds gets the lowest code.
		int imgSoundType = 0;
		if(ChatProtocol.isImgFile(message)){
			imgSoundType = 1;
		}
		else if(ChatProtocol.isAudioFile(message)){
			imgSoundType = 2;
		}
		else if(ChatProtocol.isMapPos(message)){
			imgSoundType = 3;
		}
		else if(ChatProtocol.isVideoFile(message)){
			imgSoundType = 4;
		}
		return imgSoundType;
	}

	/** 发送和接收的时间间隔 */
	public int getDiffTime(String sendUser, String recUser) {
		// Example: the last row stamped 10:00:00 and now 10:00:45 give 45.
		int diffTime = 9999;
		String sLastDate = getLastDate(sendUser, recUser);
		if(!isEmpty(sLastDate)){
			Date _lastDate;
			try {
				_lastDate = DateUtils.parseDateTime(sLastDate);
			} catch (ParseException e) {
				error(e);
				return diffTime;
			}
			long diff = DateUtils.getDiffSecond(DateUtils.now(), _lastDate);
			diffTime = (int) diff;
		}
		return diffTime;
	}
	/**
	 *  获取两人之间最后一条消息的时间
	 */
	private String getLastDate(String sendUser, String recUser) {
		// Newest row by _id in either direction, so a reply and the message it answers share one
		// timeline.
		String sql = "Select modifyDate from "+TABLE_NAME+" Where myUID='"+getUserNo()+"' " +
				" and ( (sendUser='"+escapeSql(sendUser)+"' and recUser='"+escapeSql(recUser)+"')     " +
				"or (recUser='"+escapeSql(sendUser)+"' and sendUser='"+escapeSql(recUser)+"')" +
				"  )   order by _id desc limit 1";
		return getValue(sql);
	}
	
	/** 获取累计的回复时间，秒 */
	public int getLastSumTime(String sendUser, String recUser) {
		// Returns 0 when the pair has no earlier row, which starts the running sum fresh.
		String sql = "Select sumTime from ChatMsgList Where myUID='"+getUserNo()+"' " +
				" and ( (sendUser='"+escapeSql(sendUser)+"' and recUser='"+escapeSql(recUser)+"')     " +
				"or (recUser='"+escapeSql(sendUser)+"' and sendUser='"+escapeSql(recUser)+"')" +
				"  )   order by _id desc limit 1";
		String value = getValue(sql);
		return ((value==null || value.length()==0) ? 0 : Integer.valueOf(value));
	}

	/** 音频播放时长 */
	private int getAudioPlayTime(String msg) {
		// Returns 0 when the message carries no duration or the value is not a number.
		int playTime = 0;
		String res = ChatProtocol.getAudioTimes(msg);
		if(!isEmpty(res)){
			try {
				playTime = Integer.valueOf(res);
			} catch (Exception e) {
				Lg.error(e);
			}
		}
		return playTime;
	}

	private int iif(boolean b, int v1, int v2) {
		return b ? v1 : v2;
	}


	/**
	 * Page size for getData; it is public, so callers can change it before paging.
	 */
	public int mPageSize = 20; //默认取20条
	/**
	 * Replaced on every getData call.
	 */
	Yst_Pager pager;
	/**
	 * When toMD5ID is empty the conversation is matched by user numbers, otherwise by MD5 ids
	 * against getMyMD5UID(). The pager orders by _id descending, so each page holds a newest-first
	 * slice, which is then sorted back to ascending. Example: rows 45 down to 26 come back as 26
	 * through 45.
	 */
	public java.util.List<ChatMsgBean> getData(String toChatUserNo, String toMD5ID, int pageIndex) {
		List<ChatMsgBean> res = new ArrayList<ChatMsgBean>();
		String sqlWhere;
		if(isEmpty(toMD5ID)){
			sqlWhere="myUID='"+getUserNo()+"' and   " +
					"( ( sendUser='" + escapeSql(toChatUserNo) + "' and recUser='"
					+ getUserNo() + "' ) or    ( recUser='" + escapeSql(toChatUserNo)
					+ "'  and sendUser='" + getUserNo() + "') ) ";
		}
		else{
			sqlWhere="myUID='"+getUserNo()+"' and   " +
					"( ( fromMD5User='" + escapeSql(toMD5ID) + "' and toMD5User='"+ getMyMD5UID() + "' ) or    "
					+ "( toMD5User='" + escapeSql(toMD5ID)	+ "'  and fromMD5User='" + getMyMD5UID() + "') ) ";
		}
		pager = new Yst_Pager("ChatMsgList", "_id", sqlWhere, "_id desc", mPageSize);
		String sql = pager.getSql(pageIndex);
		List<HashMap<String, String>> list = this.findList(sql);
		for (HashMap<String, String> maps : list) {
			String _id = db.getFieldValue(maps, "_id");
			String msgId = db.getFieldValue(maps, "msgId");
			String sendUser = db.getFieldValue(maps, "sendUser");
			String recUser = db.getFieldValue(maps, "recUser");
			String message = db.getFieldValue(maps, "message");
			String type = db.getFieldValue(maps, "type");
			String sendOK = db.getFieldValue(maps, "sendOK");
			String diffTime = db.getFieldValue(maps, "diffTime");
			String sumTime = db.getFieldValue(maps, "sumTime");
			String imgSoundType = db.getFieldValue(maps, "imgSoundType");
			String soundTime = db.getFieldValue(maps, "soundTime");
			String modifyDate = db.getFieldValue(maps, "modifyDate");
			String isGoods = db.getFieldValue(maps, "isGoods");
			
			String fromMD5User = db.getFieldValue(maps, "fromMD5User");
			String toMD5User = db.getFieldValue(maps, "toMD5User");
			
			// An empty sumTime column is read as 0 instead of being parsed.
			int iSumTime = 0;
			if (isNotEmpty(sumTime)) {
				iSumTime = Integer.valueOf(sumTime);
			}

			// Rows whose text is exactly the literal 欢迎语 are left out of the page.
			if(!message.equals("欢迎语")){
				res.add(new ChatMsgBean(this.strToInt(_id), msgId, sendUser, recUser, message, this.strToInt(type),
						this.strToInt(sendOK), this.strToInt(diffTime),this. strToInt(imgSoundType), this.strToInt(soundTime), modifyDate, 0,
						iSumTime, strToInt(isGoods),fromMD5User,toMD5User,"",""));
			}
		}
		Collections.sort(res,new Comparator<ChatMsgBean>() {
			public int compare(ChatMsgBean c1,ChatMsgBean c2){
				// Subtracting ids orders ascending; _id values are positive row ids.
				return c1._id-c2._id;
			}
		});
		return res;
	}

	/**
	 * Uses the same peer matching as getData but fetches only the newest row. It returns null when
	 * there is none or when that row is the 欢迎语 literal, with no fallback to an older row.
	 */
	public ChatMsgBean getLastBean(String toChatUserNo, String toMD5ID) {
		ChatMsgBean res = null;
		String sqlWhere;
		if(isEmpty(toMD5ID)){
			sqlWhere="myUID='"+getUserNo()+"' and   " +
					"( ( sendUser='" + escapeSql(toChatUserNo) + "' and recUser='"
					+ getUserNo() + "' ) or    ( recUser='" + escapeSql(toChatUserNo)
					+ "'  and sendUser='" + getUserNo() + "') ) ";
		}
		else{
			sqlWhere="myUID='"+getUserNo()+"' and   " +
					"( ( fromMD5User='" + escapeSql(toMD5ID) + "' and toMD5User='"+ getMyMD5UID() + "' ) or    "
					+ "( toMD5User='" + escapeSql(toMD5ID)	+ "'  and fromMD5User='" + getMyMD5UID() + "') ) ";
		}
		
		String sql = "Select * from ChatMsgList Where "+sqlWhere+" order by _id desc limit 1" ;
		List<HashMap<String, String>> list = this.findList(sql);

		for (HashMap<String, String> maps : list) {
			String _id = db.getFieldValue(maps, "_id");
			String msgId = db.getFieldValue(maps, "msgId");
			String sendUser = db.getFieldValue(maps, "sendUser");
			String recUser = db.getFieldValue(maps, "recUser");
			String message = db.getFieldValue(maps, "message");
			String type = db.getFieldValue(maps, "type");
			String sendOK = db.getFieldValue(maps, "sendOK");
			String diffTime = db.getFieldValue(maps, "diffTime");
			String sumTime = db.getFieldValue(maps, "sumTime");
			String imgSoundType = db.getFieldValue(maps, "imgSoundType");
			String soundTime = db.getFieldValue(maps, "soundTime");
			String modifyDate = db.getFieldValue(maps, "modifyDate");
			String isGoods = db.getFieldValue(maps, "isGoods");
			
			String fromMD5User = db.getFieldValue(maps, "fromMD5User");
			String toMD5User = db.getFieldValue(maps, "toMD5User");
			
			int iSumTime = 0;
			if (isNotEmpty(sumTime)) {
				iSumTime = Integer.valueOf(sumTime);
			}

			if(!message.equals("欢迎语")){
				res = new ChatMsgBean(strToInt(_id), msgId, sendUser, recUser, message, strToInt(type),
						strToInt(sendOK), strToInt(diffTime), strToInt(imgSoundType), strToInt(soundTime), modifyDate, 0,
						iSumTime, strToInt(isGoods),fromMD5User,toMD5User,"","");
			}
		}
		return res;
	}

}
