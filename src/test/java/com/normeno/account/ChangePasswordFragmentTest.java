package com.normeno.account;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.text;
import static com.normeno.account.AccountScreens.click;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.openGate;
import static com.normeno.account.AccountScreens.screen;
import static com.normeno.account.AccountScreens.signInWithPassword;
import static com.normeno.account.AccountScreens.signsInWith;
import static com.normeno.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.normeno.rc.newsic.MainActivity;

import app.feed.SourceFragment;
import app.home.MoreScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Changing the password from the profile editor: a wrong current password is refused, the right one changes it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    private static final String PHONE = "+8801710000004";

    @Before
    public void setUp() throws Exception {
        newInstall();
        signInWithPassword(openGate(), "01710000004", "walk-pass-4");
    }

    @Test
    public void aWrongCurrentPasswordIsRefusedAndTheRightOneChangesIt() throws Exception {
        MainActivity main = MoreScreens.startApp();
        MoreScreens.click(MoreScreens.openMore(main), R.id.profile);
        SourceFragment profile = screen(main, SourceFragment.class);
        waitFor(() -> {
            profile.requireView().findViewById(R.id.edit).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateProfileActivity.class.getName(), editor.getComponent().getClassName());
        UpdateProfileActivity screen = Robolectric.buildActivity(UpdateProfileActivity.class, editor).setup().get();
        click(screen.getWindow().getDecorView(), ViewIds.passwordButton);
        View form = screen(screen, ChangePasswordFragment.class).requireView();

        type(form, R.id.oldPwdTxt, "not-my-pass");
        type(form, R.id.newPwdTxt, "new-pass-2");
        type(form, R.id.confirmPwdTxt, "new-pass-2");
        click(form, R.id.loginBtn);
        waitFor(() -> text(form, R.id.oldPwdErrorLbl).equals("WRONG"));
        assertTrue(signsInWith(PHONE, "walk-pass-4"));

        type(form, R.id.oldPwdTxt, "walk-pass-4");
        click(form, R.id.loginBtn);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("FragmentPwdReset") == null);
        assertTrue(signsInWith(PHONE, "new-pass-2"));
        assertFalse(signsInWith(PHONE, "walk-pass-4"));
    }
}
