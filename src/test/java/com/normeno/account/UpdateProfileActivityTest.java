package com.normeno.account;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.text;
import static com.normeno.account.AccountScreens.asUser;
import static com.normeno.account.AccountScreens.click;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.screen;
import static com.normeno.account.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.model.AppUser;

import app.feed.Backend;
import app.feed.SourceFragment;
import app.home.MoreScreens;
import app.util.SessionManager;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing the profile on one screen, from the edit button of one's own profile (More, the photo). */
@RunWith(RobolectricTestRunner.class)
public class UpdateProfileActivityTest {

    private String auth;

    @Before
    public void setUp() throws Exception {
        newInstall();
        auth = Backend.signIn(context(), "+8801719000401");
        // The account's session, as the sign-in hub keeps it.
        AuthManager.getInstance(context()).savemSsoToken(
                Backend.post("users/v1/sso-user/", auth, new FormBody.Builder().build()).getAsJsonObject().get("sso_token").getAsString());
        // The profile as another device left it on the server.
        Backend.http.newCall(new Request.Builder().url(Backend.base + "users/v1/me/").header("Authorization", auth)
                .patch(new FormBody.Builder().add("name", "Karim Ahmed").add("gender", "1").add("email", "karim@example.com").build())
                .build()).execute().close();
    }

    @Test
    public void theServersProfileIsShownAndTheChangedNameSaved() throws Exception {
        MainActivity main = MoreScreens.startApp();
        MoreScreens.click(MoreScreens.openMore(main), R.id.profile);
        SourceFragment profile = screen(main, SourceFragment.class);
        waitFor(() -> {
            profile.requireView().findViewById(R.id.edit).performClick();
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(UpdateProfileActivity.class.getName());
        });
        UpdateProfileActivity screen = Robolectric.buildActivity(UpdateProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> text(screen.getWindow().getDecorView(), ViewIds.nameInput).equals("Karim Ahmed"));

        type(screen.getWindow().getDecorView(), ViewIds.nameInput, "Karim Hossain");
        click(screen.getWindow().getDecorView(), ViewIds.submitLabel);
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Karim Hossain", asUser("users/v1/me/", auth).get("name").getAsString());
        assertEquals("karim@example.com", asUser("users/v1/me/", auth).get("email").getAsString());
        AppUser kept = SessionManager.getInstance(context()).getUser2(context());
        assertEquals("Karim Hossain", kept.getName());
    }
}
