/*
 * Stand-in for the charging service (cpos) that CposWebService reaches through WebServiceUtil: the
 * real one is a server that commands charging piles, and none can be had here. This is a plain
 * local stand-in with a small in-memory store and no piles behind it: accounts by phone, SMS codes
 * (the code goes back in the sendSms reply as "vcode", which the client reads), tokens it issued,
 * stations and piles from cpos-seed.json, one charging order per pile from start to stop (energy
 * and cost grow with the time charged at the pile's power), records made from stopped orders, and
 * news from the seed. Every request is a POST whose body is either a JSON object or a url-encoded
 * form; both carry the operation in "option". Replies: {"state":"0","error":"", ...}; a business
 * error is state "1" with its text, a token it did not issue (or issued to another phone) "401".
 */
package com.jalrera.localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CposServer {

    static class Seed {
        Map<String, JsonElement> accountDefaults;
        double mapRadiusKm;
        int pageSize;
        List<Station> stations;
        List<Card> cards;
        List<NewsItem> news;
    }

    static class Station {
        String id, name, stationType, stationModel, address, elecPrice, servPrice, isBusinessModel,
                businessModel, isParkingModel, parkingCharge, isPrivate, isCharge, isBookable, lat, lng;
        List<Pile> piles;
    }

    /** state: "1" idle, "2" booked, "3" charging, "4" fault; onlineState "1" online; pileState lock "1"/"2". */
    static class Pile {
        String id, code, pileModel, sortCode, parkingCode, pileType, level, state, onlineState, pileState,
                maxPower, outcurrent, voltage, shuntNum;
        transient Station station;
    }

    static class Card {
        String cardNo, pwd, consume;
    }

    static class NewsItem {
        String id, title, content, createTime, website, remark, img;
    }

    static class Account {
        String id, uid, phone, pwd, name = "", nickName = "", email = "", headImgUrl = "", deviceId = "",
                appVersion = "", carState, loginState = "0", token;
        BigDecimal money;
        int credit, coupon;
        final List<JsonObject> chargeRecs = new ArrayList<JsonObject>();
        final List<JsonObject> transactions = new ArrayList<JsonObject>();
    }

    /** One charging order: "1" charging, "2" stopped. */
    static class Order {
        String orderNo, phone, state = "1", endRession = "", payState = "0";
        Pile pile;
        long start, end;
    }

    /** The operations that need the token loginApp issued to the phone. */
    private static final Set<String> TOKEN_OPTIONS = new HashSet<String>(Arrays.asList("getAccount",
            "updateAccountPwd", "updateAccount", "updateCardPwd", "loginCard", "getChgRec", "getRechgRec",
            "getScanQRCode", "getChargeStart", "getChargeMonitor", "getChargeStop", "getAccountChargeMonitor"));

    private final HttpServer http;
    private final Seed seed;
    private final Map<String, Pile> piles = new LinkedHashMap<String, Pile>();
    private final Map<String, Card> cards = new HashMap<String, Card>();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Set<String> smsChecked = new HashSet<String>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, Order> activeByPile = new HashMap<String, Order>();
    private final SecureRandom random = new SecureRandom();
    private int seq;

    private CposServer(HttpServer http) throws IOException {
        this.http = http;
        InputStream in = CposServer.class.getResourceAsStream("/cpos-seed.json");
        if (in == null) {
            throw new IOException("cpos-seed.json not on the classpath");
        }
        try {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } finally {
            in.close();
        }
        for (Station s : seed.stations) {
            for (Pile p : s.piles) {
                p.station = s;
                piles.put(p.code, p);
            }
        }
        for (Card c : seed.cards) {
            cards.put(c.cardNo, c);
        }
    }

    public static CposServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final CposServer server = new CposServer(http);
            http.createContext("/", exchange -> server.exchange(exchange));
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cpos server failed to start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/cpos/app";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject reply;
            synchronized (this) {
                reply = handle(parse(body));
            }
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } finally {
            ex.close();
        }
    }

    /** A JSON object body or a url-encoded form body, as name -> text. */
    private static Map<String, String> parse(String body) {
        Map<String, String> p = new HashMap<String, String>();
        String b = body.trim();
        if (b.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            }
        } else if (!b.isEmpty()) {
            for (String pair : b.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /** An object of name/value pairs: a JsonElement goes in as is, a Number as a number, the rest as text. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], v == null ? null : v.toString());
            }
        }
        return o;
    }

    private static JsonObject reply(String state, String error) {
        return obj("state", state, "error", error);
    }

    /** state "0" with the given top-level pairs. */
    private static JsonObject ok(Object... kv) {
        JsonObject r = obj(kv);
        r.addProperty("state", "0");
        r.addProperty("error", "");
        return r;
    }

    private static JsonObject fail(String error) {
        return reply("1", error);
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    // ---- operations ----

    private JsonObject handle(Map<String, String> p) {
        String option = get(p, "option");
        String phone = get(p, "phone");
        switch (option) {
            case "sendSms": return sendSms(phone);
            case "checkSms": return checkSms(p, phone);
            case "registerApp": return registerApp(p, phone);
            case "loginApp": return loginApp(p, phone);
            case "logOutApp": return logOutApp(phone);
            case "forgetPwd": return forgetPwd(p, phone);
            case "getNavigationStation": return stations(p, false);
            case "getMap": return stations(p, true);
            case "getStationPile": return stationPiles(p);
            case "getNews": return news(p);
            case "openPile": return openPile(p, phone);
            case "openPileState": return openPileState(p, phone);
            case "monitorPile": return monitorPile(p, phone);
            case "closePile": return closePile(p, phone);
            case "closeChgPileState": return closeChgPileState(p, phone);
            case "updateAppVersion": return updateAppVersion(p, phone);
            default: break;
        }
        if (!TOKEN_OPTIONS.contains(option)) {
            return fail("未知的操作: " + option);
        }
        Account a = accounts.get(tokens.get(get(p, "token")));
        if (a == null || !a.phone.equals(phone)) {
            return reply("401", "登录已失效，请重新登录");
        }
        switch (option) {
            case "getAccount": return getAccount(a);
            case "updateAccountPwd": return updatePwd(p, a);
            case "updateAccount": return updateAccount(p, a);
            case "updateCardPwd": return updateCardPwd(p);
            case "loginCard": return loginCard(p);
            case "getChgRec": return page(a.chargeRecs, p, true);
            case "getRechgRec": return page(a.transactions, p, true);
            case "getScanQRCode": return scanQRCode(p);
            case "getChargeStart": return chargeStart(p, a);
            case "getChargeMonitor": return chargeMonitor(p, a, false);
            case "getChargeStop": return chargeMonitor(p, a, true);
            case "getAccountChargeMonitor": return accountChargeMonitor(a);
            default: return fail("未知的操作: " + option);
        }
    }

    /** For calls a logged-out user makes too: a blank token passes, a token it did not issue is 401. */
    private boolean badOptionalToken(Map<String, String> p, String phone) {
        String token = get(p, "token");
        return !token.isEmpty() && !phone.equals(tokens.get(token));
    }

    private JsonObject sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsChecked.remove(phone);
        return ok("vcode", code);
    }

    private boolean codeMatches(String phone, String code) {
        String sent = smsCodes.get(phone);
        return sent != null && sent.equals(code);
    }

    private JsonObject checkSms(Map<String, String> p, String phone) {
        if (badOptionalToken(p, phone)) {
            return reply("401", "登录已失效，请重新登录");
        }
        if (!codeMatches(phone, get(p, "smsCode"))) {
            return fail("验证码错误");
        }
        smsChecked.add(phone);
        return ok();
    }

    private JsonObject registerApp(Map<String, String> p, String phone) {
        if (accounts.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        if (!codeMatches(phone, get(p, "smsCode"))) {
            return fail("验证码错误");
        }
        Account a = new Account();
        seq++;
        a.id = String.valueOf(seq);
        a.uid = String.valueOf(10000 + seq);
        a.phone = phone;
        a.pwd = get(p, "pwd");
        a.name = phone;
        a.nickName = phone;
        a.money = new BigDecimal(seed.accountDefaults.get("money").getAsString());
        a.credit = seed.accountDefaults.get("credit").getAsInt();
        a.coupon = seed.accountDefaults.get("coupon").getAsInt();
        a.carState = seed.accountDefaults.get("carState").getAsString();
        accounts.put(phone, a);
        smsCodes.remove(phone);
        return ok();
    }

    private JsonObject loginApp(Map<String, String> p, String phone) {
        Account a = accounts.get(phone);
        if (a == null) {
            return fail("该手机号未注册");
        }
        if (!a.pwd.equals(get(p, "pwd"))) {
            return fail("密码错误");
        }
        if (a.token != null) {
            tokens.remove(a.token);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, phone);
        a.loginState = "1";
        a.deviceId = get(p, "deviceId");
        a.appVersion = get(p, "appVersion");
        return ok("data", obj("uid", a.uid, "money", money(a.money), "carState", a.carState,
                "credit", String.valueOf(a.credit), "coupon", String.valueOf(a.coupon), "tokenApp", a.token));
    }

    private JsonObject logOutApp(String phone) {
        Account a = accounts.get(phone);
        if (a == null) {
            return fail("该手机号未注册");
        }
        if (a.token != null) {
            tokens.remove(a.token);
            a.token = null;
        }
        a.loginState = "0";
        return ok("uid", a.uid);
    }

    private JsonObject forgetPwd(Map<String, String> p, String phone) {
        if (badOptionalToken(p, phone)) {
            return reply("401", "登录已失效，请重新登录");
        }
        Account a = accounts.get(phone);
        if (a == null) {
            return fail("该手机号未注册");
        }
        if (!smsChecked.contains(phone)) {
            return fail("请先校验短信验证码");
        }
        a.pwd = get(p, "pwd");
        smsChecked.remove(phone);
        smsCodes.remove(phone);
        return ok("uid", a.uid);
    }

    private JsonObject getAccount(Account a) {
        return ok("data", obj("id", a.id, "headImgUrl", a.headImgUrl, "uid", a.uid, "name", a.name,
                "nickName", a.nickName, "telphone", a.phone, "email", a.email, "deviceId", a.deviceId,
                "money", money(a.money), "loginState", a.loginState, "carState", a.carState,
                "coupon", a.coupon, "credit", a.credit, "tokenApp", a.token));
    }

    private JsonObject updatePwd(Map<String, String> p, Account a) {
        if (!a.pwd.equals(get(p, "currentPwd"))) {
            return fail("原密码错误");
        }
        a.pwd = get(p, "newPwd");
        return ok();
    }

    private JsonObject updateAccount(Map<String, String> p, Account a) {
        String name = get(p, "name");
        String val = get(p, "val");
        if (name.equals("name")) {
            a.name = val;
        } else if (name.equals("nickName")) {
            a.nickName = val;
        } else if (name.equals("email")) {
            a.email = val;
        } else if (name.equals("headImgUrl")) {
            a.headImgUrl = val;
        } else if (name.equals("carState")) {
            a.carState = val;
        } else {
            return fail("不能修改的属性: " + name);
        }
        return ok("account", obj("uid", a.uid));
    }

    private JsonObject loginCard(Map<String, String> p) {
        Card c = cards.get(get(p, "cardNo"));
        if (c == null) {
            return fail("充电卡不存在");
        }
        if (!c.pwd.equals(get(p, "pwd"))) {
            return fail("充电卡密码错误");
        }
        return ok("data", obj("consume", c.consume));
    }

    private JsonObject updateCardPwd(Map<String, String> p) {
        Card c = cards.get(get(p, "cardNo"));
        if (c == null) {
            return fail("充电卡不存在");
        }
        if (!c.pwd.equals(get(p, "currentPwd"))) {
            return fail("充电卡原密码错误");
        }
        c.pwd = get(p, "newPwd");
        return ok();
    }

    private JsonObject updateAppVersion(Map<String, String> p, String phone) {
        if (badOptionalToken(p, phone)) {
            return reply("401", "登录已失效，请重新登录");
        }
        Account a = accounts.get(phone);
        if (a != null) {
            a.appVersion = get(p, "versionCode");
        }
        return ok();
    }

    // ---- stations, piles, news ----

    private JsonObject stations(Map<String, String> p, boolean nearOnly) {
        double lng, lat;
        try {
            lng = Double.parseDouble(get(p, "lng"));
            lat = Double.parseDouble(get(p, "lat"));
        } catch (NumberFormatException e) {
            return fail("经纬度格式不正确");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Station s : seed.stations) {
            double km = distanceKm(lat, lng, Double.parseDouble(s.lat), Double.parseDouble(s.lng));
            if (nearOnly && km > seed.mapRadiusKm) {
                continue;
            }
            int slowTotal = 0, fastTotal = 0, slowFree = 0, fastFree = 0;
            for (Pile pile : s.piles) {
                boolean free = isFree(pile);
                if ("2".equals(pile.level)) {
                    fastTotal++;
                    fastFree += free ? 1 : 0;
                } else {
                    slowTotal++;
                    slowFree += free ? 1 : 0;
                }
            }
            list.add(obj("id", s.id, "name", s.name, "stationType", s.stationType,
                    "stationModel", s.stationModel, "address", s.address, "totalPrice", totalPrice(s),
                    "isBusinessModel", s.isBusinessModel, "businessModel", s.businessModel,
                    "isParkingModel", s.isParkingModel, "parkingCharge", s.parkingCharge,
                    "isPrivate", s.isPrivate, "isCharge", s.isCharge, "isBookable", s.isBookable,
                    "elecPrice", s.elecPrice, "servPrice", s.servPrice, "slowTotal", "" + slowTotal,
                    "fastTotal", "" + fastTotal, "slowFree", "" + slowFree, "fastFree", "" + fastFree,
                    "lat", s.lat, "lng", s.lng, "pileCount", "" + s.piles.size(),
                    "pileFree", "" + (slowFree + fastFree), "distance", String.format("%.2f", km)));
        }
        list.sort((x, y) -> Double.compare(Double.parseDouble(x.get("distance").getAsString()),
                Double.parseDouble(y.get("distance").getAsString())));
        return ok("data", array(list));
    }

    private JsonObject stationPiles(Map<String, String> p) {
        Station station = null;
        for (Station s : seed.stations) {
            if (s.id.equals(get(p, "stationId"))) {
                station = s;
            }
        }
        if (station == null) {
            return fail("充电站不存在");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Pile pile : station.piles) {
            if (!pile.code.contains(get(p, "pileCode"))
                    || (!get(p, "state").isEmpty() && !get(p, "state").equals(pile.state))
                    || (!get(p, "chargeMode").isEmpty() && !get(p, "chargeMode").equals(pile.level))) {
                continue;
            }
            JsonObject o = obj("id", pile.id, "code", pile.code, "pileModel", pile.pileModel,
                    "sortCode", pile.sortCode, "parkingCode", pile.parkingCode, "pileType", pile.pileType,
                    "state", pile.state, "onlineState", pile.onlineState, "level", pile.level);
            Order order = activeByPile.get(pile.code);
            if (order != null) {
                o.addProperty("chgLength", duration(System.currentTimeMillis() - order.start));
            }
            list.add(o);
        }
        return page(list, p, false);
    }

    private JsonObject news(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        Gson gson = new Gson();
        for (NewsItem n : seed.news) {
            list.add(gson.toJsonTree(n).getAsJsonObject());
        }
        return page(list, p, false);
    }

    /** Page pageNum (from 1) of the list; records are kept oldest first and paged newest first. */
    private JsonObject page(List<JsonObject> all, Map<String, String> p, boolean newestFirst) {
        int pageNum;
        try {
            pageNum = Math.max(1, Integer.parseInt(get(p, "pageNum")));
        } catch (NumberFormatException e) {
            pageNum = 1;
        }
        List<JsonObject> ordered = new ArrayList<JsonObject>(all);
        if (newestFirst) {
            Collections.reverse(ordered);
        }
        int from = Math.min((pageNum - 1) * seed.pageSize, ordered.size());
        int to = Math.min(from + seed.pageSize, ordered.size());
        return ok("data", array(ordered.subList(from, to)));
    }

    // ---- charging ----

    private JsonObject scanQRCode(Map<String, String> p) {
        Pile pile = piles.get(get(p, "pileCode"));
        if (pile == null) {
            return fail("充电桩不存在");
        }
        JsonObject o = obj("pileCode", pile.code, "pileState", pile.pileState, "pileType", pile.pileType,
                "stationName", pile.station.name, "maxPower", pile.maxPower, "outcurrent", pile.outcurrent,
                "shuntNum", pile.shuntNum, "elecPrice", pile.station.elecPrice,
                "servPrice", pile.station.servPrice, "totalPrice", totalPrice(pile.station),
                "isFree", isFree(pile) ? "1" : "0");
        // a booked pile sends the client to the booking page first
        return ok("isGotoAuth", "2".equals(pile.state) ? "1" : "0", "data", obj("pile", o));
    }

    /** Starts an order on the pile, or gives the error text why it can't. */
    private Object startOrder(String pileCode, Account a) {
        Pile pile = piles.get(pileCode);
        if (pile == null) {
            return "充电桩不存在";
        }
        if (!"1".equals(pile.onlineState)) {
            return "充电桩离线";
        }
        if (activeByPile.containsKey(pile.code) || "3".equals(pile.state)) {
            return "充电桩正在充电中";
        }
        if ("4".equals(pile.state)) {
            return "充电桩故障";
        }
        if ("2".equals(pile.state)) {
            return "充电桩已被预约";
        }
        if (a.money.signum() <= 0) {
            return "账户余额不足";
        }
        Order o = new Order();
        seq++;
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq);
        o.phone = a.phone;
        o.pile = pile;
        o.start = System.currentTimeMillis();
        pile.state = "3";
        orders.put(o.orderNo, o);
        activeByPile.put(pile.code, o);
        return o;
    }

    /** Stops the order: the pile goes idle, the cost is paid from the account, the records are made. */
    private void stopOrder(Order o) {
        o.end = System.currentTimeMillis();
        o.state = "2";
        o.endRession = "用户主动停止";
        o.pile.state = "1";
        activeByPile.remove(o.pile.code);
        Account a = accounts.get(o.phone);
        BigDecimal cost = cost(o, o.end);
        a.money = a.money.subtract(cost);
        o.payState = "1";
        a.chargeRecs.add(obj("stationName", o.pile.station.name, "pileCode", o.pile.code,
                "chgEndTime", time(o.end), "chgQuantity", kwh(o, o.end).toPlainString(),
                "chgLength", duration(o.end - o.start), "money", money(cost)));
        a.transactions.add(obj("type", "充电消费", "time", time(o.end), "money", money(cost.negate()),
                "recNo", o.orderNo, "accountUid", a.uid));
    }

    private JsonObject chargeStart(Map<String, String> p, Account a) {
        Object started = startOrder(get(p, "pileCode"), a);
        if (started instanceof String) {
            return fail((String) started);
        }
        Order o = (Order) started;
        return ok("data", obj("startChargeTime", time(o.start), "orderNo", o.orderNo));
    }

    private JsonObject chargeMonitor(Map<String, String> p, Account a, boolean stop) {
        Order o = orders.get(get(p, "orderNo"));
        if (o == null || !o.phone.equals(a.phone) || !o.pile.code.equals(get(p, "pileCode"))) {
            return fail("充电订单不存在");
        }
        if (stop) {
            if (!"1".equals(o.state)) {
                return fail("充电已结束");
            }
            stopOrder(o);
        }
        return ok("data", monitor(o));
    }

    private JsonObject accountChargeMonitor(Account a) {
        for (Order o : activeByPile.values()) {
            if (o.phone.equals(a.phone)) {
                return ok("data", obj("pileCharMonitor", monitor(o), "stationName", o.pile.station.name));
            }
        }
        return fail("当前没有正在进行的充电");
    }

    // Scan-to-charge by form (no token): the phone must belong to an account.

    private JsonObject openPile(Map<String, String> p, String phone) {
        Account a = accounts.get(phone);
        if (a == null) {
            return fail("该手机号未注册");
        }
        Object started = startOrder(get(p, "pileCode"), a);
        if (started instanceof String) {
            return fail((String) started);
        }
        return ok("startChargeTime", time(((Order) started).start));
    }

    private JsonObject openPileState(Map<String, String> p, String phone) {
        Order o = activeByPile.get(get(p, "pileCode"));
        if (o == null || !o.phone.equals(phone)) {
            return fail("充电桩未启动");
        }
        return ok("startChargeTime", time(o.start), "orderNo", o.orderNo);
    }

    private JsonObject monitorPile(Map<String, String> p, String phone) {
        Order o = orders.get(get(p, "orderNo"));
        if (o == null || !o.phone.equals(phone)) {
            return fail("充电订单不存在");
        }
        return ok("chargeMonitor", monitor(o));
    }

    private JsonObject closePile(Map<String, String> p, String phone) {
        Order o = activeByPile.get(get(p, "pileCode"));
        if (o == null || !o.phone.equals(phone)) {
            return fail("该充电桩没有您正在进行的充电");
        }
        stopOrder(o);
        return ok("pileChgMonitor", monitor(o));
    }

    private JsonObject closeChgPileState(Map<String, String> p, String phone) {
        Order last = null;
        for (Order o : orders.values()) {
            if (o.phone.equals(phone) && o.pile.code.equals(get(p, "pileCode"))) {
                last = o;
            }
        }
        if (last == null) {
            return fail("充电订单不存在");
        }
        return ok("pileChgMonitor", monitor(last));
    }

    private JsonObject monitor(Order o) {
        boolean charging = "1".equals(o.state);
        long end = charging ? System.currentTimeMillis() : o.end;
        return obj("pileCode", o.pile.code, "orderNo", o.orderNo, "chgQuantity", kwh(o, end).toPlainString(),
                "chgLength", duration(end - o.start), "chgCost", money(cost(o, end)), "level", o.pile.level,
                "chgTime", time(o.start), "state", o.state, "endRession", o.endRession, "payState", o.payState,
                "electricityPrice", o.pile.station.elecPrice, "servicePrice", o.pile.station.servPrice,
                "chgCurrent", charging ? o.pile.outcurrent : "0", "chgVoltage", charging ? o.pile.voltage : "0");
    }

    // ---- arithmetic and formats ----

    private static boolean isFree(Pile pile) {
        return "1".equals(pile.state) && "1".equals(pile.onlineState);
    }

    private static String totalPrice(Station s) {
        return new BigDecimal(s.elecPrice).add(new BigDecimal(s.servPrice)).toPlainString();
    }

    /** Energy at the pile's full power over the time charged. */
    private static BigDecimal kwh(Order o, long end) {
        return new BigDecimal(o.pile.maxPower).multiply(BigDecimal.valueOf(end - o.start))
                .divide(BigDecimal.valueOf(3600000L), 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal cost(Order o, long end) {
        return kwh(o, end).multiply(new BigDecimal(totalPrice(o.pile.station))).setScale(2, RoundingMode.HALF_UP);
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String duration(long ms) {
        long s = ms / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(h));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }
}
