package app.feed;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.click;
import static app.home.MoreScreens.openMore;
import static app.home.MoreScreens.rows;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.BackendServer;

import com.normeno.rc.newsic.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import normeno.news.R;

/** All fixtures from "More", a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class FixtureListFragmentTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        RecyclerView list = openFixtures().requireView().findViewById(R.id.feedRV);
        // The stand-in's first page of ten, the next match first.
        assertEquals("VALLEY TOWN", text(list.getChildAt(0), R.id.opponent1));

        list.scrollToPosition(9);
        waitFor(() -> rows(list) == 13);
        list.scrollToPosition(12);
        waitFor(() -> list.findViewHolderForAdapterPosition(12) != null);
        // The oldest result ends the list.
        assertEquals("RIVER FC", text(list.findViewHolderForAdapterPosition(12).itemView, R.id.opponent1));
        assertEquals("Lake Rovers won 1-0", text(list.findViewHolderForAdapterPosition(12).itemView, R.id.result));
    }

    @Test
    public void aRefreshWithoutNetworkKeepsTheListShown() throws Exception {
        FixtureListFragment screen = openFixtures();
        RecyclerView list = screen.requireView().findViewById(R.id.feedRV);
        SwipeRefreshLayout refresh = screen.requireView().findViewById(R.id.swiperefresh);

        // The network goes away, then the list is pulled down to refresh.
        int port = Backend.standInOff();
        try {
            pullDown(refresh);
            assertTrue(refresh.isRefreshing());
            waitFor(() -> !refresh.isRefreshing());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, screen.requireView().findViewById(R.id.no_internet).getVisibility());
            assertEquals("VALLEY TOWN", text(list.getChildAt(0), R.id.opponent1));
        } finally {
            Backend.standInBackOn(port);
        }
    }

    @Test
    public void aRefreshTheServerFailsKeepsTheListShown() throws Exception {
        // A stand-in that answers with an error once its fixture data has gone missing.
        Path seed = Files.createTempDirectory("fixtures");
        for (File file : new File("stubs/data").listFiles()) Files.copy(file.toPath(), seed.resolve(file.getName()));
        System.setProperty("news.backend.data", seed.toString());
        try {
            Backend.start();
            BackendServer.reset();
            FixtureListFragment screen = openFixtures();
            RecyclerView list = screen.requireView().findViewById(R.id.feedRV);
            SwipeRefreshLayout refresh = screen.requireView().findViewById(R.id.swiperefresh);

            Files.delete(seed.resolve("fixtures.json"));
            pullDown(refresh);
            assertTrue(refresh.isRefreshing());
            waitFor(() -> !refresh.isRefreshing());
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, screen.requireView().findViewById(R.id.no_data_available).getVisibility());
        } finally {
            System.clearProperty("news.backend.data");
            BackendServer.reset();
        }
    }

    /** The fixtures, opened from "More", with their first page of ten shown. */
    private static FixtureListFragment openFixtures() throws Exception {
        MainActivity activity = startApp();
        click(openMore(activity), R.id.see_more_fixture);
        FixtureListFragment screen = waitForScreen(activity, FixtureListFragment.class);
        RecyclerView list = screen.requireView().findViewById(R.id.feedRV);
        waitFor(() -> rows(list) == 10 && list.getChildCount() > 0);
        return screen;
    }

    /**
     * A finger's pull down the list from its top, as a person refreshes it. The spinner then hands
     * the refresh on as its animation ends, which Robolectric, drawing no frames, never reaches.
     */
    private static void pullDown(SwipeRefreshLayout view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + 10;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x, y + 40 * i, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x, y + 400, 0));
        Field spinnerEnd = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        spinnerEnd.setAccessible(true);
        ((Animation.AnimationListener) spinnerEnd.get(view)).onAnimationEnd(null);
    }
}
