package app.feed;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.feed.FeedScreens.articleCount;
import static app.feed.FeedScreens.get;
import static app.feed.FeedScreens.newUser;
import static app.feed.FeedScreens.row;
import static app.feed.FeedScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import app.data.local.NewsEntity;
import app.feed2.FeedAdapter;
import app.feed2.NewsCardHolder;

import com.google.android.material.tabs.TabLayout;
import com.normeno.rc.newsic.MainActivity;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Reading the feed and a category's list aloud (Robolectric's TextToSpeech stands in for the engine). */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {

    @Before
    public void setUp() throws Exception {
        newUser();
    }

    @Test
    public void speaksTheFeedsHeadlinesInTurnAndACategorysStories() throws Exception {
        List<String> top = titles(get("news/v5/feed/?time=0&older=false&page=1&with_topic_list=true"), "top");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopStoriesFragment3 home = (TopStoriesFragment3) NewsViewModel.pageFragment;
        waitFor("the feed", () -> articleCount(home.feedList) > 0);
        ShadowTextToSpeech speech = shadowOf(NewsViewModel.tts);
        TextView player = activity.findViewById(R.id.audio_layout).findViewById(R.id.summary);

        home.getView().findViewById(R.id.speak).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audio_layout).getVisibility());
        // Each utterance that ends starts the next row (the stand-in engine ends them at once):
        // five headlines of the top stories block, then the stories, to the end of the feed.
        waitFor("the feed read to its end", () -> activity.findViewById(R.id.audio_layout).getVisibility() == View.GONE);
        List<String> spoken = new ArrayList<>();
        for (String text : speech.getSpokenTextList()) if (!text.trim().isEmpty()) spoken.add(text);
        List<String> expected = new ArrayList<>();
        for (String headline : top.subList(0, 5)) expected.add("\n\n\n" + headline + "\n\n\n");
        NewsEntity first = ((FeedAdapter) home.feedList.getAdapter()).getNewsItem(firstStory(home.feedList));
        expected.add("\n\n\n" + first.getTitle() + "\n\n\n" + first.getSummary() + "\n\n\n");
        assertEquals(expected, spoken.subList(0, expected.size()));

        // A category's list reads from the story at the top of the screen, title and summary.
        NowFragment now = (NowFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        ((TabLayout) now.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        pump(20);
        SeeAllFragment page = null;
        for (androidx.fragment.app.Fragment f : now.getChildFragmentManager().getFragments()) {
            if (f instanceof SeeAllFragment && f.isResumed() && f.getUserVisibleHint()) page = (SeeAllFragment) f;
        }
        RecyclerView list = page.getView().findViewById(R.id.feedRV);
        waitFor("the category's stories", () -> articleCount(list) > 0);
        list.scrollToPosition(firstStory(list));
        pump(20);
        page.getView().findViewById(R.id.speak).performClick();
        int firstShown = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        NewsEntity story = ((FeedAdapter) list.getAdapter()).getNewsItem(firstShown);
        assertEquals("\n\n\n" + story.getTitle() + "\n\n\n" + story.getSummary() + "\n\n\n", speech.getLastSpokenText());
        assertEquals(speech.getLastSpokenText(), player.getText().toString());
        activity.findViewById(R.id.audio_stop).performClick();
        pump(20);
        assertEquals(View.GONE, activity.findViewById(R.id.audio_layout).getVisibility());
    }

    @Test
    public void aTopicsListOpenedFromAStoryReadsItsStoriesWithNextPreviousAndStop() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopStoriesFragment3 home = (TopStoriesFragment3) NewsViewModel.pageFragment;
        waitFor("the feed", () -> articleCount(home.feedList) > 0);
        row(home.feedList, NewsCardHolder.class).topic1Text.performClick();
        pump(20);
        SeeAllFragment topic = (SeeAllFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        RecyclerView list = topic.getView().findViewById(R.id.feedRV);
        waitFor("the topic's stories", () -> articleCount(list) > 1);
        ShadowTextToSpeech speech = shadowOf(NewsViewModel.tts);
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        List<NewsEntity> stories = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) if (adapter.getNewsItem(i) != null) stories.add(adapter.getNewsItem(i));

        // From the top, past the ad rows between the stories.
        topic.getView().findViewById(R.id.speak).performClick();
        assertEquals(aloud(stories.get(0)), speech.getLastSpokenText());
        activity.findViewById(R.id.audio_next).performClick();
        assertEquals(aloud(stories.get(1)), speech.getLastSpokenText());
        activity.findViewById(R.id.audio_previous).performClick();
        assertEquals(aloud(stories.get(0)), speech.getLastSpokenText());
        activity.findViewById(R.id.audio_stop).performClick();
        pump(20);
        assertEquals(View.GONE, activity.findViewById(R.id.audio_layout).getVisibility());
    }

    private static String aloud(NewsEntity story) {
        return "\n\n\n" + story.getTitle() + "\n\n\n" + story.getSummary() + "\n\n\n";
    }

    private static int firstStory(RecyclerView feed) {
        FeedAdapter adapter = (FeedAdapter) feed.getAdapter();
        int i = 0;
        while (adapter.getNewsItem(i) == null) i++;
        return i;
    }
}
