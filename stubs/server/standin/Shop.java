// Stand-in for the vendor's shop endpoints (/shop/rest/): banners, materials and authors of the material center,
// likes and follows, the shop cart, material orders and the Ping++ charge of an order (part of the back-end stand-in,
// see BackEnd). Seed: stubs/server/shop.json. The manage-platform order lists are in Orders.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.BackEnd.fail;
import static standin.BackEnd.map;
import static standin.BackEnd.num;
import static standin.BackEnd.ok;
import static standin.BackEnd.owned;
import static standin.BackEnd.page;
import static standin.BackEnd.sorted;
import static standin.BackEnd.text;

class Shop {

    private static final String SHOP = "/shop/rest/";

    /** The app's material_duration_type: 0 any, 1 under 15 s, 2 15 to 30 s, 3 30 to 60 s, 4 over 60 s. */
    private static final int[][] DURATIONS = {{0, Integer.MAX_VALUE}, {0, 14}, {15, 29}, {30, 60}, {61, Integer.MAX_VALUE}};

    private final BackEnd b;

    private Shop(BackEnd b) {
        this.b = b;
    }

    static void register(BackEnd b) {
        Shop s = new Shop(b);
        s.likesAndFollows(); // before center(): its v1/author/{id} would take v1/author/attentions
        s.center();
        s.cart();
        s.orders();
        Orders.register(b);
    }

    private void center() {
        // the banners in status 1, by their sort
        b.route("GET", SHOP + "v1/banners", true, req -> {
            List<Map<String, Object>> banners = new ArrayList<>();
            for (JsonObject e : sorted(b.select("banners", x -> num(x, "status") == 1), "sort", false)) {
                banners.add(map("id", num(e, "id"), "imageUrl", b.address + text(e, "imagePath"), "linkUrl", text(e, "linkUrl"),
                        "type", num(e, "type"), "sort", num(e, "sort"), "status", num(e, "status"), "title", text(e, "title")));
            }
            return ok(map("banners", banners));
        });
        // with a type or keys: the shop's approved (status 1) materials by type (0 related, 1 new, 2 popularity,
        // 3 featured), keyword, price range (hundredths) and duration interval; with neither (My uploads, a detail's
        // related list): the signed-in user's own works, newest first
        b.route("GET", SHOP + "v1/materials", true, req -> {
            String type = req.query.get("type"), keys = req.query.get("keys");
            List<JsonObject> list;
            if (type == null && keys == null) {
                if (req.user == null) {
                    return fail(403);
                }
                JsonObject own = b.find("authors", a -> owned(a, req));
                list = sorted(b.select("shopMaterials", m -> own != null && num(m, "authorId") == num(own, "id")), "ctime", true);
            } else {
                int min = intOr(req, "minPrice", 0), max = intOr(req, "maxPrice", Integer.MAX_VALUE);
                int[] duration = DURATIONS[intOr(req, "durationInterval", 0)];
                list = b.select("shopMaterials", m -> num(m, "status") == 1 && matches(m, keys)
                        && num(m, "price") >= min && num(m, "price") <= max
                        && num(m, "duration") >= duration[0] && num(m, "duration") <= duration[1]);
                switch (type == null ? 0 : Integer.parseInt(type)) {
                    case 1: list = sorted(list, "ctime", true); break;
                    case 2: list = sorted(list, "likeCount", true); break;
                    case 3: list.removeIf(m -> !m.get("featured").getAsBoolean()); break;
                    default: break;
                }
            }
            return ok(map("materials", materials(page(list, req, "pageNo"), req.user), "page", map("total", list.size())));
        });
        b.route("GET", SHOP + "v1/material/{id}", true, req -> {
            JsonObject m = b.byId("shopMaterials", req.intParam("id"));
            return m == null ? fail(404) : ok(map("material", material(m, req.user)));
        });
        // authors by type (0 related, 1 popularity, 2 featured) and keyword
        b.route("GET", SHOP + "v1/authors", true, req -> {
            String keys = req.query.get("keys");
            List<JsonObject> list = b.select("authors", a -> keys == null
                    || (text(a, "nickName") + " " + text(a, "comment")).toLowerCase().contains(keys.toLowerCase()));
            switch (intOr(req, "type", 0)) {
                case 1: list = sorted(list, "attentionCount", true); break;
                case 2: list.removeIf(a -> !a.get("featured").getAsBoolean()); break;
                default: break;
            }
            return ok(map("authors", authors(page(list, req, "pageNo"), req.user)));
        });
        // an author with the works
        b.route("GET", SHOP + "v1/author/{id}", true, req -> {
            JsonObject a = b.byId("authors", req.intParam("id"));
            if (a == null) {
                return fail(404);
            }
            JsonObject out = author(a, req.user);
            out.add("materials", BackEnd.GSON.toJsonTree(materials(b.select("shopMaterials",
                    m -> num(m, "authorId") == num(a, "id")), req.user)));
            return ok(map("author", out));
        });
    }

    private void likesAndFollows() {
        b.route("POST", SHOP + "v1/material/attention/{id}", false, req -> mark("materialLikes", "shopMaterials",
                "materialId", "likeCount", req, true));
        b.route("DELETE", SHOP + "v1/material/attention/{id}", false, req -> mark("materialLikes", "shopMaterials",
                "materialId", "likeCount", req, false));
        b.route("POST", SHOP + "v1/author/attention/{id}", false, req -> mark("authorFollows", "authors",
                "authorId", "attentionCount", req, true));
        b.route("DELETE", SHOP + "v1/author/attention/{id}", false, req -> mark("authorFollows", "authors",
                "authorId", "attentionCount", req, false));
        // the materials the user likes, in the order they were liked
        b.route("GET", SHOP + "v1/material/attentions", false, req -> {
            List<JsonObject> liked = new ArrayList<>();
            for (JsonObject l : b.mine("materialLikes", req)) {
                liked.add(b.byId("shopMaterials", num(l, "materialId")));
            }
            return ok(map("attentions", materials(page(liked, req, "pageNo"), req.user), "page", map("total", liked.size())));
        });
        // the authors the user follows, in the order they were followed
        b.route("GET", SHOP + "v1/author/attentions", false, req -> {
            List<JsonObject> followed = new ArrayList<>();
            for (JsonObject f : b.mine("authorFollows", req)) {
                followed.add(b.byId("authors", num(f, "authorId")));
            }
            return ok(map("authors", authors(page(followed, req, "pageNo"), req.user)));
        });
    }

    private void cart() {
        // the user's cart, newest entry first
        b.route("GET", SHOP + "v1/carts", false, req -> {
            List<Map<String, Object>> carts = new ArrayList<>();
            for (JsonObject c : page(sorted(b.mine("carts", req), "id", true), req, "pageNo")) {
                JsonObject m = b.byId("shopMaterials", num(c, "materialId"));
                carts.add(map("id", num(c, "id"), "materialId", num(m, "id"), "price", num(m, "price"),
                        "previewUrl", text(m, "coverPath"), "name", text(m, "name"), "duration", num(m, "duration"),
                        "resolution", text(m, "resolution")));
            }
            return ok(map("shopCarts", carts));
        });
        // adds a material once
        b.route("POST", SHOP + "v1/cart/{id}", false, req -> {
            int materialId = req.intParam("id");
            if (b.byId("shopMaterials", materialId) == null) {
                return fail(404);
            }
            if (b.find("carts", c -> owned(c, req) && num(c, "materialId") == materialId) == null) {
                JsonObject c = new JsonObject();
                c.addProperty("id", b.nextId("carts"));
                c.addProperty("userId", num(req.user, "id"));
                c.addProperty("materialId", materialId);
                b.state.getAsJsonArray("carts").add(c);
            }
            return ok(null);
        });
        // ids=3,7: removes those entries of the user's cart
        b.route("DELETE", SHOP + "v1/carts", false, req -> {
            List<String> ids = List.of(req.query.getOrDefault("ids", "").split(","));
            for (JsonObject c : b.select("carts", c -> owned(c, req) && ids.contains(text(c, "id")))) {
                b.state.getAsJsonArray("carts").remove(c);
            }
            return ok(null);
        });
    }

    private void orders() {
        // {materialIds: [...]}: one order of those not bought yet (unpaid); code 201 when every one is bought
        b.route("POST", SHOP + "v1/order", false, req -> {
            String orderId = String.valueOf(100001 + b.state.getAsJsonArray("materialOrders").size());
            int amount = 0;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement id : req.json().getAsJsonArray("materialIds")) {
                JsonObject m = b.byId("shopMaterials", id.getAsInt());
                if (m == null) {
                    return fail(404);
                }
                if (b.find("materialOrders", o -> owned(o, req) && num(o, "materialId") == id.getAsInt()
                        && o.get("paid").getAsBoolean()) == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("orderNo", orderId + "-" + id.getAsInt());
                    row.addProperty("orderId", orderId);
                    row.addProperty("userId", num(req.user, "id"));
                    row.addProperty("materialId", id.getAsInt());
                    row.addProperty("paid", false);
                    rows.add(row);
                    amount += num(m, "price");
                }
            }
            if (rows.isEmpty()) {
                return map("code", 201, "message", "already bought");
            }
            rows.forEach(b.state.getAsJsonArray("materialOrders")::add);
            return ok(map("order", map("id", orderId, "amount", amount)));
        });
        // {channel}: the Ping++ charge of an unpaid order; a wap channel's credential is the URL of its pay page
        b.route("POST", SHOP + "v1/order/{orderId}/pay", false, req -> {
            String orderId = req.params.get("orderId"), channel = req.json().get("channel").getAsString();
            List<JsonObject> rows = b.select("materialOrders", o -> owned(o, req) && text(o, "orderId").equals(orderId));
            if (rows.isEmpty()) {
                return fail(404);
            }
            int amount = 0;
            for (JsonObject o : rows) {
                if (o.get("paid").getAsBoolean()) {
                    return fail(409);
                }
                amount += num(b.byId("shopMaterials", num(o, "materialId")), "price");
            }
            Object credential = channel.endsWith("_wap") ? b.address + "/shop/pay/" + orderId + "?channel=" + channel
                    : map("orderInfo", "order=" + orderId + "&amount=" + amount);
            return ok(map("order", map("id", "ch_" + orderId, "object", "charge", "order_no", orderId, "channel", channel,
                    "amount", amount, "paid", false, "credential", map("object", "credential", channel, credential))));
        });
        // the user's ordered materials, newest order first
        b.route("GET", SHOP + "v1/orders", false, req -> {
            List<JsonObject> rows = b.mine("materialOrders", req);
            Collections.reverse(rows);
            List<Map<String, Object>> orders = new ArrayList<>();
            for (JsonObject o : page(rows, req, "pageNo")) {
                JsonObject m = b.byId("shopMaterials", num(o, "materialId"));
                orders.add(map("orderNo", text(o, "orderNo"), "coverPath", text(m, "coverPath"), "name", text(m, "name"),
                        "price", num(m, "price"), "originPrice", num(m, "originPrice"), "format", text(m, "format"),
                        "fileSize", m.get("fileSize").getAsLong(), "duration", num(m, "duration"),
                        "resolution", text(m, "resolution"), "ctime", m.get("ctime").getAsLong()));
            }
            return ok(map("orders", orders));
        });
        // the file of a paid order; code 402 while unpaid
        b.route("GET", SHOP + "v1/order/{orderNo}/download", false, req -> {
            JsonObject o = b.find("materialOrders", x -> owned(x, req) && text(x, "orderNo").equals(req.params.get("orderNo")));
            if (o == null) {
                return fail(404);
            }
            if (!o.get("paid").getAsBoolean()) {
                return fail(402);
            }
            JsonObject m = b.byId("shopMaterials", num(o, "materialId"));
            return ok(map("url", b.address + "/files/materials/" + num(m, "id") + "." + text(m, "format")));
        });
    }

    /** Adds (or removes) the user's like / follow of an item once, moving the item's count with it. */
    private Object mark(String marks, String items, String key, String count, BackEnd.Request req, boolean on) {
        JsonObject item = b.byId(items, req.intParam("id"));
        if (item == null) {
            return fail(404);
        }
        JsonObject mark = b.find(marks, x -> owned(x, req) && num(x, key) == num(item, "id"));
        if (on && mark == null) {
            mark = new JsonObject();
            mark.addProperty("userId", num(req.user, "id"));
            mark.addProperty(key, num(item, "id"));
            b.state.getAsJsonArray(marks).add(mark);
            item.addProperty(count, num(item, count) + 1);
        } else if (!on && mark != null) {
            b.state.getAsJsonArray(marks).remove(mark);
            item.addProperty(count, num(item, count) - 1);
        }
        return ok(null);
    }

    private List<Map<String, Object>> materials(List<JsonObject> list, JsonObject user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject m : list) {
            out.add(material(m, user));
        }
        return out;
    }

    private Map<String, Object> material(JsonObject m, JsonObject user) {
        int id = num(m, "id");
        return map("id", id, "name", text(m, "name"), "format", text(m, "format"), "coverPath", text(m, "coverPath"),
                "previewUrl", b.address + text(m, "previewPath"), "price", num(m, "price"),
                "originPrice", num(m, "originPrice"), "fileSize", m.get("fileSize").getAsLong(),
                "duration", num(m, "duration"), "resolution", text(m, "resolution"), "ctime", m.get("ctime").getAsLong(),
                "status", num(m, "status"), "likeCount", num(m, "likeCount"),
                "currentUserLike", user != null && b.find("materialLikes",
                        l -> num(l, "userId") == num(user, "id") && num(l, "materialId") == id) != null);
    }

    private List<JsonObject> authors(List<JsonObject> list, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list) {
            out.add(author(a, user));
        }
        return out;
    }

    private JsonObject author(JsonObject a, JsonObject user) {
        JsonObject out = a.deepCopy();
        out.addProperty("attentionStatus", user != null && b.find("authorFollows",
                f -> num(f, "userId") == num(user, "id") && num(f, "authorId") == num(a, "id")) != null);
        return out;
    }

    private static boolean matches(JsonObject m, String keys) {
        if (keys == null || text(m, "name").toLowerCase().contains(keys.toLowerCase())) {
            return true;
        }
        for (JsonElement tag : m.getAsJsonArray("tags")) {
            if (tag.getAsString().equals(keys)) {
                return true;
            }
        }
        return false;
    }

    private static int intOr(BackEnd.Request req, String name, int otherwise) {
        String v = req.query.get(name);
        return v == null || v.isEmpty() ? otherwise : Integer.parseInt(v);
    }
}
