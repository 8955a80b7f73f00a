package app.feed;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.feed.FeedScreens.articleCount;
import static app.feed.FeedScreens.articleTitles;
import static app.feed.FeedScreens.get;
import static app.feed.FeedScreens.newUser;
import static app.feed.FeedScreens.row;
import static app.feed.FeedScreens.titles;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import app.feed2.CategoryAdapter2;
import app.feed2.FeedAdapter;
import app.feed2.NewsCardHolder;
import app.feed2.NewsSectionViewHolder;

import com.normeno.rc.newsic.MainActivity;

import java.util.List;

import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "See all" lists opened from the home feed: its top and trending blocks, a story's topic, a category chip. */
@RunWith(RobolectricTestRunner.class)
public class SeeAllFragmentTest {

    @Before
    public void setUp() throws Exception {
        newUser();
    }

    @Test
    public void listsTheTopTrendingTopicAndCategoryStoriesOpenedFromTheFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopStoriesFragment3 home = (TopStoriesFragment3) NewsViewModel.pageFragment;
        waitFor("the feed", () -> articleCount(home.feedList) > 0);

        NewsSectionViewHolder top = row(home.feedList, NewsSectionViewHolder.class);
        expectList(activity, home, top.itemView.findViewById(R.id.btn_details), "Top stories", "news/v2/articles/top/?time=0&older=false&page=1");

        NewsSectionViewHolder trending = lastBlock(home.feedList);
        expectList(activity, home, trending.itemView.findViewById(R.id.btn_details), "Trending", "news/v2/articles/trending/");

        NewsCardHolder story = row(home.feedList, NewsCardHolder.class);
        String topic = story.topic1Text.getText().toString();
        long topicId = ((FeedAdapter) home.feedList.getAdapter()).getNewsItem(story.getBindingAdapterPosition()).getTopics().get(0).getId();
        expectList(activity, home, story.topic1Text, topic, "news/v2/articles/topic/?id=" + topicId + "&time=0&older=false&page=1");

        RecyclerView strip = null;
        for (int i = 0; strip == null; i++) {
            home.feedList.scrollToPosition(i);
            pump(20);
            RecyclerView.ViewHolder r = home.feedList.findViewHolderForAdapterPosition(i);
            RecyclerView chips = r == null ? null : r.itemView.findViewById(R.id.categoriesRV);
            if (chips != null && chips.getAdapter() instanceof CategoryAdapter2) strip = chips;
        }
        TextView chip = strip.getChildAt(0).findViewById(R.id.category_name);
        expectList(activity, home, chip, chip.getText().toString(), "news/v2/articles/topic/?id=1&time=0&older=false&page=1");
    }

    /** Taps the view, checks the list that opens (its title and stories), then goes back. */
    private static void expectList(MainActivity activity, TopStoriesFragment3 home, View opener, String title, String path) throws Exception {
        List<String> stories = titles(get(path), "articles");
        opener.performClick();
        pump(20);
        SeeAllFragment list = (SeeAllFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        RecyclerView rows = list.getView().findViewById(R.id.feedRV);
        waitFor(title, () -> articleCount(rows) >= stories.size());
        assertEquals(title, ((TextView) list.getView().findViewById(R.id.topicName)).getText().toString());
        assertEquals(stories, articleTitles(rows));
        activity.onBackPressed();
        waitFor("the feed again", () -> home.feedList.isAttachedToWindow() && articleCount(home.feedList) > 0);
    }

    private static NewsSectionViewHolder lastBlock(RecyclerView feed) throws InterruptedException {
        NewsSectionViewHolder last = null;
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            pump(20);
            RecyclerView.ViewHolder r = feed.findViewHolderForAdapterPosition(i);
            if (r instanceof NewsSectionViewHolder) last = (NewsSectionViewHolder) r;
        }
        return last;
    }
}
