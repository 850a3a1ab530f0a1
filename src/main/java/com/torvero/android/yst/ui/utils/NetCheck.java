package com.torvero.android.yst.ui.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.torvero.yst.api.BaseApi;
import com.torvero.yst.api.Const;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.xmpp.XmppLogin;

/**
 * Network state of a chat screen: shows the screen's error bar (yst_page_error) while the network
 * is down, follows the network service's status broadcast, and logs in again on request.
 */
public class NetCheck {

	public interface INetCallback {
		void onNetError();

		void onLoginSucess();
	}

	private Activity mActivity;
	private INetCallback mCallback;
	private View mErrorPage;
	private BroadcastReceiver mReceiver;

	public NetCheck(Activity activity, INetCallback callback) {
		mActivity = activity;
		mCallback = callback;
	}

	public void init() {
		// This must run after the screen's layout is set. A layout without the error bar is
		// allowed.
		mErrorPage = mActivity.findViewById(ResUtils.getId(mActivity, "yst_page_error"));
		showState(NetUtils.getInstance(mActivity).isNetworkConnected());
	}

	private void showState(boolean isOpen) {
		if (mErrorPage != null)
			mErrorPage.setVisibility(isOpen ? View.GONE : View.VISIBLE);
		// onNetError is called every time the down state is shown, including from init.
		if (!isOpen && mCallback != null)
			mCallback.onNetError();
	}

	/**
	 * Listens for Yst_NetworkChangeService's status broadcast. The receiver is held by the
	 * application and lets itself go at the first broadcast after the screen has finished.
	 */
	public void regListener() {
		// A second call is a no-op while the receiver is registered.
		if (mReceiver != null)
			return;
		// The receiver is registered on the application context, so it has to unregister itself
		// from that same context.
		final Context app = mActivity.getApplicationContext();
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (mActivity.isFinishing()) {
					app.unregisterReceiver(this);
					mReceiver = null;
				} else {
					// A status of 1 means connected. A missing status reads as 0, which means
					// down.
					showState(intent.getIntExtra(Const.ACTION_NETWORK_STATUS_KEY, 0) == 1);
				}
			}
		};
		IntentFilter filter = new IntentFilter(Const.ACTION_NETWORK_STATUS);
		// RECEIVER_NOT_EXPORTED exists from API 33, and with it only broadcasts from this app are
		// received.
		if (Build.VERSION.SDK_INT >= 33)
			app.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			app.registerReceiver(mReceiver, filter);
	}

	/** A tap on the error bar: drops the connection and logs in again. */
	public void connectAgain() {
		// With no network, no login is attempted.
		if (!NetUtils.getInstance(mActivity).isNetworkConnected()) {
			ToastUtils.show(mActivity, "网络不可用，请检查网络设置");
			showState(false);
			return;
		}
		XmppLogin login = XmppLogin.getInstance(mActivity);
		// The old connection is dropped first, so the login starts fresh.
		login.disconnect();
		login.autoLoginServer(new BaseApi.LoginListener() {
			@Override
			public void onSucess() {
				// The listener's thread is not assumed, so the views are updated on the UI thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showState(true);
						if (mCallback != null)
							mCallback.onLoginSucess();
					}
				});
			}

			@Override
			public void onFailed(int code, final String msg) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.show(mActivity, "连接服务器失败:" + msg);
					}
				});
			}
		});
	}
}
