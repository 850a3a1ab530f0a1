/*
 * Process-wide static configuration. It holds constant keys and action names, plus mutable statics
 * such as comId, viIden, sta_userNo and the log flags, which BaseApi fills at start. getSDCardPath
 * picks the storage root once and caches it in SD_PATH. getProjectPath builds the project folder
 * under that root and creates it.
 */
package com.torvero.yst.api;

import android.content.Context;
import android.os.Environment;

import com.torvero.yst.utils.Setting;

import java.io.File;

/**
 * 配置文件
 * 
 */
public class Const {

	// ///////////////////////////业务参数--START

	public static final String API_KEY = "zpf_yst_app_key";

    /**
     * Printed by BaseApi.onAppStart.
     */
    public static final String sdkVerNo = "V4.2.0";

	// ///////////////////////////业务参数--END

	// ///////////////////////////通知接受值--START////////////////////////////////////
	public static final String ACTION_NETWORK_STATUS = "com.torvero.yst.NETWORK_STATUS";
	public static final String ACTION_NETWORK_STATUS_KEY = "com.torvero.yst.NETWORK_STATUS_KEY";

	// ///////////////////////////通知接受值--END////////////////////////////////////


	public static String sta_userNo; // 登入的用户号码
	/**
	 * 安装时间
	 */
	public static final String INSTALL_TIME = "inTime";

	/**
	 * Preference key that holds "1" or "0" for BaseApi's background-mode setter and getter.
	 */
	public static final String XMPP_RUN_IN_BACKGROUND = "xmpp_run_inbackground";

	public static String robotSid;// 机器人的会话ID
	public static String projectName = ".ichat_sdk"; // 项目名称
	public static boolean debug = false; // 调试模式
	public static boolean info = false;
	public static boolean error = false;
	/**
	 * Stays null until BaseApi.initComId assigns it.
	 */
	public static String comId; // 公司id
	public static String m_url_file_upload = Setting.url("http://api.chatsdk.example/mobileapi.php");
	/**
	 * MD5 of device id plus package name, set by BaseApi.initKey.
	 */
	public static String viIden;
	public static String SD_PATH = null;
	private static String projectPath = null;
	public static boolean _debug_xmpp = false;

	public static void setDebugXmpp(boolean debug) {
		_debug_xmpp = debug;
	}

	public static boolean getDebugXmpp() {
		return _debug_xmpp;
	}

	/**
	 * The first call decides the root: the external storage directory if mounted, otherwise the
	 * app's files dir. That choice stays cached even if the storage state changes later.
	 */
	public static String getSDCardPath(Context aContext) {
		if (SD_PATH != null) {
			return SD_PATH;
		}
		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File path = Environment.getExternalStorageDirectory();
			SD_PATH = path.toString();
		} else {
			SD_PATH = aContext.getFilesDir().toString();
		}
		return SD_PATH;
	}

	public static String getProjectPath(Context aContext) {
		// After the first call, later changes to projectName do not alter the cached path. The
		// result of mkdirs is not checked.
		if (SD_PATH != null && projectPath != null) {
			return projectPath;
		}
		projectPath = getSDCardPath(aContext) + File.separator + projectName;
		File fileTest = new File(projectPath);
		if (!fileTest.exists()) {
			fileTest.mkdirs();
		}
		return projectPath;
	}
}
