package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend stand-in's state (see BackendServer): everything lives in memory, seeded from the
 * JSON files in stubs/data (system property news.backend.data overrides the folder). Seed times
 * are given as ages in minutes and become times relative to the start. "{base}" in seed text
 * becomes the server's own address, so images and links point back at it.
 */
final class Store {

    static final String ISO = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    final String base;
    final long startMillis = System.currentTimeMillis();
    private final Path dataDir;
    private final byte[] secret;
    private long nextId = 5000;

    final List<JsonObject> categories = new ArrayList<>();
    final List<JsonObject> topics = new ArrayList<>();
    final Map<Long, JsonObject> sources = new LinkedHashMap<>();
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** Articles newest first once sorted; each keeps its server-side fields (category, components, ...). */
    final List<JsonObject> articles = new ArrayList<>();
    /** Every comment; a thread is "article:<aid>" or "misc:<post id>", parent 0 for a top-level one. */
    final List<JsonObject> comments = new ArrayList<>();
    /** Uploaded files by path under media/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();

    Store(String base) throws IOException {
        this.base = base;
        this.dataDir = Paths.get(System.getProperty("news.backend.data", "stubs/data"));
        this.secret = ("backend-stand-in-" + startMillis + "-" + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        for (JsonElement e : array("categories.json")) categories.add(e.getAsJsonObject());
        for (JsonElement e : array("topics.json")) topics.add(e.getAsJsonObject());
        for (JsonElement e : array("sources.json")) sources.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : array("users.json")) {
            JsonObject user = e.getAsJsonObject();
            user.addProperty("password", hash(user.get("password").getAsString()));
            users.put(user.get("id").getAsLong(), user);
        }
        for (JsonElement e : array("articles.json")) {
            JsonObject article = e.getAsJsonObject();
            article.addProperty("published", minutesAgo(article.get("age_minutes").getAsLong()));
            article.addProperty("version", 1);
            articles.add(article);
        }
        sortArticles();
    }

    // ---- seed files

    JsonElement read(String name) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base));
    }

    JsonArray array(String name) throws IOException {
        return read(name).getAsJsonArray();
    }

    JsonObject object(String name) throws IOException {
        return read(name).getAsJsonObject();
    }

    // ---- ids and times

    synchronized long newId() {
        return ++nextId;
    }

    long now() {
        return System.currentTimeMillis();
    }

    long minutesAgo(long minutes) {
        return startMillis - minutes * 60_000L;
    }

    static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(ISO, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Feed times are epoch seconds with a fraction, as the app's double time fields hold them. */
    static double seconds(long millis) {
        return millis / 1000.0;
    }

    // ---- lookups

    void sortArticles() {
        articles.sort((a, b) -> Long.compare(b.get("published").getAsLong(), a.get("published").getAsLong()));
    }

    JsonObject article(String aid) {
        for (JsonObject a : articles) {
            if (a.get("aid").getAsString().equals(aid)) return a;
        }
        return null;
    }

    JsonObject articleById(long id) {
        for (JsonObject a : articles) {
            if (a.get("id").getAsLong() == id) return a;
        }
        return null;
    }

    JsonObject category(long id) {
        for (JsonObject c : categories) {
            if (c.get("id").getAsLong() == id) return c;
        }
        return null;
    }

    JsonObject topic(long id) {
        for (JsonObject t : topics) {
            if (t.get("id").getAsLong() == id) return t;
        }
        return null;
    }

    JsonObject userByPhone(String phone) {
        if (phone == null) return null;
        String digits = phone.replaceAll("[^0-9]", "");
        for (JsonObject u : users.values()) {
            String own = u.get("phone").getAsString().replaceAll("[^0-9]", "");
            // A local number matches the stored one with its country code, e.g. 01710000001.
            if (own.equals(digits) || (digits.length() >= 10 && own.endsWith(digits))) return u;
        }
        return null;
    }

    // ---- tokens: HS256 JWTs signed with this run's secret

    String issueToken(long userId, String kind, long ttlSeconds) {
        long now = now() / 1000;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject payload = new JsonObject();
        payload.addProperty("user_id", userId);
        payload.addProperty("kind", kind);
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + ttlSeconds);
        payload.addProperty("jti", newId());
        String unsigned = b64(header.toString().getBytes(StandardCharsets.UTF_8)) + "." + b64(payload.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + b64(sign(unsigned));
    }

    /** The payload of a valid, unexpired token (a "JWT " or "Bearer " prefix is dropped), else null. */
    JsonObject verify(String token) {
        if (token == null) return null;
        String t = token.trim();
        if (t.startsWith("JWT ") || t.startsWith("Bearer ") || t.startsWith("Token ")) t = t.substring(t.indexOf(' ') + 1).trim();
        String[] parts = t.split("\\.");
        if (parts.length != 3) return null;
        if (!MessageDigest.isEqual(b64(sign(parts[0] + "." + parts[1])).getBytes(StandardCharsets.US_ASCII), parts[2].getBytes(StandardCharsets.US_ASCII))) return null;
        JsonObject payload;
        try {
            payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (payload.get("exp").getAsLong() < now() / 1000) return null;
        return payload;
    }

    /** The user a token names, or null. */
    JsonObject userOf(String token) {
        JsonObject payload = verify(token);
        return payload == null ? null : users.get(payload.get("user_id").getAsLong());
    }

    private byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small JSON helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonElement orNull(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e;
    }

    static void add(JsonObject o, String key, long delta) {
        o.addProperty(key, num(o, key) + delta);
    }

    static List<Long> ids(JsonObject o, String key) {
        List<Long> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsLong());
        }
        return list;
    }

    static JsonArray toArray(List<? extends JsonElement> list) {
        JsonArray array = new JsonArray();
        for (JsonElement e : list) array.add(e);
        return array;
    }
}
