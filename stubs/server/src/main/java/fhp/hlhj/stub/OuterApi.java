/*
 * The stand-in for the outside commerce APIs the app calls (see StubServer): the tkjidi partner API
 * (token, goods detail, link conversion), api.tkjidi.com classList and getGoodsLink, the Taobao
 * TOP router (signed material search, passphrase lookup), yishoudan's coupon-link conversion and
 * the JD router's order query. All answer in those services' own JSON shapes.
 */
package fhp.hlhj.stub;

import fhp.hlhj.stub.StubServer.Raw;
import fhp.hlhj.stub.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static fhp.hlhj.stub.Store.m;
import static fhp.hlhj.stub.Store.money;
import static fhp.hlhj.stub.Store.num;
import static fhp.hlhj.stub.Store.page;

class OuterApi {
    private static final int TOKEN_SECONDS = 7200, TAOBAO_PAGE = 20;
    private final Store s;

    OuterApi(Store s) {
        this.s = s;
    }

    void register(Map<String, Function<Req, Object>> r) {
        r.put("/api/partner/getAccessToken", this::token);
        r.put("/api/partner/speedConvertUrl", q -> {
            if (!tokenOk(q)) return m("status_code", 401, "error", m("message", "token无效或已过期"));
            if (s.item(q.s("taobao_id")) == null) return m("status_code", 404, "error", m("message", "商品不存在"));
            return m("status_code", 200, "data", m("couponLike", s.couponUrl(q.s("taobao_id"), q.s("pid"))));
        });
        r.put("/api/partner/getProductInfo/", q -> {
            if (!tokenOk(q)) return m("status", 401, "message", "token无效或已过期", "error", m("message", "token无效或已过期"));
            Map<String, String> it = s.item(q.path.substring(q.path.lastIndexOf('/') + 1));
            return it == null ? m("status", 404, "message", "商品已下架") : m("status", 200, "message", "success", "proInfo", proInfo(it));
        });
        r.put("/classList", q -> q.s("appkey").equals(s.tkAppKey) ? m("code", 200, "msg", "ok", "data", s.d.categories)
                : m("error", m("message", "appkey无效"), "data", new ArrayList<>()));
        r.put("/getGoodsLink", this::goodsLink);
        r.put("/router/rest", this::taobao);
        r.put("/ysd_api.php", this::ysd);
        r.put("/api", this::jd);
        r.put("/coupon/edetail", this::couponPage);
        r.put("/jd/item/", this::jdPage);
        r.put("/taobao/item", this::taobaoPage);
        r.put("/taobao/orders", this::taobaoOrders);
    }

    // ---- tkjidi partner API and goods lists ------------------------------------------------------

    private Object token(Req q) {
        if (!q.s("username").equals(s.partnerUser) || !q.s("password").equals(s.partnerPassword))
            return m("error", m("message", "用户名或密码错误"));
        String token = UUID.randomUUID().toString().replace("-", "");
        long now = System.currentTimeMillis();
        s.tokens.put(token, now + TOKEN_SECONDS * 1000L);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return m("data", m("token", token, "expired_time", TOKEN_SECONDS, "expired_at", f.format(new Date(now + TOKEN_SECONDS * 1000L)),
                "refresh_expired_time", 14 * 86400, "refresh_expired_at", f.format(new Date(now + 14 * 86400 * 1000L))));
    }

    private boolean tokenOk(Req q) {
        Long until = s.tokens.get(q.s("token"));
        return until != null && until > System.currentTimeMillis();
    }

    private Map<String, Object> proInfo(Map<String, String> it) {
        return m("class_id", it.get("cid"), "buss_name", it.get("shop"), "taobao_id", it.get("id"), "pic", it.get("pic"),
                "commission_type", "1", "commission_rate", it.get("rate"), "couponLink", s.couponUrl(it.get("id"), ""),
                "shoujia", it.get("zk"), "juanhou", money(num(it.get("zk")) - num(it.get("coupon"))), "quan_fee", it.get("coupon"),
                "sales", it.get("sales"), "guid_content", it.get("title"), "tmall", it.get("tmall"), "video_url", "", "is_merchants", "0");
    }

    /** getGoodsLink: type classify lists a category (cid), type so searches titles (keyword); pages from 1. */
    private Object goodsLink(Req q) {
        if (!q.s("appkey").equals(s.tkAppKey)) return m("error", m("message", "appkey无效"), "data", new ArrayList<>());
        List<Map<String, String>> list;
        if (q.s("type").equals("classify")) {
            list = s.d.items.stream().filter(it -> q.s("cid").equals(it.get("cid"))).collect(Collectors.toList());
        } else if (q.s("type").equals("so")) {
            s.hit(q.s("keyword"));
            list = search(q.s("keyword"));
        } else return m("error", m("message", "type应为classify或so"), "data", new ArrayList<>());
        List<Object> data = page(list, q.i("page", 1) - 1, TAOBAO_PAGE).stream().map(it -> m("goods_id", it.get("id"), "title", it.get("title"),
                "pic", it.get("pic"), "price", money(num(it.get("zk")) - num(it.get("coupon"))), "org_price", it.get("zk"),
                "quan", it.get("coupon"), "quan_link", s.couponUrl(it.get("id"), ""), "rate", it.get("rate"), "sales", it.get("sales"),
                "is_tmall", it.get("tmall"))).collect(Collectors.toList());
        return m("code", 200, "msg", "ok", "page", Math.max(1, q.i("page", 1)), "total", list.size(), "data", data);
    }

    private List<Map<String, String>> search(String keyword) {
        String k = keyword.toLowerCase();
        return s.d.items.stream().filter(it -> !k.isEmpty() && it.get("title").toLowerCase().contains(k)).collect(Collectors.toList());
    }

    // ---- Taobao TOP router -------------------------------------------------------------------------

    private static Map<String, Object> topError(int code, String msg, String sub) {
        return m("error_response", m("code", code, "msg", msg, "sub_msg", sub));
    }

    private Object taobao(Req q) {
        if (q.s("method").isEmpty()) return topError(21, "Missing method", "缺少method参数");
        if (!q.s("app_key").equals(s.taobaoAppKey)) return topError(29, "Invalid app Key", "app_key无效");
        if (!q.s("sign_method").equals("md5")) return topError(31, "Invalid sign method", "只支持md5签名");
        if (!Store.sign(q.p, s.taobaoSecret).equals(q.s("sign"))) return topError(25, "Invalid signature", "签名错误");
        switch (q.s("method")) {
            case "taobao.tbk.sc.material.optional":
                return material(q);
            case "taobao.wireless.share.tpwd.query":
                // the code between two like signs (￥, ¥, € or $) is the passphrase
                Matcher code = Pattern.compile("([￥€$¥])([a-zA-Z0-9]+)\\1").matcher(q.s("password_content"));
                if (code.find())
                    for (Map<String, String> it : s.d.items)
                        if (code.group(2).equals(it.get("tpwd").replaceAll("[^a-zA-Z0-9]", "")))
                            return m("wireless_share_tpwd_query_response", m("suc", true, "content", it.get("title"), "title", it.get("title"),
                                    "price", it.get("zk"), "pic_url", it.get("pic"), "url", s.couponUrl(it.get("id"), "")));
                return m("wireless_share_tpwd_query_response", m("suc", false, "msg", "口令不存在或已失效"));
            default:
                return topError(22, "Invalid method", "不支持的方法" + q.s("method"));
        }
    }

    /** The material search: q over titles, has_coupon, sort by sales or price, page_no from 1. */
    private Object material(Req q) {
        if (q.s("session").isEmpty()) return topError(27, "Invalid session", "缺少session");
        if (q.s("q").isEmpty()) return topError(41, "Missing required arguments:q", "缺少搜索词");
        s.hit(q.s("q"));
        List<Map<String, String>> list = search(q.s("q")).stream()
                .filter(it -> !q.s("has_coupon").equals("true") || num(it.get("coupon")) > 0).collect(Collectors.toList());
        if (q.s("sort").equals("total_sales_des")) list.sort(Comparator.comparingDouble(it -> -num(it.get("sales"))));
        if (q.s("sort").equals("total_sales_asc")) list.sort(Comparator.comparingDouble(it -> num(it.get("sales"))));
        if (q.s("sort").equals("price_des")) list.sort(Comparator.comparingDouble(it -> -num(it.get("zk"))));
        if (q.s("sort").equals("price_asc")) list.sort(Comparator.comparingDouble(it -> num(it.get("zk"))));
        int size = q.i("page_size", TAOBAO_PAGE);
        List<Object> data = page(list, q.i("page_no", 1) - 1, size).stream().map(it -> m("num_iid", it.get("id"), "title", it.get("title"),
                "pict_url", it.get("pic"), "zk_final_price", it.get("zk"), "reserve_price", it.get("price"),
                "coupon_info", "满" + it.get("coupon_start") + "元减" + it.get("coupon") + "元", "coupon_amount", it.get("coupon"),
                "coupon_share_url", s.couponUrl(it.get("id"), ""), "volume", it.get("sales"), "commission_rate", it.get("rate"),
                "user_type", it.get("tmall"), "shop_title", it.get("shop"))).collect(Collectors.toList());
        return m("tbk_sc_material_optional_response", m("total_results", list.size(), "result_list", m("map_data", data)));
    }

    /** yishoudan: the coupon click url of an item for the pid made of site_id and adzone_id. */
    private Object ysd(Req q) {
        if (!q.s("session").equals(s.ysdSession)) return topError(27, "Invalid session", "session无效");
        if (q.s("adzone_id").isEmpty() || q.s("site_id").isEmpty()) return topError(40, "Missing required arguments", "缺少adzone_id或site_id");
        Map<String, String> it = s.item(q.s("item_id"));
        if (it == null) return topError(15, "Remote service error", "商品不存在或已下架");
        String pid = "mm_0_" + q.s("site_id") + "_" + q.s("adzone_id");
        return m("tbk_privilege_get_response", m("result", m("data", m("item_id", it.get("id"), "coupon_click_url", s.couponUrl(it.get("id"), pid),
                "coupon_info", "满" + it.get("coupon_start") + "元减" + it.get("coupon") + "元"))));
    }

    // ---- JD router ---------------------------------------------------------------------------------

    /** jd.union.open.order.query over the store's JD orders; signed like the Taobao router. */
    private Object jd(Req q) {
        if (!Store.sign(q.p, s.jdSecret).equals(q.s("sign")))
            return m("error_response", m("code", "1004", "zh_desc", "签名无效", "en_desc", "Invalid signature"));
        if (!q.s("method").equals("jd.union.open.order.query"))
            return m("error_response", m("code", "1003", "zh_desc", "方法不存在", "en_desc", "Invalid method"));
        Map<?, ?> req;
        try {
            Map<?, ?> json = StubServer.GSON.fromJson(q.s("360buy_param_json"), Map.class);
            req = json == null ? null : (Map<?, ?>) json.get("orderReq");
        } catch (Exception e) {
            req = null;
        }
        if (req == null) return m("error_response", m("code", "1005", "zh_desc", "缺少orderReq参数", "en_desc", "Missing orderReq"));
        int pageNo = req.get("pageNo") == null ? 1 : ((Number) req.get("pageNo")).intValue();
        int size = req.get("pageSize") == null ? TAOBAO_PAGE : ((Number) req.get("pageSize")).intValue();
        List<Map<String, String>> all = s.d.orders.stream().filter(o -> o.get("b_type").equals("jd")).collect(Collectors.toList());
        List<Object> data = page(all, pageNo - 1, size).stream().map(o -> m("orderId", o.get("order_id"), "orderTime", Store.stamp(o.get("created_time")),
                "validCode", o.get("status").equals("4") ? 3 : o.get("status").equals("1") ? 17 : 16,
                "skuList", Collections.singletonList(m("skuId", o.get("item_id"), "skuName", o.get("product_name"),
                        "price", num(o.get("actual_amount")), "subUnionId", o.get("user_id"))))).collect(Collectors.toList());
        String result = StubServer.GSON.toJson(m("code", 200, "message", "success", "data", data));
        return m("jd_union_open_order_query_response", m("code", "0", "result", result));
    }

    /** The page a coupon link opens: the item with its coupon. */
    private Object couponPage(Req q) {
        Map<String, String> it = s.item(q.s("itemId"));
        return it == null ? null : html(it.get("title"), "券后价 ￥" + money(num(it.get("zk")) - num(it.get("coupon"))) + "（满"
                + it.get("coupon_start") + "减" + it.get("coupon") + "）", "pid " + q.s("pid"));
    }

    /** The page a JD goods link (/jd/item/sku) opens. */
    private Object jdPage(Req q) {
        for (Map<String, String> p : s.d.products)
            if (p.get("b_type").equals("jd") && q.path.endsWith("/" + p.get("product_id")))
                return html(p.get("name"), "京东价 ￥" + p.get("price"), "原价 ￥" + p.get("old_price"));
        return null;
    }

    /** The page a Taobao or Tmall item (/taobao/item?id=) opens. */
    private Object taobaoPage(Req q) {
        for (Map<String, String> p : s.d.products)
            if (p.get("b_type").equals("taobao") && p.get("product_id").equals(q.s("id")))
                return html(p.get("name"), "券后价 ￥" + p.get("price"), "原价 ￥" + p.get("old_price"));
        return null;
    }

    /** Taobao's "my orders" page of the signed-in Taobao account (nick), newest first; none signed in shows no orders. */
    private Object taobaoOrders(Req q) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的订单</title></head><body><ul>");
        for (Map<String, String> o : s.d.taobao_orders)
            if (!q.s("nick").isEmpty() && o.get("nick").equals(q.s("nick")))
                sb.append(" <li> <div class=\"module ").append(o.get("order_id")).append("\"><img src=\"//img.example/").append(o.get("order_id"))
                        .append(".png\"><h3 class=\"title\">").append(o.get("title")).append("</h3><p class=\"h\">").append(o.get("status"))
                        .append("</p><p class=\"price\">￥").append(o.get("price")).append("</p><p class=\"nums\">x").append(o.get("nums")).append("</p></div></li>");
        return new Raw("text/html; charset=utf-8", "我的订单", sb.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Raw html(String title, String... lines) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>");
        for (String l : lines) sb.append("<p>").append(l).append("</p>");
        return new Raw("text/html; charset=utf-8", title, sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
