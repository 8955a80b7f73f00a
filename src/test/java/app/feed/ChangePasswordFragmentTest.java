package app.feed;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.signIn;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.tap;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.typeInto;
import static app.home.MoreScreens.waitForScreen;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.openGate;
import static com.normeno.account.AccountScreens.signInWithCode;
import static org.junit.Assert.assertFalse;

import com.normeno.rc.newsic.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import normeno.news.R;

/** The app's own change-password screen: a new user sets a password and signs in with it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    @Test
    public void newPasswordIsTakenByTheServer() throws Exception {
        ChangePasswordFragment screen = typedBy("01719000010", "Tall-Tree-42!");
        tap(screen.requireView().findViewById(R.id.save));

        String changed = screen.getString(R.string.change_password_fragment_password_change_request_success_message);
        waitFor(() -> changed.equals(text(screen.requireView(), R.id.message_box)));
        signIn("+8801719000010", "Tall-Tree-42!");
    }

    @Test
    public void leavingBeforeTheServerAnswersIsNoCrash() throws Exception {
        ChangePasswordFragment screen = typedBy("01719000012", "Tall-Tree-42!");
        // save, and back at once, before the looper can hand over the server's answer
        screen.requireView().findViewById(R.id.save).performClick();
        screen.requireActivity().onBackPressed();
        assertFalse(screen.isAdded());

        pump(1000);
        signIn("+8801719000012", "Tall-Tree-42!");
    }

    /** The screen, shown in the app of a new user signed in with this number, its new password typed twice. */
    private static ChangePasswordFragment typedBy(String phone, String password) throws Exception {
        newInstall();
        signInWithCode(openGate(), phone);
        MainActivity activity = startApp();
        activity.showPlainFragment(new ChangePasswordFragment());
        ChangePasswordFragment screen = waitForScreen(activity, ChangePasswordFragment.class);
        typeInto(screen.requireView().findViewById(R.id.newpassword), password);
        typeInto(screen.requireView().findViewById(R.id.retype_newpassword), password);
        return screen;
    }
}
