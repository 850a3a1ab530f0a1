/*
 * Reports the start of a chat session to the statistics action of the chat server's mobile API.
 * The caller sets the operator, session and guest fields and calls postData. exec posts them
 * together with the fixed company identifiers and a start time in seconds. analyseData keeps the
 * id the server returns in m_id, which the first-message and end-session reports send back later.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传统计：用户开始对话，返回的id供后续统计使用
 */
public class Chat_putStatisticsDao extends Yst_BaseDao{
	public String m_sessionid;
	public String m_opID;
	public String m_op_name;
	public String m_id;
	public String m_guestId;
	
	public Chat_putStatisticsDao(Context context) {
		super(context, null, null);
	}
	
	/**
	 *  上传统计  开始对话
	 */
	public void postData(IDaoCallback callback){
		loadData(callback);
	}
	@Override
	public void exec() throws Exception {
		String action = "putStatistics";
		String contentUrl = Setting.url("http://api.chatserver.example/mobileapi.php");
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", action);
		maps.put("viIden", Const.viIden);
		maps.put("comId", Const.comId);
		maps.put("v_id", getUserNo());
		// Removes every "op" substring, so "op42" is sent as "42". m_opID must be set before exec,
		// because replace on null throws, and the field keeps the stripped value afterwards.
		m_opID = m_opID.replace("op", "");
		maps.put("opID", m_opID);
		maps.put("op_name", m_op_name);
		// Whole seconds, from milliseconds divided by 1000: 1700000000123 ms becomes "1700000000".
		maps.put("startTime", System.currentTimeMillis()/1000+"");
		maps.put("source", "appa");
		maps.put("guestId", m_guestId);
		maps.put("sid", m_sessionid);
		
		postData(maps,contentUrl);
	}
	@Override
	protected void analyseData(String json) throws JSONException {
		JSONObject jo = new JSONObject(json);
		// Stored as text; a reply without an "id" key makes opt return null, so m_id becomes the
		// string "null".
		m_id = ""+jo.opt("id");
	}

}
