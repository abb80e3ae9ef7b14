// Stand-in for the vendor's manage-platform task endpoints (/manage-platform/rest/v2/task, v2/tasks) (part of the
// back-end stand-in, see BackEnd): each task the app posts is carried out on the devices' state at once (a download
// adds the materials to the devices' playlists) and kept, done, in the user's task list. State: stubs/server/cloud.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.BackEnd.fail;
import static standin.BackEnd.map;
import static standin.BackEnd.num;
import static standin.BackEnd.ok;
import static standin.BackEnd.page;
import static standin.BackEnd.text;
import static standin.Cloud.MANAGE;
import static standin.Cloud.ids;

class CloudTasks {

    /** Task names by operation. */
    static final String[] NAMES = {"", "Download materials", "Play", "Stop", "Update playlist", "Timing", "Clear materials",
            "Software update", "Cancel timing", "", "", "Download material packages", "", "Device config", "Play item"};
    private static final String[] CONFIG = {"breath", "startmotor", "speaker", "volume", "lighten", "angle", "horOffset",
            "verOffset"};

    static void register(BackEnd b) {
        b.route("POST", MANAGE + "v2/task", false, req -> {
            Map<String, String> in = Multipart.params(req);
            int operation = Integer.parseInt(in.get("operation"));
            List<Integer> deviceIds = ids(in.containsKey("deviceId") ? in.get("deviceId") : in.get("deviceIds"));
            JsonObject devicePackage = b.mine("devicePackages", req, Integer.parseInt(in.getOrDefault("devicePackageId", "0")));
            if (operation == 11 && devicePackage != null) {
                for (JsonElement id : devicePackage.getAsJsonArray("deviceIds")) {
                    deviceIds.add(id.getAsInt());
                }
            }
            List<JsonObject> devices = new ArrayList<>();
            for (int id : deviceIds) {
                devices.add(Cloud.myDevice(b, req, id));
            }
            if (devices.isEmpty() || devices.contains(null)) {
                return fail(-204);
            }
            // what goes to each device: the materials (1), or of each material package the device's own (11)
            List<List<JsonObject>> downloads = new ArrayList<>();
            for (JsonObject ignored : devices) {
                downloads.add(new ArrayList<>());
            }
            for (int id : ids(in.get(operation == 11 ? "materialPackageIds" : "materialIds"))) {
                List<JsonObject> materials = new ArrayList<>();
                if (operation == 11) {
                    JsonObject p = b.mine("materialPackages", req, id);
                    if (p != null) {
                        materials.addAll(CloudMaterials.materials(b, p));
                    }
                    if (materials.size() != devices.size()) {
                        return fail(-403);
                    }
                } else {
                    Object refused = CloudMaterials.refuse(b, req, id);
                    if (refused != null) {
                        return refused;
                    }
                }
                JsonObject material = operation == 11 ? null : b.mine("cloudMaterials", req, id);
                for (int i = 0; i < devices.size(); i++) {
                    downloads.get(i).add(operation == 11 ? materials.get(i) : material);
                }
            }
            JsonObject version = b.find("softwares", x -> text(x, "id").equals(in.getOrDefault("versionId", "")));
            if (operation == 7 && version == null) {
                return fail(-404);
            }
            JsonObject task = newTask(b, req, operation, devices);
            for (JsonObject d : devices) {
                switch (operation) {
                    case 1:
                    case 11:
                        for (JsonObject m : downloads.get(devices.indexOf(d))) {
                            d.getAsJsonArray("list").add(BackEnd.GSON.toJsonTree(map("name", text(m, "name"),
                                    "contentLength", String.format(Locale.ROOT, "%.1fMB", m.get("contentLength").getAsLong() / 1048576.0),
                                    "times", Math.max(1, num(m, "counts")))));
                            if (!task.getAsJsonArray("materialIds").contains(m.get("id"))) {
                                task.getAsJsonArray("materialIds").add(m.get("id"));
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        d.addProperty("playing", operation == 2 ? 1 : 0);
                        break;
                    case 4:
                        d.add("list", JsonParser.parseString(in.get("list")));
                        break;
                    case 5:
                        d.addProperty("isTiming", 1);
                        d.addProperty("begin", in.get("begin"));
                        d.addProperty("end", in.get("end"));
                        d.addProperty("timeZone", in.get("timeZone"));
                        task.addProperty("begin", in.get("begin"));
                        task.addProperty("end", in.get("end"));
                        break;
                    case 6:
                        d.add("list", new JsonArray());
                        break;
                    case 7:
                        d.add("version", version.get("name"));
                        break;
                    case 8:
                        d.addProperty("isTiming", 0);
                        d.addProperty("begin", "");
                        d.addProperty("end", "");
                        break;
                    case 13:
                        for (String key : CONFIG) {
                            d.getAsJsonObject("config").addProperty(key, Integer.parseInt(in.get(key)));
                        }
                        break;
                    case 14:
                        int index = Integer.parseInt(in.get("index"));
                        if (index < 0 || index >= d.getAsJsonArray("list").size()) {
                            return fail(-404);
                        }
                        d.addProperty("playing", 1);
                        d.addProperty("playIndex", index);
                        break;
                    default:
                        return fail(-400);
                }
            }
            Cloud.toTop(b.state.getAsJsonArray("tasks"), task);
            return ok(map("taskId", task.get("id")));
        });

        // the user's tasks of a status and type (0: any), newest first; DELETE takes "id,id"
        b.route("GET", MANAGE + "v2/tasks", false, req -> {
            int status = req.intParam("taskStatus");
            int type = req.intParam("taskType");
            List<JsonObject> found = b.mine("tasks", req);
            found.removeIf(t -> status != 0 && num(t, "taskStatus") != status || type != 0 && num(t, "taskType") != type);
            List<Object> page = new ArrayList<>();
            for (JsonObject t : page(found, req, "pageNo")) {
                page.add(view(b, t));
            }
            return ok(map("tasks", page));
        });
        b.route("DELETE", MANAGE + "v2/tasks", false, req -> {
            for (int id : ids(req.query.get("taskIds"))) {
                JsonObject t = b.mine("tasks", req, id);
                if (t == null) {
                    return fail(-403);
                }
                b.state.getAsJsonArray("tasks").remove(t);
            }
            return ok(null);
        });
    }

    /** A task done now on the devices, named after its operation and devices. */
    static JsonObject newTask(BackEnd b, BackEnd.Request req, int operation, List<JsonObject> devices) {
        JsonObject task = new JsonObject();
        task.addProperty("id", b.nextId("tasks"));
        task.add("userId", req.user.get("id"));
        List<String> serials = new ArrayList<>();
        JsonArray deviceIds = new JsonArray();
        for (JsonObject d : devices) {
            serials.add(text(d, "deviceSn"));
            deviceIds.add(d.get("id"));
        }
        task.addProperty("taskName", NAMES[operation] + " " + String.join(", ", serials));
        task.addProperty("taskType", operation == 11 ? 1 : operation);
        task.addProperty("taskStatus", 3);
        task.addProperty("addTime", System.currentTimeMillis());
        task.addProperty("completeTime", System.currentTimeMillis());
        task.add("deviceIds", deviceIds);
        task.add("materialIds", new JsonArray());
        return task;
    }

    /** A task as the list shows it, with its devices and materials. */
    static JsonObject view(BackEnd b, JsonObject task) {
        JsonObject view = task.deepCopy();
        view.add("devices", Cloud.devices(b, task.getAsJsonArray("deviceIds")));
        JsonArray materials = new JsonArray();
        for (JsonElement id : task.getAsJsonArray("materialIds")) {
            JsonObject m = b.byId("cloudMaterials", id.getAsInt());
            if (m != null) {
                materials.add(m);
            }
        }
        view.add("materials", materials);
        return view;
    }
}
