// Stand-in for JD Kepler's KeplerApiManager (JD pages: each open is only recorded, for tests to read)
package com.kepler.jd.login;

import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final KeplerApiManager instance = new KeplerApiManager();
    /** The last page opened: "itemDetails", "search", "jdUrl", "cart" or "navigation", and its argument. */
    public static String lastPage, lastArgument;

    public static KeplerApiManager getWebViewService() {
        return instance;
    }

    private void open(String page, String argument) {
        lastPage = page;
        lastArgument = argument;
    }

    /**
     * Every open here ignores the attach parameter.
     */
    public void openItemDetailsWebViewPage(String skuId, KeplerAttachParameter parameter) {
        open("itemDetails", skuId);
    }

    public void openSearchWebViewPage(String keyword, KeplerAttachParameter parameter) {
        open("search", keyword);
    }

    public void openJDUrlWebViewPage(String url, KeplerAttachParameter parameter) {
        open("jdUrl", url);
    }

    public void openCartWebViewPage(KeplerAttachParameter parameter) {
        open("cart", null);
    }

    public void openNavigationWebViewPage(KeplerAttachParameter parameter) {
        open("navigation", null);
    }
}
