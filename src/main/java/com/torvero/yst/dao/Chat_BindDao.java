/*
 * Binds an app-side user id to the current chat guest and remembers the binding in XML
 * preferences. postData copies the profile into fields, then calls loadData once getUserNo() has a
 * value, retrying on a Handler timer while it is empty. exec builds a ptopBind request from those
 * fields, posts it, and saves the uid and its MD5 under the keys that the static getters read
 * back. analyseData walks the reply's chat array and only logs each entry.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Md5Util;
import com.torvero.yst.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 绑定客人信息 */
public class Chat_BindDao extends Yst_BaseDao {
	
	/**
	 * Preference keys shared by the static getters, unBindUid and exec.
	 */
	public static final String BIND_MY_UID = "bind_myuid";
	public static final String BIND_MD5_UID = "bind_md5uid";
	public static Chat_BindDao mChat_BindDao;
	
	public static String getMyUID(Context context){
		return XmlUtils.getFromXml(context, BIND_MY_UID, "");
	}
	public static String getMyMD5UID(Context context){
		return XmlUtils.getFromXml(context, BIND_MD5_UID, "");
	}
	public static void unBindUid(Context context){
		XmlUtils.saveToXml(context, BIND_MY_UID, "");
		XmlUtils.saveToXml(context, BIND_MD5_UID, "");
	}
	/**
	 * A stored value of "null", in any letter case, counts as not bound, as does an empty value.
	 */
	public static boolean isBindUid(Context context){
		String uid = getMyUID(context);
		return (uid!=null && uid.length()>0 && !"null".equalsIgnoreCase(uid));
	}
	
	public Chat_BindDao(Context mContext) {
		// Passes no table or field list, since this class only posts and stores preferences.
		super(mContext, null, null);
	}
	
	/**
	 * Caches the first instance; later calls get it back and ignore their context.
	 */
	public static Chat_BindDao getIntance(Context mContext) {
		if (mChat_BindDao == null)
			mChat_BindDao = new Chat_BindDao(mContext);
		return mChat_BindDao;
	}
	
	//绑定用户信息
	private String uid;
	private String userPhoto;
	private String userName;
	private String tell;
	private String qq;
	private String email;
	private String otherText;
	
	/** 发送通知到服务器 */
	public void postData(String uid, String userName, String userPhoto, String tell, String qq,
			String email, String otherText, IDaoCallback callback) {
		debug("bind uid:"+uid);
		this.uid = uid;
		this.userPhoto = userPhoto;
		this.userName = userName;
		this.tell = tell;
		this.qq = qq;
		this.email = email;
		this.otherText = otherText;
		if(isEmpty(getUserNo())){
			//若UserID为空，则延时循环判断Userid
			waitAndLoadData(callback);
		}
		else{
			loadData(callback);
		}
	}
	/**
	 * Instance counter that is never reset: the first wait takes it to 2 and a retry to 3, the
	 * next call stops, so one instance gets at most two 3-second waits in total.
	 */
	private int tryCnt=1;
	private void waitAndLoadData(final IDaoCallback callback) {
		tryCnt++;
		if(tryCnt>3){
			//超过最大出错次数
			if(isEmpty(getUserNo())){
				System.out.println("绑定用户ID失败，没注册成功哦，请检查zpf_yst_app_key!");
				Log.e("youke", "绑定用户ID失败，没注册成功哦，请检查zpf_yst_app_key!");
			}
			else{
				System.out.println("绑定用户ID失败，请重新进入试试!");
				Log.e("youke", "绑定用户ID失败，请重新进入试试!");
			}
			return;
		}
		
		// new Handler() binds to the calling thread's Looper, so postData must be called on a
		// thread that has one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isEmpty(getUserNo())){
					//若UserID为空，则继续等待
					waitAndLoadData(callback);
				}else{
					loadData(callback);
				}
			}
		}, 3000);
	}
	
	@Override
	public void exec() throws Exception {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "ptopBind");
		maps.put("viIden", Const.viIden);
		maps.put("comId", Const.comId);
		maps.put("guestId", getUserNo());
		// Request time in whole seconds.
		maps.put("actionTime", "" + (System.currentTimeMillis() / 1000));
		// bindIden is the MD5 of comId concatenated with the uid; the same value is saved locally
		// once the post returns.
		String uid_md5 = Md5Util.getMD5Str(Const.comId + uid);
		maps.put("bindIden", uid_md5);
		
		maps.put("userPhoto", userPhoto);
		maps.put("name", userName);
		maps.put("tell", tell);
		maps.put("qq", qq);
		maps.put("email", email);
		maps.put("otherText", otherText);
		postData(maps);
		//保存绑定信息
		XmlUtils.saveToXml(context, BIND_MY_UID, uid);
		XmlUtils.saveToXml(context, BIND_MD5_UID, uid_md5);
	}

	@Override
	protected void analyseData(String data) throws JSONException {
		// The chat value is itself a JSON array string; status is only logged and type is read but
		// not used.
		JSONObject json = new JSONObject(data);
		String chat = json.optString("chat");
		json.optString("type");
		String status = json.optString("status");

		debug("status:"+status);
		if (chat != null && chat.length() > 0) {
			JSONArray list = new JSONArray(chat);
			for (int i = 0; i < list.length(); i++) {
				JSONObject jobj = (JSONObject) list.get(i);
				if (jobj == null)
					continue;
				analyseJObj(jobj);
			}
		}
	}
	
	private void analyseJObj(JSONObject json) {
		//取得信息
		String ptopid = json.optString("ptopid");
		String openfireId = "" + json.optString("openfireId");
		String userPhoto = "" + json.optString("userPhoto");
		String name = "" + json.optString("name");
		String tell = "" + json.optString("tell");
		String email = "" + json.optString("email");
		String qq = "" + json.optString("qq");
		String otherText = "" + json.optString("otherText");
		String status = "" + json.optString("status");
		
		debug(ptopid+","+openfireId+",user info:"+name+","+userPhoto+","+tell+","+email+","+otherText);
	}
}
