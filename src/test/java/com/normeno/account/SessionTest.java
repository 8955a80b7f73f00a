package com.normeno.account;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static com.normeno.account.AccountScreens.asUser;
import static com.normeno.account.AccountScreens.newInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.AccessToken;
import com.normeno.rc.newsic.MainActivity;

import app.constants.AppConstants;
import app.feed.Backend;
import app.util.PrefsUtil;
import app.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The session the app keeps after a sign-in: its token on requests, refreshed at start, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final SessionManager session = SessionManager.getInstance(context());

    @Before
    public void setUp() throws Exception {
        newInstall();
        Backend.start();
        PrefsUtil.putBoolean3(context(), AppConstants.onBoardingScreenShowedKey, true);
    }

    private static void startApp() {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    /** When the stored token was last saved (AuthManager's SESSION_START_TIME). */
    private static long sessionStart() {
        return context().getSharedPreferences("ACCKIT_LIBRARY_040147", 0).getLong("SESSION_START_TIME", 0);
    }

    @Test
    public void theTokenIsSentAsJwtAndRefreshedAtStart() throws Exception {
        Backend.signIn(context(), "+8801719000201");
        String header = session.getAuthToken(context());
        assertTrue(header.startsWith("JWT "));
        assertEquals("+8801719000201", asUser("users/v1/me/", header).get("phone").getAsString());

        long signedIn = sessionStart();
        Thread.sleep(5);
        startApp();
        waitFor(() -> sessionStart() > signedIn);
        assertTrue(session.isLoggedIn(context()));
        assertEquals("+8801719000201", asUser("users/v1/me/", session.getAuthToken(context())).get("phone").getAsString());
    }

    @Test
    public void aRefusedRefreshAtStartLogsOut() throws Exception {
        String token = Backend.signIn(context(), "+8801719000202").substring(4);
        // A session the server no longer accepts (its signature changed).
        AuthManager.getInstance(context()).saveAuthenticationToken(token.substring(0, token.length() - 2) + "xx");

        startApp();
        waitFor(() -> !session.isLoggedIn(context()));
        assertNull(session.getUser2(context()));
    }

    @Test
    public void logoutClearsTheSessionTheKeptUserAndFacebook() throws Exception {
        Backend.signIn(context(), "+8801719000203");
        AuthManager.getInstance(context()).savemSsoToken("sso");
        context().getSharedPreferences("VARIABLES", 0).edit().putString("LOGGED_IN_APP_USER_SERVER_SESSION_TOKEN", "old").apply();

        session.logout2(context());
        assertFalse(session.isLoggedIn(context()));
        assertNull(AuthManager.getInstance(context()).getmSsoToken());
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(context().getSharedPreferences("VARIABLES", 0).contains("LOGGED_IN_APP_USER_SERVER_SESSION_TOKEN"));
        assertEquals("", session.getUserName(context()));
    }
}
