/*
 * Requests the getPerformance action for one record, given by id and recordType, along with the
 * company identifiers and a timestamp in seconds. A static field holds a shared instance. postData
 * stores the record fields and passes the callback to the inherited loadData. exec builds the form
 * map.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求getPerformance接口
 * actionTime 时间戳，格式精确到秒
 */
public class GetPerformanceDao extends Yst_BaseDao{
	public static GetPerformanceDao mGetPerformanceDao;
	
	private String id;
	private String recordType;
	
	public GetPerformanceDao(Context context) {
		super(context, null, null);
	}
	
	/**
	 * Creates the instance on first use without any locking, and keeps the first Context it is
	 * given.
	 */
	public static GetPerformanceDao getIntance(Context context){
		if (mGetPerformanceDao == null) {
			mGetPerformanceDao = new GetPerformanceDao(context);
		}
		return mGetPerformanceDao;
	}
	
	public void postData(String id, String recordType, IDaoCallback callback){
		this.id = id;
		this.recordType = recordType;
		loadData(callback);
	}

	@Override
	public void exec() throws Exception {
		String action = "getPerformance";
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", action);
		maps.put("viIden", Const.viIden);
		maps.put("comId", Const.comId);
		// In whole seconds, matching the class note, so 1700000000123 ms is sent as "1700000000".
		maps.put("actionTime", "" + System.currentTimeMillis()/1000);
		maps.put("recordType", recordType);
		maps.put("id", id);

		// Only the map is passed, to the inherited one-argument postData; no URL is given here.
		postData(maps);
	}

}
