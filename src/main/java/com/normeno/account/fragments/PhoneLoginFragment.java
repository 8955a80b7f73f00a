/*
 * Runs a phone-number sign-in screen where the user logs in with a password, asks for a one-time
 * code (OTP), or, when offered, logs in with a social token. onCreateView inflates the binding and
 * takes the host activity and its shared view model. onViewCreated then restores the login type,
 * wires views and toolbar, starts observing the login type and registers result listeners for two
 * bottom sheets. The Next button goes either through a confirm sheet or straight to submitLogin,
 * which checks the input and starts the password call (then an access-token call) or the OTP call.
 * Those three Retrofit calls are kept in the view model's request state so a back press can cancel
 * them, and progressView callbacks either finish the activity or move on to the OTP screen.
 */
package com.normeno.account.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentResultListener;

import com.facebook.AccessToken;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.normeno.account.AuthManager;
import com.normeno.account.ColorIds;
import com.normeno.account.DrawableIds;
import com.normeno.account.FbLoginController;
import com.normeno.account.StringIds;
import com.normeno.account.ViewIds;
import com.normeno.account.activitykt.NormenoAccount2Activity;
import com.normeno.account.ui.CustomSpinner;

import java.net.SocketTimeoutException;
import java.util.Objects;
import java.util.TreeMap;

import app.auth.api.AuthApiProvider;
import base.NetworkCallFragment;
import app.callback.VisibilityCallback;
import model.DataModel;
import model.OtpResponse;
import model.PhoneLoginData;
import databinding.PhoneLoginBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import viewmodel.CountryPicker;
import model.LoginType;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import security.PasswordHasher;
import crypto.SecurePrefStore;
import app.support.AccountUtils;
import app.support.Gizmos;
import app.support.KeyboardVisibilityListener;
import app.ui.CountryCodeAdapter;
import app.ui.MaskingTransformation;
import ui.KeyboardUtils;
import ui.SnackbarUtils;

public class PhoneLoginFragment extends NetworkCallFragment implements VisibilityCallback {
    public static final String TAG = PhoneLoginFragment.class.getSimpleName();
    /**
     * Shared view model taken from the host activity in onCreateView. It stays null until then, so
     * nothing that reads it may run before the view is created.
     */
    CountryPicker viewModel = null;
    private PhoneLoginBinding binding = null;
    private TextView titleView;
    /**
     * Cached host activity, cast in onCreateView. Every flow here depends on the host being
     * NormenoAccount2Activity, whose own viewModel holds the session store used below.
     */
    private NormenoAccount2Activity activity;
    private CountryCodeAdapter countryAdapter;
    private View rootView;

    /**
     * Returns false for an empty number. With the prefix "+88", only an 11-character local part
     * passes: "01712345678" passes and "1712345678" fails, and that branch never looks at the
     * password. For any other prefix, password mode with an empty password fails and everything
     * else passes. The boxed Boolean is unboxed by callers.
     */
    private Boolean isPhoneInputValid() {
        Boolean ret = true;
        if (binding.onlyPhoneNumber1.getText().toString().isEmpty()) {
            ret = false;
        } else {
            String onlyCountryCode = binding.onlyCountryCode.getText().toString();
            String onlyPhoneNumber1 = binding.onlyPhoneNumber1.getText().toString();
            Log.i(TAG,
                    "onlyPhoneNumber1 = " + onlyPhoneNumber1 + ", onlyPhoneNumber1Size = " + onlyPhoneNumber1.length());
            if (onlyCountryCode.equals("+88")) {
                if (onlyPhoneNumber1.length() == 11) {
                    ret = true;
                } else {
                    ret = false;
                }
            } else if (isPasswordLogin() && binding.passwordInput.getText().length() == 0) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Runs from a handler 1.5 s after the OTP screen replaces this one. By then the view may be
     * torn down, so any exception from hideProgress is caught and printed here instead of crashing
     * the main thread.
     */
    private void hideProgressDelayed() {
        try {
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgress() {
        // Both guards matter. The fragment may be detached, and onDestroyView sets binding to
        // null. The field is copied to a local so the null check and the use see the same
        // reference.
        if (getContext() != null && isAdded()) {
            PhoneLoginBinding binding = this.binding;
            if (binding == null) {
                return;
            }
            binding.progressBackgroundView.setVisibility(View.GONE);
            Log.e(TAG, "binding.progressBackgroundView.setVisibility(View.XONE) 5");
            this.binding.progressView.reset();
        }
    }

    boolean isPasswordLogin() {
        // The login type is set in restoreLoginState during onViewCreated, before any click
        // handler that calls this can fire.
        return viewModel.getLoginTypeState().getLoginType().equals(LoginType.PASSWORD);
    }

    /**
     * Focus listener on the password field. It logs the enter-password analytics event on every
     * focus change, both gaining and losing focus, because hasFocus is never read. A failure in
     * the logger is printed and swallowed.
     */
    private void onPasswordFocusChanged(View view, boolean hasFocus) {

        if (getContext() == null || !isAdded()) {
            return;
        }
        try {
            AuthManager.getInstance(requireActivity()).getSingleEventLogger().logEvent("v2_onboard_welcome_enter_password", "action", "enter_password");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * No-op focus listener for the phone field, installed in setupViews.
     */
    private static void onPhoneFocusChanged(View view, boolean hasFocus) {

    }

    /**
     * No-op click listener. Installing it makes the root view clickable, so it takes taps that
     * would otherwise fall through to views behind it.
     */
    private static void onRootClick(View view) {

    }


    /**
     * Observer for the login type. titleView acts as the mode toggle: in OTP mode it shows the
     * "having trouble" text and the four password views are hidden; in password mode it offers OTP
     * and the password views come back. The branches also differ in their keyboard handling. OTP
     * hides the keyboard at once, while password mode schedules the delayed password-field
     * keyboard call after 100 ms, after the field has become visible.
     */
    private void onLoginTypeChanged(LoginType loginType) {
        if (getContext() == null || !isAdded()) {
            return;
        }
        try {
            if (loginType.equals(LoginType.OTP)) {
                AuthManager.getInstance(requireActivity()).getSingleEventLogger().logEvent("v2_onboard_welcome_toggle_to_otp", "action", "choose_otp");
                titleView.setText(requireActivity().getResources().getString(StringIds.having_trouble));
                binding.otpNotice.setText(requireActivity().getResources().getString(StringIds.otp_notice));
                binding.passwordLabel.setVisibility(View.GONE);
                binding.passwordInput.setVisibility(View.GONE);
                binding.passwordIcon.setVisibility(View.GONE);
                binding.passwordError.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(activity, rootView);
            } else if (loginType.equals(LoginType.PASSWORD)) {
                AuthManager.getInstance(requireActivity()).getSingleEventLogger().logEvent("v2_onboard_welcome_toggle_to_password", "action", "choose_password");
                titleView.setText(requireActivity().getResources().getString(StringIds.use_otp));
                binding.otpNotice.setText("");
                binding.passwordLabel.setVisibility(View.VISIBLE);
                binding.passwordInput.setVisibility(View.VISIBLE);
                binding.passwordIcon.setVisibility(View.VISIBLE);
                binding.passwordError.setVisibility(View.VISIBLE);
                hideKeyboardDelayed();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Last step of a successful password or social login, reached through finishCallback after the
     * success animation. It clears the busy flag, returns RESULT_OK with an empty intent and
     * closes the activity. It returns null because it serves as a Kotlin Function0<Unit>.
     */
    private Unit finishWithResult() {
        viewModel.getRequestState().setInProgress(false);
        Intent returnIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
        return null;
    }

    /**
     * Reached through openOtpCallback after the OTP success animation. The busy flag is cleared
     * before the attachment check, so it never stays set. The full number is prefix plus digits,
     * for example "+88" + "01712345678" gives "+8801712345678", and only the local digits go into
     * the session store. The overlay stays up during the fade and is hidden 1.5 s later, by which
     * time this fragment has usually been replaced.
     */
    private Unit openOtpScreen() {
        viewModel.getRequestState().setInProgress(false);
        if (getContext() == null || !isAdded()) {
            return null;
        }
        binding.progressBackgroundView.setVisibility(View.VISIBLE);
        String phone_with_country_code = binding.onlyCountryCode.getText().toString() + binding.onlyPhoneNumber1.getText().toString();

        OtpVerifyFragment2 otpVerifyFragment2 = OtpVerifyFragment2.Companion.getInstance(phone_with_country_code);
        activity.viewModel.getSessionStore().setPhoneNumber(binding.onlyPhoneNumber1.getText().toString());
        AccountUtils.replaceFragmentWithFade(activity.getSupportFragmentManager(), NormenoAccount2Activity.Companion.getBASE_FRAME_LAYOUT(), otpVerifyFragment2, OtpVerifyFragment2.Companion.getTAG());
        viewModel.getRequestState().getHandler().postDelayed(() -> {
            hideProgressDelayed();
        }, 1500);
        return null;
    }

    /**
     * Called from the phone text watcher on every edit. It clears the activated state that
     * showPhoneError uses for error styling, and it clears the message.
     */
    private void clearPhoneError() {
        try {
            binding.onlyPhoneNumber1.setActivated(false);
            binding.phoneError.setText(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sets the phone field's left padding to the measured width of the country-code view drawn
     * over it, so the digits start after the prefix. getWidth is 0 before layout, which is why
     * setCountryCode posts this call instead of running it directly.
     */
    private void appendPhoneNumber(String phone_number) {
        try {
            int paddingBottom = binding.onlyPhoneNumber1.getPaddingBottom();
            int paddingEnd = binding.onlyPhoneNumber1.getPaddingEnd();
            int paddingTop = binding.onlyPhoneNumber1.getPaddingTop();
            int onlyCountryCodeWidth = binding.onlyCountryCode.getWidth();
            Log.e(TAG, "binding.onlyCountryCode.width = " + binding.onlyCountryCode.getWidth());
            binding.onlyPhoneNumber1.setPadding(onlyCountryCodeWidth, paddingTop, paddingEnd, paddingBottom);
            binding.onlyPhoneNumber1.append(phone_number);
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Failure callback for the social login. Only when the screen is in auto-login mode does it
     * show a toast and close the activity. In that mode restoreLoginState has hidden the input
     * container, so the user has nothing left to retry with. Otherwise it only drops the overlay.
     */
    private Unit handleOtpFailure() {
        if (getContext() == null || !isAdded()) {
            return null;
        }
        binding.progressBackgroundView.setVisibility(View.GONE);
        PhoneLoginData responseData = viewModel.getNetworkState();
        if (responseData == null) {
            return null;
        }
        try {
            if (responseData.isAutoLogin()) {
                Toast.makeText(requireContext(), StringIds.something_went_wrong, Toast.LENGTH_SHORT).show();
                requireActivity().finish();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Dispatches on the kind of value emitted by the social-login observable. A JsonObject is the
     * user payload: it is saved, the success animation plays, then the activity finishes.
     * RP_LOADING shows the overlay and spinner. RP_ERROR and RP_FAILURE play the failure animation
     * and then run handleOtpFailure. Any other value is ignored.
     */
    private void onLoginStateChanged(Object loginState) {
        if (loginState instanceof JsonObject) {
            String userStr = ((JsonObject) loginState).toString();
            activity.saveUserJson(userStr);
            binding.progressView.showSuccess(finishCallback);
        } else if (Objects.equals(loginState, FbLoginController.LoginStatus.RP_LOADING)) {
            binding.progressBackgroundView.setVisibility(View.VISIBLE);
            binding.progressView.showLoading();
        } else if (Objects.equals(loginState, FbLoginController.LoginStatus.RP_ERROR) || Objects.equals(loginState, FbLoginController.LoginStatus.RP_FAILURE)) {
            binding.progressView.showFailure(this::handleOtpFailure);
        }
    }

    /**
     * Kept as a field so the password, token and social success paths all hand the same Function0
     * to showSuccess.
     */
    Function0<Unit> finishCallback = () -> finishWithResult();

    Function0<Unit> openOtpCallback = () -> openOtpScreen();

    /**
     * No-op click listener set on the progress overlay. It makes the overlay clickable, so while
     * it is visible it takes taps meant for the form underneath.
     */
    private static void onProgressBackgroundClick(View view) {

    }

    /**
     * Placeholder click listener for the social button while that button is hidden.
     */
    private static void onTroubleClickDisabled(View view) {

    }

    /**
     * Handles the SignInOptionsBottomSheet result. Choosing PASSWORD sets the login type, and the
     * observer then reveals the password views. Choosing LET_US_KNOW opens the contact screen with
     * the full number and this fragment's TAG. Any other key does nothing.
     */
    private void onSignInOptionSelected(String bundleKey, String requestKey, Bundle bundle) {
        String selectedKey = bundle.getString(bundleKey);
        if (selectedKey.equals(SignInOptionsBottomSheet.Companion.getPASSWORD())) {
            Log.e(TAG, "user selected password");
            viewModel.getLoginTypeState().setLoginType(LoginType.PASSWORD);
        } else if (selectedKey.equals(SignInOptionsBottomSheet.Companion.getLET_US_KNOW())) {
            Log.e(TAG, "user selected let_us_know");
            String phone_with_country_code = binding.onlyCountryCode.getText().toString() + binding.onlyPhoneNumber1.getText().toString();
            ContactUsFragment contactUsFragment = ContactUsFragment.Companion.getInstance(phone_with_country_code, TAG);
            AccountUtils.replaceFragmentWithFade(activity.getSupportFragmentManager(), NormenoAccount2Activity.Companion.getBASE_FRAME_LAYOUT(), contactUsFragment, ContactUsFragment.Companion.getTAG());
        }
    }

    /**
     * VisibilityCallback is implemented with empty bodies; nothing here reacts to show or hide.
     */
    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    // Opens the keyboard on the password field.
    private void hideKeyboard() {

        // It runs from a 100 ms delayed post, so a failure to open the keyboard is printed instead
        // of thrown.
        try {
            KeyboardVisibilityListener.showKeyboard(binding.passwordInput, activity);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Called from onResume. Posting on the main looper defers the keyboard request until after the
     * current resume pass, and showKeyboard skips the request if the keyboard is already up.
     */
    public void showKeyboardDelayed() {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> showKeyboard(), 100);
    }

    private void hideKeyboardDelayed() {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> hideKeyboard(), 100);
    }

    /**
     * Password login. The secret is PasswordHasher.hash of the first hasher key, the full phone
     * number and a nonce, which is the current time in milliseconds as a decimal string. The call
     * sends the raw password text, that secret, a fixed app version code of 1 and the device id.
     * It is stored in the request state before being enqueued, so handleBackPressed can cancel it.
     * On success the session token is stored, the Gizmos SDK is initialised with the body, and
     * fetchAccessToken continues the chain.
     */
    private void loginWithPassword(String phone, String txtPassword) {
        Log.e(TAG, "Login with password");
        PasswordHasher hasher = activity.viewModel.getSessionStore().getHasher();
        String key = hasher.getKeys().get(0);
        String nonce = System.currentTimeMillis() + "";
        String secret = PasswordHasher.hash(key, phone, nonce);
        Log.e(TAG, "loginWithPassword -> " + nonce);
        String mainAppVersionCode = AuthManager.getInstance(requireContext()).getMainAppVersionCode();
        int appVersionCode = 1;
        Call<DataModel> call = AuthApiProvider.getAuthApi(mainAppVersionCode).login(phone, txtPassword, secret, appVersionCode, activity.viewModel.getSessionStore().getDeviceId());
        viewModel.getRequestState().setLoginCall(call);

        binding.progressBackgroundView.setVisibility(View.VISIBLE);
        binding.progressView.showLoading();

        viewModel.getRequestState().setInProgress(true);
        viewModel.getRequestState().getLoginCall().enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                // Callbacks can arrive after the user has left the screen. Without this check,
                // requireActivity and binding would throw.
                if (getContext() == null || !isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {

                    String token = response.body().getToken();
                    viewModel.getRequestState().setSessionToken(token);
                    Gizmos.initSdk(requireActivity().getApplication(), response.body());

                    fetchAccessToken();

                } else {
                    if (response.errorBody() != null) {
                        Log.e(TAG, "response.errorBody() != null");
                        String errorMessage = null;
                        JsonParser parser = new JsonParser();
                        try {
                            // The error body is expected to be a bare JSON string. An object or
                            // non-JSON text makes the parse or getAsString throw, which leaves
                            // errorMessage null and leads to the generic toast.
                            errorMessage = parser.parse(response.errorBody().string()).getAsString();
                        } catch (Exception e) {
                            Log.e(TAG, "inside try catch exeption");
                            e.printStackTrace();
                        }
                        if (errorMessage != null && errorMessage.equals("invalid-user-password")) {
                            Log.e(TAG, "errorMessage != null && errorMessage == invalid-user-password  true");

                            onPasswordError();
                        } else {
                            Log.e(TAG, "errorMessage != null && errorMessage == invalid-user-password  false");
                            AccountUtils.showToast(requireActivity(), requireActivity().getResources().getString(StringIds.something_went_wrong));
                        }

                    } else {
                        Log.e(TAG, "response.errorBody() == null");
                        AccountUtils.showToast(requireActivity(), requireActivity().getResources().getString(StringIds.something_went_wrong));
                    }
                    // Both error cases end the same way: the failure animation, then onLoginRetry.
                    binding.progressView.showFailure(() -> onLoginRetry());
                }
            }

            // The busy flag is cleared even when detached, so the request state is never left in
            // progress. Once attached again it also sets the wrong-password text, whatever the
            // error was, and hides the overlay.
            private Unit onLoginRetry() {
                viewModel.getRequestState().setInProgress(false);
                if (getContext() != null && isAdded()) {
                    onPasswordError();
                    binding.progressBackgroundView.setVisibility(View.GONE);
                }
                Log.e(TAG, "binding.progressBackgroundView.setVisibility(View.XONE) 3");
                return null;
            }

            @Override
            public void onFailure(Call<DataModel> call, Throwable t) {
                // A cancel from handleBackPressed reaches this method, because Retrofit reports
                // cancellation as a failure. Clearing the flag before the attachment check means a
                // cancelled call still resets the busy state.
                viewModel.getRequestState().setInProgress(false);
                if (getContext() == null || !isAdded()) {
                    return;
                }
                binding.progressView.showFailure(() -> onLoginError(t));
            }

            // Runs after the failure animation. A SocketTimeoutException gets the timeout message;
            // every other throwable gets the generic one.
            private Unit onLoginError(Throwable t) {
                if (getContext() != null && isAdded()) {
                    binding.progressBackgroundView.setVisibility(View.GONE);
                    if (t instanceof SocketTimeoutException) {
                        Log.e(TAG, "SocketTimeoutException");
                        Toast.makeText(getContext(), StringIds.connection_timeout, Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e(TAG, "something went wrong");
                        Toast.makeText(getContext(), StringIds.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e(TAG, "binding.progressBackgroundView.setVisibility(View.XONE) 4");
                return null;
            }
        });
    }


    /**
     * Puts a "+" in front of the digits from the spinner, for example "880" becomes "+880".
     * Setting the new prefix changes its width, so the typed digits are saved, the field is
     * cleared, and the digits are re-appended in a post after the prefix view has been laid out
     * again. Clearing the field also clears any phone error through the text watcher.
     */
    private void setCountryCode(String spinnerCountryCode) {
        binding.onlyCountryCode.setText("+" + spinnerCountryCode);
        Editable editable = binding.onlyPhoneNumber1.getText();
        String editableStr = editable != null ? editable.toString() : "";
        binding.onlyPhoneNumber1.setText(null);
        binding.onlyCountryCode.post(() -> appendPhoneNumber(editableStr));
    }

    /**
     * Sets the activated state for error styling and drops focus so the message is not covered by
     * the caret. The next edit clears it again.
     */
    private void showPhoneError() {
        binding.onlyPhoneNumber1.setActivated(true);
        binding.onlyPhoneNumber1.clearFocus();
        binding.phoneError.setText(StringIds.invalid_phone_number);
    }

    /**
     * Single entry point for sending: reached from the confirm sheet's NEXT result and from the
     * Next button in password mode or once an OTP has been requested. An invalid number shows the
     * phone error. A valid one logs the entered number, then starts the password login or the OTP
     * request. The "tap next" event is logged after the request has been started, tagged
     * "password" or "otp".
     */
    private void submitLogin() {
        if (isPhoneInputValid()) {
            String phone_with_country_code = binding.onlyCountryCode.getText().toString() + binding.onlyPhoneNumber1.getText().toString();
            TreeMap<String, Object> map = new TreeMap<>();
            String ACTION_ENTER_NUMBER = "enter_number";
            map.put("action", ACTION_ENTER_NUMBER);
            String EVENT_PARAM_PHONE_NUMBER = "phone_number_entered";
            map.put(EVENT_PARAM_PHONE_NUMBER, phone_with_country_code);
            String EVENT_ENTER_PHONE_NUMBER = "v2_onboard_welcome_enter_phone_number";
            AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke(EVENT_ENTER_PHONE_NUMBER, map);
            String login_type;

            if (isPasswordLogin()) {
                AuthManager.getInstance(requireActivity()).getSingleEventLogger().logEvent("v2_onboard_welcome_tap_sign_in", "action", "login_with_password_clicked");
                loginWithPassword(phone_with_country_code, binding.passwordInput.getText().toString());
                login_type = "password";
            } else {
                AuthManager.getInstance(requireActivity()).getSingleEventLogger().logEvent("v2_onboard_welcome_tap_request_otp", "action", "request_otp_clicked");
                requestOtp(phone_with_country_code);
                login_type = "otp";
            }

            AuthManager.getInstance(requireActivity()).getSingleEventLogger().logEvent("v2_onboard_welcome_tap_next", "login_type", login_type);

        } else {
            showPhoneError();
        }
    }


    /**
     * Only sets the message text; the password error view's visibility is managed by
     * onLoginTypeChanged.
     */
    private void onPasswordError() {
        binding.passwordError.setText(StringIds.wrong_password);
    }

    /**
     * Chooses the id token by provider. For "facebook" it is the current Facebook access token, or
     * an empty string when there is none. For "google" it comes from the activity's social-login
     * view model. Any other provider sends an empty string. The stored phone number must be set,
     * or requireNonNull throws. The result is observed with the view lifecycle owner, so
     * onLoginStateChanged stops being called once the view is destroyed.
     */
    private void loginWithSocialToken() {
        try {
            KeyboardUtils.hideKeyboard(activity, rootView);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        String provider = viewModel.getSessionStore().getProvider();
        String idToken = "";
        if (Objects.equals(provider, "facebook")) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                idToken = accessToken.getToken();
            }
        } else if ("google".equals(provider)) {
            idToken = activity.getSocialLoginViewModel().getIdToken();
        }
        String phoneNumber = activity.viewModel.getSessionStore().getPhoneNumber();
        Objects.requireNonNull(phoneNumber);
        viewModel.loginWithSocial(phoneNumber,
                        activity.viewModel.getSessionStore().getUserToken(), idToken)
                .observe(getViewLifecycleOwner(), response -> onLoginStateChanged(response));
    }


    /**
     * OTP request. The previous call reference is cleared first, then the activity prepares its
     * own state for this number and the loading overlay is shown. The call carries the session's
     * token seed, token salt and device id. It is stored before enqueueing so a back press can
     * cancel it.
     */
    private void requestOtp(String phone_with_country_code) {
        Log.e(TAG, "Request otp");
        viewModel.getRequestState().setOtpCall(null);
        activity.prepareOtpRequest(phone_with_country_code);

        binding.progressBackgroundView.setVisibility(View.VISIBLE);
        binding.progressView.showLoading();

        String mainAppVersionCode = AuthManager.getInstance(requireContext()).getMainAppVersionCode();
        Call<OtpResponse> call = AuthApiProvider.getAuthApi(mainAppVersionCode).requestOtp(phone_with_country_code, activity.viewModel.getSessionStore().getTokenSeed(), activity.viewModel.getSessionStore().getTokenSalt(), activity.viewModel.getSessionStore().getDeviceId(), false);
        logDebugInfo(phone_with_country_code);

        viewModel.getRequestState().setOtpCall(call);

        Log.e(TAG, "Debug otp request queued");
        viewModel.getRequestState().setInProgress(true);
        viewModel.getRequestState().getOtpCall().enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                if (getContext() == null || !isAdded()) {
                    return;
                }
                // On any HTTP response, success or not, the seed is replaced by the current salt
                // and the activity refreshes its session before the result is examined.
                activity.viewModel.getSessionStore().setTokenSeed(activity.viewModel.getSessionStore().getTokenSalt());
                activity.refreshSession();
                if (response.isSuccessful()) {
                    OtpResponse otpResponse = response.body();

                    // otpSent is only recorded when a body is present. The activity callbacks and
                    // the success animation run even when the body is null.
                    if(otpResponse!=null) {
                        boolean otpSent = otpResponse.isSuccess();
                        activity.viewModel.getSessionStore().setOtpSent(otpSent);
                    }

                    activity.onOtpRequestSuccess();
                    activity.updateOtpState();

                    binding.progressBackgroundView.setVisibility(View.VISIBLE);
                    binding.progressView.showSuccess(openOtpCallback);

                } else if (!response.isSuccessful()) {
                    // An unsuccessful response clears the session key before the failure
                    // animation, then onOtpRetry shows the generic toast.
                    activity.viewModel.getSessionStore().setSessionKey(null);
                    binding.progressView.showFailure(() -> onOtpRetry());
                }
            }

            // Clears the busy flag first, so it is reset even when the fragment is gone.
            private Unit onOtpRetry() {
                viewModel.getRequestState().setInProgress(false);
                if (getContext() == null || !isAdded()) {
                    return null;
                }
                binding.progressBackgroundView.setVisibility(View.GONE);
                Log.e(TAG, "binding.progressBackgroundView.setVisibility(View.XONE) 6");
                Toast.makeText(getContext(), StringIds.something_went_wrong, Toast.LENGTH_SHORT).show();
                return null;
            }


            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                // Cancellation from handleBackPressed also arrives here. The flag is cleared
                // before the attachment check, as in the other callbacks.
                viewModel.getRequestState().setInProgress(false);
                if (getContext() == null || !isAdded()) {
                    return;
                }
                binding.progressView.showFailure(() -> onOtpError(t));
            }

            private Unit onOtpError(Throwable t) {
                if (getContext() == null || !isAdded()) {
                    return null;
                }
                binding.progressBackgroundView.setVisibility(View.GONE);
                Log.e(TAG, "binding.progressBackgroundView.setVisibility(View.XONE) 7");
                if (t instanceof SocketTimeoutException) {
                    Log.e(TAG, "SocketTimeoutException");
                    Toast.makeText(getContext(), StringIds.connection_timeout, Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, "something went wrong");
                    Toast.makeText(getContext(), StringIds.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        });
    }

    /**
     * Does something only for one fixed test number. It builds a device description from Gizmos
     * and AuthManager values and logs it with a timestamp as a "For_Tester" event. Any exception
     * is swallowed, so it never interrupts the OTP request that calls it.
     */
    private void logDebugInfo(String phone_with_country_code) {
        try {
            if (phone_with_country_code.equals("+8801700000000")) {
                Log.d("Tester", "Tester, continue");
                String infStr = Gizmos.modelInfo() + Gizmos.deviceInfo() + Gizmos.osVersion()

                        + AuthManager.getInstance(requireContext()).getMainAppVersion().invoke()


                        + Gizmos.storageInfo(requireContext()) + Gizmos.memoryInfo(requireContext());
                AuthManager authManager = AuthManager.getInstance(requireContext());
                TreeMap<String, Object> eventMap = new TreeMap<>();
                eventMap.put("timeStampMillis", System.currentTimeMillis());
                eventMap.put("is_request_from_app", true);
                eventMap.put("device_info", infStr);
                authManager.getMultiEventLogger().invoke("For_Tester", eventMap);
            } else {
                Log.d("Tester", "not Tester, return");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Second step of the password login. The salt is the request state's nonce. Without a stored
     * user token the phone-and-salt endpoint is used; with one, the variant that also sends the
     * user token. Either way the call is stored before it is enqueued so it can be cancelled.
     */
    private void fetchAccessToken() {

        String salt = viewModel.getRequestState().getNonce();

        if (activity.viewModel.getSessionStore().getUserToken() == null) {
            String mainAppVersionCode = AuthManager.getInstance(requireContext()).getMainAppVersionCode();
            Call<JsonObject> call = AuthApiProvider.getAuthApi(mainAppVersionCode).requestAccessToken(activity.viewModel.getSessionStore().getPhoneNumber(), salt);
            viewModel.getRequestState().setTokenCall(call);
        } else {
            String mainAppVersionCode = AuthManager.getInstance(requireContext()).getMainAppVersionCode();
            Call<JsonObject> call = AuthApiProvider.getAuthApi(mainAppVersionCode).requestAccessTokenWithUser(activity.viewModel.getSessionStore().getPhoneNumber(), salt, activity.viewModel.getSessionStore().getUserToken());
            viewModel.getRequestState().setTokenCall(call);
        }

        viewModel.getRequestState().setInProgress(true);
        viewModel.getRequestState().getTokenCall().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getContext() == null || !isAdded()) {
                    return;
                }
                if (response != null && response.isSuccessful()) {
                    JsonObject accessToken = response.body();
                    String tokenStr = accessToken.toString();
                    // What goes into the private preferences under "ACCESS_TOKEN", through
                    // SecurePrefStore, is the salt. The response body itself goes to saveUserJson.
                    // Success then plays the animation and finishCallback closes the activity.
                    SharedPreferences securePrefs = requireActivity().getSharedPreferences("ACCKIT_LIBRARY_040147", Context.MODE_PRIVATE);
                    SecurePrefStore securePrefStore = new SecurePrefStore(requireActivity());
                    securePrefStore.saveValue("ACCESS_TOKEN", securePrefs, salt);
                    activity.saveUserJson(tokenStr);
                    binding.progressView.showSuccess(finishCallback);
                } else {
                    binding.progressView.showFailure(() -> onTokenRetry());
                }
            }

            // Handles a non-successful token response. It clears the busy flag whatever the state,
            // then hides the overlay and shows the generic toast only while attached.
            private Unit onTokenRetry() {
                viewModel.getRequestState().setInProgress(false);
                if (getContext() != null && isAdded()) {
                    binding.progressBackgroundView.setVisibility(View.GONE);
                    Log.e(TAG, "something went wrong");
                    Toast.makeText(getContext(), StringIds.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, "binding.progressBackgroundView.setVisibility(View.XONE) 1");
                return null;
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                viewModel.getRequestState().setInProgress(false);
                if (getContext() == null || !isAdded()) {
                    return;
                }
                binding.progressView.showFailure(() -> onTokenError(t));
            }

            // The overlay is hidden and the toast shown only while attached, and the second check
            // returns before any Toast is built without a context.
            private Unit onTokenError(Throwable t) {
                if (getContext() != null && isAdded()) {
                    binding.progressBackgroundView.setVisibility(View.GONE);
                }
                Log.e(TAG, "binding.progressBackgroundView.setVisibility(View.XONE) 2");
                if (getContext() == null || !isAdded()) {
                    return null;
                }
                if (t instanceof SocketTimeoutException) {
                    Log.e(TAG, "SocketTimeoutException");
                    Toast.makeText(getContext(), StringIds.connection_timeout, Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, "something went wrong");
                    Toast.makeText(getContext(), StringIds.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        });
    }

    /**
     * Click handler for the social button. setupViews only installs it when the social button is
     * visible.
     */
    private void onSocialLoginClick(View view) {
        if (getContext() == null || !isAdded()) {
            return;
        }
        loginWithSocialToken();
    }

    private void showKeyboard() {
        // Skipping when the keyboard is already visible keeps repeated resumes from re-requesting
        // it.
        if (!KeyboardUtils.isKeyboardVisible(rootView)) {
            try {
                KeyboardVisibilityListener.showKeyboard(binding.onlyPhoneNumber1, activity);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private View findViewByIdInRoot(int id) {
        // Only valid after onCreateView has set rootView.
        return rootView.findViewById(id);
    }

    public static PhoneLoginFragment getInstance() {
        // The fragment takes no arguments; its state comes from the activity's view model.
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        Bundle args = null;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When the network state asks for auto-login, the input form is hidden and the social login
     * starts at once. The login type is set afterwards either way, so password mode is chosen
     * whenever password login is available, and OTP otherwise.
     */
    private void restoreLoginState() {
        Boolean isPasswordLoginAvailable = viewModel.isPasswordLoginAvailable();

        PhoneLoginData defaultResponse = viewModel.getNetworkState();
        if (defaultResponse != null && defaultResponse.isAutoLogin()) {
            binding.inputContainer.setVisibility(View.GONE);
            loginWithSocialToken();
        }

        if (isPasswordLoginAvailable) {
            viewModel.getLoginTypeState().setLoginType(LoginType.PASSWORD);
        } else {
            viewModel.getLoginTypeState().setLoginType(LoginType.OTP);
        }
    }

    /**
     * Spinner listener. onResume clears the enabled flag, so the next callback, the spinner's own
     * restoring selection, only sets the flag again and returns without touching the prefix.
     * Opening the spinner sets the flag first, so a real user choice always gets through. A real
     * choice is logged with the country's code and name, and the prefix is updated.
     */
    private AdapterView.OnItemSelectedListener countrySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            try {
                if (!viewModel.getRequestState().isEnabled()) {
                    //first time onItemSelected() will be called by default from the last saved country index
                    viewModel.getRequestState().setEnabled(true);
                    return;
                }
                TreeMap<String, Object> map = new TreeMap<>();

                String COUNTRY_CODE = "countryCode";
                String COUNTRY_NAME = "countryName";

                map.put(COUNTRY_CODE, countryAdapter.getItem(position).countryCode);
                map.put(COUNTRY_NAME, countryAdapter.getItem(position).countryName);

                AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_welcome_choose_country", map);


                Log.e(TAG, "onItemSelected -> c[" + position + "]");
                Log.e(TAG, "onItemSelected -> " + countryAdapter.getItem(position).toString());

                viewModel.getRequestState().setEnabled(true);
                viewModel.getRequestState().setSuppressed(false);
                // Passes the raw digits; setCountryCode adds the "+".
                setCountryCode(countryAdapter.getItem(position).countryCode);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Logged when the spinner reports no selection, for example when its adapter becomes
            // empty.
            AuthManager.getInstance(requireActivity()).getSingleEventLogger().logEvent("v2_onboard_welcome_choose_country_dismiss", "action", "dismiss");

        }
    };


    /**
     * Opening the spinner sets the enabled flag, so the selection that follows is treated as the
     * user's and not skipped. Open and close are also logged.
     */
    private CustomSpinner.SpinnerEventsListener spinnerEventsListener = new CustomSpinner.SpinnerEventsListener() {
        @Override
        public void onOpen() {
            viewModel.getRequestState().setEnabled(true);
            AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_welcome_tap_country_open", "action", "open_spinner");
        }

        @Override
        public void onClose() {
            AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_welcome_tap_country_close", "action", "close_spinner");
        }
    };


    /**
     * Wires the form. The adapter must exist before the SIM lookup below, because that lookup uses
     * it. If creating the adapter throws, countryAdapter stays null, the lookup fails inside its
     * own try, and the prefix stays empty.
     */
    private void setupViews() {
        Drawable drawable = AppCompatResources.getDrawable(activity, DrawableIds.password_icon);
        binding.passwordIcon.setImageDrawable(drawable);

        TextView nextBtnView = (TextView) findViewByIdInRoot(ViewIds.next_button);

        binding.progressBackgroundView.setOnClickListener(PhoneLoginFragment::onProgressBackgroundClick);

        nextBtnView.setText(activity.getResources().getString(StringIds.next));
        nextBtnView.setOnClickListener(continueClickListener);

        titleView = (TextView) findViewByIdInRoot(ViewIds.other_options);
        titleView.setOnClickListener(otherOptionsClickListener);

        binding.passwordInput.setTransformationMethod(new MaskingTransformation());
        binding.onlyPhoneNumber1.addTextChangedListener(phoneTextWatcher);
        // Set here so the prefix set below is not suppressed. onResume clears the flag again
        // afterwards.
        viewModel.getRequestState().setEnabled(true);
        try {
            countryAdapter = new CountryCodeAdapter(requireActivity(), this.viewModel, null, null, true);
            binding.countrySpinner.setAdapter(countryAdapter);
            binding.countrySpinner.setOnItemSelectedListener(countrySelectedListener);
            binding.countrySpinner.setSpinnerEventsListener(spinnerEventsListener);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // Preselects the country from the SIM's ISO country code. Any failure, such as no
            // telephony service or a failed lookup, is printed and leaves the prefix unset.
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String countryCodeValue = tm.getSimCountryIso();
            int simspinnerCountryIsoIndex = countryAdapter.indexOfIsoCode(countryCodeValue);
            setCountryCode(countryAdapter.getItem(simspinnerCountryIsoIndex).countryCode);
            binding.countrySpinner.setSelection(simspinnerCountryIsoIndex);
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        binding.onlyPhoneNumber1.setOnFocusChangeListener(PhoneLoginFragment::onPhoneFocusChanged);
        binding.passwordInput.setOnFocusChangeListener(this::onPasswordFocusChanged);

        PhoneLoginData defaultResponse = viewModel.getNetworkState();
        // The social button is shown only when network state exists, social login is offered, and
        // auto-login is off. With auto-login on, restoreLoginState has already started the social
        // login, so the button stays hidden.
        boolean dontShow = defaultResponse == null || !defaultResponse.isSocialLoginAvailable() || defaultResponse.isAutoLogin();
        if (!dontShow) {
            binding.socialLoginButton.setVisibility(View.VISIBLE);
            binding.socialLoginButton.setOnClickListener(this::onSocialLoginClick);
        } else {
            binding.socialLoginButton.setVisibility(View.GONE);
            binding.socialLoginButton.setOnClickListener(PhoneLoginFragment::onTroubleClickDisabled);
        }

    }


    /**
     * Handler for the Next button. In password mode, or once an OTP has been requested, it goes
     * straight to submitLogin. Otherwise a valid number opens the confirm sheet, and its NEXT
     * result calls submitLogin through the listener in onViewCreated. On this path an invalid
     * number changes nothing on screen.
     */
    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            KeyboardUtils.hideKeyboard(activity, rootView);
            if (isPasswordLogin() || activity.viewModel.getSessionStore().isOtpRequested()) {
                loginClickListener.onClick(view);
                return;
            } else {
                boolean isPhoneInputValid = isPhoneInputValid();
                if (isPhoneInputValid) {
                    String phone_with_country_code = binding.onlyCountryCode.getText().toString() + binding.onlyPhoneNumber1.getText().toString();
                    ConfirmBottomSheetFragment bottomSheetFragment = ConfirmBottomSheetFragment.Companion.getInstance(phone_with_country_code);

                    if (getContext() != null && isAdded()) {
                        ((NormenoAccount2Activity) requireActivity()).getDialogPresenter().showDialog(bottomSheetFragment, ConfirmBottomSheetFragment.Companion.getTAG());
                    }
                }
                Log.e(TAG, "canInputOtp = false");

            }
        }
    };

    /**
     * Thin wrapper so the continue handler can hand off to submitLogin through a
     * View.OnClickListener.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitLogin();
        }
    };

    /**
     * titleView's handler. In password mode it switches to OTP. In OTP mode it hides the keyboard,
     * logs the event and opens SignInOptionsBottomSheet, whose PASSWORD result can switch back.
     * The attachment check runs before the dialog is shown.
     */
    private View.OnClickListener otherOptionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isPasswordLogin()) {
                viewModel.getLoginTypeState().setLoginType(LoginType.OTP);
            } else {
                KeyboardUtils.hideKeyboard(activity, rootView);
                AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_welcome_open_other_options_bottomsheet", "action", "user_taps_having_trouble_button");


                SignInOptionsBottomSheet bottomSheetFragment = new SignInOptionsBottomSheet();
                if (getContext() == null || !isAdded()) return;
                ((NormenoAccount2Activity) requireActivity()).getDialogPresenter().showDialog(bottomSheetFragment, SignInOptionsBottomSheet.Companion.getTAG());
            }
        }
    };

    /**
     * Only afterTextChanged does anything: it clears the phone error whenever the text changes,
     * including the clear and re-append in setCountryCode.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            clearPhoneError();
        }
    };

    /**
     * setHasOptionsMenu is what routes the toolbar's home arrow to onOptionsItemSelected. The
     * title is blanked and the back icon replaced.
     */
    private void setupToolbar() {
        setHasOptionsMenu(true);

        Toolbar toolbar = rootView.findViewById(ViewIds.toolbar);
        toolbar.setTitle("");
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
            Drawable icon = ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_back, null);
            activity.getSupportActionBar().setHomeAsUpIndicator(icon);
        }
    }

    /**
     * Bound to the view lifecycle, so the observer is removed with the view and cannot touch a
     * null binding afterwards.
     */
    private void observeLoginType() {
        viewModel.getLoginTypeState().observe(getViewLifecycleOwner(), this::onLoginTypeChanged);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Fields are set here because onViewCreated and every later callback depend on binding,
        // rootView, activity and viewModel.
        binding = PhoneLoginBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        rootView.setOnClickListener(PhoneLoginFragment::onRootClick);
        activity = ((NormenoAccount2Activity) requireActivity());
        viewModel = activity.getViewModel();
        AuthManager.getInstance(requireContext()).getSingleEventLogger().logEvent("v2_onboard_welcome_view", "action", "user_opens_the_page");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Binding is nulled after the keyboard is hidden. Network callbacks that arrive later are
        // stopped by their isAdded checks, and hideProgress by its binding null check.
        super.onDestroyView();

        try {
            KeyboardUtils.hideKeyboard(activity, rootView);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        binding = null;
    }


    /**
     * Reads isNetworkCallNeeded before cancelling, and returns that value. It then cancels
     * whichever of the token, OTP and login calls are stored. Each cancel leads to onFailure,
     * which clears the busy flag.
     */
    @Override
    public boolean handleBackPressed() {
        boolean ret = viewModel.getRequestState().isNetworkCallNeeded();
        if (viewModel.getRequestState().getTokenCall() != null) {
            try {
                viewModel.getRequestState().getTokenCall().cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (viewModel.getRequestState().getOtpCall() != null) {
            try {
                viewModel.getRequestState().getOtpCall().cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (viewModel.getRequestState().getLoginCall() != null) {
            try {
                viewModel.getRequestState().getLoginCall().cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "ret = " + ret + " isNetworkCallNeeded = " + viewModel.getRequestState().isNetworkCallNeeded());
        return ret;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: restoreLoginState can start the social login, which needs the view
        // lifecycle owner. setupViews assigns titleView before observeLoginType registers
        // onLoginTypeChanged, which writes to titleView.
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null && isAdded())
            SnackbarUtils.showSnackbar(((AppCompatActivity) requireActivity()), rootView, ContextCompat.getColor(requireContext(), ColorIds.snackbar_background), true);
        restoreLoginState();
        setupViews();
        setupToolbar();
        observeLoginType();

        String requestKey = ConfirmBottomSheetFragment.Companion.getREQUEST_KEY();

        // Confirm-sheet results are read from the parent fragment manager, tied to this fragment's
        // lifecycle. NEXT sends the request; CHANGE reopens the keyboard on the phone field so the
        // number can be edited.
        getParentFragmentManager().setFragmentResultListener(requestKey, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {

                String output = result.getString(ConfirmBottomSheetFragment.Companion.getBUNDLE_KEY());

                if (output.equals(ConfirmBottomSheetFragment.Companion.getNEXT())) {
                    submitLogin();
                    Log.e(TAG, "inside onFragmentResult->NEXT output = " + output);
                } else if (output.equals(ConfirmBottomSheetFragment.Companion.getCHANGE())) {
                    KeyboardVisibilityListener.showKeyboard(binding.onlyPhoneNumber1, requireActivity());
                    Log.e(TAG, "inside onFragmentResult->CHANGE output = " + output);
                }
            }
        });

        String signInOptionRequestKey = SignInOptionsBottomSheet.Companion.getREQUEST_KEY();
        String signInOptionBundleKey = SignInOptionsBottomSheet.Companion.getBUNDLE_KEY();

        // Results from the sign-in options sheet are forwarded with the bundle key captured here.
        getParentFragmentManager().setFragmentResultListener(signInOptionRequestKey, this, (key, result) -> {
            onSignInOptionSelected(signInOptionBundleKey, key, result);
        });
    }

    /**
     * Strips as many leading characters as the SIM country's code has digits, whatever the spinner
     * currently shows. For code "44" and input "447700900000", two characters are dropped and
     * "7700900000" is left. It clears the field before appending, so the text watcher clears any
     * error.
     */
    public void setPhoneNumber(String phone_with_country_code) { // remove country code
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getSimCountryIso();
        int simspinnerCountryIsoIndex = countryAdapter.indexOfIsoCode(countryCodeValue);
        String phone = phone_with_country_code.substring(countryAdapter.getItem(simspinnerCountryIsoIndex).countryCode.length());
        binding.onlyPhoneNumber1.setText("");
        binding.onlyPhoneNumber1.append(phone);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Hides the keyboard before handing the home arrow to the activity's back handling.
        if (item.getItemId() == android.R.id.home) {
            KeyboardUtils.hideKeyboard(activity, rootView);
            requireActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the enabled flag so the spinner's restoring onItemSelected after resume is
        // ignored, then schedules the keyboard for the phone field.
        viewModel.getRequestState().setEnabled(false);
        showKeyboardDelayed();
    }
}
