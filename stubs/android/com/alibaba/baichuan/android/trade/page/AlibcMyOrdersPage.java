// Stand-in for Alibaba Baichuan's AlibcMyOrdersPage (the user's Taobao orders page; address from system property alibc.ordersUrl,
// with the signed-in Taobao account's nick, as the real page knows its user by the sign-in)
package com.alibaba.baichuan.android.trade.page;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlibcMyOrdersPage extends AlibcBasePage {
    public AlibcMyOrdersPage(int status, boolean allOrder) {
    }

    @Override
    public String getUrl() {
        Session user = AlibcLogin.getInstance().getSession();
        String url = System.getProperty("alibc.ordersUrl", stubBase() + "/taobao/orders");
        try {
            return user == null ? url : url + "?nick=" + URLEncoder.encode(user.nick, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
