/*
 * Asks the robot service for questions related to a text and keeps them as a list of
 * RobotCorrelation entries, each an original question with its keywords. The shared instance is
 * reached through getIntance. postData stores the question and calls the base loadData, whose exec
 * posts the question with the robot company id read from XML storage. analyseData replaces mData
 * with a new list and fills it only when the reply's result is "succ".
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.util.Log;

import com.torvero.yst.utils.Setting;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机器人相关问题
 * 
 * 
 */
public class Chat_RobotCorrelationDao extends Yst_BaseDao {

	public static Chat_RobotCorrelationDao mChat_RobotCorrelationDao;

	private String question; // 问题

	/**
	 * Replaced, not cleared, on each parse, so a reference taken earlier keeps the previous
	 * results.
	 */
	public List<RobotCorrelation> mData;

	public Chat_RobotCorrelationDao(Context context) {
		super(context, null, null);
		// Starts non-null so callers can read it before the first response arrives.
		mData = new ArrayList<Chat_RobotCorrelationDao.RobotCorrelation>();
	}

	public static Chat_RobotCorrelationDao getIntance(Context context) {
		if (mChat_RobotCorrelationDao == null) {
			mChat_RobotCorrelationDao = new Chat_RobotCorrelationDao(context);
		}
		return mChat_RobotCorrelationDao;
	}

	public void postData(String question, IDaoCallback mCallback) {
		this.question = question;
		loadData(mCallback);
	}

	@Override
	public void exec() throws Exception {
		String url = Setting.url("http://robot.chatservice.example:88/?m=correlation");
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("q", question);
		maps.put("comId", XmlUtils.getFromXml(context, "robot_comId", ""));
		postData(maps, url);
	}

	@Override
	protected void analyseData(String data) throws Exception {
		try {
			// Starts empty, so a failed or unsuccessful reply leaves no entries from an earlier
			// question.
			mData = new ArrayList<RobotCorrelation>();
			JSONObject object = new JSONObject(data);
			String result = object.optString("result");
			Log.e("chatdev", "correlation:" + result);
			if (result.equals("succ")) {
				JSONArray info = object.optJSONArray("info");
				// Exceptions inside this loop, such as a missing "info" or "key_word" array, are
				// caught below, leaving mData with the entries parsed before the failure.
				for (int i = 0; i < info.length(); i++) {
					RobotCorrelation robotCorrelation = new RobotCorrelation();
					String orignal = info.optJSONObject(i).optString("orignal");
					JSONArray key_word = info.optJSONObject(i).optJSONArray(
							"key_word");
					List<String> key_words = new ArrayList<String>();
					// Keywords are kept in the order the server lists them.
					for (int j = 0; j < key_word.length(); j++) {
						key_words.add(key_word.optString(j));
					}
					robotCorrelation.setKey_word(key_words);
					robotCorrelation.setOrignal(orignal);
					mData.add(robotCorrelation);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Inner (non-static) class, so each instance is created from a Chat_RobotCorrelationDao, as
	 * analyseData does.
	 */
	public class RobotCorrelation {
		private String orignal;
		private List<String> key_word = new ArrayList<String>();

		public String getOrignal() {
			return orignal;
		}

		public void setOrignal(String orignal) {
			this.orignal = orignal;
		}

		public List<String> getKey_word() {
			return key_word;
		}

		public void setKey_word(List<String> key_word) {
			this.key_word = key_word;
		}

		@Override
		public String toString() {
			return "RobotCorrelation [orignal=" + orignal + ", key_word="
					+ key_word + "]";
		}

	}
}
