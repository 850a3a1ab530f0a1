// Stand-in for ShareSDK's OnekeyShare (a share: kept as the last share, and answered as done)
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    /** The last share shown, for tests to read. */
    public static OnekeyShare lastShare;

    public String title, text, url, imageUrl, imagePath;
    private PlatformActionListener callback;

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void disableSSOWhenAuthorize() {
    }

    /** Shares at once (no platform picked) and tells the callback it completed. */
    public void show(Context context) {
        lastShare = this;
        if (callback != null) callback.onComplete(null, Platform.ACTION_SHARE, new HashMap<String, Object>());
    }
}
