/*
 * Sends a star rating for one work order to the works service's add_star_works endpoint. postData
 * stores the work order id and the star value, then passes the callback to the inherited loadData.
 * exec posts just those two fields. The reply's desc is only logged.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.utils.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq_work_stat_postDao extends Yst_BaseDao{

	private static Faq_work_stat_postDao instance;
	
	private String wid;
	private String star;
	
	public Faq_work_stat_postDao(Context context) {
		super(context, null, null);
	}
	
	/**
	 * Lazily builds one shared instance under a class lock, keeping the Context from the first
	 * call.
	 */
	public static Faq_work_stat_postDao getInstance(Context context){
		if (instance == null) {
			synchronized (Faq_work_stat_postDao.class) {
				if (instance == null)
					instance = new Faq_work_stat_postDao(context);
			}
		}
		return instance;
	}
	

	/**
	 * postData 向服务器请求数据，使用异步线程，在loadSuccessful与loadFaied的两个接口中返回
	 * 请求状态
	 */
	public void postData(String wid, String star, IDaoCallback callback) {
		// exec reads these fields, so each postData call replaces the values the next request will
		// send.
		this.wid = wid;
		this.star = star;
		
		
		loadData(callback);
	}

	@Override
	public void exec() throws Exception {
		
		String url = Setting.url("http://t.chatserver.example/yst2/index.php/Works/add_star_works");
		
		Map<String, String> maps = new HashMap<String, String>();
		// The "" concatenation turns a null wid into the text "null".
		maps.put("wid", "" + wid);
		maps.put("star", star);
		
		postData(maps, url);
	}
	
	@Override
	protected void analyseData(String json) throws JSONException {
		if (isEmpty(json)) {
			return;
		}
		JSONObject jo = new JSONObject(json);
		String desc = "" + jo.opt("desc");
		debug("desc=" + desc);
	}
}
