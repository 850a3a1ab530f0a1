package com.torvero.yst.utils;

import android.content.Context;

public class JustRunUtils {
	/**
	 * True when the job named key already ran within the last minutes; otherwise the run is
	 * recorded now and false is returned.
	 */
	public static boolean justHasRunMin(Context context, String key, int minutes) {
		String xmlKey = "just_run_" + key;
		long now = System.currentTimeMillis();
		long last = 0;
		try {
			// An unreadable stored value counts as never run.
			last = Long.parseLong(XmlUtils.getFromXml(context, xmlKey, "0"));
		} catch (NumberFormatException e) {
			Lg.error(e);
		}
		// The long literal avoids int overflow. With 30 minutes, a run less than 1,800,000 ms
		// after the last one is skipped.
		if (now - last < minutes * 60000L) {
			return true;
		}
		XmlUtils.saveToXml(context, xmlKey, "" + now);
		return false;
	}
}
