/*
 * Keeps replies to work orders in the local workReply table and posts new replies to the works
 * service's add_reply endpoint. Faq_work_listDao fills the table through insertData while it
 * parses the list. Each row starts unread, and the setRead overloads mark one reply, or all
 * replies of a work order, as read. getNoReadCnt, getCnt and getData query the table, matching on
 * pid.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.beans.WorkReplyBean;
import com.torvero.yst.utils.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq_work_replyDao extends Yst_BaseDao{

	public static final String TABLE_NAME    = "workReply";
	public static final String FIELDS        = "pid,id,content,ctime,hasRead";
	
	private static Faq_work_replyDao instance;
	
	private String content;
	private String aid;
	
	public Faq_work_replyDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	/**
	 * Lazily builds one shared instance under a class lock. Faq_work_listDao uses this same
	 * instance.
	 */
	public static Faq_work_replyDao getInstance(Context context){
		if (instance == null) {
			synchronized (Faq_work_replyDao.class) {
				if (instance == null)
					instance = new Faq_work_replyDao(context);
			}
		}
		return instance;
	}
	
	/**
	 * postData 向服务器请求数据，使用异步线程，在loadSuccessful与loadFaied的两个接口中返回
	 * 请求状态
	 */
	public void postData(String content, String aid, IDaoCallback callback) {
		// exec reads content and aid from these fields, so they must be set before loadData.
		this.content = content;
		this.aid = aid;
		
		loadData(callback);
	}

	@Override
	public void exec() throws Exception {
		
		String url = Setting.url("http://t.chatserver.example/yst2/index.php/Works/add_reply");

		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("promoterID", getUserNo());
		maps.put("comID", Const.comId);
		maps.put("viIden", Const.viIden);
		maps.put("guestId", getUserNo());
		// This timestamp is in milliseconds.
		maps.put("actionTime", "" + System.currentTimeMillis());
		maps.put("content", content);
		maps.put("aid", aid);
		maps.put("fromWhere", "app");
		
		postData(maps, url);
	}
	
	@Override
	protected void analyseData(String json) throws JSONException {
		if (isEmpty(json)) {
			return;
		}
		JSONObject jo = new JSONObject(json);
		String desc = "" + jo.opt("desc");
		debug("desc=" + desc);
	}
	
	public void insertData(String pid, String id, String content, String ctime){
		// The trailing 0 stores hasRead as unread, so every newly inserted reply counts in
		// getNoReadCnt.
		insertFieldValue(Faq_work_replyDao.FIELDS, new Object[]{pid, id, content, ctime, 0});
	}
	
	public void setRead(String pid, String id){
		try {
			// Each single quote is doubled before being placed in the SQL literal. A null pid or
			// id becomes the text "null" through String.valueOf. SQL errors go to error and are
			// not thrown.
			String sql = "update workReply set hasRead=1 Where pid='" + String.valueOf(pid).replace("'", "''")
					+ "' and id='" + String.valueOf(id).replace("'", "''") + "'";
			execSQL(sql);
		} catch (Exception e) {
			error(e);
		}
	}
	
	/**
	 * Marks every reply under the work order pid as read.
	 */
	public void setRead(String pid){
		try {
			String sql = "update workReply set hasRead=1 Where pid='" + String.valueOf(pid).replace("'", "''") + "'";
			execSQL(sql);
		} catch (Exception e) {
			error(e);
		}
	}
	
	/**
	 * 获取没有读取的回复数
	 */
	public int getNoReadCnt(){
		// Counts rows whose hasRead is anything other than 1, which includes the 0 written by
		// insertData.
		return findListSqlWhere("hasRead<>1").size();
	}
	
	public int getCnt(){
		return findList().size();
	}
	
	public List<WorkReplyBean> getData(String pid) {
		List<WorkReplyBean> res = new ArrayList<WorkReplyBean>();
		// The same quote doubling is applied as in setRead. The returned beans carry the requested
		// pid, not the stored one.
		List<HashMap<String, String>> list = findListSqlWhere("pid='" + String.valueOf(pid).replace("'", "''") + "'");
		for(HashMap<String, String> maps : list){
			String id      = db.getFieldValue(maps, "id");
			String content = db.getFieldValue(maps, "content");
			String ctime   = db.getFieldValue(maps, "ctime");
			String hasRead = db.getFieldValue(maps, "hasRead");
			
			WorkReplyBean bean = new WorkReplyBean(pid, id, content, ctime, hasRead);
			res.add(bean);
		}
		return res;
	}
}
