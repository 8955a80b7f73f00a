package app.quiz.ui;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static app.quiz.ui.QuizScreens.card;
import static app.quiz.ui.QuizScreens.click;
import static app.quiz.ui.QuizScreens.openQuizTab;
import static app.quiz.ui.QuizScreens.quizTab;
import static app.quiz.ui.QuizScreens.row;
import static app.quiz.ui.QuizScreens.standIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A player who finished a quiz opens its board and then its answers: each question, the right answer, how it went. */
@RunWith(RobolectricTestRunner.class)
public class QuizDetailFragmentTest {

    private static final String QUIZ = "Weekly news quiz";

    @Before
    public void setUp() throws Exception {
        QuizScreens.player("+8801710000003", "quiz-pass-3");
    }

    @Test
    public void listsEachQuestionWithItsAnswerAndResultAsTheStandInScoredIt() throws Exception {
        MainActivity activity = openQuizTab();
        click(card(activity, QUIZ), R.id.leaderboard);
        click(waitForScreen(activity, LeaderBoardFragment.class).requireView(), R.id.show_results);
        View detail = waitForScreen(activity, QuizDetailFragment.class).requireView();
        assertEquals(QUIZ, text(detail, R.id.title));

        long session = -1;
        for (JsonElement e : standIn("quiz/v2/session/all/?page=0&future=1").getAsJsonObject().getAsJsonArray("sessions")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(QUIZ)) session = e.getAsJsonObject().get("session_id").getAsLong();
        }
        JsonArray attempts = standIn("quiz/v1/session/?id=" + session).getAsJsonObject().getAsJsonArray("attempts");
        RecyclerView results = detail.findViewById(R.id.results);
        waitFor("the answers", () -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == attempts.size());
        int[] indicators = {R.drawable.quiz_result_indicator3, R.drawable.quiz_result_indicator2, R.drawable.quiz_result_indicator1};
        for (int i = 0; i < attempts.size(); i++) {
            JsonObject attempt = attempts.get(i).getAsJsonObject();
            View row = row(results, i).itemView;
            assertEquals(String.format("%02d", attempt.get("serial").getAsInt()), text(row, R.id.ques_index));
            assertEquals(attempt.get("question").getAsString(), text(row, R.id.ques));
            assertEquals(attempt.get("option" + attempt.get("answer").getAsInt()).getAsString(), text(row, R.id.ans));
            assertEquals(indicators[attempt.get("status").getAsInt()],
                    shadowOf(row.findViewById(R.id.indicator).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void theBoardAndTheAnswersKeepTheirQuizWhenTheScreenTurns() throws Exception {
        ActivityController<MainActivity> controller = quizTab();
        click(card(controller.get(), QUIZ), R.id.leaderboard);
        waitForScreen(controller.get(), LeaderBoardFragment.class);
        controller.recreate();
        click(waitForScreen(controller.get(), LeaderBoardFragment.class).requireView(), R.id.show_results);
        waitForScreen(controller.get(), QuizDetailFragment.class);
        controller.recreate();
        assertEquals(QUIZ, text(waitForScreen(controller.get(), QuizDetailFragment.class).requireView(), R.id.title));
    }
}
