/*
 * The stand-in for the customer-service company's HTTP APIs the chat module (com.torvero) calls:
 * mobileapi.php (schedule, agent list and assignment, agent info, binding, statistics sessions and
 * ratings, robot sessions, file uploads, brokerage login, FAQ), the robot's ask and correlation API
 * (at "/?m=ask" and "/?m=correlation"), sphinx_api.php (fund-account login and knowledge search)
 * and the Works API (/yst2/index.php/Works/...). Agents, their online state and load, the queue,
 * sessions, binds, the reports sent (putTmt, newCon, putLog, getPerformance) and work orders live
 * in memory, seeded from chat.json; robot answers are found in its
 * knowledge list by the question's words. Agents (or their console) go on and off line with
 * action=opOnline and answer work orders with Works/op_reply.
 */
package fhp.hlhj.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fhp.hlhj.stub.StubServer.Raw;
import fhp.hlhj.stub.StubServer.Req;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static fhp.hlhj.stub.Store.m;

class ChatApi {
    private final String base;
    private final JsonObject company;
    private final Map<String, JsonObject> agents = new LinkedHashMap<>();
    private final JsonArray knowledge, fundAccounts;
    final Set<String> online = new LinkedHashSet<>();
    final Map<String, Integer> load = new HashMap<>();
    final Map<String, String> assigned = new HashMap<>();
    final List<String> queue = new ArrayList<>();
    final Map<String, Map<String, String>> sessions = new LinkedHashMap<>();
    final Map<String, List<String>> robotLog = new LinkedHashMap<>();
    final Map<String, List<Map<String, String>>> reports = new LinkedHashMap<>();
    final List<Map<String, Object>> works = new ArrayList<>();
    private final Map<String, Raw> files = new HashMap<>();
    private final Map<String, String> binds = new HashMap<>();
    private final Map<String, int[]> faqVotes = new HashMap<>();

    ChatApi(String base) throws IOException {
        this.base = base;
        InputStream in = ChatApi.class.getResourceAsStream("/chat.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        JsonObject d = JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        company = d.getAsJsonObject("company");
        for (JsonElement a : d.getAsJsonArray("agents")) agents.put(str(a, "openfireId"), a.getAsJsonObject());
        knowledge = d.getAsJsonArray("knowledge");
        fundAccounts = d.getAsJsonArray("fundAccounts");
    }

    void register(Map<String, Function<Req, Object>> r) {
        r.put("/mobileapi.php", this::mobileApi);
        r.put("/sphinx_api.php", this::sphinx);
        r.put("/", q -> "ask".equals(q.s("m")) ? ask(q) : "correlation".equals(q.s("m")) ? correlation(q) : null);
        r.put("/yst2/index.php/Works/", this::works);
        r.put("/chatfile/", q -> files.get(q.path.substring(q.path.lastIndexOf('/') + 1)));
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> ok(Object data) {
        return m("status", "1", "data", data);
    }

    private static Map<String, Object> fail(String desc) {
        return m("status", m("succeed", "0", "error_code", "1", "error_desc", desc), "data", "");
    }

    private Map<String, Object> agent(String id, boolean withState) {
        JsonObject a = agents.get(id);
        Map<String, Object> o = m("openfireId", id, "name", str(a, "name"), "userPhoto", str(a, "userPhoto"), "tell", str(a, "tell"),
                "position", str(a, "position"), "helloText", str(a, "helloText"), "qq", "", "email", "", "otherText", "");
        if (withState) o.put("status", online.contains(id) ? "1" : "0");
        return o;
    }

    private Object mobileApi(Req q) {
        String guest = q.s("guestId");
        switch (q.s("action")) {
            case "getMCloudService": { // o_c_type "q": every online agent is full, so a guest queues
                boolean full = !online.isEmpty() && online.stream().allMatch(id -> load.getOrDefault(id, 0) >= agents.get(id).get("max").getAsInt());
                return m("o_c_type", full ? "q" : "", "o_r_first", str(company, "o_r_first"), "o_r_mode", str(company, "o_r_mode"),
                        "showFirst", str(company, "showFirst"), "app_endtime", company.get("appEndMinutes").getAsInt());
            }
            case "getRobotBasicInfo": {
                List<Object> hot = new ArrayList<>();
                for (JsonElement h : company.getAsJsonArray("hot")) hot.add(m("questionOrignal", h.getAsString()));
                return ok(m("robotFace", str(company, "robotFace"), "robotName", str(company, "robotName"), "helloText",
                        str(company, "helloText"), "comId", str(company, "comId"), "unknownWords", str(company, "unknownWords"), "relateQuestion", hot));
            }
            case "serviceList":
                return serviceList(guest);
            case "serviceInfo":
                return agents.containsKey(q.s("openfireId")) ? ok(agent(q.s("openfireId"), false)) : m("status", "0", "data", "");
            case "opOnline": // the agent console: online=1 on, 0 off
                if (!agents.containsKey(q.s("openfireId"))) return fail("no such agent");
                if ("1".equals(q.s("online"))) online.add(q.s("openfireId"));
                else online.remove(q.s("openfireId"));
                return ok(m("online", new ArrayList<>(online)));
            case "opSessions": { // the agent console: its sessions, newest first
                List<Object> mine = new ArrayList<>();
                for (Map.Entry<String, Map<String, String>> e : sessions.entrySet())
                    if (e.getValue().get("opID").equals(q.s("openfireId"))) mine.add(0, m("id", e.getKey(), "session", e.getValue()));
                return ok(m("sessions", mine, "load", load.getOrDefault(q.s("openfireId"), 0), "queue", queue.size()));
            }
            case "serviceDelNum": {
                String op = "op" + q.s("opID");
                load.computeIfPresent(op, (k, v) -> Math.max(0, v - 1));
                assigned.values().removeIf(op::equals);
                return ok(m("num", load.getOrDefault(op, 0)));
            }
            case "putStatistics":
                return statistics(q);
            case "ptopBind": { // type 3: the user was bound to another guest before, else 2
                if (guest.isEmpty()) return fail("no guest");
                String before = binds.put(q.s("bindIden"), guest);
                return ok(m("chat", new Object[]{m("ptopid", q.s("bindIden"), "openfireId", guest, "userPhoto", q.s("userPhoto"), "name", q.s("name"),
                        "tell", q.s("tell"), "email", q.s("email"), "qq", q.s("qq"), "otherText", q.s("otherText"), "status", "1")},
                        "type", before == null || before.equals(guest) ? "2" : "3", "status", "1"));
            }
            case "getOpinfo": {
                String peer = binds.get(q.s("to"));
                if (peer == null) return fail("no such user");
                return ok(m("type", "3", "status", "1", "chat", new Object[]{m("id", q.s("to"), "openfireId", peer, "userPhoto", "",
                        "name", peer, "tell", "", "email", "", "qq", "", "otherText", "", "status", "1")}));
            }
            case "robotStart":
            case "robotSaveMsg":
            case "robotEnd": {
                List<String> log = robotLog.computeIfAbsent(q.s("sid"), k -> new ArrayList<>());
                log.add(q.s("action") + ":" + (q.s("action").equals("robotSaveMsg") ? q.s("fromUser") + ">" + q.s("msg") : q.s("evaluate")));
                return ok(m("sid", q.s("sid"), "count", log.size()));
            }
            case "putChatFile":
            case "putWorksAttach": {
                Raw f = q.files.get("fileData");
                if (f == null || f.data.length == 0) return fail("no file");
                String name = System.nanoTime() + "." + (q.s("format").isEmpty() ? "bin" : q.s("format"));
                files.put(name, new Raw("image".equals(q.s("type")) ? "image/" + q.s("format") : "application/octet-stream", name, f.data));
                return m("status", m("succeed", "1"), "data", q.s("action").equals("putChatFile") ? base + "/chatfile/" + name : name);
            }
            case "kcxpLogin":
                return q.s("custid").isEmpty() ? fail("no fund account") : ok(m("guestid", q.s("guestid"), "custid", q.s("custid")));
            case "faqCount": {
                int[] v = faqVotes.computeIfAbsent(q.s("qid"), k -> new int[2]);
                v["1".equals(q.s("tableType")) ? 0 : 1]++;
                return ok(m("yes", v[0], "no", v[1]));
            }
            case "faqList": {
                List<Object> titles = new ArrayList<>(), list = new ArrayList<>();
                for (int i = 0; i < knowledge.size(); i++) {
                    titles.add(m("id", "" + (i + 1), "title", str(knowledge.get(i), "q")));
                    list.add(m("id", "" + (i + 1), "tid", "" + (i + 1), "title", str(knowledge.get(i), "q"), "content", str(knowledge.get(i), "a")));
                }
                return ok(m("title", titles, "list", list));
            }
            case "putTmt":
            case "newCon":
            case "putLog":
            case "getPerformance": {
                List<Map<String, String>> kept = reports.computeIfAbsent(q.s("action"), k -> new ArrayList<>());
                kept.add(new HashMap<>(q.p));
                return ok(m("action", q.s("action"), "count", kept.size()));
            }
            default:
                return fail("unknown action " + q.s("action"));
        }
    }

    /** Assigns the guest the least-loaded online agent with room; with none free the guest queues. */
    private Object serviceList(String guest) {
        Map<String, Object> d = m("pMax", 1, "comId", str(company, "comId"), "is_login", "0", "custid", "", "o_r_first", str(company, "o_r_first"),
                "o_r_mode", str(company, "o_r_mode"), "type", "1");
        String op = assigned.get(guest);
        if (op == null || !online.contains(op)) {
            op = null;
            for (String id : online) {
                int l = load.getOrDefault(id, 0);
                if (l < agents.get(id).get("max").getAsInt() && (op == null || l < load.getOrDefault(op, 0))) op = id;
            }
            if (op != null && (queue.isEmpty() || queue.get(0).equals(guest))) {
                queue.remove(guest);
                load.merge(op, 1, Integer::sum);
                assigned.put(guest, op);
            } else op = null;
        }
        if (op != null) {
            d.put("chat", new Object[]{agent(op, true)});
            d.put("o_c_type", "");
        } else if (online.isEmpty()) {
            List<Object> all = new ArrayList<>();
            for (String id : agents.keySet()) all.add(agent(id, true));
            d.put("chat", all);
            d.put("o_c_type", "");
        } else {
            if (!queue.contains(guest)) queue.add(guest);
            d.put("chat", new ArrayList<>());
            d.put("o_c_type", "q");
            d.put("q_count", queue.indexOf(guest));
        }
        return ok(d);
    }

    /** Opens a session (opID), records the first answer (response_time) or closes it (end_mode, evaluate). */
    private Object statistics(Req q) {
        if (q.s("id").isEmpty()) {
            if (!agents.containsKey("op" + q.s("opID"))) return fail("no such agent");
            String id = "" + (sessions.size() + 1);
            Map<String, String> s = new LinkedHashMap<>();
            s.put("opID", "op" + q.s("opID"));
            s.put("guestId", q.s("guestId"));
            s.put("startTime", q.s("startTime"));
            s.put("state", "open");
            sessions.put(id, s);
            return ok(m("id", id));
        }
        Map<String, String> s = sessions.get(q.s("id"));
        if (s == null) return fail("no such session");
        if (!q.s("response_time").isEmpty()) s.putIfAbsent("responseTime", q.s("response_time"));
        if (!q.s("end_mode").isEmpty() && "open".equals(s.get("state"))) {
            s.put("state", "ended");
            s.put("end_mode", q.s("end_mode"));
            s.put("evaluate", q.s("evaluate"));
        }
        return ok(m("id", q.s("id")));
    }

    /** The knowledge entry whose words the question holds most, or null. */
    private JsonObject find(String question) {
        JsonObject best = null;
        int bestScore = 0;
        for (JsonElement e : knowledge) {
            int score = str(e, "q").equals(question) ? 100 : 0;
            for (JsonElement k : e.getAsJsonObject().getAsJsonArray("keys")) if (question.contains(k.getAsString())) score++;
            if (score > bestScore) {
                best = e.getAsJsonObject();
                bestScore = score;
            }
        }
        return best;
    }

    private Object ask(Req q) {
        if (q.s("q").isEmpty()) return m("code", "0", "data_type", "1", "data", "问题不能为空");
        JsonObject k = find(q.s("q"));
        if (k == null) return m("code", "300000", "data_type", "1", "data", str(company, "unknownWords"));
        List<String> related = new ArrayList<>();
        for (JsonElement r : k.getAsJsonArray("related")) related.add(r.getAsString());
        return related.isEmpty() ? m("code", "200", "data_type", "1", "data", str(k, "a"))
                : m("code", "200", "data_type", "3", "data", m("title", str(k, "a"), "list", related));
    }

    private Object correlation(Req q) {
        List<Object> info = new ArrayList<>();
        for (JsonElement e : knowledge) {
            List<String> hit = new ArrayList<>();
            for (JsonElement k : e.getAsJsonObject().getAsJsonArray("keys")) if (q.s("q").contains(k.getAsString())) hit.add(k.getAsString());
            if (!hit.isEmpty()) info.add(m("orignal", str(e, "q"), "key_word", hit));
        }
        return m("result", info.isEmpty() ? "fail" : "succ", "info", info);
    }

    /** Fund-account login (raw "key:value,..." body, funcid 410301) or a knowledge search (index, keyword). */
    private Object sphinx(Req q) {
        for (String key : q.p.keySet()) {
            if (!key.startsWith("funcid:")) continue;
            Map<String, String> f = new HashMap<>();
            for (String kv : key.split(",")) {
                int c = kv.indexOf(':');
                if (c > 0) f.put(kv.substring(0, c), kv.substring(c + 1));
            }
            for (JsonElement a : fundAccounts)
                if (str(a, "inputid").equals(f.get("inputid")) && str(a, "trdpwd").equals(f.get("trdpwd")))
                    return new Object[]{m("CODE", "", "custid", str(a, "custid"), "custprop", "0", "market", "1", "secuid", "A" + str(a, "custid"),
                            "name", str(a, "custname"), "fundid", str(a, "fundid"), "custname", str(a, "custname"), "orgid", str(a, "orgid"),
                            "singleflag", "0", "checkpwdflag", "1", "lastlogindate", "", "lastlogintime", "", "lastloginip", f.get("netaddr"), "lastloginmac", "")};
            return new Object[]{m("CODE", "-1", "MSG", "账号或密码错误")};
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < knowledge.size(); i++) {
            JsonObject k = knowledge.get(i).getAsJsonObject();
            if (k == find(q.s("keyword")) || str(k, "q").contains(q.s("keyword")))
                list.add(m("ID", "" + (i + 1), "infocategoryid", "1", "infoorignal", str(k, "q"), "inforeturn", str(k, "a"), "type", "1"));
        }
        return ok(m("list", list));
    }

    private Object works(Req q) {
        String who = q.s("promoterID"), now = "" + System.currentTimeMillis() / 1000;
        switch (q.path.substring(q.path.lastIndexOf('/') + 1)) {
            case "add_works":
                if (q.s("content").isEmpty()) return fail("内容不能为空");
                works.add(new LinkedHashMap<>(m("id", "" + (works.size() + 1), "promoterID", who, "comID", q.s("comID"), "title", q.s("title"),
                        "content", q.s("content"), "aid", q.s("aid"), "phone", q.s("phone"), "email", q.s("email"), "state", "0",
                        "ctime", now, "star", "0", "comment", new ArrayList<Map<String, Object>>())));
                return ok(m("desc", "留言成功", "id", "" + works.size()));
            case "get_works_list": {
                List<Object> mine = new ArrayList<>();
                long since = parse(q.s("time"));
                for (Map<String, Object> w : works)
                    if (who.equals(w.get("promoterID"))) {
                        Map<String, Object> c = new LinkedHashMap<>(w);
                        c.put("new", newReplies(w, since) > 0 ? "1" : "0");
                        mine.add(0, c);
                    }
                int count = q.i("PageCount", 10), start = (Math.max(1, q.i("PageStar", 1)) - 1) * count; // PageStar: the page, from 1
                return ok(mine.subList(Math.min(start, mine.size()), Math.min(mine.size(), start + count)));
            }
            case "get_new_message": { // no: the orders with unread replies, yes: the others
                int yes = 0, no = 0;
                for (Map<String, Object> w : works)
                    if (who.equals(w.get("promoterID"))) {
                        if (newReplies(w, parse(q.s("time"))) > 0) no++;
                        else yes++;
                    }
                return ok(m("yes", yes, "no", no));
            }
            case "add_reply":
            case "op_reply": {
                Map<String, Object> w = work(q.s("aid").isEmpty() ? q.s("wid") : q.s("aid"));
                if (w == null || q.s("content").isEmpty()) return fail(w == null ? "留言不存在" : "内容不能为空");
                @SuppressWarnings("unchecked") List<Map<String, Object>> c = (List<Map<String, Object>>) w.get("comment");
                c.add(m("id", "" + (c.size() + 1), "content", q.s("content"), "ctime", now, "from", q.path.endsWith("op_reply") ? "op" : "guest"));
                if (q.path.endsWith("op_reply")) w.put("state", "1");
                return ok(m("desc", "回复成功"));
            }
            case "add_star_works": {
                Map<String, Object> w = work(q.s("wid"));
                int star = q.i("star", 0);
                if (w == null || star < 1 || star > 5) return fail(w == null ? "留言不存在" : "评分应为1-5");
                w.put("star", "" + star);
                return ok(m("desc", "评价成功"));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> work(String id) {
        for (Map<String, Object> w : works) if (id.equals(w.get("id"))) return w;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static int newReplies(Map<String, Object> w, long since) {
        int n = 0;
        for (Map<String, Object> c : (List<Map<String, Object>>) w.get("comment"))
            if ("op".equals(c.get("from")) && Long.parseLong((String) c.get("ctime")) >= since) n++;
        return n;
    }

    /** A time in seconds, milliseconds or "yyyy-MM-dd HH:mm:ss"; 0 when absent. */
    private static long parse(String t) {
        try {
            long v = Long.parseLong(t);
            return v > 100000000000L ? v / 1000 : v;
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime() / 1000;
            } catch (Exception ex) {
                return 0;
            }
        }
    }
}
