/*
 * Logs a user into the trading-account backend with account and password, and keeps the returned
 * customer profile in public fields. postData stores the credentials and calls the base loadData.
 * Its exec builds a comma-separated key:value parameter string rather than a map and sends it
 * through this class's own postData(String, String). That method posts the string, logs the raw
 * response and reads a JSON array reply. Elements with a non-zero CODE abort with an exception,
 * and elements with an empty CODE supply the profile fields.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.utils.HttpJsonUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.Setting;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * KCXP登录
 * 
 * 
 */
public class Chat_KCXPLoginDao extends Yst_BaseDao {

	private String user;// 账号
	private String pwd;// 密码

	public String name;

	public String custprop;// : 客户标志 1-个人 0-机构
	public String custid;// : 外围客户号
	public String guestid;// : 经纪客户号
	public String orgid;// : 经纪机构号
	public String fundid;// : 经纪资金帐号
	public String custname;// : 经纪客户姓名
	public String singleflag;// : 开户类型 1-个人 2-企业 3-机构 4-产品
	public String secuid;// : 股东代码
	public String market;// : 市场代码
	public String checkpwdflag;// : 查询密码状态 1-未设置(无密码) ,2-已设置
	public String lastlogindate;// : 最后登录日期
	public String lastlogintime;// : 最后登录时间
	public String lastloginip;// : 最后登录IP地址
	public String lastloginmac;// : 最后登录MAC地址

	public Chat_KCXPLoginDao(Context context) {
		super(context, null, null);
	}

	public void postData(String user, String pwd, IDaoCallback mCallback) {
		this.user = user;
		this.pwd = pwd;

		loadData(mCallback);
	}

	@Override
	public void exec() throws Exception {
		String url = Setting.url("https://203.0.113.10/sphinx_api.php");

		// Values are inserted as they are, e.g. user "abc" gives "...,inputtype:Z,inputid:abc";
		// the fixed fields (funcid, netaddr, operway and the rest) are sent on every login.
		String maps = "funcid:410301,custid:,custorgid:,trdpwd:" + pwd
				+ ",orgid:,netaddr:192.168.20.20,operway:5,ext:0,custcert:,"
				+ "inputtype:Z,inputid:" + user;
		postData(maps, url);
	}

	protected void postData(String maps, String url) throws Exception {
		// An empty url falls back to the general mobile API address.
		if (url == null || url.length() == 0) {
			url = Setting.url("http://api.chatservice.example/mobileapi.php");
		}
		String res = HttpJsonUtils.post(url, maps);
		debug("返回结果:" + res);
		saveLog("KCXP", "KCXP login结果:" + res);
		if (isNotEmpty(res)) {
			// Only a reply that is a JSON array is parsed; any other non-empty reply leaves the
			// profile fields unchanged and raises no error.
			if (res.startsWith("[") && res.endsWith("]")) {
				JSONArray array = new JSONArray(res);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Lg.debug("data child: " + json);

					// getString throws when an element has no CODE key, which ends parsing of the
					// whole response.
					String CODE = json.getString("CODE");
					if (isNotEmpty(CODE)) {
						// CODE "0" marks success and is passed over; any other code throws and
						// stops the parse before later elements are read.
						if (!"0".equals(CODE)) {
							throw new Exception("登陆失败!");
						}
					} else {
						// An element with an empty CODE is taken as the profile record; all
						// fourteen keys must be present, or getString throws partway through.
						custid = json.getString("custid");
						custprop = json.getString("custprop");// 客户标志 1-个人 0-机构
						market = json.getString("market");
						secuid = json.getString("secuid");
						name = json.getString("name");
						fundid = json.getString("fundid");
						custname = json.getString("custname");
						orgid = json.getString("orgid");
						singleflag = json.getString("singleflag");
						checkpwdflag = json.getString("checkpwdflag");
						lastlogindate = json.getString("lastlogindate");
						lastlogintime = json.getString("lastlogintime");
						lastloginip = json.getString("lastloginip");
						lastloginmac = json.getString("lastloginmac");
					}
				}
			}
		} else {
			// An empty response is reported through error and then logged together with the target
			// URL.
			this.error("");
			// the request parameters carry the trading password, so they are not logged
			saveLog("返回exception结果: ", res + ",  " + url);
		}
	}
}
