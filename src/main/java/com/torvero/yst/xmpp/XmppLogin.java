package com.torvero.yst.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvero.yst.api.BaseApi;
import com.torvero.yst.api.Const;
import com.torvero.yst.dao.ChatMsgListDao;
import com.torvero.yst.dao.sys.Yst_SysParamDao;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.listener.NotiListener;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.XmlUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;

/**
 * Registration and login of the guest's XMPP account, whose id and password are kept in the XML
 * prefs, and the dispatcher of incoming messages: each is parsed by XmppParserMessage and handed,
 * on the main thread, to ListenerManager (single chat messages are also stored in ChatMsgList and
 * notified). Login results and connection states are reported on the main thread too.
 */
public class XmppLogin {
	/**
	 * The saved account. hasReg() is true only once an id is stored here, and doLogin stores it
	 * only after login succeeds.
	 */
	private static final String LOGIN_ID = "xmpp_login_id";
	private static final String LOGIN_PWD = "xmpp_login_pwd";
	private static final String RESOURCE = "android";
	private static XmppLogin instance;

	private Context context;
	/**
	 * Volatile because connectAndLogin sets it on the caller's thread, the login thread clears it,
	 * and isLogining() may read it from any thread.
	 */
	private volatile boolean mLogining;
	/**
	 * Listener callbacks, connection states and incoming messages are all posted through this
	 * handler, so they run on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private PacketListener mPacketListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			// The listener is only added with a PacketTypeFilter(Message.class), so every packet
			// here is a Message.
			final Message message = (Message) packet;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// A message that fails to parse or dispatch is logged and dropped. The
						// exception never reaches the main thread's looper.
						dispatch(message);
					} catch (Exception e) {
						Lg.error(e);
					}
				}
			});
		}
	};

	private XmppLogin(Context context) {
		// The application context is kept, so this singleton does not hold an activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Only the first caller's context is used. Later contexts are ignored.
	 */
	public static synchronized XmppLogin getInstance(Context context) {
		if (instance == null) {
			instance = new XmppLogin(context);
		}
		return instance;
	}

	public String getLoginId() {
		return XmlUtils.getFromXml(context, LOGIN_ID, "");
	}

	public String getLoginPwd() {
		return XmlUtils.getFromXml(context, LOGIN_PWD, "");
	}

	public boolean hasReg() {
		return getLoginId().length() > 0;
	}

	public boolean hasLogin() {
		return XmppConnUtils.getInstance(context).isAuthenticated();
	}

	public boolean isLogining() {
		return mLogining;
	}

	public void login(String user, String pwd, BaseApi.LoginListener callback) {
		connectAndLogin(user, pwd, false, callback);
	}

	/** Creates the account on the server (in-band registration), then logs it in. */
	public void register(String user, String pwd, BaseApi.LoginListener callback) {
		connectAndLogin(user, pwd, true, callback);
	}

	/** Logs in with the saved account. */
	public void autoLoginServer(BaseApi.LoginListener callback) {
		if (hasReg()) {
			login(getLoginId(), getLoginPwd(), callback);
		} else if (callback != null) {
			callback.onFailed(0, "没注册");
		}
	}

	public void disconnect() {
		XmppConnUtils.getInstance(context).disconnect();
	}

	public void loginOut() {
		disconnect();
	}

	private void connectAndLogin(final String user, final String pwd, final boolean register,
			final BaseApi.LoginListener callback) {
		// Set before the thread starts, so isLogining() is already true when login() or register()
		// returns.
		mLogining = true;
		new Thread() {
			@Override
			public void run() {
				// Logins run one at a time under a class-wide lock. A second call waits for the
				// first to finish.
				synchronized (XmppLogin.class) {
					try {
						doLogin(user, pwd, register);
						mLogining = false;
						mHandler.post(new Runnable() {
							public void run() {
								ListenerManager.getInstance().notiLoginSucess();
								if (callback != null)
									callback.onSucess();
							}
						});
					} catch (final Exception e) {
						Lg.error(e);
						mLogining = false;
						// The XMPP error code, or 0 when the exception carries none. The message
						// is passed as "" + getMessage(), so it is never null.
						final int code = e instanceof XMPPException && ((XMPPException) e).getXMPPError() != null
								? ((XMPPException) e).getXMPPError().getCode() : 0;
						mHandler.post(new Runnable() {
							public void run() {
								ListenerManager.getInstance().notiLoginFailed();
								if (callback != null)
									callback.onFailed(code, "" + e.getMessage());
							}
						});
					}
				}
			}
		}.start();
	}

	private void doLogin(String user, String pwd, boolean register) throws Exception {
		XmppConnUtils utils = XmppConnUtils.getInstance(context);
		XMPPConnection conn = utils.isConnect() ? utils.getConnectObj() : null;
		// A connection authenticated as another user is dropped, so the new user logs in fresh.
		// The same user keeps the live connection.
		if (conn != null && conn.isAuthenticated() && !user.equals(StringUtils.parseName(conn.getUser()))) {
			utils.disconnect();
			conn = null;
		}
		if (conn == null) {
			post(0);
			try {
				conn = utils.getConnectObj();
			} catch (XMPPException e) {
				post(1);
				throw e;
			}
			post(2);
		}
		if (register) {
			conn.getAccountManager().createAccount(user, pwd);
		}
		post(3);
		// When the connection is already authenticated as this user, the login step is skipped.
		if (!conn.isAuthenticated()) {
			conn.login(user, pwd, RESOURCE);
		}
		XmlUtils.saveToXml(context, LOGIN_ID, user);
		XmlUtils.saveToXml(context, LOGIN_PWD, pwd);
		Yst_SysParamDao.getInstance(context).saveParamToDB("openfireId", user);
		Const.sta_userNo = user;
		// Removing before adding keeps repeated logins on one connection from delivering each
		// message twice.
		conn.removePacketListener(mPacketListener);
		conn.addPacketListener(mPacketListener, new PacketTypeFilter(Message.class));
		new XmppConnListener(context, null).addConnListener();
	}

	/** Connection states for ListenerManager: 0 connecting, 1 connect failed, 2 connected, 3 logging in. */
	private void post(final int state) {
		mHandler.post(new Runnable() {
			public void run() {
				ListenerManager lm = ListenerManager.getInstance();
				if (state == 0)
					lm.notiConnecting();
				else if (state == 1)
					lm.notiConnectFailed();
				else if (state == 2)
					lm.notiConnectSucess();
				else
					lm.notiLogining();
			}
		});
	}

	private void dispatch(Message message) {
		String fullMsg = message.toXML();
		XmppParserMessage parser = new XmppParserMessage(fullMsg);
		parser.parser();
		JSONObject json = parser.json;
		String type = json.optString("type");
		String from = json.optString("from");
		String msgId = json.optString("id");
		String body = json.optString("msg");
		String subject = json.optString("subject");
		String msgDate = json.optString("stamp");
		// A message without a stamp is dated at the time it is received.
		if (msgDate.length() == 0) {
			msgDate = DateUtils.formatDateTime(DateUtils.now());
		}
		ListenerManager lm = ListenerManager.getInstance();
		// The order matters. Errors come first, empty bodies are dropped, then group chat, then
		// protocol messages. Only what remains is stored as a single chat.
		if (message.getType() == Message.Type.error) {
			lm.onFailed(msgId, fullMsg);
		} else if (body.length() == 0) {
			debug("no body:" + fullMsg);
		} else if (message.getType() == Message.Type.groupchat) {
			// The kind passed to notiChg_MsgUpdate is 2 for group chat, 3 for other messages and 1
			// for single chat.
			lm.notiChg_MsgUpdate(json, 2);
			lm.onGroupChatMsg(from, json.optString("mucId"), msgId, body, msgDate, fullMsg);
		} else if (isOtherMsg(type, from, body)) {
			lm.notiChg_MsgUpdate(json, 3);
			lm.onOtherMsg(type, from, msgId, body, msgDate, fullMsg);
		} else {
			// subject "fromMD5_toMD5" names the two bound users, as ChatMsgListDao.insertSendMsg writes it
			int split = subject.indexOf("_");
			// For example, "ab_cd" gives fromMD5 "ab" and toMD5 "cd". A subject with no "_", or
			// one starting with "_", gives two empty strings.
			String fromMD5 = split > 0 ? subject.substring(0, split) : "";
			String toMD5 = split > 0 ? subject.substring(split + 1) : "";
			new ChatMsgListDao(context).insertRecMsg(from, getLoginId(), body, msgId, fromMD5, toMD5);
			lm.notiChg_MsgUpdate(json, 1);
			NotiListener.showNotification(context, from, fromMD5, body, true, NotiListener.Noti_type.CHAT_SERVER);
			lm.onSingleChatMsg(from, fromMD5, msgId, body, msgDate, fullMsg);
		}
	}

	/** Receipts, presence texts and protocol messages that are not shown in the chat. */
	private boolean isOtherMsg(String type, String from, String body) {
		return "headline".equals(type) || "server".equals(from) || ChatProtocol.SERVER_ONOFFMSG_USER.equals(from)
				|| ChatProtocol.isHideProtocol(body) || ChatProtocol.isEndSession(body) || ChatProtocol.isInvite(body)
				|| ChatProtocol.CHAT_PRO_ONLINE.equals(body) || ChatProtocol.CHAT_PRO_OFFLINE.equals(body)
				|| "[已收到]".equals(body);
	}

	private void debug(String msg) {
		// Logs only when the XMPP debug flag is on.
		if (Const.getDebugXmpp()) {
			Lg.debug(getClass().getSimpleName() + ">>    " + msg);
		}
	}
}
