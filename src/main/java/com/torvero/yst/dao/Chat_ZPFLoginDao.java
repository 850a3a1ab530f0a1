/*
 * Sends the customer's login fields to the chat server's mobile API as a "kcxpLogin" action and
 * ignores the reply. Callers fill the public fields first and then call postData, which passes the
 * callback to the inherited loadData. exec builds a form map from those fields and posts it to the
 * Setting-resolved URL.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.utils.Setting;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录子品牌接口
 */
public class Chat_ZPFLoginDao extends Yst_BaseDao{
	/**
	 * The caller fills these before postData, and exec posts each one under a form key of the same
	 * name; any field left unset goes into the map as null.
	 */
	public String custid,custprop,market,secuid,name,fundid,custname,orgid,singleflag,checkpwdflag,lastlogindate,
	lastlogintime,lastloginip,lastloginmac;
	public String guestid;
	
	public Chat_ZPFLoginDao(Context context) {
		super(context, null, null);
	}
	
	public void postData(IDaoCallback callback){
		loadData(callback);
	}
	@Override
	public void exec() throws Exception {
		String action = "kcxpLogin";
		
		String contentUrl = Setting.url("http://api.chatserver.example/mobileapi.php");
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", action);
		// guestid is taken from getUserNo(), not from any field of this class.
		maps.put("guestid", getUserNo());
		maps.put("custid", custid);
		maps.put("custprop",custprop);
		maps.put("market",market);
		maps.put("secuid",secuid);
		maps.put("name",name);
		maps.put("fundid",fundid);
		maps.put("custname",custname);
		maps.put("orgid",orgid);
		maps.put("singleflag",singleflag);
		maps.put("checkpwdflag",checkpwdflag);
		maps.put("lastlogindate",lastlogindate);
		maps.put("lastlogintime",lastlogintime);
		maps.put("lastloginip",lastloginip);
		maps.put("lastloginmac",lastloginmac);
		
		postData(maps,contentUrl);
	}
	@Override
	protected void analyseData(String json) throws Exception {

	}

}
