// Stands in for the app's backend (which cannot be had here): in-memory state and seed data.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

final class Store {
    static final class User {
        int id;
        int active; // 0 (not verified) until /auth/verify accepts the code sent at registration
        String email, phone, firstName, lastName, salt, passwordHash;
        String instagramHandle = "", image = "";
    }

    static final class Address {
        int id, userId, isDefault;
        String name, description, building, direction, tag;
        double lat, lng;
    }

    static final class Category {
        String id, name, image;
        int orderValue;
        final List<Item> items = new ArrayList<>();
    }

    static final class Item {
        int id, categoryId, orderValue;
        String name, description, image;
        double price;
        boolean hasTag;
        final List<Option> options = new ArrayList<>();
    }

    static final class Option {
        final int id, itemId;
        final String name;
        final double price;

        Option(int id, int itemId, String name, double price) {
            this.id = id;
            this.itemId = itemId;
            this.name = name;
            this.price = price;
        }
    }

    static final class Group {
        int id, orderValue;
        String name;
        final List<Ingredient> ingredients = new ArrayList<>();
    }

    static final class Ingredient {
        String id, name, image, flatImage, bunImage = "";
        int groupId, orderValue;
        double price;
    }

    static final class Burger {
        int id, orderedCount;
        Integer ownerId;          // null while a guest's
        String ownerDevice;       // x-device-uuid of the creator
        String name, specialInstructions, image, customerImage;
        List<Ingredient> ingredients = new ArrayList<>();

        double price() {
            double sum = 0;
            for (Ingredient i : ingredients) sum += i.price;
            return round(sum);
        }

        String description() {
            List<String> names = new ArrayList<>();
            for (Ingredient i : ingredients) names.add(i.name);
            return String.join(", ", names);
        }
    }

    static final class Promo {
        final int id;
        final String code, type;
        final double value;

        Promo(int id, String code, String type, double value) {
            this.id = id;
            this.code = code;
            this.type = type;
            this.value = value;
        }
    }

    static final class PaymentMethod {
        final int id;
        final String slug, title;

        PaymentMethod(int id, String slug, String title) {
            this.id = id;
            this.slug = slug;
            this.title = title;
        }
    }

    static final class Order {
        int id, userId, paymentMethodId;
        Integer addressId, voucherId;
        String type, carNumber, tableNumber, instructions = "", orderDatetime, status;
        double subtotal, discount, total;
        boolean paid;
        final List<OrderLine> lines = new ArrayList<>();

        int quantity() {
            int q = 0;
            for (OrderLine l : lines) q += l.quantity;
            return q;
        }
    }

    static final class OrderLine {
        int id, itemId, quantity;
        Integer optionId;
        String name, tags, instructions;
        double unitPrice;
    }

    static final class Notification {
        int id, userId, read;
        String title, desc;
        Order order;
    }

    final Images images = new Images();
    final SecureRandom random = new SecureRandom();
    String androidVersion = "1.4.4";

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();            // bearer token -> user id
    final Map<String, String> deviceIds = new HashMap<>();          // x-device-uuid -> x-device-id
    final Map<String, String> deviceTokens = new HashMap<>();       // x-device-uuid -> FCM token
    final Map<Integer, String> userDeviceTokens = new HashMap<>();  // user id -> FCM token
    final Map<Integer, String> resetCodes = new HashMap<>();        // user id -> pending code
    final Map<Integer, Long> resetExpiry = new HashMap<>();         // user id -> its expiry (ms)
    final Map<Integer, String> lastResetCodes = new HashMap<>();    // user id -> last code sent
    final Map<Integer, String> verifyCodes = new HashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final List<Category> categories = new ArrayList<>();
    final Map<Integer, Item> items = new LinkedHashMap<>();
    final List<Group> groups = new ArrayList<>();
    final Map<String, Ingredient> ingredients = new LinkedHashMap<>();
    final Map<Integer, Burger> burgers = new LinkedHashMap<>();
    final List<Promo> promos = new ArrayList<>();
    final List<PaymentMethod> paymentMethods = new ArrayList<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final List<Integer> reviewStars = new ArrayList<>();
    final List<String> reviewTexts = new ArrayList<>();
    final Map<String, Integer> instagramTokens = new HashMap<>();   // access token -> profile number
    final List<String> coverImages = new ArrayList<>();
    final String burgerPlaceholder, instagramPicture;

    int nextUserId = 1, nextAddressId = 1, nextItemId = 100, nextOrderId = 1, nextLineId = 1,
            nextNotificationId = 1, nextDeviceId = 1, nextInstagram = 1;

    Store() {
        coverImages.add(images.placeholder("cover1", 0x8B4513, 640, 360));
        coverImages.add(images.placeholder("cover2", 0xD2691E, 640, 360));
        burgerPlaceholder = images.placeholder("burger", 0xCD853F, 300, 300);
        instagramPicture = images.placeholder("instagram", 0xC13584, 150, 150);

        Category burgersCat = category("1", "Burgers", 1, 0xA0522D);
        Item classic = item(burgersCat, 1, "Classic Burger", "Beef patty, lettuce and tomato", 6.50, false, 0xB22222);
        classic.options.add(new Option(1, classic.id, "Single", 6.50));
        classic.options.add(new Option(2, classic.id, "Double", 9.00));
        item(burgersCat, 2, "Name Burger", "Your name branded on the bun", 7.25, true, 0xFF8C00);
        Category sides = category("2", "Sides & Drinks", 2, 0x2E8B57);
        item(sides, 3, "French Fries", "Crispy salted fries", 2.50, false, 0xFFD700);
        item(sides, 4, "Lemonade", "Fresh mint lemonade", 2.00, false, 0x9ACD32);

        Group bun = group(1, "Bun", 1);
        ingredient(bun, "11", "Sesame Bun", 1.00, 0xDEB887, true);
        ingredient(bun, "12", "Brioche Bun", 1.50, 0xF4A460, true);
        Group patty = group(2, "Patty", 2);
        ingredient(patty, "21", "Beef Patty", 4.00, 0x5C3317, false);
        ingredient(patty, "22", "Chicken Patty", 3.50, 0xC8A165, false);
        Group cheese = group(3, "Cheese", 3);
        ingredient(cheese, "31", "Cheddar", 0.75, 0xFFA500, false);
        ingredient(cheese, "32", "Swiss", 1.00, 0xFFFACD, false);
        Group sauce = group(4, "Sauce", 4);
        ingredient(sauce, "41", "Ketchup", 0.25, 0xFF0000, false);
        ingredient(sauce, "42", "BBQ Sauce", 0.50, 0x8B0000, false);

        promos.add(new Promo(1, "CASH5", "cash", 5));
        promos.add(new Promo(2, "PERCENT10", "percentage", 10));
        paymentMethods.add(new PaymentMethod(1, "cash", "Cash"));
        paymentMethods.add(new PaymentMethod(2, "credit_card", "Credit card"));
    }

    private Category category(String id, String name, int order, int rgb) {
        Category c = new Category();
        c.id = id;
        c.name = name;
        c.orderValue = order;
        c.image = images.placeholder("category" + id, rgb, 300, 200);
        categories.add(c);
        return c;
    }

    private Item item(Category c, int id, String name, String description, double price, boolean hasTag, int rgb) {
        Item i = new Item();
        i.id = id;
        i.categoryId = Integer.parseInt(c.id);
        i.orderValue = c.items.size() + 1;
        i.name = name;
        i.description = description;
        i.price = price;
        i.hasTag = hasTag;
        i.image = images.placeholder("item" + id, rgb, 300, 300);
        c.items.add(i);
        items.put(id, i);
        return i;
    }

    private Group group(int id, String name, int order) {
        Group g = new Group();
        g.id = id;
        g.name = name;
        g.orderValue = order;
        groups.add(g);
        return g;
    }

    private void ingredient(Group g, String id, String name, double price, int rgb, boolean isBun) {
        Ingredient i = new Ingredient();
        i.id = id;
        i.name = name;
        i.price = price;
        i.groupId = g.id;
        i.orderValue = ingredients.size() + 1; // one order across the groups: the app stacks the layers by it
        i.image = images.placeholder("ingredient" + id, rgb, 200, 200);
        i.flatImage = images.placeholder("ingredient" + id + "_flat", rgb, 300, 60);
        if (isBun) i.bunImage = images.placeholder("ingredient" + id + "_top", rgb, 300, 90);
        g.ingredients.add(i);
        ingredients.put(id, i);
    }

    // ---- users and tokens ----

    User userByToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        Integer id = tokens.get(authorization.substring(7).trim());
        return id == null ? null : users.get(id);
    }

    /** Finds a user by email (any case) or by phone digits. */
    User findUser(String username) {
        if (username == null || username.trim().isEmpty()) return null;
        String u = username.trim();
        for (User user : users.values()) {
            if (u.contains("@") ? u.equalsIgnoreCase(user.email) : digits(u).equals(digits(user.phone))) return user;
        }
        return null;
    }

    String issueToken(User user) {
        String token = hex(20);
        tokens.put(token, user.id);
        return token;
    }

    String deviceId(String deviceUuid) {
        return deviceIds.computeIfAbsent(deviceUuid == null ? "" : deviceUuid, k -> String.valueOf(nextDeviceId++));
    }

    void setPassword(User user, String password) {
        user.salt = hex(8);
        user.passwordHash = sha256(user.salt + password);
    }

    boolean checkPassword(User user, String password) {
        return password != null && user.passwordHash.equals(sha256(user.salt + password));
    }

    /** Guest burgers made on this device now belong to the user. */
    void adoptGuestBurgers(User user, String deviceUuid) {
        if (deviceUuid == null || deviceUuid.isEmpty()) return;
        for (Burger b : burgers.values()) {
            if (b.ownerId == null && deviceUuid.equals(b.ownerDevice)) b.ownerId = user.id;
        }
    }

    // ---- burgers ----

    boolean owns(Burger b, User user, String deviceUuid) {
        if (b.ownerId != null) return user != null && user.id == b.ownerId;
        return deviceUuid != null && !deviceUuid.isEmpty() && deviceUuid.equals(b.ownerDevice);
    }

    /** 1 = most ordered; 0 = not ranked yet (never ordered). */
    int rank(Burger b) {
        if (b.orderedCount == 0) return 0;
        int rank = 1;
        for (Burger other : burgers.values()) if (other.orderedCount > b.orderedCount) rank++;
        return rank;
    }

    /** Ordered burgers, best rank first. */
    List<Burger> ranking() {
        List<Burger> ranked = new ArrayList<>();
        for (Burger b : burgers.values()) if (b.orderedCount > 0) ranked.add(b);
        ranked.sort((a, b) -> b.orderedCount != a.orderedCount ? b.orderedCount - a.orderedCount : b.id - a.id);
        return ranked;
    }

    Promo promo(String code) {
        for (Promo p : promos) if (p.code.equalsIgnoreCase(code)) return p;
        return null;
    }

    String fullName(User u) {
        return (u.firstName + " " + u.lastName).trim();
    }

    // ---- helpers ----

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String sha256(String s) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
