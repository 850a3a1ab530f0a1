package com.torvero.yst.utils;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.Yst_BaseDao;

import java.util.HashMap;
import java.util.Map;

/** Reports an SDK error to the service (action putLog) on a background thread; failures are only logged. */
public class LogPost {
	public static void postMsg(Context context, final String title, final String text) {
		// Without a network the report is dropped, not queued.
		if (!NetUtils.getInstance(context).isNetworkConnected()) {
			return;
		}
		// HTTP blocks, so the report is sent on its own thread. The Const values are read when
		// that thread runs.
		new Thread() {
			@Override
			public void run() {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("action", "putLog");
				maps.put("viIden", Const.viIden);
				maps.put("comId", Const.comId);
				maps.put("guestId", Const.sta_userNo);
				// This is the Unix time in seconds.
				maps.put("actionTime", "" + System.currentTimeMillis() / 1000);
				maps.put("title", title);
				maps.put("text", text);
				try {
					HttpJsonUtils.post(Yst_BaseDao.base_url, maps);
				} catch (Exception e) {
					Lg.error(e);
				}
			}
		}.start();
	}
}
