package com.normeno.account;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static com.normeno.account.AccountScreens.asUser;
import static com.normeno.account.AccountScreens.click;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.openGate;
import static com.normeno.account.AccountScreens.screen;
import static com.normeno.account.AccountScreens.signInWithCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.normeno.rc.newsic.activity.login.LoginActivity;

import app.util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The profile wizard's "Fill in from Facebook": the name and picture come from the connected Facebook account. */
@RunWith(RobolectricTestRunner.class)
public class FbConnectFragmentTest {

    @Before
    public void setUp() throws Exception {
        newInstall();
        signInWithCode(openGate(), "01719000702");
        System.setProperty("standin.facebook.user", "rina-sultana");
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.facebook.user");
    }

    @Test
    public void theNameAndPictureOfTheFacebookAccountFillTheProfile() throws Exception {
        // The wizard, as the login gate opens it for the signed-in user without a name.
        LoginActivity gate = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context(), LoginActivity.class).putExtra("for_quiz", true)).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(gate).getNextStartedActivityForResult();
        EditProfileActivity wizard = Robolectric.buildActivity(EditProfileActivity.class, started.intent).setup().get();
        click(screen(wizard, EditNameFragment.class).requireView(), R.id.facebookButton);
        waitFor(wizard::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        JsonObject me = asUser("users/v1/me/", SessionManager.getInstance(context()).getAuthToken(context()));
        assertEquals("Rina Sultana", me.get("name").getAsString());
        SharedPreferences session = context().getSharedPreferences("ACCKIT_LIBRARY_040147", 0);
        assertEquals("Rina Sultana", session.getString("USER_NAME", null));
        assertEquals(me.get("image").getAsString(), session.getString("USER_IMAGE", null));
        assertTrue(AuthManager.getInstance(context()).isLoggedIn(true));
    }
}
