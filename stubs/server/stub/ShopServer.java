/*
 * Serves the shop's HTTP API from memory on a loopback port. start() launches it once per JVM,
 * load() parses the JSON seed and routes() fills the path-to-handler map R. While seeding, strings
 * that begin with @ become URLs under this server, and relative second offsets (ago, specialIn,
 * validIn, endIn) become absolute epoch seconds. Each request is parsed into a Req, matched by its
 * path without leading slashes, and run while holding the ShopServer class lock, so handlers read
 * and change the shared static state (d, codes, sessions, pays, seq) one at a time. A handler's
 * Fail becomes a JSON body with its code and message at HTTP 200, an unknown path gives 404 and
 * any other exception 500. The cart views and order creation price a shop's lines through the same
 * calc method.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop's API server (the app's api. and www. hosts) and for WeChat's two web sign-in calls.
 * A JDK HttpServer on 127.0.0.1 that keeps accounts, sessions, SMS codes, catalogue, carts, vouchers, orders and
 * wallets in memory, seeded from shop-data.json beside this file (class path first, else
 * stubs/server/stub/shop-data.json under the working directory). Paths only the stand-in has:
 * GET /stub/sms?phone=&purpose= (register, signIn, resetPwd, pay) answers the last code sent, as plain text;
 * GET /stub/reset seeds the state afresh from the data file;
 * POST the notifyUrl of appPay (webapi/v3/orders/notify) with mhtOrderNo and transStatus=A001 marks those orders paid;
 * GET /img/NAME.png draws a small solid PNG.
 */
public final class ShopServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final String N1 = "NZD $", N2 = "¥";
    static final Map<String, H> R = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>(), sessions = new HashMap<>(), pays = new HashMap<>();
    static final Random RND = new Random();
    static String base;
    static D d;
    static long seq = 1000, t0;

    interface H {
        Object run(Req r) throws Exception;
    }

    /** Starts the server once per JVM, sets the system property shop.server to its URL and returns that URL. */
    public static synchronized String start() {
        String url = System.getProperty("shop.server");
        if (url != null) return url;
        try {
            HttpServer hs = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            base = "http://127.0.0.1:" + hs.getAddress().getPort();
            load();
            routes();
            hs.createContext("/", ShopServer::serve);
            hs.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon flag of the thread that starts it.
            Thread t = new Thread(hs::start);
            t.setDaemon(true);
            t.start();
            t.join();
        } catch (Exception e) {
            throw new IllegalStateException("ShopServer: " + e, e);
        }
        System.setProperty("shop.server", base);
        System.out.println("[ShopServer] " + base);
        return base;
    }

    /** Starts the server if need be and seeds it afresh from its data file, so a test class starts from the same shop. */
    public static void reset() {
        try {
            ((HttpURLConnection) new URL(start() + "/stub/reset").openConnection()).getResponseCode();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code sent to a phone for a purpose (register, signIn, resetPwd, pay), or null; asked over HTTP. */
    public static String smsCode(String phone, String purpose) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + "/stub/sms?phone=" + enc(phone) + "&purpose=" + enc(purpose)).openConnection();
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- data ----

    static class D {
        double rate;
        List<Shop> shops;
        List<Courier> couriers;
        List<Cat> categories;
        List<Brand> brands;
        List<P> products;
        List<Act> activities;
        List<JsonObject> brandActivities, banners, indexTips, adverts, banks, offlineShops, areas;
        List<FullOff> fullOffs;
        List<Gift> gifts;
        List<Free> frees;
        List<Book> voucherBooks;
        JsonObject voucherActivity, popup, slogans, version, company;
        List<String> hotSearch;
        List<Msg> messages;
        List<Cust> customers;
        List<Ord> orders;
    }

    static class Shop {
        long id;
        String name, bgimg;
        int nzhIndex, linkcIndex, l2Index;
        boolean courier;
        double fee, freeThreshold;
    }

    static class Courier {
        int id;
        String name, remark;
        double perKg;
    }

    static class Cat {
        long id;
        String name, keyword, remark, backImg;
        List<Cat> children = new ArrayList<>();
    }

    static class Brand {
        long id;
        String name, logo, backImg, intro, detail;
    }

    static class P {
        long id, shopId, brandId, mainCategoryId, subCategoryId, ago, specialIn, validIn, createTime, endTime, validDate;
        String name, sku, oneWord, href;
        double price, originalPrice;
        int stock, weight, sales, zeroShippingFeeQty;
        List<Long> activityIds = new ArrayList<>();
        List<String> tags = new ArrayList<>(), properties;
        List<Map<String, String>> spp;
    }

    static class Act {
        long id;
        String name, subTitle, imgUrl;
        int rule, homeLimit, type;
    }

    static class FullOff {
        int id, shopId, type, thresholdQty, discount, activityProduct, channel;
        String name, prefixName, memo;
        List<Integer> productIds = new ArrayList<>();
    }

    static class Gift {
        long shopId, productId;
        double first, second, price;
    }

    static class Free {
        long shopId, productId;
        double threshold;
        int qty;
    }

    static class Book {
        long id, endIn;
        double amount, minProductAmount;
        List<Long> shopId = new ArrayList<>();
        String description, img;
        int superimposed, maxNum, limit;
    }

    static class Msg {
        int id, type, showType;
        String alert, subtitle, thumbnail, href, news, customerId;
        long ago, endIn, pushTime, endTime;
    }

    static class Addr {
        long id;
        String receiveName, receivePhone, receiveIdCard, receiveProvince, receiveCity, receiveArea, receiveAddress;
    }

    static class Sender {
        long id;
        String sendName, sendPhone, sendAddress;
    }

    static class Wal {
        int type;
        double amount;
        long ago, changeTime;
        String orderNumber;
    }

    static class Vch {
        long id, book, startTime, endTime;
        boolean used;
    }

    static class Line {
        long id;
        int qty, giftSale, buyFree;
        boolean checked = true;
        double price;
    }

    /** One shop's part of a cart. */
    static class SC {
        LinkedHashMap<Long, Line> lines = new LinkedHashMap<>();
        String courier = "2";
        int discountType = 2;
        List<Long> vouchers = new ArrayList<>();
        Set<Long> noFree = new HashSet<>();
    }

    static class Cust {
        String id, loginName, phone, countryCode, password, fullName, email, avatarUrl, unionId;
        double balance;
        List<Wal> wallet = new ArrayList<>();
        List<Addr> addresses = new ArrayList<>();
        List<Sender> senders = new ArrayList<>();
        List<Long> favorites = new ArrayList<>(), voucherBooks = new ArrayList<>();
        Map<Long, Long> favs = new LinkedHashMap<>();
        List<Vch> vouchers = new ArrayList<>();
        Map<Long, SC> cart = new HashMap<>();
        Set<Integer> read = new HashSet<>();
    }

    static class Ord {
        long id, shopId, ago, createTime;
        String customerId, orderNumber, memo, payNo, receiveName, receivePhone, receiveIdCard, receiveProvince, receiveCity,
                receiveArea, receiveAddress, sendName, sendPhone, sendAddress, shippingNumber, courierCode, courierName,
                website, shipImgUrl, shipPhotoUrl;
        int status, paymentMethod;
        List<long[]> items;
        List<Line> lines = new ArrayList<>();
        List<Vch> used = new ArrayList<>();
        double goods, fee, disc, full, total;
        boolean deleted;
    }

    static void load() throws IOException {
        byte[] raw;
        try (InputStream in = ShopServer.class.getResourceAsStream("shop-data.json")) {
            raw = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/stub/shop-data.json"));
        }
        d = G.fromJson(new String(raw, StandardCharsets.UTF_8).replace("\"@", "\"" + base + "/"), D.class);
        long now = t0 = now();
        for (P p : d.products) {
            p.createTime = now - p.ago;
            p.endTime = p.specialIn > 0 ? now + p.specialIn : 0;
            p.validDate = p.validIn > 0 ? now + p.validIn : 0;
        }
        for (Msg m : d.messages) {
            m.pushTime = now - m.ago;
            m.endTime = m.endIn == 0 ? 0 : now + m.endIn;
        }
        for (Cust c : d.customers) {
            for (Long p : c.favorites) c.favs.put(++seq, p);
            for (Long b : c.voucherBooks) c.vouchers.add(voucher(book(b)));
            for (Wal w : c.wallet) w.changeTime = now - w.ago;
        }
        for (Ord o : d.orders) {
            SC sc = new SC();
            for (long[] it : o.items) sc.lines.put(it[0], line(it[0], (int) it[1], 0));
            sc.discountType = 1;
            o.id = ++seq;
            o.createTime = now - o.ago;
            o.orderNumber = "NZH" + new SimpleDateFormat("yyMMdd").format(new Date(o.createTime * 1000)) + o.id;
            price(o, sc, calc(cust(o.customerId), shop(o.shopId), sc));
        }
    }

    // ---- helpers ----

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(1, message);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static Map<String, Object> ok(Object data) {
        return m("code", 0, "status", 0, "message", "操作成功", "data", data);
    }

    static Map<String, Object> ok(Object data, String sessionId) {
        Map<String, Object> o = ok(data);
        o.put("sessionId", sessionId);
        return o;
    }

    static String f2(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    /** Wall-clock seconds; java.time is not redirected to a test's clock. */
    static long now() {
        return Instant.now().getEpochSecond();
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    static Shop shop(long id) {
        return find(d.shops, s -> s.id == id);
    }

    static P prod(long id) {
        return find(d.products, p -> p.id == id);
    }

    static Book book(long id) {
        return find(d.voucherBooks, b -> b.id == id);
    }

    static Cat cat(long id) {
        for (Cat c : d.categories) {
            if (c.id == id) return c;
            for (Cat s : c.children) if (s.id == id) return s;
        }
        return null;
    }

    static Cust cust(String id) {
        return id == null ? null : find(d.customers, c -> id.equals(c.id));
    }

    static Cust byPhone(String phone) {
        return phone == null ? null : find(d.customers, c -> phone.equals(c.phone));
    }

    static Line line(long id, int qty, int giftSale) {
        Line l = new Line();
        l.id = id;
        l.qty = qty;
        l.giftSale = giftSale;
        return l;
    }

    static Vch voucher(Book b) {
        Vch v = new Vch();
        v.id = ++seq;
        v.book = b.id;
        v.startTime = now();
        v.endTime = b.endIn > 0 ? now() + b.endIn : 0;
        return v;
    }

    static <T> Map<String, Object> page(List<T> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 10)), from = Math.min(all.size(), (Math.max(1, r.i("pageNumber", 1)) - 1) * size);
        return m("count", all.size(), "rows", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    /** The request's parameters: query, form fields and, for JSON bodies, the body's top-level values. */
    static class Req {
        final Map<String, List<String>> p = new LinkedHashMap<>();
        JsonObject json;

        Req(HttpExchange x) throws IOException {
            parse(x.getRequestURI().getRawQuery());
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") && !body.isEmpty()) json = G.fromJson(body, JsonObject.class);
            else if (!body.isEmpty()) parse(body);
        }

        void parse(String q) {
            if (q == null) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (kv.isEmpty()) continue;
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                p.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        String s(String k) {
            List<String> v = p.get(k);
            if (v != null) return v.get(0);
            JsonElement e = json == null ? null : json.get(k);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
        }

        long l(String k, long def) {
            try {
                return empty(s(k)) ? def : (long) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String k, int def) {
            return (int) l(k, def);
        }

        /** Values of a repeated name and of name[0], name[1], ... */
        List<String> all(String k) {
            List<String> out = new ArrayList<>(p.getOrDefault(k, Collections.emptyList()));
            for (int i = 0; p.containsKey(k + "[" + i + "]"); i++) out.add(s(k + "[" + i + "]"));
            return out;
        }

        JsonArray arr(String k) {
            JsonElement e = json == null ? null : json.get(k);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    static void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
        int status = 200;
        Object out;
        try {
            Req r = new Req(x);
            H h = R.get(path);
            if (path.startsWith("img/")) out = png(path);
            else if (h == null) {
                status = 404;
                out = m("code", 404, "status", 404, "message", "接口不存在");
                System.out.println("[ShopServer] 404 " + x.getRequestMethod() + " /" + path);
            } else synchronized (ShopServer.class) {
                try {
                    out = h.run(r);
                } catch (Fail f) {
                    out = m("code", f.code, "status", f.code, "message", f.getMessage());
                }
            }
            if (out == null) {
                status = 404;
                out = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = m("code", 500, "status", 500, "message", "服务器内部错误");
        }
        byte[] b = out instanceof byte[] ? (byte[]) out
                : (out instanceof String ? (String) out : G.toJson(out)).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png"
                : out instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
        x.close();
    }

    static final Map<String, byte[]> pngs = new HashMap<>();

    static synchronized byte[] png(String name) throws IOException {
        byte[] b = pngs.get(name);
        if (b == null) {
            BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics g = im.getGraphics();
            g.setColor(new Color(0x606060 | (name.hashCode() & 0x9f9f9f)));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, "png", o);
            pngs.put(name, b = o.toByteArray());
        }
        return b;
    }

    static void on(String path, H h) {
        R.put(path, h);
    }

    // ---- accounts ----

    /** The customer a request speaks for: its customerId, and its sessionId when one is sent. */
    static Cust me(Req r) {
        Cust c = cust(r.s("customerId"));
        String sid = r.s("sessionId");
        if (c == null || sid != null && !c.id.equals(sessions.get(sid))) throw new Fail(2, "登录已失效，请重新登录");
        return c;
    }

    static String session(Cust c) {
        String sid = Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + Long.toHexString(++seq);
        sessions.put(sid, c.id);
        return sid;
    }

    static Map<String, Object> login(Cust c, int isNew) {
        return m("id", c.id, "avatarUrl", c.avatarUrl, "fullName", c.fullName, "isNewCustomer", isNew);
    }

    static boolean phoneOk(String cc, String ph) {
        if (ph == null) return false;
        if ("86".equals(cc)) return ph.matches("1\\d{10}");
        if ("64".equals(cc)) return ph.matches("02\\d{7,9}");
        if ("61".equals(cc)) return ph.matches("04\\d{8,9}");
        return false;
    }

    static void checkPhone(String cc, String ph) {
        if (!phoneOk(cc, ph)) throw new Fail(8, "手机号码与国家或地区不符");
    }

    static void sendCode(String phone, String purpose) {
        String code = String.format("%06d", RND.nextInt(1000000));
        codes.put(phone + "|" + purpose, code);
        System.out.println("[ShopServer] 短信 " + purpose + " " + phone + " 验证码 " + code);
    }

    static void checkCode(String phone, String purpose, String code) {
        if (empty(code) || !code.equals(codes.get(phone + "|" + purpose))) throw fail("验证码错误");
    }

    static boolean passwordOk(Cust c, String pw) throws Exception {
        return c.password != null && pw != null && (c.password.equals(pw) || c.password.equalsIgnoreCase(md5(pw)));
    }

    static Cust newCust(String cc, String phone) {
        Cust c = new Cust();
        c.id = String.valueOf(Long.parseLong(d.customers.get(d.customers.size() - 1).id) + 1);
        c.countryCode = cc;
        c.phone = c.loginName = phone;
        c.fullName = "用户" + phone.substring(phone.length() - 4);
        c.avatarUrl = "";
        d.customers.add(c);
        return c;
    }

    static String mask(String phone) {
        return phone.length() < 8 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    static void wallet(Cust c, int type, double amount, String orderNumber) {
        Wal w = new Wal();
        w.type = type;
        w.amount = amount;
        w.orderNumber = orderNumber;
        w.changeTime = now();
        c.wallet.add(w);
        c.balance = r2(c.balance + amount);
    }

    static void notice(Cust c, int type, String alert, String href) {
        Msg m = new Msg();
        m.id = (int) ++seq;
        m.type = type;
        m.alert = alert;
        m.subtitle = alert;
        m.href = href;
        m.customerId = c.id;
        m.pushTime = now();
        d.messages.add(m);
    }

    static void accounts() {
        on("user/handleLogin", r -> {
            String a = r.s("accountVal");
            Cust c = find(d.customers, x -> a != null && (a.equals(x.loginName) || a.equals(x.phone)));
            if (c == null || !passwordOk(c, r.s("passwordVal"))) throw fail("账号或密码错误");
            return ok(login(c, 0), session(c));
        });
        on("webapi/customer/sendVerCode", r -> {
            checkPhone(r.s("code"), r.s("phone"));
            if (byPhone(r.s("phone")) != null) throw fail("该手机号已注册");
            sendCode(r.s("phone"), "register");
            return ok(null);
        });
        on("webapi/customer/sendSignInCode", r -> {
            checkPhone(r.s("code"), r.s("phone"));
            sendCode(r.s("phone"), "signIn");
            return ok(null);
        });
        on("webapi/customer/sendPwdCode", r -> {
            checkPhone(r.s("code"), r.s("phone"));
            if (byPhone(r.s("phone")) == null) throw fail("该手机号未注册");
            sendCode(r.s("phone"), "resetPwd");
            return ok(null);
        });
        on("webapi/customer/register", r -> {
            String phone = r.s("phone");
            checkPhone(r.s("countryCode"), phone);
            checkCode(phone, "register", r.s("code"));
            if (byPhone(phone) != null) throw fail("该手机号已注册");
            if (empty(r.s("password"))) throw fail("请输入密码");
            codes.remove(phone + "|register");
            Cust c = newCust(r.s("countryCode"), phone);
            c.password = r.s("password");
            if (!empty(r.s("fullName"))) c.fullName = r.s("fullName");
            return ok(login(c, 0), session(c));
        });
        // The phone and SMS-code sign-in (loginByPhoneVerify); with openId it also binds WeChat (bindAndLogin). A phone
        // with no account gets one, and the answer says isNewCustomer until the account has a password.
        on("webapi/customer/signIn", r -> {
            String phone = r.s("phone");
            checkPhone(r.s("countryCode"), phone);
            checkCode(phone, "signIn", r.s("code"));
            Cust c = byPhone(phone);
            if (c == null) c = newCust(r.s("countryCode"), phone);
            if (!empty(r.s("openId"))) c.unionId = r.s("openId");
            if (!empty(r.s("fullName"))) c.fullName = r.s("fullName");
            if (!empty(r.s("avatarUrl"))) c.avatarUrl = r.s("avatarUrl");
            if (!empty(r.s("password"))) c.password = r.s("password");
            return ok(login(c, c.password == null ? 1 : 0), session(c));
        });
        on("webapi/customer/getInfoByOpenId", r -> {
            String u = r.s("unionId");
            Cust c = find(d.customers, x -> u != null && u.equals(x.unionId));
            return c == null ? ok(m()) : ok(login(c, 0), session(c));
        });
        on("webapi/customer/bind", r -> {
            Cust c = cust(r.s("customerId"));
            if (c == null) throw fail("用户不存在");
            if (empty(r.s("unionId"))) throw fail("缺少微信信息");
            for (Cust o : d.customers) if (r.s("unionId").equals(o.unionId)) o.unionId = null;
            c.unionId = "bind".equals(r.s("action")) ? r.s("unionId") : null;
            return ok(null);
        });
        on("webapi/customer/resetPwd", r -> {
            Cust c = byPhone(r.s("phone"));
            checkCode(r.s("phone"), "resetPwd", r.s("code"));
            if (c == null) throw fail("该手机号未注册");
            if (empty(r.s("newPassword"))) throw fail("请输入新密码");
            c.password = r.s("newPassword");
            codes.remove(c.phone + "|resetPwd");
            return ok(null);
        });
        on("webapi/customer/changePwd", r -> {
            Cust c = me(r);
            if (!passwordOk(c, r.s("loginPassword"))) throw fail("原密码错误");
            if (empty(r.s("newPassword"))) throw fail("请输入新密码");
            c.password = r.s("newPassword");
            sessions.values().removeIf(c.id::equals);
            return ok(null);
        });
        on("webapi/customer/info", r -> {
            Cust c = me(r);
            return ok(m("id", c.id, "loginName", c.loginName, "fullName", c.fullName, "avatarUrl", c.avatarUrl, "phone", c.phone, "email", c.email));
        });
        on("webapi/customer/updateInfo", r -> {
            Cust c = me(r);
            if (r.s("email") != null && !r.s("email").isEmpty() && !r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("邮箱格式错误");
            if (!empty(r.s("fullName"))) c.fullName = r.s("fullName");
            if (r.s("email") != null) c.email = r.s("email");
            return ok(null);
        });
        on("webapi/customer/receiveInfoList", r -> {
            String k = r.s("keyword");
            return ok(page(me(r).addresses.stream().filter(a -> empty(k) || (a.receiveName + a.receivePhone + a.receiveProvince
                    + a.receiveCity + a.receiveArea + a.receiveAddress).contains(k)).collect(Collectors.toList()), r));
        });
        on("webapi/customer/saveReceiveInfo", r -> {
            Cust c = me(r);
            if (empty(r.s("receiveName")) || empty(r.s("receivePhone")) || empty(r.s("receiveAddress"))) throw fail("请填写完整的收货信息");
            long id = r.l("receiveId", 0);
            Addr a = id == 0 ? new Addr() : find(c.addresses, x -> x.id == id);
            if (a == null) throw fail("收货地址不存在");
            if (id == 0) {
                a.id = ++seq;
                c.addresses.add(0, a);
            }
            fill(a, r);
            return ok(null);
        });
        on("webapi/customer/delReceiveInfo", r -> {
            long id = r.l("receiveId", 0);
            if (!me(r).addresses.removeIf(a -> a.id == id)) throw fail("收货地址不存在");
            return ok(null);
        });
        on("webapi/customer/sendInfoList", r -> ok(page(me(r).senders, r)));
        on("webapi/customer/getWalletInfo", r -> {
            Cust c = me(r);
            String[] names = {"", "充值", "提现", "订单消费", "订单退款"};
            String t = r.s("type");
            List<Object> rows = new ArrayList<>();
            for (int i = c.wallet.size() - 1; i >= 0; i--) {
                Wal w = c.wallet.get(i);
                if (empty(t) || "all".equals(t) || t.equals(String.valueOf(w.type)))
                    rows.add(m("orderNumber", w.orderNumber, "type", names[w.type], "amountChanged", f2(w.amount), "changeTime", w.changeTime,
                            "currencyCode", "NZD", "currencyName", N1, "currencyId", 1));
            }
            return ok(m("walletSum", N1 + f2(c.balance), "walletSnapshot", page(rows, r)));
        });
        on("webapi/customer/sendPayCode", r -> {
            Cust c = me(r);
            sendCode(c.phone, "pay");
            return ok(m("phone", mask(c.phone), "status", 0));
        });
        on("webapi/v3/push/indexMsg", r -> {
            Cust c = me(r);
            Map<String, Object> o = m();
            String[][] keys = {{"systemMsg", "sysMsgCount"}, {"activityMsg", "activityMsgCount"}, {"logisticsMsg", "logisticsMsgCount"}};
            for (int t = 1; t <= 3; t++) {
                List<Msg> l = msgs(c, t);
                o.put(keys[t - 1][0], l.isEmpty() ? null : l.get(0));
                o.put(keys[t - 1][1], (int) l.stream().filter(x -> !c.read.contains(x.id)).count());
            }
            return ok(o);
        });
        on("webapi/v3/push/list", r -> {
            Cust c = me(r);
            Map<String, Object> pg = page(msgs(c, r.i("type", 1)), r);
            for (Object x : (List<?>) pg.get("rows")) c.read.add(((Msg) x).id);
            return ok(pg);
        });
        // In this stub any non-empty code is accepted, as often as it is sent, and appid, secret
        // and grant_type are never read. The tokens, openid and unionid are the code behind a
        // fixed prefix, so one code always maps to the same user, and the token never lapses
        // although expires_in says 7200. WeChat itself checks the app's credentials and accepts a
        // code only once.
        on("sns/oauth2/access_token", r -> {
            String code = r.s("code");
            // errcode is sent here as a JSON string, while WeChat sends it as a number.
            if (empty(code)) return m("errcode", "40029", "errmsg", "invalid code");
            return m("access_token", "at_" + code, "expires_in", 7200, "refresh_token", "rt_" + code, "openid", "o_" + code,
                    "scope", "snsapi_userinfo", "unionid", "u_" + code);
        });
        // Only access_token is checked, and only by its prefix; openid and lang are not read. The
        // answer lacks the sex, province, city, country and privilege fields that WeChat's
        // userinfo returns, and headimgurl points at a PNG drawn by this server.
        on("sns/userinfo", r -> {
            String t = r.s("access_token");
            if (t == null || !t.startsWith("at_")) return m("errcode", "40001", "errmsg", "invalid access_token");
            String code = t.substring(3);
            return m("openid", "o_" + code, "nickname", "微信用户" + code, "headimgurl", base + "/img/wx_" + code + ".png", "unionid", "u_" + code);
        });
        on("stub/sms", r -> codes.get(r.s("phone") + "|" + r.s("purpose")));
        on("stub/reset", r -> {
            load();
            return "";
        });
    }

    static void fill(Addr a, Req r) {
        a.receiveName = r.s("receiveName");
        a.receivePhone = r.s("receivePhone");
        a.receiveAddress = r.s("receiveAddress");
        a.receiveIdCard = r.s("receiveIdCard");
        a.receiveProvince = r.s("receiveProvince");
        a.receiveCity = r.s("receiveCity");
        a.receiveArea = r.s("receiveArea");
    }

    /** Messages of one type that a customer sees, newest first; the stored Msg has the bean's field names. */
    static List<Msg> msgs(Cust c, int type) {
        return d.messages.stream().filter(m -> m.type == type && (m.customerId == null || m.customerId.equals(c.id)))
                .sorted(Comparator.comparingLong((Msg m) -> m.pushTime).reversed()).collect(Collectors.toList());
    }

    // ---- catalogue ----

    static Map<String, Object> freePostage(Shop s, double fee) {
        return s.freeThreshold <= 0 ? null : m("id", String.valueOf(s.id), "firstAmount", f2(fee), "secondAmount", f2(fee * d.rate),
                "firstCurrencyName", N1, "secondCurrencyName", N2, "firstThreshold", f2(s.freeThreshold), "secondThreshold", f2(s.freeThreshold * d.rate));
    }

    static boolean fits(Book b, long shopId) {
        return b.shopId.isEmpty() || b.shopId.contains(shopId);
    }

    static List<Book> activityBooks() {
        List<Book> out = new ArrayList<>();
        for (JsonElement e : d.voucherActivity.getAsJsonArray("books")) out.add(book(e.getAsLong()));
        return out;
    }

    /** A product in the bean's field names, with the viewer's favourite id. */
    static Map<String, Object> pm(P p, Cust c) {
        Shop s = shop(p.shopId);
        Brand b = find(d.brands, x -> x.id == p.brandId);
        Long fav = null;
        if (c != null) for (Map.Entry<Long, Long> e : c.favs.entrySet()) if (e.getValue() == p.id) fav = e.getKey();
        return m("id", p.id, "name", p.name, "sku", p.sku, "shopId", p.shopId, "shopName", s.name, "imgUrl", base + "/img/p" + p.id + ".png",
                "unitPrice", p.price, "firstPrice", f2(p.price), "secondPrice", f2(p.price * d.rate), "unitFirstPrice", f2(p.price),
                "unitSecondPrice", f2(p.price * d.rate), "firstOriginalPrice", f2(p.originalPrice), "secondOriginalPrice", f2(p.originalPrice * d.rate),
                "firstCurrencyName", N1, "secondCurrencyName", N2, "currencyCode", "NZD", "currencyId", 1, "isValid", 1, "quantity", p.stock,
                "stock", p.stock > 0 ? String.valueOf(p.stock) : "售罄", "stockStatus", p.stock > 0 ? 1 : 0, "status", "1",
                "zeroShippingFeeQty", p.zeroShippingFeeQty, "freePostage", freePostage(s, s.fee), "brandId", p.brandId,
                "brandName", b == null ? "" : b.name, "mainCategoryName", cat(p.mainCategoryId).name, "subCategoryName", cat(p.subCategoryId).name,
                "weight", p.weight, "tags", p.tags, "properties", p.properties, "spp", p.spp, "endTime", p.endTime, "validDate", p.validDate,
                "favoriteId", fav == null ? 0 : fav, "voucherStatus", activityBooks().stream().anyMatch(x -> fits(x, p.shopId)) ? 1 : 0,
                "type", 0, "giftSale", 0);
    }

    static Map<String, Object> detail(P p, Cust c) {
        Map<String, Object> o = pm(p, c);
        Brand b = find(d.brands, x -> x.id == p.brandId);
        long act = d.voucherActivity.get("id").getAsLong();
        List<Object> vs = new ArrayList<>(), got = new ArrayList<>();
        for (Book k : activityBooks()) {
            if (!fits(k, p.shopId)) continue;
            vs.add(m("amount", (int) k.amount, "minProductAmount", (int) k.minProductAmount, "currencyId", 1, "voucherBookId", k.id, "activityId", act, "mBackImg", k.img));
            long n = c == null ? 0 : c.vouchers.stream().filter(v -> v.book == k.id && !v.used).count();
            if (n > 0) got.add(m("count", n, "voucherBookId", k.id, "mBackImg", k.img));
        }
        o.putAll(m("oneWord", p.oneWord, "href", p.href, "brandInfo", b, "carouselImgs", List.of(o.get("imgUrl"), base + "/img/p" + p.id + "_2.png"),
                "news", "<p>" + p.name + "</p><p>" + (p.oneWord == null ? "" : p.oneWord) + "</p><img src=\"" + o.get("imgUrl") + "\"/>",
                "params", "<p>品牌：" + o.get("brandName") + "</p><p>SKU：" + p.sku + "</p><p>重量：" + p.weight + "g</p><p>分类：" + o.get("subCategoryName") + "</p>",
                "guide", "<p>请按包装说明使用，置于阴凉干燥处保存。</p>", "vouchers", vs, "receivedVouchers", got));
        return o;
    }

    static boolean matches(P p, String k) {
        if (empty(k)) return true;
        Brand b = find(d.brands, x -> x.id == p.brandId);
        String t = (p.name + " " + p.sku + " " + (b == null ? "" : b.name) + " " + cat(p.mainCategoryId).name + " " + cat(p.subCategoryId).name).toLowerCase();
        for (String w : k.toLowerCase().trim().split("\\s+")) if (!t.contains(w)) return false;
        return true;
    }

    /** The products a listing or search asks for, filtered and sorted by its parameters. */
    static List<P> query(Req r) {
        String kw = r.s("keyword");
        long main = r.l("mainCategoryId", 0), sub = r.l("subCategoryId", 0), act = r.l("activityId", 0), ba = r.l("brandActivityId", 0);
        Set<Long> shops = new HashSet<>(), brands = new HashSet<>(), ids = new HashSet<>();
        for (String s : r.all("shopId")) if (!empty(s) && Long.parseLong(s) > 0) shops.add(Long.parseLong(s));
        for (String s : r.all("brandId")) if (!empty(s)) brands.add(Long.parseLong(s));
        for (String s : r.all("productIds")) if (!empty(s)) ids.add(Long.parseLong(s));
        if (ba != 0) {
            JsonObject a = find(d.brandActivities, x -> x.get("id").getAsLong() == ba);
            brands.add(a == null ? -1 : a.get("brandId").getAsLong());
        }
        boolean byIds = !ids.isEmpty() && r.i("activityProduct", 1) != 0;
        List<P> out = d.products.stream().filter(p -> matches(p, kw) && (main == 0 || p.mainCategoryId == main)
                && (sub == 0 || p.subCategoryId == sub) && (act == 0 || p.activityIds.contains(act)) && (shops.isEmpty() || shops.contains(p.shopId))
                && (brands.isEmpty() || brands.contains(p.brandId)) && (!byIds || ids.contains(p.id))).collect(Collectors.toList());
        String f = String.valueOf(r.s("orderField"));
        Comparator<P> cmp = f.equals("price") ? Comparator.comparingDouble(p -> p.price) : f.equals("sales") ? Comparator.comparingInt(p -> p.sales)
                : f.equals("createTime") ? Comparator.comparingLong(p -> p.createTime) : null;
        if (cmp != null) out.sort("desc".equals(r.s("orderRule")) ? cmp.reversed() : cmp);
        return out;
    }

    static Map<String, Object> products(Req r) {
        Map<String, Object> pg = page(query(r), r);
        Cust c = cust(r.s("customerId"));
        return m("products", ((List<?>) pg.get("rows")).stream().map(p -> pm((P) p, c)).collect(Collectors.toList()), "count", pg.get("count"));
    }

    static List<Object> areas(List<JsonObject> list) {
        List<Object> out = new ArrayList<>();
        for (JsonObject a : list) out.add(m("id", a.get("id").getAsLong(), "areaName", a.get("areaName").getAsString()));
        return out;
    }

    static List<JsonObject> children(JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null && a.has("children")) for (JsonElement e : a.getAsJsonArray("children")) out.add(e.getAsJsonObject());
        return out;
    }

    static Map<String, Object> cat(Cat c, boolean withChildren) {
        Map<String, Object> o = m("id", c.id, "name", c.name, "keyword", c.keyword, "remark", c.remark, "backImg", c.backImg);
        if (withChildren) {
            List<Object> kids = new ArrayList<>();
            for (Cat s : c.children) kids.add(m("id", s.id, "name", s.name, "remark", s.remark, "backImg", s.backImg));
            o.put("children", kids);
            o.put("commonProducts", d.products.stream().filter(p -> p.mainCategoryId == c.id).limit(4).map(p -> pm(p, null)).collect(Collectors.toList()));
        }
        return o;
    }

    static void catalogue() {
        H shops = r -> ok(d.shops.stream().map(s -> m("id", s.id, "name", s.name, "bgimg", s.bgimg, "nzhIndex", s.nzhIndex,
                "linkcIndex", s.linkcIndex, "l2Index", s.l2Index)).collect(Collectors.toList()));
        on("webapi/v3/shops", shops);
        on("webapi/v3/banners/indexTip", r -> ok(d.indexTips));
        on("webapi/v3/banners/popups", r -> ok(d.popup));
        on("webapi/v3/banners/advertising", r -> ok(d.adverts));
        on("webapi/v3/banners", r -> ok(d.banners.stream().filter(b -> b.get("type").getAsInt() == r.i("type", 2)).collect(Collectors.toList())));
        on("webapi/v3/search/autoComplete", r -> ok(d.hotSearch.stream().map(k -> m("keyword", k)).collect(Collectors.toList())));
        on("webapi/v3/search/categories", r -> ok(d.categories.stream().filter(c -> d.products.stream().anyMatch(p -> p.mainCategoryId == c.id
                && matches(p, r.s("keyword")))).map(c -> m("mainCategoryId", c.id, "name", c.name)).collect(Collectors.toList())));
        on("webapi/v3/search/brands", r -> ok(d.brands.stream().filter(b -> d.products.stream().anyMatch(p -> p.brandId == b.id
                && matches(p, r.s("keyword")))).collect(Collectors.toList())));
        on("webapi/v3/search/products", r -> ok(products(r)));
        on("webapi/v3/products", r -> ok(products(r)));
        on("webapi/v3/products/detail", r -> {
            P p = r.s("sku") != null ? find(d.products, x -> x.sku.equals(r.s("sku"))) : prod(r.l("id", 0));
            if (p == null) throw fail("商品不存在");
            return ok(detail(p, cust(r.s("customerId"))));
        });
        on("webapi/v3/products/limitedSpecials", r -> {
            long shop = r.l("shopId", 0);
            Cust c = cust(r.s("customerId"));
            return ok(d.products.stream().filter(p -> p.endTime > now() && (shop <= 0 || p.shopId == shop))
                    .limit(r.i("homeLimit", 100)).map(p -> pm(p, c)).collect(Collectors.toList()));
        });
        on("webapi/v3/appVersion", r -> ok(d.version));
        on("webapi/v3/slogan", r -> {
            JsonElement s = d.slogans.get(String.valueOf(r.s("site")));
            if (s == null) throw fail("没有该位置的标语");
            return ok(s);
        });
        on("webapi/v3/companies", r -> {
            if (r.s("name") != null && !r.s("name").equals(d.company.get("name").getAsString())) throw fail("公司不存在");
            return ok(d.company);
        });
        on("webapi/v3/companies/warehouseInfo", r -> ok(d.offlineShops));
        on("webapi/v3/bank", r -> ok(d.banks));
        on("webapi/v3/area/provinces", r -> ok(areas(d.areas)));
        on("webapi/v3/area/cities", r -> ok(areas(children(find(d.areas, a -> a.get("id").getAsLong() == r.l("provinceId", 0))))));
        on("webapi/v3/area/countries", r -> {
            for (JsonObject p : d.areas) for (JsonObject c : children(p)) if (c.get("id").getAsLong() == r.l("cityId", 0)) return ok(areas(children(c)));
            return ok(new ArrayList<>());
        });
        on("webapi/v3/brands", r -> ok(d.brands));
        on("webapi/brand/list", r -> ok(page(d.brands, r)));
        on("webapi/v3/brands/brandActivity", r -> ok(d.brandActivities.stream().limit(r.i("limit", 100)).collect(Collectors.toList())));
        on("webapi/v3/activities/blocks", r -> ok(d.activities));
        on("webapi/v3/activities/detail", r -> ok(find(d.activities, a -> a.id == r.l("id", 0))));
        on("webapi/v3/activities/products", r -> {
            Cust c = cust(r.s("customerId"));
            int limit = r.i("homeLimit", 6);
            return ok(d.activities.stream().filter(a -> a.type == r.i("type", 2)).map(a -> m("id", a.id, "name", a.name, "rule", a.rule,
                    "subTitle", a.subTitle, "imgUrl", a.imgUrl, "homeLimit", a.homeLimit, "products", d.products.stream()
                            .filter(p -> p.activityIds.contains(a.id)).limit(limit).map(p -> pm(p, c)).collect(Collectors.toList())))
                    .collect(Collectors.toList()));
        });
        on("webapi/v3/categories/main", r -> ok(d.categories.stream().map(c -> cat(c, false)).collect(Collectors.toList())));
        on("webapi/v3/categories/pc", r -> ok(d.categories.stream().map(c -> cat(c, true)).collect(Collectors.toList())));
        on("webapi/v3/fullOff/list", r -> ok(d.fullOffs.stream().filter(f -> f.shopId == r.l("shopId", 0)).collect(Collectors.toList())));
        on("webapi/voucher/activityList", r -> {
            JsonObject a = d.voucherActivity;
            List<Book> books = activityBooks();
            Map<String, Object> info = m("id", a.get("id").getAsLong(), "company", "NZH", "status", 1, "bgimg", a.get("bgimg").getAsString());
            for (String k : new String[]{"activity1", "activity1Img", "activity2", "activity2Img"}) info.put(k, a.get(k).getAsString());
            for (int i = 0; i < 5; i++) {
                info.put("voucher" + (i + 1), i < books.size() ? books.get(i).id : 0);
                info.put("voucher" + (i + 1) + "Img", i < books.size() ? books.get(i).img : "");
            }
            List<Object> vs = new ArrayList<>();
            for (Book b : books) vs.add(m("voucherBookId", b.id, "amount", b.amount, "minProductAmount", b.minProductAmount, "currencyCode", "NZD",
                    "currencyName", N1, "description", b.description, "shopId", b.shopId, "shopName", shopNames(b)));
            return ok(m("voucherInfo", info, "vouchers", vs, "activity", m("id", a.get("id").getAsLong(), "startTime", t0 - 86400, "endTime", t0 + 2592000)));
        });
        on("webapi/customer/receiveVoucher", r -> {
            Cust c = me(r);
            Book b = book(r.l("voucherBookId", 0));
            if (r.l("activityId", 0) != d.voucherActivity.get("id").getAsLong() || b == null || !activityBooks().contains(b)) throw fail("优惠券不存在");
            if (c.vouchers.stream().filter(v -> v.book == b.id).count() >= b.limit) throw fail("您已领取过该优惠券");
            c.vouchers.add(voucher(b));
            return ok(null);
        });
        on("webapi/v3/customers/vouchers", r -> {
            Cust c = me(r);
            return ok(c.vouchers.stream().filter(v -> !v.used && (v.endTime == 0 || v.endTime > now()))
                    .map(v -> coupon(v, 0, 1, 0)).collect(Collectors.toList()));
        });
        on("webapi/v3/favorites", r -> {
            Cust c = me(r);
            long shop = r.l("shopId", 0);
            String name = r.s("productName");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Long id : c.favs.values()) {
                P p = prod(id);
                if ((shop <= 0 || p.shopId == shop) && (empty(name) || p.name.contains(name))) all.add(0, pm(p, c));
            }
            return ok(page(all, r));
        });
        on("webapi/v3/favorites/add", r -> {
            Cust c = me(r);
            P p = prod(r.l("productId", 0));
            if (p == null) throw fail("商品不存在");
            long id = c.favs.entrySet().stream().filter(e -> e.getValue() == p.id).map(Map.Entry::getKey).findFirst().orElse(++seq);
            c.favs.put(id, p.id);
            return ok(m("id", id, "createTime", time(now()), "customerid", c.id, "price", f2(p.price), "productid", p.id));
        });
        on("webapi/v3/favorites/remove", r -> {
            me(r).favs.remove(r.l("id", 0));
            return ok(null);
        });
    }

    static List<String> shopNames(Book b) {
        return d.shops.stream().filter(s -> fits(b, s.id)).map(s -> s.name).collect(Collectors.toList());
    }

    /** A customer's voucher as ResponseCoupon; spread is what the cart still lacks to use it. */
    static Map<String, Object> coupon(Vch v, int selected, int valid, double spread) {
        Book b = book(v.book);
        return m("id", v.id, "voucherBookId", b.id, "amount", b.amount, "minProductAmount", b.minProductAmount, "currencyId", 1, "currencyCode", "NZD",
                "description", b.description, "startTime", v.startTime, "endTime", v.endTime, "firstAmount", f2(b.amount), "secondAmount", f2(b.amount * d.rate),
                "firstMinProductAmount", f2(b.minProductAmount), "secondMinProductAmount", f2(b.minProductAmount * d.rate), "firstCurrencyName", N1,
                "secondCurrencyName", N2, "shopId", b.shopId, "shopName", shopNames(b), "brandId", List.of(), "brandName", List.of(), "productName", List.of(),
                "superimposed", m("type", "1", "data", List.of(b.superimposed)), "maxNum", b.maxNum, "isValid", valid, "selected", selected,
                "priceSpread", spread > 0 ? f2(spread) : null);
    }

    // ---- cart and orders ----

    /** The sums of one shop's checked lines, or of several shops. */
    static class Calc {
        double sub, fee, vou, post, full, total;
        int weight, count;
        boolean all = true;
        List<Object> items = new ArrayList<>(), frees = new ArrayList<>(), fulls = new ArrayList<>(), gifts = new ArrayList<>(), vouchers = new ArrayList<>();
        List<Line> freeLines = new ArrayList<>();
        List<Vch> used = new ArrayList<>();
        Map<String, Map<String, Object>> books = new LinkedHashMap<>();

        void add(Calc k) {
            sub += k.sub;
            fee += k.fee;
            vou += k.vou;
            post += k.post;
            full += k.full;
            total += k.total;
            weight += k.weight;
            count += k.count;
        }
    }

    static Gift gift(long shopId, long productId) {
        return find(d.gifts, g -> g.shopId == shopId && g.productId == productId);
    }

    static Courier courier(String id) {
        Courier c = find(d.couriers, x -> String.valueOf(x.id).equals(id));
        return c == null ? d.couriers.get(0) : c;
    }

    static Calc calc(Cust c, Shop s, SC sc) {
        Calc k = new Calc();
                Map<Long, FullOff> offOf = new HashMap<>();
        for (FullOff f : d.fullOffs)
            for (Line l : sc.lines.values())
                if (f.shopId == s.id && l.giftSale == 0 && (f.activityProduct == 0 || f.productIds.contains((int) l.id))) offOf.putIfAbsent(l.id, f);
        for (Line l : sc.lines.values()) {
            P p = prod(l.id);
            l.price = l.giftSale == 1 ? gift(s.id, l.id).price : p.price;
            Map<String, Object> it = pm(p, c);
            it.putAll(m("quantity", l.qty, "checked", l.checked ? "1" : "0", "giftSale", l.giftSale, "unitFirstPrice", f2(l.price),
                    "unitSecondPrice", f2(l.price * d.rate), "firstPrice", f2(l.price * l.qty), "secondPrice", f2(l.price * l.qty * d.rate),
                    "stockStatus", p.stock >= l.qty ? 1 : 0, "fullOffId", offOf.containsKey(l.id) ? offOf.get(l.id).id : 0));
            k.items.add(it);
            if (!l.checked) k.all = false;
            else {
                k.sub += l.price * l.qty;
                k.weight += p.weight * l.qty;
                k.count++;
            }
        }
        for (FullOff f : d.fullOffs) {
            if (!offOf.containsValue(f)) continue;
            double v = 0;
            for (Line l : sc.lines.values()) if (l.checked && offOf.get(l.id) == f) v += f.type == 1 ? l.qty : l.price * l.qty;
            int times = (int) (v / f.thresholdQty);
            double rest = f.thresholdQty * (times + 1) - v;
            k.full += times * f.discount;
            k.fulls.add(m("id", f.id, "name", f.name, "prefixName", f.prefixName, "shopId", f.shopId, "type", f.type, "activityProduct", f.activityProduct,
                    "productIds", f.productIds, "status", times > 0, "distance", f.type == 1 ? String.valueOf((int) Math.ceil(rest)) : f2(rest),
                    "firstFullOffDiscountAmount", f2(times * f.discount), "fullOffDiscountAmount", f2(times * f.discount),
                    "nextFullOffDiscountAmount", f2((times + 1) * f.discount)));
        }
        for (Free fr : d.frees) {
            if (fr.shopId != s.id || k.sub < fr.threshold || sc.noFree.contains(fr.productId)) continue;
            P g = prod(fr.productId);
            int q = g.stock >= fr.qty ? fr.qty : 0;
            Map<String, Object> it = pm(g, c);
            it.putAll(m("buyFree", 1, "quantity", q, "isValid", q > 0 ? 1 : 0, "checked", "1", "unitFirstPrice", "0.00", "unitSecondPrice", "0.00",
                    "firstPrice", "0.00", "secondPrice", "0.00"));
            k.frees.add(it);
            if (q > 0) {
                Line l = line(g.id, q, 0);
                l.buyFree = 1;
                k.freeLines.add(l);
            }
        }
        for (Gift g : d.gifts) {
            if (g.shopId != s.id) continue;
            Map<String, Object> it = pm(prod(g.productId), c);
            it.putAll(m("canGiftSale", k.sub >= g.first ? 1 : 0, "firstGiftThreshold", g.first, "secondGiftThreshold", g.second,
                    "firstGiftPrice", f2(g.price), "secondGiftPrice", f2(g.price * d.rate)));
            k.gifts.add(it);
        }
        for (long id : sc.vouchers) {
            Vch v = find(c.vouchers, x -> x.id == id);
            if (v == null || v.used || v.endTime != 0 && v.endTime < now()) continue;
            Book b = book(v.book);
            if (!fits(b, s.id) || k.sub - k.full < b.minProductAmount) continue;
            k.vou += b.amount;
            k.used.add(v);
            k.vouchers.add(coupon(v, 1, 1, 0));
            k.books.computeIfAbsent(String.valueOf(b.id), x -> m("maxNum", b.maxNum, "quantity", 0)).merge("quantity", 1, (a, n) -> (int) a + 1);
        }
        if (k.weight > 0) k.fee = s.courier ? courier(sc.courier).perKg * Math.ceil(k.weight / 1000.0) : s.fee;
        if (s.freeThreshold > 0 && sc.discountType == 2 && k.sub >= s.freeThreshold) k.post = k.fee;
        k.vou = Math.min(k.vou, Math.max(0, k.sub + k.fee - k.post - k.full));
        k.total = Math.max(0, k.sub + k.fee - k.post - k.vou - k.full);
        return k;
    }

    static Map<String, Object> settle(Calc k) {
        double disc = k.vou + k.post;
        return m("firstTotalAmount", r2(k.total), "secondTotalAmount", r2(k.total * d.rate), "firstShippingFee", r2(k.fee),
                "secondShippingFee", r2(k.fee * d.rate), "firstDiscountAmount", r2(disc), "secondDiscountAmount", r2(disc * d.rate),
                "_firstDiscountAmount", r2(disc + k.full), "_secondDiscountAmount", r2((disc + k.full) * d.rate));
    }

    static Map<String, Object> shipping(Calc k) {
        String w = String.valueOf(k.weight);
        return m("orderTotalWeight", w, "freeTotalWeight", "0", "chargeTotalWeight", w, "normalTotalWeight", w, "fixedTotalWeight", "0",
                "firstNormalTotalFee", f2(k.fee), "secondNormalTotalFee", f2(k.fee * d.rate), "firstFixedTotalFee", "0.00", "secondFixedTotalFee", "0.00");
    }

    static Map<String, Object> cart(Cust c) {
        List<Object> detail = new ArrayList<>(), couriers = new ArrayList<>();
        Map<String, Object> frees = new LinkedHashMap<>();
        Calc t = new Calc();
        for (Shop s : d.shops) {
            SC sc = c.cart.get(s.id);
            if (sc == null || sc.lines.isEmpty()) continue;
            Calc k = calc(c, s, sc);
            t.add(k);
            if (!k.frees.isEmpty()) frees.put(String.valueOf(s.id), k.frees);
            double disc = k.vou + k.post;
            detail.add(m("shopId", s.id, "shopName", s.name, "checked", k.all ? "1" : "0", "discountType", sc.discountType,
                    "shippingCourier", s.courier ? sc.courier : null, "firstCurrencyName", N1, "secondCurrencyName", N2,
                    "firstShippingFee", f2(k.fee), "secondShippingFee", f2(k.fee * d.rate), "firstDiscountAmount", f2(disc),
                    "secondDiscountAmount", f2(disc * d.rate), "firstTotalAmount", f2(k.total), "secondTotalAmount", f2(k.total * d.rate),
                    "common", settle(k), "freePostage", freePostage(s, k.fee), "voucher", k.vouchers, "orderItems", k.items,
                    "giftProducts", k.gifts, "shippingFeeDescription", shipping(k), "newspaperId", 0, "shopFullOffs", k.fulls,
                    "voucherBookInfo", k.books));
        }
        for (Courier r : d.couriers)
            couriers.add(m("id", r.id, "name", r.name, "remark", r.remark, "price", m("firstCurrencyName", N1, "firstPrice", r.perKg,
                    "secondCurrencyName", N2, "secondPrice", r2(r.perKg * d.rate))));
        return m("checkedCount", t.count, "firstCurrencyName", N1, "secondCurrencyName", N2, "common", settle(t), "shippingFeeDescription", shipping(t),
                "detail", detail.isEmpty() ? null : detail, "shopFreeProducts", frees, "couriers", couriers);
    }

    static SC sc(Cust c, long shopId) {
        if (shop(shopId) == null) throw fail("店铺不存在");
        return c.cart.computeIfAbsent(shopId, x -> new SC());
    }

    static Line inCart(Cust c, Req r) {
        Line l = sc(c, r.l("shopId", 0)).lines.get(r.l("productId", 0));
        if (l == null) throw fail("购物车中没有该商品");
        return l;
    }

    /** JSON bodies carry no session, only customerId. */
    static Cust bodyCust(Req r) {
        Cust c = cust(r.s("customerId"));
        if (c == null) throw new Fail(2, "登录已失效，请重新登录");
        return c;
    }

    static void add(Cust c, P p, int qty, int giftSale) {
        if (p == null) throw fail("商品不存在");
        SC sc = sc(c, p.shopId);
        Line l = sc.lines.get(p.id);
        if (giftSale == 1) {
            Gift g = gift(p.shopId, p.id);
            if (g == null) throw fail("该商品不参加换购");
            if (l != null) throw fail("该换购商品已在购物车中");
            if (calc(c, shop(p.shopId), sc).sub < g.first) throw fail("未达到换购条件");
            qty = 1;
        }
        if (qty < 1) throw fail("购买数量有误");
        int total = (l == null ? 0 : l.qty) + qty;
        if (p.stock < total) throw fail(p.stock == 0 ? "商品已售罄" : "库存不足");
        if (l == null) sc.lines.put(p.id, l = line(p.id, 0, giftSale));
        l.qty = total;
        l.checked = true;
    }

    static void discountTypes(Cust c, Req r) {
        for (JsonElement e : r.arr("discountType")) {
            JsonObject o = e.getAsJsonObject();
            sc(c, o.get("shopId").getAsLong()).discountType = o.get("discountType").getAsInt();
        }
    }

    static boolean yes(String s) {
        return "true".equals(s) || "1".equals(s);
    }

    static void carts() {
        on("webapi/v3/cart", r -> {
            Cust c = me(r);
            String id = r.s("shippingCourier");
            if (!empty(id)) {
                if (find(d.couriers, x -> String.valueOf(x.id).equals(id)) == null) throw fail("快递方式不存在");
                for (Shop s : d.shops) if (s.courier) sc(c, s.id).courier = id;
            }
            return ok(cart(c));
        });
        on("webapi/v3/cart/count", r -> ok(m("count", me(r).cart.values().stream().flatMap(x -> x.lines.values().stream()).mapToInt(l -> l.qty).sum())));
        on("webapi/v3/cart/add", r -> {
            Cust c = me(r);
            P p = prod(r.l("productId", 0));
            add(c, p, r.i("quantity", 1), r.i("giftSale", 0));
            return ok(detail(p, c));
        });
        on("webapi/v3/cart/batchAdd", r -> {
            Cust c = bodyCust(r);
            for (JsonElement e : r.arr("products")) add(c, prod(e.getAsJsonObject().get("id").getAsLong()), e.getAsJsonObject().get("quantity").getAsInt(), 0);
            return ok(null);
        });
        on("webapi/v3/cart/update-product", r -> {
            Cust c = me(r);
            inCart(c, r).checked = yes(r.s("checked"));
            return ok(cart(c));
        });
        on("webapi/v3/cart/update-shop", r -> {
            Cust c = me(r);
            SC sc = sc(c, r.l("shopId", 0));
            for (Line l : sc.lines.values()) l.checked = yes(r.s("checked"));
            if (!empty(r.s("shippingCourier"))) sc.courier = r.s("shippingCourier");
            if (!empty(r.s("discountType"))) sc.discountType = r.i("discountType", 1);
            return ok(cart(c));
        });
        on("webapi/v3/cart/select-all", r -> {
            Cust c = me(r);
            for (SC sc : c.cart.values()) for (Line l : sc.lines.values()) l.checked = yes(r.s("checked"));
            return ok(cart(c));
        });
        on("webapi/v3/cart/update-qty", r -> {
            Cust c = me(r);
            Line l = inCart(c, r);
            int q = r.i("quantity", 1);
            if (l.giftSale == 1) throw fail("换购商品不能修改数量");
            if (q < 1) throw fail("本产品一件起售");
            if (prod(l.id).stock < q) throw fail("库存不足");
            l.qty = q;
            if (!empty(r.s("shippingCourier"))) sc(c, r.l("shopId", 0)).courier = r.s("shippingCourier");
            return ok(cart(c));
        });
        on("webapi/v3/cart/delete-product", r -> {
            Cust c = me(r);
            inCart(c, r);
            sc(c, r.l("shopId", 0)).lines.remove(r.l("productId", 0));
            return ok(cart(c));
        });
        on("webapi/v3/cart/delete-delFrees", r -> {
            Cust c = bodyCust(r);
            for (JsonElement e : r.arr("delFrees")) {
                SC sc = sc(c, e.getAsJsonObject().get("shopId").getAsLong());
                for (JsonElement f : e.getAsJsonObject().getAsJsonArray("frees")) sc.noFree.add(f.getAsLong());
            }
            discountTypes(c, r);
            return ok(cart(c));
        });
        on("webapi/v3/cart/vouchers", r -> {
            Cust c = bodyCust(r);
            Shop s = shop(r.l("shopId", 0));
            if (s == null) throw fail("店铺不存在");
            Calc k = calc(c, s, sc(c, s.id));
            Set<String> sel = new HashSet<>();
            for (JsonElement e : r.arr("voucherId")) sel.add(e.getAsString());
            return ok(c.vouchers.stream().filter(v -> !v.used && (v.endTime == 0 || v.endTime > now()) && fits(book(v.book), s.id)).map(v -> {
                double spread = book(v.book).minProductAmount - (k.sub - k.full);
                return coupon(v, sel.contains(String.valueOf(v.id)) ? 1 : 0, spread > 0 ? 0 : 1, spread);
            }).collect(Collectors.toList()));
        });
        on("webapi/v3/cart/update-discount", r -> {
            Cust c = bodyCust(r);
            discountTypes(c, r);
            Map<Long, List<Long>> chosen = new LinkedHashMap<>();
            for (JsonElement e : r.arr("selectedVouchers")) {
                JsonObject o = e.getAsJsonObject();
                List<Long> ids = chosen.computeIfAbsent(o.get("shopId").getAsLong(), x -> new ArrayList<>());
                JsonElement v = o.get("voucherId");
                if (v == null || v.isJsonNull() || v.getAsString().isEmpty()) continue;
                Vch x = find(c.vouchers, y -> y.id == v.getAsLong());
                if (x == null || x.used) throw fail("优惠券不可用");
                for (List<Long> l : chosen.values()) l.remove(x.id);
                ids.add(x.id);
            }
            for (Map.Entry<Long, List<Long>> e : chosen.entrySet()) sc(c, e.getKey()).vouchers = e.getValue();
            return ok(cart(c));
        });
    }

    static void price(Ord o, SC sc, Calc k) {
        o.lines = new ArrayList<>(sc.lines.values());
        o.lines.addAll(k.freeLines);
        o.goods = k.sub;
        o.fee = k.fee;
        o.disc = k.vou + k.post;
        o.full = k.full;
        o.total = r2(k.total);
        o.used = k.used;
    }

    static Map<String, Object> order(Ord o, boolean detail) {
        boolean due = o.status == 2 || o.status == 3;
        Map<String, Object> j = m("id", o.id, "orderNumber", o.orderNumber, "sendName", o.sendName, "sendPhone", o.sendPhone, "sendAddress", o.sendAddress,
                "receiveName", o.receiveName, "receivePhone", o.receivePhone, "receiveIdCard", o.receiveIdCard, "receiveProvince", o.receiveProvince,
                "receiveCity", o.receiveCity, "receiveArea", o.receiveArea, "receiveAddress", o.receiveAddress, "createTime", o.createTime,
                "courierCode", o.courierCode, "courierName", o.courierName, "shippingNumber", o.shippingNumber, "website", o.website,
                "shipImgUrl", o.shipImgUrl, "shipPhotoUrl", o.shipPhotoUrl, "totalAmount", o.total, "status", o.status, "customerComment", o.memo,
                "currencyCode", "NZD", "firstCurrencyName", N1, "secondCurrencyName", N2, "firstGoodsAmount", f2(o.goods),
                "secondGoodsAmount", f2(o.goods * d.rate), "firstAmount", f2(o.total), "secondAmount", f2(o.total * d.rate),
                "firstDiscountAmount", f2(o.disc + o.full), "secondDiscountAmount", f2((o.disc + o.full) * d.rate),
                "firstPaymentDueAmount", f2(due ? o.total : 0), "secondPaymentDueAmount", f2(due ? o.total * d.rate : 0),
                "firstShippingFeeAmount", f2(o.fee), "secondShippingFeeAmount", f2(o.fee * d.rate), "isPay", !due && o.status != 6);
        if (detail) {
            List<Object> ps = new ArrayList<>();
            for (Line l : o.lines) {
                P p = prod(l.id);
                ps.add(m("id", p.id, "name", p.name, "sku", p.sku, "imgUrl", base + "/img/p" + p.id + ".png", "orderedQty", l.qty, "firstCurrencyName", N1,
                        "secondCurrencyName", N2, "price", f2(l.price), "firstPrice", f2(l.price), "secondPrice", f2(l.price * d.rate), "shopName", shop(p.shopId).name));
            }
            j.putAll(m("processingShopId", o.shopId, "paymentMethod", o.paymentMethod, "shopName", shop(o.shopId).name, "products", ps));
        }
        return j;
    }

    static List<Ord> mine(Cust c, Req r, boolean unpaid) {
        List<Ord> out = new ArrayList<>();
        for (String id : r.all("orderIds")) {
            Ord o = find(d.orders, x -> !x.deleted && c.id.equals(x.customerId) && String.valueOf(x.id).equals(id));
            if (o == null) throw fail("订单不存在");
            if (unpaid && o.status != 2 && o.status != 3) throw fail("订单" + o.orderNumber + "不是待付款订单");
            out.add(o);
        }
        if (out.isEmpty()) throw fail("请选择订单");
        return out;
    }

    static Ord byNumber(Cust c, String number) {
        Ord o = find(d.orders, x -> !x.deleted && c.id.equals(x.customerId) && x.orderNumber.equals(number));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    static void paid(Ord o, int method) {
        o.status = 4;
        o.paymentMethod = method;
        notice(cust(o.customerId), 3, "订单" + o.orderNumber + "已支付，等待发货", String.valueOf(o.id));
    }

    static void orders() {
        on("webapi/v3/orders", r -> {
            Cust c = me(r);
            String st = r.s("status"), kw = r.s("keyword");
            Set<Integer> want = new HashSet<>();
            if ("pay".equals(st)) want.add(3);
            else if ("confirm".equals(st)) want.add(2);
            else if (!empty(st) && !"all".equals(st)) for (String x : st.split(",")) want.add(Integer.parseInt(x.trim()));
            return ok(page(d.orders.stream().filter(o -> !o.deleted && c.id.equals(o.customerId) && (want.isEmpty() || want.contains(o.status))
                    && (empty(kw) || (o.orderNumber + o.receiveName + o.lines.stream().map(l -> prod(l.id).name).collect(Collectors.joining())).contains(kw)))
                    .sorted(Comparator.comparingLong((Ord o) -> o.createTime).thenComparingLong(o -> o.id).reversed())
                    .map(o -> order(o, false)).collect(Collectors.toList()), r));
        });
        on("webapi/v3/orders/detail", r -> {
            Cust c = me(r);
            String id = r.s("orderId"), no = r.s("orderNumber");
            Ord o = find(d.orders, x -> !x.deleted && c.id.equals(x.customerId) && (String.valueOf(x.id).equals(id) || x.orderNumber.equals(no)));
            if (o == null) throw fail("订单不存在");
            return ok(order(o, true));
        });
        on("webapi/v3/orders/create", r -> {
            Cust c = me(r);
            Shop s = shop(r.l("shopId", 0));
            if (s == null) throw fail("店铺不存在");
            if (empty(r.s("receiveName")) || empty(r.s("receivePhone")) || empty(r.s("receiveAddress"))) throw fail("请填写完整的收货信息");
            SC cart = sc(c, s.id), sc = new SC();
            sc.courier = empty(r.s("shippingCourier")) ? cart.courier : r.s("shippingCourier");
            sc.discountType = cart.discountType;
            sc.noFree = cart.noFree;
            for (int i = 0; r.s("orderItems[" + i + "][id]") != null; i++) {
                String k = "orderItems[" + i + "]";
                if ("1".equals(r.s(k + "[buyFree]"))) continue;
                P p = prod(r.l(k + "[id]", 0));
                int q = r.i(k + "[quantity]", 0), gs = r.i(k + "[giftSale]", 0);
                if (p == null || q < 1 || p.shopId != s.id) throw fail("商品信息有误");
                if (p.stock < q) throw fail(p.name + " 库存不足");
                if (gs == 1 && gift(s.id, p.id) == null) throw fail("该商品不参加换购");
                sc.lines.put(p.id, line(p.id, q, gs));
            }
            if (sc.lines.isEmpty()) throw fail("请选择要购买的商品");
            for (String v : r.all("voucherId")) sc.vouchers.add(Long.parseLong(v));
            Calc k = calc(c, s, sc);
            Ord o = new Ord();
            o.id = ++seq;
            o.customerId = c.id;
            o.shopId = s.id;
            o.createTime = now();
            o.orderNumber = "NZH" + new SimpleDateFormat("yyMMdd").format(new Date()) + o.id;
            o.memo = r.s("memo");
            o.receiveName = r.s("receiveName");
            o.receivePhone = r.s("receivePhone");
            o.receiveAddress = r.s("receiveAddress");
            o.receiveIdCard = r.s("receiveIdCard");
            o.receiveProvince = r.s("receiveProvince");
            o.receiveCity = r.s("receiveCity");
            o.receiveArea = r.s("receiveArea");
            o.sendName = r.s("sendName");
            o.sendPhone = r.s("sendPhone");
            o.sendAddress = r.s("sendAddress");
            price(o, sc, k);
            o.status = o.total > 0 ? 3 : 4;
            for (Line l : o.lines) {
                prod(l.id).stock -= l.qty;
                prod(l.id).sales += l.qty;
            }
            for (Vch v : o.used) v.used = true;
            cart.lines.keySet().removeAll(sc.lines.keySet());
            cart.vouchers.clear();
            if ("1".equals(r.s("needSaveReceive")) && c.addresses.stream().noneMatch(a -> a.receiveName.equals(o.receiveName)
                    && a.receivePhone.equals(o.receivePhone) && a.receiveAddress.equals(o.receiveAddress))) {
                Addr a = new Addr();
                a.id = ++seq;
                fill(a, r);
                c.addresses.add(0, a);
            }
            if ("1".equals(r.s("needSaveSend")) && !empty(o.sendName) && c.senders.stream().noneMatch(x -> x.sendName.equals(o.sendName)
                    && String.valueOf(x.sendPhone).equals(o.sendPhone) && String.valueOf(x.sendAddress).equals(o.sendAddress))) {
                Sender x = new Sender();
                x.id = ++seq;
                x.sendName = o.sendName;
                x.sendPhone = o.sendPhone;
                x.sendAddress = o.sendAddress;
                c.senders.add(0, x);
            }
            d.orders.add(o);
            notice(c, 3, "订单" + o.orderNumber + (o.status == 3 ? "已提交，请尽快完成支付" : "已提交，等待发货"), String.valueOf(o.id));
            return ok(m("id", o.id, "order_number", o.orderNumber, "shop_id", s.id, "total_amount", o.total, "luckyMoney", 0,
                    "firstCurrencyName", N1, "secondCurrencyName", N2, "firstAmount", f2(o.total), "secondAmount", f2(o.total * d.rate)));
        });
        on("webapi/v3/orders/calc-amount", r -> {
            Cust c = me(r);
            List<Ord> os = mine(c, r, true);
            double sum = os.stream().mapToDouble(o -> o.total).sum(), disc = os.stream().mapToDouble(o -> o.disc + o.full).sum();
            return ok(m("walletSum", m("totalAmount", f2(c.balance), "currencyCode", "NZD", "currencyName", N1),
                    "orderNumbers", os.stream().map(o -> o.orderNumber).collect(Collectors.toList()), "firstTotalAmount", f2(sum),
                    "secondTotalAmount", f2(sum * d.rate), "firstDiscountAmount", f2(disc), "secondDiscountAmount", f2(disc * d.rate),
                    "firstCurrencyName", N1, "secondCurrencyName", N2, "isWalletEnough", c.balance >= sum ? "1" : "0"));
        });
        on("webapi/v3/orders/pay-by-wallet", r -> {
            Cust c = me(r);
            List<Ord> os = mine(c, r, true);
            checkCode(c.phone, "pay", r.s("code"));
            if (c.balance < os.stream().mapToDouble(o -> o.total).sum()) throw fail("余额不足");
            codes.remove(c.phone + "|pay");
            for (Ord o : os) {
                wallet(c, 3, -o.total, o.orderNumber);
                paid(o, 2);
            }
            return ok(null);
        });
        on("webapi/v3/orders/appPay", r -> {
            Cust c = me(r);
            String ch = r.s("channel");
            if (!"wechat".equals(ch) && !"alipay".equals(ch)) throw fail("不支持的支付方式");
            List<Ord> os = mine(c, r, true);
            String no = "PAY" + (++seq) + String.format("%04d", RND.nextInt(10000));
            pays.put(no, ch);
            for (Ord o : os) o.payNo = no;
            double sum = os.stream().mapToDouble(o -> o.total).sum();
            return ok(m("payChannelType", ch, "mhtOrderNo", no, "mhtOrderName", "示例商城订单", "mhtOrderType", "01",
                    "mhtCurrencyType", "156", "mhtOrderAmt", String.valueOf(Math.round(sum * d.rate * 100)),
                    "mhtOrderDetail", os.stream().map(o -> o.orderNumber).collect(Collectors.joining(",")),
                    "mhtOrderStartTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), "mhtOrderTimeOut", "3600",
                    "mhtCharset", "UTF-8", "mhtReserved", "", "deviceType", "01", "notifyUrl", enc(base + "/webapi/v3/orders/notify"),
                    "mhtSignType", "MD5", "appId", "seanaughty", "mhtSignature", md5(no), "str", "", "mhtSubAppId", "", "mhtAmtCurrFlag", "1"));
        });
        on("webapi/v3/orders/notify", r -> {
            String no = r.s("mhtOrderNo"), ch = pays.get(no);
            if (ch == null) return "fail";
            if ("A001".equals(r.s("transStatus")))
                for (Ord o : d.orders) if (no.equals(o.payNo) && (o.status == 2 || o.status == 3)) paid(o, "wechat".equals(ch) ? 1 : 6);
            return "success";
        });
        on("webapi/v3/orders/cancel", r -> {
            Ord o = byNumber(me(r), r.s("orderNumber"));
            if (o.status != 2 && o.status != 3) throw fail("该订单不能取消");
            o.status = 6;
            for (Line l : o.lines) prod(l.id).stock += l.qty;
            for (Vch v : o.used) v.used = false;
            return ok(null);
        });
        on("webapi/v3/orders/del", r -> {
            List<Ord> os = mine(me(r), r, false);
            for (Ord o : os) if (o.status != 6 && o.status != 8) throw fail("该订单不能删除");
            for (Ord o : os) o.deleted = true;
            return ok(null);
        });
        on("webapi/v3/orders/receive-confirmed", r -> {
            Ord o = byNumber(me(r), r.s("orderNumber"));
            if (o.status != 5 && o.status != 9 && o.status != 10) throw fail("该订单不能确认收货");
            o.status = 8;
            return ok(null);
        });
        on("webapi/v3/orders/track", r -> {
            String no = r.s("shippingNumber"), cc = r.s("courierCode");
            Ord o = find(d.orders, x -> x.shippingNumber != null && no != null && List.of(x.shippingNumber.split(",")).contains(no)
                    && (cc == null || cc.equals(x.courierCode)));
            List<Object> out = new ArrayList<>();
            if (o == null) return ok(out);
            String[] text = {"【" + shop(o.shopId).name + "】商家已打包，等待快递揽收", o.courierName + " 已揽收，运单号 " + no,
                    "快件已到达目的地城市，正在派送", "已签收，签收人：本人"};
            for (int i = 0; i < text.length; i++) {
                long at = o.createTime + new long[]{3600, 86400, 172800, 345600}[i];
                if (at <= now() && (i < 3 || o.status == 8)) out.add(0, m("context", text[i], "ftime", time(at)));
            }
            return ok(out);
        });
    }

    static void routes() {
        accounts();
        catalogue();
        carts();
        orders();
    }
}
