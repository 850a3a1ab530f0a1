/*
 * Requests the details of one customer-service operator from the chat API and keeps that
 * operator's Openfire id, name and photo in public fields. Callers get the shared instance through
 * getIntance, then call postData with the operator account. postData stores the account and hands
 * control to the base loadData, which runs exec to post the request and passes the response text
 * to analyseData. analyseData reads the "chat" array and feeds each entry to analyseJObj, which
 * overwrites the result fields.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取客服信息
 * 
 * 
 */
public class Chat_GetOPInfoDao extends Yst_BaseDao {
	/**
	 * The single shared instance; it is created with the context of the first getIntance call and
	 * reused after that.
	 */
	public static Chat_GetOPInfoDao mGetOPInfoDao;
	private String toMD5User;// 客服账号op12

	public String mRet_OpenfireId;
	public String mRet_UserName;
	public String mRet_UserPhoto;

	public Chat_GetOPInfoDao(Context context) {
		super(context, null, null);
	}

	public static Chat_GetOPInfoDao getIntance(Context context) {
		if (mGetOPInfoDao == null) {
			mGetOPInfoDao = new Chat_GetOPInfoDao(context);
		}
		return mGetOPInfoDao;
	}

	public void postData(String toMD5User, IDaoCallback mCallback) {
		// Must be set before loadData, because exec reads it when it builds the request.
		this.toMD5User = toMD5User;
		loadData(mCallback);
	}

	@Override
	public void exec() throws Exception {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "getOpinfo");
		maps.put("viIden", Const.viIden);
		maps.put("comId", Const.comId);
		maps.put("guestId", getUserNo());
		// Request time in whole seconds since the epoch, e.g. 1700000000123 ms becomes
		// "1700000000".
		maps.put("actionTime",
				System.currentTimeMillis() / 1000 + "");
		// An empty target account is reported through error before it is added to the request.
		if (isEmpty(toMD5User)) {
			this.error("to/toMD5User is null!");
		}
		maps.put("to", toMD5User);
		postData(maps);
	}

	@Override
	protected void analyseData(String data) throws JSONException {
		// chat/status/type
		JSONObject json = new JSONObject(data);
		String chat = json.optString("chat");
		String type = json.optString("type");// 2.其他 3.已登录(是别人的)
											// 4.客服不在线，接入机器人 -1.没有该客服
		String status = json.optString("status");

		debug("status:" + status);

		// "chat" arrives as a string holding a JSON array; a missing field gives an empty string
		// and leaves the result fields untouched.
		if (chat != null && chat.length() > 0) {
			JSONArray list = new JSONArray(chat);
			for (int i = 0; i < list.length(); i++) {
				JSONObject jobj = (JSONObject) list.get(i);

				if (jobj != null) {
					analyseJObj(jobj);
				}
			}
		}
	}

	private void analyseJObj(JSONObject json) {
		String id = "" + json.optString("id");
		String openfireId = "" + json.optString("openfireId");
		String userPhoto = "" + json.optString("userPhoto");
		String name = "" + json.optString("name");
		String tell = "" + json.optString("tell");
		String email = "" + json.optString("email");
		String qq = "" + json.optString("qq");
		String otherText = "" + json.optString("otherText");
		String status = "" + json.optString("status");// 0 不在线 1在线

		debug(id + "," + openfireId + ",user info:" + name + "," + userPhoto
				+ "," + tell + "," + email + "," + otherText);
		// Each entry overwrites these, so when there are several entries the last one's values are
		// kept.
		this.mRet_OpenfireId = openfireId;
		this.mRet_UserName = name;
		this.mRet_UserPhoto = userPhoto;
	}

}
