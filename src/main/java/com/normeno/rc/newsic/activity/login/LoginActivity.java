package com.normeno.rc.newsic.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.normeno.account.AuthManager;
import com.normeno.rc.newsic.activity.EditProfileActivity;
import com.normeno.rc.newsic.data.model.AppUser;

import org.json.JSONObject;

/**
 * The app's login gate (SessionManager.startActivityOrLogin, requireLogin, ...): it hands over to
 * the account kit's sign-in hub through AuthManager.LoginBuilder, with the main app's backend as
 * the place where the account's tokens are traded for the app's user. When the hub returns signed
 * in, this screen returns SIGNED_IN to its caller and opens the activity named in the "class"
 * extra, going through the profile onboarding first when the user has no name or picture yet.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * The result code that the login gates (MainActivity, LatestNewsWithAnimationActivity,
     * PollNewsWithAnimationActivity) take as signed in; any other code is a refusal.
     */
    public static final int SIGNED_IN = 99;
    private static final String TAG = LoginActivity.class.getSimpleName();
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_EDIT_PROFILE = 2;

    private AppUser loggedInUser;
    private boolean askForNameAndImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        // startLoginActivityWithRequestCode reads the AuthManager instance, so it must exist.
        AuthManager auth = AuthManager.getInstance(getApplicationContext());
        // The onboarding asks for what the signed-in user lacks (doOnLogInComplete's flag and the
        // steps of the account's edit screen); the kit's own checks ask for nothing.
        auth.whichOnboardingsAreRequired(
                () -> auth.getUser(AppUser.class) == null || TextUtils.isEmpty(auth.getUser(AppUser.class).getName()),
                () -> auth.getUser(AppUser.class) == null || TextUtils.isEmpty(auth.getUser(AppUser.class).getImageURLRoot()));
        // The main app's backend, as RetrofitClient reaches it.
        String backendUrl = System.getProperty("news.backend.url", "https://backend.example/");
        new AuthManager.LoginBuilder<AppUser>(this)
                .withUserClass(AppUser.class)
                .withAppUserProvider(appUserProvider)
                .withAppAuthenticateApiUrl(backendUrl + "users/v1/signup/backend/accountkit-phone/")
                .withAppAuthenticateUrlUsingSSOToken(backendUrl + "users/v1/signup/backend/accountkit-phone/")
                .withMainAppsBaseUrl(backendUrl)
                .startLoginActivityWithRequestCode(this, REQUEST_LOGIN, REQUEST_EDIT_PROFILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String next = getIntent().getStringExtra("class");
        // A gate that names this screen itself (TopicAdapter) has nothing further to open.
        boolean hasNext = next != null && !next.equals(LoginActivity.class.getName());
        if (askForNameAndImage) {
            Intent onboarding = new Intent(this, EditProfileActivity.class);
            if (hasNext) onboarding.putExtra("class", next);
            startActivity(onboarding);
        } else if (hasNext) {
            try {
                startActivity(new Intent(this, Class.forName(next)));
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "no activity " + next);
            }
        }
        setResult(SIGNED_IN);
        finish();
    }

    /**
     * The main app's login reply is {"access_token": ..., "user": {...}}.
     */
    private final AuthManager.LoginBuilder.AppUserProvider<AppUser> appUserProvider = new AuthManager.LoginBuilder.AppUserProvider<AppUser>() {
        @Override
        public AppUser getUser(JSONObject loginResponse) {
            JSONObject user = loginResponse == null ? null : loginResponse.optJSONObject("user");
            loggedInUser = user == null ? null : new Gson().fromJson(user.toString(), AppUser.class);
            return loggedInUser;
        }

        @Override
        public String getAuthenticationToken(JSONObject loginResponse) {
            return loginResponse == null ? null : loginResponse.optString("access_token", null);
        }

        @Override
        public String getMainAppUsersName() {
            return loggedInUser == null ? null : loggedInUser.getName();
        }

        @Override
        public String getMainAppUsersImage() {
            return loggedInUser == null ? null : loggedInUser.getImageURLRoot();
        }

        @Override
        public int getMainAppUsersGender() {
            return loggedInUser == null ? -1 : loggedInUser.getGender();
        }

        @Override
        public void doOnLogInComplete(boolean shouldAskForNameAndImage) {
            askForNameAndImage = shouldAskForNameAndImage;
        }
    };
}
