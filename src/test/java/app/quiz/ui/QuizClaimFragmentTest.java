package app.quiz.ui;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static app.quiz.ui.QuizScreens.card;
import static app.quiz.ui.QuizScreens.click;
import static app.quiz.ui.QuizScreens.openQuizTab;
import static app.quiz.ui.QuizScreens.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;

import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The winner of a closed quiz claims the prize from the quiz's board: the form's checks, then the claim the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class QuizClaimFragmentTest {

    private static final String QUIZ = "Last week's news quiz";

    @Before
    public void setUp() throws Exception {
        QuizScreens.player("+8801710000002", "writer-pass-2");
    }

    @Test
    public void claimsThePrizeWithACheckedNumberAndShowsItProcessing() throws Exception {
        MainActivity activity = openQuizTab();
        click(card(activity, QUIZ), R.id.leaderboard);
        View board = waitForScreen(activity, LeaderBoardFragment.class).requireView();
        View own = board.findViewById(R.id.self);
        waitFor("the claim button", () -> own.getVisibility() == View.VISIBLE && own.findViewById(R.id.claim_now).getVisibility() == View.VISIBLE);
        String prize = text(own, R.id.reward_text_self);
        click(own, R.id.claim_now);

        // the form: the prize, the player's number and its operator; a cash prize asks no address
        View form = waitForScreen(activity, QuizClaimFragment.class).requireView();
        assertTrue(text(form, R.id.reward_title).endsWith(" " + prize));
        assertEquals("01710000002", text(form, R.id.phone_number));
        assertEquals(0, ((Spinner) form.findViewById(R.id.operators)).getSelectedItemPosition());
        assertEquals(View.GONE, form.findViewById(R.id.address_part).getVisibility());

        // refused without a payment method, then with a number of the wrong pattern
        click(form, R.id.submit_btn);
        assertEquals(activity.getString(R.string.quiz_reward_claim_medium), ShadowToast.getTextOfLatestToast());
        click(form, R.id.bkash_view);
        ((EditText) form.findViewById(R.id.phone_number)).setText("0121234567");
        click(form, R.id.submit_btn);
        assertEquals(activity.getString(R.string.quiz_reward_claim_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(1, claimStatus());

        // sent: the stand-in keeps the claim, and the board shows it being processed
        ((EditText) form.findViewById(R.id.phone_number)).setText("01812345678");
        click(form, R.id.submit_btn);
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, claimStatus());
        ShadowDialog.getLatestDialog().findViewById(R.id.go_back).performClick();
        View again = waitForScreen(activity, LeaderBoardFragment.class).requireView().findViewById(R.id.self);
        waitFor("the claim in progress", () -> again.getVisibility() == View.VISIBLE
                && text(again, R.id.claim_now).equals(activity.getString(R.string.quiz_reward_claim_processing)));
    }

    @Test
    public void aDoubleTappedClaimIsConfirmedOnceAndTheRefusedSecondSaysSo() throws Exception {
        MainActivity activity = openQuizTab();
        click(card(activity, QUIZ), R.id.leaderboard);
        View own = waitForScreen(activity, LeaderBoardFragment.class).requireView().findViewById(R.id.self);
        waitFor("the claim button", () -> own.getVisibility() == View.VISIBLE && own.findViewById(R.id.claim_now).getVisibility() == View.VISIBLE);
        click(own, R.id.claim_now);
        View form = waitForScreen(activity, QuizClaimFragment.class).requireView();
        click(form, R.id.bkash_view);
        ((EditText) form.findViewById(R.id.phone_number)).setText("01812345678");

        // two taps before any answer: the stand-in keeps the first claim and refuses the second (400 already-claimed)
        form.findViewById(R.id.submit_btn).performClick();
        form.findViewById(R.id.submit_btn).performClick();
        String wrong = activity.getString(R.string.leader_board_fragment_something_wrong);
        waitFor("both answers", () -> confirmations() + (wrong.equals(ShadowToast.getTextOfLatestToast()) ? 1 : 0) == 2);
        assertEquals("success dialogs", 1, confirmations());
        assertEquals(2, claimStatus());
    }

    /** The claim's success dialogs shown so far. */
    private static int confirmations() {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.findViewById(R.id.go_back) != null) shown++;
        return shown;
    }

    /** The win status of the player's entry on the quiz's board at the stand-in. */
    private static int claimStatus() throws Exception {
        for (JsonElement e : standIn("quiz/v2/session/all/?page=0&future=1").getAsJsonObject().getAsJsonArray("sessions")) {
            JsonObject quiz = e.getAsJsonObject();
            if (quiz.get("title").getAsString().equals(QUIZ)) {
                return standIn("quiz/v1/leaderboard/?type=" + quiz.get("id").getAsString() + "&friends=false").getAsJsonObject()
                        .getAsJsonObject("self").get("win_status").getAsInt();
            }
        }
        throw new AssertionError("no quiz " + QUIZ);
    }
}
