// Stand-in for the app's own API server (ApiUrls.baseUrl, paths under /api/) and for the WeChat OAuth
// server (/sns/oauth2/access_token, /sns/userinfo). A local stub for runs and tests, not the real services.
// Data: stubs/server/resources/stubdata.json; users, records, scores and orders live in memory.
// Run: java -cp <classes>:stubs/server/resources:gson-2.10.1.jar:sqlite-jdbc-3.54.1.0.jar stubserver.StubServer [port]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    /** Key of the bank's text encoding (CONTRACT.md "Bank text encoding"). */
    private static final String KEY = "com.zenreria.app.keweimengtiku";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGO4t+IXAAT0AmoPHk2yAAAAAElFTkSuQmCC");
    private static final List<String> LOGIN_PATHS = Arrays.asList("login/getUserInfo", "login/updateUser",
            "login/logoutUser", "questionBank/addWrongRecord", "questionBank/addCollect", "questionBank/cancelCollect",
            "questionBank/getWrongIdAndTime", "questionBank/getCollectIdAndTime", "questionBank/getWrongAndCollect", "questionBank/resetRecord",
            "questionBank/subject/score", "questionBank/subject/getMyscore", "order/createOrder",
            "order/getMyOrder", "order/getVipInfo");

    private final Gson gson = new Gson();
    private HttpServer http;
    private ExecutorService pool;
    private JsonObject data;
    private File dir;

    private final Map<String, JsonObject> usersByOpenid = new HashMap<>();
    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final List<Rec> records = new ArrayList<>();
    private final List<Score> scores = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, int[]> limitUsed = new HashMap<>();
    private int nextId = 1;

    /** A wrong (collect false) or collected (collect true) question of a user. */
    private static class Rec {
        String uid;
        int level;
        long qid;
        boolean collect;
    }

    private static class Score {
        String uid;
        int level;
        int score;
        int minutes;
        int wrong;
        long time;
    }

    private static class Order {
        String uid;
        JsonObject json;
        int days;
        long paidAt;
    }

    public static StubServer start(int port) throws Exception {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.dir = Files.createTempDirectory("stubserver").toFile();
        try (InputStream in = StubServer.class.getResourceAsStream("/stubdata.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            s.data = JsonParser.parseString(text.replace("{base}", s.baseUrl())).getAsJsonObject();
        }
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
    }

    /** Tests only: marks an order paid, which makes order/getVipInfo answer its VIP entry. */
    public synchronized boolean markOrderPaid(String orderId) {
        for (Order o : orders) {
            if (o.json.get("orderId").getAsString().equals(orderId)) {
                o.paidAt = System.currentTimeMillis();
                o.json.addProperty("status", 1);
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- http

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            JsonObject p = new JsonObject();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        p.addProperty(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                                URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    p.add(e.getKey(), e.getValue());
                }
            }
            String token = ex.getRequestHeaders().getFirst("token");
            JsonElement reply;
            synchronized (this) {
                reply = route(path, p, token == null ? "" : token);
            }
            send(ex, reply == null ? 404 : 200, gson.toJson(reply == null ? fail(0, "not served: " + path) : reply)
                    .getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            try {
                send(ex, 500, gson.toJson(fail(0, e.toString())).getBytes(StandardCharsets.UTF_8), "application/json");
            } catch (Exception ignored) {
            }
        }
    }

    private void send(HttpExchange ex, int code, byte[] bytes, String type) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws Exception {
        File f = new File(dir, name);
        if (name.endsWith(".png")) {
            send(ex, 200, PNG, "image/png");
        } else if (!name.contains("/") && f.isFile()) {
            send(ex, 200, Files.readAllBytes(f.toPath()), "application/octet-stream");
        } else {
            send(ex, 404, new byte[0], "text/plain");
        }
    }

    // ---------------------------------------------------------------- routes

    private JsonElement route(String path, JsonObject p, String token) throws Exception {
        if (path.equals("/sns/oauth2/access_token")) {
            return accessToken(p);
        }
        if (path.equals("/sns/userinfo")) {
            return wxUserInfo(p);
        }
        if (!path.startsWith("/api/")) {
            return null;
        }
        String api = path.substring(5);
        JsonObject user = usersByToken.get(token);
        if (user == null && LOGIN_PATHS.contains(api)) {
            return fail(-1, "请先登录");
        }
        String uid = user == null ? "" : user.get("id").getAsString();
        int level = (int) num(p, "level");
        switch (api) {
            case "public/getThreeCatalog":
                return ok(data.get("catalog"));
            case "public/getAppVersionConfig": {
                JsonObject v = data.getAsJsonObject("appVersion");
                return v.get("versionCode").getAsLong() > num(p, "versionCode") ? ok(v) : fail(0, "已是最新版本");
            }
            case "bannerLink/bannerOrAd": {
                List<String> types = Arrays.asList(str(p, "locationTypes").split(","));
                JsonArray list = new JsonArray();
                for (JsonElement b : data.getAsJsonArray("banners")) {
                    if (types.contains(b.getAsJsonObject().get("locationType").getAsString())) {
                        list.add(b);
                    }
                }
                return ok(list);
            }
            case "public/getMockConfig": {
                JsonObject rule = find("mockRules", "level", String.valueOf(level));
                return rule == null ? fail(0, "暂无考试规则") : ok(rule);
            }
            case "public/getLimitSetting":
                return ok(data.get("limitSetting"));
            case "public/getLimitFree":
                return ok(limitFree(p, (user == null ? "guest" : uid) + ":" + level));
            case "questionBank/getQuestionSkill":
                return ok(filter("skills", "level", String.valueOf(level)));
            case "questionBank/getQuestionSkillVideo": {
                String skillId = str(p, "skillId");
                for (JsonElement e : filter("skills", "level", String.valueOf(level))) {
                    JsonObject s = e.getAsJsonObject();
                    if (s.get("id").getAsString().equals(skillId)
                            || Arrays.asList(s.get("subSkills").getAsString().split(",")).contains(skillId)) {
                        return ok(s);
                    }
                }
                return fail(0, "暂无视频");
            }
            case "questionBank/getQuestionPointVideo":
                for (JsonElement e : filter("pointVideos", "level", String.valueOf(level))) {
                    if (e.getAsJsonObject().get("titleType").getAsString().equals(str(p, "titleType"))) {
                        return ok(e);
                    }
                }
                return fail(0, "暂无视频");
            case "questionBank/getQuestionUrl":
                return questionUrl((int) num(p, "proviceId"), level);
            case "product/getTheoryProduct":
                return ok(filter("products", "level", String.valueOf(level)));
            case "product/activationProduct":
                return fail(0, "激活码无效或已被使用");
            case "contactWay/getContactWay":
                return ok(data.get("contactWays"));
            case "login/newWechatSignInUser":
                return signIn(p);
            case "login/getUserInfo":
                return ok(user);
            case "login/updateUser":
                for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                    if (!Arrays.asList("id", "token", "wechat").contains(e.getKey())) {
                        user.add(e.getKey(), e.getValue());
                    }
                }
                return ok("");
            case "login/logoutUser":
                usersByToken.remove(token);
                return ok("");
            case "questionBank/addWrongRecord":
            case "questionBank/addCollect":
                for (long qid : ids(p)) {
                    boolean collect = api.endsWith("addCollect");
                    Rec r = record(uid, qid, collect);
                    if (r == null) {
                        r = new Rec();
                        r.uid = uid;
                        r.qid = qid;
                        r.collect = collect;
                        r.level = questionLevel(qid, level);
                        records.add(r);
                    }
                }
                return ok("");
            case "questionBank/cancelCollect":
                for (long qid : ids(p)) {
                    records.remove(record(uid, qid, true));
                }
                return ok("");
            case "questionBank/resetRecord":
                records.removeIf(r -> r.uid.equals(uid) && r.level == level);
                return ok("");
            case "questionBank/getWrongIdAndTime":
            case "questionBank/getCollectIdAndTime": {
                JsonArray list = new JsonArray();
                for (Rec r : records) {
                    if (r.uid.equals(uid) && r.level == level && r.collect == api.endsWith("getCollectIdAndTime")) {
                        list.add(obj("questionId", r.qid));
                    }
                }
                return ok(list);
            }
            case "questionBank/getWrongAndCollect":
                return ok(obj("wrongNum", count(uid, level, false), "collectNum", count(uid, level, true)));
            case "questionBank/subject/score": {
                Score s = new Score();
                s.uid = uid;
                s.level = level;
                s.score = (int) Math.round(Double.parseDouble(str(p, "score").isEmpty() ? "0" : str(p, "score")));
                s.minutes = Math.max(0, (int) num(p, "time"));
                s.wrong = Math.max(0, (int) num(p, "wrongNum"));
                s.time = System.currentTimeMillis();
                scores.add(s);
                return ok("");
            }
            case "questionBank/subject/getMyscore":
                return ok(grades(uid, level));
            case "questionBank/getAverageScore":
                return ok(user == null ? "0" : grades(uid, level).get("avrageScore").getAsString());
            case "order/createOrder":
                return createOrder(p, uid);
            case "order/getMyOrder": {
                JsonArray list = new JsonArray();
                for (Order o : orders) {
                    if (o.uid.equals(uid)) {
                        list.add(o.json);
                    }
                }
                return ok(list);
            }
            case "order/getVipInfo": {
                JsonArray list = new JsonArray();
                for (Order o : orders) {
                    JsonObject j = o.json;
                    if (o.uid.equals(uid) && o.paidAt > 0 && j.get("level").getAsInt() == level) {
                        list.add(obj("level", j.get("level"), "type", j.get("productType"), "name", j.get("name"),
                                "endTime", date(o.paidAt + o.days * 86400000L)));
                    }
                }
                return ok(list);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- WeChat stand-in

    private JsonElement accessToken(JsonObject p) {
        // This stub accepts any non-empty code, as often as it is sent, and never reads the appid,
        // secret or grant_type parameters; WeChat accepts each code only once and checks the app
        // credentials.
        String code = str(p, "code");
        if (code.isEmpty()) {
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        String openid = "openid_" + code;
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        wxTokens.put(accessToken, openid);
        // WeChat's reply also carries expires_in, refresh_token and scope; this one has only the
        // token and the openid, and the token stays valid for as long as the server runs.
        return obj("access_token", accessToken, "openid", openid);
    }

    private JsonElement wxUserInfo(JsonObject p) {
        String openid = wxTokens.get(str(p, "access_token"));
        if (openid == null || !openid.equals(str(p, "openid"))) {
            return obj("errcode", 40001, "errmsg", "invalid access_token");
        }
        String code = openid.substring("openid_".length());
        // WeChat's userinfo reply also holds fields such as sex, province, city, country and
        // privilege, which this stub leaves out; here the nickname and unionid are built from the
        // code, and the avatar points at this server's /files/ path.
        return obj("openid", openid, "nickname", "微信用户" + code, "headimgurl", baseUrl() + "files/avatar.png",
                "unionid", "union_" + code);
    }

    // ---------------------------------------------------------------- app API helpers

    private JsonElement signIn(JsonObject p) {
        String openid = str(p, "wechat");
        if (openid.isEmpty()) {
            return fail(0, "微信登录失败", obj("type", -1));
        }
        JsonObject user = usersByOpenid.get(openid);
        if (user == null) {
            user = obj("id", nextId++, "name", str(p, "name"), "userImg", str(p, "userImg"), "signature", "",
                    "wechat", openid, "unionId", str(p, "unionId"), "phone", str(p, "phone"));
            usersByOpenid.put(openid, user);
        } else if (user.has("token")) {
            usersByToken.remove(user.get("token").getAsString());
        }
        for (String k : Arrays.asList("level", "proviceId", "cityId", "zoneId", "isSign")) {
            if (p.has(k)) {
                user.add(k, p.get(k));
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        usersByToken.put(token, user);
        return ok(obj("type", 1, "user", user));
    }

    private JsonObject limitFree(JsonObject p, String key) {
        String[][] names = {{"simpleNum", "simpleTotal"}, {"questionNum", "questionTotal"},
                {"lazyNum", "lazyTotal"}, {"specialNum", "specialTotal"}};
        int[] used = limitUsed.computeIfAbsent(key, k -> new int[names.length]);
        JsonObject quota = data.getAsJsonObject("limitFree");
        JsonObject left = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            used[i] += Math.max(0, (int) num(p, names[i][0]));
            left.addProperty(names[i][1], Math.max(0, quota.get(names[i][1]).getAsInt() - used[i]));
        }
        return left;
    }

    private JsonObject grades(String uid, int level) {
        List<Score> mine = new ArrayList<>();
        long sum = 0;
        long minutes = 0;
        long wrong = 0;
        for (Score s : scores) {
            if (s.uid.equals(uid) && s.level == level) {
                mine.add(s);
                sum += s.score;
                minutes += s.minutes;
                wrong += s.wrong;
            }
        }
        JsonArray scoreList = new JsonArray();
        for (Score s : mine.subList(Math.max(0, mine.size() - 10), mine.size())) {
            scoreList.add(s.score);
        }
        JsonArray exams = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            Score s = mine.get(i);
            exams.add(obj("score", String.valueOf(s.score),
                    "time", s.minutes + "分钟", "date", date(s.time)));
        }
        return obj("avrageScore", mine.isEmpty() ? 0 : Math.round((double) sum / mine.size()),
                "examCount", mine.size(), "wrongCount", wrong, "questionTime", minutes, "scoreList", scoreList, "mySubjectExamScores", exams);
    }

    private JsonElement createOrder(JsonObject p, String uid) {
        JsonObject product = find("products", "id", str(p, "pid"));
        if (product == null) {
            return fail(0, "商品不存在");
        }
        Order o = new Order();
        o.uid = uid;
        o.days = product.get("days").getAsInt();
        long now = System.currentTimeMillis();
        String orderId = "SO" + now + (nextId++);
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        o.json = obj("orderId", orderId, "name", product.get("name"), "price", product.get("price"),
                "level", product.get("level"), "productType", product.get("type"), "status", 0, "createTime", date(now));
        orders.add(o);
        return ok(obj("orderId", orderId, "prepayId", prepayId));
    }

    private JsonElement questionUrl(int proviceId, int level) throws Exception {
        List<JsonObject> qs = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("proviceId").getAsInt() == proviceId && q.get("level").getAsInt() == level) {
                qs.add(q);
            }
        }
        if (qs.isEmpty()) {
            return fail(0, "暂无题库");
        }
        String name = "bank-" + proviceId + "-" + level + ".db";
        File f = new File(dir, name);
        if (!f.exists()) {
            writeBank(f, qs);
        }
        return ok(obj("url", baseUrl() + "files/" + name,
                "size", String.format(Locale.US, "%.2fM", f.length() / 1048576.0),
                "proviceId", proviceId, "level", level, "version", data.get("bankVersion")));
    }

    /** The bank file: the table that BaseQuestionBeanDao reads (CONTRACT.md "Bank file"). */
    private void writeBank(File f, List<JsonObject> qs) throws Exception {
        try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + f.getAbsolutePath(), new Properties())) {
            try (Statement st = c.createStatement()) {
                st.execute("CREATE TABLE BASE_QUESTION_BEAN (_id INTEGER PRIMARY KEY, PROVICE_ID INTEGER NOT NULL,"
                        + " LEVEL INTEGER NOT NULL, TYPE INTEGER NOT NULL, TITLE TEXT, SELECTION TEXT, ANSWER TEXT,"
                        + " SKILL_CONTENT TEXT, EXPLAIN_EASY TEXT, EXPLAIN_DETAIL TEXT, SKILL_ID TEXT,"
                        + " IS_COMMON INTEGER NOT NULL, TITLE_TYPE INTEGER NOT NULL, SORT INTEGER NOT NULL)");
            }
            try (PreparedStatement ps = c.prepareStatement("INSERT INTO BASE_QUESTION_BEAN VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
                for (JsonObject q : qs) {
                    ps.setLong(1, q.get("id").getAsLong());
                    ps.setInt(2, q.get("proviceId").getAsInt());
                    ps.setInt(3, q.get("level").getAsInt());
                    ps.setInt(4, q.get("type").getAsInt());
                    ps.setString(5, encode(q.get("title").getAsString()));
                    ps.setString(6, q.get("selection").toString());
                    ps.setString(7, q.get("answer").getAsString());
                    ps.setString(8, encode(q.get("skillContent").getAsString()));
                    ps.setString(9, encode(q.get("explainEasy").getAsString()));
                    ps.setString(10, encode(q.get("explainDetail").getAsString()));
                    ps.setString(11, q.get("skillId").getAsString());
                    ps.setInt(12, q.get("isCommon").getAsInt());
                    ps.setInt(13, q.get("titleType").getAsInt());
                    ps.setInt(14, q.get("sort").getAsInt());
                    ps.executeUpdate();
                }
            }
        }
    }

    /** Base64 of the UTF-8 text XOR the UTF-8 key, the key repeated (ContentUtils.decode reverses it). */
    static String encode(String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = KEY.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            b[i] ^= k[i % k.length];
        }
        return Base64.getEncoder().encodeToString(b);
    }

    private int questionLevel(long qid, int def) {
        JsonObject q = find("questions", "id", String.valueOf(qid));
        return q == null ? def : q.get("level").getAsInt();
    }

    private Rec record(String uid, long qid, boolean collect) {
        for (Rec r : records) {
            if (r.uid.equals(uid) && r.qid == qid && r.collect == collect) {
                return r;
            }
        }
        return null;
    }

    private int count(String uid, int level, boolean collect) {
        int n = 0;
        for (Rec r : records) {
            if (r.uid.equals(uid) && r.level == level && r.collect == collect) {
                n++;
            }
        }
        return n;
    }

    /** Question ids of a record call: questionId, or questionIds as a JSON array. */
    private List<Long> ids(JsonObject p) {
        List<Long> ids = new ArrayList<>();
        if (p.has("questionId")) {
            ids.add((long) num(p, "questionId"));
        }
        JsonElement many = p.get("questionIds");
        if (many != null && many.isJsonArray()) {
            for (JsonElement e : many.getAsJsonArray()) {
                ids.add(e.getAsLong());
            }
        }
        return ids;
    }

    private JsonArray filter(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject find(String list, String key, String value) {
        JsonArray found = filter(list, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static double num(JsonObject p, String key) {
        try {
            return Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private JsonObject ok(Object data) {
        return fail(1, "成功", data);
    }

    private JsonObject fail(int status, String info) {
        return fail(status, info, null);
    }

    private JsonObject fail(int status, String info, Object data) {
        JsonObject o = obj("status", status, "info", info);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? ((JsonElement) data).deepCopy() : gson.toJsonTree(data));
        }
        return o;
    }
}
