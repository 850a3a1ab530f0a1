package com.torvero.yst.dao.sys;

import android.content.Context;

import com.torvero.yst.dao.Yst_BaseDao;

/** Key/value settings of the SDK in the sysParam table. */
public class Yst_SysParamDao extends Yst_BaseDao {
	private static Yst_SysParamDao instance;

	public Yst_SysParamDao(Context context) {
		super(context, "sysParam", "key,value");
	}

	/**
	 * Synchronized, so callers on several threads still share one instance.
	 */
	public static synchronized Yst_SysParamDao getInstance(Context context) {
		if (instance == null) {
			instance = new Yst_SysParamDao(context);
		}
		return instance;
	}

	@Override
	public void exec() throws Exception {
	}

	/**
	 * Same sysParam table as AppConnDao and AppStartInfoDao, so their keys are visible here.
	 */
	@Override
	public String getParamFromDB(String key, String defaultValue) {
		return super.getParamFromDB(key, defaultValue);
	}

	@Override
	public void saveParamToDB(String key, String value) {
		super.saveParamToDB(key, value);
	}
}
