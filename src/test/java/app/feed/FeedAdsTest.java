package app.feed;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.feed.FeedScreens.articleCount;
import static app.feed.FeedScreens.get;
import static app.feed.FeedScreens.newUser;
import static app.feed.FeedScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import app.feed2.NewsCardHolder;
import app.newsfeed.holders.BannerAdViewHolder;

import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home feed with ads switched on by remote config, where the AdMob stand-in never fills an ad. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdsTest {

    private static String published;

    /** Set before the app starts: ads on, banner rows in the home feed and large banners in its cards. */
    @BeforeClass
    public static void adsOn() throws Exception {
        File config = File.createTempFile("remote-config", ".json");
        Files.write(config.toPath(), "{\"is_ads_active\": true, \"ads_banner_type\": \"{\\\"home\\\": true, \\\"enabled\\\": true}\"}"
                .getBytes(StandardCharsets.UTF_8));
        published = System.getProperty("news.remote.config");
        System.setProperty("news.remote.config", config.getPath());
    }

    @AfterClass
    public static void adsAsPublished() {
        if (published == null) System.clearProperty("news.remote.config");
        else System.setProperty("news.remote.config", published);
    }

    @Before
    public void setUp() throws Exception {
        newUser();
    }

    @Test
    public void unfilledAdSlotsFoldAwayAndTheFeedKeepsEveryStory() throws Exception {
        // Every stored story, newest first, page after page.
        JsonObject feed = get("news/v5/feed/?time=0&older=false&page=1&with_topic_list=true");
        List<String> all = new ArrayList<>(titles(feed, "articles"));
        for (JsonObject page = feed; page.getAsJsonArray("articles").size() > 0; all.addAll(titles(page, "articles"))) {
            page = get("news/v5/feed/?older=true&page=2&with_topic_list=false&time=" + page.get("last_time").getAsDouble());
        }

        // The start: the app-open ad is asked for and not filled, and the app goes on to the feed.
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        TopStoriesFragment3 home = (TopStoriesFragment3) NewsViewModel.pageFragment;
        RecyclerView list = home.feedList;
        waitFor("every page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.scrollBy(0, 100);
            return articleCount(list) == all.size();
        });

        // Each row on screen in turn: banner rows and the cards' large banners asked for, none filled.
        List<String> shown = new ArrayList<>();
        int bannerRows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            pump(20);
            pump(20);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row instanceof BannerAdViewHolder) {
                bannerRows++;
                assertEquals("an unfilled banner row takes no room", 0, row.itemView.getHeight());
            } else if (row instanceof NewsCardHolder) {
                shown.add(((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
                assertEquals(View.GONE, row.itemView.findViewById(R.id.adViewLarge).getVisibility());
            }
        }
        assertTrue(bannerRows > 0);
        assertEquals(all, shown);
        assertFalse(launch.get().isFinishing());
    }
}
