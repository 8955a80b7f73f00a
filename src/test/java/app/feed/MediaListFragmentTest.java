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

/** Live TV from "More": the channels, then the programmes to come. */
@RunWith(RobolectricTestRunner.class)
public class MediaListFragmentTest {

    @Test
    public void channelsThenUpcomingProgrammes() throws Exception {
        MainActivity activity = startApp();
        click(openMore(activity), R.id.seeAllTv);
        MediaListFragment tv = waitForScreen(activity, MediaListFragment.class);
        RecyclerView channels = tv.requireView().findViewById(R.id.feedRV);
        waitFor(() -> rows(channels) == 3 && channels.getChildCount() > 0);
        assertEquals("Demo News 24", text(channels.getChildAt(0), R.id.tvName));
        assertEquals("HD", text(channels.getChildAt(0), R.id.quality));

        click(tv, R.id.upcoming);
        RecyclerView programmes = tv.requireView().findViewById(R.id.upcomingEvents);
        waitFor(() -> rows(programmes) == 3 && programmes.getChildCount() > 0);
        assertEquals("Evening bulletin", text(programmes.getChildAt(0), R.id.title));
    }
}
