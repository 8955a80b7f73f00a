/*
 * Drives the Facebook SDK login and publishes its outcome through two LiveData holders: loggedIn,
 * which is true when a current access token exists and has not expired, and loginState, which can
 * hold a LoginStatus value, a DataModel, a PhoneLoginData or a JsonObject. A caller registers
 * either the login callback or the connect callback on the shared CallbackManager, then starts
 * loginFromFragment. A successful login sends the token to socialLogin, and
 * SocialLoginResponseCallback sets the state. A successful connect calls connectSocialAccount, and
 * ConnectResponseCallback may go on to sendUserProfile. The static accessors let those
 * package-level callback classes reach the private fields.
 */
package app.login;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.normeno.account.AuthManager;
import com.normeno.account.FbLoginController;

import java.util.Arrays;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.auth.api.AuthApiProvider;

import com.google.gson.JsonObject;

import model.UserInfo;

public final class FbLoginRepository {

    public static final Companion companion = new Companion();
    /**
     * Supplies the event loggers, the version code that selects the API from AuthApiProvider, and
     * the authentication token used for the profile update.
     */
    private AuthManager authManager;
    private FacebookCallback<LoginResult> connectCallback;
    private FacebookCallback<LoginResult> loginCallback;
    private MutableLiveData<Boolean> loggedIn;
    /**
     * Read from the manifest meta-data key API_KEY, or "" when that key is absent. It is sent with
     * both socialLogin and connectSocialAccount.
     */
    private String mainAppApiKey;
    private String mainAppBaseUrl;
    /**
     * Typed as Object because observers receive values of several types and must check the type of
     * each value they get.
     */
    private MutableLiveData<Object> loginState;
    /**
     * Both FacebookCallbacks are registered against this one manager, so whichever register method
     * ran decides how the SDK result is handled.
     */
    private CallbackManager callbackManager;

    public FbLoginRepository(Application application, AuthManager authManager, String mainAppBaseUrl) {
        this.authManager = authManager;
        this.mainAppBaseUrl = mainAppBaseUrl;
        String apiKey;
        // Rethrows unchanged, as the constructor declares no checked exceptions.
        try {
            // Needs the application entry to carry a meta-data bundle. The "" default covers only
            // a missing key, not a missing bundle.
            apiKey = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("API_KEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
        this.mainAppApiKey = apiKey;
        // Starts false and is corrected by checkLoginStatus at the end of the constructor.
        this.loggedIn = new MutableLiveData<>(Boolean.FALSE);
        this.loginState = new MutableLiveData<>(FbLoginController.LoginStatus.DEFAULT);
        this.callbackManager = CallbackManager.Factory.create();
        // Handles a plain sign-in. FB_SUCCESS is posted before the backend call, so observers see
        // it first and then the value that SocialLoginResponseCallback posts later.
        this.loginCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("FbLoginRepository", "onSuccess " + loginResult);
                // Analytics errors are caught and printed so that they cannot stop the login from
                // continuing.
                try {
                    FbLoginRepository.getAuthManager(FbLoginRepository.this).getSingleEventLogger().logEvent("v2_onboard_start_page_tap_facebook_tap", "action", "continue_tapped");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Refreshes loggedIn now that the SDK holds a new token.
                FbLoginRepository.this.checkLoginStatus();
                FbLoginRepository.getLoginStateHolder(FbLoginRepository.this).postValue(FbLoginController.LoginStatus.FB_SUCCESS);
                String token = loginResult.getAccessToken().getToken();
                // Sends the token with provider "facebook" and the manifest API key. The callback
                // also gets the application, which it needs for SDK setup once a DataModel
                // arrives.
                AuthApiProvider.getAuthApi(FbLoginRepository.getAuthManager(FbLoginRepository.this).getMainAppVersionCode()).socialLogin(token, "facebook", FbLoginRepository.getMainAppApiKey(FbLoginRepository.this), false).enqueue(new SocialLoginResponseCallback(FbLoginRepository.this, application));
            }

            @Override
            public void onCancel() {
                try {
                    FbLoginRepository.getAuthManager(FbLoginRepository.this).getSingleEventLogger().logEvent("v2_onboard_start_page_tap_facebook_tap", "action", "canceled_tapped");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("FbLoginRepository", "onCanceled");
                FbLoginRepository.getLoginStateHolder(FbLoginRepository.this).postValue(FbLoginController.LoginStatus.FB_CANCEL);
            }

            @Override
            public void onError(FacebookException error) {
                try {
                    // Logs the same "canceled_tapped" action as onCancel, so analytics cannot tell
                    // an error from a cancel.
                    FbLoginRepository.getAuthManager(FbLoginRepository.this).getSingleEventLogger().logEvent("v2_onboard_start_page_tap_facebook_tap", "action", "canceled_tapped");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FbLoginRepository.getLoginStateHolder(FbLoginRepository.this).postValue(FbLoginController.LoginStatus.FB_ERROR);
                Log.e("FbLoginRepository", "onError");
                error.printStackTrace();
            }
        };
        // Links the Facebook account to the account signed in through SSO.
        this.connectCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FbLoginRepository.this.checkLoginStatus();
                FbLoginRepository.getLoginStateHolder(FbLoginRepository.this).postValue(FbLoginController.LoginStatus.FB_SUCCESS);
                AccessToken accessToken = loginResult.getAccessToken();
                // A missing access token is passed on as a null token rather than stopping the
                // request.
                String token = accessToken == null ? null : accessToken.getToken();
                // The SSO token comes from the AuthManager singleton for the application, not from
                // the injected authManager, and is prefixed with "JWT ".
                String ssoAuthHeader = "JWT " + AuthManager.getInstance(application).getmSsoToken();
                AuthApiProvider.getAuthApi(FbLoginRepository.getAuthManager(FbLoginRepository.this).getMainAppVersionCode()).connectSocialAccount(ssoAuthHeader, token, "facebook", FbLoginRepository.getMainAppApiKey(FbLoginRepository.this)).enqueue(new ConnectResponseCallback(FbLoginRepository.this));
            }

            @Override
            public void onCancel() {
                FbLoginRepository.getLoginStateHolder(FbLoginRepository.this).postValue(FbLoginController.LoginStatus.FB_CANCEL);
            }

            @Override
            public void onError(FacebookException error) {
                FbLoginRepository.getLoginStateHolder(FbLoginRepository.this).postValue(FbLoginController.LoginStatus.FB_ERROR);
            }
        };
        // Seeds loggedIn from any token the SDK already holds from an earlier session.
        checkLoginStatus();
    }

    private final void sendUserProfile(UserInfo userInfo) {
        // The base URL is joined without a separator, so it must end in "/". For example, a base
        // ending in "api/" gives "api/users/v1/me/".
        String url = this.mainAppBaseUrl + "users/v1/me/";
        // Sends only name and image. The TreeMap keeps the keys sorted, so image comes before
        // name.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("name", userInfo.getName());
        treeMap.put("image", userInfo.getImage());
        String authenticationToken = this.authManager.getAuthenticationToken();
        AuthApiProvider.getAuthApi(this.authManager.getMainAppVersionCode()).updateProfile(url, authenticationToken, treeMap).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-null body() becomes the state value itself. Otherwise the state is RP_ERROR.
                if (response.body() != null) {
                    FbLoginRepository.getLoginStateHolder(FbLoginRepository.this).postValue(response.body());
                } else {
                    FbLoginRepository.getLoginStateHolder(FbLoginRepository.this).postValue(FbLoginController.LoginStatus.RP_ERROR);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                FbLoginRepository.getLoginStateHolder(FbLoginRepository.this).postValue(FbLoginController.LoginStatus.RP_FAILURE);
            }
        });
    }

    /**
     * Clears only the SDK session and loggedIn. loginState keeps its last value until
     * resetLoginState is called.
     */
    public final void logOut() {
        LoginManager.getInstance().logOut();
        this.loggedIn.postValue(Boolean.FALSE);
    }

    public final void loginFromFragment(Fragment someFragment) {
        Log.e("FbLoginRepository", "attempt log in from fragment");
        // Requests only the public_profile read permission.
        LoginManager.getInstance().logInWithReadPermissions(someFragment, Arrays.asList("public_profile"));
    }

    public final CallbackManager getCallbackManager() {
        return this.callbackManager;
    }

    public final LiveData<Object> getLoginState() {
        return this.loginState;
    }

    public final LiveData<Boolean> getLoggedIn() {
        return this.loggedIn;
    }

    /**
     * The return value is available at once, but postValue delivers to observers later on the main
     * thread.
     */
    public final boolean checkLoginStatus() {
        AccessToken currentAccessToken = AccessToken.Companion.getCurrentAccessToken();
        boolean isLoggedIn = currentAccessToken != null && !currentAccessToken.isExpired();
        this.loggedIn.postValue(isLoggedIn);
        return isLoggedIn;
    }

    /**
     * Must run before loginFromFragment when the flow is meant to link an account rather than sign
     * in.
     */
    public final void registerConnectCallback() {
        LoginManager.getInstance().registerCallback(this.callbackManager, this.connectCallback);
    }

    public final void registerLoginCallback() {
        LoginManager.getInstance().registerCallback(this.callbackManager, this.loginCallback);
    }

    /**
     * Returns observers to DEFAULT so that a stale result is not handled twice.
     */
    public final void resetLoginState() {
        this.loginState.postValue(FbLoginController.LoginStatus.DEFAULT);
    }

    public static final AuthManager getAuthManager(FbLoginRepository fbLoginRepository) {
        return fbLoginRepository.authManager;
    }

    public static final String getMainAppApiKey(FbLoginRepository fbLoginRepository) {
        return fbLoginRepository.mainAppApiKey;
    }

    /**
     * Raw type, so the callback classes can post enums, models or JsonObject into the same holder.
     */
    public static final MutableLiveData getLoginStateHolder(FbLoginRepository fbLoginRepository) {
        return fbLoginRepository.loginState;
    }

    public static final void updateUserProfile(FbLoginRepository fbLoginRepository, UserInfo userInfo) {
        fbLoginRepository.sendUserProfile(userInfo);
    }

    /**
     * T is inferred as RuntimeException where this is called, so the compiler accepts the call.
     * The cast is erased at runtime, so the checked exception passes through unchanged. The return
     * type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
