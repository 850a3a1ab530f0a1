package com.torvero.yst.dao.sys;

import android.content.Context;

import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.utils.DateUtils;

/** The app's connection record: when it last left, and the last location reported to the SDK. */
public class AppConnDao extends Yst_BaseDao {
	public static final String LAST_LOCATION = "lastLocation";
	public static final String LAST_CONN_TIME = "lastConnTime";

	public AppConnDao(Context context) {
		// Shares the sysParam table with AppStartInfoDao and Yst_SysParamDao, so keys must not
		// clash.
		super(context, "sysParam", "key,value");
	}

	@Override
	public void exec() throws Exception {
	}

	public String getLastLocation() {
		// "" when no location has been saved.
		return getParamFromDB(LAST_LOCATION, "");
	}

	/** Records the end of the app's connection (BaseApi.onAppDestroy). */
	public void updateConn() {
		// Stored as a formatted date-time, not in Unix seconds.
		saveParamToDB(LAST_CONN_TIME, DateUtils.formatDateTime(DateUtils.now()));
	}
}
