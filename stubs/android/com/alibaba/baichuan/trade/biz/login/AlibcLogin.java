// Stand-in for Alibaba Baichuan's AlibcLogin (Taobao sign-in: answers not signed in unless a test set a user)
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    public static final int NOT_SIGNED_IN = -1;
    private static final AlibcLogin instance = new AlibcLogin();
    private static Session testUser;
    private Session session;

    public static AlibcLogin getInstance() {
        return instance;
    }

    /** Test hook: the Taobao user that signing in gets; a null nick signs nobody in. */
    public static synchronized void setTestUser(String nick, String openId) {
        testUser = nick == null ? null : new Session(nick, openId);
    }

    public void showLogin(AlibcLoginCallback callback) {
        synchronized (AlibcLogin.class) {
            session = testUser;
        }
        if (session != null) callback.onSuccess(0);
        else callback.onFailure(NOT_SIGNED_IN, "not signed in");
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        callback.onSuccess(0);
    }

    /** The signed-in user, or null. */
    public Session getSession() {
        return session;
    }
}
