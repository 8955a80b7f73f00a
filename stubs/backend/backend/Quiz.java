package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Stand-in for the news backend's quizzes (part of BackendServer): quizzes open and close at
 * their times; a session serves the questions in order, checks each answer (1-4, 0 skips), scores
 * base_score per right answer and ends after the last question or when its time is up; the
 * leaderboards rank finished sessions (week, month, all, one quiz; all users or the user's
 * follows); prizes of a closed quiz are claimed by the winners. Custom quizzes are drawn from the
 * question bank by topic.
 */
final class Quiz {

    private static final int PAGE = 10;

    private final Store store;
    private final Auth auth;
    private final Map<Long, JsonObject> quizzes = new LinkedHashMap<>();
    private final List<JsonObject> sessions = new ArrayList<>();
    /** Every question of every quiz, each with its quiz's topic, for custom quizzes. */
    private final List<JsonObject> bank = new ArrayList<>();

    Quiz(Store store, Auth auth) throws IOException {
        this.store = store;
        this.auth = auth;
        JsonObject seed = store.object("quizzes.json");
        for (JsonElement e : seed.getAsJsonArray("quizzes")) {
            JsonObject q = e.getAsJsonObject();
            long start = store.minutesAgo(-Store.num(q, "start_offset_minutes"));
            q.addProperty("start", start);
            q.addProperty("expiry", start + Store.num(q, "open_minutes") * 60_000L);
            JsonArray questions = q.getAsJsonArray("questions");
            for (int i = 0; i < questions.size(); i++) {
                JsonObject question = questions.get(i).getAsJsonObject();
                question.addProperty("id", Store.num(q, "id") * 100 + i + 1);
                bank.add(question);
            }
            quizzes.put(Store.num(q, "id"), q);
        }
        for (JsonElement e : seed.getAsJsonArray("sessions")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject session = newSession(store.users.get(Store.num(s, "user")), quizzes.get(Store.num(s, "quiz")), null,
                    store.minutesAgo(Store.num(s, "age_minutes")));
            JsonArray answers = s.getAsJsonArray("answers");
            for (int i = 0; i < answers.size(); i++) {
                answer(session, answers.get(i).getAsInt(), Store.num(session, "started") + (i + 1) * 20_000L);
            }
        }
    }

    void routes(BackendServer s) {
        s.on("GET", "quiz/v2/session/all/", this::list);
        s.on("GET", "quiz/v1/session/all/", this::list);
        s.on("GET", "quiz/v1/session_or_quiz/", this::quizDetails);
        s.on("POST", "quiz/v1/session/", this::start);
        s.on("GET", "quiz/v1/running_custom_session/", this::runningCustom);
        s.on("POST", "quiz/v1/next/", this::submit);
        s.on("GET", "quiz/v1/next/", this::resume);
        s.on("GET", "quiz/v1/session/", this::result);
        s.on("GET", "quiz/v1/leaderboard/", this::leaderboard);
        s.on("GET", "quiz/v1/mini_leaderboard/", (r, m) -> Http.Reply.json(mini(auth.viewer(r))));
        s.on("POST", "quiz/v1/claim/", this::claim);
    }

    // ---- sessions

    private JsonArray questionsOf(JsonObject session) {
        return session.getAsJsonArray("questions");
    }

    private JsonObject newSession(JsonObject user, JsonObject quiz, JsonArray questions, long now) {
        JsonObject s = new JsonObject();
        s.addProperty("id", store.newId());
        s.addProperty("user", Store.num(user, "id"));
        s.addProperty("quiz", quiz == null ? 0 : Store.num(quiz, "id"));
        s.addProperty("custom", quiz == null);
        s.addProperty("title", quiz == null ? "Custom quiz" : Store.str(quiz, "title"));
        s.addProperty("base_score", quiz == null ? 10 : Store.num(quiz, "base_score"));
        s.addProperty("timer", quiz == null ? "per-question" : Store.str(quiz, "timer"));
        s.addProperty("duration", quiz == null ? Math.max(1, questions.size() / 2) : Store.num(quiz, "duration"));
        s.addProperty("started", now);
        s.addProperty("end", now + Store.num(s, "duration") * 60_000L);
        s.add("questions", questions != null ? questions : quiz.getAsJsonArray("questions"));
        s.add("answers", new JsonArray());
        s.addProperty("status", 0);
        s.addProperty("score", 0);
        s.addProperty("correct", 0);
        s.addProperty("wrong", 0);
        sessions.add(s);
        return s;
    }

    /** Records the answer to the current question; the session ends after the last one. */
    private void answer(JsonObject s, int answer, long now) {
        JsonArray questions = questionsOf(s);
        JsonArray answers = s.getAsJsonArray("answers");
        JsonObject q = questions.get(answers.size()).getAsJsonObject();
        answers.add(answer);
        if (answer == 0) {
            // a skip counts neither way
        } else if (answer == Store.num(q, "answer")) {
            Store.add(s, "correct", 1);
            Store.add(s, "score", Store.num(s, "base_score"));
        } else {
            Store.add(s, "wrong", 1);
        }
        if (answers.size() >= questions.size()) finish(s, now);
    }

    private void finish(JsonObject s, long now) {
        if (Store.num(s, "status") == 1) return;
        s.addProperty("status", 1);
        s.addProperty("finished", Math.min(now, Store.num(s, "end")));
        JsonObject user = store.users.get(Store.num(s, "user"));
        if (user != null) Store.add(user, "quizzes_finished", 1);
    }

    /** Ends a session whose time is up. */
    private void expire(JsonObject s) {
        if (Store.num(s, "status") == 0 && store.now() > Store.num(s, "end")) finish(s, Store.num(s, "end"));
    }

    private JsonObject sessionOf(JsonObject user, long quizId) {
        for (JsonObject s : sessions) {
            if (Store.num(s, "user") == Store.num(user, "id") && Store.num(s, "quiz") == quizId && !Store.flag(s, "custom")) return s;
        }
        return null;
    }

    private JsonObject ownSession(Http.Req r, long id) {
        JsonObject user = auth.require(r);
        for (JsonObject s : sessions) {
            if (Store.num(s, "id") == id) {
                if (Store.num(s, "user") != Store.num(user, "id")) throw new Http.Fail(Http.Reply.error(403, "not-allowed"));
                expire(s);
                return s;
            }
        }
        throw new Http.Fail(Http.Reply.error(404, "not-found"));
    }

    /** POST quiz/v1/session/: starts (or resumes) the quiz type_id, or a custom quiz for type_id "new". */
    private Http.Reply start(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        if ("new".equals(r.param("type_id"))) return startCustom(r, user);
        JsonObject quiz = quizzes.get(r.num("type_id", -1));
        if (quiz == null) return Http.Reply.error(404, "not-found");
        long now = store.now();
        JsonObject s = sessionOf(user, Store.num(quiz, "id"));
        if (s == null) {
            if (now < Store.num(quiz, "start")) return Http.Reply.error(400, "not-started");
            if (now > Store.num(quiz, "expiry")) return Http.Reply.error(400, "expired");
            if (quiz.getAsJsonArray("questions").size() == 0) return Http.Reply.error(400, "no-questions");
            s = newSession(user, quiz, null, now);
            return Http.Reply.json(startReply(s, "success"));
        }
        expire(s);
        return Http.Reply.json(startReply(s, Store.num(s, "status") == 0 ? "running" : "finished"));
    }

    /** A custom quiz: count questions from the bank, of the given topics when any. */
    private Http.Reply startCustom(Http.Req r, JsonObject user) {
        for (JsonObject s : sessions) {
            expire(s);
            if (Store.flag(s, "custom") && Store.num(s, "user") == Store.num(user, "id") && Store.num(s, "status") == 0) {
                return Http.Reply.json(startReply(s, "exists"));
            }
        }
        List<Long> topics = new ArrayList<>();
        for (String t : r.params("topics")) topics.add(Long.parseLong(t.trim()));
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject q : bank) {
            if (topics.isEmpty() || (q.has("topic") && !q.get("topic").isJsonNull() && topics.contains(q.get("topic").getAsLong()))) pool.add(q);
        }
        if (pool.isEmpty()) return Http.Reply.json(startReply(null, "no-questions"));
        Collections.shuffle(pool);
        JsonArray questions = new JsonArray();
        for (JsonObject q : pool.subList(0, (int) Math.min(pool.size(), Math.max(1, r.num("count", 20))))) questions.add(q);
        JsonObject s = newSession(user, null, questions, store.now());
        s.addProperty("difficulty", r.str("difficulty", "medium"));
        s.addProperty("days", r.num("days", 30));
        return Http.Reply.json(startReply(s, "success"));
    }

    private Http.Reply runningCustom(Http.Req r, Matcher m) {
        JsonObject user = auth.require(r);
        for (JsonObject s : sessions) {
            expire(s);
            if (Store.flag(s, "custom") && Store.num(s, "user") == Store.num(user, "id") && Store.num(s, "status") == 0) {
                return Http.Reply.json(startReply(s, "running"));
            }
        }
        return Http.Reply.json(startReply(null, "none"));
    }

    /** POST quiz/v1/next/: the answer to question attempt in session. */
    private Http.Reply submit(Http.Req r, Matcher m) {
        JsonObject s = ownSession(r, r.num("session", -1));
        long attempt = r.num("attempt", -1);
        int given = (int) r.num("answer", 0);
        if (given < 0 || given > 4) return Http.Reply.error(400, "invalid-answer");
        JsonObject asked = null;
        if (Store.num(s, "status") == 0) {
            JsonObject current = questionsOf(s).get(s.getAsJsonArray("answers").size()).getAsJsonObject();
            if (Store.num(current, "id") != attempt) return Http.Reply.error(400, "not-current-question");
            asked = current;
            answer(s, given, store.now());
        }
        JsonObject o = nextReply(s);
        if (asked != null) o.addProperty("prev_answer", Store.num(asked, "answer"));
        return Http.Reply.json(o);
    }

    private Http.Reply resume(Http.Req r, Matcher m) {
        return Http.Reply.json(nextReply(ownSession(r, r.num("session", -1))));
    }

    /** GET quiz/v1/session/?id: the session with each question, its right answer and how it went. */
    private Http.Reply result(Http.Req r, Matcher m) {
        JsonObject s = ownSession(r, r.num("id", -1));
        JsonObject quiz = quizzes.get(Store.num(s, "quiz"));
        boolean reveal = Store.num(s, "status") == 1 && (quiz == null || Store.num(quiz, "answer_expose") != 2 || store.now() > Store.num(quiz, "expiry"));
        JsonObject o = new JsonObject();
        JsonArray attempts = new JsonArray();
        JsonArray answers = s.getAsJsonArray("answers");
        JsonArray questions = questionsOf(s);
        for (int i = 0; i < answers.size(); i++) {
            JsonObject q = questionJson(questions.get(i).getAsJsonObject(), i + 1, reveal);
            int given = answers.get(i).getAsInt();
            q.addProperty("status", given == 0 ? 0 : given == Store.num(questions.get(i).getAsJsonObject(), "answer") ? 1 : 2);
            attempts.add(q);
        }
        o.add("attempts", attempts);
        o.add("session", sessionJson(s));
        return Http.Reply.json(o);
    }

    // ---- lists

    /** The quizzes (open and past; upcoming too with future=1), newest first, with the user's session; pages count from 0. */
    private Http.Reply list(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        boolean future = r.num("future", 0) == 1;
        long now = store.now();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject q : quizzes.values()) {
            if (future || Store.num(q, "start") <= now) all.add(q);
        }
        all.sort((a, b) -> Long.compare(Store.num(b, "start"), Store.num(a, "start")));
        int page = (int) Math.max(0, r.num("page", 0));
        JsonArray list = new JsonArray();
        for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) list.add(quizJson(all.get(i), viewer));
        if (r.path.contains("/v1/")) return Http.Reply.json(list);
        JsonObject o = new JsonObject();
        o.add("sessions", list);
        o.add("leaderboard", r.bool("leaderboard") ? mini(viewer) : JsonNull.INSTANCE);
        return Http.Reply.json(o);
    }

    private Http.Reply quizDetails(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        JsonObject quiz = quizzes.get(r.num("type_id", -1));
        return quiz == null ? Http.Reply.error(404, "not-found") : Http.Reply.json(quizJson(quiz, viewer));
    }

    // ---- leaderboards

    /** Finished sessions since a time (or of one quiz), summed per user, best first. */
    private List<JsonObject> ranking(long since, long quizId, JsonObject viewer, boolean friends) {
        Map<Long, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject s : sessions) {
            expire(s);
            if (Store.num(s, "status") != 1 || Store.flag(s, "custom")) continue;
            if (quizId > 0 ? Store.num(s, "quiz") != quizId : Store.num(s, "finished") < since) continue;
            long user = Store.num(s, "user");
            if (friends && viewer != null && user != Store.num(viewer, "id") && !Auth.strings(viewer, "follows").contains("source:" + user)) continue;
            JsonObject row = rows.computeIfAbsent(user, u -> {
                JsonObject x = new JsonObject();
                x.addProperty("user", u);
                x.addProperty("id", quizId > 0 ? Store.num(s, "id") : u);
                return x;
            });
            Store.add(row, "score", Store.num(s, "score"));
            Store.add(row, "correct", Store.num(s, "correct"));
            Store.add(row, "wrong", Store.num(s, "wrong"));
            row.addProperty("finish_time", Math.max(Store.num(row, "finish_time"), Store.num(s, "finished")));
            row.addProperty("session", Store.num(s, "id"));
        }
        List<JsonObject> list = new ArrayList<>(rows.values());
        list.sort((a, b) -> Store.num(a, "score") != Store.num(b, "score") ? Long.compare(Store.num(b, "score"), Store.num(a, "score"))
                : Long.compare(Store.num(a, "finish_time"), Store.num(b, "finish_time")));
        JsonObject quiz = quizzes.get(quizId);
        for (int i = 0; i < list.size(); i++) {
            JsonObject row = list.get(i);
            row.addProperty("standing", i + 1);
            if (quiz != null && store.now() > Store.num(quiz, "expiry") && i < quiz.getAsJsonArray("prize_data").size()) {
                JsonObject prize = quiz.getAsJsonArray("prize_data").get(i).getAsJsonObject();
                JsonObject s = sessionById(Store.num(row, "session"));
                row.addProperty("win_status", s.has("claim") ? Store.num(s.getAsJsonObject("claim"), "status") : 1);
                row.addProperty("win_text", Store.str(prize, "prize"));
                row.addProperty("reward_type", 1);
            }
        }
        return list;
    }

    private JsonObject sessionById(long id) {
        for (JsonObject s : sessions) {
            if (Store.num(s, "id") == id) return s;
        }
        return null;
    }

    private long since(String type) {
        switch (type) {
            case "week":
            case "weekly":
                return store.now() - 7 * 24 * 3600_000L;
            case "month":
            case "monthly":
                return store.now() - 30L * 24 * 3600_000L;
            default:
                return 0;
        }
    }

    /** type week, month, all, or a quiz id; friends keeps the user and the people they follow. */
    private Http.Reply leaderboard(Http.Req r, Matcher m) {
        JsonObject viewer = auth.viewer(r);
        String type = r.str("type", "week");
        long quizId = type.matches("\\d+") ? Long.parseLong(type) : 0;
        JsonObject quiz = quizzes.get(quizId);
        if (quizId > 0 && quiz == null) return Http.Reply.error(404, "not-found");
        List<JsonObject> ranking = ranking(since(type), quizId, viewer, r.bool("friends"));
        JsonObject o = new JsonObject();
        JsonArray top = new JsonArray();
        JsonElement self = JsonNull.INSTANCE;
        for (int i = 0; i < ranking.size(); i++) {
            JsonObject item = itemJson(ranking.get(i));
            if (i < 20) top.add(item);
            if (viewer != null && Store.num(ranking.get(i), "user") == Store.num(viewer, "id")) self = item;
        }
        o.add("top", top);
        o.add("self", self);
        o.addProperty("leaderboard_ready", quiz == null || store.now() > Store.num(quiz, "expiry") || Store.num(quiz, "answer_expose") != 2);
        o.addProperty("quiz_expiry_time", Store.iso(quiz != null ? Store.num(quiz, "expiry") : store.now()));
        return Http.Reply.json(o);
    }

    private JsonObject mini(JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.add("weekly", items(ranking(since("week"), 0, viewer, false), 3));
        o.add("monthly", items(ranking(since("month"), 0, viewer, false), 3));
        o.add("overall", items(ranking(0, 0, viewer, false), 3));
        return o;
    }

    private JsonArray items(List<JsonObject> rows, int max) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(max, rows.size()); i++) out.add(itemJson(rows.get(i)));
        return out;
    }

    /** A winner of a closed quiz claims the prize of their session once. */
    private Http.Reply claim(Http.Req r, Matcher m) {
        JsonObject s = ownSession(r, r.num("session_id", -1));
        JsonObject quiz = quizzes.get(Store.num(s, "quiz"));
        if (quiz == null || store.now() <= Store.num(quiz, "expiry")) return Http.Reply.error(400, "quiz-not-closed");
        if (s.has("claim")) return Http.Reply.error(400, "already-claimed");
        boolean winner = false;
        for (JsonObject row : ranking(0, Store.num(quiz, "id"), null, false)) {
            if (Store.num(row, "session") == Store.num(s, "id") && row.has("win_status")) winner = true;
        }
        if (!winner) return Http.Reply.error(400, "not-a-winner");
        String phone = r.str("phone", "");
        if (!phone.matches("^01[3-9]\\d{8}$")) return Http.Reply.error(400, "invalid-phone");
        if (r.str("address", "").length() > 200) return Http.Reply.error(400, "address-too-long");
        JsonObject claim = new JsonObject();
        claim.addProperty("status", 2);
        claim.addProperty("phone", phone);
        claim.addProperty("address", r.str("address", ""));
        claim.addProperty("how", r.num("how", 0));
        claim.addProperty("operator", r.num("operator", 0));
        s.add("claim", claim);
        return Http.Reply.empty(201);
    }

    // ---- shapes (data.quiz.*)

    /** data.quiz.QuizQuestion; the right answer only when it may be shown. */
    private JsonObject questionJson(JsonObject q, int serial, boolean withAnswer) {
        JsonObject o = new JsonObject();
        o.add("id", q.get("id"));
        o.addProperty("serial", serial);
        for (String key : new String[]{"question", "option1", "option2", "option3", "option4", "hint"}) o.add(key, Store.orNull(q.get(key)));
        o.add("image_url", Store.orNull(q.get("image")));
        o.addProperty("answer", withAnswer ? Store.num(q, "answer") : 0);
        o.addProperty("status", 0);
        return o;
    }

    private JsonElement currentQuestion(JsonObject s) {
        int done = s.getAsJsonArray("answers").size();
        if (Store.num(s, "status") != 0 || done >= questionsOf(s).size()) return JsonNull.INSTANCE;
        return questionJson(questionsOf(s).get(done).getAsJsonObject(), done + 1, false);
    }

    private long standing(JsonObject s) {
        if (Store.flag(s, "custom") || Store.num(s, "status") != 1) return 0;
        for (JsonObject row : ranking(0, Store.num(s, "quiz"), null, false)) {
            if (Store.num(row, "session") == Store.num(s, "id")) return Store.num(row, "standing");
        }
        return 0;
    }

    /** data.quiz.QuizStartSession */
    private JsonObject startReply(JsonObject s, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (s == null) {
            o.add("session", JsonNull.INSTANCE);
            o.add("question", JsonNull.INSTANCE);
            return o;
        }
        o.add("session", sessionJson(s));
        o.add("question", currentQuestion(s));
        o.addProperty("correct", Store.num(s, "correct"));
        o.addProperty("wrong", Store.num(s, "wrong"));
        o.addProperty("score", Store.num(s, "score"));
        o.addProperty("standing", standing(s));
        o.addProperty("standing_hidden", hidden(s));
        return o;
    }

    private boolean hidden(JsonObject s) {
        JsonObject quiz = quizzes.get(Store.num(s, "quiz"));
        return quiz != null && Store.num(quiz, "answer_expose") == 2 && store.now() <= Store.num(quiz, "expiry");
    }

    /** data.quiz.QuesSubmitResponse */
    private JsonObject nextReply(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("status", Store.num(s, "status") == 0 ? "running" : "finished");
        o.add("next", currentQuestion(s));
        o.addProperty("correct", Store.num(s, "correct"));
        o.addProperty("wrong", Store.num(s, "wrong"));
        o.addProperty("score", Store.num(s, "score"));
        o.addProperty("standing", standing(s));
        o.addProperty("standing_hidden", hidden(s));
        return o;
    }

    /** data.quiz.QuizSession */
    private JsonObject sessionJson(JsonObject s) {
        JsonObject o = new JsonObject();
        o.add("id", s.get("id"));
        o.add("title", s.get("title"));
        o.addProperty("type", Store.num(s, "quiz"));
        o.addProperty("status", Store.num(s, "status"));
        o.addProperty("count", questionsOf(s).size());
        o.addProperty("progress", s.getAsJsonArray("answers").size());
        o.add("correct", s.get("correct"));
        o.add("wrong", s.get("wrong"));
        o.add("score", s.get("score"));
        o.add("base_score", s.get("base_score"));
        o.add("timer", s.get("timer"));
        JsonObject quiz = quizzes.get(Store.num(s, "quiz"));
        o.addProperty("answer_expose", quiz == null ? 0 : Store.num(quiz, "answer_expose"));
        o.addProperty("date_created", Store.iso(Store.num(s, "started")));
        o.addProperty("end_time", Store.iso(Store.num(s, "end")));
        o.addProperty("expiry_time", Store.iso(quiz == null ? Store.num(s, "end") : Store.num(quiz, "expiry")));
        return o;
    }

    /** data.quiz.QuizInfo: the quiz, with the viewer's session when there is one. */
    private JsonObject quizJson(JsonObject q, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.add("id", q.get("id"));
        o.add("title", q.get("title"));
        o.add("type", q.get("type"));
        o.addProperty("count", q.getAsJsonArray("questions").size());
        o.add("timer", q.get("timer"));
        o.add("duration", q.get("duration"));
        o.add("base_score", q.get("base_score"));
        o.add("answer_expose", q.get("answer_expose"));
        o.add("prize_amount", q.get("prize_amount"));
        o.addProperty("prize_data", Http.GSON.toJson(q.get("prize_data")));
        o.addProperty("prize_image", store.base + "media/quiz/prize" + Store.num(q, "id"));
        o.addProperty("image", store.base + "media/quiz/q" + Store.num(q, "id"));
        o.addProperty("start_time", Store.iso(Store.num(q, "start")));
        o.addProperty("expiry_time", Store.iso(Store.num(q, "expiry")));
        o.addProperty("date_created", Store.iso(Store.num(q, "start")));
        JsonObject s = viewer == null ? null : sessionOf(viewer, Store.num(q, "id"));
        if (s != null) {
            expire(s);
            o.add("session_id", s.get("id"));
            o.addProperty("status", Store.num(s, "status"));
            o.add("score", s.get("score"));
            o.add("correct", s.get("correct"));
            o.add("wrong", s.get("wrong"));
            // while running, the number of the question being played
            o.addProperty("progress", s.getAsJsonArray("answers").size() + (Store.num(s, "status") == 0 ? 1 : 0));
            o.addProperty("standing", standing(s));
            o.addProperty("end_time", Store.iso(Store.num(s, "end")));
        } else {
            o.add("session_id", JsonNull.INSTANCE);
            o.add("status", JsonNull.INSTANCE);
        }
        return o;
    }

    /** data.quiz.QuizLeaderBoardItem */
    private JsonObject itemJson(JsonObject row) {
        JsonObject o = new JsonObject();
        o.add("id", row.get("id"));
        o.add("score", row.get("score"));
        o.add("correct", row.get("correct"));
        o.add("wrong", row.get("wrong"));
        o.add("standing", row.get("standing"));
        o.addProperty("finish_time", Store.iso(Store.num(row, "finish_time")));
        o.addProperty("win_status", Store.num(row, "win_status"));
        o.add("win_text", Store.orNull(row.get("win_text")));
        o.addProperty("reward_type", Store.num(row, "reward_type"));
        JsonObject user = store.users.get(Store.num(row, "user"));
        JsonObject u = new JsonObject();
        u.add("id", row.get("user"));
        u.add("name", user == null ? JsonNull.INSTANCE : Store.orNull(user.get("name")));
        u.add("name_bn", user == null ? JsonNull.INSTANCE : Store.orNull(user.get("name")));
        u.add("image", user == null ? JsonNull.INSTANCE : Store.orNull(user.get("image")));
        u.add("img_ver", user == null ? JsonNull.INSTANCE : Store.orNull(user.get("img_ver")));
        o.add("user", u);
        return o;
    }
}
