package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Stand-in for the news backend's comments (part of BackendServer): comments and replies on
 * articles (news/v1/comments/) and on Explore posts (news/v1/misc_comments/), stored, listed in
 * pages by offset, liked or disliked, and deleted by their writers.
 */
final class Comments {

    static final int PAGE = 10;

    private final Store store;
    private final Auth auth;
    private final List<JsonObject> all;

    Comments(Store store, Auth auth) throws IOException {
        this.store = store;
        this.auth = auth;
        this.all = store.comments;
        JsonObject seed = store.object("comments.json");
        for (JsonElement e : seed.getAsJsonArray("articles")) seed(e.getAsJsonObject(), "article:" + e.getAsJsonObject().get("article").getAsString());
        for (JsonElement e : seed.getAsJsonArray("misc")) seed(e.getAsJsonObject(), "misc:" + e.getAsJsonObject().get("post").getAsLong());
    }

    static int count(Store store, String thread) {
        int n = 0;
        for (JsonObject c : store.comments) {
            if (thread.equals(Store.str(c, "thread"))) n++;
        }
        return n;
    }

    private void seed(JsonObject s, String thread) {
        JsonObject c = add(thread, 0, Store.num(s, "user"), Store.str(s, "text"), store.minutesAgo(Store.num(s, "age_minutes")));
        c.addProperty("like", Store.num(s, "like"));
        c.addProperty("dislike", Store.num(s, "dislike"));
        if (s.has("replies")) {
            for (JsonElement e : s.getAsJsonArray("replies")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject reply = add(thread, Store.num(c, "id"), Store.num(r, "user"), Store.str(r, "text"), store.minutesAgo(Store.num(r, "age_minutes")));
                reply.addProperty("like", Store.num(r, "like"));
            }
        }
    }

    private JsonObject add(String thread, long parent, long user, String text, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("id", store.newId());
        c.addProperty("thread", thread);
        c.addProperty("parent", parent);
        c.addProperty("user", user);
        c.addProperty("text", text);
        c.addProperty("created", time);
        c.addProperty("like", 0);
        c.addProperty("dislike", 0);
        c.add("reactions", new JsonObject());
        all.add(c);
        return c;
    }

    void routes(BackendServer s) {
        s.on("GET", "news/v1/comments/", (r, m) -> page(r, articleThread(r.param("aid"))));
        s.on("POST", "news/v1/comments/", (r, m) -> post(r, articleThread(r.param("aid"))));
        s.on("DELETE", "news/v1/comments/(\\d+)/", this::delete);
        s.on("POST", "news/v1/comments/action/", this::action);
        s.on("GET", "news/v1/misc_comments/", (r, m) -> page(r, "misc:" + r.num("post_id", -1)));
        s.on("POST", "news/v1/misc_comments/", (r, m) -> post(r, "misc:" + r.num("post", -1)));
        s.on("DELETE", "news/v1/misc_comments/(\\d+)/", this::delete);
    }

    private String articleThread(String aid) {
        if (aid == null || store.article(aid) == null) throw new Http.Fail(Http.Reply.error(404, "not-found"));
        return "article:" + aid;
    }

    private JsonObject byId(long id) {
        for (JsonObject c : all) {
            if (Store.num(c, "id") == id) return c;
        }
        return null;
    }

    private List<JsonObject> children(String thread, long parent) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : all) {
            if (thread.equals(Store.str(c, "thread")) && Store.num(c, "parent") == parent) list.add(c);
        }
        // Top-level comments newest first; replies in the order they were written.
        list.sort((a, b) -> parent == 0 ? Long.compare(Store.num(b, "created"), Store.num(a, "created"))
                : Long.compare(Store.num(a, "created"), Store.num(b, "created")));
        return list;
    }

    /** A page of top-level comments, or of one comment's replies with parent_id. */
    private Http.Reply page(Http.Req r, String thread) {
        JsonObject viewer = auth.viewer(r);
        long parent = r.num("parent_id", 0);
        int offset = (int) Math.max(0, r.num("offset", 0));
        List<JsonObject> list = children(thread, parent);
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        JsonArray results = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + PAGE); i++) {
            results.add(parent == 0 ? commentJson(list.get(i), viewer) : replyJson(list.get(i), viewer));
        }
        o.add("results", results);
        String url = store.base + r.path.substring(1) + "?" + (thread.startsWith("misc:") ? "post_id=" + thread.substring(5) : "aid=" + thread.substring(8))
                + (parent == 0 ? "" : "&parent_id=" + parent) + "&offset=";
        o.add("next", offset + PAGE < list.size() ? new com.google.gson.JsonPrimitive(url + (offset + PAGE)) : JsonNull.INSTANCE);
        o.add("previous", offset > 0 ? new com.google.gson.JsonPrimitive(url + Math.max(0, offset - PAGE)) : JsonNull.INSTANCE);
        return Http.Reply.json(o);
    }

    /** A new comment, or a reply when parent is sent. */
    private Http.Reply post(Http.Req r, String thread) {
        JsonObject user = auth.require(r);
        String text = r.param("text");
        if (text == null || text.trim().isEmpty()) return Http.Reply.error(400, "text-required");
        long parent = r.num("parent", 0);
        if (parent != 0) {
            JsonObject p = byId(parent);
            if (p == null || !thread.equals(Store.str(p, "thread")) || Store.num(p, "parent") != 0) return Http.Reply.error(404, "not-found");
        }
        JsonObject c = add(thread, parent, Store.num(user, "id"), text.trim(), store.now());
        return Http.Reply.json(201, parent == 0 ? commentJson(c, user) : replyJson(c, user));
    }

    /** The writer deletes a comment; its replies go with it. */
    private Http.Reply delete(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        JsonObject c = byId(Long.parseLong(m.group(1)));
        boolean misc = r.path.contains("misc_comments");
        if (c == null || Store.str(c, "thread").startsWith("misc:") != misc) return Http.Reply.error(404, "not-found");
        if (Store.num(c, "user") != Store.num(user, "id")) return Http.Reply.error(403, "not-allowed");
        long id = Store.num(c, "id");
        all.removeIf(x -> x == c || Store.num(x, "parent") == id);
        return Http.Reply.empty(204);
    }

    /** type 3 likes, 4 dislikes, 0 takes the user's reaction back. */
    private Http.Reply action(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        JsonObject c = byId(r.num("comment_id", -1));
        if (c == null) return Http.Reply.error(404, "not-found");
        int type = (int) r.num("type", 0);
        if (type != 0 && type != 3 && type != 4) return Http.Reply.error(400, "invalid-type");
        JsonObject reactions = c.getAsJsonObject("reactions");
        String key = String.valueOf(Store.num(user, "id"));
        int old = reactions.has(key) ? reactions.get(key).getAsInt() : 0;
        if (old == 3) Store.add(c, "like", -1);
        if (old == 4) Store.add(c, "dislike", -1);
        if (type == 3) Store.add(c, "like", 1);
        if (type == 4) Store.add(c, "dislike", 1);
        if (type == 0) reactions.remove(key); else reactions.addProperty(key, type);
        JsonObject o = new JsonObject();
        o.addProperty("like", Store.num(c, "like"));
        o.addProperty("dislike", Store.num(c, "dislike"));
        o.addProperty("me", type);
        return Http.Reply.json(o);
    }

    // ---- shapes: data.Comment, data.Reply, data.UserIcon

    private JsonObject replyJson(JsonObject c, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(c, "id"));
        o.addProperty("parent_id", Store.num(c, "parent"));
        o.addProperty("text", Store.str(c, "text"));
        o.addProperty("like", Store.num(c, "like"));
        o.addProperty("dislike", Store.num(c, "dislike"));
        JsonObject reactions = c.getAsJsonObject("reactions");
        String key = viewer == null ? "" : String.valueOf(Store.num(viewer, "id"));
        o.addProperty("me", reactions.has(key) ? reactions.get(key).getAsInt() : 0);
        o.addProperty("date_created", Store.iso(Store.num(c, "created")));
        o.add("user", userIcon(Store.num(c, "user")));
        return o;
    }

    private JsonObject commentJson(JsonObject c, JsonObject viewer) {
        JsonObject o = replyJson(c, viewer);
        o.remove("parent_id");
        List<JsonObject> replies = children(Store.str(c, "thread"), Store.num(c, "id"));
        o.addProperty("reply_count", replies.size());
        JsonArray first = new JsonArray();
        for (int i = 0; i < Math.min(2, replies.size()); i++) first.add(replyJson(replies.get(i), viewer));
        o.add("replies", first);
        return o;
    }

    private JsonObject userIcon(long id) {
        JsonObject user = store.users.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("name", user == null ? JsonNull.INSTANCE : Store.orNull(user.get("name")));
        o.add("image", user == null ? JsonNull.INSTANCE : Store.orNull(user.get("image")));
        o.add("img_ver", user == null ? JsonNull.INSTANCE : Store.orNull(user.get("img_ver")));
        return o;
    }
}
