/*
 * Entry object for the messaging SDK. The constructor stores the context and publishes the object
 * in the static instance field. onAppStart(appKey) turns on debug flags if a marker file exists
 * and stores a key supplied in code. It then opens the database, fills Const.comId and
 * Const.viIden, starts the timer service, registers with the server and schedules a periodic stats
 * post. Login, logout and send calls first check hasInit(), which means a non-empty Const.comId,
 * and report failure through a toast and the given callback when it is false. Some listeners live
 * in ListenerManager and others in fields here, and one progress dialog is reused per instance.
 */
package com.torvero.yst.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.torvero.yst.api.app.ApiKey;
import com.torvero.yst.api.app.AppExceptionHandler;
import com.torvero.yst.api.app.DevTool;
import com.torvero.yst.api.app.RegServer;
import com.torvero.yst.dao.PutTmtDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.beans.SendHideChatTools;
import com.torvero.yst.dao.sys.AppConnDao;
import com.torvero.yst.dao.sys.AppStartInfoDao;
import com.torvero.yst.db.DBHelper;
import com.torvero.yst.db.DBManager;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.listener.ServiceUserList;
import com.torvero.yst.service.Yst_TimeService;
import com.torvero.yst.utils.ApkUtils;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.Md5Util;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.RoundProgressDialog;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.utils.TimeUtil;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.XmlUtils;
import com.torvero.yst.xmpp.XmppChatListener;
import com.torvero.yst.xmpp.XmppConnUtils;
import com.torvero.yst.xmpp.XmppLogin;
import com.torvero.yst.xmpp.XmppSendMsg;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseApi {

	/**
	 * When false, onAppDestroy also logs out after recording the connection update. When true, the
	 * connection is left up. The field is public static, so any code may change it before destroy.
	 */
	public static boolean mLongConnectServer = true;

	/**
	 * Reassigned by every constructor call, so it refers to the most recently built BaseApi. It is
	 * null until one is constructed.
	 */
	public static BaseApi instance = null;
	public Context mContext;

	private RoundProgressDialog mRoundProgressDialog;

	/** appStartInfo中的提交计数器 **/
	private int cnt_appStartInfo = 1;

	public BaseApi(Context context) {
		this.mContext = context;
		instance = this;
	}

	public Context getContext() {
		return this.mContext;
	}

	/**
	 * 初始化一些应用配置
	 */
	public void onAppStart(String appKey) {
		System.out.println("onYouKeAppStart..." + Const.sdkVerNo);
		AppExceptionHandler.init(mContext);
		// The path root comes from Const.getSDCardPath, which caches the first root it resolves.
		// Only the existence of this file matters: it turns on all three log flags and XMPP
		// debugging.
		File bugFile = new File(Const.getSDCardPath(mContext) + File.separator
				+ "youkedebug");
		if (bugFile.exists()) {
			setDebugModel(true);
			Const.setDebugXmpp(true);
		}
		// appKey must be non-null because it is trimmed here, before initAppKey's own null check.
		// A blank key keeps whatever comId was stored earlier or the manifest value.
		initAppKey(appKey.trim());
		// This runs after initAppKey, so the key saved to XML is already present when initComId
		// inside initKey reads it.
		onAppStart();
	}

	public void onAppStart() {
		/**
		 * 初始化数据库链接
		 */
		initDb();
		/**
		 * 初始化一些参数
		 */
		this.initKey();

		/**
		 * 开启定时服务
		 */
		Intent service = new Intent(mContext, Yst_TimeService.class);
		// Starts Yst_TimeService with an explicit intent. If the service is already running,
		// Android delivers the start to the existing instance instead of creating a second one.
		mContext.startService(service);

		/**
		 * 后台运行模式
		 */
		if (!isRunInBackGround()) {
			// Only logs. Startup continues the same way whichever mode is stored.
			Lg.debug("不使用推送模式");
			System.out.println("不使用推送模式");
		}

		// 注册并登入
		Lg.error("注册并登入>>>>");
		// Registration is handed to RegServer, and no result is checked here before the next steps
		// run.
		RegServer regServer = new RegServer(mContext);
		regServer.regToServer();

		AppStartInfoDao.getInstance(mContext).onInitStart();
		// 开启定时器任务
		new TimeUtil(60) {
			@Override
			public void exec() {
				// The counter starts at 1 and rises once per exec. Ticks 1 to 9 bring it to 10,
				// and tick 10 makes it 11, which is over 10. It is then reset to 1 and the stats
				// are posted, so a post happens on every tenth tick.
				cnt_appStartInfo++;
				if (cnt_appStartInfo > 10) {
					cnt_appStartInfo = 1;
					// The post goes through the context's main looper, so postAppStatInfo runs on
					// the main thread whatever thread calls exec.
					new Handler(mContext.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							postAppStatInfo();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 清除sdcard 过期(30天)的文件
	 */
	private void clearSDCardLongTimeFiles() {
		String state = android.os.Environment.getExternalStorageState();
		// Does nothing unless external storage is mounted. Unlike Const.getSDCardPath, there is no
		// fallback to internal storage here.
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return;
		}
		// Cutoff in epoch milliseconds from DateUtils.getAfterDateByDays(-30). Files whose
		// lastModified is below it are removed.
		long preTime = DateUtils.getAfterDateByDays(-30).getTime();
		Lg.debug("这天前的都删除:" + new Timestamp(preTime).toString());
		File path = Environment.getExternalStorageDirectory();
		String project_root = path.toString() + File.separator
				+ Const.projectName;
		Lg.info("清理过期的文件:" + project_root);
		// listFiles returns null when the folder is missing or is not a directory, and the null
		// check then skips the loop.
		File[] files = new File(project_root).listFiles();
		if (files != null) {
			for (File file : files) {
				// Only plain files directly inside the project folder are considered.
				// Subdirectories are neither entered nor removed.
				if (file.isFile()) {
					long ftime = file.lastModified();
					if (ftime < preTime) {
						Lg.debug("  删除:" + file.getName() + "," + ftime + ","
								+ new Timestamp(ftime).toString());
						try {
							// File.delete reports failure by returning false. The catch only
							// handles a thrown exception, and in that case it schedules deletion
							// at JVM exit.
							file.delete();
						} catch (Exception e) {
							file.deleteOnExit();
						}
					}
				}
			}
		}
	}

	/**
	 * 初始化 唯一标示符
	 */
	public void initKey() {
		// The comId is resolved first, then the device identity.
		this.initComId();
		// Falls back to DevTool.getMyCustImei only when getImei returns null, not when it returns
		// an empty string.
		String uid = DevTool.getImei(mContext);
		if (uid == null) {
			uid = DevTool.getMyCustImei(mContext);
		}
		// The package name is appended before hashing, so two apps on the same device get
		// different Const.viIden values.
		uid = uid + ApkUtils.getPackageName(mContext);
		String private_key = Md5Util.getMD5Str(uid);
		Const.viIden = private_key;
	}

	/**
	 * 优科 WEB表单中的appkey(compId)
	 * 
	 * @param appKey
	 */
	private void initAppKey(String appKey) {
		// A null or blank key saves nothing, so a comId stored on an earlier start stays in
		// effect.
		if (appKey == null || appKey.trim().length() == 0) {
			Lg.info("你使用的是【xml】配置的appKey");
		} else {
			Lg.info("你使用的是【代码】配置的appKey！" + appKey);
			XmlUtils.saveToXml(mContext, "comId", appKey);
		}
	}

	/**
	 * 获取xml 优科配置的 appkey(comId)
	 * 
	 * @return
	 */
	private String getComId() {
		// Returns the empty default when no key has been stored.
		return XmlUtils.getFromXml(mContext, "comId", "");
	}

	/**
	 * 初始化 comId
	 */
	private void initComId() {
		// Priority: a comId stored in XML wins. Otherwise the manifest value under Const.API_KEY
		// is used.
		String key = getComId();
		if (key != null && key.length() > 0) {
			Const.comId = key;
			Lg.debug(">>>appkey[compId]:" + Const.API_KEY + ","
					+ Const.comId);
		} else {
			try {
				String value = ApiKey.getApiKey_app(mContext, Const.API_KEY);
				Lg.info(Const.API_KEY + ":" + value);
				// An empty manifest value only logs and leaves Const.comId unchanged. The
				// exception path instead sets it to "", and in both cases hasInit stays false.
				if (StringUtils.isEmpty(value)) {
					System.out.println("AndroidManifest.xml没定义："
							+ Const.API_KEY);
					Lg.error("AndroidManifest.xml没定义：" + Const.API_KEY);
				} else {
					Const.comId = value;
					Lg.debug(">>>appkey[compId]:" + Const.API_KEY + ","
							+ Const.comId);
				}
			} catch (Exception e) {
				Lg.error(e);
				showMsg("AndroidManifest.xml没定义："
						+ Const.API_KEY);
				Const.comId = "";
			}
		}
	}

	/**
	 * 初始化DB
	 */
	public void initDb() {
		// Runs first in onAppStart, before any other start step.
		DBManager.initializeInstance(DBHelper.getHelper(mContext));
	}

	public void onAppDestroy() {
		// The connection update is always recorded. Logout depends on mLongConnectServer.
		AppConnDao appDao = new AppConnDao(mContext);
		appDao.updateConn();
		if (!mLongConnectServer) {
			this.loginOut();
		}
	}

	/**
	 * 请在主活动的 Activit 中onresume 方法里调用此方法
	 */
	public void onResume() {
		// Forwards to the AppStartInfoDao singleton, which also receives onInitStart during
		// onAppStart.
		AppStartInfoDao.getInstance(mContext).onResume();
	}

	/**
	 * 请在主活动的 Activit 中onPause 方法里调用此方法
	 */
	public void onPause() {
		AppStartInfoDao.getInstance(mContext).onPause();
	}

	/**
	 * 设置调试模式
	 * 
	 * @param value
	 *            如果为true 表示在调试模式
	 */
	public void setDebugModel(boolean value) {
		// All three log flags are always set together.
		Const.debug = value;
		Const.info = value;
		Const.error = value;
	}

	/**
	 * 设置是否后台运行
	 * 
	 * @param onBack
	 */
	public void setRunInBackGround(boolean onBack) {
		// Stored as "1" or "0" under Const.XMPP_RUN_IN_BACKGROUND. isRunInBackGround reads it back
		// with a default of "0", so it returns false until something is stored.
		if (onBack) {
			XmlUtils.saveToXml(mContext, Const.XMPP_RUN_IN_BACKGROUND, "1");
			Lg.error("你关闭了推送功能!");
		} else {
			XmlUtils.saveToXml(mContext, Const.XMPP_RUN_IN_BACKGROUND, "0");
		}
	}

	/**
	 * 是否后台运行模式
	 * 
	 * @return
	 */
	public boolean isRunInBackGround() {
		return "1".equals(XmlUtils.getFromXml(mContext,
				Const.XMPP_RUN_IN_BACKGROUND, "0"));
	}

	/**
	 * 设置openfire服务器地址
	 * 
	 * @param serverIp
	 *            服务器地址
	 */
	public void setServerIp(String serverIp) {
		// Forwarded to the XmppConnUtils singleton. The same applies to the port setter below.
		XmppConnUtils.getInstance(mContext).setServerIp(serverIp);
	}

	/**
	 * 设置openfire服务器端口号
	 * 
	 * @param port
	 *            服务器端口号
	 */
	public void setServerPort(int port) {
		XmppConnUtils.getInstance(mContext).setServerPort(port);
	}

	/**
	 * 提交应用信息
	 */
	protected void postAppStatInfo() {
		Lg.info(" 每10分钟提交一次");
		// Nothing is sent when offline, and a skipped round waits for the next tenth tick.
		boolean isNetworkConnected = NetUtils.getInstance(mContext)
				.isNetworkConnected();
		if (isNetworkConnected) {
			// 提交统计信息
			String body = "" + SendHideChatTools.getIntance(mContext)
					.getAppStartInfo();
			Lg.info(body);
			// The callback ignores both the result and the returned object.
			PutTmtDao.getIntance(mContext).postData(PutTmtDao.TmtType.total, body,
					new Yst_BaseDao.IDaoCallback() {

						@Override
						public void exec(boolean result, Object obj) {

						}
					});
		}
	}

	/**
	 * 注册到优科服务器
	 * 
	 * @param map
	 *            一些业务层参数
	 * @param callback
	 *            注册回调
	 */
	public void setRegisterListener(Map<String, String> map,
			RegisterListener callback) {
		// When comId is empty, a toast is shown and the callback gets onFailed with code 0. The
		// callback must be non-null in that case.
		boolean hasInit = hasInit();
		if (!hasInit) {
			showMsg("没初始化AppKey");
			callback.onFailed(0, "没初始化AppKey");
		}
	}

	/**
	 * 使用自定义账号登入优科服务器
	 * 
	 * @param loginUser
	 *            账号
	 * @param loginPassword
	 *            密码
	 * @param map
	 *            一些业务层参数
	 * @param callback
	 *            登入回调
	 */
	public void login(String loginUser, String loginPassword,
			Map<String, String> map, LoginListener callback) {
		boolean hasInit = hasInit();
		if (!hasInit) {
			showMsg("没初始化AppKey");
			callback.onFailed(0, "没初始化AppKey");
		} else {
			// Set before the login attempt, so it keeps this user name even if the login fails.
			Const.sta_userNo = loginUser;
			XmppLogin.getInstance(mContext).login(loginUser, loginPassword,
					callback);
		}
	}

	/**
	 * 使用ID(来自服务器)登入优科服务器
	 * 
	 * @param callback
	 *            登入回调
	 */
	public void login(LoginListener callback) {
		boolean hasInit = hasInit();
		if (!hasInit) {
			showMsg("没初始化AppKey");
			callback.onFailed(0, "没初始化AppKey");
		} else {
			// Any existing connection is dropped before the automatic login starts.
			XmppLogin.getInstance(mContext).disconnect();
			XmppLogin.getInstance(mContext).autoLoginServer(callback);
		}
	}

	/**
	 * 断开连接，退出系统
	 */
	public void loginOut() {
		// Only a toast reports the missing key, because this method takes no callback.
		if (!hasInit()) {
			showMsg("没初始化AppKey");
		} else {
			XmppLogin.getInstance(mContext).loginOut();
		}
	}

	/**
	 * 发送聊天信息
	 * 
	 * @param msgId
	 *            消息唯一标识符
	 * @param toUser
	 *            接收方
	 * @param msgBody
	 *            消息主体
	 * @param subject
	 *            消息自定义参数
	 * @param messageListener
	 * @param sessionId
	 *            会话ID
	 */
	public void sendMsg(String msgId, String toUser, String msgBody,
			String subject, SendMessageListener messageListener, String sessionId) {

		// Without init, messageListener.onFailed gets empty id, user and body strings. Otherwise
		// XmppSendMsg handles the send and the callbacks.
		boolean hasInit = hasInit();
		if (!hasInit) {
			showMsg("没初始化AppKey");
			messageListener.onFailed("", "", "", "没初始化AppKey");
		} else {
			XmppSendMsg.getInstance(mContext).sendMsg(msgId, toUser, msgBody,
					subject, messageListener, sessionId);
		}

	}

	/**
	 * 发送不入库消息
	 * 
	 * @param mToChatUserNo
	 *            对方用户号码
	 * @param msg
	 *            消息主体
	 */
	public void sendHideMsg(String mToChatUserNo, String msg) {
		// No hasInit check here: the message is sent only when already logged in, and it is
		// silently dropped otherwise. Exceptions are printed, not rethrown. The two
		// currentTimeMillis calls can differ by a millisecond.
		if (XmppLogin.getInstance(mContext).hasLogin()) {
			try {
				XmppChatListener chat = new XmppChatListener(this.mContext,
						mToChatUserNo, null);
				chat.sendMsg(msg, System.currentTimeMillis() + "", "",
						System.currentTimeMillis() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取已注册过的客服列表
	 * 
	 * @param callback
	 */
	public void getServiceUserList(ServiceUserList callback) {
		// The only effect shown is the failure report when comId is empty. sendTrackMessage and
		// sendOrderMessage below only show the toast.
		boolean hasInit = hasInit();
		if (!hasInit) {
			showMsg("没初始化AppKey");
			callback.onFailed(0, "没初始化AppKey");
			return;
		}
	}

	/**
	 * 上报用户轨迹
	 * 
	 * @param map
	 *            自定义参数
	 */
	public void sendTrackMessage(Map<String, String> map) {
		boolean hasInit = hasInit();
		if (!hasInit) {
			showMsg("没初始化AppKey");
			return;
		}

	}

	/**
	 * 上报订单信息
	 * 
	 * @param map
	 *            订单参数
	 */
	public void sendOrderMessage(Map<String, String> map) {
		boolean hasInit = hasInit();
		if (!hasInit) {
			showMsg("没初始化AppKey");
			return;
		}

	}

	/**
	 * These listeners are held by the ListenerManager singleton, so they are shared by every
	 * BaseApi instance.
	 */
	public void addMessageListener(MessageListener vListener) {
		ListenerManager.getInstance().addMessageListener(vListener);
	}

	public void removeMessageListener(MessageListener vListener) {
		ListenerManager.getInstance().removeMessageListener(vListener);
	}

	public void addListenerMsgUpdate(ListenerManager.ListenerMsgUpdate vListener) {
		ListenerManager.getInstance().addListenerMsgUpdate(vListener);
	}

	public void removeListenerMsgUpdate(ListenerManager.ListenerMsgUpdate vListener) {
		ListenerManager.getInstance().removeListenerMsgUpdate(vListener);
	}

	/**
	 * 网络状态监听
	 * 
	 * @param vListener
	 */
	public void addListenerNetworkStatus(ListenerManager.ListenerNetworkStatus vListener) {
		ListenerManager.getInstance().addListenerNetworkStatus(vListener);
	}

	public void removeListenerNetworkStatus(ListenerManager.ListenerNetworkStatus vListener) {
		ListenerManager.getInstance().removeListenerNetworkStatus(vListener);
	}

	LocalListener mLocalListener;

	public void setListenerLocal(LocalListener vLocalListener) {
		mLocalListener = vLocalListener;
	}

	/**
	 * 即时通讯-预留方法
	 * 
	 * @return
	 */
	public LocalListener getListenerLocal() {
		return mLocalListener;
	}

	/**
	 * A plain ArrayList, so duplicates are allowed and remove takes out the first match. The
	 * getter returns this live list, not a copy.
	 */
	private List<IDot2DotNewMessageListener> mDot2DotNewMessageListenerList = new ArrayList<IDot2DotNewMessageListener>();

	public interface IDot2DotNewMessageListener {
		public void setNoReadCount(int count);
	}

	public void addDot2DotNewMessageListener(
			IDot2DotNewMessageListener dot2DotNewMessage) {
		if (mDot2DotNewMessageListenerList != null) {
			mDot2DotNewMessageListenerList.add(dot2DotNewMessage);
		}
	}

	public void removeDot2DotNewMessageListener(
			IDot2DotNewMessageListener dot2DotNewMessage) {
		if (mDot2DotNewMessageListenerList != null) {
			mDot2DotNewMessageListenerList.remove(dot2DotNewMessage);
		}
	}

	public List<IDot2DotNewMessageListener> getDot2DotNewMessageListenerList() {
		return mDot2DotNewMessageListenerList;
	}

	/**
	 * 订单点击事件
	 */
	private IOrderClickListener mOrderClickListener;

	public interface IOrderClickListener {
		/**
		 *
		 * @param orderNo
		 * @param productId
		 * @param productName
		 * @param productUrl
		 */
		public void onClick(String orderNo, String productId,
				String productName, String productUrl);
	}

	public void setOrderClickListener(IOrderClickListener orderClickListener) {
		this.mOrderClickListener = orderClickListener;
	}

	public IOrderClickListener getOrderClickListener() {
		return this.mOrderClickListener;
	}

	private ILoginOnOtherDeviceListener mLoginOnOtherDeviceListener;

	public interface ILoginOnOtherDeviceListener {
		public void onLoginOnOtherError(Exception e, String msg);
	}

	/**
	 * 异地登入错误提示
	 * 
	 * @param loginOnOtherDeviceListener
	 */
	public void setLoginOnOtherDeviceListener(
			ILoginOnOtherDeviceListener loginOnOtherDeviceListener) {
		// Stored only. Other code fetches it through the getter below.
		this.mLoginOnOtherDeviceListener = loginOnOtherDeviceListener;
	}

	public ILoginOnOtherDeviceListener getLoginOnOtherDeviceListener() {
		return this.mLoginOnOtherDeviceListener;
	}

	/**
	 * 有没有初始化apikey
	 * 
	 * @return boolean
	 */
	public boolean hasInit() {
		// comId is static, so this answer is shared by every BaseApi instance.
		return !StringUtils.isEmpty(Const.comId);
	}

	/**
	 * 显示文本信息
	 * 
	 * @param msg
	 */
	public void showMsg(String msg) {
		// With a null context the message is dropped.
		if (mContext != null)
			ToastUtils.showInThread(mContext, msg);
	}

	/**
	 * 获取字符串资源
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static String getMsg(Context context, String name) {

		// Returns name unchanged when context is null. Otherwise it resolves the string resource
		// whose name matches through ResUtils.getStringId.
		String value = name;

		if (context != null) {
			value = context.getResources().getString(
					ResUtils.getStringId(context, name));
		}

		return value;
	}

	public static void showToast(Context context, String msg) {
		ToastUtils.showInThread(context, msg);
	}

	public interface LocalListener {
		public void onExec(LocalListener localListener);

		/**
		 * 请注意：纬度在前，经度在后
		 * 
		 * @param latitude
		 * @param longitude
		 * @param description
		 */
		public void onSucess(double latitude, double longitude,
				String description);
	}

	public interface LoginListener {
		public void onSucess();

		public void onFailed(int code, String msg);
	}

	public interface RegisterListener {
		public void onSucess();

		public void onFailed(int code, String msg);
	}

	public interface SendMessageListener {
		public void onSucess(String msgId, String toUser, String msgBody);

		public void onFailed(String msgId, String toUser, String msgBody,
				String errorMsg);

		public void onBeforeSend(String msgId, String toUser, String msgBody);

	}

	public interface MessageListener {
		public void onSingleChatMsg(String fromUser, String toUser,
				String msgBody, String msgId, String time, String sessionId);

		public void onOtherMsg(String fromUser, String toUser, String msgBody,
				String msgId, String time, String sessionId);

		public void onGroupChatMsg(String fromUser, String toGroup,
				String msgBody, String msgId, String time, String sessionId);

		public void onFailed(String msgId, String errorMsg);
	}


	/**
	 * 显示加载动画
	 * 
	 * @param msg
	 */
	public void showLoading(String msg) {
		// Returns early for an Activity that is finishing. Non-Activity contexts skip this check.
		if (mContext instanceof Activity) {
			Activity act = (Activity) mContext;
			if (act.isFinishing()) {
				Lg.info("Api/hideLoading()>>Activity is finishing!");
				return;
			}
		}
		// The dialog is held per instance, on its own context, and reused; later calls only change
		// its message.
		if (mRoundProgressDialog == null) {
			mRoundProgressDialog = RoundProgressDialog.getInstance(
					mContext, msg, true, null, 0);
		} else {
			mRoundProgressDialog.setMessage(msg);
		}
		// show is called only when the dialog is hidden, so repeated calls just update the
		// message.
		if (!mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.show();
		}

	}

	/**
	 * 隐藏加载动画
	 */
	public void hideLoading() {
		if (mContext instanceof Activity) {
			Activity act = (Activity) mContext;
			if (act.isFinishing()) {
				Lg.info("Api/hideLoading()>>Activity is finishing!");
				return;
			}
		}
		// Clearing the field makes the next showLoading build a new dialog instead of reusing the
		// cancelled one.
		if (mRoundProgressDialog != null && mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.cancel();
			mRoundProgressDialog = null;
		}
	}
}
