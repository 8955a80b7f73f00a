package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;

/**
 * Stand-in for the news backend's articles (part of BackendServer): the home feed (v5, v4), the
 * see-all lists (top, trending, topic, source, featured), article details and briefings, related
 * articles, likes and read/share counts, polls, the live pages, and articles written in the app
 * (drafts, publishing, edits, deletion).
 *
 * Feed times are epoch seconds; "older" pages go back from a time, the others bring what is newer.
 */
final class Feed {

    static final int PAGE = 10;

    private final Store store;
    private final Auth auth;

    Feed(Store store, Auth auth) {
        this.store = store;
        this.auth = auth;
    }

    void routes(BackendServer s) {
        s.on("GET", "news/v5/feed/", this::latestFeed);
        s.on("GET", "news/v4/feed/", this::sectionFeed);
        s.on("GET", "news/v2/articles/top/", (r, m) -> list(r, a -> Store.flag(a, "top")));
        s.on("GET", "news/v2/articles/trending/", this::trending);
        s.on("GET", "news/v2/articles/topic/", (r, m) -> list(r, inTopic(r.num("id", 0))));
        s.on("GET", "news/v2/articles/source/", this::sourceList);
        s.on("GET", "news/v1/articles/featured/", this::featured);
        s.on("GET", "news/v1/articles/source/", this::sourceProfile);
        s.on("GET", "news/v1/articles/details/", (r, m) -> details(r, false));
        s.on("GET", "news/v1/articles/briefing/", (r, m) -> details(r, true));
        s.on("GET", "news/v1/articles/related/", this::related);
        s.on("POST", "news/v1/articles/action/", this::articleAction);
        s.on("POST", "news/v1/articles/v2/action/", this::readShareAction);
        s.on("POST", "news/v1/articles/", this::create);
        s.on("PATCH", "news/v1/articles/([^/]+)/", this::update);
        s.on("DELETE", "news/v1/articles/([^/]+)/", this::delete);
        s.on("GET", "poll/v1/polls/(\\d+)/details/", this::poll);
        s.on("POST", "poll/v1/polls/(\\d+)/vote/", this::vote);
        s.on("GET", "news/v3/articles/poll/", this::pollArticles);
        s.on("GET", "news/v1/live/", this::live);
        s.on("GET", "news/v1/live/details/", this::liveDetails);
    }

    // ---- selection

    /** Published articles, plus the viewer's own unpublished ones when asked for. */
    private List<JsonObject> visible(Predicate<JsonObject> filter, JsonObject viewer, boolean withOwnDrafts) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : store.articles) {
            boolean published = Store.num(a, "status") == 1;
            boolean own = viewer != null && Store.num(a, "source") == Store.num(viewer, "id");
            if ((published || (withOwnDrafts && own)) && filter.test(a)) list.add(a);
        }
        return list;
    }

    private Predicate<JsonObject> inTopic(long id) {
        return a -> Store.num(a, "category") == id || Store.ids(a, "topics").contains(id);
    }

    private static double time(JsonObject a) {
        return Store.seconds(Store.num(a, "published"));
    }

    /** One page from a newest-first list: older than time, or newer than time (all when time is 0). */
    private static List<JsonObject> page(List<JsonObject> all, double time, boolean older) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : all) {
            if (older ? (time <= 0 || time(a) < time) : time(a) > time) out.add(a);
        }
        return out;
    }

    /** A LatestFetch: articles (one page), first_time, last_time, has_more. */
    private JsonObject fetch(List<JsonObject> selected, double time, JsonObject viewer) {
        JsonObject o = new JsonObject();
        List<JsonObject> pageItems = selected.subList(0, Math.min(PAGE, selected.size()));
        JsonArray articles = new JsonArray();
        for (JsonObject a : pageItems) articles.add(newsJson(a, viewer));
        o.add("articles", articles);
        o.addProperty("first_time", pageItems.isEmpty() ? time : time(pageItems.get(0)));
        o.addProperty("last_time", pageItems.isEmpty() ? time : time(pageItems.get(pageItems.size() - 1)));
        o.addProperty("has_more", selected.size() > pageItems.size());
        return o;
    }

    private Http.Reply list(Http.Req r, Predicate<JsonObject> filter) {
        JsonObject viewer = auth.viewer(r);
        double time = r.dbl("time", 0);
        return Http.Reply.json(fetch(page(visible(filter, viewer, false), time, r.bool("older")), time, viewer));
    }

    // ---- the home feed

    private Http.Reply latestFeed(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        double time = r.dbl("time", 0);
        boolean older = r.bool("older");
        List<JsonObject> all = visible(a -> true, viewer, false);
        JsonObject o = fetch(page(all, time, older), time, viewer);
        if (!older) {
            // first_time is the newest article's time, so the next refresh asks for what came after it.
            o.addProperty("first_time", all.isEmpty() ? time : Math.max(time, time(all.get(0))));
            o.add("top", miniNews(visible(a -> Store.flag(a, "top"), viewer, false)));
            o.add("trending", miniNews(trendingList(viewer)));
        }
        if (r.bool("with_topic_list")) o.add("categories", categories());
        personalise(o.getAsJsonArray("articles"), viewer);
        return Http.Reply.json(o);
    }

    /** Marks the viewer's followed topics and sources "For You". */
    private void personalise(JsonArray articles, JsonObject viewer) {
        if (viewer == null) return;
        List<String> follows = Auth.strings(viewer, "follows");
        for (JsonElement e : articles) {
            JsonObject news = e.getAsJsonObject();
            JsonObject a = store.article(news.get("aid").getAsString());
            boolean followed = follows.contains("source:" + Store.num(a, "source"));
            for (long t : Store.ids(a, "topics")) followed |= follows.contains("topic:" + t);
            if (followed) {
                JsonObject tag = new JsonObject();
                tag.addProperty("name", "For You");
                tag.addProperty("name_bn", "For You");
                news.add("tag", tag);
            }
        }
    }

    /**
     * news/v4/feed/: the sections asked for, each newer (or older) than time: topics (one list per
     * category), top, trending, categories.
     */
    private Http.Reply sectionFeed(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        double time = r.dbl("time", 0);
        boolean older = r.bool("older");
        JsonObject o = new JsonObject();
        List<JsonObject> all = page(visible(a -> true, viewer, false), time, older);
        o.addProperty("first_time", all.isEmpty() ? time : time(all.get(0)));
        o.addProperty("last_time", all.isEmpty() ? time : time(all.get(Math.min(PAGE, all.size()) - 1)));
        if (asked(r, "topics") || r.bool("with_topic_list")) {
            JsonArray topics = new JsonArray();
            for (JsonObject c : store.categories) {
                JsonObject t = c.deepCopy();
                JsonArray articles = new JsonArray();
                for (JsonObject a : page(visible(inTopic(Store.num(c, "id")), viewer, false), time, older)) {
                    if (articles.size() < PAGE) articles.add(newsJson(a, viewer));
                }
                t.add("articles", articles);
                topics.add(t);
            }
            o.add("topics", topics);
        }
        if (asked(r, "top")) o.add("top", newsList(page(visible(a -> Store.flag(a, "top"), viewer, false), time, older), viewer));
        if (asked(r, "trending")) o.add("trending", newsList(trendingList(viewer), viewer));
        if (r.bool("with_topic_list")) o.add("categories", categories());
        return Http.Reply.json(o);
    }

    private static boolean asked(Http.Req r, String name) {
        String v = r.param(name);
        return v != null && !v.equals("false") && !v.equals("0");
    }

    private List<JsonObject> trendingList(JsonObject viewer) {
        List<JsonObject> list = visible(a -> true, viewer, false);
        list.sort((a, b) -> Long.compare(Store.num(b, "reads") + 3 * Store.num(b, "like"), Store.num(a, "reads") + 3 * Store.num(a, "like")));
        return list.subList(0, Math.min(5, list.size()));
    }

    private Http.Reply trending(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        return Http.Reply.json(fetch(trendingList(viewer), 0, viewer));
    }

    private Http.Reply featured(Http.Req r, Matcher m) {
        long category = r.num("category_id", 0);
        JsonObject viewer = auth.viewer(r);
        double time = r.dbl("time", 0);
        Predicate<JsonObject> filter = a -> Store.flag(a, "featured") && (category == 0 || inTopic(category).test(a));
        JsonObject o = fetch(page(visible(filter, viewer, false), time, r.bool("older")), time, viewer);
        if (r.bool("with_topic_list")) o.add("categories", categories());
        return Http.Reply.json(o);
    }

    /** A source's (or a writer's) articles; the writer also sees their drafts when unpublished is set. */
    private Http.Reply sourceList(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        long id = r.num("id", 0);
        long topic = r.num("topic", 0);
        double time = r.dbl("time", 0);
        Predicate<JsonObject> filter = a -> Store.num(a, "source") == id && (topic <= 0 || inTopic(topic).test(a));
        return Http.Reply.json(fetch(page(visible(filter, viewer, r.bool("unpublished")), time, r.bool("older")), time, viewer));
    }

    /** news/v1/articles/source/: a page of a source's articles with its profile, topics and the viewer's follow state. */
    private Http.Reply sourceProfile(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        long id = r.num("id", 0);
        JsonObject profile = sourceJson(id, viewer);
        if (profile == null) return Http.Reply.error(404, "not-found");
        List<JsonObject> all = visible(a -> Store.num(a, "source") == id, viewer, r.bool("unpublished"));
        int page = (int) Math.max(1, r.num("page", 1));
        JsonObject o = new JsonObject();
        JsonArray articles = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) articles.add(newsJson(all.get(i), viewer));
        o.add("articles", articles);
        JsonObject me = new JsonObject();
        List<String> follows = viewer == null ? new ArrayList<>() : Auth.strings(viewer, "follows");
        List<String> bells = viewer == null ? new ArrayList<>() : Auth.strings(viewer, "bells");
        me.addProperty("following", follows.contains("source:" + id));
        me.addProperty("bell", bells.contains("source:" + id));
        o.add("me", me);
        if (r.bool("with_profile")) o.add("profile", profile);
        if (r.bool("with_topics")) {
            JsonArray topics = new JsonArray();
            List<Long> seen = new ArrayList<>();
            for (JsonObject a : all) {
                for (long t : Store.ids(a, "topics")) {
                    if (!seen.contains(t) && store.topic(t) != null) {
                        seen.add(t);
                        topics.add(topicJson(store, store.topic(t)));
                    }
                }
            }
            o.add("topics", topics);
        }
        return Http.Reply.json(o);
    }

    // ---- one article

    private Http.Reply details(Http.Req r, boolean briefing) {
        JsonObject viewer = auth.viewer(r);
        String aid = r.param("aid");
        JsonObject a = null;
        if (aid != null && !aid.isEmpty()) {
            a = store.article(aid);
        } else if (briefing) {
            for (JsonObject x : visible(x -> Store.flag(x, "briefing"), viewer, false)) {
                a = x;
                break;
            }
        }
        boolean own = a != null && viewer != null && Store.num(a, "source") == Store.num(viewer, "id");
        if (a == null || (Store.num(a, "status") != 1 && !own)) return Http.Reply.error(404, "not-found");
        return Http.Reply.json(detailJson(a, viewer));
    }

    private Http.Reply related(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        JsonObject a = store.article(r.str("aid", ""));
        if (a == null) return Http.Reply.error(404, "not-found");
        List<Long> topics = Store.ids(a, "topics");
        List<JsonObject> list = visible(x -> x != a && (Store.num(x, "category") == Store.num(a, "category")
                || Store.ids(x, "topics").stream().anyMatch(topics::contains)), viewer, false);
        return Http.Reply.json(newsList(list.subList(0, Math.min(5, list.size())), viewer));
    }

    /** type 3 likes, 4 dislikes, 0 takes the viewer's reaction back; replies with the counts. */
    private Http.Reply articleAction(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        JsonObject a = store.article(r.str("aid", ""));
        if (a == null) return Http.Reply.error(404, "not-found");
        int type = (int) r.num("type", 0);
        if (type != 0 && type != 3 && type != 4) return Http.Reply.error(400, "invalid-type");
        JsonObject reactions = reactions(a);
        String key = String.valueOf(Store.num(user, "id"));
        int old = reactions.has(key) ? reactions.get(key).getAsInt() : 0;
        if (old == 3) Store.add(a, "like", -1);
        if (old == 4) Store.add(a, "dislike", -1);
        if (type == 3) Store.add(a, "like", 1);
        if (type == 4) Store.add(a, "dislike", 1);
        if (type == 0) reactions.remove(key); else reactions.addProperty(key, type);
        JsonObject o = new JsonObject();
        o.addProperty("like", Store.num(a, "like"));
        o.addProperty("dislike", Store.num(a, "dislike"));
        o.addProperty("me", type);
        return Http.Reply.json(o);
    }

    /** Counts a read (type 1) or a share (type 2) of an article given by its numeric id. */
    private Http.Reply readShareAction(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        JsonObject a = store.articleById(r.num("id", -1));
        if (a == null) return Http.Reply.error(404, "not-found");
        long type = r.num("type", 1);
        Store.add(a, type == 2 ? "shares" : "reads", 1);
        if (viewer != null && type != 2) Store.add(viewer, "reads", 1);
        JsonObject o = new JsonObject();
        o.addProperty("reads", Store.num(a, "reads"));
        o.addProperty("shares", Store.num(a, "shares"));
        return Http.Reply.json(o);
    }

    static JsonObject reactions(JsonObject a) {
        if (!a.has("reactions")) a.add("reactions", new JsonObject());
        return a.getAsJsonObject("reactions");
    }

    // ---- articles written in the app

    /**
     * news/v1/articles/: a draft (no status), a published article (status 1) or a journal post
     * (type given; published at once). The signed-in user is the writer.
     */
    private Http.Reply create(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        String title = r.param("title");
        if (title == null || title.trim().isEmpty()) return Http.Reply.error(400, "title-required");
        long id = store.newId();
        JsonObject a = new JsonObject();
        a.addProperty("aid", "u" + id);
        a.addProperty("id", id);
        a.addProperty("source", Store.num(user, "id"));
        a.addProperty("created", store.now());
        a.addProperty("published", store.now());
        a.addProperty("version", 0);
        a.addProperty("like", 0);
        a.addProperty("dislike", 0);
        a.addProperty("views", 0);
        a.addProperty("reads", 0);
        a.addProperty("type", r.num("type", 0));
        a.addProperty("status", r.has("status") ? r.num("status", 0) : (r.has("type") ? 1 : 0));
        apply(a, r);
        store.articles.add(a);
        store.sortArticles();
        return Http.Reply.json(201, publishJson(a, user));
    }

    /** PATCH news/v1/articles/{aid}/: the writer's edit; each edit raises the version. */
    private Http.Reply update(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        JsonObject a = store.article(m.group(1));
        if (a == null) return Http.Reply.error(404, "not-found");
        if (Store.num(a, "source") != Store.num(user, "id")) return Http.Reply.error(403, "not-allowed");
        if (r.has("status")) {
            long status = r.num("status", 0);
            if (status == 1 && Store.num(a, "status") != 1) a.addProperty("published", store.now());
            a.addProperty("status", status);
        }
        apply(a, r);
        store.sortArticles();
        return Http.Reply.json(publishJson(a, user));
    }

    private void apply(JsonObject a, Http.Req r) {
        for (String key : new String[]{"title", "summary", "image", "json", "text"}) {
            if (r.has(key)) a.addProperty(key, r.param(key));
        }
        if (r.has("language")) a.addProperty("language", r.num("language", 1));
        if (r.has("image_type")) a.addProperty("image_type", r.num("image_type", 0));
        if (!r.params("topics").isEmpty()) {
            JsonArray topics = new JsonArray();
            for (String t : r.params("topics")) topics.add(Long.parseLong(t.trim()));
            a.add("topics", topics);
            if (!a.has("category") && store.topic(topics.get(0).getAsLong()) != null) {
                a.addProperty("category", Store.num(store.topic(topics.get(0).getAsLong()), "category"));
            }
        }
        Store.add(a, "version", 1);
        a.addProperty("updated", store.now());
    }

    private Http.Reply delete(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        JsonObject a = store.article(m.group(1));
        if (a == null) return Http.Reply.error(404, "not-found");
        if (Store.num(a, "source") != Store.num(user, "id")) return Http.Reply.error(403, "not-allowed");
        store.articles.remove(a);
        return Http.Reply.empty(204);
    }

    // ---- polls

    private JsonObject pollOf(long id) {
        for (JsonObject a : store.articles) {
            if (a.has("poll") && Store.num(a.getAsJsonObject("poll"), "id") == id) return a;
        }
        return null;
    }

    private JsonObject pollJson(JsonObject a, JsonObject viewer) {
        JsonObject p = a.getAsJsonObject("poll");
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(p, "id"));
        o.addProperty("article", Store.num(a, "id"));
        o.add("question", p.get("question"));
        o.add("option1", p.get("option1"));
        o.add("option2", p.get("option2"));
        o.add("results", p.get("results"));
        JsonObject votes = p.has("votes") ? p.getAsJsonObject("votes") : new JsonObject();
        String key = viewer == null ? "" : String.valueOf(Store.num(viewer, "id"));
        o.addProperty("me", votes.has(key) ? votes.get(key).getAsInt() : 0);
        o.addProperty("date_created", Store.iso(Store.num(a, "published")));
        o.addProperty("last_updated", Store.iso(Store.num(a, "published")));
        return o;
    }

    private Http.Reply poll(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        JsonObject a = pollOf(Long.parseLong(m.group(1)));
        return a == null ? Http.Reply.error(404, "not-found") : Http.Reply.json(pollJson(a, viewer));
    }

    /** One vote per user for option 1 or 2; voting again moves the vote. */
    private Http.Reply vote(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        JsonObject a = pollOf(Long.parseLong(m.group(1)));
        if (a == null) return Http.Reply.error(404, "not-found");
        int choice = (int) r.num("choice", 0);
        if (choice != 1 && choice != 2) return Http.Reply.error(400, "invalid-choice");
        JsonObject p = a.getAsJsonObject("poll");
        if (!p.has("votes")) p.add("votes", new JsonObject());
        JsonObject votes = p.getAsJsonObject("votes");
        JsonObject results = p.getAsJsonObject("results");
        String key = String.valueOf(Store.num(user, "id"));
        if (votes.has(key)) Store.add(results, "option_" + votes.get(key).getAsInt(), -1);
        Store.add(results, "option_" + choice, 1);
        votes.addProperty(key, choice);
        return Http.Reply.json(pollJson(a, user));
    }

    private Http.Reply pollArticles(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        double time = r.dbl("time", 0);
        List<JsonObject> all = page(visible(a -> a.has("poll"), viewer, false), time, true);
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject a : all.subList(0, Math.min(PAGE, all.size()))) {
            JsonObject poll = pollJson(a, viewer);
            JsonObject p = new JsonObject();
            p.add("aid", a.get("aid"));
            p.add("title", a.get("title"));
            p.add("summary", a.get("summary"));
            p.add("image", a.get("image"));
            p.add("question", poll.get("question"));
            p.add("option1", poll.get("option1"));
            p.add("option2", poll.get("option2"));
            p.addProperty("option1_result", Store.num(poll.getAsJsonObject("results"), "option_1"));
            p.addProperty("option2_result", Store.num(poll.getAsJsonObject("results"), "option_2"));
            p.add("my_vote", poll.get("me"));
            p.add("poll_id", poll.get("id"));
            p.addProperty("share_url", store.base + "share/" + Store.str(a, "aid"));
            p.addProperty("published_time", Store.iso(Store.num(a, "published")));
            list.add(p);
        }
        // With no polls to give, the list is left out and only last_time comes back.
        if (list.size() > 0) o.add("articles", list);
        o.addProperty("last_time", list.size() == 0 ? time : time(all.get(list.size() - 1)));
        o.addProperty("page_size", PAGE);
        return Http.Reply.json(o);
    }

    // ---- live pages (seeded from live.json; the story list follows the articles it names)

    private JsonObject liveSeed() throws java.io.IOException {
        return store.object("live.json");
    }

    private JsonArray liveItems(JsonObject live) {
        JsonArray items = new JsonArray();
        for (JsonElement e : live.getAsJsonArray("updates")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("title", u.get("text"));
            item.addProperty("time", Store.iso(store.minutesAgo(Store.num(u, "age_minutes"))));
            items.add(item);
        }
        for (JsonElement e : live.getAsJsonObject("stories").getAsJsonArray("articles")) {
            JsonObject a = store.article(e.getAsString());
            if (a == null) continue;
            JsonObject item = new JsonObject();
            item.add("aid", a.get("aid"));
            item.add("title", a.get("title"));
            item.add("image", a.get("image"));
            item.addProperty("time", Store.iso(Store.num(a, "published")));
            items.add(item);
        }
        return items;
    }

    private JsonObject liveCard(JsonObject live) {
        JsonObject card = new JsonObject();
        card.addProperty("type", "live_card");
        JsonObject data = new JsonObject();
        data.add("title", live.get("title"));
        data.add("rows", live.get("rows"));
        card.add("data", data);
        return card;
    }

    private JsonObject stories(JsonObject live, String type) {
        JsonObject stories = live.getAsJsonObject("stories");
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("title", stories.get("title"));
        o.add("limit", stories.get("limit"));
        o.addProperty("update", Store.iso(store.now()));
        o.add("data", liveItems(live));
        return o;
    }

    /** news/v1/live/: the home feed's live rows (sliding stories, the live card, the button). */
    private Http.Reply live(Http.Req r, Matcher m) throws Exception {
        JsonObject live = liveSeed();
        JsonArray rows = new JsonArray();
        rows.add(stories(live, "sliding_stories"));
        rows.add(liveCard(live));
        JsonObject button = live.getAsJsonObject("button").deepCopy();
        button.addProperty("type", "button");
        rows.add(button);
        return new Http.Reply(200, "application/json; charset=utf-8", Http.GSON.toJson(rows).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** news/v1/live/details/: the live page (top, cards, articles); later pages bring older articles. */
    private Http.Reply liveDetails(Http.Req r, Matcher m) throws Exception {
        JsonObject live = liveSeed();
        JsonObject viewer = auth.viewer(r);
        int page = (int) Math.max(1, r.num("page", 1));
        JsonObject o = new JsonObject();
        JsonArray top = new JsonArray();
        top.add(liveCard(live));
        top.add(stories(live, "articles"));
        o.add("top", top);
        o.add("cards", live.get("cards"));
        List<JsonObject> all = visible(a -> Store.num(a, "category") == 4, viewer, false);
        JsonArray articles = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) articles.add(newsJson(all.get(i), viewer));
        o.add("articles", articles);
        return Http.Reply.json(o);
    }

    // ---- shapes (field names from the app's models)

    JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.categories) out.add(c.deepCopy());
        return out;
    }

    private JsonArray miniNews(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            JsonObject o = new JsonObject();
            o.add("aid", a.get("aid"));
            o.add("title", a.get("title"));
            o.addProperty("published_time", Store.iso(Store.num(a, "published")));
            o.addProperty("language", Store.num(a, "language"));
            out.add(o);
        }
        return out;
    }

    JsonArray newsList(List<JsonObject> list, JsonObject viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) out.add(newsJson(a, viewer));
        return out;
    }

    static JsonObject topicJson(Store store, JsonObject t) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "name_bn", "color", "type"}) o.add(key, Store.orNull(t.get(key)));
        o.addProperty("followers", Follows.followers(store, "topic:" + Store.num(t, "id")));
        int count = 0;
        for (JsonObject a : store.articles) {
            if (Store.ids(a, "topics").contains(Store.num(t, "id"))) count++;
        }
        o.addProperty("count", count);
        return o;
    }

    /** data.News */
    JsonObject newsJson(JsonObject a, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.add("aid", a.get("aid"));
        o.add("id", a.get("id"));
        o.add("title", a.get("title"));
        o.add("summary", Store.orNull(a.get("summary")));
        o.add("text", Store.orNull(a.get("text")));
        o.add("image", Store.orNull(a.get("image")));
        o.addProperty("image_type", Store.num(a, "image_type"));
        o.add("source", Store.orNull(sourceJson(Store.num(a, "source"), viewer)));
        o.addProperty("like", Store.num(a, "like"));
        o.addProperty("dislike", Store.num(a, "dislike"));
        o.addProperty("date_created", Store.iso(a.has("created") ? Store.num(a, "created") : Store.num(a, "published")));
        o.addProperty("published_time", Store.iso(Store.num(a, "published")));
        o.addProperty("top_time", Store.iso(Store.num(a, "published")));
        o.addProperty("status", Store.num(a, "status"));
        o.addProperty("type", Store.num(a, "type"));
        o.addProperty("language", Store.num(a, "language"));
        o.add("tag", Store.orNull(a.get("tag")));
        JsonArray topics = new JsonArray();
        for (long t : Store.ids(a, "topics")) {
            if (store.topic(t) != null) topics.add(topicJson(store, store.topic(t)));
        }
        o.add("topics", topics);
        o.addProperty("views", Store.num(a, "views"));
        o.addProperty("reads", Store.num(a, "reads"));
        o.addProperty("more", a.has("components") || a.has("json"));
        o.addProperty("full", true);
        // An article seeded with "share_url": null has no share link.
        if (a.has("share_url")) o.add("share_url", a.get("share_url"));
        else o.addProperty("share_url", store.base + "share/" + Store.str(a, "aid"));
        o.addProperty("source_toggle", false);
        o.addProperty("poll_id", a.has("poll") ? Store.num(a.getAsJsonObject("poll"), "id") : 0);
        return o;
    }

    /** data.ArticleDetail: the article with its blocks as a JSON string (ArticleDetailJsonData). */
    private JsonObject detailJson(JsonObject a, JsonObject viewer) {
        JsonObject news = newsJson(a, viewer);
        JsonObject o = new JsonObject();
        for (String key : new String[]{"aid", "id", "title", "summary", "image", "image_type", "like", "dislike", "date_created",
                "published_time", "share_url", "source", "status", "type", "language"}) {
            o.add(key, news.get(key));
        }
        o.addProperty("last_updated", Store.iso(a.has("updated") ? Store.num(a, "updated") : Store.num(a, "published")));
        o.addProperty("comments", Comments.count(store, "article:" + Store.str(a, "aid")));
        String key = viewer == null ? "" : String.valueOf(Store.num(viewer, "id"));
        JsonObject reactions = reactions(a);
        o.addProperty("me", reactions.has(key) ? reactions.get(key).getAsInt() : 0);
        o.add("poll", a.has("poll") ? pollJson(a, viewer) : JsonNull.INSTANCE);
        o.addProperty("rich", true);
        o.add("staff", Store.orNull(a.get("staff")));
        o.addProperty("top", Store.flag(a, "top"));
        o.add("topics", Follows.channelList(store, Store.ids(a, "topics"), viewer));
        o.addProperty("url", store.base + "read/" + Store.str(a, "aid"));
        o.addProperty("version", Store.num(a, "version"));
        o.addProperty("json", articleJson(a));
        return o;
    }

    /** The blocks: the seed's components, or the document the writer sent. */
    private String articleJson(JsonObject a) {
        if (a.has("json")) return Store.str(a, "json");
        JsonObject doc = new JsonObject();
        doc.add("title", a.get("title"));
        JsonObject source = sourceJson(Store.num(a, "source"), null);
        doc.add("author", source == null ? JsonNull.INSTANCE : source.get("name"));
        doc.addProperty("language", Store.num(a, "language") == 1 ? "en" : "bn");
        doc.addProperty("url", store.base + "read/" + Store.str(a, "aid"));
        JsonObject metadata = new JsonObject();
        metadata.add("thumbnailURL", Store.orNull(a.get("image")));
        metadata.add("excerpt", Store.orNull(a.get("summary")));
        doc.add("metadata", metadata);
        doc.add("components", a.has("components") ? a.get("components") : new JsonArray());
        return Http.GSON.toJson(doc);
    }

    /** data.PublishResponse */
    private JsonObject publishJson(JsonObject a, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.add("aid", a.get("aid"));
        o.add("title", a.get("title"));
        o.add("summary", Store.orNull(a.get("summary")));
        o.add("image", Store.orNull(a.get("image")));
        o.add("json", Store.orNull(a.get("json")));
        o.addProperty("like", Store.num(a, "like"));
        o.addProperty("dislike", Store.num(a, "dislike"));
        o.addProperty("me", 0);
        o.addProperty("comments", Comments.count(store, "article:" + Store.str(a, "aid")));
        o.addProperty("published_time", Store.iso(Store.num(a, "published")));
        o.addProperty("last_updated", Store.iso(Store.num(a, "updated")));
        o.addProperty("date_created", Store.iso(Store.num(a, "created")));
        o.addProperty("source", Store.num(a, "source"));
        o.addProperty("status", Store.num(a, "status"));
        o.addProperty("language", Store.num(a, "language"));
        o.addProperty("top", false);
        o.add("topics", Follows.channelList(store, Store.ids(a, "topics"), viewer));
        o.addProperty("version", Store.num(a, "version"));
        return o;
    }

    /** data.Source: an outlet, or a user writing in the app (same id as the user). */
    JsonObject sourceJson(long id, JsonObject viewer) {
        JsonObject seed = store.sources.get(id);
        JsonObject user = seed == null ? store.users.get(id) : null;
        if (seed == null && user == null) return null;
        JsonObject from = seed != null ? seed : user;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("name", Store.orNull(from.get("name")));
        o.add("name_bn", seed != null ? from.get("name_bn") : Store.orNull(from.get("name")));
        o.add("bio", Store.orNull(from.get("bio")));
        o.add("image", Store.orNull(from.get("image")));
        o.add("img_ver", Store.orNull(from.get("img_ver")));
        o.addProperty("verified", seed != null ? Store.flag(seed, "verified") : Store.num(user, "trust_level") > 1);
        o.addProperty("licensed", seed != null && Store.flag(seed, "licensed"));
        o.addProperty("followers", Follows.followers(store, "source:" + id));
        o.addProperty("following", user == null ? 0 : Auth.strings(user, "follows").size());
        o.addProperty("is_following", viewer != null && Auth.strings(viewer, "follows").contains("source:" + id));
        int posts = 0;
        for (JsonObject a : store.articles) {
            if (Store.num(a, "source") == id && Store.num(a, "status") == 1) posts++;
        }
        o.addProperty("posts", posts);
        return o;
    }
}
