// Stands in for the app's backend (which cannot be had here): the JSON shapes the app's models read.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.List;
import java.util.Locale;

/** Builds JSON for the app; base = "http://" + request Host, for absolute image URLs. */
final class Views {
    private final Store store;
    final String base;

    Views(Store store, String base) {
        this.store = store;
        this.base = base;
    }

    /** A JSON object from key, value pairs (null becomes JSON null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString());
            o.add((String) kv[i], e);
        }
        return o;
    }

    String url(String path) {
        return path == null || path.isEmpty() ? "" : base + path;
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    JsonObject user(Store.User u) {
        JsonObject profile = obj("id", u.id, "user_id", u.id, "first_name", u.firstName, "middle_name", "",
                "last_name", u.lastName, "phone", u.phone, "image", url(u.image), "gender", "", "dob", "",
                "description", "", "instagram_handle", u.instagramHandle, "country_id", "");
        return obj("id", u.id, "username", u.email, "name", store.fullName(u), "active", u.active,
                "email", u.email, "profile", profile);
    }

    JsonArray addresses(int userId) {
        JsonArray a = new JsonArray();
        for (Store.Address x : store.addresses.values()) if (x.userId == userId) a.add(address(x));
        return a;
    }

    JsonObject address(Store.Address a) {
        return obj("id", a.id, "user_id", String.valueOf(a.userId), "name", a.name, "description", a.description,
                "building", a.building, "direction", a.direction, "lat", a.lat, "lng", a.lng, "tag", a.tag,
                "default", a.isDefault);
    }

    JsonObject restaurant() {
        JsonArray phones = new JsonArray();
        phones.add("+974 4000 0101");
        phones.add("+974 4000 0102");
        JsonArray images = new JsonArray();
        for (int i = 0; i < store.coverImages.size(); i++) {
            images.add(obj("id", String.valueOf(i + 1), "restaurant_id", "1", "image", url(store.coverImages.get(i))));
        }
        JsonArray contacts = new JsonArray();
        contacts.add(obj("id", "1", "name", "Instagram", "number", "example_burgers"));
        contacts.add(obj("id", "2", "name", "Kitchen", "number", "example_kitchen"));
        return obj("id", "1", "name", "Stub Burger House", "phones_list", phones,
                "url", "https://restaurant.example/", "twitter", "https://twitter.com/example",
                "instagram", "https://instagram.com/example", "facebook", "https://facebook.com/example",
                "snapchat", "https://snapchat.com/add/example", "address", "12 Example Street, Doha",
                "lat", 25.2854, "lng", 51.531, "rating", rating(), "images", images, "contacts", contacts,
                "about_us", "Build your own burger from fresh ingredients.", "type_description", "Burgers",
                "opening_hours", "Daily 11:00 - 23:00", "facilities", "Dine in, take away, delivery");
    }

    /** Average of the submitted reviews (4.5 before any). */
    private String rating() {
        if (store.reviewStars.isEmpty()) return "4.5";
        double sum = 0;
        for (int s : store.reviewStars) sum += s;
        return String.format(Locale.US, "%.1f", sum / store.reviewStars.size());
    }

    JsonObject category(String id, String name, int orderValue, String image, String type, JsonArray items) {
        return obj("id", id, "active", 1, "order_value", orderValue, "name", name, "description", "",
                "image", url(image), "type", type, "items", items);
    }

    JsonObject menuItem(Store.Item i) {
        JsonArray options = new JsonArray();
        for (Store.Option o : i.options) {
            options.add(obj("id", o.id, "price", money(o.price), "item_id", o.itemId, "name", o.name));
        }
        return item(String.valueOf(i.id), i.name, i.description, i.price, i.image, "menu", i.categoryId, i.orderValue,
                0, "", "", "", i.hasTag, "", null, options);
    }

    /** A custom burger as a "not in menu" item. */
    JsonObject burgerItem(Store.Burger b, int categoryId, int orderValue) {
        Store.User owner = b.ownerId == null ? null : store.users.get(b.ownerId);
        return item(String.valueOf(b.id), b.name, b.description(), b.price(), b.image, "uburger", categoryId, orderValue,
                store.rank(b), url(b.customerImage), owner == null ? "" : owner.instagramHandle, b.specialInstructions,
                false, base + "/burger/" + b.id, owner == null ? null : user(owner), new JsonArray());
    }

    private JsonObject item(String id, String name, String description, double price, String image, String type,
                            int categoryId, int orderValue, int rank, String customerImage, String createdBy,
                            String instructions, boolean hasTag, String deepLink, JsonObject user, JsonArray options) {
        return obj("id", id, "active", 1, "order_value", orderValue, "rank", rank, "price", money(price), "name", name,
                "image", url(image), "customer_image", customerImage, "admin_image", "", "created_by_user", createdBy,
                "type", type, "special_instructions", instructions, "category_id", categoryId, "has_tag", hasTag,
                "deep_linking_url", deepLink, "description", description, "user", user, "options", options);
    }

    JsonObject group(Store.Group g) {
        return obj("id", g.id, "order_value", g.orderValue, "deleted_at", null, "name", g.name,
                "ingredients", ingredients(g.ingredients));
    }

    JsonArray ingredients(List<Store.Ingredient> list) {
        JsonArray a = new JsonArray();
        for (Store.Ingredient i : list) {
            a.add(obj("id", i.id, "name", i.name, "active", true, "order_value", i.orderValue, "price", i.price,
                    "group_id", i.groupId, "image", url(i.image), "flat_image", url(i.flatImage),
                    "bun_image", url(i.bunImage), "deleted_at", null));
        }
        return a;
    }

    /** PreviewBurgerData. */
    JsonObject burger(Store.Burger b) {
        return obj("id", b.id, "name", b.name, "image", url(b.image),
                "customer_image", b.customerImage == null ? null : url(b.customerImage),
                "deep_linking_url", base + "/burger/" + b.id, "description", b.description(), "price", b.price(),
                "rank", store.rank(b), "total_rank", store.ranking().size(), "ordered_count", b.orderedCount,
                "special_instructions", b.specialInstructions, "ingredients_list", ingredients(b.ingredients));
    }

    static JsonObject promo(Store.Promo p) {
        return obj("id", p.id, "code", p.code, "type", p.type, "value", p.value);
    }

    static JsonObject paymentMethod(Store.PaymentMethod m) {
        return obj("id", m.id, "slug", m.slug, "title", m.title);
    }

    static JsonObject order(Store.Order o) {
        JsonArray items = new JsonArray();
        for (Store.OrderLine l : o.lines) {
            JsonObject sub = obj("id", l.itemId, "item_id", l.itemId, "name", l.name, "price", money(l.unitPrice));
            items.add(obj("id", l.id, "item_id", l.itemId, "quantity", String.valueOf(l.quantity), "item", sub));
        }
        return obj("id", o.id, "status", o.status, "type", o.type, "instructions", o.instructions,
                "quantity", String.valueOf(o.quantity()), "user_id", String.valueOf(o.userId), "subtotal", o.subtotal,
                "discount", o.discount, "total", o.total, "order_datetime", o.orderDatetime, "items", items);
    }

    static JsonObject notification(Store.Notification n) {
        return obj("id", n.id, "user_id", String.valueOf(n.userId), "target_id", String.valueOf(n.order.id),
                "order_id", String.valueOf(n.order.id), "type", "order", "title", n.title, "desc", n.desc,
                "read", n.read, "order", order(n.order));
    }

    /** {total, per_page, page, items}: page 0 or 1 is the first page. */
    static JsonObject page(List<JsonObject> all, int page, int perPage) {
        int p = Math.max(page, 1);
        JsonArray items = new JsonArray();
        for (long i = (long) (p - 1) * perPage; i < Math.min(all.size(), (long) p * perPage); i++) {
            items.add(all.get((int) i));
        }
        return obj("total", all.size(), "per_page", perPage, "page", p, "items", items);
    }
}
