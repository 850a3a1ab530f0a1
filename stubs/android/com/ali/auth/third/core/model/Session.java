// Stand-in for the Taobao sign-in Session used by Alibaba Baichuan's AlibcLogin (who is signed in)
package com.ali.auth.third.core.model;

public class Session {
    public String nick, openId;

    public Session(String nick, String openId) {
        this.nick = nick;
        this.openId = openId;
    }

    @Override
    public String toString() {
        return "Session{nick=" + nick + ", openId=" + openId + "}";
    }
}
