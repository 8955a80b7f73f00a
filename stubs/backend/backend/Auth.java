package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the accounts backend and the news backend's user endpoints (part of BackendServer):
 * one-time passwords issued and checked, phone + password and social sign-in, tokens issued,
 * refreshed and required, the signed-in user read and edited, profile pictures and feedback kept.
 *
 * Tokens are HS256 JWTs (Store.issueToken): "access" (the accounts' short-lived token after an
 * OTP), "sso" (the accounts' session) and "app" (the news app's token, sent as "JWT <token>").
 */
final class Auth {

    private static final long OTP_TTL_MS = 5 * 60_000L;
    private static final int OTP_MAX_TRIES = 5;

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** Digits of a phone number to its pending one-time password. */
    private final Map<String, JsonObject> otps = new HashMap<>();
    /** "facebook:<token>" or "google:<token>" to a user id. */
    private final Map<String, Long> socialLinks = new HashMap<>();
    /** Social accounts waiting for their phone step, by user_token. */
    private final Map<String, JsonObject> pendingSocial = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> devices = new ArrayList<>();

    Auth(Store store) {
        this.store = store;
    }

    void routes(BackendServer s) {
        s.on("POST", "native/request_otp/", this::requestOtp);
        s.on("POST", "login/", this::login);
        s.on("POST", "login/social/", this::socialLogin);
        s.on("POST", "login/social/phone/", this::socialPhoneLogin);
        s.on("POST", "native/access_token/", this::accessToken);
        s.on("POST", "connect/social/", this::connectSocial);
        s.on("POST", "feedback/", this::feedback);
        // Token refresh: the accounts' sso token, and the app token (api.portal / backend).
        s.on("POST", "api/users/v1/token/refresh/", this::refresh);
        s.on("POST", "users/v1/token/refresh/", this::refresh);
        // The signed-in user on the accounts hosts (…/api/users/v1/me/) and the news backend.
        s.on("GET", "(?:api/)?users/v1/me/", this::me);
        s.on("PATCH", "(?:api/)?users/v1/me/", this::updateMe);
        s.on("PATCH", "users/v1/users/me/", this::updateMe);
        s.on("PATCH", "users/v1/users/(\\d+)/", this::updateUser);
        s.on("POST", "(?:api/)?users/v1/upload/profile/", this::uploadProfile);
        // The app's session from an accounts token (access_token after an OTP, or an sso_token).
        s.on("POST", "users/v1/signup/backend/accountkit-phone/", this::appSession);
        s.on("POST", "users/v1/sso-user/", this::ssoSession);
        s.on("POST", "notification/v1/devices/", this::registerDevice);
    }

    // ---- tokens on requests

    /** The user of the request's Authorization header; null without one; 401 for an invalid one. */
    JsonObject viewer(Http.Req req) {
        String token = req.auth();
        if (token == null || token.trim().isEmpty() || token.trim().equals("JWT") || token.trim().equals("JWT null")) return null;
        JsonObject user = store.userOf(token);
        if (user == null) throw new Http.Fail(Http.Reply.error(401, "invalid-token"));
        return user;
    }

    /** The user of the request's Authorization header; 401 when it is missing or invalid. */
    JsonObject require(Http.Req req) {
        JsonObject user = viewer(req);
        if (user == null) throw new Http.Fail(Http.Reply.error(401, "authentication-required"));
        return user;
    }

    String sentOtp(String phone) {
        JsonObject otp = otps.get(digits(phone));
        return otp == null ? null : Store.str(otp, "code");
    }

    private static String digits(String phone) {
        String d = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        // A local number and the same number with its country code are one phone.
        return d.length() > 11 ? d.substring(d.length() - 11) : d;
    }

    // ---- one-time passwords

    private Http.Reply requestOtp(Http.Req req, java.util.regex.Matcher m) {
        String phone = req.param("phone");
        if (phone == null || digits(phone).length() < 10) return Http.Reply.error(400, "invalid-phone");
        boolean registered = store.userByPhone(phone) != null;
        if (!req.bool("dry_run")) {
            JsonObject otp = new JsonObject();
            otp.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
            otp.addProperty("expires", store.now() + OTP_TTL_MS);
            otp.addProperty("tries", 0);
            otps.put(digits(phone), otp);
            System.out.println("Backend stand-in: SMS to " + phone + ": your code is " + otp.get("code").getAsString());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("is_registered", registered);
        return Http.Reply.json(reply);
    }

    /** login/: phone + otp (the OTP sign-in) or phone + password (the password sign-in). */
    private Http.Reply login(Http.Req req, java.util.regex.Matcher m) {
        String phone = req.param("phone");
        if (phone == null) return Http.Reply.error(400, "invalid-phone");
        JsonObject user = store.userByPhone(phone);
        boolean existing = user != null;
        if (req.has("otp")) {
            JsonObject otp = otps.get(digits(phone));
            if (otp == null || store.now() > Store.num(otp, "expires") || Store.num(otp, "tries") >= OTP_MAX_TRIES) {
                return Http.Reply.error(400, "invalid-otp");
            }
            if (!Store.str(otp, "code").equals(req.param("otp").trim())) {
                Store.add(otp, "tries", 1);
                return Http.Reply.error(400, "invalid-otp");
            }
            otps.remove(digits(phone));
            if (user == null) user = newUser(phone);
        } else {
            String password = req.param("password");
            if (user == null || password == null || !user.has("password") || !Store.hash(password).equals(Store.str(user, "password"))) {
                return Http.Reply.error(400, "invalid-user-password");
            }
        }
        String social = req.param("social_token");
        if (social != null && !social.isEmpty()) {
            socialLinks.put(req.str("social_media", "facebook") + ":" + social, Store.num(user, "id"));
        }
        return Http.Reply.json(signedIn(user, existing));
    }

    private Http.Reply socialLogin(Http.Req req, java.util.regex.Matcher m) {
        String token = req.param("social_token");
        if (token == null || token.isEmpty()) return Http.Reply.error(401, "invalid-social-token");
        String media = req.str("social_media", "facebook");
        Long userId = socialLinks.get(media + ":" + token);
        if (userId == null) {
            // Not linked yet: a pending social account (user_token) waits for the phone step, which
            // links it through the OTP sign-in (login/ with social_token) or login/social/phone/.
            String userToken = "p" + store.newId();
            JsonObject pending = new JsonObject();
            pending.addProperty("social", media + ":" + token);
            pendingSocial.put(userToken, pending);
            JsonObject phoneStep = new JsonObject();
            phoneStep.add("phone", com.google.gson.JsonNull.INSTANCE);
            phoneStep.addProperty("user_token", userToken);
            phoneStep.addProperty("social_media", media);
            phoneStep.addProperty("auto_login", false);
            phoneStep.addProperty("social_login_available", true);
            return Http.Reply.json(400, phoneStep);
        }
        return Http.Reply.json(signedIn(store.users.get(userId), true));
    }

    /**
     * login/social/phone/: signs in a pending social account with a phone number. Only a number
     * already proven for it (a verified phone on the pending account) signs in; otherwise the OTP
     * sign-in must link it.
     */
    private Http.Reply socialPhoneLogin(Http.Req req, java.util.regex.Matcher m) {
        JsonObject pending = pendingSocial.get(req.str("user_token", ""));
        String social = req.str("social_media", "facebook") + ":" + req.str("social_token", "");
        if (pending == null || !social.equals(Store.str(pending, "social"))) return Http.Reply.error(400, "invalid-user-token");
        String phone = req.param("phone");
        if (phone == null || !pending.has("phone") || !digits(phone).equals(digits(Store.str(pending, "phone")))) {
            return Http.Reply.error(400, "otp-required");
        }
        JsonObject user = store.userByPhone(phone);
        boolean existing = user != null;
        if (user == null) user = newUser(phone);
        socialLinks.put(social, Store.num(user, "id"));
        pendingSocial.remove(req.str("user_token", ""));
        return Http.Reply.json(signedIn(user, existing));
    }

    /**
     * native/access_token/: after a password sign-in, the access token of that phone's user is
     * traded for the app's session (the authenticate URL's reply); a user_token links the pending
     * social account too.
     */
    private Http.Reply accessToken(Http.Req req, java.util.regex.Matcher m) {
        JsonObject user = store.userOf(req.param("access_token"));
        // The phone is optional (the password sign-in sends none); when sent it must be the token's user's.
        String phone = req.param("phone");
        JsonObject owner = phone == null || phone.isEmpty() ? user : store.userByPhone(phone);
        if (user == null || owner == null || Store.num(user, "id") != Store.num(owner, "id")) return Http.Reply.error(401, "invalid-token");
        JsonObject pending = pendingSocial.remove(req.str("user_token", ""));
        if (pending != null) socialLinks.put(Store.str(pending, "social"), Store.num(user, "id"));
        return Http.Reply.json(appSessionJson(user));
    }

    private Http.Reply connectSocial(Http.Req req, java.util.regex.Matcher m) {
        JsonObject user = require(req);
        String token = req.param("social_token");
        if (token == null || token.isEmpty()) return Http.Reply.error(400, "invalid-social-token");
        socialLinks.put(req.str("social_media", "facebook") + ":" + token, Store.num(user, "id"));
        // As the accounts server fills the profile from the connected Facebook account: the local
        // identity ("facebook:<id>", see the LoginManager stand-in) gives what the user lacks.
        if (token.startsWith("facebook:")) {
            String id = token.substring("facebook:".length());
            if (!user.has("name") || user.get("name").isJsonNull()) user.addProperty("name", facebookName(id));
            if (!user.has("image") || user.get("image").isJsonNull()) {
                user.addProperty("image", store.base + "media/facebook/" + id);
                user.addProperty("img_ver", "lg");
            }
        }
        return Http.Reply.json(userJson(user));
    }

    /** The local Facebook identity's display name: its id's words, capitalised ("fb-reader-1" is "Fb Reader"). */
    private static String facebookName(String id) {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("[^A-Za-z]+")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    private Http.Reply feedback(Http.Req req, java.util.regex.Matcher m) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", store.newId());
        for (Map.Entry<String, Http.Part> part : req.parts.entrySet()) {
            if (part.getValue().fileName == null) entry.addProperty(part.getKey(), part.getValue().text());
        }
        for (Map.Entry<String, List<String>> field : req.form.entrySet()) entry.addProperty(field.getKey(), field.getValue().get(0));
        feedback.add(entry);
        return Http.Reply.json(201, entry);
    }

    // ---- sessions

    private JsonObject newUser(String phone) {
        JsonObject user = new JsonObject();
        long id = store.newId();
        user.addProperty("id", id);
        user.addProperty("phone", phone);
        user.addProperty("trust_level", 0);
        user.add("follows", new JsonArray());
        user.add("bells", new JsonArray());
        store.users.put(id, user);
        return user;
    }

    /** The sign-in reply: the accounts' access and sso tokens and the user. */
    private JsonObject signedIn(JsonObject user, boolean existing) {
        long id = Store.num(user, "id");
        JsonObject data = new JsonObject();
        data.addProperty("access_token", store.issueToken(id, "access", 600));
        data.addProperty("sso_token", store.issueToken(id, "sso", 30L * 24 * 3600));
        data.addProperty("is_existing_user", existing);
        data.addProperty("has_password", user.has("password"));
        data.add("sso_user", userJson(user));
        return data;
    }

    /** The news app's session for an accounts access_token or sso_token. */
    private Http.Reply appSession(Http.Req req, java.util.regex.Matcher m) {
        String token = req.has("access_token") ? req.param("access_token") : req.param("sso_token");
        JsonObject user = store.userOf(token);
        if (user == null) return Http.Reply.error(401, "invalid-token");
        return Http.Reply.json(appSessionJson(user));
    }

    /** data.connection.ApiUserLogInResponse: the app's token and its user. */
    private JsonObject appSessionJson(JsonObject user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", store.issueToken(Store.num(user, "id"), "app", 7L * 24 * 3600));
        reply.add("user", appUserJson(user));
        return reply;
    }

    /** An accounts session (sso token) for a user signed in to the news app with its token. */
    private Http.Reply ssoSession(Http.Req req, java.util.regex.Matcher m) {
        JsonObject user = require(req);
        JsonObject reply = new JsonObject();
        reply.addProperty("sso_token", store.issueToken(Store.num(user, "id"), "sso", 30L * 24 * 3600));
        reply.addProperty("has_password", user.has("password"));
        reply.add("user", userJson(user));
        return Http.Reply.json(reply);
    }

    private Http.Reply refresh(Http.Req req, java.util.regex.Matcher m) {
        JsonObject payload = store.verify(req.param("token"));
        if (payload == null || store.users.get(Store.num(payload, "user_id")) == null) return Http.Reply.error(401, "invalid-token");
        JsonObject reply = new JsonObject();
        reply.addProperty("token", store.issueToken(Store.num(payload, "user_id"), Store.str(payload, "kind"), "access".equals(Store.str(payload, "kind")) ? 600 : 7L * 24 * 3600));
        return Http.Reply.json(reply);
    }

    // ---- the user

    private Http.Reply me(Http.Req req, java.util.regex.Matcher m) {
        return Http.Reply.json(userJson(require(req)));
    }

    private Http.Reply updateUser(Http.Req req, java.util.regex.Matcher m) {
        JsonObject user = require(req);
        if (Long.parseLong(m.group(1)) != Store.num(user, "id")) return Http.Reply.error(403, "not-allowed");
        return updateMe(req, m);
    }

    /** Changes the sent fields; a password change needs the old password when one is set. */
    private Http.Reply updateMe(Http.Req req, java.util.regex.Matcher m) {
        JsonObject user = require(req);
        String password = req.param("password");
        if (password != null) {
            String old = req.str("old_password", "");
            // Password errors are a JSON array of messages, as the password screens read them.
            if (user.has("password") && !Store.hash(old).equals(Store.str(user, "password"))) {
                return Http.Reply.json(400, messages("Invalid old password"));
            }
            if (password.length() < 4) return Http.Reply.json(400, messages("Password is too short"));
            user.addProperty("password", Store.hash(password));
        }
        for (String key : new String[]{"name", "email", "birth_date", "username", "bio"}) {
            String value = req.param(key);
            if (value != null) user.addProperty(key, value);
        }
        if (req.has("gender")) user.addProperty("gender", req.num("gender", 0));
        if (req.has("type")) user.addProperty("gender", req.num("type", 0)); // the app's gender (APIService.updateProfile)
        return Http.Reply.json(userJson(user));
    }

    private Http.Reply uploadProfile(Http.Req req, java.util.regex.Matcher m) {
        JsonObject user = require(req);
        JsonObject saved = Tools.keepUpload(store, req, "users");
        if (saved == null) return Http.Reply.error(400, "no-file");
        user.addProperty("image", Store.str(saved, "root"));
        user.addProperty("img_ver", Store.str(saved, "ver"));
        user.addProperty("image_ext", Store.str(saved, "ext"));
        return Http.Reply.json(saved);
    }

    private Http.Reply registerDevice(Http.Req req, java.util.regex.Matcher m) {
        JsonObject user = viewer(req);
        String id = req.param("registration_id");
        if (id == null || id.isEmpty()) return Http.Reply.error(400, "no-registration-id");
        devices.removeIf(d -> id.equals(Store.str(d, "registration_id")));
        JsonObject device = new JsonObject();
        device.addProperty("registration_id", id);
        device.addProperty("name", req.param("name"));
        device.addProperty("type", req.num("type", 0));
        if (user != null) device.addProperty("user", Store.num(user, "id"));
        devices.add(device);
        return Http.Reply.json(201, device);
    }

    // ---- user shapes

    /** The accounts' user: id, name, email, phone, gender, image and whether a password is set. */
    JsonObject userJson(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(user, "id"));
        o.add("name", Store.orNull(user.get("name")));
        o.add("username", Store.orNull(user.get("username")));
        o.add("email", Store.orNull(user.get("email")));
        o.add("phone", Store.orNull(user.get("phone")));
        o.add("gender", Store.orNull(user.get("gender")));
        o.add("birth_date", Store.orNull(user.get("birth_date")));
        o.add("image", Store.orNull(user.get("image")));
        o.add("img_ver", Store.orNull(user.get("img_ver")));
        o.addProperty("has_password", user.has("password"));
        return o;
    }

    /** The news app's user (data.model.AppUser). */
    JsonObject appUserJson(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(user, "id"));
        o.add("name", Store.orNull(user.get("name")));
        o.add("email", Store.orNull(user.get("email")));
        o.add("phone", Store.orNull(user.get("phone")));
        o.addProperty("gender", user.has("gender") ? Store.num(user, "gender") : -1);
        o.add("image", Store.orNull(user.get("image")));
        o.add("img_ver", Store.orNull(user.get("img_ver")));
        o.add("imageExt", Store.orNull(user.get("image_ext")));
        o.addProperty("trust_level", Store.num(user, "trust_level"));
        o.addProperty("type", String.valueOf(Store.num(user, "type")));
        return o;
    }

    private static JsonArray messages(String message) {
        JsonArray array = new JsonArray();
        array.add(message);
        return array;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsString());
        }
        return list;
    }
}
