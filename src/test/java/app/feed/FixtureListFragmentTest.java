package app.feed;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.click;
import static app.home.MoreScreens.openMore;
import static app.home.MoreScreens.rows;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import normeno.news.R;

/** All fixtures from "More", a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class FixtureListFragmentTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        MainActivity activity = startApp();
        click(openMore(activity), R.id.see_more_fixture);
        FixtureListFragment screen = waitForScreen(activity, FixtureListFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.feedRV);
        // The stand-in's first page of ten, the next match first.
        waitFor(() -> rows(list) == 10 && list.getChildCount() > 0);
        assertEquals("VALLEY TOWN", text(list.getChildAt(0), R.id.opponent1));

        list.scrollToPosition(9);
        waitFor(() -> rows(list) == 13);
        list.scrollToPosition(12);
        waitFor(() -> list.findViewHolderForAdapterPosition(12) != null);
        // The oldest result ends the list.
        assertEquals("RIVER FC", text(list.findViewHolderForAdapterPosition(12).itemView, R.id.opponent1));
        assertEquals("Lake Rovers won 1-0", text(list.findViewHolderForAdapterPosition(12).itemView, R.id.result));
    }
}
