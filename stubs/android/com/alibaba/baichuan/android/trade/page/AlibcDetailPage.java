// Stand-in for Alibaba Baichuan's AlibcDetailPage (an item's page; base address from system property alibc.itemUrl)
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUrl() {
        return System.getProperty("alibc.itemUrl", stubBase() + "/taobao/item?id=") + itemId;
    }
}
