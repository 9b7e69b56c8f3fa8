/*
 * Stand-in for the merchant API backend, which cannot be had here: a small working server that
 * answers the app's /api/v1/ calls from an in-memory state loaded from
 * stubs/server/seed.json, and serves the images (/images/<name>.png, drawn in memory) and pages
 * (/pages/<name>.html) that the data points at. It ignores the Host header, so every host name the
 * app uses reaches the same state. The SMS gateway is stood in for by System.out: a captcha made
 * by POST mobile_captchas/ is printed there, and captchaFor(mobile) returns it.
 *
 * Seeded accounts (see seed.json): "merchant01" / "pass1234", mobile 13800001111, role "seller",
 * owner of the store (the only user admin/* serves); "agent01" / "pass1234", mobile 13900002222,
 * role "agent". Unused verify codes: 3141592601, 2718281802, 1618033903, 1414213504.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MerchantServer implements HttpHandler {

    public static final String SEED_LOGIN = "merchant01";
    public static final String SEED_PASSWORD = "pass1234";
    public static final String SEED_MOBILE = "13800001111";
    /** The seeded merchant's authentication_token; login/ answers it (tokens do not change). */
    public static final String SEED_TOKEN = "7c1e5a90d3b24f6e8a0b9c2d4e6f8a1b";
    public static final String DEFAULT_SEED_PATH = "stubs/server/seed.json";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> PRODUCT_STATUSES = Arrays.asList("published", "unpublish", "neverpublish");
    private static final String[] STORE_TEXT_KEYS = {"store_name", "store_cover", "store_short_description",
            "province", "city", "area", "street", "begin_hour", "begin_minute", "end_hour", "end_minute", "qrcode_url"};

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

    /**
     * One entry of a day's income: a verification (productId set) or a receipt (buyerName set).
     * An unused verify code is kept as a verification without a time until it is verified.
     */
    static class Txn {
        LocalDateTime time;
        Integer productId;
        String verifyCode, buyerName;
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
    private Map<String, Txn> unusedCodes;
    private List<Withdrawal> withdrawals;
    private List<Notice> notices;
    /** mobile -> the last captcha made for it; pendingCaptchas keeps those not yet used to log in. */
    private final Map<String, String> lastCaptchas = new HashMap<String, String>();
    private final Map<String, String> pendingCaptchas = new HashMap<String, String>();

    public MerchantServer(String seedPath) throws IOException {
        this.seedPath = seedPath;
        reset();
    }

    /** Starts on the address the API's host name resolves to (the hosts file), with the seed at stubs/server/seed.json; httpsPort <= 0 means no https. */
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
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "merchant-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getByName("merchant-api.example");
        try {
            if (httpPort > 0) {
                s.listen(HttpServer.create(new InetSocketAddress(loopback, httpPort), 64));
            }
            if (httpsPort > 0) {
                char[] pw = keyStorePassword.toCharArray();
                KeyStore ks = KeyStore.getInstance("JKS");
                try (InputStream in = new FileInputStream(keyStorePath)) {
                    ks.load(in, pw);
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

    /** Reloads the whole state from the seed file; days_ago dates are made absolute against now. */
    public synchronized void reset() throws IOException {
        JsonObject seed = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        LocalDateTime now = LocalDateTime.now().withNano(0);

        users = new ArrayList<User>();
        for (JsonObject o : objects(seed, "users")) {
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.login = str(o, "login");
            u.password = str(o, "password");
            u.email = str(o, "email");
            u.mobile = str(o, "mobile");
            u.nickname = str(o, "nickname");
            u.avatarUrl = str(o, "avatar_url");
            u.token = empty(str(o, "authentication_token")) ? newToken() : str(o, "authentication_token");
            for (JsonElement r : o.getAsJsonArray("roles")) {
                u.roles.add(r.getAsString());
            }
            users.add(u);
        }

        store = seed.getAsJsonObject("store").deepCopy();
        storeOwner = store.remove("owner").getAsString();
        indexBanners = seed.getAsJsonArray("index_banners").deepCopy();

        products = new ArrayList<Product>();
        for (JsonObject o : objects(seed, "products")) {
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
        for (JsonObject o : objects(seed, "bank_cards")) {
            addCard(o.get("id").getAsInt(), str(o, "bankname"), str(o, "number"), str(o, "remark"));
        }

        txns = new ArrayList<Txn>();
        for (JsonObject o : objects(seed, "transactions")) {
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

        unusedCodes = new LinkedHashMap<String, Txn>();
        for (JsonObject o : objects(seed, "verify_codes")) {
            Txn c = new Txn();
            c.productId = o.get("product_id").getAsInt();
            c.verifyCode = str(o, "code");
            c.payCents = cents(str(o, "pay_amount"));
            c.paidCents = cents(str(o, "paid_amount"));
            unusedCodes.put(c.verifyCode, c);
        }

        withdrawals = new ArrayList<Withdrawal>();
        for (JsonObject o : objects(seed, "withdraw_records")) {
            withdrawals.add(newWithdrawal(at(now, o.get("days_ago").getAsInt(), str(o, "time")),
                    cents(str(o, "amount")), card(o.get("bank_card_id").getAsInt()), str(o, "status")));
        }

        notices = new ArrayList<Notice>();
        for (JsonObject o : objects(seed, "notices")) {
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

    private static List<JsonObject> objects(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** days_ago + "HH:mm:ss" against now; a time of today later than now is moved back to now. */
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

    private static Withdrawal newWithdrawal(LocalDateTime at, long cents, Card card, String status) {
        Withdrawal w = new Withdrawal();
        w.createdAt = at;
        w.cents = cents;
        w.bankname = card.bankname;
        w.number = card.number;
        w.status = status;
        return w;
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

    /** What the routes read: method, decoded path segments, headers, and query + body parameters. */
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
            reply = error(500, "server error: " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
            out.close();
        } finally {
            ex.close();
        }
    }

    /** Parameters come from the query and from the body, which may be JSON or a form. */
    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.ex = ex;
        req.method = ex.getRequestMethod().toUpperCase();
        for (String s : ex.getRequestURI().getRawPath().split("/")) {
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
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    into.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    /** A JSON object from key, value pairs; values go through Gson (strings, numbers, JSON trees). */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply data(JsonElement data) {
        return json(200, obj("data", data));
    }

    private Reply error(int status, String message) {
        return json(status, obj("error", message));
    }

    private Reply verifyError(String message) {
        return json(422, obj("errid", "422005", "errmsg", message));
    }

    // ---- routes ----

    private Reply route(Req req, String path) {
        List<String> s = req.seg;
        String m = req.method;
        if (s.size() >= 3 && "api".equals(s.get(0)) && "v1".equals(s.get(1))) {
            String head = s.get(2);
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
        }
        return error(404, "没有这个地址: " + m + " " + path);
    }

    /** Headers User-Login (login name or email) and User-Token of a user. */
    private User authenticate(Req req) {
        String login = req.ex.getRequestHeaders().getFirst("User-Login");
        String token = req.ex.getRequestHeaders().getFirst("User-Token");
        for (User u : users) {
            if (login != null && (login.equals(u.login) || login.equals(u.email)) && u.token.equals(token)) {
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
        if (empty(account) || (empty(password) && empty(captcha))) {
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
        return json(200, obj("id", u.id, "login", u.login, "email", u.email, "authentication_token", u.token));
    }

    /** POST mobile_captchas/ {mobile}: makes a 6-digit code for that user and "sends" it (System.out). */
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
        // The code is only printed to standard output. A working captcha login needs the code
        // delivered to the phone by SMS, which nothing here does.
        System.out.println("[SMS stand-in] to " + mobile + ": 您的登录验证码是 " + code);
        return json(200, obj("mobile", mobile, "message", "验证码已发送"));
    }

    private JsonObject account(User u) {
        JsonArray roles = new JsonArray();
        for (String r : u.roles) {
            roles.add(obj("name", r));
        }
        return obj("id", u.id, "login", u.login, "email", u.email, "nickname", u.nickname,
                "avatar_url", u.avatarUrl, "roles", roles);
    }

    /** admin/...; s is the path after admin/. Null when nothing matches (404). */
    private Reply admin(Req req, List<String> s) {
        if (s.isEmpty()) {
            return null;
        }
        String r = s.get(0);
        int n = s.size();
        String arg = n > 1 ? s.get(1) : null;
        boolean get = "GET".equals(req.method);
        boolean post = "POST".equals(req.method);
        boolean update = "PUT".equals(req.method) || "PATCH".equals(req.method);

        if ("index_banners".equals(r) && n == 1 && get) {
            return data(indexBanners.deepCopy());
        }
        if ("service_store".equals(r) && n == 1 && get) {
            return data(store.deepCopy());
        }
        if ("service_store".equals(r) && n == 1 && update) {
            return updateStore(req);
        }
        if ("service_store".equals(r) && n == 2 && "get_id".equals(arg) && get) {
            return data(obj("service_store_id", store.get("service_store_id")));
        }
        if ("bank_cards".equals(r) && n == 1 && get) {
            JsonArray a = new JsonArray();
            for (Card c : cards) {
                a.add(cardJson(c));
            }
            return data(a);
        }
        if ("bank_cards".equals(r) && n == 1 && post) {
            return addCard(req);
        }
        if ("bank_cards".equals(r) && n == 2 && "get_default_bankcard".equals(arg) && get) {
            Card c = defaultCardId == null ? null : card(defaultCardId);
            return data(c == null ? new JsonObject() : cardJson(c));
        }
        if ("balance".equals(r) && n == 1 && get) {
            return data(obj("balance", BigDecimal.valueOf(balance(), 2)));
        }
        if ("yesterday_income_and_balance".equals(r) && n == 1 && get) {
            return data(obj("yesterday_income", money(incomeOn(LocalDate.now().minusDays(1))),
                    "balance", money(balance())));
        }
        if ("withdraw_records".equals(r) && n == 1 && get) {
            List<Withdrawal> list = new ArrayList<Withdrawal>(withdrawals);
            Collections.reverse(list); // the later of two in the same second comes first
            list.sort((a, b) -> b.createdAt.compareTo(a.createdAt));
            JsonArray a = new JsonArray();
            for (Withdrawal w : list) {
                a.add(withdrawalJson(w));
            }
            return data(a);
        }
        if ("withdraw_records".equals(r) && n == 1 && post) {
            return withdraw(req);
        }
        if ("verify_codes".equals(r) && n == 2 && "verify".equals(arg) && post) {
            return verify(req.param("code"));
        }
        if ("service_products".equals(r) && n == 1 && get) {
            return productList(req.param("status"));
        }
        if ("service_products".equals(r) && ((n == 2 && get) || (n == 3 && "change_status".equals(s.get(2)) && update))) {
            Product p = arg.matches("\\d{1,9}") ? product(Integer.parseInt(arg)) : null;
            if (p == null) {
                return error(404, "商品不存在");
            }
            if (n == 3) {
                String status = req.param("status");
                if (!PRODUCT_STATUSES.contains(status)) {
                    return error(422, "商品状态无效: " + status);
                }
                p.status = status;
            }
            return data(productJson(p, true));
        }
        if ("notices".equals(r) && n == 2 && get) {
            return notices(arg);
        }
        if (n == 2 && get && Arrays.asList("income_by_day", "income_by_month", "receipt_by_day",
                "verify_history", "receipt_history").contains(r)) {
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

    /** PUT admin/service_store: any of the store's keys; the two lists replace the old ones. */
    private Reply updateStore(Req req) {
        String name = req.param("store_name");
        if (name != null && name.trim().isEmpty()) {
            return error(422, "门店名称不能为空");
        }
        Map<String, JsonElement> lists = new HashMap<String, JsonElement>();
        for (String k : new String[]{"store_banners", "store_phones"}) {
            JsonElement v = req.params.get(k);
            try {
                v = v != null && v.isJsonPrimitive() ? JsonParser.parseString(v.getAsString()) : v;
            } catch (RuntimeException e) {
                v = null;
            }
            if (req.params.has(k) && (v == null || !v.isJsonArray())) {
                return error(422, k + " 应为数组");
            }
            lists.put(k, v);
        }
        for (String k : STORE_TEXT_KEYS) {
            if (req.param(k) != null) {
                store.addProperty(k, req.param(k));
            }
        }
        for (Map.Entry<String, JsonElement> e : lists.entrySet()) {
            if (e.getValue() != null) {
                store.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return data(store.deepCopy());
    }

    private JsonObject cardJson(Card c) {
        return obj("id", c.id, "bankname", c.bankname, "number", c.number, "remark", c.remark);
    }

    /** POST admin/bank_cards {bankname, number, remark}; the first card becomes the default. */
    private Reply addCard(Req req) {
        String bankname = req.param("bankname");
        String number = req.param("number") == null ? "" : req.param("number").replace(" ", "");
        String remark = req.param("remark");
        if (empty(bankname) || bankname.trim().isEmpty()) {
            return error(422, "请填写开户银行");
        }
        if (!number.matches("\\d{12,19}")) {
            return error(422, "请填写正确的银行卡号");
        }
        int id = 1;
        for (Card c : cards) {
            id = Math.max(id, c.id + 1);
        }
        return data(cardJson(addCard(id, bankname.trim(), number, remark == null ? "" : remark)));
    }

    private JsonObject withdrawalJson(Withdrawal w) {
        return obj("amount", money(w.cents), "bankname", w.bankname, "number", w.number, "status", w.status,
                "created_at", TIME.format(w.createdAt));
    }

    /** POST admin/withdraw_records {bank_card_id, amount}: checked against the card list and balance. */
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
        Withdrawal w = newWithdrawal(LocalDateTime.now().withNano(0), amount, card, "处理中");
        withdrawals.add(w);
        return data(withdrawalJson(w));
    }

    /** POST admin/verify_codes/verify {code}: an unused code becomes a verification dated now. */
    private Reply verify(String code) {
        code = code == null ? "" : code.trim();
        Txn t = unusedCodes.remove(code);
        if (t == null) {
            for (Txn used : txns) {
                if (code.equals(used.verifyCode)) {
                    return verifyError("该消费码已使用");
                }
            }
            return verifyError("消费码无效");
        }
        t.time = LocalDateTime.now().withNano(0);
        txns.add(t);
        return data(verifyJson(t));
    }

    /** GET admin/service_products?status=...: newest first; no status means all. */
    private Reply productList(String status) {
        if (status != null && !PRODUCT_STATUSES.contains(status)) {
            return error(422, "商品状态无效: " + status);
        }
        List<Product> list = new ArrayList<Product>();
        for (Product p : products) {
            if (status == null || status.equals(p.status)) {
                list.add(p);
            }
        }
        list.sort((a, b) -> b.createdAt.compareTo(a.createdAt));
        JsonArray a = new JsonArray();
        for (Product p : list) {
            a.add(productJson(p, false));
        }
        return data(a);
    }

    /** sold_amount counts the product's verifications; details add status, price and description. */
    private JsonObject productJson(Product p, boolean details) {
        int sold = 0;
        for (Txn t : txns) {
            if (t.productId != null && t.productId == p.id) {
                sold++;
            }
        }
        JsonObject o = obj("id", p.id, "product_name", p.name, "product_image_url", p.imageUrl,
                "sold_amount", sold, "product_created_at", TIME.format(p.createdAt));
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
        list.sort((a, b) -> b.date.compareTo(a.date));
        JsonArray a = new JsonArray();
        for (Notice n : list) {
            a.add(obj("title", n.title, "url", n.url, "image_url", n.imageUrl, "date", TIME.format(n.date)));
        }
        return data(a);
    }

    // ---- income and consumption ----

    /**
     * income_by_day and receipt_by_day: one entry per day of day's month; income_by_month: one per
     * month of day's year; verify_history and receipt_history: that day's entries, newest first.
     * Income sums paid_amount (what the merchant gets); receipt_by_day's amounts sums pay_amount
     * (what buyers paid); both over verifications and receipts.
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
                a.add(obj("date", DAY.format(d), income ? "income" : "amounts", money(income ? paid : pay)));
            }
        } else if ("income_by_month".equals(kind)) {
            for (int month = 1; month <= 12; month++) {
                long paid = 0;
                for (Txn t : txns) {
                    if (t.time.getYear() == day.getYear() && t.time.getMonthValue() == month) {
                        paid += t.paidCents;
                    }
                }
                a.add(obj("year", day.getYear(), "month", month, "income", money(paid)));
            }
        } else {
            boolean verifications = "verify_history".equals(kind);
            List<Txn> list = new ArrayList<Txn>();
            for (Txn t : txns) {
                if (t.time.toLocalDate().equals(day) && (t.productId != null) == verifications) {
                    list.add(t);
                }
            }
            list.sort((x, y) -> y.time.compareTo(x.time));
            for (Txn t : list) {
                a.add(verifications ? verifyJson(t) : obj("buyer_name", t.buyerName,
                        "exchange_time", TIME.format(t.time), "pay_amount", money(t.payCents),
                        "paid_amount", money(t.paidCents)));
            }
        }
        return data(a);
    }

    private JsonObject verifyJson(Txn t) {
        Product p = product(t.productId);
        return obj("product_name", p == null ? "" : p.name, "verify_code", t.verifyCode,
                "exchange_time", TIME.format(t.time), "pay_amount", money(t.payCents), "paid_amount", money(t.paidCents));
    }

    private long incomeOn(LocalDate day) {
        long sum = 0;
        for (Txn t : txns) {
            sum += t.time.toLocalDate().equals(day) ? t.paidCents : 0;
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
        if (cached == null) {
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
            cached = out.toByteArray();
            pngCache.put(name, cached);
        }
        return cached;
    }

    /** A plain page; its title is the notice's when a notice links to it, else the page name. */
    private Reply page(String path) {
        String title = path.substring("/pages/".length()).replaceAll("\\.html$", "");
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
