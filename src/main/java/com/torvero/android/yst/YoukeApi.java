package com.torvero.android.yst;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.android.yst.ui.utils.NotificationManagerUtil;
import com.torvero.yst.api.BaseApi;
import com.torvero.yst.api.app.RegServer;
import com.torvero.yst.listener.NotiListener;
import com.torvero.yst.listener.TipsListener;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.xmpp.XmppConnUtils;

/**
 * The API of the Android chat screens: one instance for the process, on the application context
 * (it becomes BaseApi.instance). It adds the connection check and the two kinds of notices shown
 * in the status bar: chat messages that arrive while no chat screen is in front (system notices)
 * and the server's activity and registration tips.
 */
public class YoukeApi extends BaseApi {

	private static YoukeApi mInstance;
	private TipsListener.IActivityNotiCallback mActNoti;

	private YoukeApi(Context context) {
		super(context);
	}

	/**
	 * Synchronized so two threads cannot build two instances. Only the application context is
	 * kept, so the single instance never holds on to the screen that first asked for it.
	 */
	public static synchronized YoukeApi getInstance(Context context) {
		if (mInstance == null)
			mInstance = new YoukeApi(context.getApplicationContext());
		return mInstance;
	}

	public boolean isConnect() {
		return XmppConnUtils.getInstance(mContext).isConnect();
	}

	/** The app's start also sets up the chat notices (the network service does so only before the key is set). */
	@Override
	public void onAppStart() {
		super.onAppStart();
		initSysNoti();
	}

	/** A chat screen in front logs the saved guest in again, as closing a chat logs it out. */
	@Override
	public void onResume() {
		super.onResume();
		new RegServer(mContext).regToServer();
	}

	/** A tap on a chat notice brings the open chat back to the front, or opens the chat with its sender. */
	public void initSysNoti() {
		NotiListener.setNotiListener(new NotiListener.INotiCallback() {
			@Override
			public void noti(String mViewID, String mRemarkID, String mTitle, String mMsgBody, NotiListener.Noti_type mType) {
				Intent intent = new Intent(mContext, ActivityChat.class);
				intent.putExtra(ActivityChat.CONST_NO, mViewID);
				intent.putExtra(ActivityChat.CONST_NAME, mTitle);
				intent.putExtra(ActivityChat.CONST_STATUS, "1");
				// NEW_TASK lets the chat start from outside any activity. REORDER_TO_FRONT moves a
				// chat already in the stack to the front instead of stacking a second copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// Every chat notice uses notiId, so a newer message replaces the shown notice, and
				// clear() removes it.
				NotificationManagerUtil.getInstance(mContext).postPushNotification(intent, mMsgBody, mTitle, true, true,
						NotificationManagerUtil.notiId);
			}

			@Override
			public void clear() {
				NotificationManagerUtil.getInstance(mContext).cancel(NotificationManagerUtil.notiId);
			}
		});
	}

	/** Registered once; a tap on a tip opens its address, or the app when it has none. */
	public void initActNoti() {
		// The callback list is shared. Without this guard a second call would add a second
		// callback, and each tip would be posted twice.
		if (mActNoti != null)
			return;
		mActNoti = new TipsListener.IActivityNotiCallback() {
			@Override
			public void onTips(String title, String msg, String url) {
				postTips(title, msg, url);
			}

			@Override
			public void onReg(String title, String msg, String url) {
				postTips(title, msg, url);
			}
		};
		TipsListener.mActivityNotiCallbackList.add(mActNoti);
	}

	private void postTips(String title, String msg, String url) {
		Intent intent = StringUtils.isEmpty(url) ? mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName())
				: new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// getLaunchIntentForPackage gives null when the package has no launcher entry; the plain
		// MAIN intent for the package stands in.
		if (intent == null)
			intent = new Intent(Intent.ACTION_MAIN).setPackage(mContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// notiId + 1 keeps tips apart from the chat notice, so neither replaces or clears the
		// other.
		NotificationManagerUtil.getInstance(mContext).postPushNotification(intent, msg, title, true, false, NotificationManagerUtil.notiId + 1);
	}
}
