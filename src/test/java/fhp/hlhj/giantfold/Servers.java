package fhp.hlhj.giantfold;

import fhp.hlhj.stub.StubServer;

import java.io.IOException;

/**
 * Starts the stand-in server on a free port of 127.0.0.1 (once per sandbox) and points the app's
 * base-address and partner-account settings at it, before the app reads them.
 */
public class Servers {
    /**
     * Null until the first start; it then holds the server's address for the rest of the process.
     */
    public static String base;

    public static synchronized void start() throws IOException {
        // The server is started only once per process.
        if (base != null) return;
        // Port 0 lets the system pick a free port.
        base = "http://127.0.0.1:" + StubServer.start(0).getAddress().getPort();
        String[][] settings = {{"BaseUrl", base}, {"publicUrl", base}, {"TKL", base + "/router/rest"},
                {"YST", base + "/ysd_api.php"}, {"GetGOODSTYPE", base + "/classList"}, {"GetTKGOODS", base + "/getGoodsLink"},
                {"JDURL", base + "/api"}, {"TK_QUAN_URL", base + "/coupon/edetail?"},
                {"superSearchSecreat", "stub-taobao-secret"}, {"TKAPPKEY", "stub-tk-appkey"},
                {"YSTTOKEN", "stub-ysd-session"}, {"taoBaoSession", "stub-session"}, {"PID", "mm_1_2_3"}};
        // Each setting is set as a system property named "giantfold." plus its key.
        for (String[] s : settings) System.setProperty("giantfold." + s[0], s[1]);
        // The order list and item page go to the same server.
        System.setProperty("alibc.ordersUrl", base + "/taobao/orders");
        System.setProperty("alibc.itemUrl", base + "/taobao/item?id=");
        // the chat module's hosts (com.torvero.yst.utils.Setting)
        for (String host : new String[]{"api.youkeyun.cn", "api.helpdesk.example", "api.chatservice.example", "api.chatserver.example",
                "robot.chatservice.example", "robot.helpdesk.example", "203.0.113.10", "203.0.113.25", "t.chatserver.example",
                "t.helpdesk.example", "api.chatsdk.example", "api.service.example"})
            System.setProperty("yst." + host, base);
    }
}
