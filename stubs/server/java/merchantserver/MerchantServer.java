/*
 * Stand-in for the merchant API backend, which cannot be had here: a small working server that
 * answers the app's /api/v1/ calls (PLAN.md section 5) from an in-memory state loaded from
 * stubs/server/seed.json, and serves the images (/images/<name>.png, drawn in memory) and pages
 * (/pages/<name>.html) that the data points at. It ignores the Host header, so every host name the
 * app uses reaches the same state. The SMS gateway is stood in for by System.out: a captcha made
 * by POST mobile_captchas/ is printed there, and captchaFor(mobile) returns it.
 *
 * Seeded accounts (see seed.json): "merchant01" / "pass1234", mobile 13800001111, role "seller"
 * (owns the store, may call admin/*); "agent01" / "pass1234", mobile 13900002222, role "agent".
 * Unused verify codes: 3141592601, 2718281802, 1618033903, 1414213504.
 *
 * Plain Java 8 with the JDK's com.sun.net.httpserver and Gson only.
 */
package merchantserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MerchantServer implements HttpHandler {

    public static final String SEED_LOGIN = "merchant01";
    public static final String SEED_PASSWORD = "pass1234";
    public static final String SEED_MOBILE = "13800001111";
    public static final String SEED_TOKEN = "7c1e5a90d3b24f6e8a0b9c2d4e6f8a1b";
    public static final String DEFAULT_SEED_PATH = "stubs/server/seed.json";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String VERIFY_ERRID = "422005";

    // ---- state (guarded by this) ----

    static class User {
        int id;
        String login, password, email, mobile, nickname, avatarUrl, token;
        List<String> roles = new ArrayList<String>();
    }

    static class Product {
        int id;
        String name, imageUrl, status, price, description;
        LocalDateTime createdAt;
    }

    /** A verification (productId set) or a receipt (buyerName set): one entry of the day's income. */
    static class Txn {
        LocalDateTime time;
        Integer productId;
        String verifyCode, buyerName;
        long payCents, paidCents;
    }

    static class Code {
        String code;
        int productId;
        long payCents, paidCents;
    }

    static class Card {
        int id;
        String bankname, number, remark;
    }

    static class Withdrawal {
        LocalDateTime createdAt;
        long cents;
        String bankname, number, status;
    }

    static class Notice {
        String title, url, imageUrl;
        LocalDateTime date;
    }

    private final String seedPath;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Random random = new SecureRandom();
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<String, byte[]>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private ExecutorService pool;

    private List<User> users;
    private JsonObject store;
    private String storeOwner;
    private JsonArray indexBanners;
    private List<Product> products;
    private List<Card> cards;
    private Integer defaultCardId;
    private List<Txn> txns;
    private Map<String, Code> unusedCodes;
    private List<Withdrawal> withdrawals;
    private List<Notice> notices;
    /** mobile -> the last captcha made for it; pendingCaptchas holds those not yet used to log in. */
    private final Map<String, String> lastCaptchas = new HashMap<String, String>();
    private final Map<String, String> pendingCaptchas = new HashMap<String, String>();

    public MerchantServer(String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
    }

    public static MerchantServer start(int httpPort, int httpsPort, String keyStorePath, String keyStorePassword)
            throws Exception {
        return start(httpPort, httpsPort, keyStorePath, keyStorePassword, DEFAULT_SEED_PATH);
    }

    public static MerchantServer start(int httpPort, int httpsPort, String keyStorePath, String keyStorePassword,
                                       String seedPath) throws Exception {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        MerchantServer s = new MerchantServer(seedPath);
        s.pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "merchant-server");
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        try {
            if (httpPort > 0) {
                s.listen(HttpServer.create(new InetSocketAddress(loopback, httpPort), 64));
            }
            if (httpsPort > 0) {
                char[] pw = keyStorePassword.toCharArray();
                KeyStore ks = KeyStore.getInstance("JKS");
                InputStream in = new FileInputStream(keyStorePath);
                try {
                    ks.load(in, pw);
                } finally {
                    in.close();
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pw);
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(ctx));
                s.listen(https);
            }
        } catch (Exception e) {
            s.stop();
            throw e;
        }
        return s;
    }

    private void listen(HttpServer server) {
        server.createContext("/", this);
        server.setExecutor(pool);
        server.start();
        servers.add(server);
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    /** The last captcha made for that mobile, or null. */
    public synchronized String captchaFor(String mobile) {
        return lastCaptchas.get(mobile);
    }

    /** Reloads the whole state from the seed file; dates are made absolute against now. */
    public synchronized void reset() throws IOException {
        JsonObject seed = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        LocalDateTime now = LocalDateTime.now().withNano(0);

        users = new ArrayList<User>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.login = str(o, "login");
            u.password = str(o, "password");
            u.email = str(o, "email");
            u.mobile = str(o, "mobile");
            u.nickname = str(o, "nickname");
            u.avatarUrl = str(o, "avatar_url");
            u.token = str(o, "authentication_token");
            if (u.token == null || u.token.isEmpty()) {
                u.token = newToken();
            }
            for (JsonElement r : o.getAsJsonArray("roles")) {
                u.roles.add(r.getAsString());
            }
            users.add(u);
        }

        store = seed.getAsJsonObject("store").deepCopy();
        storeOwner = store.remove("owner").getAsString();
        indexBanners = seed.getAsJsonArray("index_banners").deepCopy();

        products = new ArrayList<Product>();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = o.get("id").getAsInt();
            p.name = str(o, "product_name");
            p.imageUrl = str(o, "product_image_url");
            p.status = str(o, "status");
            p.price = str(o, "price");
            p.description = str(o, "description");
            p.createdAt = at(now, o.get("created_days_ago").getAsInt(), str(o, "created_time"));
            products.add(p);
        }

        cards = new ArrayList<Card>();
        defaultCardId = null;
        for (JsonElement e : seed.getAsJsonArray("bank_cards")) {
            JsonObject o = e.getAsJsonObject();
            addCard(o.get("id").getAsInt(), str(o, "bankname"), str(o, "number"), str(o, "remark"));
        }

        txns = new ArrayList<Txn>();
        for (JsonElement e : seed.getAsJsonArray("transactions")) {
            JsonObject o = e.getAsJsonObject();
            Txn t = new Txn();
            t.time = at(now, o.get("days_ago").getAsInt(), str(o, "time"));
            if ("verify".equals(str(o, "kind"))) {
                t.productId = o.get("product_id").getAsInt();
                t.verifyCode = str(o, "verify_code");
            } else {
                t.buyerName = str(o, "buyer_name");
            }
            t.payCents = cents(str(o, "pay_amount"));
            t.paidCents = cents(str(o, "paid_amount"));
            txns.add(t);
        }

        unusedCodes = new LinkedHashMap<String, Code>();
        for (JsonElement e : seed.getAsJsonArray("verify_codes")) {
            JsonObject o = e.getAsJsonObject();
            Code c = new Code();
            c.code = str(o, "code");
            c.productId = o.get("product_id").getAsInt();
            c.payCents = cents(str(o, "pay_amount"));
            c.paidCents = cents(str(o, "paid_amount"));
            unusedCodes.put(c.code, c);
        }

        withdrawals = new ArrayList<Withdrawal>();
        for (JsonElement e : seed.getAsJsonArray("withdraw_records")) {
            JsonObject o = e.getAsJsonObject();
            Card card = card(o.get("bank_card_id").getAsInt());
            Withdrawal w = new Withdrawal();
            w.createdAt = at(now, o.get("days_ago").getAsInt(), str(o, "time"));
            w.cents = cents(str(o, "amount"));
            w.bankname = card.bankname;
            w.number = card.number;
            w.status = str(o, "status");
            withdrawals.add(w);
        }

        notices = new ArrayList<Notice>();
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject o = e.getAsJsonObject();
            Notice n = new Notice();
            n.title = str(o, "title");
            n.url = str(o, "url");
            n.imageUrl = str(o, "image_url");
            n.date = at(now, o.get("days_ago").getAsInt(), str(o, "time"));
            notices.add(n);
        }

        lastCaptchas.clear();
        pendingCaptchas.clear();
    }

    /** days_ago + "HH:mm:ss" relative to now; a time later than now is moved back to now. */
    private static LocalDateTime at(LocalDateTime now, int daysAgo, String time) {
        LocalDateTime t = now.toLocalDate().minusDays(daysAgo).atTime(LocalTime.parse(time));
        return t.isAfter(now) ? now : t;
    }

    private Card addCard(int id, String bankname, String number, String remark) {
        Card c = new Card();
        c.id = id;
        c.bankname = bankname;
        c.number = number;
        c.remark = remark;
        cards.add(c);
        if (defaultCardId == null) {
            defaultCardId = id;
        }
        return c;
    }

    private Card card(int id) {
        for (Card c : cards) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Product product(int id) {
        for (Product p : products) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    // ---- HTTP plumbing ----

    /** One answer: status, content type and body. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** The parts of a request the routes read: method, path segments, headers, body and query. */
    static class Req {
        String method;
        List<String> seg = new ArrayList<String>();
        HttpExchange ex;
        JsonObject params = new JsonObject();

        String param(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                reply = new Reply(200, "image/png", png(path.substring(8, path.length() - 4)));
            } else {
                Req req = parse(ex);
                synchronized (this) {
                    reply = path.startsWith("/pages/") ? page(path) : route(req, path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, err("server error: " + e));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
            out.close();
        } finally {
            ex.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.ex = ex;
        req.method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                req.seg.add(decode(s));
            }
        }
        addForm(req.params, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                req.params.add(e.getKey(), e.getValue());
            }
        } else {
            addForm(req.params, body);
        }
        return req;
    }

    private static void addForm(JsonObject into, String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return json(200, o);
    }

    private static JsonObject err(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private Reply error(int status, String message) {
        return json(status, err(message));
    }

    private Reply verifyError(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errid", VERIFY_ERRID);
        o.addProperty("errmsg", message);
        return json(422, o);
    }

    // ---- routes ----

    private Reply route(Req req, String path) {
        List<String> s = req.seg;
        if (s.size() < 3 || !"api".equals(s.get(0)) || !"v1".equals(s.get(1))) {
            return error(404, "没有这个地址: " + path);
        }
        String head = s.get(2);
        String m = req.method;
        if ("login".equals(head) && s.size() == 3 && "POST".equals(m)) {
            return login(req);
        }
        if ("mobile_captchas".equals(head) && s.size() == 3 && "POST".equals(m)) {
            return sendCaptcha(req);
        }
        if (("account".equals(head) && s.size() == 3 && "GET".equals(m)) || "admin".equals(head)) {
            User user = authenticate(req);
            if (user == null) {
                return error(401, "请先登录");
            }
            if ("account".equals(head)) {
                return json(200, account(user));
            }
            if (!user.login.equals(storeOwner)) {
                return error(401, "该账号不是商家，没有门店");
            }
            Reply r = admin(req, s.subList(3, s.size()));
            if (r != null) {
                return r;
            }
        }
        return error(404, "没有这个地址: " + m + " " + path);
    }

    private User authenticate(Req req) {
        String login = req.ex.getRequestHeaders().getFirst("User-Login");
        String token = req.ex.getRequestHeaders().getFirst("User-Token");
        if (login == null || token == null) {
            return null;
        }
        for (User u : users) {
            if ((login.equals(u.login) || login.equals(u.email)) && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    private User userByAccount(String account) {
        for (User u : users) {
            if (account.equals(u.login) || account.equals(u.email) || account.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** POST login/ {login, password | mobile_captcha}; login may be the login name, email or mobile. */
    private Reply login(Req req) {
        String account = req.param("login");
        String password = req.param("password");
        String captcha = req.param("mobile_captcha");
        if (account == null || account.isEmpty() || (empty(password) && empty(captcha))) {
            return error(422, "账号和密码不能为空");
        }
        User u = userByAccount(account);
        if (!empty(captcha)) {
            if (u == null || !captcha.equals(pendingCaptchas.get(u.mobile))) {
                return error(401, "验证码错误或已失效");
            }
            pendingCaptchas.remove(u.mobile);
        } else if (u == null || !password.equals(u.password)) {
            return error(401, "账号或密码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("login", u.login);
        o.addProperty("email", u.email);
        o.addProperty("authentication_token", u.token);
        return json(200, o);
    }

    /** POST mobile_captchas/ {mobile}: makes a 6-digit code and "sends" it (System.out). */
    private Reply sendCaptcha(Req req) {
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            return error(422, "请填写正确手机号");
        }
        User u = userByAccount(mobile);
        if (u == null || !mobile.equals(u.mobile)) {
            return error(404, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        lastCaptchas.put(mobile, code);
        pendingCaptchas.put(mobile, code);
        System.out.println("[SMS stand-in] to " + mobile + ": 您的登录验证码是 " + code);
        JsonObject o = new JsonObject();
        o.addProperty("mobile", mobile);
        o.addProperty("message", "验证码已发送");
        return json(200, o);
    }

    private JsonObject account(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("login", u.login);
        o.addProperty("email", u.email);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar_url", u.avatarUrl);
        JsonArray roles = new JsonArray();
        for (String r : u.roles) {
            JsonObject role = new JsonObject();
            role.addProperty("name", r);
            roles.add(role);
        }
        o.add("roles", roles);
        return o;
    }

    /** admin/...; s is the path after admin/. Null when nothing matches (404). */
    private Reply admin(Req req, List<String> s) {
        if (s.isEmpty()) {
            return null;
        }
        String r = s.get(0);
        int n = s.size();
        boolean get = "GET".equals(req.method);
        boolean post = "POST".equals(req.method);
        String arg = n > 1 ? s.get(1) : null;

        if ("index_banners".equals(r) && n == 1 && get) {
            return data(indexBanners.deepCopy());
        }
        if ("service_store".equals(r)) {
            if (n == 1 && get) {
                return data(store.deepCopy());
            }
            if (n == 1 && ("PUT".equals(req.method) || "PATCH".equals(req.method))) {
                return updateStore(req);
            }
            if (n == 2 && "get_id".equals(arg) && get) {
                JsonObject o = new JsonObject();
                o.add("service_store_id", store.get("service_store_id"));
                return data(o);
            }
        }
        if ("bank_cards".equals(r)) {
            if (n == 1 && get) {
                JsonArray a = new JsonArray();
                for (Card c : cards) {
                    a.add(cardJson(c));
                }
                return data(a);
            }
            if (n == 1 && post) {
                return addCard(req);
            }
            if (n == 2 && "get_default_bankcard".equals(arg) && get) {
                Card c = defaultCardId == null ? null : card(defaultCardId);
                return data(c == null ? new JsonObject() : cardJson(c));
            }
        }
        if ("balance".equals(r) && n == 1 && get) {
            JsonObject o = new JsonObject();
            o.addProperty("balance", BigDecimal.valueOf(balance(), 2));
            return data(o);
        }
        if ("yesterday_income_and_balance".equals(r) && n == 1 && get) {
            JsonObject o = new JsonObject();
            o.addProperty("yesterday_income", money(incomeOn(LocalDate.now().minusDays(1))));
            o.addProperty("balance", money(balance()));
            return data(o);
        }
        if ("withdraw_records".equals(r) && n == 1) {
            if (get) {
                List<Withdrawal> list = new ArrayList<Withdrawal>(withdrawals);
                Collections.sort(list, new Comparator<Withdrawal>() {
                    public int compare(Withdrawal a, Withdrawal b) {
                        return b.createdAt.compareTo(a.createdAt);
                    }
                });
                JsonArray a = new JsonArray();
                for (Withdrawal w : list) {
                    a.add(withdrawalJson(w));
                }
                return data(a);
            }
            if (post) {
                return withdraw(req);
            }
        }
        if ("verify_codes".equals(r) && n == 2 && "verify".equals(arg) && post) {
            return verify(req);
        }
        if ("service_products".equals(r)) {
            if (n == 1 && get) {
                return productList(req.param("status"));
            }
            if ((n == 2 && get) || (n == 3 && "change_status".equals(s.get(2))
                    && ("PATCH".equals(req.method) || "PUT".equals(req.method)))) {
                Product p = arg.matches("\\d{1,9}") ? product(Integer.parseInt(arg)) : null;
                if (p == null) {
                    return error(404, "商品不存在");
                }
                if (n == 3) {
                    String status = req.param("status");
                    if (!isProductStatus(status)) {
                        return error(422, "商品状态无效: " + status);
                    }
                    p.status = status;
                }
                return data(productJson(p, true));
            }
        }
        if ("notices".equals(r) && n == 2 && get) {
            return notices(arg);
        }
        if (n == 2 && get && ("income_by_day".equals(r) || "income_by_month".equals(r) || "receipt_by_day".equals(r)
                || "verify_history".equals(r) || "receipt_history".equals(r))) {
            LocalDate day;
            try {
                day = LocalDate.parse(arg.length() >= 10 ? arg.substring(0, 10) : arg, DAY);
            } catch (DateTimeParseException e) {
                return error(422, "日期格式应为 yyyy-MM-dd: " + arg);
            }
            return statistics(r, day);
        }
        return null;
    }

    private Reply updateStore(Req req) {
        String[] keys = {"store_name", "store_cover", "store_short_description", "province", "city", "area",
                "street", "begin_hour", "begin_minute", "end_hour", "end_minute", "qrcode_url"};
        String name = req.param("store_name");
        if (name != null && name.trim().isEmpty()) {
            return error(422, "门店名称不能为空");
        }
        for (String k : keys) {
            String v = req.param(k);
            if (v != null) {
                store.addProperty(k, v);
            }
        }
        for (String k : new String[]{"store_banners", "store_phones"}) {
            JsonElement v = req.params.get(k);
            if (v != null && v.isJsonPrimitive()) {
                try {
                    v = JsonParser.parseString(v.getAsString());
                } catch (RuntimeException e) {
                    return error(422, k + " 格式无效");
                }
            }
            if (v != null && !v.isJsonArray()) {
                return error(422, k + " 应为数组");
            }
            if (v != null) {
                store.add(k, v.deepCopy());
            }
        }
        return data(store.deepCopy());
    }

    private JsonObject cardJson(Card c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("bankname", c.bankname);
        o.addProperty("number", c.number);
        o.addProperty("remark", c.remark);
        return o;
    }

    private Reply addCard(Req req) {
        String bankname = req.param("bankname");
        String number = req.param("number");
        String remark = req.param("remark");
        if (empty(bankname)) {
            return error(422, "请填写开户银行");
        }
        if (number == null || !number.replace(" ", "").matches("\\d{12,19}")) {
            return error(422, "请填写正确的银行卡号");
        }
        int id = 1;
        for (Card c : cards) {
            id = Math.max(id, c.id + 1);
        }
        Card c = addCard(id, bankname.trim(), number.replace(" ", ""), remark == null ? "" : remark);
        return data(cardJson(c));
    }

    private JsonObject withdrawalJson(Withdrawal w) {
        JsonObject o = new JsonObject();
        o.addProperty("amount", money(w.cents));
        o.addProperty("bankname", w.bankname);
        o.addProperty("number", w.number);
        o.addProperty("status", w.status);
        o.addProperty("created_at", TIME.format(w.createdAt));
        return o;
    }

    private Reply withdraw(Req req) {
        String cardId = req.param("bank_card_id");
        Card card = cardId != null && cardId.trim().matches("\\d{1,9}") ? card(Integer.parseInt(cardId.trim())) : null;
        if (card == null) {
            return error(422, "银行卡不存在");
        }
        long amount;
        try {
            amount = cents(req.param("amount"));
        } catch (RuntimeException e) {
            return error(422, "提现金额无效");
        }
        if (amount <= 0) {
            return error(422, "提现金额必须大于0");
        }
        if (amount > balance()) {
            return error(422, "提现金额不能超出余额");
        }
        Withdrawal w = new Withdrawal();
        w.createdAt = LocalDateTime.now().withNano(0);
        w.cents = amount;
        w.bankname = card.bankname;
        w.number = card.number;
        w.status = "处理中";
        withdrawals.add(w);
        return data(withdrawalJson(w));
    }

    private Reply verify(Req req) {
        String code = req.param("code");
        code = code == null ? "" : code.trim();
        Code c = unusedCodes.remove(code);
        if (c == null) {
            for (Txn t : txns) {
                if (code.equals(t.verifyCode)) {
                    return verifyError("该消费码已使用");
                }
            }
            return verifyError("消费码无效");
        }
        Txn t = new Txn();
        t.time = LocalDateTime.now().withNano(0);
        t.productId = c.productId;
        t.verifyCode = c.code;
        t.payCents = c.payCents;
        t.paidCents = c.paidCents;
        txns.add(t);
        return data(verifyJson(t));
    }

    private static boolean isProductStatus(String s) {
        return "published".equals(s) || "unpublish".equals(s) || "neverpublish".equals(s);
    }

    private Reply productList(String status) {
        if (status != null && !isProductStatus(status)) {
            return error(422, "商品状态无效: " + status);
        }
        List<Product> list = new ArrayList<Product>();
        for (Product p : products) {
            if (status == null || status.equals(p.status)) {
                list.add(p);
            }
        }
        Collections.sort(list, new Comparator<Product>() {
            public int compare(Product a, Product b) {
                return b.createdAt.compareTo(a.createdAt);
            }
        });
        JsonArray a = new JsonArray();
        for (Product p : list) {
            a.add(productJson(p, false));
        }
        return data(a);
    }

    /** sold_amount counts the verifications of the product. */
    private JsonObject productJson(Product p, boolean details) {
        int sold = 0;
        for (Txn t : txns) {
            if (t.productId != null && t.productId == p.id) {
                sold++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("product_name", p.name);
        o.addProperty("product_image_url", p.imageUrl);
        o.addProperty("sold_amount", sold);
        o.addProperty("product_created_at", TIME.format(p.createdAt));
        if (details) {
            o.addProperty("status", p.status);
            o.addProperty("price", p.price);
            o.addProperty("description", p.description);
        }
        return o;
    }

    /** admin/notices/{yyyy-MM-dd HH:mm:ss}: notices newer than that time, newest first. */
    private Reply notices(String since) {
        LocalDateTime from;
        try {
            from = LocalDateTime.parse(since.trim(), TIME);
        } catch (DateTimeParseException e) {
            return error(422, "时间格式应为 yyyy-MM-dd HH:mm:ss: " + since);
        }
        List<Notice> list = new ArrayList<Notice>();
        for (Notice n : notices) {
            if (n.date.isAfter(from)) {
                list.add(n);
            }
        }
        Collections.sort(list, new Comparator<Notice>() {
            public int compare(Notice a, Notice b) {
                return b.date.compareTo(a.date);
            }
        });
        JsonArray a = new JsonArray();
        for (Notice n : list) {
            JsonObject o = new JsonObject();
            o.addProperty("title", n.title);
            o.addProperty("url", n.url);
            o.addProperty("image_url", n.imageUrl);
            o.addProperty("date", TIME.format(n.date));
            a.add(o);
        }
        return data(a);
    }

    // ---- income and consumption ----

    /**
     * income_by_day and receipt_by_day: one entry per day of day's month; income_by_month: one per
     * month of day's year; verify_history and receipt_history: that day's entries, newest first.
     * Income sums paid_amount (what the merchant gets); receipt_by_day's amounts sums pay_amount
     * (what buyers paid), both over verifications and receipts.
     */
    private Reply statistics(String kind, LocalDate day) {
        JsonArray a = new JsonArray();
        if ("income_by_day".equals(kind) || "receipt_by_day".equals(kind)) {
            boolean income = "income_by_day".equals(kind);
            for (LocalDate d = day.withDayOfMonth(1); d.getMonth() == day.getMonth(); d = d.plusDays(1)) {
                long paid = 0, pay = 0;
                for (Txn t : txns) {
                    if (t.time.toLocalDate().equals(d)) {
                        paid += t.paidCents;
                        pay += t.payCents;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("date", DAY.format(d));
                o.addProperty(income ? "income" : "amounts", money(income ? paid : pay));
                a.add(o);
            }
        } else if ("income_by_month".equals(kind)) {
            for (int month = 1; month <= 12; month++) {
                long paid = 0;
                for (Txn t : txns) {
                    if (t.time.getYear() == day.getYear() && t.time.getMonthValue() == month) {
                        paid += t.paidCents;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("year", day.getYear());
                o.addProperty("month", month);
                o.addProperty("income", money(paid));
                a.add(o);
            }
        } else {
            boolean verifications = "verify_history".equals(kind);
            List<Txn> list = new ArrayList<Txn>();
            for (Txn t : txns) {
                if (t.time.toLocalDate().equals(day) && (t.productId != null) == verifications) {
                    list.add(t);
                }
            }
            Collections.sort(list, new Comparator<Txn>() {
                public int compare(Txn x, Txn y) {
                    return y.time.compareTo(x.time);
                }
            });
            for (Txn t : list) {
                if (verifications) {
                    a.add(verifyJson(t));
                } else {
                    JsonObject o = new JsonObject();
                    o.addProperty("buyer_name", t.buyerName);
                    o.addProperty("exchange_time", TIME.format(t.time));
                    o.addProperty("pay_amount", money(t.payCents));
                    o.addProperty("paid_amount", money(t.paidCents));
                    a.add(o);
                }
            }
        }
        return data(a);
    }

    private JsonObject verifyJson(Txn t) {
        Product p = product(t.productId);
        JsonObject o = new JsonObject();
        o.addProperty("product_name", p == null ? "" : p.name);
        o.addProperty("verify_code", t.verifyCode);
        o.addProperty("exchange_time", TIME.format(t.time));
        o.addProperty("pay_amount", money(t.payCents));
        o.addProperty("paid_amount", money(t.paidCents));
        return o;
    }

    private long incomeOn(LocalDate day) {
        long sum = 0;
        for (Txn t : txns) {
            if (t.time.toLocalDate().equals(day)) {
                sum += t.paidCents;
            }
        }
        return sum;
    }

    /** All income minus all withdrawals, in cents. */
    private long balance() {
        long sum = 0;
        for (Txn t : txns) {
            sum += t.paidCents;
        }
        for (Withdrawal w : withdrawals) {
            sum -= w.cents;
        }
        return sum;
    }

    private static long cents(String amount) {
        return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
    }

    private static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- images and pages ----

    /** A small PNG drawn for the name: a colour picked from the name's hash, with a disc on it. */
    private byte[] png(String name) throws IOException {
        byte[] cached = pngCache.get(name);
        if (cached != null) {
            return cached;
        }
        int w = 240, h = 160;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color base = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
        g.setColor(base);
        g.fillRect(0, 0, w, h);
        g.setColor(base.darker());
        g.fillOval(w / 2 - 50, h / 2 - 50, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        byte[] bytes = out.toByteArray();
        pngCache.put(name, bytes);
        return bytes;
    }

    /** A plain page; its title is the notice's when a notice links to it, else the page name. */
    private Reply page(String path) {
        String name = path.substring("/pages/".length()).replaceAll("\\.html$", "");
        String title = name;
        for (Notice n : notices) {
            if (n.url != null && n.url.endsWith(path)) {
                title = n.title;
            }
        }
        title = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body><h1>" + title + "</h1></body></html>\n";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
