package com.torvero.yst.dao;

import android.content.Context;

/** Records the goods or order the guest comes with (recordType "goods" or "order"): the getPerformance call. */
public class GetRecordCustomDao extends GetPerformanceDao {
	private static GetRecordCustomDao instance;

	public GetRecordCustomDao(Context context) {
		super(context);
	}

	/**
	 * The context of the first call is kept, and later contexts are ignored.
	 */
	public static GetRecordCustomDao getIntance(Context context) {
		if (instance == null) {
			instance = new GetRecordCustomDao(context);
		}
		return instance;
	}
}
