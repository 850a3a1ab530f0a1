/*
 * Sends a user's question to the chat robot and turns the answer into HTML for display. postData
 * stores the question and user id and calls the base loadData; exec posts them with the robot
 * company id saved earlier in XML storage. The base class passes the reply's code, type and data
 * to analyseCodeData, which chooses a rendering by type: 1 plain text, 2 a list of title/text
 * blocks, 3 a title plus related-question links, 4 a single link, 5 an illustrated article. The
 * rendered answer goes to ret_data and any question links go to relationQuestion.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.Setting;
import com.torvero.yst.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机器人问答
 * 
 * 
 */
public class Chat_RobotAskDao extends Yst_BaseDao {

	/**
	 * Shared instance, created with the context of the first getIntance call.
	 */
	public static Chat_RobotAskDao mChat_RobotAskDao;

	private String question; // 问题
	private String user_id; // 用户身份标识

	public String ret_type; // 1->文字 2->图文信息 3->相关问题列表
	public String ret_data; // 返回回答的数据
	public String ret_title;
	public Map<String, String> ret_list; // 返回数组

	/**
	 * Result code of the last answer; "300000" adds the leave-message and human-agent links to a
	 * text answer.
	 */
	public String code = "";
	public String relationQuestion = "";

	/*
	 * 图文信息
	 */
	public String image_url;// 图片链接
	public String info_url; // 图文信息链接

	public Chat_RobotAskDao(Context context) {
		super(context, null, null);
	}

	public static Chat_RobotAskDao getIntance(Context context) {
		if (mChat_RobotAskDao == null) {
			mChat_RobotAskDao = new Chat_RobotAskDao(context);
		}
		return mChat_RobotAskDao;
	}

	public void postData(String question, String user_id, IDaoCallback mCallback) {
		this.question = question;
		this.user_id = user_id;
		loadData(mCallback);
	}

	@Override
	public void exec() throws Exception {
		String url = Setting.url("http://robot.chatservice.example:88/?m=ask&c=robot");
		Map<String, String> maps = new HashMap<String, String>();
		// Falls back to an empty company id when the robot profile has not yet been loaded and
		// saved.
		maps.put("com_id", XmlUtils.getFromXml(context, "robot_comId", ""));
		maps.put("q", question);
		maps.put("user_id", user_id);
		postData(maps, url);
	}

	@Override
	protected void analyseCodeData(String code, String type, String data)
			throws Exception {
		Lg.error("ask:" + data);
		// A type other than 1 to 5 leaves ret_data and relationQuestion as the previous answer set
		// them.
		ret_type = type;
		ret_list = new HashMap<String, String>();
		this.code = code;

		// relationquestion
		if (data.contains("<a href='")) {
			data.replaceAll("<a href='", "<a href=\"");
		}
		if (data.contains("\'")) {
			data.replaceAll("\'", "\"");
		}

		if ("1".equals(ret_type)) {
			ret_data = data;
			relationQuestion = "";
			// For this code the text answer is followed by two links, giving "...您可以<a
			// href="留言">留言</a>或 <a href="转接人工客服">转接人工客服</a>。".
			if (this.code.equals("300000")) {
				ret_data = data
						+ "您可以"
						+ setQuestionInHtml(
								"留言",
								false)
						+ "或 "
						+ setQuestionInHtml(
								"转接人工客服", false) + "。";
			}
		} else if ("2".equals(ret_type)) {
			relationQuestion = "";
			ret_data = "";
			JSONArray array = new JSONArray(data);
			// Walks the array from the last element to the first, so the blocks appear in the
			// reverse of the server's order.
			for (int i = array.length()-1; i >= 0; i--) {
				ret_data += "<div style='margin-bottom: 5px;'>"
						+ array.optJSONObject(i).optString("title")
						+ "<br/><div style='font-size:13px;color:#ababab'>"
						+ array.optJSONObject(i).optString("text")+ "<br/></div></div>";
			}
		} else if ("3".equals(ret_type)) {
			ret_data = "";
			relationQuestion = "";
			JSONObject object = new JSONObject(data);
			JSONArray array = object.optJSONArray("list");

			ret_data = object.optString("title");
			// Same cap as in the robot profile: more than five questions keep indices 0..4,
			// otherwise all are used; an empty list gives -1 and no links.
			int len = array.length();
			if (len > 5) {
				len = 4;
			} else {
				len--;
			}
			for (int i = len; i >= 0; i--) {
				relationQuestion += "<a href=\""+array.optString(i)+"\" >" + array.optString(i) + "</a><br/>";
			}
			// Builds relationQuestion from index len down to 0, and the final link (index 0) gets
			// no trailing <br/>. Example: three questions give links 2, 1, 0, with breaks after 2
			// and 1.
			StringBuffer sb = new StringBuffer();
			for (int i = len; i >= 0; i--) {
				String question = array.optString(i);
				sb.append(setQuestionInHtml(question, i == 0 ? false : true));
			}
			relationQuestion = sb.toString();
		} else if ("4".equals(ret_type)) {
			ret_data = "";
			relationQuestion = "";
			JSONObject object = new JSONObject(data);
			// Type 4 renders one link whose href is info_url and whose text is the "text" field.
			ret_data += "<a href=\"" + object.optString("info_url") + "\" >"
					+ object.optString("text") + "</a><br/>";
		} else if ("5".equals(ret_type)) {
			ret_data = "";
			relationQuestion = "";
			JSONObject object = new JSONObject(data);
			ret_data += "<div><p style='margin-bottom: 5px;'>"
					+ object.optString("title")
					+ "</p><img width='100%' src='"
					+ object.optString("image_url") + "' />";
			// Each list entry that has a title becomes a heading, a rule and a paragraph; entries
			// without one become a plain paragraph.
			for (int i = 0; i < object.optJSONArray("list").length(); i++) {
				JSONObject obj = object.optJSONArray("list").optJSONObject(i);
				if (obj.has("title")) {
					ret_data += "<h2>" + obj.optString("title") + "</h2><hr><p>"
							+ obj.optString("text") + "</p>";
				} else {
					ret_data += "<p>" + obj.optString("text") + "</p>";
				}
			}
			ret_data += "</div></div>";
		}

	}

	/**
	 * Same anchor builder as in the robot profile class, e.g. "A" with hasEnter false gives <a
	 * href="A">A</a>.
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
