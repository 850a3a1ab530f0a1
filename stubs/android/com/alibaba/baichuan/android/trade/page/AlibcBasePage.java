// Stand-in for Alibaba Baichuan's AlibcBasePage (a Taobao page, known here by its address)
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    public abstract String getUrl();

    /** The stand-in server's address (system property stub.port, default 8089). */
    static String stubBase() {
        return "http://127.0.0.1:" + System.getProperty("stub.port", "8089");
    }
}
