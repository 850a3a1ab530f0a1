package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Setting;

import java.util.HashMap;
import java.util.Map;

/** Posts the app's usage statistics (total) or the guest's goods track (track), action putTmt. */
public class PutTmtDao extends Yst_BaseDao {
	public enum TmtType {
		total, track
	}

	private static PutTmtDao instance;
	private TmtType type;
	private String body;

	public PutTmtDao(Context context) {
		super(context, null, null);
	}

	/**
	 * The context of the first call is kept for every later post.
	 */
	public static PutTmtDao getIntance(Context context) {
		if (instance == null) {
			instance = new PutTmtDao(context);
		}
		return instance;
	}

	/**
	 * exec reads type and body from these fields, so it must run only through this method, which
	 * makes sure type is not null.
	 */
	public void postData(TmtType type, String body, IDaoCallback callback) {
		this.type = type;
		this.body = body;
		loadData(callback);
	}

	@Override
	public void exec() throws Exception {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "putTmt");
		maps.put("viIden", Const.viIden);
		maps.put("comId", Const.comId);
		maps.put("guestId", getUserNo());
		maps.put("actionTime", "" + System.currentTimeMillis() / 1000);
		// The enum name is sent: "total" or "track".
		maps.put("type", type.name());
		maps.put("data", body);
		postData(maps, Setting.url("http://api.chatserver.example/mobileapi.php"));
	}

	@Override
	protected void analyseData(String dataStr) throws Exception {
		debug(type + ":" + dataStr);
	}
}
