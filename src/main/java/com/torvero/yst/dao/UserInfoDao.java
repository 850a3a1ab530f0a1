/*
 * Fetches one service agent's profile from the remote API by openfireId and caches it in the local
 * UserInfo table under the current user's number. exec sends a GET request, analyseJson rejects
 * replies whose data has no name, and analyse copies the data fields into the public fields, then
 * inserts or updates the row keyed by myUID and openfireId. Callers set openfireId before exec
 * runs, usually through loadData. insertToList later copies the stored row into ServiceUsers.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.db.DBHelper;
import com.torvero.yst.db.DBManager;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.HttpJsonUtils;

import java.util.Date;

import org.json.JSONObject;

public class UserInfoDao extends Yst_BaseDao {
	public static final String TABLE_NAME = "UserInfo";
	/**
	 * Ten columns; getFieldParam counts only the commas, so the stray spaces do not change the
	 * placeholder count.
	 */
	public static final String FIELDS = "myUID,openfireId, name,userPhoto,tell,position,qq,email,otherText, modifyDate";
	public String myUID;
	/**
	 * Filled from the reply's openfireId; the table row is keyed by the openfireId field the
	 * caller set instead.
	 */
	public String opID;
	public String modifyDate;
	public String openfireId;
	public String userPhoto;
	public String name;
	public String tell;
	public String position;
	public String email;
	public String qq;
	public String otherText;
	public String helloText;
	/**
	 * Holds the status text of the last rejected reply; exec resets it to "" before parsing.
	 */
	public String ret_err_msg = "";

	public UserInfoDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	@Override
	public void exec() throws Exception {
		// actionTime is in whole seconds; openfireId must already be set, otherwise the text
		// "null" goes into the query.
		String url = base_url + "?action=serviceInfo&viIden=" + Const.viIden + "&comId=" + Const.comId + "&guestId=" + getUserNo() + "&actionTime="
				+ System.currentTimeMillis() / 1000 + "&openfireId=" + openfireId;
		String res = HttpJsonUtils.getResultStr(url);
		ret_err_msg = "";
		debug("返回结果: " + res);
		if (isNotEmpty(res)) {
			analyseJson(res);
		} else {
			error("返回结果为空");
		}
	}

	/**
	 * 解析返回结果: { "status":..., "data":{"name":..., "userPhoto":..., "tell":...,
	 * "position":..., "qq":..., "email":..., "otherText":..., "openfireId":...} }
	 */
	private boolean analyseJson(String res) throws Exception {
		JSONObject json = new JSONObject(res);
		// Concatenation turns a missing data key into the text "null", which contains no "name",
		// so that case takes the failure branch; data is never null here.
		String data = "" + json.opt("data");
		if (data == null || data.indexOf("name") == -1) {
			String status = "" + json.opt("status");
			error("执行失败,result=" + status);
			this.ret_err_msg = status;
			// The exception reaches loadData, which passes the status text to the callback as a
			// failure.
			throw new Exception(status);
		} else {
			JSONObject json_data = new JSONObject(data);
			analyse(json_data);
		}
		return false;
	}

	private boolean analyse(JSONObject json) {
		myUID = getUserNo();
		name = "" + json.opt("name");
		userPhoto = "" + json.opt("userPhoto");
		tell = "" + json.opt("tell");
		position = "" + json.opt("position");
		qq = "" + json.opt("qq");
		email = "" + json.opt("email");
		otherText = "" + json.opt("otherText");
		// The timestamp is the local time of parsing, not a value from the server.
		modifyDate = DateUtils.formatDateTime(new Date());
		opID = "" + json.opt("openfireId");
		helloText = "" + json.opt("helloText");

		debug("    -->>" + openfireId + "," + name + "," + userPhoto + "," + email + "," + otherText);

		String vFields = "myUID,openfireId, name,userPhoto,tell,position  ,qq,email,otherText, modifyDate";
		Object[] objs = new Object[] { myUID, openfireId, name, userPhoto, tell, position, qq, email, otherText, modifyDate };

		boolean b = exists(openfireId); // 验证id是否存在

		if (!b) {
			insertFieldValue(vFields, objs);
		} else {
			// The update rewrites the profile columns but leaves modifyDate as it was; only a new
			// row gets the fresh timestamp.
			String sql = "Update UserInfo set name=?,userPhoto=?,tell=?,position=? "
					+ ",qq=?,email=?,otherText=?  Where myUID=? and openfireId=?";
			Object[] objs1 = new Object[] { name, userPhoto, tell, position, qq, email, otherText, myUID, openfireId };
			try {
				this.execSQL(sql, objs1);
			} catch (Exception e) {
				error(e);
			}
		}
		return true;
	}

	// 当前用户下是否已有该客服信息
	private boolean exists(String opID) {
		// Selecting the constant 1 with limit 1 makes getValue return "1" when a row exists and
		// nothing otherwise.
		String sql = "Select 1 from " + TABLE_NAME + " where myUID=? and openfireId=? limit 1";
		String[] args = new String[] { String.valueOf(this.getUserNo()), String.valueOf(openfireId) };
		DBManager.initializeInstance(DBHelper.getHelper(context));
		Object tmp = db.getValue(sql, args);
		return tmp != null && isNotEmpty(tmp.toString());
	}

	public void insertToList(String ofID) {
		// Copies the cached profile into ServiceUsers, using openfireId as opID and setting msgCnt
		// and online to '1'; if no UserInfo row matches, nothing is inserted.
		String sql = " Insert Into ServiceUsers(myUID,opID,openfireId, name,userPhoto,tell,position,msgCnt,online)  "
				+ "Select myUID,openfireId as opID,openfireId, name,userPhoto,tell,position,'1','1' "
				+ "from  UserInfo Where myUID=? and openfireId=?";
		Object[] objs = new Object[] { this.getUserNo(), ofID };
		try {
			this.execSQL(sql, objs);
		} catch (Exception e) {
			error(e);
		}
	}

}
