/*
 * Sends a serviceDelNum request for one operator to the chat API; callers set opID, then call
 * postData, which runs the base loadData and through it exec.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.utils.Setting;
import com.torvero.yst.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

public class Chat_ServiceDelNumDao extends Yst_BaseDao {
	private Context mContext;
	public String opID;

	public Chat_ServiceDelNumDao(Context context) {
		super(context, null, null);
		mContext = context;
	}

	public void postData(IDaoCallback mCallback) {
		loadData(mCallback);
	}

	@Override
	public void exec() throws Exception {
		// opID must be set before this runs; every "op" in it is removed, e.g. "op12" becomes
		// "12".
		String opid = opID.replace("op", "");
		String url = Setting.url("http://api.chatservice.example/mobileapi.php");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "serviceDelNum");
		maps.put("clientType", "tadmin");
		maps.put("getList", "get");
		// Uses "10003" when no robot company id has been saved.
		maps.put("comId", XmlUtils.getFromXml(mContext, "robot_comId", "10003"));
		maps.put("opID", opid);
		postData(maps, url);
	}
}
