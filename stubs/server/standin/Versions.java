// Stand-in for the vendor's app-version endpoint (part of the back-end stand-in, see BackEnd).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.BackEnd.map;
import static standin.BackEnd.ok;

class Versions {

    static void register(BackEnd b) {
        // the newest version of the platform above the app's serial number; required when any newer one is
        b.route("GET", "/manage-platform/rest/v2_1/versions/check", true, req -> {
            int platform = req.intParam("platform");
            int serial = req.intParam("versionSerialNumber");
            JsonObject newest = null;
            boolean required = false;
            for (JsonElement e : b.state.getAsJsonArray("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("platform").getAsInt() == platform && v.get("serialNumber").getAsInt() > serial) {
                    required |= v.get("required").getAsBoolean();
                    if (newest == null || v.get("serialNumber").getAsInt() > newest.get("serialNumber").getAsInt()) {
                        newest = v;
                    }
                }
            }
            if (newest == null) {
                return ok(map("version", null));
            }
            return ok(map("version", map("version", newest.get("version").getAsString(), "required", required,
                    "comment", newest.get("comment").getAsString(),
                    "downloadUrl", b.address + newest.get("downloadPath").getAsString())));
        });
    }
}
