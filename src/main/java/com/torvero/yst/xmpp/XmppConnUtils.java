package com.torvero.yst.xmpp;

import android.content.Context;

import com.torvero.yst.dao.UrlConst;
import com.torvero.yst.utils.Setting;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * The one XMPP connection of the app. The server is yst.xmppHost (default UrlConst.OPEN_FIRE_URL)
 * on port yst.xmppPort (default 5222) with the domain yst.xmppDomain (default the host), unless
 * BaseApi.setServerIp/setServerPort set it; the connection is plain (no TLS).
 */
public class XmppConnUtils {
	private static XmppConnUtils instance;
	private XMPPConnection mConnection;
	/**
	 * The properties are read once, when the instance is created. Later changes to them are not
	 * seen.
	 */
	private String mServerIp = Setting.get("yst.xmppHost", UrlConst.OPEN_FIRE_URL);
	/**
	 * A non-numeric yst.xmppPort throws NumberFormatException here.
	 */
	private int mServerPort = Integer.parseInt(Setting.get("yst.xmppPort", "5222"));

	private XmppConnUtils() {
	}

	public static synchronized XmppConnUtils getInstance(Context context) {
		if (instance == null) {
			instance = new XmppConnUtils();
		}
		return instance;
	}

	public void setServerIp(String serverIp) {
		// This takes effect only for the next connection that is created, not for one already
		// connected.
		mServerIp = serverIp;
	}

	public void setServerPort(int port) {
		mServerPort = port;
	}

	/** The connection; a new one is made and connected (not logged in) when there is none connected. */
	public synchronized XMPPConnection getConnectObj() throws XMPPException {
		if (mConnection == null || !mConnection.isConnected()) {
			ConnectionConfiguration config = new ConnectionConfiguration(mServerIp, mServerPort,
					Setting.get("yst.xmppDomain", mServerIp));
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			XMPPConnection conn = new XMPPConnection(config);
			// If connect throws, the old field value stays and the exception reaches the caller.
			conn.connect();
			mConnection = conn;
		}
		return mConnection;
	}

	public boolean isConnect() {
		// A local copy is taken so that both checks see the same connection while another thread
		// swaps it.
		XMPPConnection conn = mConnection;
		return conn != null && conn.isConnected();
	}

	public boolean isAuthenticated() {
		XMPPConnection conn = mConnection;
		return conn != null && conn.isConnected() && conn.isAuthenticated();
	}

	/** Closes the connection; the next getConnectObj makes a new one. */
	public synchronized void disconnect() {
		if (mConnection != null) {
			try {
				mConnection.disconnect();
			} catch (Exception e) {
				com.torvero.yst.utils.Lg.error(e);
			}
			// The field is cleared even when disconnect throws.
			mConnection = null;
		}
	}
}
