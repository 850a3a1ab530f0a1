// Stand-in for ShareSDK (the platforms by name; a test sets the user a sign-in gets)
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    static final Map<String, String> testUsers = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) platforms.put(name, p = new Platform(name));
        return p;
    }

    /** Test hook: the user (the platform's exportData JSON) that signing in to platformName gets; null signs nobody in. */
    public static synchronized void setTestUser(String platformName, String exportDataJson) {
        if (exportDataJson == null) testUsers.remove(platformName);
        else testUsers.put(platformName, exportDataJson);
    }
}
