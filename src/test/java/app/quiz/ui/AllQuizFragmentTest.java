package app.quiz.ui;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static app.quiz.ui.QuizScreens.openQuizTab;
import static app.quiz.ui.QuizScreens.row;
import static app.quiz.ui.QuizScreens.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapters.CreateQuizViewHolder;
import app.feed.Backend;
import adapters.LeaderboardViewHolder;
import adapters.QuizListViewHolder;
import adapters.QuizViewHolder;
import adapters.TitleViewHolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quiz tab as a new player sees it: the mini leaderboard, the quiz on offer, the lists by period, paging. */
@RunWith(RobolectricTestRunner.class)
public class AllQuizFragmentTest {

    @Before
    public void setUp() throws Exception {
        QuizScreens.newPlayer();
    }

    @Test
    public void showsTheStandInsQuizzesLeadersAndPagesWithoutRepeating() throws Exception {
        MainActivity activity = openQuizTab();
        RecyclerView hub = activity.findViewById(R.id.quizRV);
        JsonObject all = standIn("quiz/v2/session/all/?page=0&future=1&leaderboard=true").getAsJsonObject();
        JsonObject leaders = all.getAsJsonObject("leaderboard");

        // the mini leaderboard: this week's top three, then the month's
        LeaderboardViewHolder board = row(hub, LeaderboardViewHolder.class);
        assertEquals(names(leaders.getAsJsonArray("weekly")), podium(board.itemView));
        board.itemView.findViewById(R.id.monthly).performClick();
        assertEquals(names(leaders.getAsJsonArray("monthly")), podium(board.itemView));

        // the quiz on offer is the last open one the player has not finished, counting down to its close
        String offered = null;
        List<String> listed = new ArrayList<>();
        for (JsonElement e : all.getAsJsonArray("sessions")) {
            JsonObject quiz = e.getAsJsonObject();
            boolean open = quiz.get("status").isJsonNull() || quiz.get("status").getAsInt() == 0;
            if (open && isFuture(quiz.get("expiry_time").getAsString())) offered = quiz.get("title").getAsString();
            else listed.add(quiz.get("title").getAsString());
        }
        QuizViewHolder offer = row(hub, QuizViewHolder.class);
        assertEquals(offered, text(offer.itemView, R.id.title));
        assertEquals(activity.getString(R.string.latest_quiz), text(offer.itemView, R.id.typeOfQuiz));
        assertTrue(text(offer.itemView, R.id.timeReaminforCurrent).matches("\\d\\d:\\d\\d:\\d\\d:\\d\\d"));

        // the others under their period titles, with the create card before them
        row(hub, CreateQuizViewHolder.class);
        assertEquals(listed, listedTitles(hub));

        // dragging at the end asks for the next page, which adds nothing new
        int rows = hub.getAdapter().getItemCount();
        drag(hub);
        waitFor("the next page", () -> hub.getAdapter().getItemCount() <= rows + 1);
        pump(500);
        assertEquals(listed, listedTitles(hub));

        // the create card opens the custom quiz form
        row(hub, CreateQuizViewHolder.class).itemView.findViewById(R.id.addNew).performClick();
        waitForScreen(activity, CustomQuizFragment.class);

        // opened again within 15 minutes: the list comes without a leaderboard, and the cached one shows
        RecyclerView again = openQuizTab().findViewById(R.id.quizRV);
        assertEquals(names(leaders.getAsJsonArray("weekly")), podium(row(again, LeaderboardViewHolder.class).itemView));
    }

    @Test
    public void aPageThatFailedToLoadLoadsWhenTheFootersRetryIsTapped() throws Exception {
        MainActivity activity = openQuizTab();
        RecyclerView hub = activity.findViewById(R.id.quizRV);
        int rows = hub.getAdapter().getItemCount();

        // the stand-in out of reach as the next page is asked for: the footer offers a retry
        int port = Backend.standInOff();
        drag(hub);
        waitFor("the failed page", () -> hub.getAdapter().getItemCount() == rows + 1
                && row(hub, rows).itemView.findViewById(R.id.retry_button).getVisibility() == View.VISIBLE);

        // back on its address, the retry asks again and the footer goes with the answer
        Backend.standInBackOn(port);
        row(hub, rows).itemView.findViewById(R.id.retry_button).performClick();
        waitFor("the page again", () -> hub.getAdapter().getItemCount() == rows);
    }

    /** The names of the first three, blank where the stand-in has no name or no one. */
    private static List<String> names(JsonArray items) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            JsonElement name = i < items.size() ? items.get(i).getAsJsonObject().getAsJsonObject("user").get("name") : null;
            names.add(name == null || name.isJsonNull() ? "" : name.getAsString());
        }
        return names;
    }

    private static List<String> podium(View board) {
        List<String> names = new ArrayList<>();
        for (int id : new int[]{R.id.name_1, R.id.name_2, R.id.name_3}) names.add(text(board, id));
        return names;
    }

    private static boolean isFuture(String iso) throws Exception {
        return app.util.DateUtils2.parseIsoDate(iso).getTime() > System.currentTimeMillis();
    }

    /** The titles of the quiz cards in the period lists, top to bottom; checks each list has its title above. */
    private static List<String> listedTitles(RecyclerView hub) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < hub.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = row(hub, i);
            if (!(row instanceof QuizListViewHolder)) continue;
            assertTrue(row(hub, i - 1) instanceof TitleViewHolder);
            row = row(hub, i);
            RecyclerView cards = row.itemView.findViewById(R.id.quiz_list_holder);
            for (int j = 0; j < cards.getAdapter().getItemCount(); j++) {
                titles.add(text(row(cards, j).itemView, R.id.name));
            }
        }
        return titles;
    }

    /** A finger drawn up the list, from near its bottom. */
    private static void drag(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        pump(20);
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y - 200, 0));
        pump(20);
    }
}
