package app.feed;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.feed.FeedScreens.articleCount;
import static app.feed.FeedScreens.articleTitles;
import static app.feed.FeedScreens.get;
import static app.feed.FeedScreens.newUser;
import static app.feed.FeedScreens.row;
import static app.feed.FeedScreens.texts;
import static app.feed.FeedScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import app.feed2.CategoryAdapter2;
import app.feed2.FeedAdapter;
import app.feed2.NewsSectionViewHolder;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.UI.LiveScoreViewHolder;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.firebase.FireBaseMessagingService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home feed, page 0 of the category pager, as a new user opens the app. */
@RunWith(RobolectricTestRunner.class)
public class TopStoriesFragment3Test {

    @Before
    public void setUp() throws Exception {
        newUser();
    }

    @Test
    public void showsTheNewestStoriesWithTheirBlocksLoadsMoreOnScrollAndTheCachedFeedOffline() throws Exception {
        JsonObject feed = get("news/v5/feed/?time=0&older=false&page=1&with_topic_list=true");
        List<String> newest = titles(feed, "articles");
        // Every stored story, newest first, page after page.
        List<String> all = new ArrayList<>(newest);
        for (JsonObject page = feed; page.getAsJsonArray("articles").size() > 0; all.addAll(titles(page, "articles"))) {
            page = get("news/v5/feed/?older=true&page=2&with_topic_list=false&time=" + page.get("last_time").getAsDouble());
        }

        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        TopStoriesFragment3 home = (TopStoriesFragment3) NewsViewModel.pageFragment;
        TextView banner = home.getView().findViewById(R.id.new_loaded);
        // Its text is set as the stories are stored; the banner then shows until the list next
        // scrolls or lays out (the read tracker reports every scroll event), so that is not waited for.
        waitFor("the new-stories banner", () -> banner.getText().length() > 0);
        int stored = newest.size() + feed.getAsJsonArray("top").size() + feed.getAsJsonArray("trending").size();
        assertEquals(stored + " new stories", banner.getText().toString());
        // A page with more behind it is shown from what was stored, less its "For You" stories
        // (which go among the stories of a signed-in reader).
        int shown = newest.size();
        for (JsonElement a : feed.getAsJsonArray("articles")) {
            if (!a.getAsJsonObject().get("tag").isJsonNull() && a.getAsJsonObject().getAsJsonObject("tag").get("name").getAsString().equals("For You")) shown--;
        }
        List<String> first = newest.subList(0, shown);
        waitFor("the stories", () -> listed(home.feedList).equals(first));
        NewsSectionViewHolder top = row(home.feedList, NewsSectionViewHolder.class);
        List<String> topBlock = new ArrayList<>(List.of("Top stories"));
        topBlock.addAll(titles(feed, "top"));
        assertEquals(topBlock, blockTitles(top));
        List<String> categories = new ArrayList<>();
        for (JsonElement c : feed.getAsJsonArray("categories")) categories.add(c.getAsJsonObject().get("name").getAsString());
        assertEquals(categories, texts(categoryStrip(home.feedList)));

        // Scrolling down brings the older pages, to the last story.
        waitFor("every page", () -> {
            home.feedList.scrollToPosition(home.feedList.getAdapter().getItemCount() - 1);
            home.feedList.scrollBy(0, 100);
            return articleCount(home.feedList) == all.size();
        });
        assertEquals(all, articleTitles(home.feedList));

        // A live score pushed while the feed is open is kept for the next start.
        Bundle push = new Bundle();
        push.putString("from", "/topics/live-cricket");
        push.putString("score", "{\"stat\":\"Home XI need 12 runs\",\"bat\":{\"name\":\"Home XI\",\"run\":\"250/6\",\"ov\":\"46\"},"
                + "\"bowl\":{\"name\":\"Visitors XI\",\"run\":\"261/8\",\"ov\":\"50\"}}");
        Robolectric.setupService(FireBaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        pump(20);
        launch.pause().stop().destroy();

        // Started again without a network: the stored stories (15 for a guest) and the score card.
        String online = System.getProperty("news.backend.url");
        System.setProperty("news.backend.url", "http://127.0.0.1:9/");
        resetRetrofit();
        NewsViewModel.pageFragment = null;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TopStoriesFragment3 offline = (TopStoriesFragment3) NewsViewModel.pageFragment;
            waitFor("the stored stories", () -> articleCount(offline.feedList) >= 15);
            assertEquals(all.subList(0, 15), articleTitles(offline.feedList));
            LiveScoreViewHolder score = row(offline.feedList, LiveScoreViewHolder.class);
            assertTrue(texts(score.itemView).containsAll(List.of("Home XI", "250/6", "Visitors XI", "261/8")));
        } finally {
            System.setProperty("news.backend.url", online);
            resetRetrofit();
        }
    }

    /** On an ldpi screen (density 0.75) the feed draws its stories, one without a share link among them. */
    @Test
    @Config(qualifiers = "ldpi")
    public void showsTheStoriesOnALowDensityScreen() throws Exception {
        // The stand-in's a1005 has no share link, so its card moves the time to the end edge.
        String unshared = get("news/v1/articles/details/?aid=a1005&current_version=0").get("title").getAsString();
        Robolectric.buildActivity(MainActivity.class).setup();
        TopStoriesFragment3 home = (TopStoriesFragment3) NewsViewModel.pageFragment;
        waitFor("the stories", () -> articleCount(home.feedList) > 0);
        assertTrue(articleTitles(home.feedList).contains(unshared));
    }

    /** The stories the feed holds, in its order. */
    private static List<String> listed(RecyclerView feed) {
        List<String> titles = new ArrayList<>();
        FeedAdapter adapter = (FeedAdapter) feed.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            try {
                if (adapter.getNewsItem(i) != null) titles.add(adapter.getNewsItem(i).getTitle());
            } catch (IndexOutOfBoundsException footer) {
                // the loading row
            }
        }
        return titles;
    }

    private static List<String> blockTitles(NewsSectionViewHolder block) {
        List<String> shown = new ArrayList<>(List.of(((TextView) block.itemView.findViewById(R.id.title)).getText().toString()));
        RecyclerView headlines = block.newsList;
        for (int i = 0; i < headlines.getChildCount(); i++) shown.add(((TextView) headlines.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return shown;
    }

    private static android.view.View categoryStrip(RecyclerView feed) throws InterruptedException {
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            pump(20);
            RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(i);
            RecyclerView strip = row == null ? null : row.itemView.findViewById(R.id.categoriesRV);
            if (strip != null && strip.getAdapter() instanceof CategoryAdapter2) return strip;
        }
        return null;
    }

    /** The API client is made once per process; these make the next start build it again. */
    private static void resetRetrofit() throws Exception {
        for (String name : new String[] {"retrofit", "apiService"}) {
            Field field = RetrofitClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
