// Stand-in for the vendor's manage-platform material endpoints (/manage-platform/rest/) and for the storage host the
// app uploads videos to (part of the back-end stand-in, see BackEnd): materials with their review status, uploads,
// material packages (ordered materials with repeat counts). State: stubs/server/cloud.json ("uploads" keeps the
// stored files, base64, by key).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static standin.BackEnd.fail;
import static standin.BackEnd.map;
import static standin.BackEnd.num;
import static standin.BackEnd.ok;
import static standin.BackEnd.page;
import static standin.BackEnd.text;
import static standin.Cloud.MANAGE;
import static standin.Cloud.ids;

class CloudMaterials {

    /** The key this stand-in signs its upload policies with. */
    private static final byte[] SIGNING_KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    static void register(BackEnd b) {
        // the user's materials of a review status (0: any) whose name holds keys, newest first
        b.route("GET", MANAGE + "v2/materials", false, req -> {
            int status = req.intParam("status");
            String keys = req.query.getOrDefault("keys", "");
            List<JsonObject> found = b.mine("cloudMaterials", req);
            found.removeIf(m -> status != 0 && num(m, "status") != status || !text(m, "name").contains(keys));
            return ok(map("materials", page(found, req, "pageNo")));
        });
        b.route("PUT", MANAGE + "v2/material/{id}", false, req -> {
            JsonObject m = b.mine("cloudMaterials", req, req.intParam("id"));
            if (m == null) {
                return fail(-403);
            }
            m.addProperty("name", req.query.get("name"));
            return ok(null);
        });
        b.route("DELETE", MANAGE + "v2/material/{id}", false, req -> {
            JsonObject m = b.mine("cloudMaterials", req, req.intParam("id"));
            if (m == null) {
                return fail(-403);
            }
            b.state.getAsJsonArray("cloudMaterials").remove(m);
            for (JsonObject p : b.mine("materialPackages", req)) {
                p.getAsJsonArray("materials").remove(entry(p, num(m, "id")));
            }
            return ok(null);
        });

        // uploads: an image to this server, or a signed policy for the direct upload to the storage host (this server)
        b.route("POST", MANAGE + "v2/upload/image", false, req -> {
            Map<String, byte[]> parts = Multipart.parse(req);
            if (!parts.containsKey("image")) {
                return fail(-400);
            }
            String key = "images/" + UUID.randomUUID() + "-" + new String(parts.get("image.filename"), StandardCharsets.UTF_8);
            b.state.getAsJsonObject("uploads").addProperty(key, Base64.getEncoder().encodeToString(parts.get("image")));
            return ok(map("url", b.address + "/files/" + key));
        });
        // what was uploaded, served back (avatars and material images)
        b.route("GET", "/files/images/{name}", true, req -> {
            JsonElement file = b.state.getAsJsonObject("uploads").get("images/" + req.params.get("name"));
            return file != null ? Base64.getDecoder().decode(file.getAsString()) : fail(404);
        });
        b.route("POST", MANAGE + "v2/upload/sign", false, req -> {
            String dir = "videos/" + num(req.user, "id") + "/";
            String policy = Base64.getEncoder().encodeToString(BackEnd.GSON.toJson(map("dir", dir,
                    "expiration", System.currentTimeMillis() + 3600_000)).getBytes(StandardCharsets.UTF_8));
            return ok(map("sign", map("accessId", "standin", "policyBase64", policy, "signature", sign(policy),
                    "dir", dir, "host", b.address + "/storage")));
        });
        // the storage host: takes a file whose policy this server signed, under a key in the policy's dir
        b.route("POST", "/storage", true, req -> {
            Map<String, byte[]> parts = Multipart.parse(req);
            String policy = new String(parts.getOrDefault("policy", new byte[0]), StandardCharsets.UTF_8);
            String key = new String(parts.getOrDefault("key", new byte[0]), StandardCharsets.UTF_8);
            if (!sign(policy).equals(new String(parts.getOrDefault("Signature", new byte[0]), StandardCharsets.UTF_8))
                    || !key.startsWith(text(JsonParser.parseString(new String(Base64.getDecoder().decode(policy),
                    StandardCharsets.UTF_8)).getAsJsonObject(), "dir")) || !parts.containsKey("file")) {
                return fail(403);
            }
            b.state.getAsJsonObject("uploads").addProperty(key, Base64.getEncoder().encodeToString(parts.get("file")));
            return ok(null);
        });
        // registers an uploaded file as a material, pending review; its size is the stored file's
        b.route("POST", MANAGE + "v2/material", false, req -> {
            String key = URI.create(req.query.get("url")).getPath().replaceFirst("^/(files/)?", "");
            JsonElement file = b.state.getAsJsonObject("uploads").get(key);
            if (file == null) {
                return fail(-403);
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", b.nextId("cloudMaterials"));
            m.add("userId", req.user.get("id"));
            for (String field : new String[]{"name", "type", "url", "imageUrl"}) {
                m.addProperty(field, req.query.get(field));
            }
            m.addProperty("contentLength", Base64.getDecoder().decode(file.getAsString()).length);
            m.addProperty("addTime", System.currentTimeMillis());
            m.addProperty("status", 1);
            Cloud.toTop(b.state.getAsJsonArray("cloudMaterials"), m);
            return ok(map("material", m));
        });

        // material packages: ordered {id, counts} entries under a name; listed as materials whose content is "id,id"
        b.route("GET", MANAGE + "v2/materialPackages", false, req -> {
            List<Object> page = new ArrayList<>();
            for (JsonObject p : page(b.mine("materialPackages", req), req, "pageNo")) {
                List<String> content = new ArrayList<>();
                for (JsonElement e : p.getAsJsonArray("materials")) {
                    content.add(e.getAsJsonObject().get("id").getAsString());
                }
                page.add(map("id", p.get("id"), "name", p.get("name"), "addTime", p.get("addTime"),
                        "content", String.join(",", content)));
            }
            return ok(map("materials", page));
        });
        b.route("POST", MANAGE + "v2/materialPackage", false, req -> {
            for (JsonObject p : b.mine("materialPackages", req)) {
                if (text(p, "name").equals(req.query.get("name"))) {
                    return fail(-201);
                }
            }
            JsonArray entries = new JsonArray();
            for (int id : ids(req.query.get("materialIds"))) {
                Object refused = refuse(b, req, id);
                if (refused != null) {
                    return refused;
                }
                entries.add(BackEnd.GSON.toJsonTree(map("id", id, "counts", 1)));
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", b.nextId("materialPackages"));
            p.add("userId", req.user.get("id"));
            p.addProperty("name", req.query.get("name"));
            p.addProperty("addTime", System.currentTimeMillis());
            p.add("materials", entries);
            Cloud.toTop(b.state.getAsJsonArray("materialPackages"), p);
            return ok(null);
        });
        b.route("PUT", MANAGE + "v2/materialPackage/{id}", false, req -> {
            JsonObject p = b.mine("materialPackages", req, req.intParam("id"));
            if (p == null) {
                return fail(-403);
            }
            p.addProperty("name", req.query.get("name"));
            return ok(null);
        });
        b.route("DELETE", MANAGE + "v2/materialPackage/{id}", false, req -> {
            JsonObject p = b.mine("materialPackages", req, req.intParam("id"));
            return p != null && b.state.getAsJsonArray("materialPackages").remove(p) ? ok(null) : fail(-403);
        });
        b.route("GET", MANAGE + "v2/materialPackage/{id}/materials", false, req -> {
            JsonObject p = b.mine("materialPackages", req, req.intParam("id"));
            return p == null ? fail(-403) : ok(map("materials", materials(b, p)));
        });
        b.route("POST", MANAGE + "v2/materialPackage/{id}/material", false, req -> {
            JsonObject p = b.mine("materialPackages", req, req.intParam("id"));
            int id = Integer.parseInt(req.query.get("materialId"));
            Object refused = p == null ? fail(-403) : entry(p, id) != null ? fail(-427) : refuse(b, req, id);
            if (refused != null) {
                return refused;
            }
            p.getAsJsonArray("materials").add(BackEnd.GSON.toJsonTree(map("id", id, "counts", 1)));
            return ok(null);
        });
        // a new repeat count; priorityFlag 2 moves the material one up, 1 one down
        b.route("PUT", MANAGE + "v2/materialPackage/{id}/material/{mid}", false, req -> {
            JsonObject p = b.mine("materialPackages", req, req.intParam("id"));
            JsonObject e = p == null ? null : entry(p, req.intParam("mid"));
            if (e == null) {
                return fail(-403);
            }
            e.addProperty("counts", req.intParam("counts"));
            JsonArray entries = p.getAsJsonArray("materials");
            int from = 0;
            while (entries.get(from) != e) {
                from++;
            }
            int to = from + ("2".equals(req.query.get("priorityFlag")) ? -1 : "1".equals(req.query.get("priorityFlag")) ? 1 : 0);
            if (to >= 0 && to < entries.size()) {
                entries.set(from, entries.get(to));
                entries.set(to, e);
            }
            return ok(null);
        });
        b.route("DELETE", MANAGE + "v2/materialPackage/{id}/material/{mid}", false, req -> {
            JsonObject p = b.mine("materialPackages", req, req.intParam("id"));
            JsonObject e = p == null ? null : entry(p, req.intParam("mid"));
            return e != null && p.getAsJsonArray("materials").remove(e) ? ok(null) : fail(-403);
        });
    }

    /** Why a material may not go into a package or to a device: -403 not the user's, -423 not passed; else null. */
    static Object refuse(BackEnd b, BackEnd.Request req, int id) {
        JsonObject m = b.mine("cloudMaterials", req, id);
        return m == null ? fail(-403) : num(m, "status") != 2 ? fail(-423) : null;
    }

    /** A package's materials in order, each with its repeat count. */
    static List<JsonObject> materials(BackEnd b, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("materials")) {
            JsonObject m = b.byId("cloudMaterials", num(e.getAsJsonObject(), "id"));
            if (m != null) {
                JsonObject view = m.deepCopy();
                view.add("counts", e.getAsJsonObject().get("counts"));
                out.add(view);
            }
        }
        return out;
    }

    private static JsonObject entry(JsonObject p, int materialId) {
        for (JsonElement e : p.getAsJsonArray("materials")) {
            if (num(e.getAsJsonObject(), "id") == materialId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
