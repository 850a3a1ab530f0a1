/*
 * Decides whether an incoming chat message turns into a notification, then hands it to one static
 * INotiCallback. showNotification applies its filters in this order: no callback, a hidden
 * protocol message, a chat already open with that sender, the "isNeedNotify" marker, and the
 * two-second throttle. Only after that does it build a title from ServiceUsersDao and a body from
 * getFormatMsg. All state is static and shared by every caller.
 */
package com.torvero.yst.listener;

import android.content.Context;

import com.torvero.yst.dao.ServiceUsersDao;
import com.torvero.yst.dao.beans.ServiceUserBean;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.xmpp.ChatProtocol;

/**
 * @category 描述 所有通知的接口
 */
public class NotiListener {
	/**
	 * Compared with sendID to hide messages from the chat being shown, and with the literal
	 * "isNeedNotify". Any other value, null included, blocks the notification.
	 */
	public static String mChatNotiID = null;
	public static enum Noti_type {
		CHAT_SERVER, CHAT_DOT2DOT, CHAT_GROUP
	};

	public static interface INotiCallback {
		void noti(String mViewID, String mRemarkID, String mTitle,
				String mMsgBody, Noti_type mType);

		void clear();
	}

	static INotiCallback mNotiCallback;

	/**
	 * 显示通知
	 */
	public static void showNotification(Context cont, String sendID,
			String fromMD5ID, String lastMsg, boolean isPrivate, Noti_type mType) {
		if (mNotiCallback == null) {// 没有监听器，则回调不处理消息
			return;
		}

		if (ChatProtocol.isHideProtocol(lastMsg)) {// 隐藏协议，屏蔽通知
			return;
		}
		if (mChatNotiID != null && mChatNotiID.equals(sendID)) {
			System.out.println("当前在聊天界面，不做任何事情");
			return;
		}

		// The throttle is checked only when the marker matches, so only those calls move
		// lastClickTime.
		if ("isNeedNotify".equals(mChatNotiID) && !isFastDoubleClick()) {// 防快速点击
			String sendUserName = getSendUserName(cont, sendID, fromMD5ID);
			String notiFormatMsg = getFormatMsg(cont, sendUserName, lastMsg);
			mNotiCallback.noti(sendID, fromMD5ID, sendUserName, notiFormatMsg,
					mType);
		}
	}

	private static ServiceUsersDao dao_servers;

	/**
	 * 获取发送人昵称
	 * 
	 * @param cont
	 * @param sendID
	 * @param fromMD5ID
	 * @return
	 */
	private static String getSendUserName(Context cont, String sendID,
			String fromMD5ID) {
		// Created on first use from the first Context passed in, then reused for later calls.
		if (dao_servers == null) {
			dao_servers = new ServiceUsersDao(cont);
		}
		// The default title stays in place when no bean exists or its name is null or empty.
		String name = "客服";
		ServiceUserBean mBean = dao_servers.getUserBean(sendID);
		if (mBean != null) {
			name = mBean.name;
			Lg.debug(sendID + "的通知栏姓名:" + name);
			if (name == null || (name != null && name.length() == 0)) {
				name = "客服";
			}
		}
		return name;
	}

	/** 设置通知监听器 */
	public static void setNotiListener(INotiCallback vCallback) {
		mNotiCallback = vCallback;
	}

	/**
	 * 清除所有通知
	 * 
	 * @param cont
	 */
	public static void clearNotification(Context cont) {
		if (mNotiCallback != null) {
			mNotiCallback.clear();
		}
	}

	private static long lastClickTime;

	/**
	 * 检测是否重复点击，用于防点击
	 * 
	 * @return
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Rejects a call less than 2000 ms after the last accepted one, without moving the
		// timestamp. With calls at 10000, 11000 and 12000, the one at 11000 is dropped and the one
		// at 12000 passes, since the gap is exactly 2000. A gap of zero or less counts as
		// accepted.
		if (0 < timeD && timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 根据发送人和内容生成通知内容
	 * 
	 * @param nameSend
	 * @param msg
	 * @return
	 */
	private static String getFormatMsg(Context cont, String nameSend,
			String msg) {
		// Media checks run before the bracket test, and the bracket test runs before isChatPro. A
		// protocol message therefore gets an empty body, and that empty body is still passed to
		// the callback.
		String msgNoti = "";
		if (ChatProtocol.isImgFile(msg)) {
			msgNoti = nameSend + " 发来图片";
		} else if (ChatProtocol.isAudioFile(msg)) {
			msgNoti = nameSend + " 发来语音";
		} else if (ChatProtocol.isVideoFile(msg)) {
			msgNoti = nameSend + " 发来视频";
		} else if (ChatProtocol.isMapPos(msg)) {
			msgNoti = nameSend + " 发来位置";
		} else if (msg != null && msg.indexOf("[") != -1
				&& msg.indexOf("]") != -1) {
			msgNoti = nameSend + " 发来表情";
		} else if (ChatProtocol.isChatPro(msg)) {
			msgNoti = "";
		} else {
			msgNoti = nameSend + " 发来消息:" + msg;
		}
		return msgNoti;
	}

}
