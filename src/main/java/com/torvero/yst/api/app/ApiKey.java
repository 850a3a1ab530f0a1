package com.torvero.yst.api.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ApiKey {
	/** The value of the application's manifest meta-data metaKey, or null when it is not declared. */
	public static String getApiKey_app(Context context, String metaKey) throws PackageManager.NameNotFoundException {
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		// metaData is null when the manifest declares no meta-data.
		Object value = info.metaData == null ? null : info.metaData.get(metaKey);
		// A numeric meta-data value comes back as a number, and toString returns its digits.
		return value == null ? null : value.toString();
	}
}
