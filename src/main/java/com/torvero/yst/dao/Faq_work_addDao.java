/*
 * Submits a new work order (title, content, aid, phone, email) to the works service's add_works
 * endpoint. postData stores the arguments in fields and passes the callback to the inherited
 * loadData. exec builds the form from those fields. The reply's desc is only logged.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq_work_addDao extends Yst_BaseDao{

	private static Faq_work_addDao instance;
	
	private String title;
	private String content;
	private String aid;
	private String phone;
	private String email;
	
	public Faq_work_addDao(Context context) {
		super(context, null, null);
	}
	
	/**
	 * Lazily builds one shared instance under a class lock, keeping the Context from the first
	 * call.
	 */
	public static Faq_work_addDao getInstance(Context context){
		if (instance == null) {
			synchronized (Faq_work_addDao.class) {
				if (instance == null)
					instance = new Faq_work_addDao(context);
			}
		}
		return instance;
	}
	

	/**
	 * postData 向服务器请求数据，使用异步线程，在loadSuccessful与loadFaied的两个接口中返回
	 * 请求状态
	 */
	public void postData(String title, String content, String aid, String phone, String email, IDaoCallback callback) {
		// exec reads these fields rather than parameters, so they must be set before loadData
		// runs.
		this.title = title;
		this.content = content;
		this.aid = aid;
		this.phone = phone;
		this.email = email;
		
		loadData(callback);
	}

	@Override
	public void exec() throws Exception {
		
		String url = Setting.url("http://t.chatserver.example/yst2/index.php/Works/add_works");
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("promoterID", getUserNo());
		maps.put("comID", Const.comId);
		// This timestamp is in milliseconds, unlike the seconds sent by the list request.
		maps.put("actionTime", "" + System.currentTimeMillis());
		maps.put("title", title);
		maps.put("content", content);
		maps.put("aid", aid);
		maps.put("fromWhere", "app");  
		maps.put("phone", phone);
		maps.put("email", email);
		
		postData(maps, url);
	}
	
	@Override
	protected void analyseData(String json) throws JSONException {
		if (isEmpty(json)) {
			return;
		}
		JSONObject jo = new JSONObject(json);
		// Only the desc value is logged; no field or table is updated.
		String desc = "" + jo.opt("desc");
		debug("desc=" + desc);
	}
}
