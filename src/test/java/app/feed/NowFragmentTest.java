package app.feed;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.feed.FeedScreens.articleCount;
import static app.feed.FeedScreens.articleTitles;
import static app.feed.FeedScreens.get;
import static app.feed.FeedScreens.newUser;
import static app.feed.FeedScreens.titles;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.normeno.rc.newsic.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The category tabs over the home feed, and arranging them. */
@RunWith(RobolectricTestRunner.class)
public class NowFragmentTest {

    @Before
    public void setUp() throws Exception {
        newUser();
    }

    @Test
    public void aTabPerCategoryListsItsStoriesAndFollowsTheArrangedOrder() throws Exception {
        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (JsonElement c : get("news/v5/feed/?time=0&older=false&page=1&with_topic_list=true").getAsJsonArray("categories")) {
            names.add(c.getAsJsonObject().get("name").getAsString());
            ids.add(c.getAsJsonObject().get("id").getAsInt());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NowFragment now = (NowFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        TabLayout tabs = now.getView().findViewById(R.id.tabs);
        List<String> tabTitles = new ArrayList<>(List.of("Latest"));
        tabTitles.addAll(names);
        waitFor("a tab per category", () -> tabTitles.equals(titlesOf(tabs)));

        // The second category's tab lists its stories.
        tabs.getTabAt(2).select();
        pump(20);
        List<String> stories = titles(get("news/v2/articles/topic/?id=" + ids.get(1) + "&time=0&older=false&page=1"), "articles");
        SeeAllFragment page = null;
        for (androidx.fragment.app.Fragment f : now.getChildFragmentManager().getFragments()) {
            if (f instanceof SeeAllFragment && ((SeeAllFragment) f).category == ids.get(1)) page = (SeeAllFragment) f;
        }
        RecyclerView list = page.getView().findViewById(R.id.feedRV);
        waitFor("the category's stories", () -> articleCount(list) >= stories.size());
        assertEquals(stories, articleTitles(list));

        // Arranging: dragging the fourth category above the third; the tabs take the saved order.
        now.getView().findViewById(R.id.settings).performClick();
        pump(20);
        CustomizeCategoryFragment sheet = (CustomizeCategoryFragment) now.getChildFragmentManager().findFragmentByTag("Custom tab settings");
        RecyclerView rows = sheet.getView().findViewById(R.id.news_cat_item);
        waitFor("the categories to arrange", () -> rows.getChildCount() == names.size());
        assertEquals(names, rowNames(rows));
        drag(rows, 3, 2);
        Collections.swap(tabTitles, 3, 4);
        waitFor("the tabs in the new order", () -> tabTitles.equals(titlesOf(tabs)));
        assertEquals(tabTitles.subList(1, tabTitles.size()), rowNames(rows));
    }

    private static List<String> titlesOf(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    private static List<String> rowNames(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_name)).getText().toString());
        }
        return names;
    }

    /** A drag of one row onto another, as the list's drag helper reports it. */
    private static void drag(RecyclerView rows, int from, int to) throws Exception {
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(rows.getItemDecorationAt(i)))
                        .onMove(rows, rows.findViewHolderForAdapterPosition(from), rows.findViewHolderForAdapterPosition(to));
            }
        }
        pump(20);
    }
}
