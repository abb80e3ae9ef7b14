// Stand-in for the vendor's manage-platform endpoints (/manage-platform/rest/) of the cloud-control screens (part of the
// back-end stand-in, see BackEnd): the header counters, devices, device packages, each device's config and playlist.
// The tasks (CloudTasks) and the materials and material packages (CloudMaterials) are registered from here.
// State: stubs/server/cloud.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static standin.BackEnd.fail;
import static standin.BackEnd.map;
import static standin.BackEnd.num;
import static standin.BackEnd.ok;
import static standin.BackEnd.page;
import static standin.BackEnd.text;

class Cloud {

    static final String MANAGE = "/manage-platform/rest/";

    static void register(BackEnd b) {
        // the header: online / all devices, passed / all materials, undone / all tasks of the user
        b.route("GET", MANAGE + "v2/user/baseInfo", false, req -> {
            List<JsonObject> devices = b.mine("devices", req);
            List<JsonObject> materials = b.mine("cloudMaterials", req);
            List<JsonObject> tasks = b.mine("tasks", req);
            return ok(map("deviceCount", devices.size(), "onlineDevice", count(devices, d -> num(d, "status") == 1),
                    "materialCount", materials.size(), "checkMaterialCount", count(materials, m -> num(m, "status") == 2),
                    "taskCount", tasks.size(), "unCompleteTaskCount", count(tasks, t -> num(t, "taskStatus") <= 2)));
        });

        // the user's devices whose serial or name holds keys, one page
        b.route("GET", MANAGE + "v2/devices", false, req -> {
            String keys = req.query.getOrDefault("keys", "");
            List<JsonObject> found = b.mine("devices", req);
            found.removeIf(d -> !text(d, "deviceSn").contains(keys) && !text(d, "deviceName").contains(keys));
            List<Object> page = new ArrayList<>();
            for (JsonObject d : page(found, req, "pageNo")) {
                page.add(device(d));
            }
            return ok(map("devices", page));
        });
        // binds a device by its serial and password; it goes to the top of the user's list
        b.route("POST", MANAGE + "v2/device", false, req -> {
            JsonObject d = b.find("devices", x -> text(x, "deviceSn").equals(req.query.get("deviceSn")));
            if (d == null) {
                return fail(-204);
            }
            if (!text(d, "devicePss").equals(req.query.get("devicePss"))) {
                return fail(-205);
            }
            d.addProperty("userId", num(req.user, "id"));
            d.addProperty("deviceName", req.query.getOrDefault("deviceName", ""));
            toTop(b.state.getAsJsonArray("devices"), d);
            return ok(map("device", device(d)));
        });
        b.route("PUT", MANAGE + "v2/device/{id}", false, req -> {
            JsonObject d = myDevice(b, req, req.intParam("id"));
            if (d == null) {
                return fail(-204);
            }
            d.addProperty("deviceName", req.query.get("deviceName"));
            return ok(map("device", device(d)));
        });
        // unbinds the devices and takes them out of the user's packages
        b.route("DELETE", MANAGE + "v2/devices", false, req -> {
            for (int id : ids(req.query.get("deviceIds"))) {
                JsonObject d = myDevice(b, req, id);
                if (d == null) {
                    return fail(-204);
                }
                d.addProperty("userId", 0);
                for (JsonObject p : b.mine("devicePackages", req)) {
                    p.getAsJsonArray("deviceIds").remove(d.get("id"));
                }
            }
            return ok(null);
        });

        // config and playlist: the POST asks an online device to report, the GET reads the report
        b.route("POST", MANAGE + "v2/device/{id}/config", false, req -> online(myDevice(b, req, req.intParam("id"))));
        b.route("GET", MANAGE + "v2/device/{id}/config", false, req -> {
            JsonObject d = myDevice(b, req, req.intParam("id"));
            if (d == null) {
                return fail(-204);
            }
            JsonObject config = d.getAsJsonObject("config").deepCopy();
            config.add("deviceSn", d.get("deviceSn"));
            return ok(map("config", config));
        });
        b.route("POST", MANAGE + "v2/device/{id}/playList", false, req -> online(myDevice(b, req, req.intParam("id"))));
        b.route("GET", MANAGE + "v2/device/{id}/playList", false, req -> {
            JsonObject d = myDevice(b, req, req.intParam("id"));
            if (d == null) {
                return fail(-204);
            }
            return ok(map("deviceInfo", map("status", num(d, "playing"), "storage", text(d, "storage"),
                    "begin", text(d, "begin"), "end", text(d, "end"), "isTiming", num(d, "isTiming"),
                    // the devices report from this machine
                    "ip", URI.create(b.address).getHost(), "list", d.get("list"))));
        });

        // device packages: ordered device ids under a name
        b.route("GET", MANAGE + "v2/devicePackages", false, req -> {
            List<Object> page = new ArrayList<>();
            for (JsonObject p : page(b.mine("devicePackages", req), req, "pageNo")) {
                page.add(devicePackage(b, p));
            }
            return ok(map("devicePackages", page));
        });
        b.route("POST", MANAGE + "v2/devicePackage", false, req -> {
            JsonArray deviceIds = myDeviceIds(b, req);
            if (deviceIds == null) {
                return fail(-204);
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", b.nextId("devicePackages"));
            p.add("userId", req.user.get("id"));
            p.addProperty("name", req.query.get("name"));
            p.addProperty("ctime", System.currentTimeMillis() / 1000);
            p.add("deviceIds", deviceIds);
            toTop(b.state.getAsJsonArray("devicePackages"), p);
            return ok(map("devicePackage", devicePackage(b, p)));
        });
        b.route("GET", MANAGE + "v2/devicePackage/{id}", false, req -> {
            JsonObject p = b.mine("devicePackages", req, req.intParam("id"));
            return p == null ? fail(-204) : ok(map("devicePackage", devicePackage(b, p)));
        });
        // a new name, or the package's devices in their new order
        b.route("PUT", MANAGE + "v2/devicePackage/{id}", false, req -> {
            JsonObject p = b.mine("devicePackages", req, req.intParam("id"));
            JsonArray deviceIds = myDeviceIds(b, req);
            if (p == null || deviceIds == null) {
                return fail(-204);
            }
            if (req.query.containsKey("name")) {
                p.addProperty("name", req.query.get("name"));
            }
            if (req.query.containsKey("deviceIds")) {
                p.add("deviceIds", deviceIds);
            }
            return ok(map("devicePackage", devicePackage(b, p)));
        });
        b.route("DELETE", MANAGE + "v2/devicePackage/{id}", false, req -> {
            JsonObject p = b.mine("devicePackages", req, req.intParam("id"));
            return p != null && b.state.getAsJsonArray("devicePackages").remove(p) ? ok(null) : fail(-204);
        });

        b.route("GET", MANAGE + "v2/softwares", false, req -> ok(map("softwares", b.state.get("softwares"))));
        b.route("GET", MANAGE + "v2/deviceProducts", false, req -> ok(map("products", b.state.get("deviceProducts"))));

        CloudTasks.register(b);
        CloudMaterials.register(b);
    }

    /** A device as the lists show it (no password, no device state). */
    static JsonObject device(JsonObject d) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "deviceSn", "deviceName", "status", "endTime"}) {
            view.add(key, d.get(key));
        }
        return view;
    }

    static JsonObject devicePackage(BackEnd b, JsonObject p) {
        JsonObject view = new JsonObject();
        view.add("id", p.get("id"));
        view.add("name", p.get("name"));
        view.add("ctime", p.get("ctime"));
        view.add("devices", devices(b, p.getAsJsonArray("deviceIds")));
        return view;
    }

    /** The devices of those ids as the lists show them; ids of no device are left out. */
    static JsonArray devices(BackEnd b, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject d = b.byId("devices", id.getAsInt());
            if (d != null) {
                out.add(device(d));
            }
        }
        return out;
    }

    private static Object online(JsonObject d) {
        return d == null ? fail(-204) : num(d, "status") == 1 ? ok(null) : fail(-206);
    }

    static JsonObject myDevice(BackEnd b, BackEnd.Request req, int id) {
        return b.mine("devices", req, id);
    }

    /** The "deviceIds" parameter's devices, all the user's; an empty array without one, null when one is not. */
    private static JsonArray myDeviceIds(BackEnd b, BackEnd.Request req) {
        JsonArray out = new JsonArray();
        for (int id : ids(req.query.get("deviceIds"))) {
            if (myDevice(b, req, id) == null) {
                return null;
            }
            out.add(id);
        }
        return out;
    }

    /** The ids of a comma list such as "3,7,9"; empty parts are skipped. */
    static List<Integer> ids(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String part : csv == null ? new String[0] : csv.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(Integer.parseInt(part.trim()));
            }
        }
        return out;
    }

    /** Moves the record to the front, where the lists show the newest. */
    static void toTop(JsonArray array, JsonObject record) {
        List<JsonElement> rest = new ArrayList<>();
        for (JsonElement e : array) {
            if (e != record) {
                rest.add(e);
            }
        }
        while (array.size() > 0) {
            array.remove(0);
        }
        array.add(record);
        rest.forEach(array::add);
    }

    static <T> int count(List<T> list, Predicate<T> test) {
        return (int) list.stream().filter(test).count();
    }
}
