/*
 * Runs Google One Tap sign-in and exchanges the resulting ID token with the backend. The
 * constructor reads API_KEY and GOOGLE_CLIENT_ID from manifest meta-data and builds a request that
 * offers any device account and allows auto-select. The caller launches the Task from beginSignIn
 * and passes the activity result to handleSignInResult, which stores idToken and sends it to
 * socialLogin. The reply sets dataModel or errorModel before a GoogleLoginResult is posted to
 * signInState, so observers reading those getters on SUCCESS_* see the parsed value.
 * resetSignInState returns the state to DEFAULT.
 */
package app.login;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.normeno.account.AuthManager;

import app.auth.api.AuthApiProvider;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

import retrofit2.Response;

import com.google.gson.JsonObject;

import model.DataModel;
import model.PhoneLoginData;

import okhttp3.ResponseBody;

public final class GoogleLoginRepository {
    public static final Companion companion = new Companion();
    private AuthManager authManager;
    private DataModel dataModel;
    private PhoneLoginData errorModel;
    /**
     * Used as the server client ID in the request, so issued ID tokens are meant for that backend
     * client.
     */
    private final String googleClientId;
    /**
     * Stays "" until a credential arrives, and is reset to "" when a credential carries no ID
     * token.
     */
    private String idToken;
    private final MutableLiveData<GoogleLoginResult> signInState;
    private String mainAppApiKey;
    private final Bundle metaData;
    private SignInClient oneTapClient;
    private BeginSignInRequest signInRequest;

    public GoogleLoginRepository(Application application, AuthManager authManager) {
        this.authManager = authManager;
        // Rethrows unchanged, as the constructor declares no checked exceptions.
        try {
            // Needs a meta-data bundle on the application entry. Both later getString calls fall
            // back to "" only for missing keys.
            this.metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
        this.mainAppApiKey = this.metaData.getString("API_KEY", "");
        this.googleClientId = this.metaData.getString("GOOGLE_CLIENT_ID", "");
        this.idToken = "";
        this.signInState = new MutableLiveData<>(GoogleLoginResult.DEFAULT);
        this.oneTapClient = Identity.getSignInClient(application);
        // With authorized-account filtering off, every Google account on the device is offered.
        // Auto-select lets a single eligible credential sign in without a tap.
        this.signInRequest = BeginSignInRequest.builder().setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder().setSupported(true).setServerClientId(this.googleClientId).setFilterByAuthorizedAccounts(false).build()).setAutoSelectEnabled(true).build();
    }

    /**
     * Each call starts a new request. The caller must launch the pending intent in the result and
     * return the outcome to handleSignInResult.
     */
    public final Task<com.google.android.gms.auth.api.identity.BeginSignInResult> beginSignIn() {
        return this.oneTapClient.beginSignIn(this.signInRequest);
    }

    public final DataModel getDataModel() {
        return this.dataModel;
    }

    public final String getIdToken() {
        return this.idToken;
    }

    public final LiveData<GoogleLoginResult> getSignInStateLiveData() {
        return this.signInState;
    }

    public final PhoneLoginData getErrorModel() {
        return this.errorModel;
    }

    public final void resetSignInState() {
        this.signInState.postValue(GoogleLoginResult.DEFAULT);
    }

    public final void handleSignInResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();
        try {
            com.google.android.gms.auth.api.identity.SignInCredential credential = this.oneTapClient.getSignInCredentialFromIntent(data);
            String googleIdToken = credential.getGoogleIdToken();
            String id = credential.getId();
            String password = credential.getPassword();
            // idToken is updated before the network call, so getIdToken reflects this credential
            // even if the backend call fails.
            this.idToken = googleIdToken == null ? "" : googleIdToken;
            if (googleIdToken != null) {
                Log.d("GoogleLoginRepository", "Got ID token.");
                AuthApiProvider.getAuthApi(this.authManager.getMainAppVersionCode()).socialLogin(googleIdToken, "google", this.mainAppApiKey, false).enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                        Log.i("GoogleLoginRepository", "response.isSuccessfull = " + response.isSuccessful() + ", response.code = " + response.code());
                        if (response.code() == 200 && response.body() != null) {
                            Log.i("GoogleLoginRepository", "onSuccess");
                            JsonObject body = response.body();
                            // Assigned before postValue so that an observer reacting to
                            // SUCCESS_EXISTING_USER can read getDataModel.
                            GoogleLoginRepository.this.dataModel = new com.google.gson.Gson().fromJson(body, DataModel.class);
                            Log.d("GoogleLoginRepository", "dataModel parsed = " + (GoogleLoginRepository.this.getDataModel() != null));
                            GoogleLoginRepository.getSignInState(GoogleLoginRepository.this).postValue(GoogleLoginResult.SUCCESS_EXISTING_USER);
                        } else if (response.code() == 400) {
                            com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                            ResponseBody errorBody = response.errorBody();
                            // A 400 reply is treated as an unregistered user. Retrofit fills
                            // errorBody for non-2xx replies, and it is parsed as PhoneLoginData
                            // and made available through getErrorModel.
                            GoogleLoginRepository.this.errorModel = jsonParser.fromJson(errorBody.charStream(), PhoneLoginData.class);
                            Log.i("GoogleLoginRepository", "onResponseCode 400: errorBody = " + GoogleLoginRepository.this.getErrorModel());
                            GoogleLoginRepository.getSignInState(GoogleLoginRepository.this).postValue(GoogleLoginResult.SUCCESS_NEW_USER);
                        } else {
                            // Also covers code() being 200 with a null body(). FAILURE is used only when
                            // the onFailure callback runs.
                            GoogleLoginRepository.getSignInState(GoogleLoginRepository.this).postValue(GoogleLoginResult.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                        Log.i("GoogleLoginRepository", "onFailure");
                        GoogleLoginRepository.getSignInState(GoogleLoginRepository.this).postValue(GoogleLoginResult.FAILURE);
                    }
                });
            } else if (password != null) {
                Log.d("GoogleLoginRepository", "Got password.");
            } else {
                Log.d("GoogleLoginRepository", "No ID token or password!");
            }
        } catch (ApiException e) {
            // Every ApiException is swallowed. CANCELED only changes the log message, and signInState
            // is never updated here.
            if (e.getStatusCode() == CommonStatusCodes.CANCELED) {
                Log.d("GoogleLoginRepository", "One-tap dialog was closed.");
            }
        }
    }

    /**
     * Raw-typed accessor used by the anonymous callback to post results.
     */
    public static final MutableLiveData getSignInState(GoogleLoginRepository googleLoginRepository) {
        return googleLoginRepository.signInState;
    }

    /**
     * Package-level setters that write the fields directly, without posting to signInState.
     */
    public static final void setDataModel(GoogleLoginRepository googleLoginRepository, DataModel dataModel) {
        googleLoginRepository.dataModel = dataModel;
    }

    public static final void setErrorModel(GoogleLoginRepository googleLoginRepository, PhoneLoginData phoneLoginData) {
        googleLoginRepository.errorModel = phoneLoginData;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * DEFAULT is the idle state. ERROR covers replies other than 200 with a body or 400, and
     * FAILURE covers transport failures.
     */
    public enum GoogleLoginResult {
        SUCCESS_NEW_USER, SUCCESS_EXISTING_USER, ERROR, FAILURE, DEFAULT
    }
}
