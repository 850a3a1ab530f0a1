package com.torvero.yst.api.app;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.Md5Util;
import com.torvero.yst.utils.XmlUtils;

import java.util.UUID;

public class DevTool {
	/** The device IMEI, or null when it cannot be read (no phone, or no permission). */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing permission makes getDeviceId throw; the exception is caught below and null
			// is returned.
			String imei = tm == null ? null : tm.getDeviceId();
			// An empty IMEI is treated like a missing one.
			return imei == null || imei.length() == 0 ? null : imei;
		} catch (Exception e) {
			Lg.error(e);
			return null;
		}
	}

	/** A device id made once from ANDROID_ID (or a random UUID) and kept, for devices without an IMEI. */
	public static String getMyCustImei(Context context) {
		// An empty stored value means no id has been made yet.
		String id = XmlUtils.getFromXml(context, "my_cust_imei", "");
		if (id.length() == 0) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// ANDROID_ID gives the same id again even if the stored value is lost. The random
			// fallback stays stable only through the saved value.
			id = Md5Util.getMD5Str(androidId != null && androidId.length() > 0 ? androidId : UUID.randomUUID().toString());
			XmlUtils.saveToXml(context, "my_cust_imei", id);
		}
		return id;
	}
}
