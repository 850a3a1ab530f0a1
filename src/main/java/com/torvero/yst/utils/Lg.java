package com.torvero.yst.utils;

import android.util.Log;

import com.torvero.yst.api.Const;

/** Log output, switched by Const.debug / Const.info / Const.error (BaseApi.setDebugModel). */
public class Lg {
	private static final String TAG = "yst";

	public static void debug(String msg) {
		// "" + msg turns a null message into the text "null". Each level is switched on its own.
		if (Const.debug)
			Log.d(TAG, "" + msg);
	}

	public static void info(String msg) {
		if (Const.info)
			Log.i(TAG, "" + msg);
	}

	public static void error(String msg) {
		if (Const.error)
			Log.e(TAG, "" + msg);
	}

	public static void error(Exception e) {
		if (Const.error)
			Log.e(TAG, "" + e, e);
	}
}
