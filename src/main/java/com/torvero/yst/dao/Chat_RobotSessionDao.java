package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Setting;

import java.util.HashMap;
import java.util.Map;

/**
 * Log of one robot session (sid = its start time in seconds): its start, every question and
 * answer, and its end with the guest's rating. Each call is posted on its own, without waiting.
 */
public class Chat_RobotSessionDao extends Yst_BaseDao {
	private String robotSessionId;
	/**
	 * Only the per-call copies made in post fill this map. The instance the caller holds leaves it
	 * empty.
	 */
	private Map<String, String> maps = new HashMap<String, String>();

	public Chat_RobotSessionDao(Context context, String robotSessionId) {
		super(context, null, null);
		this.robotSessionId = robotSessionId;
	}

	public void robotStart() {
		// Unix seconds, like actionTime and endTime.
		post("robotStart", "startTime", "" + System.currentTimeMillis() / 1000);
	}

	/** @param flag "0" a question or answer, "1" the guest turns to an agent, "2" the session closes */
	public void robotSaveMsg(String msg, String fromUser, String toUser, String flag) {
		post("robotSaveMsg", "msg", msg, "fromUser", fromUser, "toUser", toUser, "flag", flag);
	}

	/** @param evaluate "1" helpful, "0" not helpful, "2" ended without a rating */
	public void robotEnd(String evaluate) {
		post("robotEnd", "evaluate", evaluate, "endTime", "" + System.currentTimeMillis() / 1000);
	}

	private void post(String action, String... keyValues) {
		// a new instance per call, so a call is not refused while the previous one is running
		Chat_RobotSessionDao dao = new Chat_RobotSessionDao(context, robotSessionId);
		dao.maps.put("action", action);
		// keyValues holds key, value pairs. A trailing key without a value is dropped.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			dao.maps.put(keyValues[i], keyValues[i + 1]);
		}
		// No callback is given, so the caller never learns the outcome.
		dao.loadData(null);
	}

	@Override
	public void exec() throws Exception {
		// These common fields are put after the ones from post, so a key of the same name passed
		// to post is overwritten.
		maps.put("viIden", Const.viIden);
		maps.put("comId", Const.comId);
		maps.put("guestId", getUserNo());
		maps.put("sid", robotSessionId);
		maps.put("actionTime", "" + System.currentTimeMillis() / 1000);
		postData(maps, Setting.url("http://api.chatserver.example/mobileapi.php"));
	}

	@Override
	protected void analyseData(String dataStr) throws Exception {
		// The reply is only logged.
		debug(maps.get("action") + ":" + dataStr);
	}
}
