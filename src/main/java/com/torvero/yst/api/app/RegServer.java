package com.torvero.yst.api.app;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.Md5Util;
import com.torvero.yst.xmpp.XmppLogin;

/**
 * Makes sure the guest has a chat account and is logged in: the first time a guest account is
 * registered on the XMPP server (its id made from the device key), later the saved account logs in.
 */
public class RegServer {
	private Context context;

	public RegServer(Context context) {
		this.context = context;
	}

	public void regToServer() {
		XmppLogin login = XmppLogin.getInstance(context);
		if (login.hasReg()) {
			// Nothing happens while logged in or while a login is under way.
			if (!login.hasLogin() && !login.isLogining()) {
				login.autoLoginServer(null);
			}
		} else if (!login.isLogining()) {
			// The nanosecond time makes each registration's seed different.
			String seed = Const.viIden + System.nanoTime();
			// The user name is "g" plus the first 15 digest characters, 16 characters in all. The
			// password is 12 characters.
			String user = "g" + Md5Util.getMD5Str(seed).substring(0, 15);
			String pwd = Md5Util.getMD5Str(user + seed).substring(0, 12);
			Lg.info("register guest " + user);
			login.register(user, pwd, null);
		}
	}
}
