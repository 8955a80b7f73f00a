package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.facebook.CallbackManager;
import com.normeno.account.AuthManager;

import java.lang.ref.WeakReference;

import app.login.FbLoginRepository;
import app.login.GoogleLoginRepository;

/**
 * The social sign-in of the account screens. Facebook runs through FbLoginRepository from the
 * attached fragment: loginSocial signs in, connectAccount links Facebook to the signed-in account.
 * Both publish the same state, a FbLoginController.LoginStatus or the reply, which observers read
 * as fbStatus, login status or login response. Google One Tap runs through GoogleLoginRepository,
 * made when first needed; its ID token rides along with the OTP login.
 */
public class FbLoginViewModel extends AndroidViewModel {
    private final FbLoginRepository repository;
    private GoogleLoginRepository googleRepository;
    private WeakReference<Fragment> view = new WeakReference<>(null);

    public FbLoginViewModel(@NonNull Application application, String mainAppBaseUrl) {
        super(application);
        repository = new FbLoginRepository(application, AuthManager.getInstance(application), mainAppBaseUrl);
    }

    /**
     * The fragment that the Facebook login is started from and returns its result to.
     */
    public void attachView(Fragment fragment) {
        view = new WeakReference<>(fragment);
    }

    public void loginSocial() {
        repository.registerLoginCallback();
        Fragment fragment = view.get();
        if (fragment != null) repository.loginFromFragment(fragment);
    }

    public void connectAccount() {
        repository.registerConnectCallback();
        Fragment fragment = view.get();
        if (fragment != null) repository.loginFromFragment(fragment);
    }

    public LiveData<Object> getFbStatus() {
        return repository.getLoginState();
    }

    public LiveData<Object> getLoginStatus() {
        return repository.getLoginState();
    }

    public LiveData<Object> getLoginResponse() {
        return repository.getLoginState();
    }

    public LiveData<Boolean> getIsLoggedIn() {
        return repository.getLoggedIn();
    }

    public CallbackManager getCallbackManager() {
        return repository.getCallbackManager();
    }

    public void logOut() {
        repository.logOut();
    }

    /**
     * Sets the state back to DEFAULT, so an outcome already handled is not delivered again.
     */
    public void resetLiveFbStatus() {
        repository.resetLoginState();
    }

    public void clearLoginResponse() {
        repository.resetLoginState();
    }

    public void reset() {
        repository.resetLoginState();
    }

    public GoogleLoginRepository getGoogleRepository() {
        if (googleRepository == null) {
            googleRepository = new GoogleLoginRepository(getApplication(), AuthManager.getInstance(getApplication()));
        }
        return googleRepository;
    }

    /**
     * The Google ID token of this sign-in; "" when none was received.
     */
    public String getIdToken() {
        return googleRepository == null ? "" : googleRepository.getIdToken();
    }

    public String googleToken() {
        return getIdToken();
    }
}
