package com.normeno.account;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.tap;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.typeInto;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.openGate;
import static com.normeno.account.AccountScreens.screen;
import static com.normeno.account.AccountScreens.signInWithPassword;
import static com.normeno.account.AccountScreens.signsInWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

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

    private static View navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("the toolbar has no arrow");
    }

    /** The profile editor, opened from the More tab's profile. */
    private static UpdateProfileActivity openEditor() throws Exception {
        MainActivity main = MoreScreens.startApp();
        MoreScreens.click(MoreScreens.openMore(main), R.id.profile);
        SourceFragment profile = screen(main, SourceFragment.class);
        waitFor(() -> {
            profile.requireView().findViewById(R.id.edit).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateProfileActivity.class.getName(), editor.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateProfileActivity.class, editor).setup().get();
    }

    /** The editor's password form, opened from its button, with the current password and a new one typed twice. */
    private static View passwordForm(UpdateProfileActivity screen, String current, String changed) throws Exception {
        tap(screen.findViewById(ViewIds.passwordButton));
        View form = screen(screen, ChangePasswordFragment.class).requireView();
        typeInto(form.findViewById(R.id.oldPwdTxt), current);
        typeInto(form.findViewById(R.id.newPwdTxt), changed);
        typeInto(form.findViewById(R.id.confirmPwdTxt), changed);
        return form;
    }

    @Test
    public void aWrongCurrentPasswordIsRefusedAndTheRightOneChangesIt() throws Exception {
        UpdateProfileActivity screen = openEditor();
        View form = passwordForm(screen, "not-my-pass", "new-pass-2");
        tap(form.findViewById(R.id.loginBtn));
        waitFor(() -> text(form, R.id.oldPwdErrorLbl).equals("WRONG"));
        assertTrue(signsInWith(PHONE, "walk-pass-4"));

        typeInto(form.findViewById(R.id.oldPwdTxt), "walk-pass-4");
        tap(form.findViewById(R.id.loginBtn));
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("FragmentPwdReset") == null);
        assertTrue(signsInWith(PHONE, "new-pass-2"));
        assertFalse(signsInWith(PHONE, "walk-pass-4"));
        // back to the profile, and out with the toolbar's arrow
        tap(navigationButton(screen.findViewById(ViewIds.toolbar)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backDuringTheSuccessAnimationLeavesOnlyTheForm() throws Exception {
        UpdateProfileActivity screen = openEditor();
        View form = passwordForm(screen, "walk-pass-4", "new-pass-2");
        form.findViewById(R.id.loginBtn).performClick();
        // task by task up to the server's answer, which hides the progress, and back at once
        View progress = form.findViewById(R.id.loading_progress);
        for (int i = 0; i < 4000 && progress.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        screen.onBackPressed();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("FragmentPwdReset"));

        pump(1500);
        assertTrue(signsInWith(PHONE, "new-pass-2"));
        assertFalse(screen.isFinishing());
    }
}
