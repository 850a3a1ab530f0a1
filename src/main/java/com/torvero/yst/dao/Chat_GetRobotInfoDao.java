/*
 * Fetches the company's chat robot profile: avatar URL, name, greeting, fallback reply and
 * suggested questions. exec posts only the action and the company id. analyseData stores most
 * results in static fields shared by every instance. It also saves the robot's company id to local
 * XML storage for the other robot requests, and renders up to five related questions as an HTML
 * link list via setQuestionInHtml.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取机器人信息
 * 
 * 
 */
public class Chat_GetRobotInfoDao extends Yst_BaseDao {
	public static Chat_GetRobotInfoDao mChat_RobotInfoDao;
	private Context mContext;
	public static String robotFace; // 机器人头像url
	public static String robotName; // 机器人名称
	public static String helloText; // 欢迎语
	public String unknownWords; // 无法回答问题时候机器人的回复
	/**
	 * HTML string of clickable related questions built by analyseData; it stays unset if the
	 * response has no "relateQuestion" array.
	 */
	public static String relationQuestion;
	public List<String> relateQuestions = new ArrayList<String>();

	public Chat_GetRobotInfoDao(Context context) {
		super(context, null, null);
	}

	public static Chat_GetRobotInfoDao getIntance(Context context) {
		if (mChat_RobotInfoDao == null) {
			mChat_RobotInfoDao = new Chat_GetRobotInfoDao(context);
		}
		return mChat_RobotInfoDao;
	}

	public void postData(IDaoCallback mCallback) {
		loadData(mCallback);
	}

	@Override
	public void exec() throws Exception {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "getRobotBasicInfo");
		maps.put("comId", Const.comId);
		postData(maps);
	}

	@Override
	protected void analyseData(String data) throws JSONException {
		// Any parsing failure is caught and dropped, so fields assigned before the failure keep
		// their new values and the rest keep their old ones.
		try {
			JSONObject json = new JSONObject(data);
			robotFace = json.optString("robotFace");
			robotName = json.optString("robotName");
			helloText = json.optString("helloText");
			// Stored under "robot_comId" so the later robot ask, correlation and search requests
			// can read it back from XML storage.
			XmlUtils.saveToXml(context, "robot_comId", json.optString("comId"));
			unknownWords = json.optString("unknownWords");
			if (json.has("relateQuestion")) {
				StringBuffer sb = new StringBuffer();
				int len = json.optJSONArray("relateQuestion").length();
				// Sets the loop's last index. Six or more questions give len 4, so indices 0..4
				// are rendered; three questions give len 2, so all three are rendered; an empty
				// array gives -1 and no links.
				if (len > 5) {
					len = 4;
				} else {
					len--;
				}
				for (int i = 0; i <= len; i++) {
					String question = json.optJSONArray("relateQuestion")
							.optJSONObject(i).optString("questionOrignal");
					// Every link except the last is followed by a line break.
					sb.append(setQuestionInHtml(question, i == len ? false
							: true));
				}
				relationQuestion = sb.toString();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Wraps question in an anchor whose href and text are both the question, e.g. "A" gives <a
	 * href="A">A</a>, and appends <br/> when hasEnter is true.
	 */
	public static String setQuestionInHtml(String question, boolean hasEnter) {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("<a href=\"");
			sb.append(question);
			sb.append("\">");
			sb.append(question);
			sb.append("</a>");
			if (hasEnter) {
				sb.append("<br/>");
			}
			question = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return question;
	}

}
