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

import j8.i_2;

import n6.a_2;
import n6.c_2;
import n6.d_2;

import b7.b_2;

import qg.t_2;

import ya.m_2;

import model.DataModel;
import model.PhoneLoginData;

import zf.f0_2;

/**
 * Runs Google one-tap sign-in. The last parsed DataModel or PhoneLoginData is kept for the getters
 * and is read once signInState changes.
 */
public final class GoogleLoginRepository {
    public static final Companion companion = new Companion();
    private AuthManager authManager;
    private DataModel dataModel;
    private PhoneLoginData errorModel;
    private final String googleClientId;
    private String idToken;
    private final MutableLiveData<GoogleLoginResult> signInState;
    private String mainAppApiKey;
    private final Bundle metaData;
    private d_2 oneTapClient;
    private a_2 signInRequest;

    public GoogleLoginRepository(Application application, AuthManager authManager) {
        this.authManager = authManager;
        // Rethrows unchanged, as the constructor declares no checked exceptions.
        try {
            this.metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
        // Missing meta-data entries become empty strings instead of null.
        String string = this.metaData.getString("API_KEY", "");
        this.mainAppApiKey = string;
        this.googleClientId = this.metaData.getString("GOOGLE_CLIENT_ID", "");
        // Never null: it only ever holds "" or a received token.
        this.idToken = "";
        this.signInState = new MutableLiveData<>(GoogleLoginResult.DEFAULT);
        d_2 client = c_2.a(application);
        this.oneTapClient = client;
        a_2 request = a_2.U().c(a_2.b_2.U().d(true).c(this.googleClientId).b(false).a()).b(true).a();
        this.signInRequest = request;
    }

    /**
     * Nothing here observes the returned task; the caller handles it.
     */
    public final i_2<n6.b_2> beginSignIn() {
        i_2<n6.b_2> task = this.oneTapClient.g(this.signInRequest);
        return task;
    }

    public final DataModel getDataModel() {
        DataModel dataModel = this.dataModel;
        return dataModel;
    }

    public final String getIdToken() {
        return this.idToken;
    }

    public final LiveData<GoogleLoginResult> getSignInStateLiveData() {
        return this.signInState;
    }

    public final PhoneLoginData getErrorModel() {
        PhoneLoginData phoneLoginData = this.errorModel;
        return phoneLoginData;
    }

    public final void resetSignInState() {
        this.signInState.m(GoogleLoginResult.DEFAULT);
    }

    /**
     * Only an ID token leads to a backend call. Password-only or empty credentials are just
     * logged, and signInState stays as it was.
     */
    public final void handleSignInResult(ActivityResult activityResult) {
        Intent data = activityResult.getData();
        try {
            n6.e_2 credential = this.oneTapClient.d(data);
            String googleIdToken = credential.X();
            String id = credential.Y();
            String password = credential.a0();
            // Set before the request, so getIdToken reflects the latest credential even if the
            // backend call fails.
            this.idToken = googleIdToken == null ? "" : googleIdToken;
            if (googleIdToken != null) {
                Log.d("GoogleLoginRepository", "Got ID token.");
                AuthApiProvider.getAuthApi(this.authManager.getMainAppVersionCode()).socialLogin(googleIdToken, "google", this.mainAppApiKey, false).r(new qg.d_2<m_2>() {
                    @Override
                    public void a(qg.b_2<m_2> call, t_2<m_2> response) {
                        Log.i("GoogleLoginRepository", "response.isSuccessfull = " + response.e() + ", response.body = " + response.a());
                        if (response.b() == 200 && response.a() != null) {
                            Log.i("GoogleLoginRepository", "onSuccess, responseBody = " + response.a());
                            m_2 body = response.a();
                            // dataModel is assigned before signInState changes, so an observer of
                            // SUCCESS_EXISTING_USER can read it through getDataModel.
                            GoogleLoginRepository.this.dataModel = new ya.e_2().l(body, DataModel.class);
                            Log.d("GoogleLoginRepository", "dataModel = " + GoogleLoginRepository.this.getDataModel());
                            GoogleLoginRepository.getSignInState(GoogleLoginRepository.this).m(GoogleLoginResult.SUCCESS_EXISTING_USER);
                        } else if (response.b() == 400) {
                            ya.e_2 jsonParser = new ya.e_2();
                            GoogleLoginRepository googleLoginRepository = GoogleLoginRepository.this;
                            f0_2 errorBody = response.d();
                            // Likewise, errorModel is filled before SUCCESS_NEW_USER is published,
                            // since a 400 reply counts as a new user.
                            googleLoginRepository.errorModel = jsonParser.h(errorBody.b(), PhoneLoginData.class);
                            Log.i("GoogleLoginRepository", "onResponseCode 400: errorBody = " + GoogleLoginRepository.this.getErrorModel());
                            GoogleLoginRepository.getSignInState(GoogleLoginRepository.this).m(GoogleLoginResult.SUCCESS_NEW_USER);
                        } else {
                            // Also covers b() being 200 with a null a(). FAILURE is used only when
                            // the b callback runs.
                            GoogleLoginRepository.getSignInState(GoogleLoginRepository.this).m(GoogleLoginResult.ERROR);
                        }
                    }

                    @Override
                    public void b(qg.b_2<m_2> call, Throwable t) {
                        Log.i("GoogleLoginRepository", "onFailure");
                        GoogleLoginRepository.getSignInState(GoogleLoginRepository.this).m(GoogleLoginResult.FAILURE);
                    }
                });
            } else if (password != null) {
                Log.d("GoogleLoginRepository", "Got password.");
            } else {
                Log.d("GoogleLoginRepository", "No ID token or password!");
            }
        } catch (b_2 e) {
            // Every b_2 is swallowed. A code of 16 only changes the log message, and signInState
            // is never updated here.
            if (e.b() == 16) {
                Log.d("GoogleLoginRepository", "One-tap dialog was closed.");
            }
        }
    }

    public static final MutableLiveData getSignInState(GoogleLoginRepository googleLoginRepository) {
        return googleLoginRepository.signInState;
    }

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

    public enum GoogleLoginResult {
        SUCCESS_NEW_USER, SUCCESS_EXISTING_USER, ERROR, FAILURE, DEFAULT
    }
}
