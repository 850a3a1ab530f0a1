// Stand-in for ShareSDK's Platform (WeChat/QQ sign-in: answers not signed in unless a test set a user)
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1, ACTION_SHARE = 9;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in with the user ShareSDK.setTestUser gave this platform; with none, fails as not signed in. */
    public void authorize() {
        String user = ShareSDK.testUsers.get(name);
        db.data = user;
        if (listener == null) return;
        if (user != null) listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        else listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException(name + ": not signed in"));
    }

    @Override
    public String toString() {
        return name;
    }
}
