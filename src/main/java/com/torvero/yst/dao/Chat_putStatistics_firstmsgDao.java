/*
 * Reports the time of the first response in a chat session to the statistics action of the chat
 * server's mobile API. The caller copies m_id from the start-of-session report, sets the guest and
 * session ids, and calls postData. The reply is not parsed.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 上传统计：第一次响应时间
 * @id 开始对话接口获取到的id
 */
public class Chat_putStatistics_firstmsgDao extends Yst_BaseDao{
	public String m_sessionid;
	public String m_guestId;
	public String m_id;
	
	public Chat_putStatistics_firstmsgDao(Context context) {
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
		maps.put("id", m_id);
		// The response time is the moment exec runs, in whole seconds, not the moment postData was
		// called.
		maps.put("response_time", System.currentTimeMillis()/1000+"");
		maps.put("guestId", m_guestId);
		maps.put("sid", m_sessionid);
		postData(maps,contentUrl);
	}
	@Override
	protected void analyseData(String json) throws JSONException {}

}
