package app.quiz.ui;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static app.quiz.ui.QuizScreens.click;
import static app.quiz.ui.QuizScreens.openQuizTab;
import static app.quiz.ui.QuizScreens.row;
import static app.quiz.ui.QuizScreens.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapters.CreateQuizViewHolder;

import app.feed.Backend;
import app.util.SessionManager;

import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.database.News_room_database;

import normeno.news.R;
import okhttp3.FormBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new player makes a quiz of their own: a topic picked from suggestions, its settings, play, resume, and the one-at-a-time rule. */
@RunWith(RobolectricTestRunner.class)
public class CustomQuizFragmentTest {

    @Before
    public void setUp() throws Exception {
        QuizScreens.newPlayer();
    }

    @Test
    public void startsAQuizOnTheChosenTopicAndOffersItAgainUntilItIsDone() throws Exception {
        MainActivity activity = openQuizTab();
        View form = openForm(activity);

        // a topic found by typing, the count, the period and the difficulty
        ((EditText) form.findViewById(R.id.topic_input)).setText("Cri");
        RecyclerView suggestions = form.findViewById(R.id.suggestion_rv);
        waitFor("the suggestions", () -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getItemCount() > 0);
        View cricket = row(suggestions, 0).itemView;
        assertEquals("Cricket", text(cricket, R.id.text));
        click(cricket, R.id.text);
        RecyclerView chosen = form.findViewById(R.id.subject_added_rv);
        assertEquals("Cricket", text(row(chosen, 0).itemView, R.id.title));
        click(form, R.id.count_selected);
        click(form, R.id.count_option_50);
        click(form, R.id.ques_range);
        click(form, R.id.range_option_month);
        click(form, R.id.difficulty);
        click(form, R.id.difficulty_option_2);

        // start: the first question at once, the session kept in the stand-in and in quiz_info
        click(form, R.id.start);
        View play = waitForScreen(activity, QuizPlayFragment.class).requireView();
        JsonObject running = standIn("quiz/v1/running_custom_session/").getAsJsonObject();
        assertEquals("running", running.get("status").getAsString());
        JsonObject session = running.getAsJsonObject("session");
        int count = session.get("count").getAsInt();
        assertEquals(running.getAsJsonObject("question").get("question").getAsString(), text(play, R.id.ques));
        assertEquals(activity.getString(R.string.quiz_play_fragment_question, 1, count), text(play, R.id.ques_answered));
        waitFor("quiz_info", () -> stored("session_id").equals(session.get("id").getAsString()));
        assertEquals("0", stored("status"));

        // left and opened again: the running quiz is offered, and continues
        click(play.findViewById(R.id.ques_layout), R.id.toolbar);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        openForm(activity);
        waitFor("the offer to continue", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && activity.getString(R.string.custom_quiz_fragment_dialog_warning)
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exit_msg)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        View resumed = waitForScreen(activity, QuizPlayFragment.class).requireView();
        waitFor("the question again", () -> resumed.findViewById(R.id.ques_layout).getVisibility() == View.VISIBLE);

        // played to the end: quiz_info marks it finished
        for (int i = 0; i < count; i++) {
            String question = text(resumed, R.id.ques);
            click(resumed, R.id.option1);
            click(resumed, R.id.next);
            waitFor("the reveal", () -> text(resumed, R.id.next).equals(activity.getString(R.string.quiz_play_fragment_next))
                    || text(resumed, R.id.next).equals(activity.getString(R.string.quiz_play_fragment_finish))
                    || resumed.findViewById(R.id.finish_layout).getVisibility() == View.VISIBLE);
            if (resumed.findViewById(R.id.finish_layout).getVisibility() == View.VISIBLE) break;
            click(resumed, R.id.next);
            waitFor("the next question", () -> !text(resumed, R.id.ques).equals(question));
        }
        waitFor("the result", () -> resumed.findViewById(R.id.finish_layout).getVisibility() == View.VISIBLE);
        waitFor("quiz_info finished", () -> stored("status").equals("1"));
        assertEquals("none", standIn("quiz/v1/running_custom_session/").getAsJsonObject().get("status").getAsString());

        // one at a time: a quiz started meanwhile on another device makes this start refused
        activity.onBackPressed();
        View again = openForm(activity);
        Backend.post("quiz/v1/session/", SessionManager.getInstance(activity).getAuthToken(activity),
                new FormBody.Builder().add("type_id", "new").add("count", "20").build());
        click(again, R.id.start);
        waitFor("the refusal", () -> activity.getString(R.string.fragment_custom_quiz_request_to_finish).equals(ShadowToast.getTextOfLatestToast()));
        waitForScreen(activity, AllQuizFragment.class);
    }

    private static View openForm(MainActivity activity) {
        RecyclerView hub = waitForScreen(activity, AllQuizFragment.class).requireView().findViewById(R.id.quizRV);
        waitFor("the hub", () -> hub.getAdapter().getItemCount() > 2);
        row(hub, CreateQuizViewHolder.class).itemView.findViewById(R.id.addNew).performClick();
        View form = waitForScreen(activity, CustomQuizFragment.class).requireView();
        waitFor("the running quiz check", () -> form.findViewById(R.id.loader1).getVisibility() != View.VISIBLE);
        pump(100);
        return form;
    }

    /** A column of the one quiz_info row, as text ("" while there is none). */
    private static String stored(String column) {
        try (Cursor c = News_room_database.getDatabase(RuntimeEnvironment.getApplication()).query("SELECT " + column + " FROM quiz_info", null)) {
            assertTrue(c.getCount() <= 1);
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }
}
