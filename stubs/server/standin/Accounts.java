// Stand-in for the vendor's account endpoints (part of the back-end stand-in, see BackEnd): login, register,
// password reset and change, SMS codes, phone binding, the profile (shop) and storage (manage) of a user, and the
// avatar upload. SMS codes are printed and kept in state "smsCodes" (number -> code); only the newest one works, once.
package standin;

import com.google.gson.JsonObject;

import java.util.Random;

import static standin.BackEnd.fail;
import static standin.BackEnd.map;
import static standin.BackEnd.ok;

class Accounts {

    private static final String USER = "/aquarius/rest/", SHOP = "/shop/rest/", MANAGE = "/manage-platform/rest/";
    /** Storage a new user gets, in bytes (1 GB). */
    private static final long NEW_USER_STORAGE = 1L << 30;
    private static final String[] PROFILE = {"avatar", "nickName", "mail", "mobile", "wechat", "qq", "introduction",
            "publicContentType"};
    private static final Random RANDOM = new Random();

    static void register(BackEnd b) {
        b.state.add("smsCodes", new JsonObject());

        // login: {username, password} -> data.token.access_token; a wrong name or password gets code 4
        b.route("POST", USER + "v1/token", true, req -> {
            JsonObject in = req.json();
            JsonObject user = b.findUser(in.get("username").getAsString());
            if (user == null || !user.get("password").getAsString().equals(in.get("password").getAsString())) {
                return fail(4);
            }
            user.addProperty("token", BackEnd.newToken());
            return ok(map("token", map("access_token", user.get("token").getAsString())));
        });

        // a code for a mobile number {mobileNo}: registering (shop) and binding a phone (manage)
        b.route("POST", SHOP + "v1/smsCode", true, req -> sendCode(b, req.json().get("mobileNo").getAsString()));
        b.route("POST", MANAGE + "v1/smsCode", false, req -> sendCode(b, req.json().get("mobileNo").getAsString()));

        // register {username, password, mobile{tel, region}, code}: the code sent to tel; a taken name gets 409
        b.route("POST", USER + "v1/user", true, req -> {
            JsonObject in = req.json();
            String name = in.get("username").getAsString();
            String tel = in.getAsJsonObject("mobile").get("tel").getAsString();
            if (name.isEmpty() || b.findUser(name) != null) {
                return fail(409);
            }
            if (!useCode(b, tel, in.get("code").getAsString())) {
                return fail(400);
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", b.nextId("users"));
            user.addProperty("username", name);
            user.addProperty("password", in.get("password").getAsString());
            for (String key : PROFILE) {
                user.addProperty(key, "");
            }
            user.addProperty("mobile", tel);
            user.addProperty("publicContentType", 0);
            user.addProperty("storage", 0);
            user.addProperty("storageUpper", NEW_USER_STORAGE);
            b.state.getAsJsonArray("users").add(user);
            return ok(map("id", user.get("id")));
        });

        // forgotten password: {username} -> a code to that user's mobile; then {username, code, password}
        b.route("POST", USER + "v1/user/password/code", true, req -> {
            JsonObject user = b.findUser(req.json().get("username").getAsString());
            if (user == null || user.get("mobile").getAsString().isEmpty()) {
                return fail(404);
            }
            return sendCode(b, user.get("mobile").getAsString());
        });
        b.route("PUT", USER + "v1/user/password", true, req -> {
            JsonObject in = req.json();
            JsonObject user = b.findUser(in.get("username").getAsString());
            if (user == null) {
                return fail(404);
            }
            if (!useCode(b, user.get("mobile").getAsString(), in.get("code").getAsString())) {
                return fail(400);
            }
            user.addProperty("password", in.get("password").getAsString());
            return ok(null);
        });

        // change password (body) originalPassword&modifyPassword: -424 empty, -106 wrong original, -425 not 6 to 16 long
        b.route("PUT", MANAGE + "v2/user/password", false, req -> {
            String original = req.query.getOrDefault("originalPassword", "");
            String modified = req.query.getOrDefault("modifyPassword", "");
            if (original.isEmpty() || modified.isEmpty()) {
                return fail(-424);
            }
            if (!original.equals(req.user.get("password").getAsString())) {
                return fail(-106);
            }
            if (modified.length() < 6 || modified.length() > 16) {
                return fail(-425);
            }
            req.user.addProperty("password", modified);
            return ok(null);
        });

        // bind phone: PUT v2/user/{userId}?mobile&code, only for the signed-in user, with the code sent to mobile
        b.route("PUT", MANAGE + "v2/user/{userId}", false, req -> {
            if (req.intParam("userId") != req.user.get("id").getAsInt()) {
                return fail(404);
            }
            String mobile = req.query.getOrDefault("mobile", "");
            if (!useCode(b, mobile, req.query.getOrDefault("code", ""))) {
                return fail(400);
            }
            req.user.addProperty("mobile", mobile);
            return ok(null);
        });

        // the storage used and its upper limit, in bytes
        b.route("GET", MANAGE + "v2/user", false, req -> ok(map("user", map(
                "storage", req.user.get("storage"), "storageUpper", req.user.get("storageUpper")))));

        // the profile, and saving it (the fields sent replace the stored ones)
        b.route("GET", SHOP + "v1/user", false, req -> {
            JsonObject user = new JsonObject();
            user.add("id", req.user.get("id"));
            user.add("userName", req.user.get("username"));
            for (String key : PROFILE) {
                user.add(key, req.user.get(key));
            }
            return ok(map("user", user));
        });
        b.route("PUT", SHOP + "v1/user", false, req -> {
            JsonObject in = req.json();
            for (String key : PROFILE) {
                if (in.has(key)) {
                    req.user.add(key, in.get(key));
                }
            }
            return ok(null);
        });
    }

    /** Makes a new 4-digit code for the number (the one before no longer works), prints it and keeps it. */
    private static Object sendCode(BackEnd b, String mobile) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        b.state.getAsJsonObject("smsCodes").addProperty(mobile, code);
        System.out.println("[back end] SMS to " + mobile + ": code " + code);
        return ok(null);
    }

    /** Whether the code is the newest one sent to the number; a matching code is used up. */
    private static boolean useCode(BackEnd b, String mobile, String code) {
        JsonObject codes = b.state.getAsJsonObject("smsCodes");
        if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(code)) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }
}
