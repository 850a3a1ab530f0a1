// Stand-in for ShareSDK's PlatformDb (the signed-in user's data as the platform gave it, in JSON)
package cn.sharesdk.framework;

public class PlatformDb {
    String data;

    public String exportData() {
        return data;
    }
}
