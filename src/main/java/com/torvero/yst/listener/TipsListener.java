package com.torvero.yst.listener;

import java.util.ArrayList;
import java.util.List;

/** Screens that show the SDK's activity tips and registration tips register here. */
public class TipsListener {
	public interface IActivityNotiCallback {
		void onTips(String title, String msg, String url);

		void onReg(String title, String msg, String url);
	}

	/**
	 * Callbacks stay here until removed. Dispatch runs on the caller's thread.
	 */
	public static List<IActivityNotiCallback> mActivityNotiCallbackList = new ArrayList<IActivityNotiCallback>();

	public static void showActivityNotiTips(String title, String msg, String url) {
		// A copy is iterated, so a callback may add or remove itself without a
		// ConcurrentModificationException.
		for (IActivityNotiCallback item : new ArrayList<IActivityNotiCallback>(mActivityNotiCallbackList)) {
			item.onTips(title, msg, url);
		}
	}

	public static void showActivityNotiReg(String title, String msg, String url) {
		for (IActivityNotiCallback item : new ArrayList<IActivityNotiCallback>(mActivityNotiCallbackList)) {
			item.onReg(title, msg, url);
		}
	}
}
