// Stand-in for the vendor's manage-platform task endpoints (/manage-platform/rest/v2/task, v2/tasks) (part of the
// back-end stand-in, see BackEnd): each task the app posts is carried out on the devices' state at once and kept, done,
// in the user's task list. State: stubs/server/cloud.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.BackEnd.fail;
import static standin.BackEnd.map;
import static standin.BackEnd.ok;
import static standin.Cloud.M;
import static standin.Cloud.ids;
import static standin.Cloud.text;

class CloudTasks {

    /** Task names by operation. */
    static final String[] NAMES = {"", "Download materials", "Play", "Stop", "Update playlist", "Timing", "Clear materials",
            "Software update", "Cancel timing", "", "", "Download material packages", "", "Device config", "Play item"};
    private static final String[] CONFIG = {"breath", "startmotor", "speaker", "volume", "lighten", "angle", "horOffset",
            "verOffset"};

    static void register(BackEnd b) {
        b.route("POST", M + "v2/task", false, req -> {
            Map<String, String> in = Multipart.params(req);
            int operation = Integer.parseInt(in.get("operation"));
            List<JsonObject> devices = new ArrayList<>();
            for (int id : ids(in.containsKey("deviceId") ? in.get("deviceId") : in.get("deviceIds"))) {
                devices.add(Cloud.myDevice(b, req, id));
            }
            if (devices.isEmpty() || devices.contains(null)) {
                return fail(-204);
            }
            JsonObject version = Cloud.find(b.state.getAsJsonArray("softwares"), "id", in.getOrDefault("versionId", ""));
            if (operation == 7 && version == null) {
                return fail(-404);
            }
            JsonObject task = newTask(b, req, operation, devices);
            for (JsonObject d : devices) {
                switch (operation) {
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
            b.state.getAsJsonArray("tasks").add(task);
            Cloud.toTop(b.state.getAsJsonArray("tasks"), task);
            return ok(map("taskId", task.get("id")));
        });
    }

    /** A task done now on the devices, named after its operation and devices. */
    static JsonObject newTask(BackEnd b, BackEnd.Request req, int operation, List<JsonObject> devices) {
        JsonObject task = new JsonObject();
        task.addProperty("id", Cloud.nextId(b.state.getAsJsonArray("tasks")));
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
        JsonArray devices = new JsonArray();
        for (JsonElement id : task.getAsJsonArray("deviceIds")) {
            JsonObject d = Cloud.find(b.state.getAsJsonArray("devices"), "id", id.getAsString());
            if (d != null) {
                devices.add(Cloud.device(d));
            }
        }
        view.add("devices", devices);
        return view;
    }
}
