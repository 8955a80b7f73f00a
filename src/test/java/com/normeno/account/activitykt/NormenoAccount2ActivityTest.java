package com.normeno.account.activitykt;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.context;
import static com.normeno.account.AccountScreens.newInstall;
import static com.normeno.account.AccountScreens.openGate;
import static com.normeno.account.AccountScreens.screen;
import static com.normeno.account.AccountScreens.signInWithCode;
import static com.normeno.account.AccountScreens.signInWithPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.identity.StandInSignInActivity;
import com.normeno.account.AccountScreens;
import com.normeno.account.AuthManager;
import com.normeno.account.R;
import com.normeno.account.fragments.PhoneLoginFragment;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.activity.login.LoginActivity;

import java.util.Locale;

import app.constants.AppConstants;
import app.home.MoreScreens;
import app.home.TopicsFragment;
import app.util.PrefsUtil;
import app.util.SessionManager;
import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The sign-in hub: reached from the app's login gate, and its Facebook and Google sign-ins. */
@RunWith(RobolectricTestRunner.class)
public class NormenoAccount2ActivityTest {

    @Before
    public void setUp() throws Exception {
        newInstall();
    }

    @Test
    public void aFollowWhileSignedOutSignsInAtTheHubAndTheAppShowsTheUser() throws Exception {
        PrefsUtil.putBoolean3(context(), AppConstants.onBoardingScreenShowedKey, true);
        Intent manage = new Intent(context(), MainActivity.class).putExtra("topics", true);
        MainActivity app = Robolectric.buildActivity(MainActivity.class, manage).setup().get();
        RecyclerView topics = MoreScreens.waitForScreen(app, TopicsFragment.class).requireView().findViewById(normeno.news.R.id.rvBriefing);
        waitFor(() -> topics.getChildCount() > 0);
        topics.getChildAt(0).findViewById(normeno.news.R.id.btnFollowing).performClick();

        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        AccountScreens.Gate hub = openGate(gate);
        signInWithPassword(hub, "01710000004", "walk-pass-4");
        assertEquals(LoginActivity.SIGNED_IN, shadowOf(hub.login).getResultCode());

        View more = MoreScreens.openMore(app).requireView();
        assertEquals(View.VISIBLE, more.findViewById(normeno.news.R.id.profile).getVisibility());
        assertEquals("Morning Walker", SessionManager.getInstance(app).getUserName(app));
    }

    /** The hub as a host opens it for a social sign-in, with the app's authenticate URLs. */
    private static AccountScreens.Gate openSocialHub(boolean facebook) throws Exception {
        String backend = BackendServer.start();
        AuthManager.LoginBuilder<String> builder = new AuthManager.LoginBuilder<String>(context())
                .withUserClass(String.class)
                .withAppUserProvider(new AuthManager.LoginBuilder.AppUserProvider<String>() {
                    public String getUser(org.json.JSONObject reply) {
                        return reply.optJSONObject("user").toString();
                    }

                    public String getAuthenticationToken(org.json.JSONObject reply) {
                        return reply.optString("access_token");
                    }

                    public String getMainAppUsersName() {
                        return null;
                    }

                    public String getMainAppUsersImage() {
                        return null;
                    }

                    public int getMainAppUsersGender() {
                        return -1;
                    }

                    public void doOnLogInComplete(boolean askForNameAndImage) {
                    }
                })
                .withAppAuthenticateApiUrl(backend + "users/v1/signup/backend/accountkit-phone/")
                .withMainAppsBaseUrl(backend);
        Intent hub = (facebook ? builder.withFaceBookLogin() : builder.withGoogleLogin()).getLoginActivity();
        return AccountScreens.openHub(hub);
    }

    @Test
    public void aNewFacebookAccountGoesThroughThePhoneStepAndNextTimeSignsInAtOnce() throws Exception {
        System.setProperty("standin.facebook.user", "fb-reader-1");
        AccountScreens.Gate first = openSocialHub(true);
        signInWithCode(first, "01712340001");
        assertEquals(Activity.RESULT_OK, first.resultCode());
        String user = AuthManager.getInstance(context()).getUser(String.class);
        assertEquals("+8801712340001", new com.google.gson.JsonParser().parse(user).getAsJsonObject().get("phone").getAsString());

        SessionManager.getInstance(context()).logout2(context());
        AccountScreens.Gate again = openSocialHub(true);
        waitFor(again.hub::isFinishing);
        assertEquals(Activity.RESULT_OK, again.resultCode());
        assertNull(again.hub.getSupportFragmentManager().findFragmentByTag(PhoneLoginFragment.TAG));
        assertNotNull(AuthManager.getInstance(context()).getAuthenticationToken());
    }

    /** One Tap's sheet opens at the hub and Google answers; the stand-in picks its local identity. */
    private static void answerOneTap(AccountScreens.Gate gate) {
        ShadowActivity.IntentSenderRequest oneTap = null;
        for (int i = 0; i < 100 && oneTap == null; i++) {
            MoreScreens.idle();
            oneTap = shadowOf(gate.hub).getLastIntentSenderRequest();
        }
        assertNotNull("One Tap's sheet opens", oneTap);
        Activity sheet = Robolectric.buildActivity(StandInSignInActivity.class).create().get();
        gate.hub.getActivityResultRegistry().dispatchResult(oneTap.requestCode, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
    }

    @Test
    public void googleOneTapForANewAccountLinksTheNumberOfAnExistingUserAndNextTimeSignsInAtOnce() throws Exception {
        System.setProperty("standin.google.user", "google-writer");
        AccountScreens.Gate gate = openSocialHub(false);
        answerOneTap(gate);
        signInWithCode(gate, "01710000002");
        assertEquals(Activity.RESULT_OK, gate.resultCode());
        String user = AuthManager.getInstance(context()).getUser(String.class);
        assertEquals("Demo Writer", new com.google.gson.JsonParser().parse(user).getAsJsonObject().get("name").getAsString());

        SessionManager.getInstance(context()).logout2(context());
        AccountScreens.Gate again = openSocialHub(false);
        answerOneTap(again);
        waitFor(again.hub::isFinishing);
        assertEquals(Activity.RESULT_OK, again.resultCode());
        // The accounts (SSO) token is kept, which the profile editor sends.
        assertNotNull(AuthManager.getInstance(context()).getmSsoToken());
    }

    @Test
    public void theNumberPickedFromThePhoneHintFillsThePhoneField() throws Exception {
        AccountScreens.Gate gate = openGate();
        View phone = screen(gate.hub, PhoneLoginFragment.class).requireView();
        ShadowActivity.IntentSenderRequest hint = shadowOf(gate.hub).getLastIntentSenderRequest();
        assertEquals(8080, hint.requestCode);
        // Google Play services' picker answers with the number the person picks.
        Intent picked = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("+8801712340005").build());
        shadowOf(gate.hub).callOnActivityResult(hint.requestCode, Activity.RESULT_OK, picked);
        assertEquals("01712340005", ((TextView) phone.findViewById(R.id.onlyPhoneNumber1)).getText().toString());
    }

    @Test
    public void theAccountScreensFollowTheAccountLanguage() throws Exception {
        AuthManager.getInstance(context()).setLanguageBangla();
        AccountScreens.Gate gate = openGate();
        assertEquals(new Locale("bn"), gate.hub.getResources().getConfiguration().getLocales().get(0));
        screen(gate.hub, PhoneLoginFragment.class);
    }
}
