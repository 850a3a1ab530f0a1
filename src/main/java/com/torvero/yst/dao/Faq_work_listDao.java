/*
 * Downloads a page of the user's work orders from the works service and mirrors them into the
 * local workList table, storing their replies in Faq_work_replyDao's workReply table. postData
 * records the page window and a request time. exec posts the page together with the previously
 * saved last read time, then saves the new time under CONST_LAST_READ_TIME, which
 * Faq_work_YNCntDao also reads. analyseData parses the JSON array, clears both tables when the
 * first page arrives, and turns ten-digit second timestamps into formatted dates. getData and
 * getCnt read the cached rows back.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.beans.WorkListBean;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.Setting;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Faq_work_listDao extends Yst_BaseDao{
	
	public static final String TABLE_NAME    = "workList";
	public static final String FIELDS        = "id,title,content,state,modifyDate,new";
	
	/**
	 * This preference key is shared with Faq_work_YNCntDao, which sends the same stored time.
	 */
	public static final String CONST_LAST_READ_TIME = "work_last_read_time"; 
	
	private static Faq_work_listDao instance;
	
	/**
	 * These are the page number and page size from postData. exec sends them, and analyseData uses
	 * PageStar to decide whether to clear the cache.
	 */
	private int PageStar;
	private int PageCount;
	
	public Faq_work_listDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	public static Faq_work_listDao getInstance(Context context){
		if (instance == null) {
			synchronized (Faq_work_listDao.class) {
				if (instance == null)
					instance = new Faq_work_listDao(context);
			}
		}
		return instance;
	}
	
	/**
	 * This is the wall-clock millisecond time at which postData was called. exec saves it as the
	 * next last read time.
	 */
	private long time;
	
	/**
	 * postData 向服务器请求数据，使用异步线程，在loadSuccessful与loadFaied的两个接口中返回
	 * 请求状态
	 */
	public void postData(int PageStar, int PageCount, long lastReadTime, IDaoCallback callback) {
		this.PageStar = PageStar;
		this.PageCount = PageCount;
		time = System.currentTimeMillis();
		
		loadData(callback);
	}

	@Override
	public void exec() throws Exception {
		
		String url = Setting.url("http://t.chatserver.example/yst2/index.php/Works/get_works_list");
		

		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("promoterID", getUserNo());
		maps.put("comID", Const.comId);
		maps.put("viIden", Const.viIden);
		maps.put("guestId", getUserNo());
		maps.put("actionTime", "" + System.currentTimeMillis()/1000);
		maps.put("PageStar", "" + PageStar);
		maps.put("PageCount", "" + PageCount);
		// The value read here is the one saved by the previous request, and it is read before it
		// is overwritten below.
		String time = XmlUtils.getFromXml(context, CONST_LAST_READ_TIME, "");
		maps.put("time", time);
		
		//数据请求后保存请求发送时间
		XmlUtils.saveToXml(context, CONST_LAST_READ_TIME, "" + this.time);
		
		postData(maps, url);
	}
	
	@Override
	protected void analyseData(String list) throws JSONException {
		if (isEmpty(list)) {
			return;
		}
		
		JSONArray array = new JSONArray(list);
		// A page number of 1 or less replaces the whole cache, clearing both the list and the
		// reply table. Later pages are appended.
		if (PageStar <= 1) {
			this.delete();
			Faq_work_replyDao.getInstance(context).delete();
		}
		
		for (int i = 0; i < array.length(); i ++) {
			// Each element must be a JSON object; any other value makes the cast throw.
			JSONObject jo = (JSONObject) array.get(i);
			
			String id      = "" + jo.opt("id");
			debug("id=" + id);
			String title   = "" + jo.opt("title");
			debug("title=" + title);
			String content = "" + jo.opt("content");
			debug("content=" + content);
			String state   = "" + jo.opt("state");
			debug("state=" + state);
			String comment = "" + jo.opt("comment");
			debug("comment=" + comment);
			String ctime   = "" + jo.opt("ctime");
			debug("ctime=" + ctime);
			String vnew    = "" + jo.opt("new");
			debug("new=" + vnew);
			
			// Only ten-digit values are treated as second timestamps and converted. Any other
			// length is stored as received.
			if (ctime.length() == 10) {
				ctime = convertDate(ctime);
			}
			
			insertData(id, title, content, state, ctime, vnew);
			
			// comment is the text form of the reply array. A missing key gives "null", which is
			// not empty, so parsing it as an array would throw.
			if (!isEmpty(comment)) {
				insertChildData(id, comment);
			}
		}
	}
	
	private String convertDate(String ctime){
		try {
			// If the value does not parse, the error is logged and the original text is returned
			// unchanged.
			long vtime = Long.parseLong(ctime);
			Date vdate = convertLongToDate(vtime);
			ctime = DateUtils.formatDate(vdate);
		} catch (Exception e) {
			Lg.error(e);
		}
		return ctime;
	}
	
	private void insertData(String id, String title, String content, String state, String ctime, String vnew){
		insertFieldValue(Faq_work_listDao.FIELDS, new Object[]{id, title, content, state, ctime, vnew});
	}
	
	private void insertChildData(String pid, String comment) throws JSONException{
		// Each reply is stored under the work order id as pid, so getData(pid) in
		// Faq_work_replyDao can find it.
		JSONArray array = new JSONArray(comment);
		for (int i = 0; i < array.length(); i ++) {
			JSONObject jo = (JSONObject) array.get(i);
			String cid = "" + jo.opt("id");
			String content = "" + jo.opt("content");
			String ctime   = "" + jo.opt("ctime");
			
			if (ctime.length() == 10) {
				ctime = convertDate(ctime);
			}
			
			Faq_work_replyDao.getInstance(context).insertData(pid, cid, content, ctime);
		}
	}
	
	public int getCnt(){
		return findList().size();
	}
	
	public List<WorkListBean> getData(int pageNo, int pageSize){
		List<WorkListBean> res = new ArrayList<WorkListBean>();
		
		// This is the row offset for a one-based page number: pageNo 3 with pageSize 10 gives
		// offset 20, so the query is "limit 20,10".
		int pageStart = (pageNo - 1) * pageSize;
		String sql = "Select * from workList order by id desc limit " + pageStart + "," + pageSize;
		List<HashMap<String, String>> list = findList(sql);
		for(HashMap<String, String> maps : list){
			String id      = db.getFieldValue(maps, "id");
			String title   = db.getFieldValue(maps, "title");
			String content = db.getFieldValue(maps, "content");
			String ctime   = db.getFieldValue(maps, "modifyDate");
			String vnew    = db.getFieldValue(maps, "new");
			
			WorkListBean bean = new WorkListBean(id, title, content, ctime, vnew);
			res.add(bean);
		}
		
		return res;
	}
	
	/**
	 * 秒级时间戳转换为Date
	 */
	public static Date convertLongToDate(long time) {
        Date date = null;
        try {
            // Seconds are scaled to milliseconds, and a fixed 129000 ms is added: 1700000000
            // becomes 1700000129000.
            date = new Date(1000L * time + 129000L);
        } catch (Exception e) {
            Lg.error(e);
            date = new Date();
        }
        return date;
    }
	
}
