package com.torvero.yst.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Small key/value store of the SDK, kept in the app's SharedPreferences file "yst_config". */
public class XmlUtils {
	private static final String NAME = "yst_config";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getFromXml(Context context, String key, String defaultValue) {
		return getPrefs(context).getString(key, defaultValue);
	}

	public static void saveToXml(Context context, String key, String value) {
		// commit writes synchronously, so the caller waits until the value is stored.
		getPrefs(context).edit().putString(key, value).commit();
	}
}
