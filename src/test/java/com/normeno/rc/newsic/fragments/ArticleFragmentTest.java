package com.normeno.rc.newsic.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.database.News_room_database;
import com.normeno.rc.newsic.utils.PrefsStore;

import java.lang.reflect.Method;

import app.data.local.NewsDbActions;
import app.data.local.NewsEntity;
import app.feed.Backend;
import app.feed.FeedScreens;
import app.feed.SavedNewsFragment;
import normeno.news.R;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The WebView reader, hosted in MainActivity: the article page served from the app's assets, the
 * related grid, a poll vote, flipping to the original, the like, and briefing mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {

    @Before
    public void setUp() throws Exception {
        FeedScreens.newUser();
        ArticleFragment.isFromFeed = false;
    }

    @Test
    public void servesTheArticlePageAndShowsRelatedNewsAPollVoteAndTheOriginal() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = Backend.signIn(activity, "+8801719990501");
        JsonObject detail = Backend.get("news/v1/articles/details/?aid=a1004&current_version=0", token).getAsJsonObject();
        View root = open(activity, "a1004", false);

        // The page from assets, and the article it draws from the local server.
        assertTrue(local("/article/article.html").contains("function showArticle"));
        assertEquals(detail.get("title").getAsString(),
                JsonParser.parseString(local("/article/article.json")).getAsJsonObject().get("title").getAsString());

        // Related news in the grid, the poll under it, then a vote.
        for (JsonElement related : Backend.get("news/v1/articles/related/?aid=a1004&lang=all", null).getAsJsonArray()) {
            assertTrue(texts(root.findViewById(R.id.related_news_extra)).contains(related.getAsJsonObject().get("title").getAsString()));
        }
        JsonObject poll = detail.getAsJsonObject("poll");
        assertEquals(poll.get("question").getAsString(), text(root, R.id.poolTitle));
        root.findViewById(R.id.option1).performClick();
        String pollPath = "poll/v1/polls/" + poll.get("id").getAsInt() + "/details/";
        Backend.waitFor(() -> me(pollPath, token) == 1);
        JsonObject voted = Backend.get(pollPath, token).getAsJsonObject();
        assertEquals(poll.getAsJsonObject("results").get("option_1").getAsInt() + 1, voted.getAsJsonObject("results").get("option_1").getAsInt());
        assertEquals(View.VISIBLE, root.findViewById(R.id.voteCount).getVisibility());

        // Flipped, the reader shows the original page.
        root.findViewById(R.id.flip_click).performClick();
        assertEquals(detail.get("url").getAsString(), shadowOf((WebView) root.findViewById(R.id.flip_web)).getLastLoadedUrl());
    }

    @Test
    public void aLikeAndItsUndoReachTheStandInCount() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String token = Backend.signIn(activity, "+8801719990502");
        View root = open(activity, "a1005", true);
        int likes = likes("a1005", token);

        root.findViewById(R.id.like_section).performClick();
        Backend.waitFor(() -> likes("a1005", token) == likes + 1);
        assertEquals(likes + 1, likes("a1005", token));
        root.findViewById(R.id.like_section).performClick();
        Backend.waitFor(() -> likes("a1005", token) == likes);
        assertEquals(likes, likes("a1005", token));
    }

    @Test
    public void anArticleSavedFromItsOptionsIsListedUnderSaved() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.signIn(activity, "+8801719990503");
        View root = open(activity, "a1006", false);

        root.findViewById(R.id.option).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.util_option_save).performClick();
        activity.showSimpleFragment(new SavedNewsFragment());
        Backend.waitFor(() -> activity.findViewById(R.id.saved_news_list) != null
                && ((RecyclerView) activity.findViewById(R.id.saved_news_list)).getChildCount() > 0
                && !text(((RecyclerView) activity.findViewById(R.id.saved_news_list)).getChildAt(0), R.id.title).isEmpty());

        RecyclerView saved = activity.findViewById(R.id.saved_news_list);
        assertEquals(1, saved.getAdapter().getItemCount());
        assertEquals(Backend.get("news/v1/articles/details/?aid=a1006&current_version=0", null).getAsJsonObject().get("title").getAsString(),
                text(saved.getChildAt(0), R.id.title));
    }

    @Test
    public void briefingModeLoadsTheBriefingAndRemembersIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsonObject briefing = Backend.get("news/v1/articles/briefing/?lang=all", null).getAsJsonObject();
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Bundle args = new Bundle();
        args.putString("article_id", "null");
        fragment.loadArticle(args, true, 0, false);
        Backend.waitFor(() -> PrefsStore.getString(activity, "briefing_id", null) != null);

        assertEquals(briefing.get("aid").getAsString(), PrefsStore.getString(activity, "briefing_id", null));
        ready(fragment.getView());
        assertEquals(briefing.get("title").getAsString(),
                JsonParser.parseString(local("/article/article.json")).getAsJsonObject().get("title").getAsString());
    }

    /**
     * Opens the reader for a feed article (its row stored, as the feed stores it) and plays the
     * page's part: ready, then drawn.
     */
    private static View open(MainActivity activity, String aid, boolean sourceToggle) throws Exception {
        JsonObject news = Backend.get("news/v1/articles/details/?aid=" + aid + "&current_version=0", null).getAsJsonObject();
        NewsDbActions.insertNews(News_room_database.getDatabase(activity).getArticleDao(), new NewsEntity(new Gson().fromJson(news, News.class)));
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString("article_id", aid);
        args.putLong("article_id_int", news.get("id").getAsLong());
        args.putBoolean("article_source_toggle", sourceToggle);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        Backend.waitFor(() -> fragment.currentArticle != null && fragment.currentNews.getAid() != null);
        ready(root);
        Backend.waitFor(() -> fragment.relatedLoaded && root.findViewById(R.id.related_news_extra).getVisibility() == View.VISIBLE);
        return root;
    }

    private static void ready(View root) throws Exception {
        Object page = shadowOf((WebView) root.findViewById(R.id.article_wv)).getJavascriptInterface("ArticleUI");
        call(page, "onDOMReady");
        Backend.pump(300);
        call(page, "onNewsLoaded");
        Backend.pump(300);
    }

    private static void call(Object page, String name) throws Exception {
        Method method = page.getClass().getMethod(name);
        method.setAccessible(true);
        method.invoke(page);
    }

    private static String local(String path) throws Exception {
        return Backend.http.newCall(new Request.Builder().url("http://localhost:8088" + path).build()).execute().body().string();
    }

    private static int me(String path, String token) {
        try {
            return Backend.get(path, token).getAsJsonObject().get("me").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int likes(String aid, String token) {
        try {
            return Backend.get("news/v1/articles/details/?current_version=0&aid=" + aid, token).getAsJsonObject().get("like").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
