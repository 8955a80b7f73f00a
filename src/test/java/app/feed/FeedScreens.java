package app.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import app.feed2.FeedAdapter;
import app.feed2.NewsCardHolder;
import app.home.MoreScreens;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.firebase.FireBaseMessagingService;
import com.normeno.rc.newsic.firebase.FireBaseMessagingServiceTest;
import com.normeno.rc.newsic.fragments.ArticleFragment;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import normeno.news.R;
import okhttp3.Request;

import org.robolectric.Robolectric;

/** What the feed tests share: a new user's start against the backend stand-in, and reading the screen. */
public final class FeedScreens {

    /**
     * As a new install: the stand-in running, nothing stored, and none of the process-wide state
     * (the feed page, the speech engine, the last pushed score) left from an earlier launch.
     */
    public static void newUser() throws Exception {
        Backend.start();
        NewsViewModel.pageFragment = null;
        NewsViewModel.tts = null;
        MainActivity.isFirstLaunch = true;
        FireBaseMessagingService.cricketScores = new MutableLiveData<>();
    }

    public static JsonObject get(String path) throws Exception {
        return Backend.get(path, null).getAsJsonObject();
    }

    public static List<String> titles(JsonObject fetch, String key) {
        List<String> titles = new ArrayList<>();
        for (JsonElement a : fetch.getAsJsonArray(key)) titles.add(a.getAsJsonObject().get("title").getAsString());
        return titles;
    }

    /** The article titles of a feed list, top to bottom, each row brought on screen in turn. */
    public static List<String> articleTitles(RecyclerView list) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Backend.pump(20);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row instanceof NewsCardHolder) titles.add(((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** How many article rows a feed list holds (rows off screen too). */
    static int articleCount(RecyclerView list) {
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            try {
                if (adapter.getNewsItem(i) != null) n++;
            } catch (IndexOutOfBoundsException footer) {
                // the loading or retry row after the last item
            }
        }
        return n;
    }

    /** The texts in a view, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The row of the list that a holder of the given class draws, brought on screen. */
    static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, Class<T> type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Backend.pump(20);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (type.isInstance(row)) return type.cast(row);
        }
        return null;
    }

    /** The tap on the notification that a briefing push for aid leaves, as the app's messaging service builds it. */
    public static Intent briefingTap(String aid) throws Exception {
        FireBaseMessagingServiceTest.deliver(Robolectric.buildService(FireBaseMessagingService.class).create().get(), "tp-briefing",
                FireBaseMessagingServiceTest.data("article", "{\"aid\":\"" + aid + "\",\"news_title\":\"Morning briefing\","
                        + "\"source_name\":\"Briefing\",\"android_channel_id\":\"my_channel_01\",\"b\":true}"));
        List<Notification> shown = FireBaseMessagingServiceTest.notifications();
        return FireBaseMessagingServiceTest.tap(shown.get(shown.size() - 1));
    }

    /**
     * The WebView reader that MainActivity shows for a briefing, its page's part played (ready,
     * then drawn once the app has handed it the briefing).
     */
    public static ArticleFragment briefing(MainActivity activity) throws Exception {
        ArticleFragment reader = MoreScreens.waitForScreen(activity, ArticleFragment.class);
        Object page = shadowOf((WebView) reader.requireView().findViewById(R.id.article_wv)).getJavascriptInterface("ArticleUI");
        Method ready = page.getClass().getMethod("onDOMReady"), drawn = page.getClass().getMethod("onNewsLoaded");
        ready.setAccessible(true);
        drawn.setAccessible(true);
        ready.invoke(page);
        Backend.waitFor("the briefing handed to the page", () -> !localPage("/article/article.json").equals("{}"));
        drawn.invoke(page);
        Backend.pump(300);
        return reader;
    }

    /** What the reader's local server serves at path. */
    public static String localPage(String path) {
        try {
            return Backend.http.newCall(new Request.Builder().url("http://localhost:8088" + path).build()).execute().body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
