// Stand-in for JD Kepler's KeplerApiManager (JD pages: each open is only recorded, for tests to read)
package com.kepler.jd.login;

import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final KeplerApiManager instance = new KeplerApiManager();
    /** The last page opened: "itemDetails", "search", "jdUrl", "cart" or "navigation", its argument and parameter. */
    public static String lastPage, lastArgument;
    public static KeplerAttachParameter lastParameter;

    public static KeplerApiManager getWebViewService() {
        return instance;
    }

    private void open(String page, String argument, KeplerAttachParameter parameter) {
        lastPage = page;
        lastArgument = argument;
        lastParameter = parameter;
    }

    public void openItemDetailsWebViewPage(String skuId, KeplerAttachParameter parameter) {
        open("itemDetails", skuId, parameter);
    }

    public void openSearchWebViewPage(String keyword, KeplerAttachParameter parameter) {
        open("search", keyword, parameter);
    }

    public void openJDUrlWebViewPage(String url, KeplerAttachParameter parameter) {
        open("jdUrl", url, parameter);
    }

    public void openCartWebViewPage(KeplerAttachParameter parameter) {
        open("cart", null, parameter);
    }

    public void openNavigationWebViewPage(KeplerAttachParameter parameter) {
        open("navigation", null, parameter);
    }
}
