package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;

/**
 * Stand-in for the news backend's smaller services (part of BackendServer): uploads kept and
 * served back, placeholder art for every other image, the Explore posts and their likes, the
 * "More" hub (fixtures, weather, horoscope), TV listings, the MoJo leaderboard and the web pages
 * the app links to.
 */
final class Tools {

    private static final int PAGE = 10;
    private static final String[] SIGNS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra", "scorpio",
            "sagittarius", "capricorn", "aquarius", "pisces"};

    private final Store store;
    private final Auth auth;
    private final List<JsonObject> misc = new ArrayList<>();

    Tools(Store store, Auth auth) throws IOException {
        this.store = store;
        this.auth = auth;
        for (JsonElement e : store.array("misc.json")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("created", store.minutesAgo(Store.num(m, "age_minutes")));
            m.add("likes", new JsonArray());
            misc.add(m);
        }
    }

    void routes(BackendServer s) {
        s.on("GET", "media/(.+)", this::media);
        s.on("POST", "news/v1/upload/media/", this::upload);
        s.on("GET", "news/v1/feed/misc/", this::miscList);
        s.on("POST", "news/v1/misc/action/", this::miscAction);
        s.on("GET", "news/v1/more/misc/", this::moreMisc);
        s.on("GET", "news/v1/horoscope/", this::horoscope);
        s.on("GET", "tools/v1/weather/forecast/", (r, m) -> Http.Reply.json(forecast(r.dbl("lat", 0), r.dbl("lon", 0))));
        s.on("GET", "news/v1/schedules/recent/", (r, m) -> Http.Reply.json(fixtures(1, true)));
        s.on("GET", "news/v1/schedules/all/", (r, m) -> Http.Reply.json(fixtures((int) Math.max(1, r.num("page", 1)), false)));
        s.on("GET", "news/v1/tv/all/", (r, m) -> Http.Reply.json(channels()));
        s.on("GET", "news/v1/tv/featured/", (r, m) -> Http.Reply.json(channels()));
        s.on("GET", "news/v1/tv/programs/", this::programs);
        s.on("GET", "news/v1/mojo_leaderboard/", this::mojo);
        s.on("GET", "(read|share)/([^/]+)", this::page);
        s.on("GET", "pages/([^/]+)\\.html", this::page);
        // The app's own pages (help and support) and the art it takes from outside hosts: weather
        // icons and team flags, as placeholder pictures.
        s.on("GET", "(privacy|terms|contact)(?:\\.html|/)", this::page);
        s.on("GET", "(?:static/img/icons|flags)/(.+)", this::media);
    }

    // ---- files

    /**
     * Keeps a multipart upload's file part and answers data.connection.ServerResponse: the stored
     * name is root + "_" + ver + "." + ext, and any size suffix on the root serves the same file.
     */
    static JsonObject keepUpload(Store store, Http.Req r, String folder) {
        Http.Part file = null;
        for (Http.Part p : r.parts.values()) {
            if (p.fileName != null || (p.contentType != null && p.contentType.startsWith("image/"))) file = p;
        }
        if (file == null || file.data.length == 0) return null;
        String ext = "jpg";
        if (file.fileName != null && file.fileName.contains(".")) ext = file.fileName.substring(file.fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        else if (file.contentType != null && file.contentType.endsWith("png")) ext = "png";
        String root = "up/" + folder + "/" + store.newId();
        store.uploads.put(root, file.data);
        store.uploadTypes.put(root, file.contentType != null ? file.contentType : "image/" + (ext.equals("png") ? "png" : "jpeg"));
        JsonObject o = new JsonObject();
        o.addProperty("root", store.base + "media/" + root);
        o.addProperty("ver", "lg");
        o.addProperty("ext", ext);
        return o;
    }

    private Http.Reply upload(Http.Req r, Matcher m) {
        auth.require(r);
        JsonObject saved = keepUpload(store, r, "media");
        return saved == null ? Http.Reply.error(400, "no-file") : Http.Reply.json(saved);
    }

    /** An upload by its root (size suffix and extension dropped), else a one-colour placeholder picture. */
    private Http.Reply media(Http.Req r, Matcher m) throws IOException {
        String path = m.group(1);
        String root = path.replaceAll("(_[a-z0-9]+)?\\.[A-Za-z0-9]+$", "");
        if (store.uploads.containsKey(root)) return Http.Reply.bytes(store.uploadTypes.get(root), store.uploads.get(root));
        if (path.endsWith(".mp4") || path.endsWith(".m3u8")) return Http.Reply.error(404, "not-found");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int hash = root.hashCode();
        Color color = Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Http.Reply.bytes("image/png", out.toByteArray());
    }

    /** The pages behind share links, article links and Explore links: the title and text. */
    private Http.Reply page(Http.Req r, Matcher m) {
        String title;
        String body;
        JsonObject a = m.groupCount() > 1 ? store.article(m.group(2)) : null;
        if (a != null) {
            title = Store.str(a, "title");
            body = Store.str(a, "summary");
        } else if (m.groupCount() == 1) {
            title = m.group(1).replace('-', ' ');
            body = "A page of the demo backend.";
        } else {
            return Http.Reply.error(404, "not-found");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(body == null ? "" : body) + "</p></body></html>";
        return Http.Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- Explore posts (data.Misc)

    private JsonObject miscJson(JsonObject p, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.add("id", p.get("id"));
        o.add("text", p.get("text"));
        o.add("author", p.get("author"));
        o.add("source", p.get("source"));
        o.add("image", Store.orNull(p.get("image")));
        o.add("video", Store.orNull(p.get("video")));
        o.add("url", Store.orNull(p.get("url")));
        o.add("thumbnail", Store.orNull(p.get("thumbnail")));
        o.addProperty("status", 1);
        o.addProperty("like", Store.num(p, "like") + p.getAsJsonArray("likes").size());
        o.addProperty("me", viewer != null && Auth.strings(p, "likes").contains(String.valueOf(Store.num(viewer, "id"))) ? 3 : 0);
        o.addProperty("comments", Comments.count(store, "misc:" + Store.num(p, "id")));
        o.addProperty("date_created", Store.iso(Store.num(p, "created")));
        o.addProperty("posted_time", Store.iso(Store.num(p, "created")));
        return o;
    }

    /** Posts newer than time (ms), or older with older=true, newest first. */
    private Http.Reply miscList(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        long time = r.num("time", 0);
        boolean older = r.bool("older");
        List<JsonObject> list = new ArrayList<>(misc);
        list.sort((a, b) -> Long.compare(Store.num(b, "created"), Store.num(a, "created")));
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            long created = Store.num(p, "created");
            boolean match = older ? (time <= 0 || created < time) : created > time;
            if (match && out.size() < PAGE) out.add(miscJson(p, viewer));
        }
        return Http.Reply.json(out);
    }

    /** type 3 likes a post, 0 takes the like back. */
    private Http.Reply miscAction(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        long id = r.num("misc_post_id", -1);
        JsonObject post = null;
        for (JsonObject p : misc) {
            if (Store.num(p, "id") == id) post = p;
        }
        if (post == null) return Http.Reply.error(404, "not-found");
        String key = String.valueOf(Store.num(user, "id"));
        JsonArray likes = post.getAsJsonArray("likes");
        boolean liked = Auth.strings(post, "likes").contains(key);
        long type = r.num("type", 0);
        if (type == 3 && !liked) likes.add(key);
        if (type == 0 && liked) {
            for (int i = likes.size() - 1; i >= 0; i--) {
                if (likes.get(i).getAsString().equals(key)) likes.remove(i);
            }
        }
        if (type != 0 && type != 3) return Http.Reply.error(400, "invalid-type");
        return Http.Reply.json(miscJson(post, user));
    }

    // ---- the "More" hub

    /** data.AllMiscData: the sections whose flag is 1. */
    private Http.Reply moreMisc(Http.Req r, Matcher m) throws IOException {
        JsonObject o = new JsonObject();
        o.add("fixture", r.num("fixture", 0) == 1 ? fixtures(1, true) : JsonNull.INSTANCE);
        o.add("weather", r.num("weather", 0) == 1 ? forecast(r.dbl("lat", 0), r.dbl("lon", 0)).get(0) : JsonNull.INSTANCE);
        if (r.num("horoscope", 0) == 1) {
            String sign = r.str("sign", "").toLowerCase(Locale.ROOT);
            if (!java.util.Arrays.asList(SIGNS).contains(sign)) return Http.Reply.error(400, "invalid-sign");
            JsonObject h = new JsonObject();
            h.addProperty("today", Http.GSON.toJson(reading(sign, 0)));
            h.addProperty("tomorrow", Http.GSON.toJson(reading(sign, 1)));
            h.addProperty("this_week", Http.GSON.toJson(reading(sign, 7)));
            o.add("horoscope", h);
        } else {
            o.add("horoscope", JsonNull.INSTANCE);
        }
        return Http.Reply.json(o);
    }

    /**
     * A sign's reading for a period: the sign's seed text and numbers, moved along by the period's
     * offset so that each day, week, month and year reads differently.
     */
    private JsonObject reading(String sign, int offset) throws IOException {
        JsonObject seed = store.object("horoscope.json");
        int signIndex = java.util.Arrays.asList(SIGNS).indexOf(sign);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int day = c.get(Calendar.DAY_OF_YEAR) + offset;
        JsonObject text = seed.getAsJsonObject(SIGNS[(signIndex + day) % SIGNS.length]);
        JsonObject own = seed.getAsJsonObject(sign);
        JsonObject o = new JsonObject();
        o.add("text", text.get("text"));
        o.add("color", own.get("color"));
        o.addProperty("number", String.valueOf((Integer.parseInt(Store.str(own, "number")) + day) % 9 + 1));
        o.add("direction", own.get("direction"));
        for (String key : new String[]{"family", "job", "relation", "wealth"}) o.addProperty(key, (Store.num(own, key) + day) % 5 + 1);
        o.addProperty("type", sign);
        return o;
    }

    /** news/v1/horoscope/: every sign's reading (as JSON text) for the date, week, month or year asked for. */
    private Http.Reply horoscope(Http.Req r, Matcher m) throws IOException {
        int offset;
        String date = r.str("date", "");
        if (!date.isEmpty()) {
            offset = date.compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date())) > 0 ? 1 : 0;
        } else if (r.num("week", 0) > 0) {
            offset = 7 * (int) r.num("week", 0);
        } else if (r.num("month", 0) > 0) {
            offset = 31 * (int) r.num("month", 0);
        } else if (r.num("year", 0) > 0) {
            offset = 366 * (int) (r.num("year", 0) % 12);
        } else {
            return Http.Reply.error(400, "period-required");
        }
        JsonObject o = new JsonObject();
        for (String sign : SIGNS) o.addProperty(sign, Http.GSON.toJson(reading(sign, offset)));
        return Http.Reply.json(o);
    }

    /**
     * data.Weather, every three hours for a day from now: the seed's place and base temperature,
     * warmer by day than by night, the conditions in turn.
     */
    private JsonArray forecast(double lat, double lon) throws IOException {
        JsonObject seed = store.object("weather.json");
        JsonArray conditions = seed.getAsJsonArray("conditions");
        JsonArray out = new JsonArray();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 8; i++) {
            int hour = c.get(Calendar.HOUR_OF_DAY);
            boolean day = hour >= 6 && hour < 18;
            double temperature = Store.num(seed, "base_temperature") + (day ? 3 : -2) + (Math.abs(lat) % 1);
            JsonObject w = new JsonObject();
            w.addProperty("time", Store.iso(c.getTimeInMillis()));
            w.add("location", seed.get("location"));
            w.addProperty("temperature", Math.round(temperature * 10) / 10.0);
            w.addProperty("feels_like", Math.round((temperature + 1.5) * 10) / 10.0);
            w.addProperty("pod", day ? "d" : "n");
            w.addProperty("sunrise", "06:00");
            w.addProperty("sunset", "18:00");
            w.addProperty("lat", lat);
            w.addProperty("lon", lon);
            JsonObject condition = conditions.get(i % conditions.size()).getAsJsonObject().deepCopy();
            String icon = Store.str(condition, "icon");
            condition.addProperty("icon", day ? icon : icon.replace('d', 'n'));
            w.add("weather", condition);
            out.add(w);
            c.add(Calendar.HOUR_OF_DAY, 3);
        }
        return out;
    }

    /** data.FixtureResponse: recent ones (last results and next matches) or all, a page at a time. */
    private JsonArray fixtures(int page, boolean recent) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.array("fixtures.json")) list.add(e.getAsJsonObject());
        list.sort((a, b) -> Long.compare(Store.num(a, "age_minutes"), Store.num(b, "age_minutes")));
        JsonArray out = new JsonArray();
        int from = recent ? 0 : (page - 1) * PAGE;
        for (int i = from; i < Math.min(list.size(), from + PAGE); i++) {
            JsonObject f = list.get(i);
            JsonObject data = new JsonObject();
            data.add("series", f.get("series"));
            data.add("teams", f.get("teams"));
            JsonObject o = new JsonObject();
            o.addProperty("data", Http.GSON.toJson(data));
            o.add("result", f.get("result"));
            o.addProperty("time", Store.iso(store.minutesAgo(Store.num(f, "age_minutes"))));
            o.addProperty("type", "cricket".equals(Store.str(f, "type")) ? 0 : 1);
            out.add(o);
        }
        return out;
    }

    // ---- TV

    private JsonArray channels() throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.object("tv.json").getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("defs", "sd,hd");
            out.add(c);
        }
        return out;
    }

    /** data.UpComingEventResponse: programmes still to come, soonest first, each with its channel. */
    private Http.Reply programs(Http.Req r, Matcher m) throws IOException {
        JsonObject tv = store.object("tv.json");
        JsonArray channels = channels();
        JsonArray out = new JsonArray();
        for (JsonElement e : tv.getAsJsonArray("programs")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("name", p.get("name"));
            o.add("image", p.get("image"));
            o.addProperty("time", Store.iso(store.minutesAgo(-Store.num(p, "start_offset_minutes"))));
            for (JsonElement c : channels) {
                if (Store.str(c.getAsJsonObject(), "name").equals(Store.str(p, "tv"))) o.add("tv", c);
            }
            out.add(o);
        }
        return Http.Reply.json(out);
    }

    // ---- MoJo leaderboard (data.quiz.MojoLeaderboardResponse)

    /** Writers ranked by their seed score for the period plus 10 per article they published in it. */
    private Http.Reply mojo(Http.Req r, Matcher m) throws IOException {
        String type = r.str("type", "weekly");
        long since = type.startsWith("week") ? store.now() - 7 * 24 * 3600_000L : type.startsWith("month") ? store.now() - 30L * 24 * 3600_000L : 0;
        String period = type.startsWith("week") ? "weekly" : type.startsWith("month") ? "monthly" : "all";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.object("mojo.json").getAsJsonArray("scores")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject user = store.users.get(Store.num(s, "user"));
            if (user == null) continue;
            long score = Store.num(s, period);
            for (JsonObject a : store.articles) {
                if (Store.num(a, "source") == Store.num(user, "id") && Store.num(a, "status") == 1 && Store.num(a, "published") >= since) score += 10;
            }
            JsonObject o = new JsonObject();
            o.add("id", user.get("id"));
            o.add("name", Store.orNull(user.get("name")));
            o.add("name_bn", Store.orNull(user.get("name")));
            o.add("image", Store.orNull(user.get("image")));
            o.addProperty("score", score);
            o.addProperty("trust_level", Store.num(user, "trust_level"));
            o.addProperty("verified", Store.num(user, "trust_level") > 1);
            rows.add(o);
        }
        rows.sort((a, b) -> Long.compare(Store.num(b, "score"), Store.num(a, "score")));
        return Http.Reply.json(Store.toArray(rows));
    }
}
