// Stand-in for the shop's server (the app's HTTP API under APIConstants.domain): a small in-memory
// server on the JDK HttpServer, seeded from /shopserver/seed.json. This class holds the state, the
// request plumbing, the shared catalogue and order helpers, and the test hooks; the *Api classes
// hold the endpoints.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class ShopServer {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final List<String> STATUSES = Arrays.asList("waiting_for_payment", "pending", "approved", "processing",
            "driver_accepted", "done", "rated", "cancelled_by_user", "cancelled_by_driver", "cancelled_by_admin");
    static final List<String> OLD_STATUSES = Arrays.asList("done", "rated", "cancelled_by_user", "cancelled_by_driver", "cancelled_by_admin");

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final JsonObject seed;
    final LocalDateTime started = LocalDateTime.now();
    final Random random = new Random();
    final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final List<Map<String, Object>> supports = new ArrayList<>();
    long nextId = 1;
    HttpServer http;
    volatile CountDownLatch held;
    volatile boolean failHeld;

    interface Route {
        Object handle(Call c) throws Exception;
    }

    /** One request: its path below /api/, the tail of a prefix route, its merged inputs and its user. */
    static class Call {
        String method, path, tail, host;
        JsonObject in = new JsonObject();
        User user;
        int code = 200;

        String str(String key) {
            JsonElement e = in.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        Long id(String key) {
            try {
                return (long) Double.parseDouble(str(key).trim());
            } catch (Exception e) {
                return null;
            }
        }

        double num(String key, double def) {
            try {
                return Double.parseDouble(str(key).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    static class User {
        long id, points;
        String phone, password, name, email, activationCode, resetCode, androidToken;
        boolean active, resetChecked;
        double wallet;
        final List<Address> addresses = new ArrayList<>();
        final Map<Long, Integer> cart = new LinkedHashMap<>();
        final Set<Long> wishlist = new LinkedHashSet<>();
        final List<Map<String, Object>> transactions = new ArrayList<>(), pointHistory = new ArrayList<>(), notifications = new ArrayList<>();
        final Map<String, Double> walletCheckouts = new HashMap<>();
    }

    static class Address {
        long id;
        String name, description, lat, lng;
        boolean isDefault;
    }

    static class Order {
        long id, userId, companyId, stairNo;
        String slug, status, paymentMethod, checkoutId, createdAt, deliveryDate, deliveryTime, recipientName, recipientPhone, notes, coupon;
        boolean paid;
        double price, delivery, stair, discount, total, cashback;
        Address address;
        JsonObject cancelReason, driver;
        Double rateDriver, rateService;
        final List<Map<String, Object>> lines = new ArrayList<>();
        final List<String> history = new ArrayList<>();
    }

    /** The sums of an order made from a user's cart, as get_total_price and store compute them. */
    static class Totals {
        JsonObject company;
        double price, delivery, stair, discount, total, cashback;
        String coupon;
    }

    ShopServer() {
        InputStream in = ShopServer.class.getResourceAsStream("/shopserver/seed.json");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject s : list("users")) {
            User u = newUser(s.get("phone").getAsString(), s.get("password").getAsString());
            u.active = true;
            u.name = s.get("name").getAsString();
            u.email = s.get("email").getAsString();
            u.points = s.get("points").getAsLong();
            u.wallet = s.get("wallet").getAsDouble();
            for (JsonObject a : list(s.getAsJsonArray("addresses"))) {
                addAddress(u, a.get("name").getAsString(), a.get("description").getAsString(), a.get("lat").getAsString(), a.get("lng").getAsString());
            }
        }
        AccountApi.register(this);
        CatalogApi.register(this);
        CartApi.register(this);
        ProfileApi.register(this);
        OrderApi.register(this);
    }

    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::serve);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server stand-in listening on " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    // ---------------------------------------------------------------- test hooks

    /** Holds every reply from now on until release: a slow network, for replies that land after a screen is left. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    /** Lets the held replies go: as they are, or as server errors (HTTP 500) when fail is set. */
    public void release(boolean fail) {
        failHeld = fail;
        CountDownLatch gate = held;
        held = null;
        gate.countDown();
    }

    public synchronized String activationCode(String phone) {
        return userByPhone(phone).activationCode;
    }

    public synchronized String resetCode(String phone) {
        return userByPhone(phone).resetCode;
    }

    /** The push token the user's device last sent to update_token. */
    public synchronized String deviceToken(String phone) {
        return userByPhone(phone).androidToken;
    }

    /** The company's side: moves an order to a status (see STATUSES) and does what that status brings. */
    public synchronized void setOrderStatus(long orderId, String status) {
        if (!STATUSES.contains(status)) throw new IllegalArgumentException("unknown status " + status);
        Order o = orders.get(orderId);
        User u = users.get(o.userId);
        o.status = status;
        o.history.add(status);
        if (status.equals("driver_accepted")) o.driver = company(o.companyId).getAsJsonObject("driver");
        // The app shows a cancelled order's reason: one cancelled on the company's side gets its own.
        if (status.startsWith("cancelled_by_") && o.cancelReason == null) o.cancelReason = gson.toJsonTree(map("id", 0, "reason", "Cancelled by the " + status.substring(13), "type", status.substring(13))).getAsJsonObject();
        if (status.equals("done")) {
            o.paid = true;
            addPoints(u, (long) o.price, "Order #" + o.id);
            if (o.cashback > 0) walletTx(u, o.cashback, "Cashback for order #" + o.id);
        }
        notify(u, "Order #" + o.id, "Your order is now " + status.replace('_', ' '));
    }

    public synchronized List<Map<String, Object>> supportMessages() {
        return new ArrayList<>(supports);
    }

    public synchronized double walletBalance(String phone) {
        return userByPhone(phone).wallet;
    }

    public synchronized long points(String phone) {
        return userByPhone(phone).points;
    }

    public synchronized void addPoints(String phone, long points, String reason) {
        addPoints(userByPhone(phone), points, reason);
    }

    public synchronized List<Long> orderIds(String phone) {
        List<Long> ids = new ArrayList<>();
        long uid = userByPhone(phone).id;
        for (Order o : orders.values()) if (o.userId == uid) ids.add(o.id);
        return ids;
    }

    /** The order as the app receives it (status, paid, payment_method, user_rate_*, checkout_id, ...). */
    public synchronized Map<String, Object> order(long orderId) {
        return orderJson(orders.get(orderId));
    }

    public synchronized Map<Long, Integer> cart(String phone) {
        return new LinkedHashMap<>(userByPhone(phone).cart);
    }

    public synchronized Set<Long> wishlist(String phone) {
        return new LinkedHashSet<>(userByPhone(phone).wishlist);
    }

    public synchronized List<Map<String, Object>> addresses(String phone) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Address a : userByPhone(phone).addresses) out.add(addressJson(a));
        return out;
    }

    // ---------------------------------------------------------------- plumbing

    void route(String method, String path, boolean auth, Route r) {
        routes.put(method + " " + path, auth ? c -> c.user == null ? unauthorized(c) : r.handle(c) : r);
    }

    Object unauthorized(Call c) {
        c.code = 401;
        return fail("Unauthenticated.");
    }

    void serve(HttpExchange ex) throws IOException {
        Object out;
        Call c = new Call();
        CountDownLatch gate = held;
        boolean failed = false;
        if (gate != null) {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            failed = failHeld;
        }
        synchronized (this) {
            try {
                if (failed) throw new IllegalStateException("held reply released as a failure");
                c.method = ex.getRequestMethod();
                c.host = ex.getRequestHeaders().getFirst("Host");
                String raw = ex.getRequestURI().getRawPath();
                c.path = raw.startsWith("/api/") ? raw.substring(5) : raw;
                readParams(c, ex.getRequestURI().getRawQuery());
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                if (body.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) c.in.add(e.getKey(), e.getValue());
                } else {
                    readParams(c, body);
                }
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                c.user = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
                Route r = routes.get(c.method + " " + c.path);
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    String key = e.getKey();
                    if (r == null && key.endsWith("/*") && (c.method + " " + c.path).startsWith(key.substring(0, key.length() - 1))) {
                        r = e.getValue();
                        c.tail = c.path.substring(key.length() - 2 - c.method.length());
                    }
                }
                if (r == null) {
                    c.code = 404;
                    out = fail("Not found: " + c.method + " " + c.path);
                } else {
                    out = r.handle(c);
                }
            } catch (Exception e) {
                c.code = 500;
                out = fail("Server error: " + e);
            }
        }
        boolean html = out instanceof String;
        byte[] bytes = (html ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(c.code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static void readParams(Call c, String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            c.in.add(k, new JsonPrimitive(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8)));
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message, Object data) {
        return map("status", true, "message", message, "data", data);
    }

    static Map<String, Object> ok(String message) {
        return map("status", true, "message", message);
    }

    static Map<String, Object> fail(String message) {
        return map("status", false, "message", message);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A code of digits that no user holds as an activation or reset code (codes are looked up alone). */
    String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        for (User u : users.values()) if (b.toString().equals(u.activationCode) || b.toString().equals(u.resetCode)) return code(digits);
        return b.toString();
    }

    String hex(int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(Integer.toHexString(random.nextInt(16)));
        return b.toString();
    }

    /** A Laravel-style page of a list; next_page_url is absolute, as the app requests it verbatim. */
    Map<String, Object> page(Call c, List<?> all, int perPage) {
        int page = Math.max(1, (int) c.num("page", 1));
        int last = Math.max(1, (all.size() + perPage - 1) / perPage);
        int from = Math.min(all.size(), (page - 1) * perPage), to = Math.min(all.size(), from + perPage);
        String base = "http://" + (c.host != null ? c.host : url().substring(7, url().length() - 5)) + "/api/" + c.path + "?page=";
        // For an empty list or a page past the end, this gives from and to as 0, where Laravel's
        // paginator gives null for both.
        return map("current_page", page, "data", all.subList(from, to), "first_page_url", base + 1,
                "from", from < to ? from + 1 : 0, "last_page", last, "last_page_url", base + last,
                "next_page_url", page < last ? base + (page + 1) : null, "path", base.substring(0, base.length() - 6),
                "per_page", perPage, "prev_page_url", page > 1 ? base + (page - 1) : null, "to", from < to ? to : 0, "total", all.size());
    }

    // ---------------------------------------------------------------- users

    User newUser(String phone, String password) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** A reply that logs the user in: data plus the token pair the app stores as "<token_type> <access_token>". */
    Map<String, Object> session(User u, String message) {
        String token = hex(40);
        tokens.put(token, u);
        Map<String, Object> m = ok(message, userJson(u));
        m.put("token_type", "Bearer");
        m.put("access_token", token);
        return m;
    }

    Map<String, Object> userJson(User u) {
        return map("id", u.id, "name", u.name, "email", u.email, "phone", u.phone, "image", "",
                "is_active", u.active ? 1 : 0, "total_points", u.points, "wallet_balance", round(u.wallet));
    }

    void notify(User u, String title, String body) {
        u.notifications.add(0, map("id", nextId++, "title", title, "body", body, "is_read", 0, "created_at", now()));
    }

    void walletTx(User u, double amount, String reason) {
        u.wallet = round(u.wallet + amount);
        u.transactions.add(0, map("id", nextId++, "reason", reason, "amount", round(amount), "created_at", now()));
        notify(u, "Wallet", reason + ": " + round(amount) + " SAR");
    }

    void addPoints(User u, long points, String reason) {
        u.points += points;
        u.pointHistory.add(0, map("id", nextId++, "user_id", u.id, "reason", reason, "amount", String.valueOf(points), "created_at", now()));
    }

    Address addAddress(User u, String name, String description, String lat, String lng) {
        Address a = new Address();
        a.id = nextId++;
        a.name = name;
        a.description = description;
        a.lat = lat;
        a.lng = lng;
        a.isDefault = u.addresses.isEmpty();
        u.addresses.add(a);
        return a;
    }

    static Map<String, Object> addressJson(Address a) {
        return map("id", a.id, "name", a.name, "description", a.description, "lat", a.lat, "lng", a.lng,
                "latitude", a.lat, "longitude", a.lng, "is_default", a.isDefault ? 1 : 0);
    }

    // ---------------------------------------------------------------- catalogue

    List<JsonObject> list(String key) {
        return list(seed.getAsJsonArray(key));
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(List<JsonObject> items, String key, Object value) {
        for (JsonObject o : items) if (value != null && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        return null;
    }

    JsonObject company(long id) {
        return find(list("companies"), "id", id);
    }

    JsonObject product(Long id) {
        return find(list("products"), "id", id);
    }

    /** The company as the app's Company models read it (no area, work days, cashback or driver). */
    Map<String, Object> companyJson(JsonObject c) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "slug", "image", "phone", "min_amount", "min_delivery_amount", "has_free_delivery", "delivery_price", "is_special", "is_self_managed"}) {
            m.put(k, c.get(k));
        }
        return m;
    }

    JsonObject activeOffer(long productId) {
        for (JsonObject o : list("offers")) {
            if (o.get("product_id").getAsLong() == productId && LocalDateTime.now().isBefore(offerEnd(o))) return o;
        }
        return null;
    }

    LocalDateTime offerEnd(JsonObject offer) {
        return started.plusHours(offer.get("hours").getAsLong());
    }

    /** What the product costs now: the running offer's price, else the price less its discount. */
    double priceOf(JsonObject p) {
        JsonObject offer = activeOffer(p.get("id").getAsLong());
        if (offer != null) return offer.get("price").getAsDouble();
        return round(p.get("price").getAsDouble() * (100 - p.get("discount").getAsDouble()) / 100);
    }

    Map<String, Object> productJson(JsonObject p, boolean related) {
        JsonObject c = company(p.get("company_id").getAsLong());
        List<Map<String, Object>> featured = new ArrayList<>();
        if (related) {
            for (JsonObject o : list("products")) {
                if (!o.get("id").equals(p.get("id")) && o.get("company_id").equals(p.get("company_id")) && featured.size() < 4) featured.add(productJson(o, false));
            }
        }
        return map("id", p.get("id").getAsLong(), "company_id", c.get("id").getAsLong(), "name", p.get("name").getAsString(),
                "description", p.get("description").getAsString(), "image", p.get("image").getAsString(),
                "price", p.get("price").getAsDouble(), "new_price", priceOf(p), "size", p.get("size").getAsString(),
                "unit", p.get("unit").getAsString(), "rate", p.get("rate").getAsDouble(), "available", 1,
                "delivery_price", c.get("delivery_price").getAsDouble(), "company", companyJson(c),
                "characteristics", p.get("characteristics"), "featured_products", featured);
    }

    // ---------------------------------------------------------------- cart and orders

    JsonObject cartCompany(User u) {
        return u.cart.isEmpty() ? null : company(product(u.cart.keySet().iterator().next()).get("company_id").getAsLong());
    }

    List<Map<String, Object>> cartJson(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : u.cart.entrySet()) {
            JsonObject p = product(e.getKey());
            double price = priceOf(p);
            long reward = (long) (price * e.getValue());
            out.add(map("id", e.getKey(), "product_id", e.getKey(), "quantity", e.getValue(), "price", price,
                    "total", round(price * e.getValue()), "product_name", p.get("name").getAsString(),
                    "product_image", p.get("image").getAsString(), "reward", reward > 0 ? "+" + reward + " points" : "",
                    "company", companyJson(company(p.get("company_id").getAsLong()))));
        }
        return out;
    }

    /** The coupon for a code and company, or a message saying why there is none. */
    Object coupon(String code, Long companyId) {
        JsonObject c = find(list("coupons"), "copoun_code", code);
        if (c == null) return "This coupon code is not valid";
        if (LocalDateTime.parse(c.get("expires_at").getAsString(), TIME).isBefore(LocalDateTime.now())) return "This coupon has expired";
        if (!c.get("company_id").isJsonNull() && !c.get("company_id").getAsString().equals(String.valueOf(companyId))) return "This coupon is not valid for this company";
        return c;
    }

    Totals totals(User u, String couponCode, long stairNo) {
        Totals t = new Totals();
        t.company = cartCompany(u);
        for (Map<String, Object> line : cartJson(u)) t.price += (Double) line.get("total");
        t.price = round(t.price);
        if (t.company != null) {
            boolean free = t.company.get("has_free_delivery").getAsInt() == 1 && t.price >= t.company.get("min_delivery_amount").getAsDouble();
            t.delivery = free ? 0 : t.company.get("delivery_price").getAsDouble();
            JsonObject stair = find(list("stair_costs"), "stair_no", stairNo);
            t.stair = stair == null ? 0 : stair.get("cost").getAsDouble();
            Object coupon = blank(couponCode) ? null : coupon(couponCode, t.company.get("id").getAsLong());
            if (coupon instanceof JsonObject) {
                JsonObject c = (JsonObject) coupon;
                t.coupon = couponCode;
                t.discount = round(Math.min(t.price * c.get("amount").getAsDouble() / 100, c.get("max_amount").getAsDouble()));
            }
            t.total = round(t.price + t.delivery + t.stair - t.discount);
            t.cashback = round(t.total * t.company.get("cashback_percent").getAsDouble() / 100);
        }
        return t;
    }

    static List<Map<String, Object>> priceRows(double price, double delivery, double stair, double discount, double total) {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(map("text", "Products", "value", price));
        rows.add(map("text", "Delivery", "value", delivery));
        if (stair > 0) rows.add(map("text", "Floor", "value", stair));
        if (discount > 0) rows.add(map("text", "Coupon discount", "value", -discount));
        rows.add(map("text", "Total", "value", total));
        return rows;
    }

    Map<String, Object> orderJson(Order o) {
        boolean closed = OLD_STATUSES.contains(o.status);
        List<Map<String, Object>> statuses = new ArrayList<>();
        List<String> steps = o.history.subList(Math.max(0, o.history.size() - 4), o.history.size());
        for (int i = 0; i < steps.size(); i++) {
            statuses.add(map("status", steps.get(i).replace('_', ' '), "is_active", i == steps.size() - 1 && !closed ? 1 : 0));
        }
        long quantity = 0;
        for (Map<String, Object> l : o.lines) quantity += (Integer) l.get("quantity");
        Map<String, Object> m = map("id", o.id, "slug", o.slug, "status", o.status, "statuses", statuses,
                "created_at", o.createdAt, "delivery_date", o.deliveryDate, "delivery_time", o.deliveryTime,
                "payment_method", o.paymentMethod, "paid", o.paid ? 1 : 0, "checkout_id", o.checkoutId,
                "price", o.price, "delivery_price", o.delivery, "stair_no", o.stairNo, "stair_cost", o.stair,
                "discount", o.discount, "copoun_code", o.coupon, "vat", 0.0, "total_price", o.total, "cashback", o.cashback,
                "quantity", quantity, "quantity_unit", "item", "products", o.lines,
                "price_details", priceRows(o.price, o.delivery, o.stair, o.discount, o.total),
                "company", companyJson(company(o.companyId)), "address", addressJson(o.address),
                "recipient_name", o.recipientName, "recipient_phone", o.recipientPhone, "user_notes", o.notes,
                "cancel_reason", o.cancelReason, "driver", o.driver, "user_rate_driver", o.rateDriver, "user_rate_service", o.rateService);
        return m;
    }

    Order userOrder(Call c, Long id) {
        Order o = id == null ? null : orders.get(id);
        return o != null && o.userId == c.user.id ? o : null;
    }
}
