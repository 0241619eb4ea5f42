/*
 * Stand-in for the app's own backend (ServerConfig.serverUrl, paths /serpro/mobile/...), which can't be had here.
 * A small HTTP server on a loopback address, written from the app's callers: api/*.java (keys sent, result
 * classes), bean/*.java (fields the answers carry) and the screens (what they read). Every answer uses the envelope
 * ApiBase.parseResponse reads ({"status":100,"result":..,"error":..}, another status with "error" on failure) and is
 * computed from in-memory data seeded from a data file (catalogue.json). What the real back office does and the app
 * never does (approve an account, ship an order, top up a wallet, confirm a payment, post a message) is done by the
 * public methods below and by POST /backoffice/<name>?... (see README.md).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An error answer: status other than 100 with a message the app toasts. */
    static final class Fail extends RuntimeException {
        final int status;
        Fail(String msg) { this(0, msg); }
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    private final HttpServer http;
    private final String root, base;
    private final JsonObject data;
    private final Map<String, String> catUp = new HashMap<>(), carUp = new HashMap<>(), regUp = new HashMap<>();
    private final Map<String, JsonObject> prods = new LinkedHashMap<>(), shops = new HashMap<>(), brands = new LinkedHashMap<>(),
            regions = new LinkedHashMap<>(), users = new LinkedHashMap<>(), pays = new HashMap<>();
    private final List<JsonObject> carts = new ArrayList<>(), addrs = new ArrayList<>(), orders = new ArrayList<>(), msgs = new ArrayList<>(),
            ledger = new ArrayList<>(), coupons = new ArrayList<>(), pcomments = new ArrayList<>(), acomments = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random rnd = new Random();
    private int seq;
    private JsonObject me;
    private byte[] raw;
    private String ctype;

    private BackendServer(String host, int port, Path dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        root = "http://" + host + ":" + http.getAddress().getPort();
        base = root + "/serpro";
        data = JsonParser.parseString(Files.readString(dataFile, UTF_8).replace("{base}", base)).getAsJsonObject();
        for (JsonObject c : list("categories")) catUp.put(str(c, "catid"), str(c, "parentid"));
        for (JsonObject c : list("cartypes")) carUp.put(str(c, "cartypeid"), str(c, "parentid"));
        for (JsonObject r : list("regions")) { regions.put(str(r, "provid"), r); regUp.put(str(r, "provid"), str(r, "parentid")); }
        for (JsonObject b : list("brands")) brands.put(str(b, "pubid"), b);
        for (JsonObject p : list("products")) prods.put(str(p, "prodid"), p);
        for (JsonObject sh : list("shops")) {
            shops.put(str(sh, "entid"), sh);
            for (String k : new String[]{"paytype", "shiptype"})
                for (JsonElement e : sh.getAsJsonArray(k)) e.getAsJsonObject().addProperty("entid", str(sh, "entid"));
        }
        for (JsonObject c : list("comments")) pcomments.add(c.deepCopy());
        http.createContext("/", ex -> {
            try { handle(ex); } finally { ex.close(); }
        });
        http.start();
    }

    // ---------------------------------------------------------------- public API (tests, command line)

    /** Starts the server on host:port (port 0 = a free port), seeded from dataFile. */
    public static BackendServer start(String host, int port, Path dataFile) throws IOException {
        return new BackendServer(host, port, dataFile);
    }

    public int port() { return http.getAddress().getPort(); }

    /** The value for the app's serverUrl property, e.g. http://127.0.0.1:8099/serpro */
    public String url() { return base; }

    public void stop() { http.stop(0); }

    /** The last SMS code "sent" to this mobile (the server has no SMS gateway; it logs the code). */
    public synchronized String lastSmsCode(String mobile) { return lastSms.get(mobile); }

    /** Back office: approve a registered account (mobile or account name), so it can log in. */
    public synchronized void approve(String login) { user(login).addProperty("_ok", true); }

    /** Back office: ship a paid order (status 1 -> 2) and tell its user. */
    public synchronized void ship(String orderid) {
        JsonObject o = order(orderid, null);
        if (integer(o, "status", 0) != 1) throw new Fail("订单不是待发货状态");
        o.addProperty("status", 2);
        msg(str(o, "userid"), "订单已发货", "您的订单 " + str(o, "ordernum") + " 已发货", 0, orderid, null, null);
    }

    /** Back office: put money into a user's wallet. */
    public synchronized void topUp(String login, double amount) {
        JsonObject u = user(login);
        if (amount <= 0) throw new Fail("金额错误");
        credit(u, amount, 1, "账户充值", "后台充值", false);
    }

    /** Back office: what the payment channel's notify (Pay.backurl) does: completes a pending order payment or recharge. */
    public synchronized void confirmPayment(String payid) {
        JsonObject p = pays.get(payid);
        if (p == null || p.get("paid").getAsBoolean()) throw new Fail("没有待确认的支付 " + payid);
        p.addProperty("paid", true);
        JsonObject u = users.get(str(p, "userid"));
        if ("recharge".equals(str(p, "kind"))) credit(u, number(p, "amount", 0), 1, "账户充值", payid, false);
        else for (JsonElement id : p.getAsJsonArray("orders")) {
            JsonObject o = order(id.getAsString(), null);
            if (integer(o, "status", 0) == 0) o.addProperty("status", 1);
        }
    }

    /** Back office: publish a new app version; the version check answers it from then on. */
    public synchronized void release(int versionCode, String versionName, String description) {
        JsonObject v = data.getAsJsonObject("version");
        v.addProperty("versionCode", versionCode);
        v.addProperty("versionName", versionName);
        v.addProperty("description", description);
    }

    /** Back office: post a message to a user (objtype 0 order / 1 product / 2 ad page, objectid = orderid or prodid). */
    public synchronized void postMessage(String login, String topic, String content, int objtype, String objectid) {
        msg(str(user(login), "userid"), topic, content, objtype, objectid, objtype == 2 ? objectid : null, null);
    }

    public static void main(String[] a) throws Exception {
        BackendServer s = start(a.length > 0 ? a[0] : "127.0.0.1", a.length > 1 ? Integer.parseInt(a[1]) : 8099,
                Path.of(a.length > 2 ? a[2] : "stubs/standin/backend/catalogue.json"));
        System.out.println("[standin backend] serverUrl=" + s.url() + "  back office: " + s.root + "/backoffice/...");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath();
        JsonObject q = query(ex.getRequestURI().getRawQuery());
        try {
            // Any path under /serpro/img/ or /upload/ gets a generated square, whatever the name
            // and whether or not such a file exists, where a real file server would return the
            // stored file or a 404. Only /serpro/upload/ serves bytes that were actually uploaded,
            // and those are held in memory for the life of the server.
            if (p.startsWith("/serpro/img/") || p.startsWith("/upload/")) { send(ex, 200, "image/png", png(p)); return; }
            if (p.startsWith("/serpro/upload/")) {
                byte[] b = files.get(p.substring(15));
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(ex, 200, p.endsWith(".png") ? "image/png" : "image/jpeg", b);
                return;
            }
            if (p.startsWith("/serpro/share/")) { send(ex, 200, "text/html; charset=utf-8", share(q).getBytes(UTF_8)); return; }
            raw = ex.getRequestBody().readAllBytes();
            ctype = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(raw, UTF_8).trim();
            if (text.startsWith("{")) JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> q.add(e.getKey(), e.getValue()));
            JsonElement r;
            if (p.startsWith("/backoffice/")) r = office(p.substring(12), q);
            else if (p.startsWith("/serpro/mobile/")) {
                String tc = ex.getRequestHeaders().getFirst("TokenCode"), ti = ex.getRequestHeaders().getFirst("TokenInfo");
                JsonObject u = tc == null ? null : users.get(tc);
                me = u != null && ti != null && ti.equals(str(u, "tokenInfo")) ? u : null;
                r = api(p.substring(15), q);
            } else throw new Fail(404, "no such path: " + p);
            reply(ex, 100, r, "");
        } catch (Fail f) {
            reply(ex, f.status, null, f.getMessage());
        } catch (RuntimeException e) {
            reply(ex, 500, null, String.valueOf(e));
        }
    }

    private void reply(HttpExchange ex, int status, JsonElement result, String error) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        o.addProperty("error", error);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    private static JsonObject query(String rq) {
        JsonObject q = new JsonObject();
        if (rq != null) for (String kv : rq.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) q.addProperty(URLDecoder.decode(kv.substring(0, e), UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
        return q;
    }

    private JsonElement office(String name, JsonObject q) {
        switch (name) {
            case "approve" -> approve(need(q, "mobile", "mobile?"));
            case "ship" -> ship(need(q, "orderid", "orderid?"));
            case "topup" -> topUp(need(q, "mobile", "mobile?"), number(q, "amount", 0));
            case "confirmpay" -> confirmPayment(need(q, "payid", "payid?"));
            case "message" -> postMessage(need(q, "mobile", "mobile?"), need(q, "topic", "topic?"), str(q, "content"), integer(q, "objtype", 2), str(q, "objectid"));
            case "release" -> release(integer(q, "versioncode", 0), need(q, "versionname", "versionName?"), str(q, "description"));
            case "sms" -> { return tree(lastSmsCode(need(q, "mobile", "mobile?"))); }
            default -> throw new Fail(404, "no such back-office call: " + name);
        }
        return tree("ok");
    }

    private JsonElement api(String p, JsonObject q) {
        return switch (p) {
            case "user/getSMSCode.html" -> smsCode(q);
            case "user/register.html" -> register(q);
            case "user/login.html" -> login(q);
            case "user/resetPassword.html" -> resetPassword(q);
            case "user/edit.html" -> edit(q);
            case "upload/uploadAttachement.html" -> upload();
            case "setting/getVersionInfo.html" -> data.get("version");
            case "user/kefu.html" -> data.get("kefu");
            case "user/pageMyAddr.html" -> obj("items", map(mine(addrs), this::addr));
            case "user/addAddr.html" -> addAddr(q);
            case "user/editAddr.html" -> editAddr(q);
            case "user/delAddr.html" -> delAddr(q);
            case "user/defaultAddr.html" -> { setDefault(myAddr(q)); yield tree("设置成功"); }
            case "listCode.html" -> jsonArray(regions.values().stream().filter(q.has("type")
                    ? r -> under(regUp, str(r, "provid"), or(str(q, "parentid"), "0")) && regionLevel(str(r, "provid")) == integer(q, "type", 1)
                    : r -> Objects.equals(str(r, "parentid"), or(str(q, "parentid"), "0"))).toList());
            case "prod/index.html" -> index();
            case "prod/prods.html" -> products(q);
            case "prod/hotprod.html" -> obj("items", map(page(match(q, true, true).stream().filter(p1 -> has(data.getAsJsonArray("hots"), str(p1, "prodid"))).toList(), q), this::hot));
            case "prod/proddtl.html" -> detail(q);
            case "prod/evalulist.html" -> obj("items", map(page(comments(need(q, "prodid", "缺少商品")), q), BackendServer::publicCopy));
            case "prod/loadcondition.html" -> jsonArray(list("cartypes").stream().filter(q.has("parentid") ? c -> str(q, "parentid").equals(str(c, "parentid"))
                    : c -> Objects.equals(str(q, "cartypesort"), str(c, "cartypesort"))).toList());
            case "prod/condition.html" -> condition(q);
            case "prod/loadallrecoms.html" -> obj("types", recommended("categories"), "stbrands", recommended("brands"),
                    "carTypes", map(recommended("cartypes"), c -> { JsonObject x = c.deepCopy(); x.addProperty("ico", str(c, "imagepath1")); return x; }));
            case "prod/loadallstddesc.html" -> data.get("categories");
            case "prod/prodbrand.html" -> data.get("brands");
            case "prod/loaditemdesc.html" -> data.get("itemdescs");
            case "prod/loadsearchkey.html" -> jsonArray(list("searchkeys").stream().sorted(Comparator.comparingDouble(k -> -number(k, "stimes", 0))).toList());
            case "prod/vin.html" -> vin(q);
            case "prod/prodtype.html" -> sortList(q);
            case "prod/cart.html" -> cart();
            case "prod/pushtocart.html" -> pushToCart(q);
            case "prod/turntocart.html" -> turnToCart(q);
            case "prod/delcart.html" -> delCart(q);
            case "prod/countcarts.html" -> tree(mine(carts).size());
            case "order/makeorder.html" -> makeOrder(q);
            case "order/payorder.html" -> payOrder(q);
            case "order/recharge.html" -> recharge(q);
            case "user/pageMyOrder.html" -> myOrders(q);
            case "user/orderdtl.html" -> orderOut(order(need(q, "orderid", "缺少订单号"), uid()));
            case "user/ordercount.html" -> orderCount();
            case "order/calorder.html" -> calOrder(q);
            case "order/suretake.html" -> sureTake(q);
            case "order/sendtip.html" -> sendTip(q);
            case "user/orderRemark.html" -> orderRemark(q);
            case "order/reorder.html" -> reorder(q);
            case "user/userwallet.html" -> obj("wallet", obj("xjamount", bal(me()), "hbamount", "0", "userid", uid(), "accountid", "acc-" + uid(), "status", "0"),
                    "items", map(page(rev(mine(ledger)), q), BackendServer::publicCopy));
            case "user/useraccdtl.html" -> obj("items", map(page(rev(income(uid())), q), BackendServer::publicCopy));
            case "user/userselling.html" -> selling(q);
            case "user/getusercoupons.html" -> obj("items", map(page(mine(coupons), q), BackendServer::publicCopy));
            case "msg/pageMyMessage.html" -> messages(q);
            case "msg/countmsgs.html" -> tree((int) mine(msgs).stream().filter(m -> integer(m, "read", 0) == 0).count());
            case "act/actlist.html" -> obj("items", map(page(articles(str(q, "type")), q), a -> art(a, false)));
            case "act/actdtl.html" -> art(article(need(q, "artid", "缺少文章")), true);
            case "act/comslist.html" -> obj("items", map(page(rev(filter(acomments, c -> str(c, "artid").equals(str(q, "artid")))), q), BackendServer::publicCopy));
            case "act/doaction.html" -> doAction(q);
            case "coop/cooplist.html" -> coops(q);
            default -> throw new Fail(404, "no such path: /mobile/" + p);
        };
    }

    // ---------------------------------------------------------------- accounts

    private JsonElement smsCode(JsonObject q) {
        String m = need(q, "mobile", "请输入手机号码");
        int type = integer(q, "type", 0);
        JsonObject u = byLogin(m);
        if (type == 0 && u != null) throw new Fail("该手机号已注册");
        if (type != 0 && (u == null || !m.equals(str(u, "mobile")))) throw new Fail("该手机号未注册");
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(m, new String[]{code, String.valueOf(type)});
        lastSms.put(m, code);
        System.out.println("[standin backend] SMS code for " + m + " (type " + type + "): " + code);
        return tree("验证码已发送");
    }

    private void checkCode(JsonObject q, int type) {
        String[] c = sms.get(str(q, "mobile"));
        if (c == null || !c[0].equals(str(q, "smscode")) || !c[1].equals(String.valueOf(type))) throw new Fail("验证码错误");
    }

    private JsonElement register(JsonObject q) {
        String m = need(q, "mobile", "请输入手机号码"), acc = or(str(q, "account"), m), pwd = need(q, "password", "请输入密码");
        if (byLogin(m) != null) throw new Fail("该手机号已注册");
        if (byLogin(acc) != null) throw new Fail("该账号已存在");
        checkCode(q, 0);
        JsonObject inviter = null;
        if (has(q, "invitecode")) inviter = users.values().stream().filter(u -> str(q, "invitecode").equals(str(u, "invitecode")))
                .findFirst().orElseThrow(() -> new Fail("邀请码无效"));
        sms.remove(m);
        String id = "u" + (++seq);
        JsonObject u = obj("userid", id, "account", acc, "username", acc, "nickname", acc, "mobile", m, "phone", m, "portrait", "",
                "photo", "", "photothm", "", "invitecode", "IV" + (1000 + users.size() + 1), "type", "00", "rytoken", "ry-" + id,
                "_pwd", pwd, "_ok", false, "_inviter", inviter == null ? null : str(inviter, "userid"), "_bal", 0, "_joints", System.currentTimeMillis());
        users.put(id, u);
        JsonObject gift = data.getAsJsonObject("newuser");
        for (JsonElement e : gift.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            long now = System.currentTimeMillis();
            c.addProperty("ucid", "uc" + (++seq));
            c.addProperty("userid", id);
            c.addProperty("effectivets", day(now));
            c.addProperty("invalidts", now + (long) number(c, "days", 30) * 86400000L);
            coupons.add(c);
        }
        for (JsonElement e : gift.getAsJsonArray("messages")) {
            JsonObject m1 = e.getAsJsonObject();
            msg(id, str(m1, "topice"), str(m1, "content"), integer(m1, "objtype", 2), str(m1, "objectid"), str(m1, "url"), str(m1, "img"));
        }
        System.out.println("[standin backend] registered " + m + " (" + id + "), waiting for approval");
        return userOut(u);
    }

    private JsonElement login(JsonObject q) {
        JsonObject u = byLogin(need(q, "mobile", "请输入账号"));
        if (u == null || !str(u, "_pwd").equals(str(q, "password"))) throw new Fail("账号或密码错误");
        if (!u.get("_ok").getAsBoolean()) throw new Fail("账号审核中，请等待审核通过");
        u.addProperty("tokenCode", str(u, "userid"));
        u.addProperty("tokenInfo", UUID.randomUUID().toString());
        return userOut(u);
    }

    private JsonElement resetPassword(JsonObject q) {
        String m = need(q, "mobile", "请输入手机号码");
        JsonObject u = byLogin(m);
        if (u == null) throw new Fail("该手机号未注册");
        checkCode(q, 1);
        u.addProperty("_pwd", need(q, "password", "请输入密码"));
        sms.remove(m);
        return tree("密码已重置");
    }

    private JsonElement edit(JsonObject q) {
        JsonObject u = me();
        if (str(q, "nickname") != null) u.addProperty("nickname", str(q, "nickname"));
        if (has(q, "portrait")) for (String k : new String[]{"portrait", "photo", "photothm"}) u.addProperty(k, str(q, "portrait"));
        return userOut(u);
    }

    private JsonElement upload() {
        int b = ctype == null ? -1 : ctype.indexOf("boundary=");
        if (b < 0) throw new Fail("需要 multipart/form-data");
        String boundary = "--" + ctype.substring(b + 9).split(";")[0].replace("\"", "").trim();
        List<JsonObject> items = new ArrayList<>();
        for (String part : new String(raw, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8);
            if (!head.contains("name=\"imgFile\"")) continue;
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String old = fm.find() ? fm.group(1) : "file";
            old = old.substring(Math.max(old.lastIndexOf('/'), old.lastIndexOf('\\')) + 1);
            byte[] bytes = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
            String name = "f" + (++seq) + (old.contains(".") ? old.substring(old.lastIndexOf('.')) : "");
            files.put(name, bytes);
            items.add(obj("filename", name, "size", bytes.length, "oldfilename", old, "state", "success", "httppath", base + "/upload/" + name, "msg", "上传成功"));
        }
        if (items.isEmpty()) throw new Fail("没有收到文件");
        return obj("items", items);
    }

    private JsonObject userOut(JsonObject u) {
        JsonObject o = publicCopy(u);
        o.addProperty("invites", String.valueOf(invitees(str(u, "userid")).size()));
        o.addProperty("totals", String.valueOf(roundMoney(sum(income(str(u, "userid")), "xjamount"))));
        return o;
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject addr(JsonObject a) {
        JsonObject o = publicCopy(a);
        for (String k : new String[]{"province", "city", "town"}) {
            JsonObject r = regions.get(or(str(a, k), ""));
            o.addProperty(k + "dec", r == null ? "" : str(r, "provdesc"));
        }
        return o;
    }

    private JsonElement addAddr(JsonObject q) {
        JsonObject a = obj("addrid", "a" + (++seq), "userid", uid(), "defaultflag", mine(addrs).isEmpty() ? 1 : 0);
        setAddr(a, q);
        for (String k : new String[]{"contactor", "phone", "address", "province"}) need(a, k, "请填写完整的收货地址");
        addrs.add(a);
        return tree("添加成功");
    }

    private JsonElement editAddr(JsonObject q) {
        JsonObject a = myAddr(q);
        setAddr(a, q);
        if (integer(q, "defaultflag", 0) == 1) setDefault(a);
        return tree("修改成功");
    }

    private static void setAddr(JsonObject a, JsonObject q) {
        for (String k : new String[]{"contactor", "tel", "address", "zipcode", "phone", "province", "city", "town"})
            if (str(q, k) != null) a.addProperty(k, str(q, k));
    }

    private JsonElement delAddr(JsonObject q) {
        JsonObject a = myAddr(q);
        addrs.remove(a);
        List<JsonObject> rest = mine(addrs);
        if (integer(a, "defaultflag", 0) == 1 && !rest.isEmpty()) setDefault(rest.get(0));
        return tree("删除成功");
    }

    private void setDefault(JsonObject a) {
        for (JsonObject x : mine(addrs)) x.addProperty("defaultflag", x == a ? 1 : 0);
    }

    private JsonObject myAddr(JsonObject q) {
        String id = need(q, "addrid", "缺少地址");
        return mine(addrs).stream().filter(a -> id.equals(str(a, "addrid"))).findFirst().orElseThrow(() -> new Fail("地址不存在"));
    }

    private JsonObject defAddr() {
        return mine(addrs).stream().filter(a -> integer(a, "defaultflag", 0) == 1).findFirst().map(this::addr).orElse(null);
    }

    // ---------------------------------------------------------------- catalogue

    private JsonElement index() {
        return obj("banners", data.get("banners"),
                "hd", map(articles("0"), a -> obj("image", str(a, "imagethm"), "topic", str(a, "topic"), "artid", str(a, "artid"), "prodid", str(a, "prodid"), "type", 0)),
                "hots", map(hots(), this::hot),
                "nots", map(articles("2"), a -> obj("topic", str(a, "topic"), "artid", str(a, "artid"))));
    }

    private List<JsonObject> hots() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("hots")) l.add(prods.get(e.getAsString()));
        return l;
    }

    private JsonObject hot(JsonObject p) {
        return obj("prodid", str(p, "prodid"), "name", str(p, "name"), "imagethm", str(p, "imagethm"), "pricelist", p.get("pricelist"),
                "priceorigin", p.get("priceorigin"), "spec", str(p, "spec"), "brand", bname(p), "itemprodcode", str(p, "itemprodcode"), "totals", p.get("sells"));
    }

    private String bname(JsonObject p) {
        JsonObject b = brands.get(str(p, "brand"));
        return b == null ? "" : str(b, "pubdesc");
    }

    /** Products matching the request's filters; cat/brand = false leaves that filter out (for the filter facets). */
    private List<JsonObject> match(JsonObject q, boolean cat, boolean brand) {
        String key = has(q, "key") ? str(q, "key").toLowerCase(Locale.ROOT) : null, br = str(q, "brand");
        return filter(new ArrayList<>(prods.values()), p -> (key == null
                || (str(p, "name") + " " + str(p, "itemprodcode") + " " + bname(p) + " " + str(p, "spec")).toLowerCase(Locale.ROOT).contains(key))
                && (!brand || !has(q, "brand") || br.equals(str(p, "brand")) || br.equals(bname(p)))
                && (!cat || Stream.of("catid", "stdcatid").allMatch(k -> !has(q, k) || under(catUp, str(p, "catid"), str(q, k))))
                && Stream.of("carbrand", "mods", "disp", "models", "cartypeid").allMatch(k -> !has(q, k) || fits(p, str(q, k))));
    }

    /** A product fits a car type when it names none (fits all) or one on the same line (ancestor or descendant). */
    private boolean fits(JsonObject p, String id) {
        JsonArray cs = p.getAsJsonArray("cartypes");
        if (cs.isEmpty()) return true;
        for (JsonElement c : cs) if (under(carUp, c.getAsString(), id) || under(carUp, id, c.getAsString())) return true;
        return false;
    }

    private static boolean under(Map<String, String> up, String id, String anc) {
        for (String x = id; x != null; x = up.get(x)) if (x.equals(anc)) return true;
        return false;
    }

    /** Region type by depth: 0 the country under parentid "0", 1 its provinces, 2 cities, 3 districts. */
    private int regionLevel(String id) {
        int level = -1;
        for (String x = id; x != null && !"0".equals(x); x = regUp.get(x)) level++;
        return level;
    }

    private JsonElement products(JsonObject q) {
        List<JsonObject> l = match(q, true, true);
        for (JsonObject k : list("searchkeys"))
            if (str(k, "skey").equalsIgnoreCase(or(str(q, "key"), ""))) k.addProperty("stimes", integer(k, "stimes", 0) + 1);
        Comparator<JsonObject> c = null;
        if (has(q, "price")) c = Comparator.comparingDouble(p -> number(p, "pricelist", 0) * (integer(q, "price", 1) == 1 ? 1 : -1));
        else if (has(q, "sells")) c = Comparator.comparingDouble(p -> number(p, "sells", 0) * (integer(q, "sells", 0) == 1 ? 1 : -1));
        if (c != null) l.sort(c);
        return obj("items", map(page(l, q), this::hot));
    }

    private JsonElement detail(JsonObject q) {
        JsonObject p = prod(need(q, "prodid", "缺少商品"));
        String id = str(p, "prodid");
        List<JsonObject> cs = comments(id);
        List<JsonObject> imgs = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("imgs"))
            imgs.add(obj("prodid", id, "thumbpath", e.getAsString(), "path", e.getAsString(), "title", str(p, "name")));
        return obj("prodid", id, "name", str(p, "name"), "imagethm", str(p, "imagethm"), "pricelist", p.get("pricelist"),
                "priceorigin", str(p, "priceorigin"), "brand", bname(p), "imgs", imgs, "infojson", p.get("infojson"), "info", or(str(p, "info"), ""),
                "itemedec", or(str(p, "itemedec"), ""), "evalutols", cs.size(), "evalu", cs.isEmpty() ? null : publicCopy(cs.get(0)),
                "totals", p.get("sells"), "shopid", str(p, "shopid"), "nums", p.get("nums"), "shareTitle", str(p, "name"),
                "shareContent", str(p, "name") + " ¥" + str(p, "pricelist"), "shareUrl", base + "/share/prod.html?prodid=" + id, "shareImg", str(p, "imagethm"));
    }

    private List<JsonObject> comments(String prodid) {
        List<JsonObject> l = filter(pcomments, c -> prodid.equals(str(c, "prodid")));
        l.sort(Comparator.comparingDouble(c -> -number(c, "createts", 0)));
        return l;
    }

    private JsonElement condition(JsonObject q) {
        int type = integer(q, "type", 1);
        if (type == 1) {
            Set<String> ids = new HashSet<>();
            for (JsonObject p : match(q, false, true))
                for (String x = str(p, "catid"); x != null; x = catUp.get(x)) if ("0".equals(catUp.get(catUp.get(x)))) ids.add(x);
            return obj("types", filter(list("categories"), c -> ids.contains(str(c, "catid"))));
        }
        if (type == 2) {
            Set<String> ids = match(q, true, false).stream().map(p -> str(p, "brand")).collect(Collectors.toSet());
            return obj("stbrands", filter(list("brands"), b -> ids.contains(str(b, "pubid"))));
        }
        List<JsonObject> ps = match(q, true, true);
        Set<String> cats = new HashSet<>(), brs = new HashSet<>(), cars = new HashSet<>();
        for (JsonObject p : ps) {
            cats.add(str(p, "catid"));
            brs.add(str(p, "brand"));
            p.getAsJsonArray("cartypes").forEach(e -> cars.add(e.getAsString()));
        }
        return obj("types", filter(list("categories"), c -> cats.contains(str(c, "catid"))), "stbrands", filter(list("brands"), b -> brs.contains(str(b, "pubid"))),
                "carTypes", filter(list("cartypes"), c -> cars.contains(str(c, "cartypeid"))));
    }

    private List<JsonObject> recommended(String k) {
        return filter(list(k), x -> integer(x, "recommend", 0) == 1);
    }

    private JsonElement vin(JsonObject q) {
        String v = need(q, "key", "请输入VIN码").toUpperCase(Locale.ROOT);
        return list("vins").stream().filter(x -> str(x, "vin").startsWith(v)).findFirst().map(x -> (JsonElement) x).orElse(JsonNull.INSTANCE);
    }

    private JsonElement sortList(JsonObject q) {
        // SortListActivity sends one fixed prodid that names no product: it gets every second-level category
        JsonObject p = prods.get(need(q, "prodid", "缺少商品"));
        String top = p == null ? null : str(p, "catid");
        while (top != null && !"0".equals(catUp.get(top))) top = catUp.get(top);
        String t = top;
        return jsonArray(map(filter(list("categories"), c -> t == null ? "0".equals(catUp.get(str(c, "parentid"))) : t.equals(str(c, "parentid"))), c -> obj("catid", str(c, "catid"), "catdesc", str(c, "catdec"),
                "childs", map(filter(list("categories"), x -> str(c, "catid").equals(str(x, "parentid"))),
                        x -> obj("catid", str(x, "catid"), "catdesc", str(x, "catdec"), "icon", str(x, "ico"))))));
    }

    // ---------------------------------------------------------------- cart

    private JsonObject line(JsonObject c) {
        JsonObject p = prods.get(str(c, "pid")), sh = shops.get(str(p, "shopid"));
        return obj("cartid", str(c, "cartid"), "pid", str(p, "prodid"), "pname", str(p, "name"), "pimage", str(p, "imagethm"), "price", p.get("pricelist"),
                "priceorigin", str(p, "priceorigin"), "num", c.get("num"), "shopid", str(sh, "entid"), "entdec", str(sh, "entdec"),
                "paytype", sh.get("paytype"), "shiptype", sh.get("shiptype"), "userid", str(c, "userid"), "createts", c.get("createts"), "type", 1);
    }

    private JsonObject cartLine(String prodid) {
        return mine(carts).stream().filter(c -> prodid.equals(str(c, "pid"))).findFirst().orElse(null);
    }

    private JsonObject newLine(String prodid, int num) {
        JsonObject c = obj("cartid", "ct" + (++seq), "userid", uid(), "pid", prodid, "num", num, "createts", System.currentTimeMillis());
        carts.add(c);
        return c;
    }

    private JsonElement cart() {
        List<JsonObject> l = mine(carts);
        double total = 0;
        for (JsonObject c : l) total += number(prods.get(str(c, "pid")), "pricelist", 0) * integer(c, "num", 0);
        return obj("items", map(l, this::line), "defadd", defAddr(), "totals", roundMoney(total), "balance", bal(me()));
    }

    private JsonElement pushToCart(JsonObject q) {
        String pid = str(prod(need(q, "prodid", "缺少商品")), "prodid");
        int num = integer(q, "num", 1);
        if (num < 1) throw new Fail("数量错误");
        JsonObject c = cartLine(pid);
        if (c == null) newLine(pid, num);
        else c.addProperty("num", integer(c, "num", 0) + num);
        return tree("已加入购物车");
    }

    private JsonElement turnToCart(JsonObject q) {
        String pid = str(prod(need(q, "prodid", "缺少商品")), "prodid");
        int num = integer(q, "num", 0);
        JsonObject c = cartLine(pid);
        if (c == null) {
            if (num < 1) throw new Fail("数量错误");
            c = newLine(pid, num);
        } else c.addProperty("num", Math.max(1, integer(c, "num", 0) + num));
        return obj("item", line(c), "defadd", defAddr(), "items", map(mine(carts), this::line));
    }

    private JsonElement delCart(JsonObject q) {
        Set<String> ids = new HashSet<>();
        if (q.get("carts") instanceof JsonArray a) for (JsonElement e : a) ids.add(str(e.getAsJsonObject(), "prodid"));
        carts.removeAll(filter(mine(carts), c -> ids.contains(str(c, "pid"))));
        return jsonArray(map(mine(carts), this::line));
    }

    // ---------------------------------------------------------------- orders and payment

    private JsonElement makeOrder(JsonObject q) {
        String u = uid();
        if (!(q.get("plist") instanceof JsonArray pl) || pl.isEmpty()) throw new Fail("请选择您要购买的商品");
        JsonObject a = has(q, "addrid") ? myAddr(q) : null;
        String where = a == null ? need(q, "address", "请选择收货地址") : addrText(addr(a));
        Map<String, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonElement e : pl) {
            JsonObject it = e.getAsJsonObject(), p = prod(str(it, "prodid"));
            int n = integer(it, "nums", 0);
            if (n < 1) throw new Fail("数量错误");
            if (n > integer(p, "nums", 0)) throw new Fail(str(p, "name") + " 库存不足");
            byShop.computeIfAbsent(str(p, "shopid"), k -> new ArrayList<>()).add(obj("prodid", str(p, "prodid"), "prodname", str(p, "name"),
                    "prodimg", str(p, "imagethm"), "nums", n, "price", p.get("pricelist")));
        }
        double online = 0, cod = 0, monthly = 0, fees = 0;
        List<JsonObject> made = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byShop.entrySet()) {
            JsonObject sh = shops.get(e.getKey()), pay = chosen(q, "paylist", "payCode", sh, "paytype"), ship = chosen(q, "shiplist", "shipCode", sh, "shiptype");
            double init = 0;
            for (JsonObject it : e.getValue()) init += number(it, "price", 0) * integer(it, "nums", 0);
            double free = number(ship, "freeAmount", 0), fee = free == 0 || init >= free ? 0 : number(ship, "shipFee", 0), total = roundMoney(init + fee);
            String kind = str(pay, "kind");
            if ("cod".equals(kind)) cod += total; else if ("monthly".equals(kind)) monthly += total; else online += total;
            fees += fee;
            String id = "o" + (++seq);
            orders.add(obj("orderid", id, "ordernum", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", seq), "userid", u,
                    "status", "online".equals(kind) ? 0 : 1, "createts", System.currentTimeMillis(), "receiver", str(q, "receiver"), "phone", str(q, "phone"),
                    "address", where, "entdec", str(sh, "entdec"), "remark", or(str(q, "remark"), ""), "initamount", roundMoney(init), "disamount", 0,
                    "dlvfee", fee, "orderamount", total, "plist", e.getValue(), "_pay", str(pay, "payCode"), "_ship", str(ship, "shipCode")));
            made.add(obj("orderid", id));
            for (JsonObject it : e.getValue()) {
                JsonObject p = prods.get(str(it, "prodid"));
                p.addProperty("nums", integer(p, "nums", 0) - integer(it, "nums", 0));
                p.addProperty("sells", integer(p, "sells", 0) + integer(it, "nums", 0));
                JsonObject c = cartLine(str(p, "prodid"));
                if (c != null) carts.remove(c);
            }
        }
        return obj("items", made, "online", roundMoney(online), "cashondev", roundMoney(cod), "monthly", roundMoney(monthly), "totals", roundMoney(online), "balance", bal(me()), "dlvfee", roundMoney(fees));
    }

    /** The pay or ship option the request names for this shop (entid), or the shop's first one. */
    private static JsonObject chosen(JsonObject q, String listKey, String codeKey, JsonObject sh, String typesKey) {
        String code = null;
        if (q.get(listKey) instanceof JsonArray a) for (JsonElement e : a)
            if (str(sh, "entid").equals(str(e.getAsJsonObject(), "entid"))) code = str(e.getAsJsonObject(), codeKey);
        JsonArray types = sh.getAsJsonArray(typesKey);
        if (code == null || code.isEmpty()) return types.get(0).getAsJsonObject();
        for (JsonElement t : types) if (code.trim().equals(str(t.getAsJsonObject(), codeKey))) return t.getAsJsonObject();
        throw new Fail(str(sh, "entdec") + " 不支持该" + ("paylist".equals(listKey) ? "支付" : "配送") + "方式");
    }

    private static String addrText(JsonObject a) {
        String p = str(a, "provincedec"), c = str(a, "citydec");
        return p + (c.equals(p) ? "" : c) + str(a, "towndec") + or(str(a, "address"), "");
    }

    private JsonElement payOrder(JsonObject q) {
        String u = uid();
        List<JsonObject> os = new ArrayList<>();
        Fail none = null;
        // a checkout hands on all its orders; those already settled (cash on delivery, monthly) are left out
        for (String id : need(q, "orderid", "缺少订单号").split(",")) {
            JsonObject o = order(id.trim(), u);
            if (integer(o, "status", 0) == 0) os.add(o);
            else if (none == null) none = new Fail("订单 " + str(o, "ordernum") + " 不是待付款状态");
        }
        if (os.isEmpty()) throw none;
        double amount = roundMoney(sum(os, "orderamount"));
        String nums = os.stream().map(o -> str(o, "ordernum")).collect(Collectors.joining(","));
        int way = integer(q, "payway", 0);
        JsonObject pay = payAnswer("订单支付", "订单 " + nums, amount, way);
        // Paying from the wallet (payway 3 or balance=1) settles the orders at once. Any other way
        // only records a pending payment that stays unpaid, with the orders at status 0, until
        // confirmPayment runs, because no payment channel ever notifies this server.
        if (way == 3 || integer(q, "balance", 0) == 1) {
            if (bal(me) < amount) throw new Fail("余额不足");
            credit(me, -amount, 4, "订单支付", nums, false);
            for (JsonObject o : os) o.addProperty("status", 1);
            pay.addProperty("money", "0");
            return pay;
        }
        pays.put(str(pay, "payid"), obj("payid", str(pay, "payid"), "userid", u, "kind", "order", "amount", amount, "paid", false,
                "orders", os.stream().map(o -> str(o, "orderid")).toList()));
        return pay;
    }

    private JsonElement recharge(JsonObject q) {
        int money = integer(q, "money", 0);
        if (money <= 0) throw new Fail("请输入充值金额");
        JsonObject pay = payAnswer("账户充值", "钱包充值 " + money + " 元", money, integer(q, "paytype", 0));
        pays.put(str(pay, "payid"), obj("payid", str(pay, "payid"), "userid", uid(), "kind", "recharge", "amount", money, "paid", false));
        return pay;
    }

    private JsonObject payAnswer(String name, String memo, double amount, int way) {
        String id = "pay" + (++seq);
        return obj("payid", id, "name", name, "memo", memo, "money", amount == 0 ? "0" : String.format(Locale.ROOT, "%.2f", amount),
                "backurl", root + "/backoffice/confirmpay?payid=" + id, "tn", way == 2 ? String.format("%021d", seq) : null);
    }

    private JsonElement myOrders(JsonObject q) {
        String key = str(q, "key"), start = str(q, "start"), end = str(q, "end");
        List<JsonObject> l = rev(filter(mine(orders), o -> integer(o, "status", 0) != -2
                && (!has(q, "status") || integer(o, "status", 0) == integer(q, "status", 0))
                && (key == null || str(o, "ordernum").contains(key) || o.getAsJsonArray("plist").toString().contains(key))
                && (start == null || day(o.get("createts").getAsLong()).compareTo(start) >= 0)
                && (end == null || day(o.get("createts").getAsLong()).compareTo(end) <= 0)));
        return obj("items", map(page(l, q), this::orderOut));
    }

    private JsonObject orderOut(JsonObject o) {
        JsonObject c = publicCopy(o);
        c.addProperty("userBalance", bal(users.get(str(o, "userid"))));
        return c;
    }

    private JsonElement orderCount() {
        int[] c = new int[4];
        List<JsonObject> l = mine(orders);
        for (JsonObject o : l) { int st = integer(o, "status", 0); if (st >= 0 && st < 4) c[st]++; }
        return obj("unpay", c[0], "unsend", c[1], "untake", c[2], "finish", c[3], "alls", (int) l.stream().filter(o -> integer(o, "status", 0) != -2).count());
    }

    private JsonObject myOrder(JsonObject q, int... from) {
        JsonObject o = order(need(q, "orderid", "缺少订单号"), uid());
        int st = integer(o, "status", 0);
        if (Arrays.stream(from).noneMatch(f -> f == st)) throw new Fail("订单状态不允许此操作");
        return o;
    }

    private JsonElement calOrder(JsonObject q) {
        int to = integer(q, "status", 0);
        if (to == -3) {
            JsonObject o = myOrder(q, 0);
            o.addProperty("status", -3);
            for (JsonElement e : o.getAsJsonArray("plist")) {
                JsonObject it = e.getAsJsonObject(), p = prods.get(str(it, "prodid"));
                p.addProperty("nums", integer(p, "nums", 0) + integer(it, "nums", 0));
            }
            return tree("订单已取消");
        }
        if (to == -2) { myOrder(q, 3, 4, -1, -3).addProperty("status", -2); return tree("订单已删除"); }
        throw new Fail("状态错误");
    }

    private JsonElement sureTake(JsonObject q) {
        JsonObject o = myOrder(q, 2);
        o.addProperty("status", 3);
        JsonObject inviter = users.get(or(str(me, "_inviter"), ""));
        double c = roundMoney(number(o, "initamount", 0) * number(data, "commission", 0));
        if (inviter != null && c > 0) credit(inviter, c, 1, "推荐佣金", str(o, "ordernum"), true);
        return tree("确认成功");
    }

    private JsonElement sendTip(JsonObject q) {
        JsonObject o = myOrder(q, 1);
        o.addProperty("_tips", integer(o, "_tips", 0) + 1);
        System.out.println("[standin backend] ship reminder for order " + str(o, "ordernum"));
        return tree("提醒成功");
    }

    private JsonElement orderRemark(JsonObject q) {
        JsonObject o = myOrder(q, 3);
        if (!(q.get("plist") instanceof JsonArray pl) || pl.isEmpty()) throw new Fail("请填写评价");
        List<JsonObject> add = new ArrayList<>();
        for (JsonElement e : pl) {
            JsonObject it = e.getAsJsonObject();
            if (!o.getAsJsonArray("plist").toString().contains("\"" + str(it, "prodid") + "\"")) throw new Fail("商品不在此订单中");
            if (!has(it, "content")) throw new Fail("请填写评价内容");
            add.add(obj("id", "cm" + (++seq), "prodid", str(it, "prodid"), "orderid", str(o, "orderid"), "userid", uid(), "score", number(it, "score", 5),
                    "createts", System.currentTimeMillis(), "content", str(it, "content"), "username", or(str(me, "nickname"), str(me, "mobile"))));
        }
        pcomments.addAll(add);
        o.addProperty("status", 4);
        return tree("评价成功");
    }

    private JsonElement reorder(JsonObject q) {
        JsonObject o = myOrder(q, 3);
        o.addProperty("status", -1);
        o.addProperty("_remsg", or(str(q, "remsg"), ""));
        return tree("退货申请已提交");
    }

    private JsonObject order(String id, String userid) {
        return orders.stream().filter(o -> id.equals(str(o, "orderid")) && (userid == null || userid.equals(str(o, "userid")))).findFirst()
                .orElseThrow(() -> new Fail("订单不存在"));
    }

    // ---------------------------------------------------------------- wallet, selling, messages

    private void credit(JsonObject u, double amount, int type, String name, String remark, boolean income) {
        u.addProperty("_bal", roundMoney(bal(u) + amount));
        ledger.add(obj("userid", str(u, "userid"), "type", type, "name", name, "remark", remark, "createts", System.currentTimeMillis(),
                "xjamount", roundMoney(Math.abs(amount)), "hbamount", "0", "_income", income));
    }

    private static double bal(JsonObject u) { return u == null ? 0 : number(u, "_bal", 0); }

    private List<JsonObject> income(String userid) {
        return filter(ledger, x -> userid.equals(str(x, "userid")) && x.get("_income").getAsBoolean());
    }

    private List<JsonObject> invitees(String userid) {
        return filter(new ArrayList<>(users.values()), u -> userid.equals(str(u, "_inviter")));
    }

    private JsonElement selling(JsonObject q) {
        String u = uid();
        return obj("uinfo", obj("totals", roundMoney(sum(income(u), "xjamount")), "invites", invitees(u).size(), "invitecode", str(me, "invitecode")),
                "items", map(page(invitees(u), q), x -> obj("name", str(x, "nickname"), "portrait", str(x, "portrait"), "joints", x.get("_joints"),
                        "hasline", x.get("_ok").getAsBoolean() ? 1 : 0)));
    }

    private void msg(String userid, String topic, String content, int objtype, String objectid, String url, String img) {
        long now = System.currentTimeMillis();
        msgs.add(obj("msgid", "m" + (++seq), "userid", userid, "topice", topic, "topic", topic, "content", or(content, ""), "img", img,
                "type", objtype, "objtype", objtype, "objectid", objectid, "url", url, "read", 0, "createts", now,
                "createtimedes", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now))));
    }

    /** Lists newest first; the unread count is taken before the listed page is marked read (read = 1). */
    private JsonElement messages(JsonObject q) {
        List<JsonObject> l = rev(mine(msgs)), pg = page(l, q);
        long unread = l.stream().filter(m -> integer(m, "read", 0) == 0).count();
        List<JsonObject> out = map(pg, BackendServer::publicCopy);
        pg.forEach(m -> m.addProperty("read", 1));
        return obj("unreadcount", String.valueOf(unread), "items", out);
    }

    // ---------------------------------------------------------------- articles, stores, share pages

    private List<JsonObject> articles(String type) {
        return filter(list("articles"), a -> Objects.equals(type, str(a, "type")));
    }

    private JsonObject article(String id) {
        return list("articles").stream().filter(a -> id.equals(str(a, "artid"))).findFirst().orElseThrow(() -> new Fail("内容不存在"));
    }

    private JsonObject art(JsonObject a, boolean full) {
        String id = str(a, "artid");
        JsonObject c = a.deepCopy();
        if (!full) c.remove("content");
        c.addProperty("comments", filter(acomments, x -> id.equals(str(x, "artid"))).size());
        c.addProperty("zans", (int) likes.stream().filter(k -> k.startsWith(id + "/")).count());
        c.addProperty("zanflag", me != null && likes.contains(id + "/" + str(me, "userid")) ? 1 : 0);
        if (full) {
            c.addProperty("content", or(str(a, "content"), ""));
            c.addProperty("shareTitle", str(a, "topic"));
            c.addProperty("shareContent", str(a, "summary"));
            c.addProperty("shareUrl", base + "/share/act.html?artid=" + id);
            c.addProperty("shareImg", str(a, "imagethm"));
        }
        return c;
    }

    private JsonElement doAction(JsonObject q) {
        String id = str(article(need(q, "artid", "缺少文章")), "artid"), u = uid();
        if (integer(q, "type", 0) == 1) {
            String k = id + "/" + u;
            if (!likes.remove(k)) { likes.add(k); return tree("点赞成功"); }
            return tree("已取消点赞");
        }
        acomments.add(obj("artid", id, "userid", u, "username", or(str(me, "nickname"), str(me, "mobile")), "content", need(q, "content", "请输入评论内容"),
                "createts", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "photo", str(me, "portrait")));
        return tree("评论成功");
    }

    private JsonElement coops(JsonObject q) {
        boolean near = !has(q, "provid") && has(q, "lat") && has(q, "lng");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : list("coops")) {
            if (has(q, "type") && integer(q, "type", 0) != integer(c, "type", 0)) continue;
            if (has(q, "provid") && !under(regUp, str(c, "provid"), str(q, "provid"))) continue;
            l.add(obj("entDec", str(c, "entDec"), "addr", str(c, "addr"), "tel", str(c, "tel"), "lat", c.get("lat"), "lng", c.get("lng"),
                    "juli", near ? dist(number(q, "lat", 0), number(q, "lng", 0), number(c, "lat", 0), number(c, "lng", 0)) : 0L));
        }
        if (near) l.sort(Comparator.comparingDouble(c -> number(c, "juli", 0)));
        return jsonArray(page(l, q));
    }

    private static long dist(double la1, double lo1, double la2, double lo2) {
        double dl = Math.toRadians(la2 - la1), dn = Math.toRadians(lo2 - lo1);
        double h = Math.pow(Math.sin(dl / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dn / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    /** GET /serpro/share/act.html?artid= and prod.html?prodid=: the pages shareUrl and banner urls point at. */
    private String share(JsonObject q) {
        String title, body;
        if (has(q, "artid")) { JsonObject a = article(str(q, "artid")); title = str(a, "topic"); body = or(str(a, "content"), ""); }
        else { JsonObject p = prod(need(q, "prodid", "缺少商品")); title = str(p, "name"); body = "<p>¥" + str(p, "pricelist") + "</p>" + or(str(p, "info"), ""); }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** Catalogue pictures: a plain square whose colour follows the file name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int c = 0x404040 | (name.hashCode() & 0xbfbfbf);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) im.setRGB(x, y, c);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject me() {
        if (me == null) throw new Fail(101, "请先登录");
        return me;
    }

    private String uid() { return str(me(), "userid"); }

    private List<JsonObject> mine(List<JsonObject> l) {
        String u = uid();
        return filter(l, o -> u.equals(str(o, "userid")));
    }

    private JsonObject byLogin(String name) {
        return users.values().stream().filter(u -> name.equals(str(u, "mobile")) || name.equals(str(u, "account"))).findFirst().orElse(null);
    }

    private JsonObject user(String login) {
        JsonObject u = byLogin(login);
        if (u == null) throw new Fail("用户不存在: " + login);
        return u;
    }

    private JsonObject prod(String id) {
        JsonObject p = prods.get(id);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    private List<JsonObject> list(String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    static <T> List<T> filter(List<T> l, Predicate<T> f) { return l.stream().filter(f).collect(Collectors.toCollection(ArrayList::new)); }

    static <T> List<JsonObject> map(List<T> l, java.util.function.Function<T, JsonObject> f) { return l.stream().map(f).collect(Collectors.toList()); }

    static <T> List<T> rev(List<T> l) { List<T> r = new ArrayList<>(l); Collections.reverse(r); return r; }

    static <T> List<T> page(List<T> l, JsonObject q) {
        int size = Math.max(1, integer(q, "pagesize", integer(q, "pageSize", 10))), from = Math.min(l.size(), (Math.max(1, integer(q, "pageNo", integer(q, "pageno", 1))) - 1) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    static double sum(List<JsonObject> l, String k) { return l.stream().mapToDouble(o -> number(o, k, 0)).sum(); }

    static double roundMoney(double v) { return Math.round(v * 100) / 100.0; }

    static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }

    static String or(String v, String def) { return v == null || v.isEmpty() ? def : v; }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean has(JsonObject o, String k) { String v = str(o, k); return v != null && !v.isEmpty(); }

    static String need(JsonObject o, String k, String msg) {
        if (!has(o, k)) throw new Fail(msg);
        return str(o, k);
    }

    static double number(JsonObject o, String k, double def) {
        String v = str(o, k);
        if (v == null || v.isEmpty()) return def;
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { throw new Fail(k + " 格式错误"); }
    }

    static int integer(JsonObject o, String k, int def) { return (int) number(o, k, def); }

    /** The object without the server's own keys (those starting with "_"). */
    static JsonObject publicCopy(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.keySet().removeIf(k -> k.startsWith("_"));
        return c;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int j = 0; j < kv.length; j += 2) o.add((String) kv[j], tree(kv[j + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        return v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : v instanceof Collection<?> c ? jsonArray(c) : GSON.toJsonTree(v);
    }

    static JsonArray jsonArray(Collection<?> c) {
        JsonArray a = new JsonArray();
        for (Object v : c) a.add(tree(v));
        return a;
    }
}
