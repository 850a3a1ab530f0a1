/*
 * Base for data-access objects that fetch from a remote API and keep results in local SQLite
 * tables through a shared Yst_DbUtil. loadData runs the subclass's exec on a worker thread and
 * reports the outcome to a callback on the calling thread. exec implementations can call postData,
 * which parses the JSON reply and dispatches to the overridable analyse hooks. Table helpers build
 * SQL from the table name and column list given to the constructor. Device details and the user
 * number are cached in static fields, so every instance shares them.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.sys.AppConnDao;
import com.torvero.yst.db.DBHelper;
import com.torvero.yst.db.DBManager;
import com.torvero.yst.db.Yst_DbUtil;
import com.torvero.yst.utils.ApkUtils;
import com.torvero.yst.utils.HttpJsonUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.LogPost;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.Setting;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.XmlUtils;
import com.torvero.yst.xmpp.XmppLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class Yst_BaseDao {
	// 缓存常量
	public static final String CONST_Brand = "brand";
	public static final String CONST_Model = "model";
	public static final String CONST_PhoWidth = "phoWidth";
	public static final String CONST_PhoHeight = "phoHeight";

	/**
	 * Static caches shared by all DAO instances; filled lazily by the getters below.
	 */
	protected static String mBrand;// 手机品牌
	protected static String mModel;// 手机型号
	protected static String mPhoWidth;// 手机分辩率: width
	protected static String mPhoHeight;// 手机分辩率: height

	protected Context context;
	protected String mTableName;
	protected String mFields;// 表字段
	/**
	 * Taken from the Yst_DbUtil singleton, so every DAO works against the same database helper.
	 */
	public Yst_DbUtil db;

	public Yst_BaseDao(Context context, String mTableName, String mFields) {
		super();
		this.context = context;
		this.mTableName = mTableName;
		this.mFields = mFields;

		db = Yst_DbUtil.getInstance();
	}

	public static final String base_url = Setting.url("http://api.youkeyun.cn/mobileapi.php");
	public interface IDaoCallback {
		void exec(boolean isOk, Object obj);
	}

	/**
	 * True while a worker thread runs exec; a loadData call arriving during that time fails at
	 * once instead of starting a second request.
	 */
	public boolean mIsBusy;

	/**
	 * Fails immediately with "" when busy, or with a network message plus a toast when offline;
	 * otherwise runs exec in the background and reports through the callback.
	 */
	public void loadData(final IDaoCallback callback) {
		debug("___loadData from remote>>>>>" + this.getClass().getSimpleName());
		if (mIsBusy) {
			error("正在查询中,提交太过频繁!");
			if (callback != null) {
				callback.exec(false, "");
			}
		} else if (!NetUtils.getInstance(context).isNetworkConnected()) {
			error("无网络连接!");
			if (callback != null) {
				callback.exec(false, "无网络连接!");
			}
			ToastUtils.show(context, "无网络连接!");
		} else {
			// A Handler built without a Looper binds to the calling thread's Looper, so loadData
			// must be called from a thread that has one, and the callback runs on that thread.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (callback != null) {
						// what 0 means exec finished, and the callback gets (true, ""); what 1
						// carries the user-facing error text in obj.
						if (msg.what > 0) {
							callback.exec(false, msg.obj);
						} else {
							callback.exec(true, "");
						}
					}
				}
			};

			new Thread() {
				@Override
				public void run() {
					try {
						mIsBusy = true;
						exec();
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						error(e);
						// Maps known exception texts to short messages; for example an exception
						// whose text contains "refused" becomes "连接服务器异常!". Anything unmatched
						// keeps the full exception text.
						String msg = e + "";
						if (e == null)
							msg = "未知异常";
						else if (msg.indexOf("timed out") >= 0)
							msg = "连接服务器超时!";
						else if (msg.indexOf("Timeout") >= 0)
							msg = "连接服务器超时!";
						else if (msg.indexOf("refused") >= 0)
							msg = "连接服务器异常!";
						else if (msg.indexOf("No route") >= 0)
							msg = "网络异常!";
						else if (msg.indexOf("network") >= 0)
							msg = "网络异常!";
						else if (msg.indexOf("网络") >= 0)
							msg = "网络异常!";
						// The raw exception text is posted to the remote log, while the callback
						// receives only the shortened message.
						saveLog(msg, e + "");
						handler.sendMessage(handler.obtainMessage(1, msg));
					} finally {
						// Cleared on success and failure alike, so a failed request never leaves
						// the DAO stuck as busy.
						mIsBusy = false;
					}
				}
			}.start();
		}
	}

	/**
	 * Runs on the worker thread; throwing is the only way to report failure to the callback.
	 */
	public abstract void exec() throws Exception;

	protected void postData(Map<String, String> maps) throws Exception {
		postData(maps, null);
	}

	/**
	 * When offline, this logs, shows a toast and returns without throwing, so the caller's exec
	 * counts as successful.
	 */
	protected void postData(Map<String, String> maps, String httpUrl) throws Exception {
		if (!NetUtils.getInstance(context).isNetworkConnected()) {
			error("无网络连接!");
			ToastUtils.show(context, "无网络连接!");
		} else {
			String url = httpUrl;
			if (url == null || url.length() == 0) {
				url = Yst_BaseDao.base_url;
			}

			String res = HttpJsonUtils.post(url, maps);
			Lg.error(url + maps.toString());
			debug("返回结果:" + res);
			if (isNotEmpty(res)) {
				// HTML-escaped angle brackets are restored before parsing so that the JSON text
				// can be read.
				res = res.replaceAll("&lt;", "<");
				res = res.replaceAll("&gt;", ">");

				JSONObject json = null;
				try {
					json = new JSONObject(res);
				} catch (Exception e) {
					Lg.error("解析JSONObject失败:" + res);
					throw e;
				}
				String data = "";
				String status = "";
				String type = "";
				String code = "";
				// Three reply shapes: with "code", both status and code take the code value and
				// type comes from data_type; with "data", status and the optional type are read;
				// otherwise the whole reply is treated as data.
				if (json.has("code")) { // code,data_type,data
					data = "" + json.opt("data");
					status = "" + json.opt("code");

					code = "" + json.opt("code");
					type = "" + json.opt("data_type");
				} else if (json.has("data")) { // status,type,data
					data = "" + json.opt("data");
					status = "" + json.opt("status");
					if (json.has("type")) {
						type = "" + json.opt("type");
					}
				} else { // 只处理数据
					data = res;
				}

				debug("return data:" + data);
				// A data value of "null" counts as empty, so no data hook runs.
				if (!isEmpty(data)) {
					// An empty type sends data to analyseData; any other type value goes to
					// analyseTypeData with the type name.
					if (type == null || type.length() == 0) {
						try {
							this.analyseData(data);
						} catch (Exception e) {
							Lg.error("解析错误>>>>>" + data);
							this.saveLog("data-解析错误", data + ",  " + url + ", " + maps);
							throw e;
						}
					} else {
						try {
							this.analyseTypeData(type, data);
						} catch (Exception e) {
							Lg.error("解析错误>>>>>" + data);
							this.saveLog("data-解析错误", data + ",  " + url + ", " + maps);
							throw e;
						}
					}
				}
				// Status is checked after the data hooks, so those hooks have already run even
				// when the status later throws.
				if (!isEmpty(status)) {
					try {
						this.analyseStatus(status);
					} catch (Exception e) {
						Lg.error("解析错误>>>>>" + status);
						this.saveLog("status-错误", status + ",  " + url + ", " + maps);
						throw e;
					}
				}

				// Only code-shaped replies reach this hook; with the default hooks, their data
				// reaches analyseData both here and in the step above.
				if (!isEmpty(code)) {
					try {
						this.analyseCodeData(code, type, data);
					} catch (Exception e) {
						Lg.error("解析错误>>>>>" + status);
						this.saveLog("code-错误", status + ",  " + url + ", " + maps);
						throw e;
					}
				}
			} else {
				// An empty reply, including the text "null", is logged remotely and raised as an
				// exception.
				error("");
				saveLog("返回exception结果: ", res + ",  " + url + ", " + maps);
				throw new Exception("返回结果为空!");
			}
		}
	}

	/**
	 * The default only logs, so subclasses that call postData override this or one of the other
	 * hooks.
	 */
	protected void analyseData(String dataStr) throws Exception {
		error("____analyseData/请重写数据分析-data:" + dataStr);
	}

	protected void analyseTypeData(String type, String dataStr) throws Exception { // type有自定义名称值
		this.analyseData(dataStr);
	}

	protected void analyseCodeData(String code, String type, String dataStr) throws Exception {
		this.analyseData(dataStr);
	}

	protected void analyseStatus(String status) throws Exception {
		if (status == null || status.startsWith("{") || status.endsWith("}")) {
			JSONObject json_status = new JSONObject(status);
			String succeed = json_status.opt("succeed") + "";
			String error_code = json_status.opt("error_code") + "";
			String error_desc = json_status.opt("error_desc") + "";

			debug("return succeed:" + succeed + "," + error_code + "," + error_desc);

			// Example: {"succeed":0,"error_code":20404} passes,
			// {"succeed":0,"error_code":1,"error_desc":"x"} throws "x", and a plain status "0"
			// throws below while "1" passes.
			if ("0".equals(succeed) && !"20404".equals(error_code)) {
				throw new Exception(error_desc);
			}
		} else {
			Lg.error(status);
			if ("0".equals(status)) {
				throw new Exception(status);
			}
		}
	}

	/**
	 * Throws when the XMPP login has no id, meaning registration has not finished.
	 */
	protected void checkLogin() throws Exception {
		String userName = XmppLogin.getInstance(context).getLoginId();
		if (isEmpty(userName)) {
			throw new Exception("没注册成功!");
		}
	}

	protected boolean hasReg() {
		String userName = XmppLogin.getInstance(context).getLoginId();
		return isEmpty(userName) ? false : true;
	}

	protected void execSQL(String sql) throws Exception {
		db.execSQL(sql);
	}

	protected void execSQL(String sql, Object[] objs) throws Exception {
		db.execSQL(sql, objs);
	}

	/**
	 * Returns "" rather than null when the query yields nothing.
	 */
	public synchronized String getValue(String sql) {
		DBManager.initializeInstance(DBHelper.getHelper(context));
		Object tmp = db.getValue(sql);
		return tmp != null ? tmp.toString() : "";
	}

	public void delete() {
		if (mTableName != null) {
			String sql = "Delete from " + mTableName;
			try {
				execSQL(sql);
			} catch (Exception e) {
				error(e);
			}
		}
	}

	/**
	 * Example: "x=1" becomes "Delete from T Where 1=1  and x=1"; an empty condition deletes every
	 * row in the table.
	 */
	public void deleteSqlWhere(String sqlWhere) {
		if (mTableName != null) {
			if (isEmpty(sqlWhere)) {
				delete();
			} else {
				if (!sqlWhere.toLowerCase().trim().startsWith("and"))
					sqlWhere = " and " + sqlWhere;
				String sql = "Delete from " + mTableName + " Where 1=1 " + sqlWhere;
				try {
					execSQL(sql);
				} catch (Exception e) {
					error(e);
				}
			}
		}
	}

	public boolean insert(Object[] objs) {
		if (mTableName == null)
			return false;

		// objs must match mFields in count and order, one value for each "?" that getFieldParam
		// produces.
		String sql = "Insert Into " + mTableName + "(" + mFields + ") values(" + getFieldParam(mFields) + ")";
		return this.insert(sql, objs);
	}

	public boolean insert(String sql, Object[] objs) {
		try {
			db.execSQL(sql, objs);
			return true;
		} catch (Exception e) {
			error("____error:" + sql);
			printLn(objs);
			error(e);
			return false;
		}
	}

	private void printLn(Object[] objs) {
		for (Object obj : objs) {
			debug(obj + ", ");
		}
	}

	/**
	 * Returns false after logging when the SQL fails, so callers can proceed without catching.
	 */
	public boolean insertFieldValue(String sFields, Object[] objs) {
		String sql = "Insert Into " + mTableName + "(" + sFields + ") values(" + getFieldParam(sFields) + ")";
		try {
			db.execSQL(sql, objs);
			return true;
		} catch (Exception e) {
			error("____error:" + sql);
			error(e);
			return false;
		}
	}

	/**
	 * condition must not be null; objs are bound to its "?" placeholders, and a row exists when
	 * getValue gives back a non-empty value.
	 */
	protected boolean existsWhere(String condition, String[] objs) {
		String sql = "Select * from " + mTableName + " where 1=1";
		if (condition.trim().toLowerCase().startsWith("and")) {
			sql = sql + " " + condition;
		} else {
			sql = sql + " and " + condition;
		}

		Object tmp = db.getValue(sql, objs);
		return tmp != null && tmp.toString().length() > 0;
	}

	public ArrayList<HashMap<String, String>> findList() {
		String sql = "Select * from " + mTableName;
		return db.findBySql(sql);
	}

	public ArrayList<HashMap<String, String>> findList(String sql) {
		return db.findBySql(sql);
	}

	public ArrayList<HashMap<String, String>> findListSqlWhere(String sql) {
		if (isEmpty(sql)) {
			return findList();
		} else {
			// A condition that starts with "and" gets "1=1" in front of it; any other condition
			// follows "Where" directly.
			if (sql.trim().toLowerCase().startsWith("and")) {
				sql = " 1=1 " + sql;
			}
			sql = "Select * from " + mTableName + " Where " + sql;
			return db.findBySql(sql);
		}
	}

	/**
	 * Falls back to the upper-case key, so "name" also matches {"NAME":"x"}; the literal "null" is
	 * returned as "". The error log fires when the key text appears in the JSON in another casing.
	 */
	protected String getJsonValue(JSONObject json, String key) {
		String res = json.optString(key);
		if (isEmpty(res)) {
			if (json.has(key.toUpperCase())) {
				res = json.optString(key.toUpperCase());
			} else if (json.toString().toUpperCase().indexOf(key.toUpperCase()) > -1) {
				error(json.toString() + " >>>getJsonValue/设计错误,没找到:" + key);
			}
			if ("null".equals(res)) {
				res = "";
			}
		} else if ("null".equals(res)) {
			res = "";
		}
		return res;
	}

	/**
	 * A missing key stores the default, so later reads find a row; a database error returns the
	 * default without storing it.
	 */
	protected String getParamFromDB(String key, String defaultValue) {
		String sql = "Select value From sysParam Where key='" + key + "'";
		try {
			Object tmp = db.getValue(sql);

			if (tmp != null)
				return tmp.toString();
			else {
				saveParamToDB(key, defaultValue);
				return defaultValue;
			}
		} catch (Exception err) {
			error("错误:" + err.getMessage());
		}
		return defaultValue;
	}

	/**
	 * Both the insert and the update take the value first and the key second, so one objs array
	 * serves either statement.
	 */
	protected void saveParamToDB(String key, String value) {
		String sql = "Select value From sysParam Where key='" + key + "'";
		try {
			boolean b = db.exists(sql);
			if (!b)
				sql = "Insert Into sysParam(value,key) values(?,?)";
			else
				sql = "Update sysParam set value=? Where key=?";
			Object[] objs = new Object[] { value, key };

			db.execSQL(sql, objs);

			this.debug(" value=" + value + ",key=" + key);
		} catch (Exception err) {
			error("错误:" + err.getMessage());
		}
	}

	/**
	 * Matches keys without regard to case and returns the first match; a null value becomes
	 * "null", and a missing key gives "" after a log line.
	 */
	protected String optString(Map<String, String> maps, String key) {
		if (key == null)
			return "";
		if (maps == null || maps.size() == 0) {
			return "";
		}
		String value = "";
		boolean isOkFlag = false;
		for (Map.Entry<String, String> entry : maps.entrySet()) {
			if (entry.getKey() == null)
				continue;
			String keyStr = entry.getKey().toString();
			if (key.equalsIgnoreCase(keyStr)) {
				isOkFlag = true;
				value = "" + entry.getValue();
				Lg.debug("    " + keyStr + "=" + value);
				break;
			}
		}
		if (!isOkFlag) {
			error("__no find key=" + key);
		}
		return value;
	}

	public String getString(Cursor cursor, int columnIndex) {
		return db.getString(cursor, columnIndex);
	}

	public String getString(Cursor cursor, String columnName) {
		return db.getString(cursor, columnName);
	}

	/**
	 * Example: "a, b,c" splits into three parts, giving ",?,?,?", which becomes "?,?,?" after
	 * dropping the first comma.
	 */
	protected String getFieldParam(String fields) {
		if (isEmpty(fields)) {
			error("mFields is null");
			return "";
		} else {
			String[] tmps = fields.split(",");
			StringBuilder builder = new StringBuilder();
			for (String item : tmps) {
				builder.append(",?");
			}
			return builder.substring(1);
		}
	}

	public boolean existsWhere(String sqlWhere) {
		if (sqlWhere == null)
			return false;

		// Example: "x=1" becomes "Select 1 from T where 1=1  and x=1 limit 1".
		if (!sqlWhere.toLowerCase().trim().startsWith("and")) {
			sqlWhere = " and " + sqlWhere;
		}

		String sql = "Select 1 from " + mTableName + " where 1=1 " + sqlWhere + " limit 1";
		String value = getValue(sql);
		return isNotEmpty(value);
	}

	/**
	 * The result is cached in the static Const.sta_userNo. Sources are tried in order: the XMPP
	 * login id, then the stored sysParam "openfireId". If that key is absent, getParamFromDB also
	 * stores an empty row for it.
	 */
	protected String getUserNo() {
		if (isEmpty(Const.sta_userNo)) {
			String userName = XmppLogin.getInstance(context).getLoginId();
			Const.sta_userNo = userName;
			if (isEmpty(Const.sta_userNo)) {
				Const.sta_userNo = getParamFromDB("openfireId", "");
			}
			if (isEmpty(Const.sta_userNo)) {
				error("登录帐号还没始化好，检查是否注册失败了! ");
			}
		}
		return Const.sta_userNo;
	}

	protected String getMyMD5UID() {
		return Chat_BindDao.getMyMD5UID(context);
	}

	public String getAppName() {
		return ApkUtils.getPackageName(context);
	}

	public String getAppTitile() {
		return this.getAppName();
	}

	public String getBrand() {
		// Reloaded from XmlUtils only while the cache is blank; the current blank value is passed
		// as the default.
		if (mBrand == null || "".equals(mBrand)) {
			mBrand = XmlUtils.getFromXml(context, CONST_Brand, mBrand);
		}
		return mBrand;
	}

	public String getPhoneModel() {
		if (mModel == null || "".equals(mModel)) {
			mModel = XmlUtils.getFromXml(context, CONST_Model, mModel);
		}
		return mModel;
	}

	public String getPhoneSize() {
		// Reloads when either dimension is blank or "0"; the result looks like "1080,1920", or
		// "0,0" when nothing was stored.
		if (mPhoWidth == null || "".equals(mPhoWidth) || "0".equals(mPhoWidth) || mPhoHeight == null
				|| "".equals(mPhoHeight) || "0".equals(mPhoHeight)) {
			mPhoWidth = XmlUtils.getFromXml(context, CONST_PhoWidth, "0");
			mPhoHeight = XmlUtils.getFromXml(context, CONST_PhoHeight, "0");
		}
		return mPhoWidth + "," + mPhoHeight;
	}

	public void saveLog(String title, String type) {
		String othInfo = "Version:" + ApkUtils.getAppVersionCode(context) + "," + ApkUtils.getAppVersionName(context)
				+ ", PhoInfo:" + this.getBrand() + "," + this.getPhoneModel() + "," + this.getPhoneSize();
		AppConnDao appDao = new AppConnDao(context);

		String vtype = "";
		// The log title is cut to its first 30 characters; null becomes the text "null".
		if (title != null && title.length() > 30) {
			vtype = title.substring(0, 30);
		} else {
			vtype = title + "";
		}
		LogPost.postMsg(context, vtype, type + ", " + othInfo + ", local:" + appDao.getLastLocation());
	}

	/**
	 * Empty input, including "null", gives ""; otherwise UTF-8 form encoding, so "a b" becomes
	 * "a+b".
	 */
	protected String encode(String value) {
		if (this.isEmpty(value)) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			error(e);
		}
		return "";
	}

	/**
	 * "12" gives 12; empty or unparsable text such as "1.5" gives 0.
	 */
	protected int strToInt(String intStr) {
		if (isEmpty(intStr))
			return 0;

		try {
			return Integer.valueOf(intStr);
		} catch (Exception e) {
			Lg.error(e);
		}
		return 0;
	}

	protected boolean isNotEmpty(String sValue) {
		return !this.isEmpty(sValue);
	}

	protected boolean isEmpty(String sValue) {
		// The literal "null" also counts as empty, because "" + null produces it throughout these
		// DAOs.
		return sValue == null || sValue.trim().length() == 0 || "null".equals(sValue);
	}

	protected String getMsg(int res_id) {
		return context.getResources().getString(res_id);
	}

	protected void debug(String str) {
		Lg.debug(this.getClass().getSimpleName() + ">>>" + str);
	}

	protected void info(String str) {
		Lg.info(this.getClass().getSimpleName() + ">>>" + str);
	}

	protected void error(String str) {
		Lg.error(this.getClass().getSimpleName() + "____" + str);
	}

	/**
	 * Logs a one-line summary with the class name, then the exception itself.
	 */
	public void error(Exception e) {
		Lg.error(this.getClass().getSimpleName() + "____" + e);
		Lg.error(e);
	}

}
