package com.torvero.yst.dao.sys;

import android.content.Context;

import com.torvero.yst.dao.Yst_BaseDao;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App usage counters in sysParam: inTime (first start, Unix seconds), viSum (number of starts) and
 * viTime (seconds in the foreground, counted from onResume to onPause).
 */
public class AppStartInfoDao extends Yst_BaseDao {
	private static AppStartInfoDao instance;
	/**
	 * Kept only in memory. A foreground period cut off by process death is never counted.
	 */
	private long mResumeTime;

	public AppStartInfoDao(Context context) {
		super(context, "sysParam", "key,value");
	}

	public static synchronized AppStartInfoDao getInstance(Context context) {
		if (instance == null) {
			instance = new AppStartInfoDao(context);
		}
		return instance;
	}

	@Override
	public void exec() throws Exception {
	}

	public void onInitStart() {
		// inTime is written only on the first start ever. Later starts only raise viSum.
		if (isEmpty(getParamFromDB("inTime", ""))) {
			saveParamToDB("inTime", "" + System.currentTimeMillis() / 1000);
		}
		saveParamToDB("viSum", "" + (strToInt(getParamFromDB("viSum", "0")) + 1));
	}

	public void onResume() {
		mResumeTime = System.currentTimeMillis();
	}

	public void onPause() {
		// 0 means no open onResume, so a second onPause adds nothing.
		if (mResumeTime > 0) {
			// For example, a resume at 10000 ms and a pause at 75500 ms add 65 s. The fraction is
			// dropped on each pause.
			long seconds = (System.currentTimeMillis() - mResumeTime) / 1000;
			saveParamToDB("viTime", "" + (strToInt(getParamFromDB("viTime", "0")) + seconds));
			mResumeTime = 0;
		}
	}

	public Map<String, String> getInfo() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("inTime", getParamFromDB("inTime", ""));
		map.put("viTime", getParamFromDB("viTime", "0"));
		map.put("viSum", getParamFromDB("viSum", "0"));
		return map;
	}
}
