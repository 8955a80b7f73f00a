package app.feed;


import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import app.feed2.FeedAdapter;
import app.feed2.NewsCardHolder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.firebase.FireBaseMessagingService;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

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
    static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, Class<T> type) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Backend.pump(20);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (type.isInstance(row)) return type.cast(row);
        }
        return null;
    }
}
