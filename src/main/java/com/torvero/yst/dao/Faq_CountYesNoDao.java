/*
 * Posts a yes/no/click count for one FAQ question to the chat server's faqCount action and keeps
 * the returned data in ret_res. Unlike the other calls here, exec does the HTTP post itself
 * through HttpJsonUtils and parses the result inline through analyseJson. It skips the request
 * entirely when XmppLogin has no login id.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.HttpJsonUtils;
import com.torvero.yst.utils.Setting;
import com.torvero.yst.xmpp.XmppLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq_CountYesNoDao extends Yst_BaseDao{
	public String ret_res;
	public String qid;
	public String tableType;
	public static String CONST_CLICK = "click";
	public static String CONST_YES   = "yes";
	public static String CONST_NO    = "no";
	
	
	public Faq_CountYesNoDao(Context context) {
		super(context, null, null);
	}
	
	@Override
	public void exec() throws Exception {
		String userName = XmppLogin.getInstance(context).getLoginId();
		// Without a login id, exec returns before any request is made, and neither ret_res nor
		// error is set.
		if (isEmpty(userName)) {
			return;
		}
		
		
		String action = "faqCount";
		String url = Setting.url("http://api.chatserver.example/mobileapi.php");
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", action);
		maps.put("viIden", Const.viIden);
		maps.put("comId", Const.comId);
		maps.put("guestId", getUserNo());
		maps.put("actionTime", "" + System.currentTimeMillis()/1000);
		maps.put("tableType", tableType);
		maps.put("c", "1");
		maps.put("qid", qid);
		
		
		// This is a direct post inside exec, not the inherited postData. An empty reply is
		// reported through error with an empty message.
		String res = HttpJsonUtils.post(url, maps);
		debug("返回结果: " + res);

		if (isNotEmpty(res)) {
			analyseJson(res);
		}else{
			error("");
		}
	}
	
	private void analyseJson(String res) throws JSONException {
		JSONObject jo = new JSONObject(res);
		String data = jo.isNull("data") ? "" : "" + jo.opt("data");
		// The call counts as a success only when data has more than three characters. A missing or
		// JSON-null data value becomes "", and a short value such as "ok" also falls to the error
		// branch, which reports the status.
		if (data != null && data.length() > 3) {
			ret_res = data;
		}else{
			String status = "" + jo.opt("status");
			error("执行失败,result=" + status);
		}
	}
	
}
