package com.torvero.yst.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
	private static NetUtils instance;
	private Context context;

	private NetUtils(Context context) {
		// Holding the application context keeps an Activity from being retained by the singleton.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized NetUtils getInstance(Context context) {
		// Only the first call's context is used. That first call needs a non-null context.
		if (instance == null) {
			instance = new NetUtils(context);
		}
		return instance;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
