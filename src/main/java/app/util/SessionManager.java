/*
 * Process-wide singleton that reads the logged-in user and token from AuthManager and derives
 * profile fields, with fallbacks when no user is stored. It gates navigation on login state: it
 * either starts the target directly or opens LoginActivity carrying the target class name, and
 * requireLogin runs the AuthCallback at once when the user is logged in. It also refreshes the SSO
 * app list from Firebase Remote Config at most once per 15 days, using a timestamp kept in
 * PrefsUtil. It moves a legacy session from the "VARIABLES" preferences into AuthManager and
 * clears those keys on logout.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.normeno.account.AuthManager;
import com.normeno.rc.newsic.activity.login.LoginActivity;
import com.normeno.rc.newsic.data.model.AppUser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.LifecycleCallback;
import app.callback.MigrationCallback;

import normeno.news.R;

public class SessionManager {

    private static SessionManager instance;
    /**
     * Log tag for this class's debug and error output.
     */
    String tag = SessionManager.class.getSimpleName();

    private SessionManager() {
    }

    /**
     * The anonymous TypeToken subclass keeps the List<String> element type for Gson; any parse
     * failure yields null rather than an exception.
     */
    private List<String> parseStringList(String json) {
        Type listType = new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType();
        try {
            return (List<String>) new com.google.gson.Gson().fromJson(json, listType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lazily creates the single instance; synchronized so that simultaneous first calls create
     * only one.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    /**
     * Completion handler for the Remote Config fetch. "sso_apps" must hold a JSON object with an
     * "apps" array of strings, which is saved to AuthManager on either outcome. Only a successful
     * fetch also stores fetchTimestamp, so a failed fetch is retried by the next staleness check.
     * Malformed JSON throws before that write, so it also leaves the old timestamp in place.
     */
    private void fetchSsoApps(FirebaseRemoteConfig firebaseRemoteConfig, Context context,
                              long fetchTimestamp, com.google.android.gms.tasks.Task task) {
        String ssoAppsJson = firebaseRemoteConfig.getString("sso_apps");
        if (task.isSuccessful()) {
            try {
                JSONArray jsonArray = new JSONObject(ssoAppsJson).optJSONArray("apps");
                Log.d(tag, "sso app list : " + jsonArray);
                List<String> ssoApps = parseStringList(jsonArray.toString());
                PrefsUtil.putLong2(context, "SSO_FETCH_TIMESTAMP", fetchTimestamp);
                AuthManager.getInstance(context).saveSSOAppList(ssoApps);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            Log.d(tag, "Fetched sso apps from firebase successfully");
        } else {
            try {
                JSONArray jsonArray = new JSONObject(ssoAppsJson).optJSONArray("apps");
                Log.d(tag, "sso app list : " + jsonArray);
                List<String> ssoApps = parseStringList(jsonArray.toString());
                AuthManager.getInstance(context).saveSSOAppList(ssoApps);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    public AppUser getUser2(Context context) {
        return AuthManager.getInstance(context).getUser(AppUser.class);
    }

    /**
     * -1 marks a missing user, which isUserComplete reads as incomplete.
     */
    public int getUserGender(Context context) {
        AppUser user = getUser2(context);
        if (user == null) {
            return -1;
        }
        return user.getGender();
    }

    public String getImageUrlRoot(Context context) {
        AppUser user = getUser2(context);
        if (user == null) {
            return null;
        }
        return user.getImageURLRoot();
    }

    /**
     * Skips the fetch when less than 15 days (1,296,000,000 ms) have passed since the stored
     * timestamp. With none stored the timestamp is 0, so the first call always fetches. For
     * example, a fetch 10 days ago gives 864,000,000 ms, and the method returns early.
     */
    public void refreshSsoAppsIfStale(Context context) {
        long updateInterval = (long) 15 * 24 * 60 * 60 * 1000;
        long currentTimestamp = System.currentTimeMillis();
        long lastFetchTimestamp = PrefsUtil.getLong2(context, "SSO_FETCH_TIMESTAMP", 0L);

        if ((currentTimestamp - lastFetchTimestamp) < updateInterval) return;

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // In-app defaults from the XML resource give getString a value for "sso_apps" before any
        // fetch succeeds.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.normeno_apps_offlinelist);
        // cacheExpiration: 10 mins = 600
        long cacheExpiration = 600;
        // fetch accepts cached values up to 600 seconds old. The timestamp captured before the
        // fetch is the one stored on success.
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(task -> fetchSsoApps(mFirebaseRemoteConfig, context,
                currentTimestamp, task));
    }

    /**
     * Null when AuthManager holds no token, otherwise the token it returns.
     */
    public String getAuthToken(Context context) {
        String authToken = null;
        if (AuthManager.getInstance(context).getAuthenticationToken() == null) {
            return null;
        } else {
            authToken = AuthManager.getInstance(context).getAuthenticationToken();
        }
        return authToken;
    }

    /**
     * Falls back to trust level 1 when no user is stored.
     */
    public int getTrustLevel(Context context) {
        AppUser user = getUser2(context);
        if (user == null) {
            return 1;
        }
        return user.getTrustLevel();
    }


    /**
     * A missing user maps to -1 here, and to "" rather than null in getUserName and getUserPhone.
     */
    public int getUserId(Context context) {
        AppUser user = getUser2(context);
        if (user == null) {
            return -1;
        }
        return user.getId();
    }


    public String getUserName(Context context) {
        AppUser user = getUser2(context);
        if (user == null) {
            return "";
        }
        return user.getName();
    }

    public String getUserPhone(Context context) {
        AppUser user = getUser2(context);
        if (user == null) {
            return "";
        }
        return user.getPhone();
    }

    /**
     * Login state is judged by the token alone; a stored user without a token counts as logged
     * out.
     */
    public boolean isLoggedIn(Context context) {
        return AuthManager.getInstance(context).getAuthenticationToken() != null;
    }


    /**
     * When logged out, LoginActivity is opened with the target's fully qualified class name in the
     * "class" extra; when logged in with a null class, nothing starts.
     */
    public void startActivityOrLogin(Activity activity, Class cls) {

        if (isLoggedIn(activity)) {
            if (cls != null)
                activity.startActivity(new Intent(activity, cls));
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            if (cls != null)
                intent.putExtra("class", cls.getName());
            activity.startActivity(intent);
        }
    }

    /**
     * Same as startActivityOrLogin, except that the login intent also carries can_go_back as int
     * 1.
     */
    public void startActivityOrLoginWithBack(Activity activity, Class cls, boolean canGoBack) {

        if (isLoggedIn(activity)) {
            if (cls != null)
                activity.startActivity(new Intent(activity, cls));
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            if (cls != null)
                intent.putExtra("class", cls.getName());
            intent.putExtra("can_go_back", 1);
            activity.startActivity(intent);
        }
    }

    /**
     * When the user is logged out, the callback is not called here; the login outcome comes back
     * to the activity's onActivityResult under requestCode.
     */
    public void requireLogin(Activity activity, int requestCode, AuthCallback callback) {

        if (!isLoggedIn(activity)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } else {
            callback.onGranted();
        }
    }

    public void requireLoginForQuiz(Activity activity, int requestCode, AuthCallback callback, boolean requestLogin) {

        // requestLogin true forces the login screen even for a logged-in user; the intent sets
        // for_quiz.
        if (!isLoggedIn(activity) || requestLogin) {
            Intent intent = new Intent(activity, LoginActivity.class).putExtra("for_quiz", true);
            activity.startActivityForResult(intent, requestCode);
        } else {
            callback.onGranted();
        }
    }

    /**
     * Clears AuthManager's session, then the three legacy keys that migrateLegacySession reads;
     * apply writes them asynchronously, unlike PrefsUtil's commit.
     */
    public void logout2(Context context) {

        AuthManager.getInstance(context).logout();

        SharedPreferences settings = context.getSharedPreferences("VARIABLES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.remove("LOGGED_IN_APP_USER_SERVER_SESSION_TOKEN");
        editor.remove("session_start_time");
        editor.remove("LOGGED_IN_APP_USER");

        editor.apply();
    }

    public void refreshToken2(Context context) {
        Log.e(tag, "OldAuthManager#refreshToken()");
        // Forces a token refresh; of the lifecycle callbacks, only onResume acts, logging the user
        // out of AuthManager.
        AuthManager.getInstance(context).refreshTokenForcefully("https://api.portal.example/users/v1/token/refresh/", new LifecycleCallback() {
            @Override
            public void onResume() {
                AuthManager.getInstance(context).logout();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        });
    }

    /**
     * Normalizes the stored user and saves it back. Type "0" or "1" sets gender 0 or 1, and other
     * types leave it unchanged; a null image version is filled from getImageVersionCorrect.
     * Without a stored user or a token, it toasts "Failed", calls onFailure and saves nothing. For
     * example, type "1", a null version and a present token give gender 1, a filled version, a
     * save and onSuccess.
     */
    public void upgradeUserModel(LoginCallback callback, Context context) {
        String authToken = AuthManager.getInstance(context).getAuthenticationToken();
        AppUser user = AuthManager.getInstance(context).getUser(AppUser.class);

        if (user == null) {
            Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
            callback.onFailure();
            return;
        }
        if (user.getType() != null) {
            if (user.getType().equals("0")) {
                user.setGender(0);
            } else if (user.getType().equals("1")) {
                user.setGender(1);
            }
        }

        if(user.getImageVersion() == null){
            user.setImageVersion(user.getImageVersionCorrect());
        }

        if (authToken != null) {
            AuthManager.getInstance(context).saveAppUser(AppUser.class, user);
            callback.onSuccess();
        } else {
            Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
            callback.onFailure();
        }
    }

    /**
     * Complete means a non-null name, a non-null image root and a gender other than -1; with no
     * stored user the image-root check fails, while an empty name still passes.
     */
    public boolean isUserComplete(Context context) {
        return getUserName(context) != null && getImageUrlRoot(context) != null && getUserGender(context) != -1;
    }

    /**
     * Moves a session kept in legacy preference keys into AuthManager. When a legacy token is
     * present, it copies the token, the Gson-parsed user and the start time (0 if absent), deletes
     * the legacy keys, then asks AuthManager to establish an SSO session. USER_MIGRATION_SSO_BOOL
     * records that outcome. With no legacy token, migration is retried only when the flag is
     * explicitly false, since an absent flag reads as true.
     */
    public void migrateLegacySession(Context context) {
        // send session to Auth Manager
        String sessionToken = PrefsUtil.getString2(context, "LOGGED_IN_APP_USER_SERVER_SESSION_TOKEN", null);
        if (sessionToken != null) {
            // The legacy values are copied before the keys are removed below, because they cannot
            // be read afterwards.
            AuthManager.getInstance(context).saveAuthenticationToken(sessionToken);
            String userString = PrefsUtil.getString2(context, "LOGGED_IN_APP_USER", null);
            AppUser user = new com.google.gson.Gson().fromJson(userString, AppUser.class);
            AuthManager.getInstance(context).saveAppUser(AppUser.class, user);
            long timestamp = PrefsUtil.getLong2(context, "session_start_time", 0);
            AuthManager.getInstance(context).saveJWTSessionStartTime(timestamp);
            // removed saved preferences
            SharedPreferences settings = context.getSharedPreferences("VARIABLES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.remove("LOGGED_IN_APP_USER_SERVER_SESSION_TOKEN");
            editor.remove("session_start_time");
            editor.remove("LOGGED_IN_APP_USER");

            editor.apply();
            // migrate session
            AuthManager.getInstance(context).establishUserSessionForPrevLoggedInAppUser(
                    "https://api.portal.example/users/v1/sso-user/",
                    new MigrationCallback() {
                        @Override
                        public void onMigrated() {
                            PrefsUtil.putBoolean3(context, "USER_MIGRATION_SSO_BOOL", true);
                        }

                        @Override
                        public void onMigrationFailed() {
                            PrefsUtil.putBoolean3(context, "USER_MIGRATION_SSO_BOOL", false);
                        }
                    });
        } else if (!PrefsUtil.getBoolean2(context, "USER_MIGRATION_SSO_BOOL", true)) {
            // migration
            AuthManager.getInstance(context).establishUserSessionForPrevLoggedInAppUser(
                    "https://api.portal.example/users/v1/sso-user/",
                    new MigrationCallback() {
                        @Override
                        public void onMigrated() {
                            PrefsUtil.putBoolean3(context, "USER_MIGRATION_SSO_BOOL", true);
                        }

                        @Override
                        public void onMigrationFailed() {
                            PrefsUtil.putBoolean3(context, "USER_MIGRATION_SSO_BOOL", false);
                        }
                    });
        }
    }
}
