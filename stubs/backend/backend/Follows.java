package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Stand-in for the news backend's topics, follows and badges (part of BackendServer): topic and
 * source lists with the user's follow and bell state, follow/unfollow and bell/unbell counted per
 * user, topic search, and badges whose progress comes from what the user did (reads, comments,
 * quizzes, published articles) and which are collected once complete.
 */
final class Follows {

    private final Store store;
    private final Auth auth;
    private final JsonObject badges;

    Follows(Store store, Auth auth) throws IOException {
        this.store = store;
        this.auth = auth;
        this.badges = store.object("badges.json");
    }

    void routes(BackendServer s) {
        s.on("GET", "news/v1/channels/", this::channels);
        s.on("POST", "news/v1/channels/", this::channelAction);
        s.on("POST", "news/v1/follow/", this::follow);
        s.on("GET", "news/v1/topics/search/", this::search);
        s.on("GET", "static/badges.json", (r, m) -> Http.Reply.json(badgeList()));
        s.on("GET", "badge/v1/badges/collected/", (r, m) -> Http.Reply.json(progress(store.users.get(r.num("user_id", -1)), true)));
        s.on("GET", "badge/v1/badges/", (r, m) -> Http.Reply.json(progress(auth.require(r), false)));
        s.on("POST", "badge/v1/badges/collect/", this::collect);
    }

    static int followers(Store store, String key) {
        int n = 0;
        for (JsonObject u : store.users.values()) {
            if (Auth.strings(u, "follows").contains(key)) n++;
        }
        return n;
    }

    /** app.data.local.SourceFollowing rows for topic ids, with the viewer's follow and bell state. */
    static JsonArray channelList(Store store, List<Long> topicIds, JsonObject viewer) {
        JsonArray out = new JsonArray();
        for (long id : topicIds) {
            JsonObject t = store.topic(id);
            if (t != null) out.add(channel(t, "topic", viewer));
        }
        return out;
    }

    private static JsonObject channel(JsonObject from, String type, JsonObject viewer) {
        String key = type + ":" + Store.num(from, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(Store.num(from, "id")));
        o.add("name", from.get("name"));
        o.add("name_bn", Store.orNull(from.get("name_bn")));
        o.add("image", Store.orNull(from.get("image")));
        o.add("img_ver", Store.orNull(from.get("img_ver")));
        o.add("color", Store.orNull(from.get("color")));
        o.addProperty("following", viewer != null && Auth.strings(viewer, "follows").contains(key));
        o.addProperty("bell", viewer != null && Auth.strings(viewer, "bells").contains(key));
        return o;
    }

    /** type "topic" lists the topics, "source" the outlets. */
    private Http.Reply channels(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        String type = r.str("type", "topic");
        JsonArray out = new JsonArray();
        if (type.equals("source")) {
            for (JsonObject s : store.sources.values()) out.add(channel(s, "source", viewer));
        } else {
            for (JsonObject t : store.topics) out.add(channel(t, "topic", viewer));
        }
        return Http.Reply.json(out);
    }

    private void checkExists(String type, long id) {
        boolean exists = type.equals("source") ? store.sources.containsKey(id) || store.users.containsKey(id) : store.topic(id) != null;
        if (!exists) throw new Http.Fail(Http.Reply.error(404, "not-found"));
    }

    /** action follow, unfollow, bell or unbell; unfollowing also turns the bell off. */
    private Http.Reply channelAction(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        String type = r.str("type", "topic");
        long id = r.num("id", -1);
        checkExists(type, id);
        String key = type + ":" + id;
        switch (r.str("action", "follow")) {
            case "follow":
                set(user, "follows", key, true);
                break;
            case "unfollow":
                set(user, "follows", key, false);
                set(user, "bells", key, false);
                break;
            case "bell":
                set(user, "bells", key, true);
                break;
            case "unbell":
                set(user, "bells", key, false);
                break;
            default:
                return Http.Reply.error(400, "invalid-action");
        }
        return Http.Reply.json(state(user, key));
    }

    /** news/v1/follow/: follows, or unfollows when unfollow is true. */
    private Http.Reply follow(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        String type = r.str("type", "source");
        long id = r.num("id", -1);
        checkExists(type, id);
        String key = type + ":" + id;
        boolean unfollow = r.bool("unfollow");
        set(user, "follows", key, !unfollow);
        if (unfollow) set(user, "bells", key, false);
        return Http.Reply.json(state(user, key));
    }

    private JsonObject state(JsonObject user, String key) {
        JsonObject o = new JsonObject();
        o.addProperty("following", Auth.strings(user, "follows").contains(key));
        o.addProperty("bell", Auth.strings(user, "bells").contains(key));
        o.addProperty("followers", followers(store, key));
        return o;
    }

    private static void set(JsonObject user, String list, String key, boolean on) {
        if (!user.has(list)) user.add(list, new JsonArray());
        JsonArray array = user.getAsJsonArray(list);
        boolean present = Auth.strings(user, list).contains(key);
        if (on && !present) array.add(key);
        if (!on && present) {
            for (int i = array.size() - 1; i >= 0; i--) {
                if (array.get(i).getAsString().equals(key)) array.remove(i);
            }
        }
    }

    /** data.Topic rows whose name holds q. */
    private Http.Reply search(Http.Req r, Matcher m) {
        auth.viewer(r);
        String q = r.str("q", "").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject t : store.topics) {
            if (!q.isEmpty() && Store.str(t, "name").toLowerCase(Locale.ROOT).contains(q)) out.add(Feed.topicJson(store, t));
        }
        return Http.Reply.json(out);
    }

    // ---- badges

    /** data.ListBadgeData: icon_root and the badges (key, name, name_bn, section, weight). */
    private JsonObject badgeList() {
        JsonObject o = new JsonObject();
        o.add("icon_root", badges.get("icon_root"));
        JsonArray list = new JsonArray();
        for (JsonElement e : badges.getAsJsonArray("badges")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            for (String key : new String[]{"key", "name", "name_bn", "section", "weight"}) x.add(key, b.get(key));
            list.add(x);
        }
        o.add("badges", list);
        return o;
    }

    /** How far a user has come on one badge's action. */
    private long done(JsonObject user, String action) {
        long id = Store.num(user, "id");
        long n = 0;
        switch (action) {
            case "read":
                return Store.num(user, "reads");
            case "comment":
                for (JsonObject c : store.comments) {
                    if (Store.num(c, "user") == id) n++;
                }
                return n;
            case "publish":
                for (JsonObject a : store.articles) {
                    if (Store.num(a, "source") == id && Store.num(a, "status") == 1) n++;
                }
                return n;
            case "quiz":
                return Store.num(user, "quizzes_finished");
            default:
                return 0;
        }
    }

    /**
     * data.ListUserBadgeData rows as the app reads them (BadgesFragment2.showBadges): total is the
     * badge's points once it is achieved (0 before), collected the points collected (the total once
     * collected, else 0). So total 0 is "not achieved" (status 0), total above collected is "ready to
     * collect" (status 2) and collected == total "collected" (status 1). onlyCollected lists just the
     * collected badges (badge/v1/badges/collected/, shown on the profile).
     */
    private JsonArray progress(JsonObject user, boolean onlyCollected) {
        JsonArray out = new JsonArray();
        if (user == null) return out;
        for (JsonElement e : badges.getAsJsonArray("badges")) {
            JsonObject b = e.getAsJsonObject();
            long points = Store.num(b, "total");
            boolean collected = Auth.strings(user, "badges").contains(Store.str(b, "key"));
            if (onlyCollected && !collected) continue;
            JsonObject x = new JsonObject();
            x.add("key", b.get("key"));
            x.addProperty("total", done(user, Store.str(b, "action")) >= points ? points : 0);
            x.addProperty("collected", collected ? points : 0);
            out.add(x);
        }
        return out;
    }

    /** A complete badge is collected once. */
    private Http.Reply collect(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        String key = r.str("key", "");
        for (JsonElement e : badges.getAsJsonArray("badges")) {
            JsonObject b = e.getAsJsonObject();
            if (!Store.str(b, "key").equals(key)) continue;
            if (done(user, Store.str(b, "action")) < Store.num(b, "total")) return Http.Reply.error(400, "badge-not-complete");
            set(user, "badges", key, true);
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("collected", true);
            return Http.Reply.json(o);
        }
        return Http.Reply.error(404, "not-found");
    }
}
