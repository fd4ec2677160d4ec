// Stands in for the app's backend (which cannot be had here): HTTP plumbing and the endpoints the app calls.
package stub.server;

import static stub.server.Views.obj;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's backend endpoints from memory over an HttpServer bound to the loopback address.
 * exchange first closes or fails any path the test hooks have named; then dispatch, holding the
 * store lock, tidies the path and matches it against the routes table in order. When the route
 * asks for it, dispatch finds the caller from the Authorization header, then hands the handler a
 * Call. Handlers read input through Call.param, reject it by throwing Failure, which dispatch
 * answers with HTTP 200 and response "0", and reply through envelope. The hooks that read or
 * change store data take the same lock, so they never interleave with a request.
 */
public final class BackendServer {
    private static final String SESSION_EXPIRED = "Session expired, please login again";
    private static final int PER_PAGE = 10;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private enum Auth { NONE, OPTIONAL, REQUIRED }

    private interface Handler {
        void handle(Call c) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Auth auth;
        final Handler handler;

        Route(String method, String path, Auth auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replace("{id}", "([^/]+)"));
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** A business failure: answered with HTTP 200, response "0" and the message. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Failure(String message) {
            super(message, null, false, false);
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Set<String> dropped = ConcurrentHashMap.newKeySet();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private String tokenRefusal;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        addRoutes();
    }

    public static BackendServer start(int port) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] a) {
        BackendServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 0);
        System.out.println(s.baseUrl());
    }

    /** Test hook: the billing stand-in reports this order as paid. */
    public void markOrderPaid(int orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            if (o == null) throw new IllegalArgumentException("No order " + orderId);
            o.paid = true;
        }
    }

    /** Test hook: the last password-reset code sent to this user (email or phone), or null. */
    public String resetCode(String username) {
        synchronized (store) {
            Store.User u = store.findUser(username);
            return u == null ? null : store.lastResetCodes.get(u.id);
        }
    }

    /** Test hook: the last order placed as stored (what the checkout sent, with its totals), or null. */
    public JsonObject lastOrder() {
        synchronized (store) {
            Store.Order last = null;
            for (Store.Order o : store.orders.values()) last = o;
            return last == null ? null : gson.toJsonTree(last).getAsJsonObject();
        }
    }

    /** Test hook: the Android version mobile_version.json reports. */
    public void setAndroidVersion(String version) {
        synchronized (store) {
            store.androidVersion = version;
        }
    }

    /** Test hook: the competition starts over (no community burger has been ordered yet). */
    public void resetCompetition() {
        synchronized (store) {
            for (Store.Burger b : store.burgers.values()) b.orderedCount = 0;
        }
    }

    /** Test hook: while dropped, requests to this path get no reply (the connection closes), as if the server were down. */
    public void dropRequests(String path, boolean drop) {
        if (drop) dropped.add(path);
        else dropped.remove(path);
    }

    /** Test hook: while failing, requests to this path are answered with a server error (HTTP 500). */
    public void failRequests(String path, boolean fail) {
        if (fail) failing.add(path);
        else failing.remove(path);
    }

    /** Test hook: the last verification code sent to this user, or null. */
    public String verificationCode(int userId) {
        synchronized (store) {
            return store.verifyCodes.get(userId);
        }
    }

    /** Test hook: device/update_token answers a failure with this message (null: accepts again). */
    public void refuseTokenUpdates(String message) {
        synchronized (store) {
            tokenRefusal = message;
        }
    }

    private void addRoutes() {
        route("GET", "/mobile_version.json", Auth.NONE, this::mobileVersion);
        route("POST", "/device/update_token", Auth.OPTIONAL, this::updateToken);
        route("POST", "/auth/register", Auth.NONE, this::register);
        route("POST", "/auth/login", Auth.NONE, this::login);
        route("POST", "/auth/verify", Auth.NONE, this::verify);
        route("POST", "/auth/resend-verification-code", Auth.NONE, this::resendVerificationCode);
        route("POST", "/auth/reset-password", Auth.NONE, this::resetPassword);
        route("POST", "/auth/confirm-password", Auth.NONE, this::confirmPassword);
        route("POST", "/app-user/change-password", Auth.REQUIRED, this::changePassword);
        route("POST", "/app-user/update-profile", Auth.REQUIRED, this::updateProfile);
        route("POST", "/app-user/link-instagram", Auth.REQUIRED, this::linkInstagram);
        route("POST", "/app-user/unlink-instagram", Auth.REQUIRED,
                c -> { c.user.instagramHandle = ""; c.ok("Your Instagram account is unlinked", userData(c, c.user)); });
        route("GET", "/app-user/addresses", Auth.REQUIRED, c -> c.ok("OK", obj("items", c.views.addresses(c.user.id))));
        route("POST", "/app-user/addresses", Auth.REQUIRED, this::saveAddress);
        route("POST", "/app-user/addresses/{id}", Auth.REQUIRED, this::saveAddress);
        route("DELETE", "/app-user/addresses/{id}", Auth.REQUIRED, this::deleteAddress);
        route("GET", "/general/home", Auth.NONE, c -> c.ok("OK", c.views.restaurant()));
        route("GET", "/general/payment_methods", Auth.NONE, this::paymentMethods);
        route("GET", "/general/notifications", Auth.REQUIRED, this::notifications);
        route("GET", "/general/competition-stats", Auth.REQUIRED, this::competitionStats);
        route("POST", "/general/submit-review", Auth.OPTIONAL, this::submitReview);
        route("GET", "/app-pos/menu-items", Auth.NONE, this::menuItems);
        route("GET", "/app-pos/ingredients-by-groups", Auth.NONE, this::ingredientGroups);
        route("POST", "/app-pos/order-checkout", Auth.REQUIRED, this::checkout);
        route("GET", "/app-pos/credit-card-payment/result", Auth.NONE, this::cardPaymentResult);
        route("GET", "/app-pos/credit-card-payment/{id}", Auth.REQUIRED, this::cardPayment);
        route("GET", "/app-uburger/not-in-menu-items", Auth.NONE, this::notInMenuItems);
        route("GET", "/app-uburger/my-burgers", Auth.REQUIRED, this::myBurgers);
        route("POST", "/app-uburger/add-burger", Auth.OPTIONAL, this::saveBurger);
        route("POST", "/app-uburger/add-burger/{id}", Auth.OPTIONAL, this::saveBurger);
        route("POST", "/app-uburger/update-image/{id}", Auth.REQUIRED, this::updateBurgerImage);
        route("POST", "/app-vouchers/validate-promo-code", Auth.OPTIONAL, this::validatePromoCode);
        route("GET", "/oauth/authorize", Auth.NONE, this::instagramAuthorize);
        route("GET", "/v1/users/self", Auth.NONE, this::instagramProfile);
        route("GET", "/burger/{id}", Auth.NONE, this::burgerPage);
        route("GET", "/images/.+", Auth.NONE, this::image);
    }

    private void route(String method, String path, Auth auth, Handler handler) {
        routes.add(new Route(method, path, auth, handler));
    }

    // ---- plumbing ----

    private void exchange(HttpExchange ex) {
        if (dropped.contains(ex.getRequestURI().getPath())) {
            ex.close();
            return;
        }
        try {
            if (failing.contains(ex.getRequestURI().getPath())) throw new IllegalStateException("failing: " + ex.getRequestURI());
            synchronized (store) {
                dispatch(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, envelope(false, "Server error", new JsonObject()));
            } catch (Exception ignored) {
                // the response had already started
            }
        } finally {
            ex.close();
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        boolean pathFound = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!r.method.equals(ex.getRequestMethod())) continue;
            Call c = new Call(ex, m);
            if (r.auth != Auth.NONE) c.user = store.userByToken(c.header("Authorization"));
            if (r.auth == Auth.REQUIRED && c.user == null) {
                send(ex, 401, envelope(false, SESSION_EXPIRED, new JsonObject()));
                return;
            }
            try {
                r.handler.handle(c);
            } catch (Failure f) {
                send(ex, 200, envelope(false, f.getMessage(), new JsonObject()));
            }
            return;
        }
        send(ex, pathFound ? 405 : 404, envelope(false, pathFound ? "Method not allowed" : "Not found", new JsonObject()));
    }

    private static void check(boolean ok, String message) {
        if (!ok) throw new Failure(message);
    }

    /** {response, status, message, data: {..., errors}}: the reply shape of every app endpoint. */
    private static JsonObject envelope(boolean ok, String message, JsonObject data) {
        if (!data.has("errors")) {
            JsonArray errors = new JsonArray();
            if (!ok) errors.add(message);
            data.add("errors", errors);
        }
        return obj("response", ok ? "1" : "0", "status", ok ? "SUCCESS" : "FAILED", "message", message, "data", data);
    }

    private void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        sendBytes(ex, code, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> decodeForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /** An int from a string or JSON number ("5", 5, 5.0); null if none. */
    private static Integer toInt(Object o) {
        String s = o instanceof JsonElement ? (((JsonElement) o).isJsonPrimitive() ? ((JsonElement) o).getAsString() : null)
                : (String) o;
        try {
            double d = Double.parseDouble(trim(s));
            return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (int) d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double toDouble(String s) {
        try {
            return Double.valueOf(trim(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** One request: its parameters (form, JSON body, query), caller and reply helpers. */
    private final class Call {
        final HttpExchange ex;
        final Map<String, String> query;
        final Map<String, String> form;
        final JsonObject json;
        final Matcher path;
        final Views views;
        Store.User user;

        Call(HttpExchange ex, Matcher path) throws IOException {
            this.ex = ex;
            this.path = path;
            query = decodeForm(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject j = null;
            if (body.startsWith("{")) {
                try {
                    JsonElement e = new JsonParser().parse(body);
                    if (e.isJsonObject()) j = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: no parameters
                }
            }
            json = j;
            form = body.startsWith("{") ? new HashMap<String, String>() : decodeForm(body);
            String host = header("Host");
            views = new Views(store, "http://" + (host.isEmpty() ? "127.0.0.1:" + port() : host));
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        String device() {
            return header("x-device-uuid");
        }

        /** A form field, JSON body member or query parameter; null when absent. */
        String param(String name) {
            if (form.containsKey(name)) return form.get(name);
            if (json != null && json.has(name) && json.get(name).isJsonPrimitive()) return json.get(name).getAsString();
            return query.get(name);
        }

        boolean hasId() {
            return path.groupCount() > 0;
        }

        Integer pathId() {
            return toInt(path.group(1));
        }

        void ok(String message, JsonObject data) throws IOException {
            send(ex, 200, envelope(true, message, data));
        }

        void redirect(String location) throws IOException {
            ex.getResponseHeaders().set("Location", location);
            sendBytes(ex, 302, new byte[0]);
        }

        void page(int code, String title, String text) throws IOException {
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            sendBytes(ex, code, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title)
                    + "</title></head><body><h1>" + html(title) + "</h1><p>" + html(text) + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- app start-up ----

    private void mobileVersion(Call c) throws IOException {
        JsonObject o = envelope(true, "OK", new JsonObject());
        // The iOS version is a fixed value in this stub; only the Android version can be changed,
        // through setAndroidVersion.
        o.addProperty("ios_version", "1.4.4");
        o.addProperty("android_version", store.androidVersion);
        send(c.ex, 200, o);
    }

    private void updateToken(Call c) throws IOException {
        check(tokenRefusal == null, tokenRefusal);
        String token = trim(c.param("deviceToken"));
        store.deviceTokens.put(c.device(), token);
        if (c.user != null) store.userDeviceTokens.put(c.user.id, token);
        c.ok("Device token updated", new JsonObject());
    }

    // ---- accounts ----

    private void register(Call c) throws IOException {
        String email = trim(c.param("email")), password = c.param("password"), phone = trim(c.param("phone_number"));
        String first = trim(c.param("first_name")), last = trim(c.param("last_name"));
        checkProfile(null, first, last, email, phone);
        checkPassword(password);
        Store.User u = new Store.User();
        u.id = store.nextUserId++;
        u.email = email;
        u.phone = phone;
        u.firstName = first;
        u.lastName = last;
        u.instagramHandle = trim(c.param("instagram_handle"));
        store.setPassword(u, password);
        store.users.put(u.id, u);
        newVerificationCode(u);
        store.adoptGuestBurgers(u, c.device());
        signedIn(c, u, "Registered successfully");
    }

    private void checkProfile(Store.User self, String first, String last, String email, String phone) {
        check(!first.isEmpty() && !last.isEmpty(), "First and last name are required");
        check(EMAIL.matcher(email).matches(), "Please enter a valid email address");
        check(Store.digits(phone).length() >= 6, "Please enter a valid phone number");
        Store.User other = store.findUser(email);
        check(other == null || other == self, "The email has already been taken");
        other = store.findUser(Store.digits(phone));
        check(other == null || other == self, "The phone number has already been taken");
    }

    private static void checkPassword(String password) {
        check(password != null && password.length() >= 6, "The password must be at least 6 characters");
    }

    private void newVerificationCode(Store.User u) {
        String code = store.code(5);
        store.verifyCodes.put(u.id, code);
        // No message goes to the user here. The code is only printed to standard output and kept
        // in verifyCodes, where the verificationCode hook reads it.
        System.out.println("[stub backend] verification code for user " + u.id + ": " + code);
    }

    /** data.token, data.user, data.addresses and the x-device-id header. */
    private void signedIn(Call c, Store.User u, String message) throws IOException {
        JsonObject data = userData(c, u);
        data.addProperty("token", store.issueToken(u));
        c.ex.getResponseHeaders().set("x-device-id", store.deviceId(c.device()));
        c.ok(message, data);
    }

    private JsonObject userData(Call c, Store.User u) {
        return obj("user", c.views.user(u), "addresses", c.views.addresses(u.id));
    }

    private void login(Call c) throws IOException {
        Store.User u = store.findUser(c.param("username"));
        check(u != null && store.checkPassword(u, c.param("password")), "These credentials do not match our records");
        store.adoptGuestBurgers(u, c.device());
        signedIn(c, u, "Logged in successfully");
    }

    private void verify(Call c) throws IOException {
        Integer id = toInt(c.param("user_id"));
        Store.User u = id == null ? null : store.users.get(id);
        check(u != null, "User not found");
        check(trim(c.param("code")).equals(store.verifyCodes.get(u.id)), "The verification code is invalid");
        store.verifyCodes.remove(u.id);
        u.active = 1;
        signedIn(c, u, "Your account is verified");
    }

    private void resendVerificationCode(Call c) throws IOException {
        Integer id = toInt(c.param("user_id"));
        Store.User u = id == null ? null : store.users.get(id);
        check(u != null, "User not found");
        newVerificationCode(u);
        c.ok("A new verification code has been sent", new JsonObject());
    }

    private void resetPassword(Call c) throws IOException {
        String username = trim(c.param("username"));
        Store.User u = store.findUser(username);
        check(u != null, "We can't find a user with that email address or phone number");
        String code = store.code(6);
        store.resetCodes.put(u.id, code);
        store.resetExpiry.put(u.id, System.currentTimeMillis() + 60 * 60 * 1000L);
        store.lastResetCodes.put(u.id, code);
        // Despite the reply, nothing reaches the user's email or phone in this stub. The code is
        // printed and kept in lastResetCodes for the resetCode hook, and resetCodes with
        // resetExpiry make it valid for one hour.
        System.out.println("[stub backend] password reset code for " + username + ": " + code);
        c.ok("A reset code has been sent to you", new JsonObject());
    }

    private void confirmPassword(Call c) throws IOException {
        Store.User u = store.findUser(c.param("username"));
        Long expiry = u == null ? null : store.resetExpiry.get(u.id);
        check(expiry != null && expiry > System.currentTimeMillis()
                && trim(c.param("code")).equals(store.resetCodes.get(u.id)), "The code is invalid or has expired");
        checkPassword(c.param("new_password"));
        store.setPassword(u, c.param("new_password"));
        store.resetCodes.remove(u.id);
        store.resetExpiry.remove(u.id);
        store.tokens.values().removeIf(id -> id == u.id);
        c.ok("Your password has been reset, please login", new JsonObject());
    }

    private void changePassword(Call c) throws IOException {
        check(store.checkPassword(c.user, c.param("current_password")), "The current password is incorrect");
        checkPassword(c.param("new_password"));
        store.setPassword(c.user, c.param("new_password"));
        c.ok("Your password has been changed", new JsonObject());
    }

    private void updateProfile(Call c) throws IOException {
        String first = trim(c.param("first_name")), last = trim(c.param("last_name"));
        String email = trim(c.param("email")), phone = trim(c.param("phone_number"));
        checkProfile(c.user, first, last, email, phone);
        String picture = trim(c.param("profile_pic")), image = null;
        if (!picture.isEmpty()) {
            image = store.images.storeDataUri(picture);
            check(image != null, "The profile picture is not a valid image");
        }
        c.user.firstName = first;
        c.user.lastName = last;
        c.user.email = email;
        c.user.phone = phone;
        if (image != null) c.user.image = image;
        c.ok("Your profile has been updated", userData(c, c.user));
    }

    private void linkInstagram(Call c) throws IOException {
        String handle = trim(c.param("instagram_handle"));
        check(!handle.isEmpty(), "The instagram handle is required");
        c.user.instagramHandle = handle;
        c.ok("Your Instagram account is linked", userData(c, c.user));
    }

    // ---- addresses ----

    /** Creates (no id in the path) or updates the caller's address from the JSON body. */
    private void saveAddress(Call c) throws IOException {
        Store.Address a = null;
        if (c.hasId()) {
            Integer id = c.pathId();
            a = id == null ? null : store.addresses.get(id);
            check(a != null && a.userId == c.user.id, "Address not found");
        }
        String name = trim(c.param("name")), tag = trim(c.param("tag"));
        Double lat = toDouble(c.param("lat")), lng = toDouble(c.param("lng"));
        check(!name.isEmpty() || !tag.isEmpty(), "Please enter the address name");
        check(lat != null && lng != null && Math.abs(lat) <= 90 && Math.abs(lng) <= 180,
                "Please choose the address location on the map");
        if (a == null) {
            a = new Store.Address();
            a.id = store.nextAddressId++;
            a.userId = c.user.id;
            a.isDefault = c.views.addresses(c.user.id).size() == 0 ? 1 : 0;
            store.addresses.put(a.id, a);
        }
        a.name = name;
        a.tag = tag;
        a.lat = lat;
        a.lng = lng;
        a.building = trim(c.param("building"));
        a.direction = trim(c.param("direction"));
        a.description = trim(c.param("description"));
        c.ok(c.hasId() ? "Address updated" : "Address added", c.views.address(a));
    }

    private void deleteAddress(Call c) throws IOException {
        Integer id = c.pathId();
        Store.Address a = id == null ? null : store.addresses.get(id);
        check(a != null && a.userId == c.user.id, "Address not found");
        store.addresses.remove(a.id);
        if (a.isDefault == 1) {
            for (Store.Address other : store.addresses.values()) {
                if (other.userId == c.user.id) {
                    other.isDefault = 1;
                    break;
                }
            }
        }
        c.ok("Address deleted", new JsonObject());
    }

    // ---- catalogue ----

    private void menuItems(Call c) throws IOException {
        List<Store.Category> cats = new ArrayList<>(store.categories);
        cats.sort(Comparator.comparingInt(x -> x.orderValue));
        JsonArray items = new JsonArray();
        for (Store.Category cat : cats) {
            JsonArray list = new JsonArray();
            for (Store.Item i : cat.items) list.add(c.views.menuItem(i));
            items.add(c.views.category(cat.id, cat.name, cat.orderValue, cat.image, "menu", list));
        }
        c.ok("OK", obj("items", items));
    }

    /** Community burgers: "Top ranked" (ordered ones, by rank) and "New items" (id 3, newest first). */
    private void notInMenuItems(Call c) throws IOException {
        List<Store.Burger> newest = new ArrayList<>(store.burgers.values());
        Collections.reverse(newest);
        List<Store.Burger> ranked = store.ranking();
        JsonArray items = new JsonArray();
        String image = store.burgerPlaceholder;
        if (!ranked.isEmpty()) items.add(c.views.category("4", "Top ranked", 1, image, "uburger", burgerItems(c, ranked, 4)));
        items.add(c.views.category("3", "New items", 2, image, "uburger", burgerItems(c, newest, 3)));
        c.ok("OK", obj("items", items));
    }

    private static JsonArray burgerItems(Call c, List<Store.Burger> burgers, int categoryId) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < burgers.size(); i++) a.add(c.views.burgerItem(burgers.get(i), categoryId, i + 1));
        return a;
    }

    private void ingredientGroups(Call c) throws IOException {
        List<Store.Group> groups = new ArrayList<>(store.groups);
        groups.sort(Comparator.comparingInt(g -> g.orderValue));
        JsonArray items = new JsonArray();
        for (Store.Group g : groups) items.add(c.views.group(g));
        c.ok("OK", obj("items", items));
    }

    private void paymentMethods(Call c) throws IOException {
        JsonArray items = new JsonArray();
        for (Store.PaymentMethod m : store.paymentMethods) items.add(Views.paymentMethod(m));
        c.ok("OK", obj("items", items));
    }

    private void validatePromoCode(Call c) throws IOException {
        Store.Promo p = store.promo(trim(c.param("promo_code")));
        check(p != null, "This promo code is invalid");
        c.ok("Promo code applied", Views.promo(p));
    }

    // ---- custom burgers ----

    /** add-burger (new) and add-burger/{id} (edits the caller's own burger, else makes a new one). */
    private void saveBurger(Call c) throws IOException {
        Store.Burger existing = null;
        if (c.hasId()) {
            Integer id = c.pathId();
            existing = id == null ? null : store.burgers.get(id);
            if (existing != null && !store.owns(existing, c.user, c.device())) existing = null;
        }
        String name = trim(c.param("name"));
        JsonElement ids = c.json == null ? null : c.json.get("ingredients");
        check(!name.isEmpty(), "Please give your burger a name");
        check(ids != null && ids.isJsonArray() && ids.getAsJsonArray().size() > 0,
                "Please choose the ingredients of your burger");
        Map<String, Store.Ingredient> chosen = new LinkedHashMap<>();
        int buns = 0;
        for (JsonElement e : ids.getAsJsonArray()) {
            Store.Ingredient i = e.isJsonPrimitive() ? store.ingredients.get(e.getAsString().trim()) : null;
            check(i != null, "An ingredient of your burger is no longer available");
            if (chosen.put(i.id, i) == null && i.groupId == 1) buns++;
        }
        check(buns == 1, "Please choose one bun");
        String image = store.images.storeDataUri(trim(c.param("image")));
        Store.Burger b = existing;
        if (b == null) {
            b = new Store.Burger();
            b.id = store.nextItemId++;
            b.ownerDevice = c.device();
            b.image = store.burgerPlaceholder;
            store.burgers.put(b.id, b);
        }
        if (c.user != null) b.ownerId = c.user.id;
        b.name = name;
        b.specialInstructions = trim(c.param("special_instructions"));
        b.ingredients = new ArrayList<>(chosen.values());
        if (image != null) b.image = image;
        c.ok(existing == null ? "Your burger has been created" : "Your burger has been updated", c.views.burger(b));
    }

    private void updateBurgerImage(Call c) throws IOException {
        Integer id = c.pathId();
        Store.Burger b = id == null ? null : store.burgers.get(id);
        check(b != null && b.ownerId != null && b.ownerId == c.user.id, "Burger not found");
        String image = store.images.storeDataUri(trim(c.param("customer_image")));
        check(image != null, "Please choose a valid image");
        b.customerImage = image;
        c.ok("Your burger's photo has been updated", c.views.burger(b));
    }

    private void myBurgers(Call c) throws IOException {
        List<Store.Burger> mine = new ArrayList<>();
        for (Store.Burger b : store.burgers.values()) if (b.ownerId != null && b.ownerId == c.user.id) mine.add(0, b);
        JsonArray items = new JsonArray();
        for (Store.Burger b : mine) items.add(c.views.burger(b));
        c.ok("OK", obj("items", items));
    }

    /** The page a shared burger link (deep_linking_url) opens. */
    private void burgerPage(Call c) throws IOException {
        Integer id = c.pathId();
        Store.Burger b = id == null ? null : store.burgers.get(id);
        if (b == null) c.page(404, "Not found", "This burger does not exist.");
        else c.page(200, b.name, b.description() + " - " + Views.money(b.price()));
    }

    // ---- orders ----

    private void checkout(Call c) throws IOException {
        JsonObject body = c.json;
        check(body != null, "Invalid order");
        Store.Order o = new Store.Order();
        o.type = trim(c.param("type"));
        if ("dine_in".equals(o.type)) {
            o.tableNumber = trim(c.param("table_number"));
            check(!o.tableNumber.isEmpty(), "Please enter your table number");
        } else if ("take_away".equals(o.type)) {
            o.carNumber = trim(c.param("car_number"));
            check(!o.carNumber.isEmpty(), "Please enter your car number");
        } else {
            check("delivery".equals(o.type), "Please choose the order type");
            o.addressId = toInt(body.get("address_id"));
            Store.Address a = o.addressId == null ? null : store.addresses.get(o.addressId);
            check(a != null && a.userId == c.user.id, "Please choose a delivery address");
        }
        Integer methodId = toInt(body.get("payment_method_id"));
        Store.PaymentMethod method = null;
        for (Store.PaymentMethod m : store.paymentMethods) if (methodId != null && m.id == methodId) method = m;
        check(method != null, "Please choose a payment method");
        Store.Promo promo = null;
        if (body.has("voucher_id")) {
            o.voucherId = toInt(body.get("voucher_id"));
            for (Store.Promo p : store.promos) if (o.voucherId != null && p.id == o.voucherId) promo = p;
            check(promo != null, "This promo code is invalid");
        }
        JsonElement items = body.get("items");
        Map<Store.Burger, Integer> burgerCounts = new HashMap<>();
        for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
            JsonObject it = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            Integer itemId = toInt(it.get("item_id")), quantity = toInt(it.get("quantity"));
            Store.Item item = itemId == null ? null : store.items.get(itemId);
            Store.Burger burger = itemId == null ? null : store.burgers.get(itemId);
            check(item != null || burger != null, "An item in your cart is no longer available");
            Store.OrderLine line = new Store.OrderLine();
            line.name = item != null ? item.name : burger.name;
            check(quantity != null && quantity >= 0, "The quantity of " + line.name + " is invalid");
            if (quantity == 0) continue; // left in the cart at zero: not ordered
            line.unitPrice = item != null ? item.price : burger.price();
            if (it.has("option_id")) {
                Integer optionId = toInt(it.get("option_id"));
                Store.Option option = null;
                if (item != null) for (Store.Option x : item.options) if (optionId != null && x.id == optionId) option = x;
                check(option != null, "The option chosen for " + line.name + " is not available");
                line.unitPrice = option.price;
                line.optionId = option.id;
                line.name += " (" + option.name + ")";
            }
            line.itemId = itemId;
            line.quantity = quantity;
            line.tags = it.has("tags") && it.get("tags").isJsonPrimitive() ? it.get("tags").getAsString() : "";
            line.instructions = it.has("special_instructions") && it.get("special_instructions").isJsonPrimitive()
                    ? it.get("special_instructions").getAsString() : "";
            o.lines.add(line);
            o.subtotal += line.unitPrice * quantity;
            if (item == null) burgerCounts.merge(burger, quantity, Integer::sum);
        }
        check(!o.lines.isEmpty(), "Your cart is empty");
        o.subtotal = Store.round(o.subtotal);
        if (promo != null) {
            double off = "cash".equals(promo.type) ? promo.value : o.subtotal * promo.value / 100;
            o.discount = Math.min(o.subtotal, Store.round(off));
        }
        o.total = Store.round(o.subtotal - o.discount);
        boolean card = "credit_card".equals(method.slug);
        check(!card || o.total > 0, "An order with nothing to pay cannot be paid by card");
        o.id = store.nextOrderId++;
        for (Store.OrderLine l : o.lines) l.id = store.nextLineId++;
        o.userId = c.user.id;
        o.paymentMethodId = method.id;
        o.instructions = trim(c.param("instructions"));
        o.orderDatetime = trim(c.param("order_datetime"));
        o.status = card ? "awaiting_payment" : "pending";
        store.orders.put(o.id, o);
        for (Map.Entry<Store.Burger, Integer> e : burgerCounts.entrySet()) e.getKey().orderedCount += e.getValue();

        Store.Notification n = new Store.Notification();
        n.id = store.nextNotificationId++;
        n.userId = c.user.id;
        n.order = o;
        n.title = "Order #" + o.id + " received";
        n.desc = "Your order #" + o.id + " (" + o.quantity() + (o.quantity() == 1 ? " item" : " items") + ", total "
                + Views.money(o.total) + ") has been received" + (card ? " and is awaiting card payment." : ".");
        store.notifications.add(n);
        c.ok("Your order has been placed", obj("id", o.id));
    }

    /** Billing stand-in: redirects to the result page; paid only after markOrderPaid. */
    private void cardPayment(Call c) throws IOException {
        Integer id = c.pathId();
        Store.Order o = id == null ? null : store.orders.get(id);
        if (o == null || o.userId != c.user.id) {
            send(c.ex, 404, envelope(false, "Order not found", new JsonObject()));
            return;
        }
        boolean card = false;
        for (Store.PaymentMethod m : store.paymentMethods) {
            if (m.id == o.paymentMethodId) card = "credit_card".equals(m.slug);
        }
        String message = !card ? "This order is not paid by card" : o.paid ? "Payment successful" : "Card payment declined";
        if (card && o.paid) o.status = "completed";
        c.redirect(c.views.url("/app-pos/credit-card-payment/result?order_id=" + o.id)
                + "&success=" + (card && o.paid ? 1 : 0) + "&message=" + encode(message));
    }

    private void cardPaymentResult(Call c) throws IOException {
        c.page(200, "1".equals(c.query.get("success")) ? "Payment successful" : "Payment failed",
                "Order #" + trim(c.query.get("order_id")) + ": " + trim(c.query.get("message")));
    }

    private void notifications(Call c) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        for (Store.Notification n : store.notifications) if (n.userId == c.user.id) all.add(0, Views.notification(n));
        Integer page = toInt(c.query.get("page"));
        c.ok("OK", Views.page(all, page == null ? 0 : page, PER_PAGE));
    }

    /** The ranking of the community burgers by how often they were ordered. */
    private void competitionStats(Call c) throws IOException {
        List<JsonObject> all = new ArrayList<>();
        for (Store.Burger b : store.ranking()) {
            Store.User owner = b.ownerId == null ? null : store.users.get(b.ownerId);
            all.add(obj("id", b.id, "title", "#" + store.rank(b) + " " + b.name, "read", 0,
                    "desc", "Ordered " + b.orderedCount + (b.orderedCount == 1 ? " time" : " times")
                            + ", created by " + (owner == null ? "a guest" : store.fullName(owner))));
        }
        Integer page = toInt(c.query.get("page"));
        c.ok("OK", Views.page(all, page == null ? 0 : page, PER_PAGE));
    }

    private void submitReview(Call c) throws IOException {
        Integer stars = toInt(c.param("stars"));
        String text = trim(c.param("description"));
        check(stars != null && stars >= 0 && stars <= 5, "Please rate your experience");
        check(stars > 2 || !text.isEmpty(), "Please tell us what went wrong");
        store.reviewStars.add(stars);
        store.reviewTexts.add(text);
        c.ok("Thank you for your feedback", new JsonObject());
    }

    // ---- Instagram sign-in stand-in ----

    private void instagramAuthorize(Call c) throws IOException {
        String redirect = trim(c.query.get("redirect_uri"));
        if (redirect.isEmpty()) {
            send(c.ex, 400, obj("code", 400, "error_type", "OAuthException", "error_message", "Missing redirect_uri"));
        } else if (!"token".equals(c.query.get("response_type"))) {
            c.redirect(redirect + "?error=unsupported_response_type");
        } else {
            String token = store.hex(16);
            store.instagramTokens.put(token, store.nextInstagram++);
            c.redirect(redirect + "#access_token=" + token);
        }
    }

    private void instagramProfile(Call c) throws IOException {
        Integer n = store.instagramTokens.get(trim(c.query.get("access_token")));
        if (n == null) {
            send(c.ex, 400, obj("meta", obj("code", 400, "error_type", "OAuthAccessTokenException",
                    "error_message", "The access_token provided is invalid.")));
            return;
        }
        // Unlike Instagram, which returns the signed-in account's details, this stub derives the
        // whole profile from the token's sequence number n. The id is 1000 plus n and the username
        // is ig_user followed by n. The full name is fixed, the bio and website are empty, and the
        // media and follower counts are zero.
        send(c.ex, 200, obj("meta", obj("code", 200), "data", obj("id", String.valueOf(1000 + n), "username", "ig_user" + n,
                "full_name", "Insta Gram", "profile_picture", c.views.url(store.instagramPicture), "bio", "", "website", "",
                "is_business", false, "counts", obj("media", 0, "follows", 0, "followed_by", 0))));
    }

    // ---- images ----

    private void image(Call c) throws IOException {
        String path = c.ex.getRequestURI().getPath();
        byte[] bytes = store.images.get(path);
        if (bytes == null) {
            send(c.ex, 404, envelope(false, "Not found", new JsonObject()));
            return;
        }
        c.ex.getResponseHeaders().set("Content-Type", store.images.type(path));
        sendBytes(c.ex, 200, bytes);
    }
}
