/*
 * The stand-in for the app's own backend (see StubServer): every path of network/Urls.kt that the
 * app calls on Urls.BaseUrl, with the parameters it sends and the bean shapes it reads. Success is
 * code 200; a failure is another code with the msg the app shows.
 */
package fhp.hlhj.stub;

import fhp.hlhj.stub.StubServer.Raw;
import fhp.hlhj.stub.StubServer.Req;
import fhp.hlhj.stub.Store.Entry;
import fhp.hlhj.stub.Store.User;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import static fhp.hlhj.stub.Store.err;
import static fhp.hlhj.stub.Store.m;
import static fhp.hlhj.stub.Store.money;
import static fhp.hlhj.stub.Store.now;
import static fhp.hlhj.stub.Store.num;
import static fhp.hlhj.stub.Store.ok;
import static fhp.hlhj.stub.Store.page;
import static fhp.hlhj.stub.Store.today;

class AppApi {
    private static final String[] PURPOSE = {"register", "forget password", "bind phone"};
    private static final long TEN_MINUTES = 10 * 60 * 1000L;
    private final Store s;

    AppApi(Store s) {
        this.s = s;
    }

    /** Runs f with the user named by user_id, or answers that there is no such user. */
    private Function<Req, Object> withUser(BiFunction<Req, User, Object> f) {
        return q -> {
            User u = s.user(q.s("user_id"));
            return u == null ? err("用户不存在") : f.apply(q, u);
        };
    }

    void register(Map<String, Function<Req, Object>> r) {
        // accounts
        r.put("/Api/User/sendVerificationCode", this::sendCode);
        r.put("/Api/User/register", this::registerUser);
        r.put("/Api/User/login", this::login);
        r.put("/Api/User/thirdLogin", this::thirdLogin);
        r.put("/Api/User/bindPhone", this::bindPhone);
        r.put("/Api/User/forgetPassword", q -> {
            if (!checkCode(q.s("phone"), "1", q.s("sms_code"))) return err("验证码错误");
            s.resetAllowed.put(q.s("phone"), System.currentTimeMillis() + TEN_MINUTES);
            return ok("验证成功", null);
        });
        r.put("/Api/User/resetPasswordByVcode", q -> {
            Long until = s.resetAllowed.get(q.s("phone"));
            User u = s.byPhone(q.s("phone"));
            if (until == null || until < System.currentTimeMillis() || u == null) return err("请先验证手机号");
            if (q.s("password").isEmpty()) return err("密码不能为空");
            u.password = q.s("password");
            s.resetAllowed.remove(q.s("phone"));
            return ok("修改密码成功", null);
        });
        r.put("/Api/User/logout", q -> {
            String sid = q.cookie == null ? null : q.cookie.replaceAll(".*\\bsid=([^;]*).*", "$1");
            String id = sid == null ? null : s.sessions.remove(sid);
            return ok(id == null ? "已退出" : "用户" + id + "已退出", null);
        });
        r.put("/Api/Config/getThirdPartLoginKey", q -> ok("获取成功", m("third_key", s.thirdKey)));
        r.put("/Api/User/getUser", withUser((q, u) -> ok("获取成功", s.info(u))));
        r.put("/Api/User/updateUserInfo", withUser(this::updateInfo));
        r.put("/Api/User/bindAlipay", withUser((q, u) -> {
            if (q.s("alipay_account").isEmpty() || q.s("alipay_user_name").isEmpty()) return err("支付宝账号和姓名不能为空");
            u.alipay_account = q.s("alipay_account");
            u.alipay_user_name = q.s("alipay_user_name");
            return ok("绑定成功", null);
        }));
        // goods, ads, config
        r.put("/Api/Advertisement/getAds", q -> ads(q.s("block")));
        r.put("/Api/Help/slide", q -> ads(q.s("block").isEmpty() ? "1" : q.s("block")));
        r.put("/Api/Activity/getPopup", q -> {
            for (Map<String, String> p : s.d.popups)
                if (p.get("scenario").equals(q.s("scenario")) && p.get("start_time").compareTo(now()) <= 0 && p.get("end_time").compareTo(now()) > 0)
                    return ok("获取成功", p);
            return m("code", 404, "msg", "暂无弹窗");
        });
        r.put("/Api/Product/getFirstLevelBlocks", q -> ok("获取成功", s.d.blocks.stream()
                .filter(b -> b.get("parent_id").equals("0") && b.get("type").equals(q.s("type"))).collect(Collectors.toList())));
        r.put("/Api/Product/getSecondLevelBlocks", q -> ok("获取成功", s.d.blocks.stream()
                .filter(b -> b.get("parent_id").equals(q.s("parent_id"))).collect(Collectors.toList())));
        r.put("/Api/Product/getProductList", q -> {
            List<Map<String, String>> list = s.d.products.stream().filter(p -> matches(p, q, "product_belong_to", "b_type", "block_id"))
                    .collect(Collectors.toList());
            return ok("获取成功", page(list, q.i("page", 0), Store.PAGE));
        });
        r.put("/Api/Product/getKeywords", q -> {
            List<String> names = new ArrayList<>(s.tagHits.keySet());
            names.sort(Comparator.comparing(n -> -s.tagHits.get(n)));
            return ok("获取成功", names.stream().limit(10).map(n -> m("name", n)).collect(Collectors.toList()));
        });
        r.put("/Api/Config/getConfigInfo", q -> q.s("api_key").equals(s.apiKey) ? config(q) : err("api_key错误"));
        r.put("/Api/InterestRate/getConfigInfo", this::config);
        r.put("/Api/Public/version", q -> {
            if (!q.s("type").equals("android")) return err("不支持的平台");
            return ok("获取成功", m("version", s.d.version.get("version"), "description", s.d.version.get("description"), "savename", apkPath()));
        });
        r.put("/Api/Help/addSuggestion", withUser((q, u) -> {
            if (q.s("description").isEmpty()) return err("反馈内容不能为空");
            StubServer.log("suggestion from user " + u.id + ": " + q.s("description"));
            return ok("提交成功", null);
        }));
        // orders
        r.put("/Api/Order/createOrder", withUser(this::createOrder));
        r.put("/Api/Order/updateOrder", withUser((q, u) -> {
            Map<String, String> o = order(u, q.s("order_id"));
            if (o == null || (!q.s("b_type").isEmpty() && !q.s("b_type").equals(o.get("b_type")))) return err("订单不存在");
            String bad = setStatus(u, o, q.s("status"));
            return bad != null ? err(bad) : ok("订单已更新", null);
        }));
        r.put("/Api/Order/orderList", withUser((q, u) -> ok("获取成功", page(orders(u).stream()
                .filter(o -> matches(o, q, "status", "deposit_status", "fanpai_status", "b_type")).collect(Collectors.toList()), q.i("page", 0), Store.PAGE))));
        r.put("/Api/Order/latestOrder", withUser((q, u) -> {
            List<Map<String, String>> list = orders(u);
            return list.isEmpty() ? m("code", 200, "msg", "暂无订单") : ok("获取成功", list.get(0));
        }));
        r.put("/Api/Order/orderDetail", withUser((q, u) -> {
            Map<String, String> o = order(u, q.s("id"));
            return o == null ? err("订单不存在") : ok("获取成功", o);
        }));
        r.put("/Api/Order/fanpaiList", withUser((q, u) -> {
            Map<String, String> o = order(u, q.s("order_id"));
            if (o == null) return err("订单不存在");
            List<Object> cards = new ArrayList<>();
            double[] amounts = cards(o);
            for (int i = 0; i < amounts.length; i++)
                cards.add(m("card", String.valueOf(i), "amount", money(amounts[i]), "chosen", String.valueOf(i).equals(o.get("fanpai_card")) ? "1" : "0"));
            return ok("获取成功", cards);
        }));
        r.put("/Api/Order/fanpai", withUser(this::flip));
        // money
        r.put("/Api/Trade/addTx", withUser(this::withdraw));
        r.put("/Api/Trade/tx", withUser((q, u) -> {
            List<Map<String, String>> list = new ArrayList<>(u.tx);
            Collections.reverse(list);
            Map<String, Object> out = ok("获取成功", page(list, q.i("page", 0), Store.PAGE));
            out.put("allMoney", money(u.tx.stream().mapToDouble(t -> num(t.get("tx"))).sum()));
            return out;
        }));
        r.put("/Api/InterestRate/getReturnsDetail", withUser((q, u) -> ledger(q, u, "earnings")));
        r.put("/Api/InterestRate/getPrincipalDetail", withUser((q, u) -> ledger(q, u, "principal")));
        r.put("/Api/InterestRate/getBalanceDetail", withUser((q, u) -> ledger(q, u, "balance")));
        r.put("/Api/InterestRate/getAnnualRateAffect", withUser(this::annualRate));
        r.put("/Api/InterestRate/tthb", withUser(this::dayRed));
        r.put("/Api/InterestRate/tthbShare", withUser((q, u) -> {
            s.newDay(u);
            if (!u.tthb_status.equals("0")) return err(u.tthb_status.equals("1") ? "请先领取今天的红包" : "今天已经分享过了");
            u.tthb_status = "2";
            u.shares++;
            return ok("分享成功", null);
        }));
        r.put("/Api/InterestRate/tthbTransToBalance", withUser((q, u) -> {
            double amount = num(q.s("amount"));
            if (!(amount > 0)) return err("没有可转入的红包");
            if (amount > u.tthb_not_trans_to_balance + 0.001) return err("红包余额不足");
            u.tthb_not_trans_to_balance = Math.max(0, u.tthb_not_trans_to_balance - amount);
            s.entry(u, "balance", "红包转入余额", amount);
            return ok("转入成功", null);
        }));
        r.put("/Api/InterestRate/yaoyiyao", withUser(this::shake));
        r.put("/Api/InterestRate/getShakeDetailList", q -> {
            List<Map<String, String>> list = new ArrayList<>(s.d.shakes);
            Collections.reverse(list);
            return ok("获取成功", page(list, q.i("page", 0), Store.PAGE));
        });
        // friends
        r.put("/Api/User/getInvitedUserInfo", withUser((q, u) -> {
            Map<String, Object> out = m("code", 200, "msg", "获取成功", "sum_actual_amount", money(friendsAmount(u)),
                    "invited_number", friends(u).size());
            out.put("global_ranking", ranking(s.d.users).stream().limit(10).collect(Collectors.toList()));
            out.put("invited_users_ranking", ranking(friends(u)));
            return out;
        }));
        r.put("/Api/User/getFriendsEarning", withUser((q, u) -> {
            Map<String, Object> out = ok("获取成功", page(ranking(friends(u)), q.i("page", 0), Store.PAGE));
            out.put("sum_actual_amount", Math.round(friendsAmount(u) * 100) / 100.0);
            out.put("invited_number", friends(u).size());
            return out;
        }));
        // messages
        r.put("/Api/Help/mesageType", withUser((q, u) -> {
            Map<String, Object> out = m("code", 200, "msg", "获取成功");
            for (String t : new String[]{"1", "2"}) {
                List<Map<String, String>> list = messages(u, t);
                out.put("unread_count" + t, list.stream().filter(x -> !u.read.contains(x.get("id"))).count());
                if (!list.isEmpty()) out.put("latestMessage" + t, list.get(0));
            }
            return out;
        }));
        r.put("/Api/Help/messageList", withUser((q, u) -> {
            List<Map<String, String>> list = page(messages(u, q.s("type")), q.i("page", 0), Store.PAGE);
            list.forEach(x -> u.read.add(x.get("id")));
            return ok("获取成功", list.stream().map(x -> Store.withPic(x, x.get("pic"))).collect(Collectors.toList()));
        }));
        r.put("/Api/Help/messageAllRead", withUser((q, u) -> {
            for (String t : new String[]{"1", "2"}) messages(u, t).forEach(x -> u.read.add(x.get("id")));
            return ok("已全部标为已读", null);
        }));
        // merchants and receipts
        r.put("/Api/Receipts/getMerchantType", q -> ok("获取成功", s.d.merchant_types));
        r.put("/Api/Receipts/getMerchantList", q -> {
            Map<String, Object> out = ok("获取成功", page(s.d.merchants.stream().filter(x -> x.get("merchant_type").equals(q.s("type")))
                    .collect(Collectors.toList()), q.i("page", 0), Store.PAGE));
            out.put("page", q.i("page", 0));
            return out;
        });
        r.put("/Api/Receipts/addReceipts", withUser(this::receipt));
        // files: uploads, pictures, the apk
        r.put("/Public/", this::file);
    }

    // ---- accounts ------------------------------------------------------------------------------

    private Object sendCode(Req q) {
        String phone = q.s("phone"), type = q.s("sms_type");
        if (!phone.matches("1\\d{10}")) return err("手机号格式不正确");
        if (q.s("sms_key").isEmpty()) return err("缺少sms_key");
        if (!type.matches("[012]")) return err("验证码类型错误");
        if (type.equals("0") && s.byPhone(phone) != null) return err("该手机号已注册");
        if (type.equals("1") && s.byPhone(phone) == null) return err("该手机号未注册");
        String code = String.format("%06d", s.rnd.nextInt(1000000));
        s.sms.put(phone + "/" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + TEN_MINUTES)});
        StubServer.log("SMS code for " + phone + " (" + PURPOSE[Integer.parseInt(type)] + ", sms_type " + type + "): " + code);
        return ok("验证码已发送", null);
    }

    /** True once for the code last sent to this phone for this purpose, within ten minutes. */
    private boolean checkCode(String phone, String type, String code) {
        String[] sent = s.sms.get(phone + "/" + type);
        if (sent == null || !sent[0].equals(code) || Long.parseLong(sent[1]) < System.currentTimeMillis()) return false;
        s.sms.remove(phone + "/" + type);
        return true;
    }

    private Object registerUser(Req q) {
        String phone = q.s("user_name");
        if (!phone.matches("1\\d{10}")) return err("手机号格式不正确");
        if (q.s("password").isEmpty()) return err("密码不能为空");
        if (s.byPhone(phone) != null) return err("该手机号已注册");
        if (!checkCode(phone, "0", q.s("sms_code"))) return err("验证码错误");
        User u = s.newUser(phone, q.s("password"));
        u.device_number = q.s("device_number");
        double red = num(s.d.config.get("new_user_red"));
        Map<String, String> o = s.newOrder(u.id, "XRHB" + u.id);
        o.put("product_name", "新人红包");
        o.put("b_type", "xrhb");
        o.put("actual_amount", money(red));
        o.put("status", "1");
        o.put("deposit_status", "2");
        o.put("fanpai_status", "2");
        s.d.orders.add(o);
        s.entry(u, "balance", "新人红包", red);
        StubServer.log("registered user " + u.id + " phone " + phone);
        return ok("注册成功", s.info(u));
    }

    private Object login(Req q) {
        User u = s.byPhone(q.s("user_name"));
        if (u == null) return err("用户不存在");
        if (!u.password.equals(q.s("password"))) return err("密码错误");
        return loggedIn(q, u);
    }

    private Object loggedIn(Req q, User u) {
        if (!q.s("device_number").isEmpty()) u.device_number = q.s("device_number");
        u.logins++;
        String sid = UUID.randomUUID().toString();
        s.sessions.put(sid, u.id);
        q.setCookie = "sid=" + sid;
        return ok("登录成功", s.info(u));
    }

    /** An openid that no account carries yet answers id "0": the app then asks to bind a phone. */
    private Object thirdLogin(Req q) {
        if (!q.s("third_key").equals(s.thirdKey)) return err("第三方登录密钥错误");
        if (q.s("openid").isEmpty()) return err("缺少openid");
        if (!q.s("login_type").matches("[01]")) return err("不支持的登录方式");
        User u = s.byOpenid(q.s("openid"));
        return u == null ? ok("请绑定手机号", m("id", "0")) : loggedIn(q, u);
    }

    private Object bindPhone(Req q) {
        String phone = q.s("phone"), openid = q.s("openid");
        if (!phone.matches("1\\d{10}")) return err("手机号格式不正确");
        if (q.s("password").isEmpty()) return err("密码不能为空");
        User byPhone = s.byPhone(phone), byOpenid = s.byOpenid(openid);
        if (byPhone != null && byOpenid != null && byPhone != byOpenid) return err("该手机号已绑定其他账号");
        if (!checkCode(phone, "2", q.s("sms_code"))) return err("验证码错误");
        User u = byOpenid != null ? byOpenid : byPhone != null ? byPhone : s.newUser(phone, q.s("password"));
        u.phone = phone;
        u.password = q.s("password");
        if (!openid.isEmpty()) u.openid = openid;
        if (!q.s("device_number").isEmpty()) u.device_number = q.s("device_number");
        return ok("绑定成功", s.info(u));
    }

    private Object updateInfo(Req q, User u) {
        switch (q.s("column_name")) {
            case "nick_name":
                if (q.s("new_value").isEmpty() || q.s("new_value").length() > 20) return err("昵称应为1到20个字");
                u.nick_name = q.s("new_value");
                break;
            case "head_pic":
                Raw f = q.files.get("new_value");
                if (f == null || f.data.length == 0) return err("请选择头像图片");
                u.head_pic = "Public/Uploads/Avatar/" + s.saveFile("/Public/Uploads/Avatar/", f);
                break;
            default:
                return err("不能修改该项");
        }
        return ok("修改成功", s.info(u));
    }

    // ---- goods, ads, config ----------------------------------------------------------------------

    private Object ads(String block) {
        List<Object> list = s.d.ads.stream().filter(a -> a.get("block").equals(block)).map(a -> Store.withPic(a, a.get("adv_img")))
                .collect(Collectors.toList());
        return list.isEmpty() ? m("code", 404, "msg", "该广告位暂无广告", "data", list) : ok("获取成功", list);
    }

    private Object config(Req q) {
        String[] keys;
        try {
            keys = StubServer.GSON.fromJson(q.s("keys"), String[].class);
        } catch (Exception e) {
            keys = null;
        }
        if (keys == null) return err("keys应为JSON数组");
        Map<String, Object> data = m();
        for (String k : keys) if (s.d.config.containsKey(k)) data.put(k, s.d.config.get(k));
        return ok("获取成功", data);
    }

    private String apkPath() {
        return "/Public/Uploads/Apk/giantfold-" + s.d.version.get("version") + ".apk";
    }

    private static boolean matches(Map<String, String> row, Req q, String... keys) {
        for (String k : keys) if (!q.s(k).isEmpty() && !q.s(k).equals(row.get(k))) return false;
        return true;
    }

    // ---- orders ----------------------------------------------------------------------------------

    private List<Map<String, String>> orders(User u) {
        List<Map<String, String>> list = s.d.orders.stream().filter(o -> o.get("user_id").equals(u.id)).collect(Collectors.toList());
        list.sort(Comparator.comparing((Map<String, String> o) -> o.get("updated_time")).thenComparing(o -> Integer.parseInt(o.get("id"))).reversed());
        return list;
    }

    /** The user's order by its id or by its shop order number. */
    private Map<String, String> order(User u, String id) {
        for (Map<String, String> o : orders(u)) if (!id.isEmpty() && (o.get("id").equals(id) || o.get("order_id").equals(id))) return o;
        return null;
    }

    private Object createOrder(Req q, User u) {
        String orderId = q.s("order_id");
        if (orderId.isEmpty()) return err("缺少订单号");
        for (Map<String, String> o : s.d.orders)
            if (o.get("order_id").equals(orderId) && !o.get("user_id").equals(u.id)) return err("该订单已被其他用户绑定");
        Map<String, String> o = order(u, orderId);
        boolean created = o == null;
        if (created) s.d.orders.add(o = s.newOrder(u.id, orderId));
        for (String k : new String[]{"product_name", "number", "item_id", "b_type", "type", "tkjd_sp", "commission_rate", "product_pic_url", "wldd"})
            if (!q.s(k).isEmpty()) o.put(k, q.s(k));
        if (!q.s("actual_amount").isEmpty()) o.put("actual_amount", money(num(q.s("actual_amount"))));
        if (!q.s("time").isEmpty()) o.put("created_time", q.s("time"));
        o.put("updated_time", now());
        String bad = q.s("status").isEmpty() ? null : setStatus(u, o, q.s("status"));
        return bad != null ? err(bad) : ok(created ? "订单已创建" : "订单已更新", o);
    }

    /** Status 1 (done) puts the amount into the principal, 4 (closed or refunded) takes it back out. */
    private String setStatus(User u, Map<String, String> o, String status) {
        if (!status.matches("[124]")) return "未知的订单状态";
        boolean wasIn = o.get("deposit_status").equals("1");
        o.put("status", status);
        o.put("updated_time", now());
        if (status.equals("1") && !wasIn) {
            o.put("deposit_status", "1");
            o.put("clear_time", now());
            s.entry(u, "principal", "订单存入：" + o.get("product_name"), num(o.get("actual_amount")));
        } else if (status.equals("4")) {
            o.put("deposit_status", "2");
            if (wasIn) s.entry(u, "principal", "订单失效：" + o.get("product_name"), -num(o.get("actual_amount")));
        }
        return null;
    }

    /** Three cards per order: a tenth, a fifth and two fifths of its commission, in an order fixed per order. */
    private static double[] cards(Map<String, String> o) {
        double rate = num(o.get("commission_rate"));
        double base = Math.max(0.01, num(o.get("actual_amount")) * (rate > 0 ? rate : 1) / 100 * 0.2);
        List<Double> list = new ArrayList<>();
        for (double f : new double[]{0.5, 1, 2}) list.add(Math.round(base * f * 100) / 100.0);
        Collections.shuffle(list, new Random(o.get("id").hashCode()));
        return list.stream().mapToDouble(Double::doubleValue).toArray();
    }

    private Object flip(Req q, User u) {
        Map<String, String> o = order(u, q.s("order_id"));
        if (o == null) return err("订单不存在");
        if (o.get("status").equals("4")) return err("订单已失效，不能翻牌");
        if (!o.get("fanpai_status").equals("0")) return err("该订单已翻过牌");
        double[] amounts = cards(o);
        int card = q.i("card", s.rnd.nextInt(amounts.length));
        if (card < 0 || card >= amounts.length) return err("没有这张牌");
        o.put("fanpai_status", "1");
        o.put("fanpai_card", String.valueOf(card));
        o.put("fanpai_amount", money(amounts[card]));
        s.entry(u, "earnings", "翻牌奖励", amounts[card]);
        s.entry(u, "balance", "翻牌奖励", amounts[card]);
        return ok("翻牌成功", m("amount", money(amounts[card])));
    }

    // ---- money -----------------------------------------------------------------------------------

    private Object withdraw(Req q, User u) {
        String account = q.s("alipay_account").isEmpty() ? u.alipay_account : q.s("alipay_account");
        if (u.alipay_account.isEmpty() || account.isEmpty()) return err("请先绑定支付宝");
        double money = num(q.s("money"));
        if (!(money > 0)) return err("提现金额不正确");
        if (money > s.total(u, "balance") + 0.001) return err("余额不足");
        s.entry(u, "balance", "提现到支付宝" + account, -money);
        Map<String, String> tx = new LinkedHashMap<>();
        tx.put("tx", money(money));
        tx.put("time", now());
        tx.put("alipay_account", account);
        u.tx.add(tx);
        return ok("申请成功", null);
    }

    /** One account's detail list; earnings_accumulated carries that account's total. */
    private Object ledger(Req q, User u, String kind) {
        s.newDay(u);
        List<Object> list = new ArrayList<>();
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            Entry e = u.ledger.get(i);
            if (e.kind.equals(kind))
                list.add(m("remark", e.remark, "time", e.time, "action_type", e.money >= 0 ? "1" : "2", "money", money(Math.abs(e.money))));
        }
        Map<String, Object> out = ok("获取成功", page(list, q.i("page", 0), Store.PAGE));
        out.put("earnings_accumulated", money(s.total(u, kind)));
        return out;
    }

    /** The five scores (0 to 100) behind the annual rate, from what the user has done. */
    private Object annualRate(Req q, User u) {
        long orders = orders(u).size();
        Map<String, Object> data = m("friend_invite", score(friends(u).size() * 20), "shopping_action", score(orders * 10),
                "consumption_ability", score(s.total(u, "principal") / 10), "use_frequency", score(u.logins * 10L),
                "sharing_frequency", score(u.shares * 20L));
        Map<String, Object> out = ok("获取成功", data);
        out.put("annual_rate", money(u.annual_rate));
        out.put("annual_rate_level", Math.min(5, 1 + (int) (u.annual_rate / 3)));
        return out;
    }

    private static String score(double v) {
        return String.valueOf((int) Math.min(100, Math.max(0, v)));
    }

    /** The daily red packet: status 1 may claim, 0 has claimed and may share, 2 is done for today. */
    private Object dayRed(Req q, User u) {
        s.newDay(u);
        if (u.tthb_status.equals("2")) return err("今天已经不能领红包了");
        if (u.tthb_status.equals("0")) return err("今天的红包已领取，分享后明天再来");
        double amount = (10 + s.rnd.nextInt(191)) / 100.0;
        u.tthb_not_trans_to_balance += amount;
        u.tthb_status = "0";
        u.tthb_date = today();
        return m("code", 200, "msg", "领取成功", "amount", money(amount));
    }

    /** A shake costs physical points (config shake_one_consume_points) and raises the annual rate. */
    private Object shake(Req q, User u) {
        int cost = Integer.parseInt(s.d.config.get("shake_one_consume_points"));
        if (u.physical_point < cost) return err("体力不足");
        u.physical_point -= cost;
        double rate = (1 + s.rnd.nextInt(20)) / 100.0;
        u.annual_rate += rate;
        Map<String, String> row = new LinkedHashMap<>();
        row.put("nick_name", u.nick_name);
        row.put("user_name", u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.nick_name);
        row.put("annual_rate", money(rate));
        String pic = u.head_pic;
        row.put("savepath", pic.substring(0, pic.lastIndexOf('/') + 1));
        row.put("savename", pic.substring(pic.lastIndexOf('/') + 1));
        row.put("time", now());
        s.d.shakes.add(row);
        return ok("摇到年化收益+" + money(rate) + "%", m("annual_rate", money(rate)));
    }

    // ---- friends and messages --------------------------------------------------------------------

    private List<User> friends(User u) {
        return s.d.users.stream().filter(x -> x.invited_by.equals(u.id)).collect(Collectors.toList());
    }

    private double friendsAmount(User u) {
        return friends(u).stream().mapToDouble(f -> s.total(f, "principal")).sum();
    }

    private List<Map<String, Object>> ranking(List<User> users) {
        return users.stream().sorted(Comparator.comparingDouble((User x) -> -s.total(x, "earnings")))
                .map(x -> Store.withPic(m("id", x.id, "nick_name", x.nick_name, "earnings_accumulated", money(s.total(x, "earnings"))), x.head_pic))
                .collect(Collectors.toList());
    }

    /** Messages of one type for everyone or for this user, newest first. */
    private List<Map<String, String>> messages(User u, String type) {
        return s.d.messages.stream().filter(x -> x.get("type").equals(type) && (x.get("user_id").isEmpty() || x.get("user_id").equals(u.id)))
                .sorted(Comparator.comparing((Map<String, String> x) -> x.get("sent_time")).reversed()).collect(Collectors.toList());
    }

    // ---- receipts and files ----------------------------------------------------------------------

    private Object receipt(Req q, User u) {
        Map<String, String> mer = null;
        for (Map<String, String> x : s.d.merchants) if (x.get("id").equals(q.s("merchant_id"))) mer = x;
        if (mer == null) return err("商家不存在");
        if (mer.get("end_time").compareTo(now()) < 0) return err("该商家活动已结束");
        Raw f = q.files.get("receipts");
        if (f == null || f.data.length == 0) return err("请上传小票照片");
        String merchantId = mer.get("id");
        long todayCount = s.d.orders.stream().filter(o -> o.get("user_id").equals(u.id) && merchantId.equals(o.get("merchant_id"))
                && o.get("created_time").startsWith(today())).count();
        if (todayCount >= Integer.parseInt(mer.get("daily_can_pass"))) return err("今天在该商家上传的小票已达上限");
        Map<String, String> o = s.newOrder(u.id, "XP" + (s.seq + 1));
        o.put("product_name", "小票订单");
        o.put("b_type", "xp");
        o.put("merchant_id", merchantId);
        o.put("actual_amount", mer.get("each_piece_deposits"));
        o.put("deposit_status", "3");
        o.put("fanpai_status", "2");
        o.put("savepath", "/Public/Uploads/Receipts/");
        o.put("savename", s.saveFile("/Public/Uploads/Receipts/", f));
        s.d.orders.add(o);
        StubServer.log("receipt from user " + u.id + " for merchant " + mer.get("name") + " saved as " + o.get("savepath") + o.get("savename"));
        return ok("上传成功", o);
    }

    /** Uploaded files as they came; the apk of the current version; a drawn picture for seeded images. */
    private Object file(Req q) {
        Raw f = s.files.get(q.path);
        if (f != null) return f;
        try {
            if (q.path.equals(apkPath())) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                    zip.write(("Manifest-Version: 1.0\nVersion: " + s.d.version.get("version") + "\n").getBytes(StandardCharsets.UTF_8));
                }
                return new Raw("application/vnd.android.package-archive", q.path, bytes.toByteArray());
            }
            if (!q.path.matches("(?i).*\\.(png|jpe?g|gif)")) return null;
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((q.path.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
            for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return new Raw("image/png", q.path, png.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
