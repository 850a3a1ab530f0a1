/*
 * Runs a keyword search over the robot's knowledge base and keeps the hits as RobotSearchList
 * records. postData stores the keyword and calls the base loadData; exec posts it with the company
 * index from XML storage and page 1. Whether the base class sends the reply to analyseTypeData or
 * to analyseData, parsing ends in analyseData. That method builds a fresh ret_list and, for hits
 * of type 4, also splits the answer field into a question-to-answer map.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.Setting;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机器人搜索
 * 
 * 
 */
public class Chat_RobotSearchDao extends Yst_BaseDao {

	public static Chat_RobotSearchDao mChat_RobotSearchDao;

	private String keyword; // 搜索关键词

	/**
	 * Rebuilt on each parse; it is empty when the reply has no "list" array.
	 */
	public List<RobotSearchList> ret_list;

	public Chat_RobotSearchDao(Context context) {
		super(context, null, null);
	}

	public static Chat_RobotSearchDao getIntance(Context context) {
		if (mChat_RobotSearchDao == null) {
			mChat_RobotSearchDao = new Chat_RobotSearchDao(context);
		}
		return mChat_RobotSearchDao;
	}

	public void postData(String keyword, IDaoCallback mCallback) {
		this.keyword = keyword;
		loadData(mCallback);
	}

	@Override
	public void exec() throws Exception {
		String url = Setting.url("http://203.0.113.10/sphinx_api.php");
		Map<String, String> maps = new HashMap<String, String>();
		// Uses "10003" as the index when no robot company id has been saved.
		maps.put("index", XmlUtils.getFromXml(context, "robot_comId", "10003"));// 公司id
		maps.put("keyword", keyword); // 搜索关键词
		maps.put("page", "1");
		postData(maps, url);
	}

	@Override
	protected void analyseTypeData(String type, String data) throws Exception {
		analyseData(data);
	}

	@Override
	protected void analyseData(String data) throws Exception {
		ret_list = new ArrayList<RobotSearchList>();
		JSONObject jdata = new JSONObject(data);
		// Prefixing "" turns a missing value into the text "null", which fails the "[" test below,
		// so a missing list gives an empty result.
		String list = "" + jdata.opt("list");
		Lg.debug("list=" + list);
		if (list != null && list.startsWith("[")) {
			JSONArray array = new JSONArray(list);
			Lg.debug("list size=" + array.length());

			for (int i = 0; i < array.length(); i++) {
				// The cast throws if an element is not a JSON object, which ends the parse with
				// ret_list holding the hits read so far.
				JSONObject json = (JSONObject) array.get(i);

				String infocategoryid = json.optString("infocategoryid");
				String infoorignal = json.optString("infoorignal");
				String inforeturn = json.optString("inforeturn");
				String ID = json.optString("ID");
				String type = json.optString("type");

				Lg.debug("___search:" + ID + "," + infocategoryid + ","
						+ infoorignal + "," + inforeturn + ",type=" + type);
				RobotSearchList model = new RobotSearchList();
				model.setID(ID);
				model.setInfocategoryid(infocategoryid);
				model.setInfoorignal(infoorignal);
				model.setInforeturn(inforeturn);
				model.setType(type);
				// type 4: inforeturn holds a list of question/answer pairs
				if ("4".equals(type)) {
					JSONArray sub_array = new JSONArray(inforeturn);
					debug("array:" + array);
					Map<String, String> maps = new HashMap<String, String>();
					for (int ii = 0; ii < sub_array.length(); ii++) {
						JSONObject iijson = (JSONObject) sub_array.get(ii);
						String question = iijson.optString("question");
						String answer = iijson.optString("answer");
						// Pairs with an empty answer are dropped; a repeated question keeps its
						// last answer, because a later put replaces the earlier one.
						if (isNotEmpty(answer)) {
							maps.put(question, answer);
						}
					}
					model.setInforeturn_list(maps);
				}
				ret_list.add(model);
			}
		}
	}

	/**
	 * Holder for one hit; inforeturn_list is set only for type 4 and stays null otherwise.
	 */
	public static class RobotSearchList {
		private String ID;
		private String infocategoryid;
		private String infoorignal;
		private String inforeturn;
		private String type;
		private Map<String, String> inforeturn_list;

		public Map<String, String> getInforeturn_list() {
			return inforeturn_list;
		}

		public void setInforeturn_list(Map<String, String> inforeturn_list) {
			this.inforeturn_list = inforeturn_list;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getInfocategoryid() {
			return infocategoryid;
		}

		public void setInfocategoryid(String infocategoryid) {
			this.infocategoryid = infocategoryid;
		}

		public String getInfoorignal() {
			return infoorignal;
		}

		public void setInfoorignal(String infoorignal) {
			this.infoorignal = infoorignal;
		}

		public String getInforeturn() {
			return inforeturn;
		}

		public void setInforeturn(String inforeturn) {
			this.inforeturn = inforeturn;
		}

	}
}
