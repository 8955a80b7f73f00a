package app.quiz.ui;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static app.quiz.ui.QuizScreens.click;
import static app.quiz.ui.QuizScreens.openQuizTab;
import static app.quiz.ui.QuizScreens.row;
import static app.quiz.ui.QuizScreens.standIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapters.QuizViewHolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.normeno.account.AccountScreens;
import com.normeno.rc.newsic.MainActivity;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A new player signs in from the quiz on offer and plays it: start screen, questions with hint, reveal and skip, a break and resume, the result. */
@RunWith(RobolectricTestRunner.class)
public class QuizPlayFragmentTest {

    private static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};

    @Before
    public void setUp() throws Exception {
        QuizScreens.install();
    }

    @Test
    public void playsTheQuizOnOfferAndShowsTheScoreTheStandInKept() throws Exception {
        MainActivity activity = openQuizTab();
        QuizViewHolder offer = row(activity.findViewById(R.id.quizRV), QuizViewHolder.class);
        String title = text(offer.itemView, R.id.title);
        offer.itemView.findViewById(R.id.play_button).performClick();

        // signed out, Play asks for a sign-in: a new player signs up with the code sent, then plays
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        AccountScreens.Gate gate = AccountScreens.openGate(login.intent);
        AccountScreens.signInWithCode(gate, "01712346107");
        shadowOf(activity).receiveResult(login.intent, shadowOf(gate.login).getResultCode(), null);
        // (the screens the sign-in started are left out of the share check below)
        shadowOf(activity).clearNextStartedActivities();
        View play = waitForScreen(activity, QuizPlayFragment.class).requireView();

        // the start screen: the quiz's figures and prizes, then its terms, then the first question
        long quizId = quizId(title);
        JsonObject quiz = standIn("quiz/v1/session_or_quiz/?type_id=" + quizId).getAsJsonObject();
        int count = quiz.get("count").getAsInt();
        assertEquals(title, text(play, R.id.title));
        assertEquals(String.valueOf(count), text(play, R.id.ques_info));
        assertEquals(activity.getString(R.string.pointCount, count * quiz.get("base_score").getAsInt()), text(play, R.id.point_info));
        click(play, R.id.prize);
        RecyclerView prizes = play.findViewById(R.id.prizeList);
        waitFor("the prizes", () -> prizes.getAdapter().getItemCount() == JsonParse.array(quiz.get("prize_data").getAsString()).size());
        click(play, R.id.start);
        assertEquals(View.VISIBLE, play.findViewById(R.id.quiz_conditions).getVisibility());
        click(play, R.id.start);
        waitFor("the first question", () -> play.findViewById(R.id.ques_layout).getVisibility() == View.VISIBLE);

        long session = standIn("quiz/v1/session_or_quiz/?type_id=" + quizId).getAsJsonObject().get("session_id").getAsLong();
        JsonObject first = standIn("quiz/v1/next/?session=" + session).getAsJsonObject().getAsJsonObject("next");
        assertEquals(first.get("question").getAsString(), text(play, R.id.ques));
        click(play, R.id.hint_button);
        assertEquals(first.get("hint").getAsString(), text(play, R.id.hint));

        // the first answer, revealed; then the player leaves
        List<Integer> given = new ArrayList<>();
        List<Integer> revealed = new ArrayList<>();
        answer(play, 0, given, revealed);
        click(play.findViewById(R.id.ques_layout), R.id.toolbar);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        waitForScreen(activity, AllQuizFragment.class);

        // back later: the quiz offers to resume where the player left off
        activity = openQuizTab();
        row(activity.findViewById(R.id.quizRV), QuizViewHolder.class).itemView.findViewById(R.id.play_button).performClick();
        View resumed = waitForScreen(activity, QuizPlayFragment.class).requireView();
        assertEquals(activity.getString(R.string.quiz_play_fragment_resume), text(resumed, R.id.start));
        assertEquals(activity.getString(R.string.quiz_play_fragment_token, 1, count, activity.getString(R.string.quiz_play_fragment_already_taken)),
                text(resumed, R.id.taken_count));
        click(resumed, R.id.start);
        waitFor("the second question", () -> resumed.findViewById(R.id.ques_layout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.quiz_play_fragment_question, 2, count), text(resumed, R.id.ques_answered));

        // a skip, then an answer to each of the rest
        answer(resumed, -1, given, revealed);
        for (int i = 2; i < count; i++) answer(resumed, i % 4, given, revealed);

        // the result is the one the stand-in scored, question by question
        View finish = resumed.findViewById(R.id.finish_layout);
        waitFor("the result", () -> finish.getVisibility() == View.VISIBLE);
        JsonObject result = standIn("quiz/v1/session/?id=" + session).getAsJsonObject();
        JsonArray attempts = result.getAsJsonArray("attempts");
        int correct = 0;
        for (int i = 0; i < count; i++) {
            JsonObject attempt = attempts.get(i).getAsJsonObject();
            int answer = attempt.get("answer").getAsInt();
            if (i < count - 1) assertEquals("revealed answer " + (i + 1), answer, (int) revealed.get(i));
            assertEquals(given.get(i) == 0 ? 0 : given.get(i) == answer ? 1 : 2, attempt.get("status").getAsInt());
            if (given.get(i) == answer) correct++;
        }
        JsonObject scored = result.getAsJsonObject("session");
        assertEquals(correct, scored.get("correct").getAsInt());
        long standing = standIn("quiz/v1/session_or_quiz/?type_id=" + quizId).getAsJsonObject().get("standing").getAsLong();
        assertEquals(scored.get("score").getAsString(), text(finish, R.id.points_count));
        assertEquals(String.valueOf(standing), text(finish, R.id.rank));
        assertEquals(activity.getString(R.string.quiz_play_fragment_question, correct, count), text(finish, R.id.correct_count));
        assertEquals(activity.getString(R.string.quiz_play_fragment_accuracy, correct * 100d / count) + "%", text(finish, R.id.accuracy_count));

        // sharing the result hands a picture of it to the share sheet
        click(finish, R.id.share_btn);
        MainActivity host = activity;
        waitFor("the share sheet", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void aPlayerWhoFinishedTheQuizSeesTheFinishScreenWithTheScore() throws Exception {
        MainActivity activity = openQuizTab();
        QuizViewHolder offer = row(activity.findViewById(R.id.quizRV), QuizViewHolder.class);
        long quizId = quizId(text(offer.itemView, R.id.title));
        offer.itemView.findViewById(R.id.play_button).performClick();
        // the stand-in's Demo Writer, who has played it, signs in at Play and starts it again
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        AccountScreens.Gate gate = AccountScreens.openGate(login.intent);
        AccountScreens.signInWithPassword(gate, "01710000002", "writer-pass-2");
        shadowOf(activity).receiveResult(login.intent, shadowOf(gate.login).getResultCode(), null);
        View play = waitForScreen(activity, QuizPlayFragment.class).requireView();
        // its terms, then the start: the stand-in answers with the finished session
        click(play, R.id.start);
        click(play, R.id.start);

        View finish = play.findViewById(R.id.finish_layout);
        waitFor("the result", () -> finish.getVisibility() == View.VISIBLE);
        long session = standIn("quiz/v1/session_or_quiz/?type_id=" + quizId).getAsJsonObject().get("session_id").getAsLong();
        JsonObject scored = standIn("quiz/v1/session/?id=" + session).getAsJsonObject().getAsJsonObject("session");
        assertEquals(scored.get("score").getAsString(), text(finish, R.id.points_count));
    }

    /**
     * Picks option index (or none for -1), submits, waits for the reveal and notes the option marked
     * right (1-4), then moves on; after the last question the result comes instead of a reveal.
     */
    private static void answer(View play, int index, List<Integer> given, List<Integer> revealed) {
        String question = text(play, R.id.ques);
        if (index >= 0) click(play, OPTIONS[index]);
        given.add(index + 1);
        click(play, R.id.next);
        waitFor("the reveal", () -> rightOption(play) > 0 || play.findViewById(R.id.finish_layout).getVisibility() == View.VISIBLE);
        if (play.findViewById(R.id.finish_layout).getVisibility() == View.VISIBLE) return;
        revealed.add(rightOption(play));
        click(play, R.id.next);
        waitFor("the next question", () -> !text(play, R.id.ques).equals(question));
    }

    /** The option shown as the right answer (1-4), 0 while none is. */
    private static int rightOption(View play) {
        for (int i = 0; i < 4; i++) {
            View option = play.findViewById(OPTIONS[i]);
            if (shadowOf(option.getBackground()).getCreatedFromResId() == R.drawable.rectangle4) return i + 1;
        }
        return 0;
    }

    private static long quizId(String title) throws Exception {
        for (com.google.gson.JsonElement e : standIn("quiz/v2/session/all/?page=0&future=1").getAsJsonObject().getAsJsonArray("sessions")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) return e.getAsJsonObject().get("id").getAsLong();
        }
        throw new AssertionError("no quiz " + title);
    }

    private static final class JsonParse {
        static JsonArray array(String json) {
            return com.google.gson.JsonParser.parseString(json).getAsJsonArray();
        }
    }
}
