// Stand-in for the vendor's account endpoints (part of the back-end stand-in, see BackEnd).
package standin;

import com.google.gson.JsonObject;

import static standin.BackEnd.fail;
import static standin.BackEnd.map;
import static standin.BackEnd.ok;

class Accounts {

    static void register(BackEnd b) {
        // login: {username, password} -> data.token.access_token; a wrong name or password gets code 4
        b.route("POST", "/aquarius/rest/v1/token", true, req -> {
            JsonObject in = req.json();
            JsonObject user = b.findUser(in.get("username").getAsString());
            if (user == null || !user.get("password").getAsString().equals(in.get("password").getAsString())) {
                return fail(4);
            }
            user.addProperty("token", BackEnd.newToken());
            return ok(map("token", map("access_token", user.get("token").getAsString())));
        });
    }
}
