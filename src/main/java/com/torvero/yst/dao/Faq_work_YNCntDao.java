/*
 * Fetches yes and no counts for work orders from the works service and caches them in the local
 * workYesNoCnt table. exec sends the user number, the company id and the last read time that
 * Faq_work_listDao saved, so the two classes share that stored time. analyseData inserts the
 * returned pair. setRead moves one from no to yes, and getNoCnt and getYesCnt read the values back
 * as integers.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.Setting;
import com.torvero.yst.utils.XmlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq_work_YNCntDao extends Yst_BaseDao{

	public static final String TABLE_NAME    = "workYesNoCnt";
	public static final String FIELDS        = "yes,no";
	private static Faq_work_YNCntDao instance;
	
	public Faq_work_YNCntDao(Context context){
		super(context, TABLE_NAME, FIELDS);
	}
	
	/**
	 * Lazily builds one shared instance under a class lock. The Context passed on the first call
	 * is the one the instance keeps, and later contexts are ignored.
	 */
	public static Faq_work_YNCntDao getInstance(Context context){
		if (instance == null) {
			synchronized (Faq_work_YNCntDao.class) {
				if (instance == null)
					instance = new Faq_work_YNCntDao(context);
			}
		}
		return instance;
	}
	

	/**
	 * postData 向服务器请求数据，使用异步线程，在loadSuccessful与loadFaied的两个接口中返回
	 * 请求状态
	 */
	public void postData(IDaoCallback callback) {
		loadData(callback);
	}

	@Override
	public void exec() throws Exception {
		
		String url = Setting.url("http://t.chatserver.example/yst2/index.php/Works/get_new_message");

		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("promoterID", getUserNo());
		maps.put("comID", Const.comId);
		// This is the key that Faq_work_listDao writes each time it requests the list. Before it
		// has been saved, an empty string is sent.
		String time = XmlUtils.getFromXml(context, Faq_work_listDao.CONST_LAST_READ_TIME, "");
		maps.put("time", time);
		
		postData(maps, url);
	}
	
	@Override
	protected void analyseData(String json) throws JSONException {
		if (isEmpty(json)) {
			return;
		}
		// Text that is not a JSON object throws JSONException here. Missing keys are stored as the
		// text "null".
		JSONObject jo = new JSONObject(json);
		String yes = "" + jo.opt("yes");
		String no = "" + jo.opt("no");
		
		debug("yes=" + yes);
		debug("no=" + no);
		
		insertData(yes, no);
	}
	
	public void insertData(String yes, String no){
		insertFieldValue(Faq_work_YNCntDao.FIELDS, new Object[]{yes, no});
	}
	
	/**
	 * 设置未读数-1
	 */
	public void setRead() {
		try {
			// There is no WHERE clause, so every row changes: no=3, yes=5 becomes no=2, yes=6.
			// Failures go to error and are not thrown.
			String sql = "update workYesNoCnt set yes=yes+1, no=no-1";
			execSQL(sql);
		} catch (Exception e) {
			error(e);
		}
	}
	
	public int getNoCnt(){
		int res = 0;
		List<HashMap<String, String>> list = findList();
		// If the table holds several rows, the last one whose value parses wins. For rows "2" and
		// "x" the result is 2; an empty table gives 0.
		for(HashMap<String, String> maps : list){
			String no = db.getFieldValue(maps, "no");
			try{
				res = Integer.valueOf(no);
			}catch(Exception e){
				Lg.error(e);
			}
		}
		return res;
	}
	
	public int getYesCnt(){
		int res = 0;
		List<HashMap<String, String>> list = findList();
		for(HashMap<String, String> maps : list){
			String yes = db.getFieldValue(maps, "yes");
			try{
				res = Integer.valueOf(yes);
			}catch(Exception e){
				Lg.error(e);
			}
		}
		return res;
	}
	
}
