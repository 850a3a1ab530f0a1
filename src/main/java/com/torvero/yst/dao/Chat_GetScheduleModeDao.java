/*
 * Fetches the company's customer-service scheduling settings and publishes them in static fields
 * that other code can read after exec returns. Unlike the other request classes here, exec does
 * not use the base posting flow. It posts directly with HttpJsonUtils and passes a non-empty
 * response to analyseData, discarding any exception. analyseData first runs the base-class
 * version, then copies the routing type, robot-first flag, robot mode, showFirst and app_endtime
 * from the JSON.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.util.Log;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.HttpJsonUtils;
import com.torvero.yst.utils.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取客服调度模式
 * 
 * 
 */
public class Chat_GetScheduleModeDao extends Yst_BaseDao {
	public static final String TABLE_NAME = "ServiceUsers";
	/**
	 * Table name and column list passed to the base constructor; this class alone supplies them,
	 * the others pass null.
	 */
	public static final String FIELDS = "myUID,opID,openfireId, name,userPhoto,tell,position,lastMsg,lastMsgDate,msgCnt"
			+ ",online, modifyDate,helloText,o_r_first,o_r_mode";

	// 客服方式
	// 拦截方式
	public static String ROBOT = "robot"; // 机器人拦截
	public static String CUSTOMER = "customer"; // 人工拦截
	public static String ONLYROBOT = "onlyRobot"; // 仅机器人
	public static String ONLYCUSTOMER = "onlyCustomer"; // 仅客服

	public static int m_queue_count = 0; // 排队人数

	public static String m_is_login; // 是否需要登录,1时需要登录

	public static String m_o_c_type;
	public static String m_o_r_first;
	public static String m_o_r_mode;
	public static String showFirst;
	public static int app_endtime = 0;

	public String ret_err_msg = "";

	public Chat_GetScheduleModeDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	@Override
	public void exec() throws Exception {
		String url = Setting.url("http://api.chatservice.example/mobileapi.php");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "getMCloudService");
		maps.put("comId", Const.comId);

		String res = "";
		res = HttpJsonUtils.post(url, maps);

		ret_err_msg = "";
		// Parse failures are swallowed, so the static fields keep whatever values they had before.
		try {
			if (isNotEmpty(res)) {
				analyseData(res);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void analyseData(String data) throws Exception {
		super.analyseData(data);
		Log.e("ichat", "Chat_GetScheduleModeDao返回结果: " + data);

		try {
			if (isNotEmpty(data)) {
				JSONObject object = new JSONObject(data);
				m_o_c_type = object.optString("o_c_type");
				m_o_r_first = object.optString("o_r_first");
				m_o_r_mode = object.optString("o_r_mode");
				showFirst = object.optString("showFirst");
				app_endtime = object.optInt("app_endtime");
				// optInt yields 0 when the field is missing or is not a number, so a missing or
				// zero end time becomes 9999.
				if (app_endtime == 0) {
					app_endtime = 9999;
				}
			}
		} catch (Exception e) {
			return;
		}
	}
}
