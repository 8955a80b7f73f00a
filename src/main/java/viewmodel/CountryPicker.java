package viewmodel;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.normeno.account.AuthManager;
import com.normeno.account.FbLoginController;
import com.normeno.account.OTPSMSBroadcastReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.auth.api.AuthApi;
import app.auth.api.AuthApiProvider;
import app.support.Gizmos;
import app.ui.CountryCodeAdapter;
import crypto.SignatureGenerator;
import model.DataModel;
import model.LoginType;
import model.OtpResponse;
import model.PhoneLoginData;
import models.ExistingUser;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import security.PasswordHasher;

/**
 * State of the sign-in hub (NormenoAccount2Activity), kept across its screens: what the starting
 * intent asked for (raaRepo), the OTP request in progress, the phone screen's calls and login
 * type, and the country list of the phone screen. The screens read the same state through several
 * views: getSessionStore(), getState(), getRequestState(), accountConfig() and getAppInfo().
 */
public class CountryPicker extends AndroidViewModel {
    private final Repo raaRepo = new Repo();
    private final SessionStore sessionStore = new SessionStore();
    private final State state = new State();
    private final RequestState requestState = new RequestState();
    private final AccountConfig accountConfig = new AccountConfig();
    private final AppInfo appInfo = new AppInfo();
    private final LoginTypeState loginTypeState = new LoginTypeState();
    private final Settings settings = new Settings();
    private CountryCodeAdapter.CountryEntry[] countries;
    private PhoneLoginData phoneLoginData;
    private boolean usingPassword;

    public CountryPicker(@NonNull Application application) {
        super(application);
    }

    public Repo getRaaRepo() {
        return raaRepo;
    }

    public SessionStore getSessionStore() {
        return sessionStore;
    }

    public State getState() {
        return state;
    }

    public RequestState getRequestState() {
        return requestState;
    }

    public AccountConfig accountConfig() {
        return accountConfig;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public LoginTypeState getLoginTypeState() {
        return loginTypeState;
    }

    /**
     * Whether the phone screen opens in password mode.
     */
    public void setUsingPassword(boolean usingPassword) {
        this.usingPassword = usingPassword;
    }

    public Boolean isPasswordLoginAvailable() {
        return usingPassword;
    }

    /**
     * The 400 reply of a social login that sent the user to the phone step; null otherwise.
     */
    public void setPhoneLoginData(PhoneLoginData phoneLoginData) {
        this.phoneLoginData = phoneLoginData;
        if (phoneLoginData != null) {
            sessionStore.phoneNumber = phoneLoginData.getPhone();
            if (phoneLoginData.getSocialMedia() != null) raaRepo.socialMedia = phoneLoginData.getSocialMedia();
        }
    }

    public PhoneLoginData getPhoneLoginData() {
        return phoneLoginData;
    }

    public PhoneLoginData getNetworkState() {
        return phoneLoginData;
    }

    /**
     * Hands the signed-in user (the main app's reply) to the host through the LOGIN_SUCCESS
     * broadcast that AuthManager.LoginBuilder listens for.
     */
    public void saveUserJson(String userJson) {
        Intent intent = new Intent("com.normeno.account.LOGIN_SUCCESS");
        intent.putExtra("login_response", userJson);
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
    }

    /**
     * Trades the account server's access token for the main app's user at the main app's
     * authenticate URL, with the payload fields if any, and hands the user on (saveUserJson).
     * The result is "SUCCESS", "ERROR" (refused) or "FAILURE" (no answer).
     */
    public LiveData<String> authenticate(String url, String accessToken, Map<String, Object> payload) {
        MutableLiveData<String> result = new MutableLiveData<>();
        AuthApi authApi = AuthApiProvider.getAuthApi(AuthManager.getInstance(getApplication()).getMainAppVersionCode());
        Call<JsonObject> call = payload == null ? authApi.loginWithAccessToken(url, accessToken)
                : authApi.loginWithAccessTokenAndExtras(url, accessToken, toFields(payload));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    saveUserJson(response.body().toString());
                    result.setValue("SUCCESS");
                } else {
                    result.setValue("ERROR");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                result.setValue("FAILURE");
            }
        });
        return result;
    }

    /**
     * Signs in the pending social account of the phone step: RP_LOADING, then the main app's user
     * (a JsonObject) on success, RP_ERROR when a server refuses, RP_FAILURE without an answer.
     */
    public LiveData<Object> loginWithSocial(String phoneNumber, String userToken, String socialToken) {
        MutableLiveData<Object> result = new MutableLiveData<>(FbLoginController.LoginStatus.RP_LOADING);
        AuthApi authApi = AuthApiProvider.getAuthApi(AuthManager.getInstance(getApplication()).getMainAppVersionCode());
        authApi.loginWithSocialPhone(phoneNumber, userToken, socialToken, sessionStore.getProvider()).enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                DataModel dataModel = response.body();
                if (!response.isSuccessful() || dataModel == null) {
                    result.setValue(FbLoginController.LoginStatus.RP_ERROR);
                    return;
                }
                Gizmos.initSdk(getApplication(), dataModel);
                Map<String, String> extras = appInfo.getExtras();
                Call<JsonObject> userCall = extras == null ? authApi.loginWithAccessToken(raaRepo.authenticateUrl, dataModel.getAccessToken())
                        : authApi.loginWithAccessTokenAndExtras(raaRepo.authenticateUrl, dataModel.getAccessToken(), extras);
                userCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            result.setValue(response.body());
                        } else {
                            result.setValue(FbLoginController.LoginStatus.RP_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        result.setValue(FbLoginController.LoginStatus.RP_FAILURE);
                    }
                });
            }

            @Override
            public void onFailure(Call<DataModel> call, Throwable t) {
                result.setValue(FbLoginController.LoginStatus.RP_FAILURE);
            }
        });
        return result;
    }

    /**
     * The country list of the phone screen, loaded once.
     */
    public CountryCodeAdapter.CountryEntry[] getCountries() {
        if (countries == null) {
            countries = CountryCodeAdapter.loadCountries(getApplication(), null, null);
        }
        return countries;
    }

    public Settings getSettings() {
        return settings;
    }

    private static Map<String, String> toFields(Map<String, Object> payload) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> entry : payload.entrySet()) {
            fields.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return fields;
    }

    private String metaDataString(String key) {
        try {
            ApplicationInfo info = getApplication().getPackageManager()
                    .getApplicationInfo(getApplication().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * What the starting intent and the manifest gave the hub, and the hub's own timers and
     * receivers.
     */
    public class Repo {
        private String apiKey;
        private String appName;
        private int appLogo;
        private String authenticateUrl;
        private Map<String, Object> authenticateUrlPayload;
        private String authenticateUrlUsingSsoToken;
        private String mainAppsBaseUrl;
        private String[] defaultMethods;
        private boolean usingPassword;
        private int methodCount;
        private final ArrayList<ExistingUser> existingUsers = new ArrayList<>();
        private OTPSMSBroadcastReceiver otpReceiver;
        private boolean receiverRegistered;
        private CountDownTimer countDownTimer;
        private long remainingTime = -1L;
        private boolean timerRunning;
        private int failedAttempts;
        private String r3Signature;
        private String otpHash;
        private String r3Hash;
        private String socialMedia;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private SignatureGenerator androidUtils;

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public int getAppLogo() {
            return appLogo;
        }

        public void setAppLogo(int appLogo) {
            this.appLogo = appLogo;
        }

        public String getAuthenticateUrl() {
            return authenticateUrl;
        }

        public void setAuthenticateUrl(String authenticateUrl) {
            this.authenticateUrl = authenticateUrl;
        }

        public Map<String, Object> getAuthenticateUrlPayload() {
            return authenticateUrlPayload;
        }

        public void setAuthenticateUrlPayload(Map<String, Object> authenticateUrlPayload) {
            this.authenticateUrlPayload = authenticateUrlPayload;
        }

        public void setAuthenticateUrlUsingSsoToken(String authenticateUrlUsingSsoToken) {
            this.authenticateUrlUsingSsoToken = authenticateUrlUsingSsoToken;
        }

        public String getMainAppsBaseUrl() {
            return mainAppsBaseUrl;
        }

        public void setMainAppsBaseUrl(String mainAppsBaseUrl) {
            this.mainAppsBaseUrl = mainAppsBaseUrl;
        }

        /**
         * The main app's base URL, which the social login screens send profile updates to.
         */
        public String getBaseUrl() {
            return mainAppsBaseUrl;
        }

        public String[] getDefaultMethods() {
            return defaultMethods;
        }

        public void setDefaultMethods(String[] defaultMethods) {
            this.defaultMethods = defaultMethods;
        }

        public boolean isUsingPassword() {
            return usingPassword;
        }

        public void setUsingPassword(boolean usingPassword) {
            this.usingPassword = usingPassword;
        }

        public void setMethodCount(int methodCount) {
            this.methodCount = methodCount;
        }

        public ArrayList<ExistingUser> getExistingUsers() {
            return existingUsers;
        }

        public OTPSMSBroadcastReceiver getOtpReceiver() {
            return otpReceiver;
        }

        public void setOtpReceiver(OTPSMSBroadcastReceiver otpReceiver) {
            this.otpReceiver = otpReceiver;
        }

        public boolean isReceiverRegistered() {
            return receiverRegistered;
        }

        public void setReceiverRegistered(boolean receiverRegistered) {
            this.receiverRegistered = receiverRegistered;
        }

        public CountDownTimer getCountDownTimer() {
            return countDownTimer;
        }

        public void setCountDownTimer(CountDownTimer countDownTimer) {
            this.countDownTimer = countDownTimer;
        }

        /**
         * Milliseconds left before an OTP may be sent again; -1 when no countdown runs.
         */
        public void setRemainingTime(long remainingTime) {
            this.remainingTime = remainingTime;
        }

        public void setTimerRunning(boolean timerRunning) {
            this.timerRunning = timerRunning;
        }

        public int getFailedAttempts() {
            return failedAttempts;
        }

        public void setFailedAttempts(int failedAttempts) {
            this.failedAttempts = failedAttempts;
        }

        /**
         * The time of the current OTP request, which its token signs.
         */
        public String getR3Signature() {
            return r3Signature;
        }

        public void setR3Signature(String r3Signature) {
            this.r3Signature = r3Signature;
        }

        public void setOtpHash(String otpHash) {
            this.otpHash = otpHash;
        }

        public void setR3Hash(String r3Hash) {
            this.r3Hash = r3Hash;
        }

        public String getSocialMedia() {
            return socialMedia;
        }

        public void setSocialMedia(String socialMedia) {
            this.socialMedia = socialMedia;
        }

        public Handler getHandler() {
            return handler;
        }

        public SignatureGenerator getAndroidUtils() {
            if (androidUtils == null) androidUtils = new SignatureGenerator(getApplication());
            return androidUtils;
        }
    }

    /**
     * The phone screen's view of the sign-in: the number, the OTP request's time and token, the
     * key the requests carry, and the pending social account.
     */
    public class SessionStore {
        private String phoneNumber;
        private boolean otpSent;
        private PasswordHasher hasher;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public PasswordHasher getHasher() {
            if (hasher == null) hasher = new PasswordHasher(getApplication());
            return hasher;
        }

        /**
         * The API key that account requests carry.
         */
        public String getDeviceId() {
            return raaRepo.apiKey;
        }

        /**
         * The social network of the pending social account, "facebook" or "google".
         */
        public String getProvider() {
            return raaRepo.socialMedia;
        }

        /**
         * Names the pending social account of the phone step; null without one.
         */
        public String getUserToken() {
            return phoneLoginData == null ? null : phoneLoginData.getUserToken();
        }

        public String getTokenSeed() {
            return raaRepo.r3Signature;
        }

        public void setTokenSeed(String tokenSeed) {
            raaRepo.r3Signature = tokenSeed;
        }

        public String getTokenSalt() {
            return raaRepo.r3Hash;
        }

        /**
         * Whether an OTP was already sent to the number, so the confirm sheet is not shown again.
         */
        public boolean isOtpRequested() {
            return otpSent;
        }

        public void setOtpSent(boolean otpSent) {
            this.otpSent = otpSent;
        }

        /**
         * Clearing the key makes the next resend prepare a new OTP request.
         */
        public void setSessionKey(String sessionKey) {
            raaRepo.otpHash = sessionKey;
        }
    }

    /**
     * The OTP screens' view of the request: a resend sends the same time and token unless the
     * token was cleared.
     */
    public class State {
        private String lastOtpToken;
        private boolean userExists;
        private int verificationMode;
        private Object verificationData;
        private String verificationCode;
        private int verificationAttempts;

        public String getOtpToken() {
            return raaRepo.otpHash;
        }

        public String getOtpHash() {
            return raaRepo.r3Signature;
        }

        public String getRequestSource() {
            return raaRepo.apiKey;
        }

        public long getResendRemainingTime() {
            return raaRepo.remainingTime;
        }

        public int getVerificationMode() {
            return verificationMode;
        }

        public void setLastOtpToken(String lastOtpToken) {
            this.lastOtpToken = lastOtpToken;
        }

        public void setUserExists(boolean userExists) {
            this.userExists = userExists;
        }

        public void setVerificationData(Object verificationData) {
            this.verificationData = verificationData;
        }

        public void setVerificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
        }

        public void setVerificationAttempts(int verificationAttempts) {
            this.verificationAttempts = verificationAttempts;
        }
    }

    /**
     * The phone screen's calls in flight and its flags.
     */
    public class RequestState {
        private Call<DataModel> loginCall;
        private Call<OtpResponse> otpCall;
        private Call<JsonObject> tokenCall;
        private String sessionToken;
        private boolean enabled;
        private boolean suppressed;
        private boolean inProgress;

        public Handler getHandler() {
            return raaRepo.handler;
        }

        public Call<DataModel> getLoginCall() {
            return loginCall;
        }

        public void setLoginCall(Call<DataModel> loginCall) {
            this.loginCall = loginCall;
        }

        public Call<OtpResponse> getOtpCall() {
            return otpCall;
        }

        public void setOtpCall(Call<OtpResponse> otpCall) {
            this.otpCall = otpCall;
        }

        public Call<JsonObject> getTokenCall() {
            return tokenCall;
        }

        public void setTokenCall(Call<JsonObject> tokenCall) {
            this.tokenCall = tokenCall;
        }

        /**
         * The access token of the password login, which the follow-up request trades in.
         */
        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public String getNonce() {
            return sessionToken;
        }

        /**
         * Off until the country spinner's own first selection has passed.
         */
        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setSuppressed(boolean suppressed) {
            this.suppressed = suppressed;
        }

        public void setInProgress(boolean inProgress) {
            this.inProgress = inProgress;
        }

        public boolean isNetworkCallNeeded() {
            return inProgress;
        }
    }

    /**
     * Where the account server's tokens are traded in, and how the OTP is entered.
     */
    public class AccountConfig {
        /**
         * The main app's authenticate URL, which takes an access token.
         */
        public String apiKey() {
            return raaRepo.authenticateUrl;
        }

        /**
         * The extra fields that go with the access token; null without a payload.
         */
        public Map<String, String> smsTemplate() {
            return appInfo.getExtras();
        }

        /**
         * The token of the OTP request, which the OTP login repeats.
         */
        public String verificationToken() {
            return raaRepo.otpHash;
        }

        public String googleClientId() {
            return metaDataString("GOOGLE_CLIENT_ID");
        }

        /**
         * The PIN can be typed; the SMS retriever fills it in as well.
         */
        public boolean isManualOtpEntry() {
            return true;
        }
    }

    /**
     * This app as the account screens show it and as it signs in with a sibling app's account.
     */
    public class AppInfo {
        public String getAppName() {
            return raaRepo.appName;
        }

        public int getAppIcon() {
            return raaRepo.appLogo;
        }

        /**
         * The main app's URL that takes an SSO token.
         */
        public String getClientId() {
            return raaRepo.authenticateUrlUsingSsoToken;
        }

        public Map<String, String> getExtras() {
            return raaRepo.authenticateUrlPayload == null ? null : toFields(raaRepo.authenticateUrlPayload);
        }
    }

    /**
     * The phone screen's login type, OTP or password.
     */
    public static class LoginTypeState extends MutableLiveData<LoginType> {
        public LoginType getLoginType() {
            return getValue();
        }

        public void setLoginType(LoginType loginType) {
            setValue(loginType);
        }
    }

    /**
     * How the country list shows its entries.
     */
    public static class Settings {
        private boolean displayFlag;
        private int dropDownWidth;
        private Drawable flagDrawable;

        public boolean isDisplayFlag() {
            return displayFlag;
        }

        public void setDisplayFlag(boolean displayFlag) {
            this.displayFlag = displayFlag;
        }

        public int getDropDownWidth() {
            return dropDownWidth;
        }

        public Drawable getFlagDrawable() {
            return flagDrawable;
        }
    }
}
