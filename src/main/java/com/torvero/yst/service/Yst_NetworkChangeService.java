/*
 * On every start, this service re-runs setup and checks the network in the background. If a
 * "youkedebug" file exists on the SD card path, it turns on the Const debug flags and XMPP
 * debugging. It then opens the database, runs key, registration and system-notice setup while
 * Const.viIden is empty, and checks whether the network is up. A worker thread reports the result
 * to a Handler. The Handler broadcasts the state, notifies ListenerManager, and either reconnects
 * or disconnects XMPP. Yst_TimeService starts this service when the connection appears lost.
 */
package com.torvero.yst.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torvero.android.yst.YoukeApi;
import com.torvero.yst.api.Const;
import com.torvero.yst.api.app.RegServer;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.xmpp.XmppLogin;

import java.io.File;

/**
 * @category 网络改变监听服务
 */
public class Yst_NetworkChangeService extends Yst_BaseService {
	public static boolean isNetRuning = false;

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);

		// The check happens on each start, so creating the file switches the debug flags on at the
		// next start. Deleting it does not switch them off.
		File vFile = new File(Const.getSDCardPath(this) + File.separator
				+ "youkedebug");
		if (vFile.exists()) {
			Const.debug = true;
			Const.info = true;
			Const.error = true;

			Const.setDebugXmpp(true);
		}
		YoukeApi.getInstance(this).initDb();// 数据库
		// Key, registration and system notices run only while Const.viIden is unset, so each
		// restart of the service skips them after the first success.
		if (Const.viIden == null || Const.viIden.length() == 0) {
			YoukeApi.getInstance(this).initKey();
			new RegServer(this).regToServer();// 注册
			YoukeApi.getInstance(this).initSysNoti();// 系统消息
		}
		checkNetworkInfo();
		YoukeApi.getInstance(this).initActNoti();// 活动消息
		
	}

	boolean flag = false;

	@SuppressLint("HandlerLeak")
	private void checkNetworkInfo() {
		// Created in onStart, which Android runs on the main thread. Results from the probe thread
		// are therefore handled there. what 0 means the network is up, and any other value means
		// it is down.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					// The XMPP session is dropped and a fresh automatic login started only when
					// isRunInBackGround is true. Otherwise only the broadcast and listeners run.
					if (YoukeApi.getInstance(
							Yst_NetworkChangeService.this.context)
							.isRunInBackGround()) {
						XmppLogin.getInstance(
								Yst_NetworkChangeService.this.context)
								.disconnect();// 断开连接
						XmppLogin.getInstance(
								Yst_NetworkChangeService.this.context)
								.autoLoginServer(null);// 自动登录
					}
					sendMsgToActivity(true);// 给广播发

					// 通知监听器
					ListenerManager.getInstance().notiNetworkOpen();
				} else {

					// When the network is down, the broadcast and listeners go out before the XMPP
					// connection is dropped.
					sendMsgToActivity(false);// 给广播发
					// 通知监听器
					ListenerManager.getInstance().notiNetworkClose();
					XmppLogin.getInstance(
							Yst_NetworkChangeService.this.context).disconnect();// 断开连接
				}

			}
		};
		new Thread() {
			// 反复测试5次检测是否联网，只要联网一次，就认为是有联网
			public void run() {
				try {
					// Checks up to five times. After every failed check, the last one included, it
					// sleeps 1 s, so a dead network takes about 5 s to report. An interrupted
					// sleep is ignored and the loop goes on.
					int cnt = 5;
					// A field, so it is reset at the start of each probe run.
					flag = false;
					for (int i = 0; i < cnt; i++) {
						if (NetUtils.getInstance(
								Yst_NetworkChangeService.this.context)
								.isNetworkConnected()) {
							flag = true;
							break;
						} else {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
						}
					}
					if (flag) {
						// 网络重启
						mHandler.sendMessage(mHandler.obtainMessage(0,
								"network open"));
					} else {
						// 网络断开
						mHandler.sendMessage(mHandler.obtainMessage(1,
								"network close"));
					}
				} catch (Exception exc) {
					// Any exception while checking is reported as a closed network.
					Lg.error(exc);
					mHandler.sendMessage(mHandler.obtainMessage(1,
							exc.toString()));
				}
			}
		}.start();
	}

	protected void sendMsgToActivity(boolean isOpen) {
		Intent vintent = new Intent();
		// The extra is 1 when the network is up and 0 when it is down.
		vintent.setAction("com.torvero.yst.NETWORK_STATUS");
		if (isOpen) {
			vintent.putExtra("com.torvero.yst.NETWORK_STATUS_KEY", 1);
		} else {
			vintent.putExtra("com.torvero.yst.NETWORK_STATUS_KEY", 0);
		}
		sendBroadcast(vintent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
