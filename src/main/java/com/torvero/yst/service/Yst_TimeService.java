/*
 * Connection watchdog that runs through the Yst_BaseTimeService exec hook. When the device reports
 * a network connection, checkConnInfo asks the XMPP login state up to four times, one second
 * apart. Only if every check finds XMPP neither logged in nor logging in does it post
 * const_net_change. The Handler then starts Yst_NetworkChangeService, which runs the reconnect.
 * The same Handler also replays tip and registration-tip messages.
 */
package com.torvero.yst.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torvero.android.yst.YoukeApi;
import com.torvero.yst.listener.TipsListener;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.xmpp.XmppLogin;

/**
 * @category 定时联机
 */
public class Yst_TimeService extends Yst_BaseTimeService {
	@Override
	public void onCreate() {
		// Sets the base class's CONST_SECOND before super.onCreate. login is assigned here because
		// isDissConn dereferences it without a null check.
		super.CONST_SECOND = 3;
		login = XmppLogin.getInstance(this);
		super.onCreate();
	}

	protected void startConnServer() {
		try {
			debug("Timeserver/startConnServer...");
			startService(new Intent(this, Yst_NetworkChangeService.class)); // 启动一个服务，实时更新状态
		} catch (Exception e) {
			Lg.error(e);
		}
	}

	private static final int CONST_SECOND = 3;
	private static double mRunCnt = 1;

	@Override
	public void exec() {
		// Does nothing while the device reports no network.
		if (!NetUtils.getInstance(this).isNetworkConnected()) {

		} else {
			try {
				checkConnInfo();
			} catch (InterruptedException e) {
				Lg.error(e);
			}
		}
	}

	XmppLogin login;
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == const_net_change) {
				// 处理网络连接
				startConnServer();
			} else if (msg.what == const_tips) {
				// Tips重发
				String[] items = (String[]) msg.obj;
				Lg.debug("tips info:" + items[0] + "," + items[1] + ","
						+ items[2]);
				// Runs initActNoti first if no activity tip callbacks are registered, then shows
				// the tip.
				if (TipsListener.mActivityNotiCallbackList.size() == 0) {
					initTipsListener();
				}
				TipsListener
						.showActivityNotiTips(items[0], items[1], items[2]);
			} else if (msg.what == const_reg_tips) {
				// 注册TIps重发
				String[] items = (String[]) msg.obj;
				Lg.debug("reg_tips info:" + items[0] + "," + items[1] + ","
						+ items[2]);
				TipsListener.showActivityNotiReg(items[0], items[1], items[2]);
			}
		}
	};
	private static final int const_net_change = 0;
	private static final int const_reg_tips = 1;
	private static final int const_tips = 2;

	private void checkConnInfo() throws InterruptedException {
		// Returns as soon as any check finds XMPP logged in or logging in. Disconnected,
		// disconnected, then logging-in means no reconnect. The sleeps add up to at most 3 s on
		// the calling thread.
		boolean b = isDissConn();
		if (b) {
			Thread.sleep(1000L);
			b = isDissConn();
		} else {
			return;
		}

		if (b) {
			Thread.sleep(1000L);
			b = isDissConn();
		} else {
			return;
		}
		if (b) {
			Thread.sleep(1000L);
			b = isDissConn();
		} else {
			return;
		}
		if (b) {
			debug("Timer:开始连接>>>>");
			handler.sendMessage(handler.obtainMessage(const_net_change, null));
		}
	}

	/**
	 * True only when XMPP is neither logged in nor logging in.
	 */
	private boolean isDissConn() {
		boolean res = false;
		if (!this.login.hasLogin()) {
			if (!this.login.isLogining()) {
				res = true;
			} else {
				debug("2. xmpp is logining...");
			}
		} else {
			debug("1. xmpp has login!");
		}
		return res;
	}

	protected void initTipsListener() {
		// 启动活动消息
		YoukeApi.getInstance(this).initActNoti();

	}

}
