package com.normeno.account;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.text;
import static com.normeno.account.AccountScreens.click;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.openGate;
import static com.normeno.account.AccountScreens.signInWithPassword;
import static com.normeno.account.AccountScreens.signsInWith;
import static com.normeno.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The kit's password reset screen as a host starts it for the signed-in user (AuthManager.startPwdResetActivity). */
@RunWith(RobolectricTestRunner.class)
public class PwdResetActivityTest {

    private static final String PHONE = "+8801710000001";

    @Before
    public void setUp() throws Exception {
        newInstall();
    }

    private static void submit(View form, String current, String password, String confirm) {
        type(form, ViewIds.currentPasswordInput, current);
        type(form, ViewIds.newPasswordInput, password);
        type(form, ViewIds.confirmPasswordInput, confirm);
        click(form, ViewIds.submitButton);
    }

    @Test
    public void onlyTheRightCurrentPasswordWithAMatchingNewOneResetsIt() throws Exception {
        AccountScreens.Gate gate = openGate();
        signInWithPassword(gate, "01710000001", "reader-pass-1");
        AuthManager.getInstance(context()).startPwdResetActivity(gate.login, "Demo Reader", PHONE, null);
        Intent started = shadowOf(gate.login).getNextStartedActivity();
        assertEquals(PwdResetActivity.class.getName(), started.getComponent().getClassName());
        PwdResetActivity screen = Robolectric.buildActivity(PwdResetActivity.class, started).setup().get();
        View form = screen.getWindow().getDecorView();
        assertEquals("Demo Reader", text(form, ViewIds.fullNameView));

        submit(form, "reader-pass-1", "new-pass-1", "new-pass-2");
        submit(form, "not-my-pass", "new-pass-1", "new-pass-1");
        waitFor(() -> text(form, ViewIds.errorView).equals("Wrong"));
        assertFalse(screen.isFinishing());
        assertTrue(signsInWith(PHONE, "reader-pass-1"));

        submit(form, "reader-pass-1", "new-pass-1", "new-pass-1");
        waitFor(screen::isFinishing);
        assertEquals("PASSWORD_RESET_OK", shadowOf(screen).getResultIntent().getStringExtra("PwdResetResult"));
        assertTrue(signsInWith(PHONE, "new-pass-1"));
        assertFalse(signsInWith(PHONE, "reader-pass-1"));
    }
}
