/*
 * Reports the end of a chat session to the statistics action of the chat server's mobile API. The
 * caller sets m_id from the start-of-session report, along with the end mode, evaluation, guest
 * and session ids, and then calls postData. The server reply is only logged.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 上传统计：对话结束
 */
public class Chat_putStatistics_endsessionDao extends Yst_BaseDao{
	public String m_sessionid;
	public String m_guestId;
	public String m_id;
	public String m_end_mode;
	public String m_evaluate;
	
	public Chat_putStatistics_endsessionDao(Context context) {
		super(context, null, null);
	}
	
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
		// This is the id returned by the start-of-session report, and it ties this record to that
		// session's row.
		maps.put("id", m_id);
		maps.put("end_mode", m_end_mode);
		maps.put("evaluate", m_evaluate);
		maps.put("guestId", m_guestId);
		maps.put("sid", m_sessionid);
		postData(maps,contentUrl);
	}
	@Override
	protected void analyseData(String json) throws JSONException {
		// Logged at error level regardless of content; no field is updated from the reply.
		Lg.error("end:"+json);
	}

}
