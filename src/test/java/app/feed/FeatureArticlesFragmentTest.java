package app.feed;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.feed.FeedScreens.articleCount;
import static app.feed.FeedScreens.articleTitles;
import static app.feed.FeedScreens.get;
import static app.feed.FeedScreens.newUser;
import static app.feed.FeedScreens.texts;
import static app.feed.FeedScreens.titles;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Featured articles, as "More" opens them. */
@RunWith(RobolectricTestRunner.class)
public class FeatureArticlesFragmentTest {

    @Before
    public void setUp() throws Exception {
        newUser();
    }

    @Test
    public void listsTheFeaturedStoriesUnderTheirCategories() throws Exception {
        JsonObject featured = get("news/v1/articles/featured/?time=0&older=false&page=1&with_topic_list=true");
        List<String> categories = new ArrayList<>();
        for (JsonElement c : featured.getAsJsonArray("categories")) categories.add(c.getAsJsonObject().get("name").getAsString());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showFeatureFragment(false);
        pump(20);
        FeatureArticlesFragment screen = (FeatureArticlesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        RecyclerView list = screen.getView().findViewById(R.id.feedRV);
        List<String> stories = titles(featured, "articles");
        waitFor("the featured stories", () -> articleCount(list) >= stories.size());

        assertEquals("Featured articles", ((TextView) screen.getView().findViewById(R.id.topicName)).getText().toString());
        assertEquals(stories, articleTitles(list));
        list.scrollToPosition(0);
        pump(20);
        RecyclerView strip = null;
        for (int i = 0; strip == null; i++) strip = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.categoriesRV);
        assertEquals(categories, texts(strip));
    }
}
