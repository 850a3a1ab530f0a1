// Stand-in for Alibaba Baichuan's AlibcMyOrdersPage (the user's Taobao orders page; address from system property alibc.ordersUrl)
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {
    public AlibcMyOrdersPage(int status, boolean allOrder) {
    }

    @Override
    public String getUrl() {
        return System.getProperty("alibc.ordersUrl", stubBase() + "/taobao/orders");
    }
}
