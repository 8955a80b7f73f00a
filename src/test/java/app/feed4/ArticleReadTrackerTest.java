package app.feed4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.normeno.rc.newsic.MainActivity;

import java.time.Duration;
import java.util.List;

import app.constants.AppConstants;
import app.feed.Backend;
import app.feed.FeedScreens;
import app.feed2.FeedAdapter;
import app.util.PrefsUtil;
import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Read tracking on the home feed: the article that settles on screen is reported once, however long it stays. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReadTrackerTest {

    @Before
    public void setUp() throws Exception {
        FeedScreens.newUser();
    }

    @Test
    public void theArticleReadOnTheFeedIsReportedOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = activity.findViewById(R.id.feedRV);
        Backend.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 3 && feed.getChildCount() > 0);

        JsonObject before = reads();

        // A reader scrolls to two stories in a row and stays there for half a minute.
        FeedAdapter adapter = (FeedAdapter) feed.getAdapter();
        int story = 0;
        while (adapter.getNewsItem(story) == null || adapter.getNewsItem(story + 1) == null) story++;
        ((LinearLayoutManager) feed.getLayoutManager()).scrollToPositionWithOffset(story, 0);
        Backend.pump(100);
        feed.smoothScrollBy(0, 1);
        for (int s = 0; s < 35; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Backend.pump(40);
        }

        List<Long> sent = new Gson().fromJson(PrefsUtil.getString2(activity, AppConstants.statSentAidListKey, "[]"),
                new TypeToken<List<Long>>() {}.getType());
        assertEquals(1, sent.size());
        String id = String.valueOf(sent.get(0));
        assertEquals(before.get(id).getAsInt() + 1, reads().get(id).getAsInt());
    }

    /** Each feed article's read count on the stand-in, by numeric id. */
    private static JsonObject reads() throws Exception {
        JsonObject reads = new JsonObject();
        for (JsonElement news : Backend.get("news/v5/feed/?time=0", null).getAsJsonObject().getAsJsonArray("articles")) {
            reads.add(news.getAsJsonObject().get("id").getAsString(), news.getAsJsonObject().get("reads"));
        }
        return reads;
    }
}
