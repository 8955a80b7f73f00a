package app.feed;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.rows;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import normeno.news.R;

/** The MoJo leaderboard from the feed's card: the stand-in's week, then its month, in rank order. */
@RunWith(RobolectricTestRunner.class)
public class MojoLeaderboardFragmentTest {

    private static void assertBoard(View screen, RecyclerView rest, String type) {
        JsonArray board = StandIn.get("news/v1/mojo_leaderboard/?type=" + type).getAsJsonArray();
        int[][] podium = {{R.id.name_1, R.id.points_1}, {R.id.name_2, R.id.points_2}, {R.id.name_3, R.id.points_3}};
        for (int i = 0; i < 3; i++) {
            JsonObject entry = board.get(i).getAsJsonObject();
            assertEquals(entry.get("name").getAsString(), text(screen, podium[i][0]));
            assertEquals(entry.get("score").getAsString(), text(screen, podium[i][1]));
        }
        // Fourth place and below in the grid, numbered on from 4.
        assertEquals(board.size() - 3, rows(rest));
        assertEquals(board.get(3).getAsJsonObject().get("name").getAsString(), text(rest.getChildAt(0), R.id.name));
        assertEquals("4", text(rest.getChildAt(0), R.id.player_position));
    }

    @Test
    public void theWeekAndTheMonthAreRankedAsTheStandInScoresThem() throws Exception {
        MainActivity activity = startApp();
        activity.showBookmarksFragment(new MojoLeaderboardFragment());
        View screen = waitForScreen(activity, MojoLeaderboardFragment.class).requireView();
        RecyclerView rest = screen.findViewById(R.id.sessions);
        waitFor(() -> screen.findViewById(R.id.topLeaderboard).getVisibility() == View.VISIBLE && rest.getChildCount() > 0);
        assertBoard(screen, rest, "week");

        String weekLeaderPoints = text(screen, R.id.points_1);
        screen.findViewById(R.id.monthly).performClick();
        waitFor(() -> !text(screen, R.id.points_1).equals(weekLeaderPoints));
        assertBoard(screen, rest, "month");
    }
}
