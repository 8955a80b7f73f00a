/*
 * Keeps one shared account session per process: a JWT and an SSO token are cached in memory and
 * stored encrypted, and user fields, timestamps and the serialized app user live in one private
 * preference file. The LoginBuilder and EditProfileBuilder classes start the login and profile
 * screens, and each registers a local broadcast receiver that turns the screen's JSON result into
 * the client's user type, saves it through the singleton and then unregisters. The network methods
 * enqueue Retrofit calls and report back through callbacks. refreshInfo compares stored timestamps
 * with fixed gaps to decide whether the JWT, the SSO token and the SSO user must be fetched again.
 * getInstance must have run before code that reads the static instance directly, such as
 * startLoginActivityWithRequestCode.
 */
package com.normeno.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.support.AccountUtils;
import app.support.LanguageConstants;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normeno.account.activitykt.NormenoAccount2Activity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ActionCallback;
import app.callback.Converter;
import app.callback.LifecycleCallback;
import callback.OtpRequestCallback;
import callback.SessionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.auth.api.AuthApi;
import app.auth.api.AuthApiProvider;

import model.OtpResponse;
import model.SessionResponse;
import model.SessionUser;
import model.TokenResponse;
import model.UserInfo;

import crypto.SecurePrefStore;
import crypto.SignatureGenerator;

/**
 * A process-wide singleton that getInstance creates; the Keep annotation stops code shrinking from
 * removing or renaming it and its public members.
 */
@Keep
public class AuthManager implements Serializable {

    /**
     * Created lazily by getInstance. The builders and receivers also read this field directly, so
     * it must already be set when they run.
     */
    private static AuthManager instance;

    /**
     * The single private preference file behind every stored value: user fields, timestamps,
     * HAS_PWD, language, the SSO app list and the serialized app user. logout clears all of it at
     * once.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Encrypts and decrypts the JWT and SSO tokens, and keeps them inside mSharedPreferences.
     */
    private SecurePrefStore rsaCrypto;

    /**
     * Cached header form of the JWT, always "JWT " followed by the raw token. null means it has
     * not been loaded yet, so getAuthenticationToken reads it back from encrypted storage.
     */
    private String mAuthHeader;
    /**
     * The app user object last saved or parsed, of whatever class the caller gave. getUser casts
     * it back without checking that class.
     */
    private Object mUser;
    /**
     * Held weakly so the singleton does not keep an Activity alive. getInstance swaps in a new
     * context once this one has been collected, and methods that call get() expect it to still be
     * alive.
     */
    private WeakReference<Context> weakRefContext;

    /**
     * In-memory copy of the SSO token. getmSsoToken fills it from encrypted storage on first use.
     */
    private String mSsoToken;

    /**
     * Preference key under which the app user is stored as Gson JSON.
     */
    private static final String LOGGED_IN_APP_USER = "LOGGED_IN_APP_USER";

    private static final String JWT_TOKEN = "JWT_TOKEN";

    /**
     * Key for the wall-clock millis when the JWT was last saved. refreshInfo compares its age with
     * TOKEN_REFRESH_GAP_MS.
     */
    private static final String JWT_SESSION_START_TIME = "SESSION_START_TIME";

    private static String TAG = AuthManager.class.getName();

    /**
     * Default multi-event logger. It only writes the event name and map to the error log until
     * setMultiEventLogger replaces it.
     */
    private Function2<String, Map<String, ?>, Void> multiEventLogger = (String s, Map<String, ?> dataMap) -> {
        Log.e("mixpanel", "failed -> " + s + "  " + dataMap.toString());
        return null;
    };

    /**
     * Default single-event logger. It writes both strings and the value to the error log until
     * setSingleEventLogger replaces it.
     */
    private SingleEventLogger singleEventLogger = (String s, String s2, Object o) -> {
        Log.e("mixpanel", "failed -> " + s + " " + s2 + " " + o.toString());
        return null;
    };

    /**
     * Defaults to false. Unless whichOnboardingsAreRequired or the setter replaces it, non-SSO
     * onboarding never asks for the name.
     */
    private Function0<Boolean> isOnboardingForNameNeeded = () -> {
        return false;
    };

    /**
     * Defaults to false. Unless it is replaced, non-SSO onboarding never asks for the picture.
     */
    private Function0<Boolean> isOnboardingForPictureNeeded = () -> {
        return false;
    };

    /**
     * Gives the main app's version lazily. The default returns an empty string.
     */
    private Function0<String> mainAppVersion = () -> {
        return "";
    };

    /**
     * Passed to AuthApiProvider.getAuthApi on every network call, so it must be set before the
     * first request.
     */
    private String mainAppVersionCode = "";

    /**
     * Remote config values shared through getRemoteConfigData. saveRemoteConfigData merges into
     * this map and never replaces it.
     */
    private ConcurrentHashMap<String, Object> remoteConfigData;

    private boolean showBits = false;

    /**
     * When true, onboarding decisions read the SSO user fields stored in preferences. When false,
     * they use the main app's provider values and the two onboarding checks.
     */
    private boolean withRespectToSsoUser = false;

    private static String LOG_MSG;

    /**
     * 1000*60*60*24 = 86,400,000 ms. This one gap is used for the age of both the JWT and the SSO
     * token.
     */
    private static long TOKEN_REFRESH_GAP_MS = 1000L * 60 * 60 * 24; // 24 hrs
    /**
     * 1000*60*60*12 = 43,200,000 ms between SSO user refreshes.
     */
    private static long USER_REFRESH_GAP_MS  = 1000L * 60 * 60 * 12; // 12 hrs

    /**
     * When the app holds no JWT but the Facebook SDK still has a current access token, logs the
     * SDK out so both agree that nobody is signed in. Any exception is only logged, so
     * construction never fails here.
     */
    private void deleteOldFacebookTokenIfNotLoggedIn(){
        try {
            boolean notLoggedInToMainApps = !isLoggedIn();
            boolean notLoggedImMainAppsButLoggedInToFacebook = AccessToken.getCurrentAccessToken() != null;
            if(notLoggedInToMainApps && notLoggedImMainAppsButLoggedInToFacebook) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e){
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Runs once per process. remoteConfigData is still null at this point, so the map is always
     * created. The Facebook check comes last because isLoggedIn needs the preference file and the
     * encrypted store set up above.
     */
    private AuthManager(Context context) {
        mSharedPreferences = context.getSharedPreferences("ACCKIT_LIBRARY_040147", Context.MODE_PRIVATE);
        rsaCrypto = new SecurePrefStore(context);
        weakRefContext = new WeakReference<>(context);

        if (remoteConfigData == null) {
            remoteConfigData = new ConcurrentHashMap<>();
        }
        deleteOldFacebookTokenIfNotLoggedIn();
    }

    /**
     * Creation is double-checked under the class lock. On later calls the context argument is
     * ignored unless the stored weak reference has been cleared, in which case this context
     * replaces it.
     */
    public static AuthManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null)
                    instance = new AuthManager(context);
            }
        }

        if (instance.weakRefContext.get() == null) {
            instance.weakRefContext = new WeakReference<>(context);
        }

        return instance;
    }

    /**
     * The extra key and the two values LoginBuilder puts in the login intent to pick a social
     * login option.
     */
    @Keep
    public static final class SocialMedia {
        public static final String SOCIAL_MEDIA = "social_media";
        public static final String GOOGLE = "google";
        public static final String FACEBOOK = "facebook";
    }

    @Keep
    public enum LoginMethod {
        /**
         * LoginBuilder's default order is OTP_SMS then PASSWORD, which are joined with ';' into
         * the "default_method" extra.
         */
        OTP_SMS, PASSWORD
    }

    /**
     * Drops both in-memory tokens and clears the whole preference file, which also removes the
     * stored user, timestamps, language, HAS_PWD and the app list. mUser stays in memory, but
     * getUser returns null because isLoggedIn is now false. The Facebook SDK session is ended too.
     */
    @Keep
    public void logout() {
        mAuthHeader = null;
        mSsoToken = null;
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        editor.clear();
        editor.apply();

        LoginManager.getInstance().logOut();
    }

    @Keep
    public enum EditProfileRequestCode {
        /**
         * Keys for the field maps sent to the profile screens. A TreeMap orders them by
         * declaration order, NAME first.
         */
        NAME, GENDER, IMAGE, BIRTH_DATE, EMAIL, PHONE
    }


    /**
     * Fluent builder for the edit and update profile screens. Set the provider and user class
     * before starting a screen, because the receiver registered for that screen calls the provider
     * and saves with that class.
     */
    @Keep
    public static class EditProfileBuilder<UserClass> {
        private Context context;
        String mainAppsBaseUrl;
        private AppUserProvider<UserClass> appUserProvider;
        private Class<UserClass> userClass;

        public void startEditProfileActivity() {
            context.startActivity(getEditProfileActivity());
        }

        public void startUpdateProfileActivity() {
            context.startActivity(getUpdateProfileActivity());
        }

        public EditProfileBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call registers a new receiver with the app-wide LocalBroadcastManager. The receiver
         * removes itself only when a success-finish or finish-with-nothing action arrives.
         */
        private Intent getEditProfileActivity() {
            //register a receiver that keeps the client app's user in sync with the edit profile events
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context.getApplicationContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction("upload_profile_image_action");
            filter.addAction("edit_profile_finished_action_success");
            filter.addAction("edit_profile_finished_action_on_nothing");
            filter.addAction("edit_profile_refresh_success");

            EditProfileReceiver<UserClass> edr = new EditProfileReceiver<>(appUserProvider, userClass);
            lbm.registerReceiver(edr, filter);

            Intent intent = new Intent(context, EditProfileActivity.class);

            // The requested fields come from getRequestCodeWithFieldMap, so only NAME and IMAGE
            // can appear, and the map may be empty.
            intent.putExtra("key_name_edit_profile_activity_requested_fragment_map", (Serializable) AuthManager.getInstance(context.getApplicationContext()).getRequestCodeWithFieldMap());
            // The screen uses "0" for female and "1" for male. The -1 stored by default means the
            // gender is unset.
            intent.putExtra("key_name_for_gender_female_for_edit_profile", "0");
            intent.putExtra("key_name_for_gender_male_for_edit_profile", "1");

            // true makes the screen report through the broadcasts the receiver above listens for.
            // The onboarding-only variant in LoginBuilder passes false.
            intent.putExtra("should_use_broadcast_in_edit_profile_activity", true);
            intent.putExtra("main_apps_base_url", mainAppsBaseUrl);
            // Stays 0 when withReferralBits was not called.
            intent.putExtra("REFERRAL_BITS", referralBits);
            return intent;
        }

        /**
         * Same receiver setup as the edit screen, but the current stored profile values are also
         * sent along with the intent.
         */
        private Intent getUpdateProfileActivity() {
            //register a receiver that keeps the client app's user in sync with the edit profile events
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context.getApplicationContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction("upload_profile_image_action");
            filter.addAction("edit_profile_finished_action_success");
            filter.addAction("edit_profile_refresh_success");
            filter.addAction("edit_profile_finished_action_on_nothing");

            EditProfileReceiver<UserClass> edr = new EditProfileReceiver<>(appUserProvider, userClass);
            lbm.registerReceiver(edr, filter);

            HashMap<EditProfileRequestCode, String> userDataToBeSent = new HashMap<>();
            AuthManager authManagerInstance =  AuthManager.getInstance(context.getApplicationContext());
            SharedPreferences sharedPreferences = authManagerInstance.mSharedPreferences;

            String userName = AccountUtils.getStringPref(sharedPreferences, "USER_NAME", null);
            // -1 when no gender is stored, and it is sent to the screen as the string "-1".
            int genderInt = AccountUtils.getIntPref(sharedPreferences, "USER_GENDER", -1);
            String image = AccountUtils.getStringPref(sharedPreferences, "USER_IMAGE", null);
            String email = AccountUtils.getStringPref(sharedPreferences, "USER_EMAIL", null);
            String phoneNumber = AccountUtils.getStringPref(sharedPreferences, "PHONE_NUMBER", null);

            userDataToBeSent.put(EditProfileRequestCode.NAME, userName);
            userDataToBeSent.put(EditProfileRequestCode.GENDER, String.valueOf(genderInt));
            userDataToBeSent.put(EditProfileRequestCode.EMAIL, email);
            // Sends the large image variant: a stored "abc" becomes "abc_lg.png". null or an empty
            // string is passed on unchanged, so no bare "_lg.png" is produced.
            String imageUrl = TextUtils.isEmpty(image) ? image : image+ "_lg.png";
            userDataToBeSent.put(EditProfileRequestCode.IMAGE, imageUrl);
            userDataToBeSent.put(EditProfileRequestCode.PHONE, phoneNumber);

            // A fixed set of four editable fields, unlike the edit screen, which gets only the
            // missing ones. PHONE is sent as data but is not in this map.
            TreeMap<EditProfileRequestCode, String> treeMapOfRequestedCodes = new TreeMap<>();
            treeMapOfRequestedCodes.put(EditProfileRequestCode.NAME, "name");
            treeMapOfRequestedCodes.put(EditProfileRequestCode.IMAGE, "image");
            treeMapOfRequestedCodes.put(EditProfileRequestCode.GENDER, "gender");
            treeMapOfRequestedCodes.put(EditProfileRequestCode.EMAIL, "email");

            Intent intent = new Intent(context, UpdateProfileActivity.class);
            intent.putExtra("main_apps_base_url", mainAppsBaseUrl);
            intent.putExtra("key_name_edit_profile_activity_requested_fragment_map", treeMapOfRequestedCodes);
            intent.putExtra("USER_DATA_TO_BE_SENT", userDataToBeSent);
            intent.putExtra("key_name_for_gender_female_for_edit_profile", "0");
            intent.putExtra("key_name_for_gender_male_for_edit_profile", "1");
            return intent;
        }

        public EditProfileBuilder<UserClass> withMainAppsBaseUrl (String mainAppsBaseUrl) {
            this.mainAppsBaseUrl = mainAppsBaseUrl;
            return this;
        }

        public EditProfileBuilder<UserClass> withAppUserProvider(AppUserProvider<UserClass> appUserProvider) {
            this.appUserProvider = appUserProvider;
            return this;
        }

        public EditProfileBuilder<UserClass> withUserClass(Class<UserClass> userClass) {
            this.userClass = userClass;
            return this;
        }

        /**
         * Package-private field set by withReferralBits and sent as the "REFERRAL_BITS" extra.
         */
        int referralBits;
        public EditProfileBuilder<UserClass> withReferralBits(int bits) {
            this.referralBits = bits;
            return this;
        }

        /**
         * Client callbacks that turn the edit screen's JSON into the client's own user type. Each
         * returned user is stored through saveAppUser.
         */
        @Keep
        public interface AppUserProvider<UserClass> {
            /**
             * On a successful finish, bitsEarned is the collected count (0 if the extra is
             * absent). It is -1 when the screen finished without changes.
             */
            void onEditProfileFinished(int bitsEarned);

            UserClass getUserOnUserRefresh(String userFromApiServer);

            UserClass getUserOnImageUpload(JSONObject userFromApiServer);

            UserClass getUserOnProfileUpdateFinished(JSONObject updateUserFromApiServer);
        }

        /**
         * The image-upload and refresh actions only save the user and keep listening. The two
         * finish actions end with unregistering, so one receiver serves one editing session.
         */
        static class EditProfileReceiver<UserClass> extends BroadcastReceiver {
            AppUserProvider<UserClass> appUserProvider;
            Class<UserClass> userClass; //need this because of type erasure

            EditProfileReceiver(AppUserProvider<UserClass> appUserProvider, Class<UserClass> userClass) {
                super();
                this.appUserProvider = appUserProvider;
                this.userClass = userClass;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == null) {
                    return;
                }
                if (intent.getAction().equals("upload_profile_image_action")) {
                    String jsonString = intent.getStringExtra("extra_json_string_from_edit_profile");
                    // A missing extra or invalid JSON drops the event after printing the trace,
                    // and nothing is saved.
                    if (jsonString == null) return;
                    JSONObject uploadImageResponse;
                    try {
                        uploadImageResponse = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    UserClass user = appUserProvider.getUserOnImageUpload(uploadImageResponse);
                    AuthManager.getInstance(context).saveAppUser(userClass, user);
                } else if (intent.getAction().equals("edit_profile_refresh_success")) {
                    //refreshed user data from the api server
                    String jsonString = intent.getStringExtra("extra_user_me_from_api");
                    if (jsonString == null) return;
                    // Only this branch skips a null user. The other branches pass whatever the
                    // provider returns on to saveAppUser.
                    UserClass user = appUserProvider.getUserOnUserRefresh(jsonString);
                    if(user == null){
                        return;
                    }
                    AuthManager.getInstance(context).saveAppUser(userClass, user);
                } else if (intent.getAction().equals("edit_profile_finished_action_success")) {
                    //update profile successful
                    //receive the final user data from edit profile activity
                    //update a user instance
                    //unregister EditProfileReceiver
                    String jsonString = intent.getStringExtra("extra_json_string_from_edit_profile");
                    // 0 when the screen did not attach a bit count.
                    int bits = intent.getIntExtra("BROADCAST_RECEIVER_INTENT_COLLECTED_BITS", 0);

                    if (jsonString == null) return;
                    //update profile response
                    JSONObject updateProfileResponse;
                    try {
                        updateProfileResponse = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    UserClass user = appUserProvider.getUserOnProfileUpdateFinished(updateProfileResponse);
                    AuthManager.getInstance(context).saveAppUser(userClass, user);
                    // The user is saved before this callback, so client code inside
                    // onEditProfileFinished already sees the new user through getUser.
                    appUserProvider.onEditProfileFinished(bits);

                    //Edit profile is done, so unregister the broadcast receiver
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                } else if (intent.getAction().equals("edit_profile_finished_action_on_nothing")) {
                    appUserProvider.onEditProfileFinished(-1);
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }
        }
    }

    /**
     * Fluent builder for the login screen. The provider and user class must be set before
     * getLoginActivity or startLoginActivity, because the receiver registered there uses them.
     */
    @Keep
    public static class LoginBuilder<UserClass> {

        Map<String, String> authenticateUrlPayload;
        Context context;
        String appAuthenticateUrl;
        String appAuthenticateUrlUsingSSOToken;

        public Class<UserClass> userClass;
        AppUserProvider<UserClass> appUserProvider;
        /**
         * Default order, OTP then password. withLoginMethods replaces the whole array.
         */
        LoginMethod[] loginMethods = {LoginMethod.OTP_SMS, LoginMethod.PASSWORD}; // default setting

        //for social login
        String socialMedia = null;  //default null

        String mainAppsBaseUrl;

        public LoginBuilder(Context context) {
            this.context = context;
        }

        /**
         * Three cases. No token opens login. A token with no stored name opens the onboarding edit
         * screen. A token with a name opens the login screen again.
         */
        public void startLoginActivity() {
            if (!AuthManager.getInstance(context.getApplicationContext()).isLoggedIn()) {
                context.startActivity(getLoginActivity());
            } else if (AuthManager.getInstance(context.getApplicationContext()).shouldShowOnBoardScreen()) {
                //show OnBoard Screen: logged in, but the profile data still has to be filled in
                context.startActivity(getEditProfileActivityForOnlyOnBoardScreen());
            } else {
                context.startActivity(getLoginActivity());
            }
        }

        /**
         * Same three cases, started for a result with separate request codes. It reads
         * AuthManager.instance directly, so getInstance must have been called earlier or this
         * throws NullPointerException.
         */
        public void startLoginActivityWithRequestCode(Activity activity, int requestCodeLogin, int requestCodeEditProfile) {
            if (AuthManager.instance.isLoggedIn()) {
                if (AuthManager.instance.shouldShowOnBoardScreen()) {
                    activity.startActivityForResult(getEditProfileActivityForOnlyOnBoardScreen(), requestCodeEditProfile);
                } else {
                    activity.startActivityForResult(getLoginActivity(), requestCodeLogin);
                }
            } else {
                activity.startActivityForResult(getLoginActivity(), requestCodeLogin);
            }
        }

        /**
         * Registers a fresh LoginSuccessReceiver and then builds the intent. Every call adds
         * another receiver, and each one unregisters itself on the first broadcast it handles.
         */
        public Intent getLoginActivity() {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.normeno.account.LOGIN_SUCCESS");
            LoginSuccessReceiver<UserClass> loginSuccessReceiver = new LoginSuccessReceiver<>(appUserProvider, userClass);
            lbm.registerReceiver(loginSuccessReceiver, filter);
            //this broadcast receiver will do necessary work using the user data passed with the intent

            Intent intent = new Intent(context, NormenoAccount2Activity.class);
            intent.putExtra("authenticate_url", appAuthenticateUrl);

            intent.putExtra("authenticate_url_using_sso_token", appAuthenticateUrlUsingSSOToken);
            intent.putExtra("authenticate_url_payload", (Serializable) authenticateUrlPayload);

            //begin: intent attributes from builder
            intent.putExtra("main_apps_base_url", mainAppsBaseUrl);
            intent.putExtra(SocialMedia.SOCIAL_MEDIA, socialMedia);
            // Joins the methods with ';', so the default array gives "OTP_SMS;PASSWORD".
            // loginMethods must hold at least one entry, because index 0 is read first.
            StringBuilder defaultMethod = new StringBuilder(""+loginMethods[0]);
            for(int i = 1; i < loginMethods.length; ++i) {
                defaultMethod.append(";"); defaultMethod.append(loginMethods[i]);
            }
            // The cast picks the Serializable overload, so the StringBuilder object itself becomes
            // the extra, not a String.
            intent.putExtra("default_method", (Serializable) defaultMethod);
            //end: intent attributes from builder

            return intent;
        }

        /**
         * Onboarding-only path. It registers the same login receiver, whose "fromOnBoardOnly" case
         * completes login without saving a user or token, and it turns off the edit screen's own
         * broadcasts.
         */
        private Intent getEditProfileActivityForOnlyOnBoardScreen() {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.normeno.account.LOGIN_SUCCESS");
            LoginSuccessReceiver<UserClass> loginSuccessReceiver = new LoginSuccessReceiver<>(appUserProvider, userClass);
            lbm.registerReceiver(loginSuccessReceiver, filter);
            //this broadcast receiver will do necessary work using the user data passed with the intent
            Intent intent = new Intent(context, EditProfileActivity.class);
            intent.putExtra("key_name_edit_profile_activity_requested_fragment_map", (Serializable) AuthManager.getInstance(context.getApplicationContext()).getRequestCodeWithFieldMap());
            intent.putExtra("key_name_for_gender_female_for_edit_profile", "0");
            intent.putExtra("key_name_for_gender_male_for_edit_profile", "1");

            intent.putExtra("should_use_broadcast_in_edit_profile_activity", false);
            intent.putExtra("main_apps_base_url", mainAppsBaseUrl);
            return intent;
        }

        public LoginBuilder<UserClass> withAppAuthenticateApiUrl(String appAuthenticateUrl) {
            this.appAuthenticateUrl = appAuthenticateUrl;
            return this;
        }

        public LoginBuilder<UserClass> withAppAuthenticateUrlUsingSSOToken(String appAuthenticateUrlUsingSSOToken) {
            this.appAuthenticateUrlUsingSSOToken = appAuthenticateUrlUsingSSOToken;
            return this;
        }

        public LoginBuilder<UserClass> withAppAuthenticateUrlPayload(Map<String,String> payload){
            this.authenticateUrlPayload = payload;
            return this;
        }

        public LoginBuilder<UserClass> withAppUserProvider(AppUserProvider<UserClass> appUserProvider) {
            this.appUserProvider = appUserProvider;
            return this;
        }

        public LoginBuilder<UserClass> withUserClass(Class<UserClass> userClass) {
            this.userClass = userClass;
            return this;
        }

        public LoginBuilder<UserClass> withMainAppsBaseUrl(String mainAppsBaseUrl) {
            this.mainAppsBaseUrl = mainAppsBaseUrl;
            return this;
        }

        public LoginBuilder<UserClass> withLoginMethods(LoginMethod[] loginMethods) {
            this.loginMethods = loginMethods;
            return this;
        }

        public LoginBuilder<UserClass> withFaceBookLogin() {
            this.socialMedia = AuthManager.SocialMedia.FACEBOOK;
            return this;
        }

        public LoginBuilder<UserClass> withGoogleLogin() {
            this.socialMedia = AuthManager.SocialMedia.GOOGLE;
            return this;
        }

        /**
         * Client callbacks that take the user and the token out of the login JSON. When not
         * working from the SSO user, they also supply the main app's name, image and gender.
         */
        @Keep
        public interface AppUserProvider<UserClass> {

            UserClass getUser(JSONObject loginResponse);

            String getAuthenticationToken(JSONObject loginResponse);

            String getMainAppUsersName();

            String getMainAppUsersImage();

            int getMainAppUsersGender();

            /**
             * Receives true when onboarding should ask for a name or image. The onboarding-only
             * path always passes false.
             */
            void doOnLogInComplete(boolean shouldAskForNameAndImage);

        }

        static class LoginSuccessReceiver<UserClass> extends BroadcastReceiver {
            AppUserProvider<UserClass> appUserProvider;
            Class<UserClass> userClass; //need this because of type erasure

            LoginSuccessReceiver(AppUserProvider<UserClass> appUserProvider, Class<UserClass> userClass) {
                super();
                this.appUserProvider = appUserProvider;
                this.userClass = userClass;
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                String loginResponseString = intent.getStringExtra("login_response");

                // A missing or empty response unregisters without calling the provider, so
                // doOnLogInComplete never runs for it.
                if (loginResponseString == null) {
                    //no login response: unregister LoginSuccessReceiver
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    return;
                }
                if(loginResponseString.equals("")){
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    return;
                }

                if(loginResponseString.equals("fromOnBoardOnly")) {
                    appUserProvider.doOnLogInComplete(false);
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    return;
                }

                //onSuccess: save the app user and the jwt authentication token
                JSONObject loginResponse;
                // Invalid JSON does not stop the flow. The provider's getUser and
                // getAuthenticationToken then receive null and must cope with it.
                try {
                    loginResponse = new JSONObject(loginResponseString);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginResponse = null;
                }

                UserClass user = appUserProvider.getUser(loginResponse);
                AuthManager.getInstance(context).saveAppUser(userClass, user);
                String authenticationToken = appUserProvider.getAuthenticationToken(loginResponse);
                // The token is stored raw and cached with the "JWT " prefix. This also resets the
                // 24-hour JWT refresh window.
                AuthManager.getInstance(context).saveAuthenticationToken(authenticationToken);

                boolean shouldAskForNameAndImage;
                int gender;
                String name;
                String image;

                //in case of sso, take the info from the updated sso user
                //otherwise take it from the app user
                SharedPreferences sharedPreferences = AuthManager.instance.mSharedPreferences;
                // In SSO mode the stored profile is read. Otherwise the main app's values are
                // written into preferences, so shouldShowOnBoardScreen and the edit screens see
                // them. A null name or image keeps the old value, but gender is always
                // overwritten.
                if(AuthManager.instance.withRespectToSsoUser) {
                    name = AccountUtils.getStringPref(sharedPreferences, "USER_NAME", null);
                    gender = AccountUtils.getIntPref(sharedPreferences, "USER_GENDER", -1);
                    image = AccountUtils.getStringPref(sharedPreferences, "USER_IMAGE", null);
                } else {
                    name = appUserProvider.getMainAppUsersName();
                    gender = appUserProvider.getMainAppUsersGender();
                    image = appUserProvider.getMainAppUsersImage();

                    if(name != null) { AccountUtils.putStringPref(sharedPreferences, "USER_NAME", name); }
                    if(image != null) { AccountUtils.putStringPref(sharedPreferences, "USER_IMAGE", image); }
                    AccountUtils.putIntPref(sharedPreferences, "USER_GENDER", gender);
                }
                if(AuthManager.getInstance(context).withRespectToSsoUser){
                    // Any missing field triggers onboarding. For example, name "Ana", image "x"
                    // and gender -1 gives true because the gender is unset.
                    shouldAskForNameAndImage = name == null || name.equals("")
                            || gender == -1
                            || image == null || image.equals("");
                } else {
                    // Non-SSO mode ignores the stored values and relies only on the two configured
                    // onboarding checks.
                    shouldAskForNameAndImage
                            = AuthManager.getInstance(context).isOnboardingForNameNeeded.invoke()
                            ||  AuthManager.getInstance(context).isOnboardingForPictureNeeded.invoke();
                }

                // Unregistering comes last, so this receiver handles exactly one login result.
                appUserProvider.doOnLogInComplete(shouldAskForNameAndImage);
                //LogIn Action is Done, So Unregister the Broadcast Receiver
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }
    }

    @Keep
    public Function2<String, Map<String, ?>, Void> getMultiEventLogger() {
        return multiEventLogger;
    }

    @Keep
    public void setMultiEventLogger(Function2<String, Map<String, ?>, Void> multiEventLogger) {
        this.multiEventLogger = multiEventLogger;
    }

    @Keep
    public SingleEventLogger getSingleEventLogger() {
        return singleEventLogger;
    }

    /**
     * Adapts the Kotlin Function3 to the SingleEventLogger type through a method reference, so the
     * stored logger forwards every call to the given function.
     */
    @Keep
    public void setSingleEventLogger(Function3<String, String, Object, Void> singleEventLogger) {
        this.singleEventLogger = singleEventLogger::invoke;
    }

    @Keep
    public Function0<Boolean> getIsOnboardingForNameNeeded() {
        return isOnboardingForNameNeeded;
    }

    @Keep
    public void setOnboardingForNameNeeded(Function0<Boolean> isOnboardingForNameNeeded) {
        this.isOnboardingForNameNeeded = isOnboardingForNameNeeded;
    }

    @Keep
    public Function0<Boolean> getIsOnboardingForPictureNeeded() {
        return isOnboardingForPictureNeeded;
    }

    @Keep
    public void setOnboardingForPictureNeeded(Function0<Boolean> isOnboardingForPictureNeeded) {
        this.isOnboardingForPictureNeeded = isOnboardingForPictureNeeded;
    }

    @Keep
    public Function0<String> getMainAppVersion() {
        return mainAppVersion;
    }

    @Keep
    public void setMainAppVersion(Function0<String> mainAppVersion) {
        this.mainAppVersion = mainAppVersion;
    }

    @Keep
    public String getMainAppVersionCode() {
        return mainAppVersionCode;
    }

    @Keep
    public void setMainAppVersionCode(String mainAppVersionCode) {
        this.mainAppVersionCode = mainAppVersionCode;
    }

    @Keep
    public boolean isShowBits() {
        return showBits;
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    @Keep
    public void setShowBits(Boolean showBits) {
        this.showBits = showBits;
    }

    /**
     * Set this before login or editing starts. It changes both the onboarding decision in the
     * login receiver and the fields the edit screen asks for.
     */
    @Keep
    public void setWithRespectToSsoUser(boolean withRespectToSsoUser) {
        this.withRespectToSsoUser = withRespectToSsoUser;
    }

    /**
     * Lists the fields onboarding must ask for. In SSO mode these are the empty stored name or
     * image; otherwise they come from the two checks. For example, a stored name "Ana" with an
     * empty image yields {IMAGE="image"}. Gender is never requested here.
     */
    private Map<EditProfileRequestCode, String> getRequestCodeWithFieldMap() {
        SharedPreferences sharedPreferences = mSharedPreferences;
        Map<EditProfileRequestCode, String> treeMapOfRequestedCodes = new TreeMap<>();
        if(withRespectToSsoUser) {
            String name = AccountUtils.getStringPref(sharedPreferences, "USER_NAME", null);
            int gender = AccountUtils.getIntPref(sharedPreferences, "USER_GENDER", -1);
            String image = AccountUtils.getStringPref(sharedPreferences, "USER_IMAGE", null);
            if(name == null || name.equals("")) { treeMapOfRequestedCodes.put(EditProfileRequestCode.NAME, "name"); }
            if(image == null || image.equals("")) { treeMapOfRequestedCodes.put(EditProfileRequestCode.IMAGE, "image"); }
        } else {
            boolean isOnboardingForNameNeeded = this.isOnboardingForNameNeeded.invoke();
            boolean isOnboardingForPictureNeeded = this.isOnboardingForPictureNeeded.invoke();
            if (isOnboardingForNameNeeded) {
                treeMapOfRequestedCodes.put(EditProfileRequestCode.NAME, "name");
            }
            if (isOnboardingForPictureNeeded) {
                treeMapOfRequestedCodes.put(EditProfileRequestCode.IMAGE, "image");
            }
        }
        return treeMapOfRequestedCodes;
    }

    /**
     * No base URL is given, so the screen receives a null "main_apps_base_url" extra.
     */
    public void startPwdResetActivity(Context context, String fullName, String phone, String profilePicUrl) {
        context.startActivity(getPwdResetActivity(context, fullName, phone, profilePicUrl, null));
    }
    
    public Intent getPwdResetActivity(Context context, String fullName, String phone, String profilePicUrl, String mainAppsBaseUrl) {
        Intent intent = new Intent(context, PwdResetActivity.class);
        intent.putExtra("full_name", fullName);
        intent.putExtra("phone_number", phone);
        intent.putExtra("propic_url", profilePicUrl);
        intent.putExtra("main_apps_base_url", mainAppsBaseUrl);

        return intent;
    }

    /**
     * Sets the checks that decide whether onboarding asks for the name and for the picture.
     *
     * @param getName   tells whether the name has to be asked for
     * @param getImage  tells whether the picture has to be asked for
     */
    @Keep
    public void whichOnboardingsAreRequired(Function0<Boolean> getName, Function0<Boolean> getImage) {
        isOnboardingForNameNeeded = getName;
        isOnboardingForPictureNeeded = getImage;
    }

    /**
     * With fullySignedIn set, a stored non-empty USER_NAME is also required. Without it, only the
     * presence of a token counts.
     */
    @Keep
    public boolean isLoggedIn(boolean fullySignedIn) {

        if (fullySignedIn) {
            if (getAuthenticationToken() == null) return false;
            if (shouldShowOnBoardScreen()) return false;
            return true;
        } else {
            if (getAuthenticationToken() == null) return false;
            return true;
        }

    }

    @Keep
    public boolean isLoggedIn() {
        // Checks only that a token is stored, not how old it is. refreshInfo handles the token's
        // age.
        return getAuthenticationToken() != null;
    }

    /**
     * Returns the prefixed form "JWT <token>", which the API calls in this class pass through
     * unchanged. null means no token is stored.
     */
    @Keep
    public String getAuthenticationToken() {

        if (mAuthHeader == null) {
            String token = rsaCrypto.getSecureValue(JWT_TOKEN, mSharedPreferences);
            if (token == null) return null;
            mAuthHeader = "JWT " + token;
        }

        return mAuthHeader;
    }

    /**
     * The raw token goes to encrypted storage while the cache keeps the prefixed form. The save
     * time recorded next restarts the 24-hour JWT window in refreshInfo.
     */
    @Keep
    public void saveAuthenticationToken(String token) {
        mAuthHeader = "JWT " + token;
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        rsaCrypto.setSecureValue(JWT_TOKEN, mSharedPreferences, token);
        long currentTime = System.currentTimeMillis();
        edit.putLong(JWT_SESSION_START_TIME, currentTime);
        edit.apply();

    }

    /**
     * Also records LOG_IN_TIME, which refreshInfo uses as the start of the SSO token's 24-hour
     * window.
     */
    @Keep
    public void savemSsoToken(String mSsoToken) {
        //store a copy in memory
        this.mSsoToken = mSsoToken;
        rsaCrypto.setSecureValue("SSO_TOKEN", mSharedPreferences, mSsoToken);
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        long currentTime = System.currentTimeMillis();
        edit.putLong("LOG_IN_TIME", currentTime);
        edit.apply();
    }

    /**
     * While the stored value is null, every call reads encrypted storage again, because null
     * cannot be told apart from "not loaded".
     */
    @Keep
    public String getmSsoToken() {
        if(mSsoToken != null) {
            return mSsoToken;
        }
        //if not in memory, read from sp
        String ssoToke = rsaCrypto.getSecureValue("SSO_TOKEN", mSharedPreferences);
        mSsoToken = ssoToke;
        if(ssoToke == null) {
            return null;
        }
        return ssoToke;
    }

    /**
     * Clears the memory copy and removes the preference entry named SSO_TOKEN. LOG_IN_TIME is
     * kept.
     */
    @Keep
    public void clearSSOToken() {
        mSsoToken = null;
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.remove("SSO_TOKEN");
        edit.apply();
    }

    /**
     * Exchanges the current JWT for an SSO session for the given application id. With a body it
     * saves the SSO token, which also stamps LOG_IN_TIME, stores the SSO user and HAS_PWD, and
     * calls onSuccess. An error status, an empty body or a network failure calls onError and saves
     * nothing.
     */
    @Keep
    public void establishUserSessionForPrevLoggedInAppUser(String applicationId, SessionCallback callback) {
        AuthApiProvider.getAuthApi(mainAppVersionCode).establishSession(getAuthenticationToken(), applicationId).enqueue(new Callback<SessionResponse>() {
            @Override
            public void onResponse(Call<SessionResponse> call, Response<SessionResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String ssoToken = response.body().getSsoToken();
                        boolean hasPassword = response.body().hasPassword();
                        savemSsoToken(response.body().getSsoToken());
                        // onSuccess runs before the SSO user and HAS_PWD are stored, so code
                        // inside the callback may still read the earlier values.
                        callback.onSuccess();

                        String appName;
                        try {
                            Bundle bundle = weakRefContext.get().getPackageManager()
                                    .getApplicationInfo(weakRefContext.get().getPackageName(), PackageManager.GET_META_DATA)
                                    .metaData;
                            // The manifest's APP_NAME meta-data is used when a bundle exists.
                            // Otherwise, or if the package lookup fails, the app name string
                            // resource is used.
                            appName = bundle != null ? bundle.getString("APP_NAME")
                                    : weakRefContext.get().getResources().getString(StringIds.appName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            appName = weakRefContext.get().getResources().getString(StringIds.appName);
                        }
                        SessionUser sessionUser = response.body().getUser();
                        AccountUtils.saveSsoUser(weakRefContext.get(), ssoToken, sessionUser.getPhone(), sessionUser.getName(),
                                appName, sessionUser.getId(), sessionUser.getImage(), sessionUser.getEmail(),
                                sessionUser.getGender(), hasPassword);
                        SharedPreferences.Editor edit = weakRefContext.get()
                                .getSharedPreferences("ACCKIT_LIBRARY_040147", Context.MODE_PRIVATE).edit();
                        edit.putBoolean("HAS_PWD", hasPassword);
                        edit.apply();
                    } else {
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<SessionResponse> call, Throwable t) {
                callback.onError();
            }
        });
    }

    /**
     * Reopens the preference file if the field is null. Returns false when HAS_PWD was never
     * written or was cleared by logout.
     */
    @Keep
    public boolean hasPassword() {
        if(this.mSharedPreferences == null) {
            this.mSharedPreferences = this.weakRefContext.get().getSharedPreferences("ACCKIT_LIBRARY_040147", Context.MODE_PRIVATE);
        }

        boolean hasPassword = this.mSharedPreferences.getBoolean("HAS_PWD", false);

        return hasPassword;
    }

    /**
     * Gson serializes with the given class rather than the runtime class. The cache is updated
     * too, so getUser returns this same object without parsing.
     */
    @Keep
    public <T> void saveAppUser(Class<T> clazz, T user) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(LOGGED_IN_APP_USER, (new Gson().toJson(user, clazz)));
        editor.apply();
        this.mUser = user;
    }

    /**
     * Returns null when logged out even if a user is still cached. The cached object is returned
     * for any requested class, and a parsed user is cached for later calls.
     */
    @Keep
    public <T> T getUser(Class<T> clazz) {
        if (!isLoggedIn()) {
            return null;
        }

        if (mUser != null) return (T) mUser;

        String userJson = mSharedPreferences.getString(LOGGED_IN_APP_USER, null);

        return userJson == null ? null : (T) (mUser = new Gson().fromJson(userJson, clazz));
    }

    /**
     * Fetches the main app profile with the JWT and saves the mapped user. Outcomes go to the
     * callback as in the other profile calls: onCancel on success, onSuccess(null) on an error
     * status or empty body, onFailure on a network error. Nothing happens, not even a callback,
     * when logged out.
     */
    public <MainAppUser> void refreshMainAppUser(String userId, Class<MainAppUser> clazz, Function1<JsonObject, MainAppUser> mapper, ActionCallback callback) {
        if (!isLoggedIn()) {
            return;
        }
        String url = AccountUtils.buildMeUrl(userId);
        String token = getAuthenticationToken();
        AuthApiProvider.getAuthApi(mainAppVersionCode).getUserProfile(url, token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.e(TAG, "onSuccess");

                    JsonObject apiResponse = response.body();
                    MainAppUser user = mapper.invoke(apiResponse);
                    saveAppUser(clazz, user);

                    if (callback != null) callback.onCancel();
                } else {
                    Log.e(TAG, "onError");
                    if (callback != null) callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure");
                if (callback != null) callback.onFailure();
            }
        });
    }


    //-----------PWD Change for Logged In User--------------------

    @Keep
    public void updatePassword(String userId, String oldPWD, String newPWD, ActionCallback callback) {
        // On success HAS_PWD becomes true, so hasPassword reflects the change at once. An error
        // status reports onSuccess with a message, and a network error reports onFailure.
        String url = AccountUtils.buildMeUrl(userId);
        String token = getAuthenticationToken();
        AuthApiProvider.getAuthApi(mainAppVersionCode).changePassword(url, token, newPWD, oldPWD).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "onSuccess");

                    if(AuthManager.this.mSharedPreferences == null) {
                        AuthManager.this.mSharedPreferences = AuthManager.this.weakRefContext.get().getSharedPreferences("ACCKIT_LIBRARY_040147", Context.MODE_PRIVATE);
                    }
                    SharedPreferences.Editor edit = AuthManager.this.mSharedPreferences.edit();
                    edit.putBoolean("HAS_PWD", true);
                    edit.apply();
                    //update ui
                    if (callback != null) callback.onCancel();
                } else {
                    Log.e(TAG, "onError");

                    String errorMessage = "";
                    JsonArray jsonArray = null;
                    try {
                        // The error body is expected to be a JSON array of strings. ["Invalid old
                        // password"] gives "Invalid old password", ["x"] gives "Something went
                        // wrong", and an unparseable or empty array leaves the message "".
                        jsonArray = new JsonParser().parse(response.errorBody().string()).getAsJsonArray();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (jsonArray != null && jsonArray.size() > 0) {
                        String error = jsonArray.get(0).getAsString();
                        Log.d("ErrorMessage : ", error);
                        if (error.contains("Invalid old password"))
                            errorMessage = "Invalid old password";
                        else
                            errorMessage = "Something went wrong";
                    }
                    //update ui
                    if (callback != null) callback.onSuccess(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure");
                //update ui
                if (callback != null) callback.onFailure();
            }
        });
    }

    //---------Update Name for Logged in User--------------------------
    @Keep
    public <MainAppUser> void updateName(@Nullable String userId, String name, Class<MainAppUser> clazz, Function1<JsonObject, MainAppUser> mapper, ActionCallback callback) {
        // userId may be null, and buildMeUrl then decides the URL. The payload carries only the
        // new name.
        String url = AccountUtils.buildMeUrl(userId);
        Map<String, String> payload = new TreeMap<>();
        payload.put("name", name);

        String token = getAuthenticationToken();
        AuthApiProvider.getAuthApi(mainAppVersionCode).updateProfile(url, token, payload).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.e(TAG, "onSuccess");

                    JsonObject apiResponse = response.body();

                    // The response is stored through AccountUtils first and then mapped for the
                    // app user. A null mapped user leaves the saved app user unchanged.
                    AccountUtils.saveUserProfile(apiResponse, weakRefContext.get());

                    MainAppUser user = mapper.invoke(apiResponse);

                    //save new user
                    if(user != null) saveAppUser(clazz, user);

                    //update ui
                    if (callback != null) callback.onCancel();
                } else {
                    Log.e(TAG, "onError");
                    //update ui
                    if (callback != null) callback.onSuccess("Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure");
                //update ui
                if (callback != null) callback.onFailure();
            }
        });
    }


    /**
     * Falls back to the English code when no language is stored, including after logout clears the
     * file.
     */
    @Keep
    public String getAccountkitLanguage() {

        String language = mSharedPreferences.getString(LanguageConstants.languageKey, LanguageConstants.englishCode);

        return language;
    }

    private void setAccountkitLanguage(String language) {

        SharedPreferences.Editor edit = mSharedPreferences.edit();

        edit.putString(LanguageConstants.languageKey, language);
        edit.apply();
    }

    @Keep
    public void setLanguageEnglish() {
        setAccountkitLanguage(LanguageConstants.englishCode);
    }

    @Keep
    public void setLanguageBangla() {
        setAccountkitLanguage(LanguageConstants.bengaliCode);
    }

    /**
     * Onboarding is needed exactly when no non-empty USER_NAME is stored. Image and gender play no
     * part here.
     */
    private boolean shouldShowOnBoardScreen() {

        String name = mSharedPreferences.getString("USER_NAME", null);

        boolean hasName = (name != null && name.length() > 0);

        return !hasName;
    }

    /**
     * Signs the phone number and the current millis with the app's first signing key, and hands
     * that hash to the callback on success. It needs API_KEY meta-data: with no meta-data bundle
     * this throws NullPointerException, and an unknown package throws NameNotFoundException to the
     * caller.
     */
    @Keep
    public void otpRequestForVerification(Context context, String phoneNumber, OtpRequestCallback callback) throws PackageManager.NameNotFoundException {

        String packageName = context.getPackageName();
        PackageManager manager = context.getPackageManager();
        ApplicationInfo info = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        Bundle bundle = info.metaData;
        String apiKey = bundle.getString("API_KEY");
        String sig = new SignatureGenerator(context).getKeys().get(0);
        String time = "" + System.currentTimeMillis();
        String hash = SignatureGenerator.generateSignature(sig, phoneNumber, time);


        AuthApiProvider.getAuthApi(mainAppVersionCode).requestOtp(phoneNumber, time, hash, apiKey, false).enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "response = " + response.body());
                    // Assumes every successful response carries a body.
                    boolean isRegistered = response.body().isRegistered();
                    callback.onSuccess(hash, isRegistered);
                } else {
                    Log.i(TAG, "onError " + response.body() + " " + response.errorBody());
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                Log.i(TAG, "onFailure");
                callback.onFailure();
            }
        });
    }

    /**
     * Refreshes the jwt and the sso token when they are older than the refresh gap,
     * and the sso user when its last refresh is old enough.
     * @param lifecycleCallback informed about the jwt refresh
     */
    public void refreshInfo(String applicationId, LifecycleCallback lifecycleCallback, @Nullable Converter converter, boolean saveToApp) {
        // Without a JWT, the callback gets onDestroy and the SSO checks below are skipped too.
        if(!isLoggedIn()) {
            lifecycleCallback.onDestroy();
            return;
        }

        // A missing timestamp (-1) never triggers a JWT refresh. For example, a token saved 25
        // hours ago gives 90,000,000 ms, which is more than 86,400,000, so it is refreshed.
        long sessionStarTime  = mSharedPreferences.getLong(JWT_SESSION_START_TIME, -1L);
        boolean needJWTRefresh = false;

        if(sessionStarTime != -1L){
            long currentTime = System.currentTimeMillis();
            if(currentTime - sessionStarTime > TOKEN_REFRESH_GAP_MS) needJWTRefresh = true;
        }

        // The callback gets exactly one outcome from refreshToken, or onDestroy. The SSO steps
        // below run whatever happens here and report nothing to it.
        if(needJWTRefresh) refreshToken(applicationId, lifecycleCallback);
        else lifecycleCallback.onDestroy();

        // Measured from the last savemSsoToken, with the same 24-hour gap and the same rule that a
        // missing time means no refresh.
        long ssoSessionStartTime = mSharedPreferences.getLong("LOG_IN_TIME", -1L);
        boolean needSSORefresh = false;

        if(ssoSessionStartTime != -1L){
            long currentTime = System.currentTimeMillis();
            if(currentTime - ssoSessionStartTime > TOKEN_REFRESH_GAP_MS) needSSORefresh = true;
        }

        if(needSSORefresh) refreshSSOToken();

        // A missing time means the user was never refreshed, so it is refreshed now. This check
        // uses >=, while the token checks above use >.
        long userRefreshTime = mSharedPreferences.getLong("sso_user_refresh_time", -1L);
        if(userRefreshTime == -1L){
            refreshSsoUser(converter, saveToApp);
        } else {
            long currentTime = System.currentTimeMillis();
            if( (currentTime - userRefreshTime) >= USER_REFRESH_GAP_MS) {
                refreshSsoUser(converter, saveToApp);
            } else {
                Log.d("getUser", "user refresh is not needed as time stamp has not been exceeded");
            }
        }
    }

    /**
     * Skips the age check in refreshInfo. When logged out, it returns without any callback.
     */
    @Keep
    public void refreshTokenForcefully(String applicationId, LifecycleCallback lifecycleCallback) {
        if(!isLoggedIn()) return;
        refreshToken(applicationId, lifecycleCallback);
    }

    @Keep
    public void refreshSSOTokenForcefully() {
        if(!isLoggedIn()) return;
        refreshSSOToken();
    }

    public void saveIntInPref(String key, int value) {
        AccountUtils.putIntPref(mSharedPreferences, key, value);
    }

    public void saveStringInPref(String key, String value) {
        AccountUtils.putStringPref(mSharedPreferences, key, value);
    }

    /**
     * Lets callers set the start of the JWT window directly, which moves the next refreshInfo
     * refresh.
     */
    @Keep
    public void saveJWTSessionStartTime(long sessionStartTime) {
        mSharedPreferences.edit().putLong(JWT_SESSION_START_TIME, sessionStartTime).apply();
    }

    /**
     * Calls the profile endpoint with the SSO token as the header, not the JWT. Returns without
     * calling the converter when no SSO token exists.
     */
    public void refreshSsoUser(@Nullable Converter converter, boolean saveToApp) {
        String token = getmSsoToken();
        // getmSsoToken has just filled mSsoToken, so checking the field is the same as checking
        // token.
        if(mSsoToken == null) {
            return;
        }

        AuthApi authApi = AuthApiProvider.getAuthApi(mainAppVersionCode);
        final String header = "JWT " + token;

        String url = AccountUtils.buildMeUrl(null);
        Call<JsonObject> call = authApi.getUserProfile(url, header);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        JsonObject apiResponse = response.body();
                        UserInfo user =  new Gson().fromJson(apiResponse, UserInfo.class);

                        int userId = user.getId();
                        saveIntInPref("USER_ID", userId);

                        String userName = user.getName();
                        if (userName != null) saveStringInPref("USER_NAME", userName);
                        String email = user.getEmail();
                        if (email != null) saveStringInPref("USER_EMAIL", email);
                        String image = user.getImage();
                        if (image != null) saveStringInPref("USER_IMAGE", image);
                        String phoneNumber = user.getPhone();
                        if (phoneNumber != null) saveStringInPref("PHONE_NUMBER", phoneNumber);
                        Integer gender = user.getGender();
                        if (gender != null) saveIntInPref("USER_GENDER", gender);

                        boolean hasPassword = user.hasPassword();
                        // One editor is reused, and each apply writes the changes added to it so
                        // far.
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putBoolean("HAS_PWD", hasPassword);
                        editor.apply();
                        long currentTime = System.currentTimeMillis();
                        // The refresh time is recorded only after a successful body, so failed
                        // attempts are retried on the next refreshInfo.
                        editor.putLong("sso_user_refresh_time", currentTime);
                        editor.apply();

                        // Unlike establishUserSessionForPrevLoggedInAppUser, a package without a
                        // meta-data bundle keeps "" here, and the string resource is used only
                        // when the package lookup fails.
                        String appName = "";
                        try {
                            PackageManager packageManager = weakRefContext.get().getPackageManager();
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(weakRefContext.get().getPackageName(), PackageManager.GET_META_DATA);
                            if (applicationInfo.metaData != null) {
                                appName = applicationInfo.metaData.getString("APP_NAME");
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            appName = weakRefContext.get().getResources().getString(StringIds.appName);
                        }
                        editor.putString("APP_NAME", appName);
                        editor.apply();
                        Log.d("getUserMeInSSO", "response successful");
                        //the converter gets the user; what it returns is kept when saveToApp is true
                        if(converter != null) {
                            String convertedAstring = converter.convert(apiResponse);
                            if(saveToApp && convertedAstring != null) {
                                saveStringInPref(LOGGED_IN_APP_USER, convertedAstring);
                                mUser = null;
                            }
                        }
                    } else {
                        Log.e("getUserMeInSSO", "response successful but response is null");
                        if(converter != null) converter.onDone();
                    }
                } else {
                    Log.e("getUserMeInSSO", "response not successful");
                    if(converter != null) converter.onDone();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("getUserMeInSSO", "response not successful for network error");
                if(converter != null) converter.onDone();
            }
        });
    }

    /**
     * Refreshes the SSO token without telling anyone. A new token is saved, which restarts
     * LOG_IN_TIME. Rejections and network errors leave the stored token and its time as they are.
     */
    private void refreshSSOToken() {
        String token = getmSsoToken();
        if (mSsoToken == null) {
            return;
        }

        AuthApiProvider.getAuthApi(mainAppVersionCode).refreshToken(token).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String refreshedToken = response.body().getToken();
                        if (refreshedToken != null) savemSsoToken(refreshedToken);
                    }
                } else {
                    int n = response.code();
                    if (n >= 400) {
                        //a rejected refresh leaves the stored sso session as it is
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Reports through the callback: onDestroy without a token, onStop after saving a refreshed
     * token, logout plus onPause on an empty body or an error status, and onPause alone on a
     * network failure.
     */
    private void refreshSSOToken(LifecycleCallback lifecycleCallback) {
        if(getmSsoToken() == null) {
            lifecycleCallback.onDestroy();
            return;
        }

        AuthApiProvider.getAuthApi(mainAppVersionCode).refreshToken(getmSsoToken()).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String refreshedToken = response.body().getToken();
                        savemSsoToken(refreshedToken);

                        lifecycleCallback.onStop();
                    } else {
                        //the server side session is over, so a new login is needed
                        logout();
                        lifecycleCallback.onPause();
                    }
                } else {
                    logout();
                    lifecycleCallback.onPause();
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                //on network error keep the session, only report it
                lifecycleCallback.onPause();
            }
        });
    }

    /**
     * Reads the raw JWT and strips a leading "JWT " if one is there, so "JWT abc" becomes "abc".
     * Outcomes: a body saves the token and reports onStop; an empty body or a non-4xx error
     * reports onStart; a 4xx reports onResume; a network failure reports onPause; no token reports
     * onDestroy.
     */
    private void refreshToken(String applicationID, LifecycleCallback lifecycleCallback) {

        String token = rsaCrypto.getSecureValue(JWT_TOKEN, mSharedPreferences);
        if(token == null) {
            lifecycleCallback.onDestroy();
            return;
        }
        if (token.startsWith("JWT ")) {
            token = token.substring(4);
        }

        AuthApiProvider.getAuthApi(mainAppVersionCode).getTokenInfo(applicationID, token).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String savedTokenInfo = response.body().getToken();
                        // saveAuthenticationToken also resets JWT_SESSION_START_TIME, which starts
                        // a new 24-hour window.
                        saveAuthenticationToken(savedTokenInfo);
                        lifecycleCallback.onStop();
                    } else {
                        lifecycleCallback.onStart();
                    }
                } else {
                    int n = response.code();
                    if (n >= 400 && n < 500) {
                        lifecycleCallback.onResume();
                    } else {
                        lifecycleCallback.onStart();
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                lifecycleCallback.onPause();
            }
        });
    }

    /**
     * Returns the live map itself, so changes made by any caller are visible to every reader.
     */
    @Keep
    public ConcurrentHashMap<String, Object> getRemoteConfigData() {
        return remoteConfigData;
    }

    /**
     * Splits the stored comma-joined string, so "a,b" gives [a, b]. Arrays.asList returns a
     * fixed-size list. Nothing stored, including a saved null or empty list, gives null.
     */
    @Keep
    public List<String> getSSOAppList() {

        List<String> items = null;

        String list = mSharedPreferences.getString("sso_app_list", null);

        if (list == null) return null;

        items = Arrays.asList(list.split(","));

        return items;
    }

    /**
     * Joins the items with commas. An item that contains a comma reads back as several items:
     * ["a","b,c"] is stored as "a,b,c" and read back as [a, b, c].
     */
    @Keep
    public void saveSSOAppList(List<String> ssoAppList) {

        SharedPreferences.Editor myedit = mSharedPreferences.edit();

        if(ssoAppList == null) {
            myedit.putString("sso_app_list", null);
            myedit.apply();
        } else {
            StringBuilder builder;
            int SIZE = ssoAppList.size();

            if(SIZE == 0) {
                myedit.putString("sso_app_list", null);
                myedit.apply();
            } else {
                builder = new StringBuilder();

                for (int i = 0; i < SIZE; i++) {
                    builder.append(ssoAppList.get(i));
                    if (i != SIZE - 1) builder.append(",");
                    // Each pass writes the string built so far, so [a, b] writes "a," and then
                    // "a,b", and the last pass leaves the full list.
                    myedit.putString("sso_app_list", String.valueOf(builder));
                    myedit.apply();
                }
            }
        }
    }

    /**
     * Merges the new entries into the existing map: matching keys are overwritten and the rest are
     * kept. A null argument is ignored.
     */
    @Keep
    public void saveRemoteConfigData(ConcurrentHashMap<String, Object> remoteConfigData) {
        if(remoteConfigData == null) return;
        this.remoteConfigData.putAll(remoteConfigData);
    }


}
