/*
 * Keeps the local ServiceUsers table in step with the service list that the serviceList API
 * returns for the current user (getUserNo), and serves reads and per-contact updates from that
 * table. exec posts page 1, and analyseJson parses it into static session flags, pMax and raw
 * array strings in jsonList. Pages 2 to pMax are then fetched, and hasChg decides whether the
 * user's rows must be backed up, wiped and repopulated before insertTempToDb writes each entry
 * through analyseChild. When rows are rebuilt, backData and restoreData carry lastMsg, msgCnt,
 * online and lastMsgDate across through ServiceUsers_bak. The static fields are overwritten by
 * every parsed response and are shared by all instances.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.util.Log;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.yst.api.Const;
import com.torvero.yst.dao.beans.ServiceUserBean;
import com.torvero.yst.db.Yst_Pager;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.HttpJsonUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUsersDao extends Yst_BaseDao {
	public static final String TABLE_NAME = "ServiceUsers";

	public ServiceUsersDao(Context context) {
		super(context, TABLE_NAME, FIELDS);

	}

	/**
	 * Page requested by exec; exec clears newData and jsonList only when this is 1, so a caller
	 * that sets it higher appends to what earlier calls gathered.
	 */
	public int pageIndex = 1;
	/**
	 * Page count reported by the last parsed response; exec fetches pages 2 through pMax, and a
	 * CHAT response forces it back to 1 so no further pages are requested.
	 */
	public int pMax = 1;
	/**
	 * Reset at the start of each exec, and set by analyseList to the raw text of an array that
	 * turns out empty.
	 */
	public String ret_err_msg="";//接口返回的错误信息.
	public static final String FIELDS = "myUID,opID,openfireId, name,userPhoto,tell,position," + "lastMsg,lastMsgDate,msgCnt,online, modifyDate,helloText,o_r_first,o_r_mode";
	//机器人返回首先执行逻辑

	public static String m_o_r_first;
	//机器人逻辑

	public static String m_o_r_mode;
	//是否登录: 1=已登录, 不为1则表示用户未登录状态
	public static String m_is_login;

	/**
	 * Set from q_count: zero gives 1 and any other value n gives n+1, e.g. q_count 3 becomes 4;
	 * left unchanged when the response carries no usable q_count.
	 */
	public static int m_queue_count = 1;// 队列排队数字,

	public static String m_o_c_type ;
	/**
	 * Chosen for each parsed response in analyseJson; CHAT takes priority over TIPS, which takes
	 * priority over LIST.
	 */
	public static ResultType mResultType;

	public static enum ResultType {
		LIST// 正常显示 客服数据
		, CHAT// 返回值是当前要显示的chat数据
		, TIPS
	}

	/**
	 * Raw JSON array strings, one per parsed page or one chat array, counted by hasChg and written
	 * by insertTempToDb.
	 */
	List<String> jsonList = new ArrayList<String>();
	/**
	 * Beans built by analyseChild for every entry written since the last first-page refresh.
	 */
	List<ServiceUserBean> newData = new ArrayList<ServiceUserBean>();

	public List<ServiceUserBean> getNewData() {
		return newData;
	}

	@Override
	public void exec() throws Exception {
		String url = UrlConst.BASE_URL;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "serviceList");
		maps.put("viIden", Const.viIden);
		maps.put("comId", Const.comId);
		maps.put("guestId", getUserNo());
		maps.put("sessionid", ActivityChat.sessionId);
		maps.put("p", "" + pageIndex);
		// actionTime is the current Unix time in whole seconds.
		maps.put("actionTime", "" + System.currentTimeMillis() / 1000);

		String res = HttpJsonUtils.post(url, maps);
		ret_err_msg="";
		Lg.error("返回结果: " + res);
		// An empty response removes every cached row of this user and skips parsing altogether.
		if (isEmpty(res)) {
			deleteSqlWhere("myUID='" + getUserNo() + "'");
			error("");
		} else {
			if (pageIndex == 1) {
				newData.clear();
				jsonList.clear();
			}
			// analyseJson returns true only when it queued a list or chat array; a TIPS response
			// or one without data stops further paging.
			boolean b = analyseJson(res);
			if (b) {
				for (int i = 2; i <= pMax; i++) {//获取全部页码的数据.
					loadOtherPageData(i);
				}
			}
			// Change detection runs before anything is inserted, comparing the stored row count
			// with the entries just downloaded.
			boolean chg = hasChg();
			if (chg) {
				error("本次返回记录总数和上次的不一样,需要重新删除再插入.");
				// The backup must come before the delete so that restoreData can later copy
				// per-contact message state onto the freshly inserted rows.
				backData();
				deleteSqlWhere("myUID='" + getUserNo() + "'");
			}
			// Runs in both cases; when nothing changed, analyseChild updates existing rows in
			// place instead of inserting them.
			insertTempToDb();
			if (chg) {
				// Must follow the insert, because the restore matches the new rows to backup rows
				// by myUID and openfireId.
				restoreData();//有可能lastMsg为空,是因为重新加载了数据.
			}
		}
	}

	private boolean hasChg() throws Exception {
		// Starts as changed, so an empty count result also triggers a rebuild.
		boolean hasChg = true;
		String value = getValue("Select count(1) from ServiceUsers where myUID='" + getUserNo() + "'");

		if (!isEmpty(value)) {
			int old_max = Integer.valueOf(value);
			int max = 0;
			// If any queued page contains the text null, which opt(...) + "" yields for a missing
			// key, jsonList is emptied and no change is reported, so nothing is written this
			// round.
			if (jsonList.toString().contains("null")) {
				jsonList = new ArrayList<>();
				hasChg = false;
			} else {
				for (String data : jsonList) {
					// Example: 5 stored rows against pages of 3 and 2 entries sum to 5, so no
					// rebuild; 4 stored rows against the same pages would force one.
					JSONArray list = new JSONArray(data);
					max += list.length();
				}
				if ((old_max - max) == 0) {
					hasChg = false;
				}
			}
		}
		return hasChg;
	}

	private void insertTempToDb() throws JSONException {
		for (String list : jsonList) {
			analyseList(list);
		}
	}

	//从bak恢复数据
	private void restoreData() throws Exception {//在恢复数据前,已执行插入了新记录.在此不做插入操作.
		// Only rows with a matching myUID/openfireId pair in ServiceUsers_bak are touched;
		// contacts new in this refresh keep their freshly inserted values.
		String sql_update = "update ServiceUsers set "
				+ "    lastMsg=(select lastMsg  from ServiceUsers_bak where myUID=ServiceUsers.myUID " + "and openfireId=ServiceUsers.openfireId) "
				+ " , msgCnt= (select msgCnt   from ServiceUsers_bak where myUID=ServiceUsers.myUID " + "and openfireId=ServiceUsers.openfireId) "
				+ " , online= (select online   from ServiceUsers_bak where myUID=ServiceUsers.myUID " + "and openfireId=ServiceUsers.openfireId) "
				+ " , lastMsgDate=(select lastMsgDate from ServiceUsers_bak where myUID=ServiceUsers.myUID " + "and openfireId=ServiceUsers.openfireId) "
				+ " Where myUID='" + getUserNo() + "' "
				+ " and openfireId=(select openfireId  from ServiceUsers_bak where  myUID=ServiceUsers.myUID" + " and openfireId=ServiceUsers.openfireId )";
		execSQL(sql_update);

	}

	/** 备份数据，用于防止数据变动:
	 * 方案删除再插入
	 * 	1.备份lastMsg,online,msgCnt,lastMsgDate到 bak
	 * 	2.从api中获取新的数据
	 * 	3.删除表
	 * 	4.从api插入数据到表
	 * 	5.更新表,恢复lastMsg,online,msgCnt,lastMsgDate
	 */
	public void backData() throws Exception {
		//bak
		String sql_new = " Insert into ServiceUsers_bak("
				+ "	myUID,opID,openfireId, name,userPhoto,tell,position," + "  lastMsg,lastMsgDate,msgCnt,online) "
				+ " Select myUID,opID,openfireId, name,userPhoto,tell,position," + "  lastMsg,lastMsgDate,msgCnt,online "
				+ " from ServiceUsers a" + "   Where myUID='" + getUserNo() + "'"
				+ "     and not exists(Select * from ServiceUsers_bak b Where a.myUID=b.myUID and a.openfireId=b.openfireId) " + " ";
		// The first step adds backup rows only for contacts not already in ServiceUsers_bak, so
		// repeated refreshes do not duplicate them.
		db.execSQL(sql_new);
		//update
		String sql_update = "update ServiceUsers_bak set "
				+ "    lastMsg=(select lastMsg  from ServiceUsers where myUID=ServiceUsers_bak.myUID " + "and openfireId=ServiceUsers_bak.openfireId) "
				+ " , msgCnt= (select msgCnt   from ServiceUsers where myUID=ServiceUsers_bak.myUID " + "and openfireId=ServiceUsers_bak.openfireId) "
				+ " , online= (select online   from ServiceUsers where myUID=ServiceUsers_bak.myUID " + "and openfireId=ServiceUsers_bak.openfireId) "
				+ " , lastMsgDate=(select lastMsgDate from ServiceUsers where myUID=ServiceUsers_bak.myUID "
				+ "and openfireId=ServiceUsers_bak.openfireId) " + " Where myUID='" + getUserNo() + "' "
				+ " and openfireId=(select openfireId  from ServiceUsers where  myUID=ServiceUsers_bak.myUID" + " and openfireId=ServiceUsers_bak.openfireId )";
		// The second step refreshes the four state columns of backup rows that still have a live
		// counterpart, so older backups pick up the latest values.
		execSQL(sql_update);
	}

	/**
	 * Fetches one extra page with the same parameters as exec except sessionid; the parameter
	 * shadows the pageIndex field, and a failed page is only logged and contributes nothing to
	 * jsonList.
	 */
	private void loadOtherPageData(int pageIndex) throws Exception {
		String url = UrlConst.BASE_URL;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "serviceList");
		maps.put("viIden", Const.viIden);
		maps.put("comId", Const.comId);
		maps.put("guestId", getUserNo());
		maps.put("p", "" + pageIndex);
		maps.put("actionTime", "" + System.currentTimeMillis() / 1000);
		String res = HttpJsonUtils.post(url, maps);
		debug(pageIndex + "   返回结果: " + res);
		boolean b = analyseJson(res);
		if (!b) {
			error("_________此页加载失败哦:" + pageIndex);
		}

	}

	private void addSeanTest() {
		String vFields = "myUID,opID,openfireId, name,userPhoto,tell,position";
		Object objs[] = { getUserNo(), "0", "demo", "demo", "", "12345678", "客服经理" };
		if (!exists("0")) {
			insertFieldValue(vFields, objs);
		}
	}

	/**
	 * Parses the data object of the response; every opt(...) + "" turns an absent key into the
	 * text null. Side effects are the static session flags, pMax, robot_comId saved through
	 * XmlUtils when non-empty, mResultType, and at most one entry appended to jsonList.
	 */
	private boolean analyseJson(String res) throws Exception {
		boolean bool = false;
		// A plain substring test: a body without data anywhere falls back to robot mode and first
		// values of 1 and returns false.
		if (res.indexOf("data") != -1) {
			JSONObject json = new JSONObject(res);
			String data = json.opt("data") + "";
			JSONObject json_list = new JSONObject(data);
			String s = json_list.opt("list") + "";
			String chat = json_list.opt("chat") + "";
			String v_pMax = json_list.opt("pMax") + "";//最多页码
			String s1 = json_list.opt("type") + "";
			m_o_r_first = json_list.opt("o_r_first") + "";
			m_o_r_mode = json_list.opt("o_r_mode") + "";
			Log.e("ServiceUsersDao", "mode:" + m_o_r_mode);
			m_is_login = json_list.opt("is_login") + "";
			String custid = json_list.opt("custid") + "";
			String robot_comId = json_list.opt("comId") + "";

			if (data.indexOf("q_count") != -1)
				if (!("null".equals(json_list.optString("q_count")))) {
					if (!(json_list.optString("qcount")).equals(null)) {
						if (Integer.parseInt((json_list.opt("q_count")) + "") != 0) {
							m_queue_count = Integer.parseInt((json_list.opt("q_count")) + "") + 1;
						} else {
							m_queue_count = 1;
						}
					}

				}
			m_o_c_type = json_list.opt("o_c_type") + "";// 设定全局参数

			// A non-empty custid forces m_is_login to 1 whatever is_login said.
			if (isNotEmpty(custid)) {
				m_is_login ="1";//id不为空时赋值为1
			}
			Lg.debug("______comId=" + robot_comId + ",o_r_first=" + m_o_r_first + ",o_r_mode=" + m_o_r_mode + ",m_is_login=" + m_is_login);

			if (isNotEmpty(robot_comId)) {
				XmlUtils.saveToXml(context, "robot_comId", robot_comId);
			}
			if (isNotEmpty(v_pMax)) {
				pMax = Integer.valueOf(v_pMax);
				info("  最多页码:" + pMax);
			}

			// A chat value holding an array of objects wins; otherwise an o_c_type of q selects
			// TIPS.
			if (isNotEmpty(chat) && chat.indexOf("[{") != -1) {
				mResultType = ResultType.CHAT;
			} else if ("q".equals(m_o_c_type)) {
				mResultType = ResultType.TIPS;
			} else {
				mResultType = ResultType.LIST;
			}

			if (mResultType == ResultType.LIST) {
				bool = jsonList.add(s);
			} else if (mResultType == ResultType.CHAT) {
				error("Chat类型调度方案,需要重新删除再插入.");
				// CHAT replaces the user's whole cached list at once and disables paging.
				deleteSqlWhere("myUID='" + getUserNo() + "'");
				pMax = 1;
				bool = jsonList.add(chat);
			} else if (mResultType == ResultType.TIPS) {
				// 提示类型不需要保存数据
			} else {
				error("执行失败,list is null");
				ret_err_msg="执行失败,list is null";
			}

		} else {
			//没有返回数据时使用默认模式
			m_o_r_mode = "1";
			m_o_r_first = "1";
		}
		return bool;
	}

	/**
	 * Inserts or updates every element of one queued array; an empty array is recorded in
	 * ret_err_msg and returns false.
	 */
	private boolean analyseList(String data) throws JSONException {
		boolean bool;
		JSONArray list = new JSONArray(data);
		debug("  new data size:" + list.length());

		if (list != null && list.length() > 0) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject json = list.getJSONObject(i);
				analyseChild(json);
			}
			bool = true;
		} else {
			error("执行失败,data结构错误:" + data);
			ret_err_msg=data;
			bool = false;
		}
		return bool;
	}

	/**
	 * Maps one entry to a row: opID and openfireId both come from the openfireId key, status feeds
	 * online, and the row is stamped with the current time and the current robot flags.
	 */
	private boolean analyseChild(JSONObject json) {
		String myUID = getUserNo();
		String opID = json.opt("openfireId") + "";
		String openfireId = json.opt("openfireId") + "";//Chat Id
		String name = json.opt("name") + "";// 昵称
		String userPhoto = json.opt("userPhoto") + "";
		String tell = json.opt("tell") + "";
		String position = json.opt("position") + "";
		String online = json.opt("status") + "";
		String modifyDate = DateUtils.formatDateTime(new Date());
		String helloText = json.opt("helloText") + "";

		debug("    -->>" + opID + "," + openfireId + "," + name + "," + userPhoto);

		String vFields = "myUID,opID,openfireId, name,userPhoto,tell,position, " + "online, modifyDate,helloText,o_r_first,o_r_mode";
		Object objs[] = { myUID, opID, openfireId, name, userPhoto, tell, position, online, modifyDate, helloText, m_o_r_first, m_o_r_mode };
		// Existence is checked by openfireId, but the update matches on opID; both hold the same
		// value here.
		if (!exists(openfireId)) {
			insertFieldValue(vFields, objs);
		} else {
			String sql = "Update " + TABLE_NAME
					+ " set openfireId=?,name=?,userPhoto=?,tell=?,position=?,online=?,helloText=?,o_r_first=?,o_r_mode=? "
					+ " Where myUID=? " + "and opID=?";
			Object objs1[] = { openfireId, name, userPhoto, tell, position, online, helloText, m_o_r_first, m_o_r_mode
					, myUID, opID };
			try {
				execSQL(sql, objs1);
			} catch (Exception e) {
				error(e);
			}
		}
		// The bean gets an empty lastMsg and lastMsgDate and 0 for msgCnt and online, not the
		// stored values.
		newData.add(new ServiceUserBean(opID, openfireId, name, userPhoto, tell, position, "", "", "0", "0", helloText, m_o_r_first, m_o_r_mode));

		return true;
	}

	/** 判断用户是否存在 */
	public boolean exists(String openfireId) {
		return existsWhere(" myUID='" + getUserNo() + "' " + "and openfireId='" + quoteText(openfireId) + "' ");
	}

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal; null is returned as
	 * null.
	 */
	private static String quoteText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public List<ServiceUserBean> getData(int index) {
		List<ServiceUserBean> res = new ArrayList<ServiceUserBean>();
		// Pages of 10 of this user's rows: online first, then the most recent message, then
		// insertion order by _id.
		Yst_Pager pager = new Yst_Pager(TABLE_NAME, "_id", "myUID='" + getUserNo() + "'", "online desc,lastMsgDate desc,_id", 10);// 最后一条排最下面

		String sql = pager.getSql(index);
		List<HashMap<String, String>> list = findList(sql);
		for (HashMap<String, String> maps : list) {
			String opID = db.getFieldValue(maps, "opID");
			String openfireId = db.getFieldValue(maps, "openfireId");
			String name = db.getFieldValue(maps, "name");
			String userPhoto = db.getFieldValue(maps, "userPhoto");
			String tell = db.getFieldValue(maps, "tell");
			String position = db.getFieldValue(maps, "position");
			String lastMsg = db.getFieldValue(maps, "lastMsg");
			String lastMsgDate = db.getFieldValue(maps, "lastMsgDate");
			String msgCnt = db.getFieldValue(maps, "msgCnt");
			String online = db.getFieldValue(maps, "online");
			String helloText = db.getFieldValue(maps, "helloText");
			String o_r_first = db.getFieldValue(maps, "o_r_first");
			String o_r_mode = db.getFieldValue(maps, "o_r_mode");

			res.add(new ServiceUserBean(opID, openfireId, name, userPhoto, tell, position, lastMsg, lastMsgDate, msgCnt, online, helloText, o_r_first, o_r_mode));
		}
		return res;
	}

	/** 更新最后一条消息并返回该用户 */
	public ServiceUserBean getNewUser(String ofID, String msgBody) {
		// The message text is passed as a bound parameter; a failure is only logged, and the
		// current row is still returned, or null if the contact has no row.
		String sql = "update ServiceUsers set" + " lastMsg=?, lastMsgDate=? "
				+ " Where myUID=? " + " and openfireId=? ";

		try {
			execSQL(sql, new Object[] { msgBody, DateUtils.formatDateTime(new Date()), getUserNo(), ofID });//防注入特征

		} catch (Exception e) {
			Lg.error(e);
		}
		return getUserBean(ofID);
	}

	public ServiceUserBean getUserBean(String ofID) {
		ServiceUserBean bean = null;
		// If one contact has several rows, online desc puts an online one first, and only the
		// first row is used.
		String sql = "Select * from ServiceUsers Where myUID='" + getUserNo() + "' " + "and openfireId='" + quoteText(ofID) + "' " + "order by online desc ";
		List<HashMap<String, String>> list = findList(sql);
		Iterator<HashMap<String, String>> iterator = list.iterator();
		if (iterator.hasNext()) {
			HashMap<String, String> maps = iterator.next();
			String opID = db.getFieldValue(maps, "opID");
			String openfireId = db.getFieldValue(maps, "openfireId");
			String name = db.getFieldValue(maps, "name");
			String userPhoto = db.getFieldValue(maps, "userPhoto");
			String tell = db.getFieldValue(maps, "tell");
			String position = db.getFieldValue(maps, "position");
			String lastMsg = db.getFieldValue(maps, "lastMsg");
			String lastMsgDate = db.getFieldValue(maps, "lastMsgDate");
			String msgCnt = db.getFieldValue(maps, "msgCnt");
			String online = db.getFieldValue(maps, "online");
			String helloText = db.getFieldValue(maps, "helloText");
			String o_r_first = db.getFieldValue(maps, "o_r_first");
			String o_r_mode = db.getFieldValue(maps, "o_r_mode");

			bean = new ServiceUserBean(opID, openfireId, name, userPhoto, tell, position, lastMsg, lastMsgDate, msgCnt, online,
					helloText, o_r_first, o_r_mode);

		}
		return bean;
	}

	/** 修改最后一次信息*/
	public void updateLastMsg(String recUser, String msg, int num) {
		// msgCnt grows by num, and a null count is read as 0: null plus 1 gives 1, and 2 plus 3
		// gives 5. num is spliced in as an int while the other values are bound.
		String sql = "Update " + TABLE_NAME + " set " + " lastMsg=?," + "msgCnt=ifnull(msgCnt,0)+" + num + ",lastMsgDate=? " + " Where myUID=? "
				+ "and openfireId=?";
		Object objs[] = { msg, DateUtils.formatDateTime(new Date()), getUserNo(), recUser };
		try {
			execSQL(sql, objs);
		} catch (Exception e) {
			error(e);
		}
	}

	/** 修改用户在线状态 */
	public void updateOnline(String openfireId, boolean online) {
		String sql = "Update " + TABLE_NAME + " set online=?  Where myUID=? " + "and openfireId=?";
		Object objs[] = { iif(online), getUserNo(), openfireId };
		try {
			execSQL(sql, objs);
		} catch (Exception e) {
			error(e);
		}
	}

	/**
	 * Stores the online flag as 1 or 0.
	 */
	private int iif(boolean b) {
		return b ? 1 : 0;
	}

	public void clearMsgNum(String recUser) {
		String cnt = getValue("Select msgCnt from ServiceUsers Where myUID='" + getUserNo() + "' " + "and openfireId='" + quoteText(recUser) + "' ");

		// Only an existing non-zero count is reset, so listeners hear nothing for contacts already
		// at 0 or without a row; e.g. msgCnt 3 becomes 0 and triggers notiChg_MsgChg.
		if (isNotEmpty(cnt) && !"0".equals(cnt)) {
			String sql = "Update " + TABLE_NAME + " set msgCnt=0,lastMsgDate=? Where myUID=? " + "and openfireId=?";
			Object objs[] = { DateUtils.formatDateTime(new Date()), getUserNo(), recUser };

			try {
				execSQL(sql, objs);
			} catch (Exception e) {
				error(e);
			}

			ListenerManager.getInstance().notiChg_MsgChg(recUser, recUser, "", "0");
		}

	}

	/**
	 * Counts the rows of every user, not just getUserNo; an empty result reads as 0.
	 */
	public int getCnt() {
		String sql = "Select count(1) from ServiceUsers";
		String cnt = getValue(sql);
		return isEmpty(cnt) ? 0 : Integer.valueOf(cnt);
	}

}
