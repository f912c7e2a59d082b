/*
 * Stands in for the community back end the app talks to through ApiService / ApiUrl (everything under
 * /dev-api/), which can't be reached from here, and for the update host's version.xml and package.
 * An in-memory store, seeded at start from /community-seed.json (stubs/server-data), that the requests
 * read and change. Replies are {"code":..,"msg":..,"data":..} with the entity classes' field names.
 * Approving or rejecting records is the property office's work: there is no route for it; the seed
 * holds records in every state. Also serves /images/* and /update/version.xml, /update/app.apk.
 */
package com.jalrera.localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Requests under /dev-api/ go through api, which runs under the instance lock, so the JSON store,
 * login tokens and SMS codes change one request at a time. api picks the route by its path text
 * and ends with either data (a text value becomes the msg) or a thrown Fail, whose code and
 * message become the reply; the HTTP status of these replies is 200 either way. The SMS,
 * registration, login and banner routes need no token; every later route first resolves the caller
 * from its Bearer token. New rows get the table's largest id plus one.
 */
public class CommunityServer {

    private final HttpServer server;
    private final String root;
    private final JsonObject db;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, uuid}
    private final SecureRandom random = new SecureRandom();
    private final byte[] signKey = new byte[32];

    private CommunityServer(int port) throws IOException {
        try (InputStream in = resource("/community-seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        random.nextBytes(signKey);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static CommunityServer start(int port) {
        try {
            return new CommunityServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("community server failed to start", e);
        }
    }

    public String baseUrl() {
        return root + "dev-api/";
    }

    public String updateUrl() {
        return root + "update/version.xml";
    }

    public void stop() {
        server.stop(0);
    }

    /** Test hook: the code of the last SMS sent to the phone, as the phone receives it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone)[0];
    }

    /** Test hook: the version code and upgrade state that /update/version.xml serves from now on. */
    public synchronized void setUpdate(String versioncode, String upgradeState) {
        db.getAsJsonObject("update").addProperty("versioncode", versioncode);
        db.getAsJsonObject("update").addProperty("upgrade_state", upgradeState);
    }

    /** A reply that ends the request with the given code and message. */
    @SuppressWarnings("serial")
    private static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = CommunityServer.class.getResourceAsStream(name);
        if (in == null) throw new IOException("missing resource " + name);
        return in;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/dev-api/")) {
                JsonObject reply = new JsonObject();
                try {
                    JsonElement data;
                    synchronized (this) {
                        data = api(ex, path.substring("/dev-api/".length()));
                    }
                    reply.addProperty("code", 200);
                    reply.addProperty("msg", data != null && data.isJsonPrimitive() ? data.getAsString() : "操作成功");
                    if (data != null && !data.isJsonPrimitive()) reply.add("data", data);
                } catch (Fail f) {
                    reply.addProperty("code", f.code);
                    reply.addProperty("msg", f.getMessage());
                }
                send(ex, 200, "application/json;charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") && path.lastIndexOf('/') == 7 && !path.contains("..")) {
                sendResource(ex, path, "image/png");
            } else if (path.equals("/update/version.xml")) {
                JsonObject u = db.getAsJsonObject("update");
                String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n"
                        + "    <versioncode>" + str(u, "versioncode") + "</versioncode>\n"
                        + "    <upgrade_state>" + str(u, "upgrade_state") + "</upgrade_state>\n"
                        + "    <description>" + str(u, "description") + "</description>\n"
                        + "    <url>" + url(str(u, "url")) + "</url>\n</info>\n";
                send(ex, 200, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/update/app.apk")) {
                sendResource(ex, path, "application/vnd.android.package-archive");
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void sendResource(HttpExchange ex, String path, String type) throws IOException {
        InputStream in = CommunityServer.class.getResourceAsStream(path);
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream i = in) {
            i.transferTo(out);
        }
        send(ex, 200, type, out.toByteArray());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- routes ----

    private JsonElement api(HttpExchange ex, String route) throws Fail, IOException {
        String method = ex.getRequestMethod();
        String[] p = route.split("/");
        String last = p[p.length - 1];
        JsonObject body = "POST".equals(method) ? body(ex) : new JsonObject();

        if (route.startsWith("login/sms/")) {
            String[] sms = {String.format("%06d", random.nextInt(1000000)), UUID.randomUUID().toString()};
            smsCodes.put(last, sms);
            JsonObject d = new JsonObject(); // the code goes to the phone alone, not into the reply
            d.addProperty("uuid", sms[1]);
            return d;
        }
        if (route.equals("login/regist")) return regist(body);
        if (route.equals("login/up")) {
            JsonObject u = userByPhone(str(body, "username"));
            if (u == null || !str(u, "password").equals(str(body, "password"))) throw new Fail(500, "用户名或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, num(u, "userId"));
            JsonObject d = new JsonObject();
            d.addProperty("token", token);
            return d;
        }
        if (route.startsWith("app/index/banner/")) {
            JsonArray out = new JsonArray();
            for (JsonObject b : rows("banners")) {
                if (str(b, "position").equals(last)) out.add(obj("id", b.get("id"), "title", b.get("title"), "imgUrl", url(str(b, "imgUrl"))));
            }
            return out;
        }

        JsonObject me = caller(ex);
        long myId = num(me, "userId");
        if (route.equals("getInfo")) {
            JsonObject d = new JsonObject();
            d.add("user", obj("userId", str(me, "userId"), "userName", me.get("phone"), "nickName", me.get("nickName"), "avatar", url(str(me, "avatar"))));
            return d;
        }
        if (route.equals("app/mine/updateUserInfo")) {
            if (body.has("nickName")) me.addProperty("nickName", str(body, "nickName"));
            if (body.has("avatar")) me.addProperty("avatar", str(body, "avatar"));
            return msg("修改成功");
        }
        if (route.equals("app/mine/updatePsw")) {
            if (!str(me, "password").equals(str(body, "oldPassword"))) throw new Fail(500, "原密码错误");
            if (str(body, "newPassword").isEmpty()) throw new Fail(500, "新密码不能为空");
            me.addProperty("password", str(body, "newPassword"));
            return msg("修改成功");
        }
        if (route.startsWith("app/index/home/")) {
            JsonArray out = new JsonArray();
            for (JsonObject r : rows("roomUsers")) {
                if (num(r, "userId") == parse(last) && "1".equals(str(r, "status"))) out.add(roomInfo(num(r, "roomId"), new JsonObject()));
            }
            return out;
        }
        if (route.startsWith("app/index/equip/")) {
            JsonArray out = new JsonArray();
            for (JsonObject d : rows("devices")) {
                if (d.has("roomId") && num(d, "roomId") == parse(last)) {
                    out.add(obj("equipName", d.get("equipName"), "url", url(str(d, "image")), "onlineState", d.get("onlineState")));
                }
            }
            return out;
        }
        if (route.startsWith("app/index/message/")) {
            JsonArray out = new JsonArray();
            for (JsonObject n : rows("notices")) {
                if (num(n, "userId") == parse(last)) out.add(obj("noticeTitle", n.get("noticeTitle"), "noticeContent", n.get("noticeContent"), "createTime", n.get("createTime")));
            }
            return out;
        }
        if (route.equals("app/mine/village/all") || route.equals("app/mine/village/authVillage")) {
            boolean authOnly = route.endsWith("authVillage");
            JsonArray out = new JsonArray();
            for (JsonObject v : rows("villages")) {
                if (!authOnly || verifiedIn(myId, num(v, "id"))) out.add(obj("id", v.get("id"), "name", v.get("name")));
            }
            return out;
        }
        if (route.startsWith("app/mine/village/building/")) {
            JsonArray out = new JsonArray();
            for (JsonObject b : rows("buildings")) {
                if (num(b, "villageId") == parse(last)) out.add(obj("id", b.get("id"), "buildingName", b.get("buildingName"), "unitName", b.get("unitName")));
            }
            return out;
        }
        if (route.startsWith("app/mine/village/room/")) {
            JsonArray out = new JsonArray();
            for (JsonObject r : rows("rooms")) {
                if (num(r, "buildingId") == parse(last)) out.add(obj("id", r.get("id"), "name", r.get("name")));
            }
            return out;
        }
        if (route.equals("app/cos/sign")) return obj("sign", sign(myId));
        if (route.equals("app/mine/roomUser/auth")) {
            if (num(body, "roomId") == 0 || find("rooms", num(body, "roomId")) == null) throw new Fail(500, "请选择房间");
            if (str(body, "positiveUrl").isEmpty() || str(body, "backUrl").isEmpty()) throw new Fail(500, "请上传身份证正反面照片");
            JsonObject rec = resubmitted("roomUsers", num(body, "id"), myId);
            for (String k : new String[]{"roomId", "fullName", "contactPhone", "positiveUrl", "backUrl"}) rec.add(k, body.get(k));
            return msg("提交成功，请等待审核");
        }
        if (route.startsWith("app/mine/roomUser/authInfo/")) {
            JsonArray out = new JsonArray();
            for (JsonObject r : rows("roomUsers")) {
                if (num(r, "userId") == parse(last)) {
                    out.add(roomInfo(num(r, "roomId"), obj("id", r.get("id"), "status", r.get("status"), "remark", r.get("remark"))));
                }
            }
            return out;
        }
        if (route.equals("app/mine/prp/all")) {
            JsonArray out = new JsonArray();
            for (JsonObject r : rows("properties")) out.add(obj("id", r.get("id"), "prpName", r.get("prpName")));
            return out;
        }
        if (route.equals("app/mine/prp/auth")) {
            if (num(body, "prpId") == 0 || find("properties", num(body, "prpId")) == null) throw new Fail(500, "请选择物业");
            if (str(body, "businessLicense").isEmpty()) throw new Fail(500, "请上传营业执照照片");
            JsonObject rec = resubmitted("prpUsers", num(body, "id"), myId);
            for (String k : new String[]{"prpId", "contactName", "contactPhone", "businessLicense"}) rec.add(k, body.get(k));
            return msg("提交成功，请等待审核");
        }
        if (route.startsWith("app/mine/prp/authInfo/")) {
            JsonArray out = new JsonArray();
            java.util.List<JsonObject> recs = rows("prpUsers");
            java.util.Collections.reverse(recs); // newest first: the screen reads the first record
            for (JsonObject r : recs) {
                if (num(r, "userId") == parse(last)) {
                    out.add(obj("id", r.get("id"), "status", r.get("status"), "remark", r.get("remark")));
                }
            }
            return out;
        }
        if (route.startsWith("app/mine/prp/equip/")) {
            JsonArray out = new JsonArray();
            for (JsonObject r : rows("prpUsers")) {
                if (num(r, "userId") != parse(last) || !"1".equals(str(r, "status"))) continue;
                for (JsonObject d : rows("devices")) {
                    if (d.has("prpId") && num(d, "prpId") == num(r, "prpId")) {
                        out.add(buildingInfo(num(d, "buildingId"), obj("onlineState", d.get("onlineState"))));
                    }
                }
            }
            return out;
        }
        if (route.equals("app/mine/feedback")) {
            if (num(body, "villageId") <= 0 || !verifiedIn(myId, num(body, "villageId"))) throw new Fail(500, "请选择您已认证的小区");
            if (str(body, "suggestion").trim().isEmpty()) throw new Fail(500, "请填写反馈内容");
            add("feedbacks", obj("userId", me.get("userId"), "villageId", body.get("villageId"), "uid", body.get("uid"), "suggestion", body.get("suggestion"), "createTime", System.currentTimeMillis()));
            return msg("提交成功，感谢您的反馈");
        }
        if (route.equals("app/mine/roomUser/face")) {
            if (num(body, "roomId") == 0 || find("rooms", num(body, "roomId")) == null) throw new Fail(500, "房间不存在");
            if (str(body, "faceToken").isEmpty()) throw new Fail(500, "请先采集人脸");
            if (str(body, "remark").trim().isEmpty()) throw new Fail(500, "请输入姓名");
            add("faces", obj("roomId", num(body, "roomId"), "userId", myId, "remark", body.get("remark"), "faceToken", body.get("faceToken")));
            return msg("添加成功");
        }
        if (route.startsWith("app/mine/roomUser/allFaceInfo/")) {
            JsonArray out = new JsonArray();
            for (JsonObject f : rows("faces")) {
                if (num(f, "roomId") == parse(last)) out.add(obj("id", f.get("id"), "remark", f.get("remark")));
            }
            return out;
        }
        if (route.startsWith("app/mine/roomUser/face/") && "DELETE".equals(method)) {
            JsonObject f = find("faces", parse(last));
            if (f == null) throw new Fail(500, "人脸信息不存在");
            db.getAsJsonArray("faces").remove(f);
            return msg("删除成功");
        }
        throw new Fail(404, "接口不存在: " + method + " /dev-api/" + route);
    }

    private JsonElement regist(JsonObject body) throws Fail {
        String phone = str(body, "username");
        String[] sms = smsCodes.get(phone);
        if (sms == null || !sms[0].equals(str(body, "code")) || !sms[1].equals(str(body, "uuid"))) throw new Fail(500, "验证码错误或已失效");
        if (userByPhone(phone) != null) throw new Fail(500, "该手机号已注册");
        if (str(body, "password").isEmpty()) throw new Fail(500, "密码不能为空");
        smsCodes.remove(phone);
        add("users", obj("phone", phone, "password", str(body, "password"), "nickName", "", "avatar", ""), "userId");
        return msg("注册成功");
    }

    /** The record to fill: a new one with status "0", or the caller's rejected record id, set back to "0". */
    private JsonObject resubmitted(String table, long id, long userId) throws Fail {
        JsonObject rec;
        if (id != 0) {
            rec = find(table, id);
            if (rec == null || num(rec, "userId") != userId || !"2".equals(str(rec, "status"))) throw new Fail(500, "该认证记录不能重新提交");
        } else {
            rec = add(table, obj("userId", userId), "id");
        }
        rec.addProperty("status", "0");
        rec.addProperty("remark", "");
        return rec;
    }

    private JsonObject roomInfo(long roomId, JsonObject into) {
        JsonObject room = find("rooms", roomId);
        into.addProperty("roomId", roomId);
        into.add("roomName", room == null ? null : room.get("name"));
        return room == null ? into : buildingInfo(num(room, "buildingId"), into);
    }

    private JsonObject buildingInfo(long buildingId, JsonObject into) {
        JsonObject b = find("buildings", buildingId);
        if (b == null) return into;
        JsonObject v = find("villages", num(b, "villageId"));
        into.add("villageName", v == null ? null : v.get("name"));
        into.add("buildingName", b.get("buildingName"));
        into.add("unitName", b.get("unitName"));
        return into;
    }

    private boolean verifiedIn(long userId, long villageId) {
        for (JsonObject r : rows("roomUsers")) {
            if (num(r, "userId") != userId || !"1".equals(str(r, "status"))) continue;
            JsonObject room = find("rooms", num(r, "roomId"));
            JsonObject b = room == null ? null : find("buildings", num(room, "buildingId"));
            if (b != null && num(b, "villageId") == villageId) return true;
        }
        return false;
    }

    private String sign(long userId) throws Fail {
        long now = System.currentTimeMillis() / 1000;
        String plain = "u=" + userId + "&t=" + now + "&e=" + (now + 600) + "&r=" + random.nextInt(Integer.MAX_VALUE);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(signKey, "HmacSHA1"));
            byte[] h = mac.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[h.length + plain.length()];
            System.arraycopy(h, 0, all, 0, h.length);
            System.arraycopy(plain.getBytes(StandardCharsets.UTF_8), 0, all, h.length, plain.length());
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new Fail(500, "签名失败");
        }
    }

    private JsonObject caller(HttpExchange ex) throws Fail {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Long id = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        JsonObject u = id == null ? null : find("users", id);
        if (u == null) throw new Fail(401, "登录已过期，请重新登录");
        return u;
    }

    // ---- store helpers ----

    private java.util.List<JsonObject> rows(String table) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String table, long id) {
        String key = "users".equals(table) ? "userId" : "id";
        for (JsonObject o : rows(table)) if (num(o, key) == id) return o;
        return null;
    }

    private JsonObject add(String table, JsonObject o) {
        return add(table, o, "id");
    }

    /** Adds a row with the next free id under idKey. */
    private JsonObject add(String table, JsonObject o, String idKey) {
        long max = 0;
        for (JsonObject r : rows(table)) max = Math.max(max, num(r, idKey));
        o.addProperty(idKey, max + 1);
        db.getAsJsonArray(table).add(o);
        return o;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : rows("users")) if (str(u, "phone").equals(phone)) return u;
        return null;
    }

    private String url(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? path : root + path;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            JsonElement e = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (com.google.gson.JsonParseException e) {
            return new JsonObject();
        }
    }

    private static JsonElement msg(String text) {
        return new com.google.gson.JsonPrimitive(text);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A numeric field, sent as number or text; 0 when absent or not a number. */
    private static long num(JsonObject o, String key) {
        return parse(str(o, key));
    }

    private static long parse(String s) {
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
