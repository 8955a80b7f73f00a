package app.quiz.ui;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static app.quiz.ui.QuizScreens.card;
import static app.quiz.ui.QuizScreens.click;
import static app.quiz.ui.QuizScreens.openQuizTab;
import static app.quiz.ui.QuizScreens.row;
import static app.quiz.ui.QuizScreens.standIn;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapters.LeaderboardViewHolder;
import app.util.PrefsUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A player who has played looks at the boards: by week, month and all time, friends only, and one closed quiz they won a prize in. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardFragmentTest {

    @Before
    public void setUp() throws Exception {
        QuizScreens.player("+8801710000004", "walk-pass-4");
    }

    @Test
    public void showsTheStandInsRankingsAndTheOwnRowWithItsPrize() throws Exception {
        MainActivity activity = openQuizTab();
        RecyclerView hub = activity.findViewById(R.id.quizRV);
        click(row(hub, LeaderboardViewHolder.class).itemView, R.id.leaderboard);
        View board = waitForScreen(activity, LeaderBoardFragment.class).requireView();

        expectBoard(board, "week", false);
        TabLayout tabs = board.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        expectBoard(board, "month", false);
        tabs.getTabAt(2).select();
        expectBoard(board, "all", false);
        click(board, R.id.friend_filter);
        click(board, R.id.friends);
        expectBoard(board, "all", true);

        // one quiz, from its card in the hub: closed, with the player second and a prize to claim
        activity.onBackPressed();
        View card = card(activity, "Last week's news quiz");
        click(card, R.id.leaderboard);
        View quizBoard = waitForScreen(activity, LeaderBoardFragment.class).requireView();
        assertEquals("Last week's news quiz", text(quizBoard, R.id.title));
        String id = quizId("Last week's news quiz");
        JsonObject self = expectBoard(quizBoard, id, false);
        View own = quizBoard.findViewById(R.id.self);
        assertEquals(self.get("standing").getAsString(), text(own, R.id.player_position));
        assertEquals(activity.getString(R.string.quiz_claim_winner), text(own, R.id.reward_text));
        assertEquals(self.get("win_text").getAsString(), text(own, R.id.reward_text_self));
        assertEquals(activity.getString(R.string.quiz_claim_reward), text(own, R.id.claim_now));
    }

    @Test
    public void aQuizBoardLoadsWithTheAppInBangla() throws Exception {
        // as the settings screen leaves it: the app in Bangla, which makes bn the default locale
        PrefsUtil.putString2(RuntimeEnvironment.getApplication(), "language_key", "bn");
        MainActivity activity = openQuizTab();
        click(card(activity, "Last week's news quiz"), R.id.leaderboard);
        View quizBoard = waitForScreen(activity, LeaderBoardFragment.class).requireView();
        JsonObject ranking = standIn("quiz/v1/leaderboard/?type=" + quizId("Last week's news quiz") + "&friends=false").getAsJsonObject();
        List<String> expected = new ArrayList<>();
        for (JsonElement e : ranking.getAsJsonArray("top")) expected.add(name(e.getAsJsonObject()));
        Collections.sort(expected);
        RecyclerView list = quizBoard.findViewById(R.id.leader_board_rv);
        View own = quizBoard.findViewById(R.id.self);
        waitFor("the quiz's board", () -> expected.equals(names(list)) && own.getVisibility() == View.VISIBLE
                && text(own, R.id.reward_text_self).equals(ranking.getAsJsonObject("self").get("win_text").getAsString()));
    }

    /** Waits until the board lists the stand-in's ranking of that type and the own row its entry; returns the entry. */
    private static JsonObject expectBoard(View board, String type, boolean friends) throws Exception {
        JsonObject ranking = standIn("quiz/v1/leaderboard/?type=" + type + "&friends=" + friends).getAsJsonObject();
        List<String> expected = new ArrayList<>();
        for (JsonElement e : ranking.getAsJsonArray("top")) expected.add(name(e.getAsJsonObject()));
        Collections.sort(expected);
        RecyclerView list = board.findViewById(R.id.leader_board_rv);
        JsonObject self = ranking.getAsJsonObject("self");
        View own = board.findViewById(R.id.self);
        waitFor(type + " board", () -> expected.equals(names(list)) && own.getVisibility() == View.VISIBLE
                && text(own, R.id.name).equals(name(self)));
        assertEquals(self.get("score").getAsString(), text(own, R.id.points));
        return self;
    }

    private static String name(JsonObject item) {
        JsonElement name = item.getAsJsonObject("user").get("name");
        return name.isJsonNull() ? "" : name.getAsString();
    }

    /** The names on a board's rows (the podium's too), sorted. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = row(list, i);
            if (row == null) return names;
            for (int id : new int[]{R.id.name, R.id.name_2, R.id.name_3}) {
                View name = row.itemView.findViewById(id);
                if (name != null && name.getVisibility() == View.VISIBLE) names.add(text(row.itemView, id));
            }
        }
        Collections.sort(names);
        return names;
    }

    /** The hub's card of a quiz, in whichever period list it is. */
    private static String quizId(String title) throws Exception {
        for (JsonElement e : standIn("quiz/v2/session/all/?page=0&future=1").getAsJsonObject().getAsJsonArray("sessions")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) return e.getAsJsonObject().get("id").getAsString();
        }
        throw new AssertionError("no quiz " + title);
    }
}
