/*
 * Shows a screen for a user still waiting on an OTP code, with actions to request a new code for
 * the phone number passed in its arguments, leave through the back stack, open a contact screen,
 * or go back to check the inbox. A resend is sent through the auth API using the token, hash and
 * request source held in the hosting activity's view model state, and its result drives a loading,
 * success or error animation over a progress overlay. A countdown, restored from the view model's
 * remaining time in onViewCreated, keeps the resend button disabled and shows the seconds left
 * until it ends. A successful resend or the inbox action posts a CLEAR fragment result to the
 * parent fragment manager, and each user action is logged as an analytics event.
 */
package com.normeno.account.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.support.AccountUtils;

import kotlin.Unit;

import com.normeno.account.AuthManager;
import com.normeno.account.ColorIds;
import com.normeno.account.DrawableIds;
import com.normeno.account.LayoutIds;
import com.normeno.account.StringIds;
import com.normeno.account.ViewIds;
import com.normeno.account.activitykt.NormenoAccount2Activity;
import com.normeno.account.ui.NormenoSuccessView;

import java.net.SocketTimeoutException;
import java.util.TreeMap;

import kotlin.jvm.functions.Function0;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.auth.api.AuthApiProvider;

import base.NetworkCallFragment;

import androidx.core.content.res.ResourcesCompat;

import model.OtpResponse;

/**
 * The host must be a NormenoAccount2Activity: onCreateView, setupToolbar, onViewCreated and the
 * verify listener cast requireActivity() to it, so any other host fails with a ClassCastException.
 */
public final class ResendOtpFragment2 extends NetworkCallFragment {

    /**
     * Single shared instance through which the key constants and the factory are read; the static
     * getInstance below delegates to it.
     */
    public static final Companion companion = new Companion();

    public static final String TAG = ResendOtpFragment2.class.getSimpleName();
    /**
     * Both keys are built from TAG, so with TAG "ResendOtpFragment2" this is
     * "ResendOtpFragment2RequestKey" and BUNDLE_KEY is "ResendOtpFragment2BundleKey".
     */
    public static final String REQUEST_KEY = TAG + "RequestKey";
    public static final String BUNDLE_KEY = TAG + "BundleKey";
    public static final String CLEAR = "CLEAR";
    private int accentColor;

    /**
     * Base label that updateResendState prefixes to the countdown suffix, so onCreateView must set
     * it before onViewCreated first calls updateResendState.
     */
    public SpannableStringBuilder spannableResend;
    /**
     * Kept so cancelPendingRequest can cancel the most recent resend request.
     */
    private Call<OtpResponse> currentCall;
    private View fragmentRootView, progressBackgroundView;
    private NormenoSuccessView normenoSuccessView;
    private ConstraintLayout verifyPhoneNumber, stillNoOtp;
    private ConstraintLayout checkYourInbox;
    private TextView resend, tvNoOtpPhoneNumber;
    /**
     * Argument key written by Companion.getInstance and read back by readPhoneNumberArgument.
     */
    private static final String PHONE_NUMBER = "PHONE_NUMBER";
    private String phoneNumber = "";
    private CountDownTimer countDownTimer;
    /**
     * -1 means no countdown is running; onViewCreated loads it from the view model and onFinish
     * resets it.
     */
    private long remainingTime = -1;
    private NormenoAccount2Activity normenoAccount2Activity;
    private Function0<Unit> resendOtpSuccessCallback;
    /**
     * Posts a Bundle mapping BUNDLE_KEY to CLEAR under REQUEST_KEY so a listener on the parent
     * fragment manager can react; it is skipped when the fragment is detached, and exceptions from
     * setFragmentResult are only printed, so a failure never reaches the caller.
     */
    private Function0<Unit> onClearCallback = () -> {
        String requestKey = companion.getREQUEST_KEY();
        String bundleKey = companion.getBUNDLE_KEY();

        Bundle bundle = new Bundle();
        bundle.putString(bundleKey, companion.getCLEAR());

        if (getContext() != null && isAdded()) {
            try {
                getParentFragmentManager().setFragmentResult(requestKey, bundle);
            } catch (IllegalStateException exception) {
                exception.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return Unit.INSTANCE;
    };

    @Keep
    public static final class Companion {

        private Companion() {
        }

        public final String getCLEAR() {
            return CLEAR;
        }

        public final String getREQUEST_KEY() {
            return REQUEST_KEY;
        }

        public final String getBUNDLE_KEY() {
            return BUNDLE_KEY;
        }

        public final String getTAG() {
            return TAG;
        }

        /**
         * Stores the phone number as an argument rather than a field so the fragment can be
         * recreated with it; a null number makes readPhoneNumberArgument fall back to "".
         */
        public final ResendOtpFragment2 getInstance(String somePhoneNumber) {
            ResendOtpFragment2 fragment = new ResendOtpFragment2();
            Bundle bundle = new Bundle();
            bundle.putString(PHONE_NUMBER, somePhoneNumber);
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    public static ResendOtpFragment2 getInstance(String somePhoneNumber) {
        return companion.getInstance(somePhoneNumber);
    }

    public final SpannableStringBuilder getSpannableResend() {
        return spannableResend;
    }

    public final void setSpannableResend(SpannableStringBuilder spannableResend) {
        this.spannableResend = spannableResend;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentRootView = inflater.inflate(LayoutIds.resend_otp_fragment2, container, false);

        // Swallow clicks on the root view
        fragmentRootView.setOnClickListener(view -> {
        });

        // Kept as a field because the static click handlers and the network callback reach the
        // activity through it.
        this.normenoAccount2Activity = (NormenoAccount2Activity) requireActivity();

        // A null theme is passed, so the color is resolved without theme attributes.
        this.accentColor = ResourcesCompat.getColor(requireContext().getResources(), ColorIds.accent, null);
        setSpannableResend(new SpannableStringBuilder(requireContext().getResources().getString(StringIds.resend_otp)));

        // Must run before bindViews, which shows phoneNumber only when it is non-empty.
        readPhoneNumberArgument();
        bindViews();

        setupToolbar();

        // Opening the view is logged once per view creation, so a return to this screen from the
        // back stack logs it again.
        TreeMap<String, Object> map = new TreeMap();
        map.put("action", "open_the_view");
        map.put("source", "resend_otp_page");
        AuthManager.getInstance(requireContext()).getMultiEventLogger()
                .invoke("v2_onboard_resend_otp_page_view", map);

        return this.fragmentRootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home arrow is handled; it logs, triggers the activity's back handling,
        // and still falls through to super for the return value.
        if (item.getItemId() == android.R.id.home) {
            TreeMap<String, Object> map = new TreeMap();
            map.put("action", "tap_back_arrow");
            map.put("source", "toolbar_back_arrow");
            AuthManager.getInstance(requireContext()).getMultiEventLogger()
                    .invoke("v2_onboard_resend_otp_page_tap_toolbar_back", map);

            requireActivity().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    // Set up the toolbar as the support action bar.
    private void setupToolbar() {
        // Without this the fragment would not receive onOptionsItemSelected, so the home arrow
        // click would never reach the handler above.
        setHasOptionsMenu(true);
        Toolbar toolbar = fragmentRootView.findViewById(ViewIds.main_toolbar);
        toolbar.setTitle("");

        AppCompatActivity activity = (NormenoAccount2Activity) requireActivity();
        // Replaces the activity's action bar with this screen's toolbar; the action bar is then
        // fetched again and null-checked before each change.
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar = activity.getSupportActionBar();
        if (actionBar != null) actionBar.show();

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_back_arrow, null);
        actionBar = activity.getSupportActionBar();
        if (actionBar != null) actionBar.setHomeAsUpIndicator(drawable);
    }

    private View findFragmentView(int id) {
        return this.fragmentRootView.findViewById(id);
    }

    // Read the phone number argument passed to this screen.
    private void readPhoneNumberArgument() {
        if (getArguments() != null) {
            // getString with a default returns "" when the key is missing, so phoneNumber never
            // becomes null from a missing argument.
            phoneNumber = requireArguments().getString(PHONE_NUMBER, "");
        }
    }

    // Bind views and wire click listeners for actions.
    private void bindViews() {
        progressBackgroundView = findFragmentView(ViewIds.progress_background);

        normenoSuccessView = (NormenoSuccessView) findFragmentView(ViewIds.normeno_success_view);
        verifyPhoneNumber = (ConstraintLayout) findFragmentView(ViewIds.verify_phone_number);
        verifyPhoneNumber.setOnClickListener(onVerifyClickListener);

        checkYourInbox = (ConstraintLayout) findFragmentView(ViewIds.check_your_inbox);

        stillNoOtp = (ConstraintLayout) findFragmentView(ViewIds.still_no_otp);
        stillNoOtp.setOnClickListener(view -> onStillNoOtpClicked(ResendOtpFragment2.this, view));
        checkYourInbox.setOnClickListener(view -> onCheckInboxClicked(ResendOtpFragment2.this, view));

        resend = (TextView) findFragmentView(ViewIds.resend);
        resend.setText(StringIds.resend_otp);

        tvNoOtpPhoneNumber = (TextView) findFragmentView(ViewIds.tv_no_otp_phone_number);

        // When empty, the text view keeps whatever text the layout gives it.
        if (phoneNumber.length() > 0) {
            tvNoOtpPhoneNumber.setText(phoneNumber);
        }

        // Runs after the success animation: clears the in-flight flag, hides the overlay, posts
        // CLEAR, then pops this screen, the pop being skipped if the fragment has been detached by
        // then.
        resendOtpSuccessCallback = () -> {
            requestInFlight = false;
            resetProgressState();

            onClearCallback.invoke();

            if (getContext() != null && isAdded()) {
                normenoAccount2Activity.getSupportFragmentManager().popBackStack();
            }

            return Unit.INSTANCE;
        };

        resend.setOnClickListener(view -> onResendClicked(ResendOtpFragment2.this, view));
    }

    private static final void onStillNoOtpClicked(ResendOtpFragment2 fragment, View view) {
        TreeMap<String, Object> map = new TreeMap();
        map.put("action", "user_taps_on_contact_us");
        map.put("source", "resend_otp_page_still_no_otp_button");
        AuthManager.getInstance(fragment.requireContext()).getMultiEventLogger()
                .invoke("v2_onboard_resend_otp_page_tap_contact_us", map);

        ContactUsFragment.Companion contactCompanion = ContactUsFragment.companion;
        // TAG is passed along with the number so the contact screen receives this screen's tag.
        ContactUsFragment instance = contactCompanion.getInstance(fragment.phoneNumber, TAG);
        FragmentManager supportFragmentManager = fragment.normenoAccount2Activity.getSupportFragmentManager();
        NormenoAccount2Activity.Companion accountCompanion = NormenoAccount2Activity.companion;
        // Replaces the content of the activity's base frame with the contact screen using a fade,
        // tagged with the contact screen's TAG.
        AccountUtils.replaceFragmentWithFade(supportFragmentManager, accountCompanion.getBASE_FRAME_LAYOUT(), instance, contactCompanion.getTAG());
    }

    private static final void onCheckInboxClicked(ResendOtpFragment2 fragment, View view) {
        TreeMap<String, Object> map = new TreeMap();
        map.put("action", "check_inbox");
        map.put("source", "resend_otp_page_check_inbox_button");
        AuthManager.getInstance(fragment.requireContext()).getMultiEventLogger()
                .invoke("v2_onboard_resend_otp_page_tap_check_inbox", map);

        // CLEAR is posted before the back press so the result is set while this fragment is still
        // attached, since onClearCallback does nothing once it is detached.
        fragment.onClearCallback.invoke();
        fragment.normenoAccount2Activity.onBackPressed();
    }

    // Handle resend click: show progress, check state, send OTP request and handle callbacks.
    private static final void onResendClicked(ResendOtpFragment2 fragment, View view) {
        TreeMap<String, Object> map = new TreeMap();
        map.put("action", "resend_otp");
        map.put("source", "resend_otp_page_resend_button");
        AuthManager.getInstance(fragment.requireContext()).getMultiEventLogger()
                .invoke("v2_onboard_resend_otp_page_tap_resend_otp", map);
        // The overlay is shown before the request is built; each outcome hides it again only
        // through its showSuccess or showError callback.
        fragment.progressBackgroundView.setVisibility(View.VISIBLE);
        fragment.normenoSuccessView.showLoading();

        // Prepares the request only when no OTP token exists yet; it has to run first because the
        // call below reads the token, hash and source from the same state.
        if (fragment.normenoAccount2Activity.getViewModel().getState().getOtpToken() == null)
            fragment.normenoAccount2Activity.prepareOtpRequest(fragment.phoneNumber);

        fragment.currentCall = AuthApiProvider.getAuthApi(AuthManager.getInstance(fragment.requireActivity()).getMainAppVersionCode()).requestOtp(
                fragment.phoneNumber,
                fragment.normenoAccount2Activity.getViewModel().getState().getOtpHash(),
                fragment.normenoAccount2Activity.getViewModel().getState().getOtpToken(),
                fragment.normenoAccount2Activity.getViewModel().getState().getRequestSource(),
                false
        );

        // Set after enqueue is prepared and read by cancelPendingRequest; it is cleared only in
        // the success and error callbacks and in onFailure, so it stays true while the success or
        // error animation plays.
        fragment.requestInFlight = true;
        fragment.currentCall.enqueue(new Callback<OtpResponse>() {

            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                // Responses arriving after the fragment is detached are ignored, which also leaves
                // requestInFlight unchanged.
                if (fragment.getContext() != null && fragment.isAdded()) {
                    if (response.isSuccessful()) {
                        OtpResponse body = response.body();
                        // A successful response with no body counts as the user not existing.
                        boolean tempIsUserExists = body != null ? body.isUserExists() : false;
                        fragment.normenoAccount2Activity.getViewModel().getState().setUserExists(tempIsUserExists);
                        Log.e(TAG, "onSuccess");

                        // The token just used is recorded as the last one before the activity's
                        // retry count is increased.
                        fragment.normenoAccount2Activity.getViewModel().getState().setLastOtpToken(fragment.normenoAccount2Activity.getViewModel().getState().getOtpToken());
                        fragment.normenoAccount2Activity.incrementRetryCount();

                        // For verification mode 2 the stored verification data, code and attempt
                        // count are reset to null, "" and 0.
                        if (fragment.normenoAccount2Activity.getViewModel().getState().getVerificationMode() == 2) {
                            fragment.normenoAccount2Activity.getViewModel().getState().setVerificationData(null);
                            fragment.normenoAccount2Activity.getViewModel().getState().setVerificationCode("");
                            fragment.normenoAccount2Activity.getViewModel().getState().setVerificationAttempts(0);
                        }

                        // The countdown is started through the activity, not through this
                        // fragment's startCountdown.
                        fragment.normenoAccount2Activity.startResendCountdown();

                        fragment.normenoSuccessView.showSuccess(fragment.resendOtpSuccessCallback);
                    } else {
                        Log.e(TAG, "onError");

                        // For a non-success HTTP status, no toast is shown; the error animation's
                        // callback only clears the flag and hides the overlay.
                        fragment.normenoSuccessView.showError(() -> {
                            fragment.requestInFlight = false;
                            fragment.progressBackgroundView.setVisibility(View.GONE);

                            return Unit.INSTANCE;
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                // Cleared before the attachment check, unlike onResponse, so a failure after
                // detachment still resets the flag.
                fragment.requestInFlight = false;

                if (fragment.getContext() != null && fragment.isAdded()) {
                    Log.e(TAG, "onFailure");

                    fragment.normenoSuccessView.showError(() -> {
                        // Checked again because the error animation can finish after the fragment
                        // has been detached.
                        if (fragment.getContext() != null && fragment.isAdded()) {
                            fragment.progressBackgroundView.setVisibility(View.GONE);

                            // A socket timeout shows the connection timeout message; every other
                            // failure, including a cancelled call, shows the generic error
                            // message.
                            if (t instanceof SocketTimeoutException) {
                                Log.e(TAG, "SocketTimeoutException");

                                Toast.makeText(fragment.getContext(), StringIds.connection_timeout, Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e(TAG, "something went wrong");

                                Toast.makeText(fragment.getContext(), StringIds.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }

                        return Unit.INSTANCE;
                    });
                }
            }

        });
    }

    // Hide the progress overlay and reset the success view.
    private void resetProgressState() {
        progressBackgroundView.setVisibility(View.GONE);
        normenoSuccessView.reset();
    }

    private boolean requestInFlight = false;

    // Cancel an in-flight OTP request; returns whether one was running.
    @Override
    public boolean cancelPendingRequest() {
        // The flag is read before cancelling so the caller learns whether a request was running;
        // the flag is cleared even when no call exists.
        boolean wasRequestInFlight = requestInFlight;

        try {
            if (currentCall != null) currentCall.cancel();
            requestInFlight = false;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return wasRequestInFlight;
    }

    // Update the resend UI state (enabled/disabled, countdown text, still-no-OTP option).
    public final void updateResendState(long millisUntilFinished, boolean isEnable) {
        // Enables or disables the button, then each branch sets the same state again along with
        // the matching text and the visibility of the still-no-OTP option.
        resend.setEnabled(isEnable);

        if (isEnable) {
            stillNoOtp.setVisibility(View.VISIBLE);
            resend.setEnabled(true);

            // Skipped when detached, leaving the last countdown text in place.
            if (getContext() != null)
                resend.setText(requireContext().getResources().getString(StringIds.resend_otp));
        } else {
            stillNoOtp.setVisibility(View.GONE);
            resend.setEnabled(false);

            // Long division truncates, so 5000 ms left gives " (4 s)" appended to the base label.
            String otherText = " (" + millisUntilFinished / 1030 + " s)";
            SpannableStringBuilder spannableSuffix = new SpannableStringBuilder(otherText);
            // Only the suffix is colored with the accent color; the base label keeps its own
            // spans.
            spannableSuffix.setSpan(new ForegroundColorSpan(accentColor), 0, otherText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder finalSB = new SpannableStringBuilder();
            finalSB.append(getSpannableResend()).append(spannableSuffix);

            resend.setText(finalSB);
        }
    }

    // Start the resend countdown timer which updates the UI.
    public final void startCountdown() {
        // The timer is rebuilt on each call, with the remaining time as it is at that moment, so
        // a restart runs from the current remainingTime.
        synchronized (this) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Always true after the block above, so a new timer is built on every call, ticking
            // every 100 ms.
            if (countDownTimer == null) {
                long startTime = remainingTime;
                countDownTimer = new CountDownTimer(startTime, 100) {
                    public void onTick(long millisUntilFinished) {
                        updateResendState(millisUntilFinished, false);
                    }

                    public void onFinish() {
                        // Reset before enabling so a later startCountdown or view recreation sees
                        // no running countdown.
                        remainingTime = -1;
                        updateResendState(0, true);
                    }
                };
            }
        }

        // Cancelling the freshly built timer before start has no effect on an unstarted timer;
        // start then runs it from startTime.
        if (countDownTimer != null) countDownTimer.cancel();
        if (countDownTimer != null) countDownTimer.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read after the view exists because updateResendState and startCountdown touch the bound
        // views.
        remainingTime = ((NormenoAccount2Activity) requireActivity()).getViewModel().getState().getResendRemainingTime();

        // -1 enables resend at once; any other value restarts the countdown from that many
        // milliseconds.
        if (remainingTime == -1) {
            updateResendState(0, true);
        } else {
            startCountdown();
        }
    }

    private final View.OnClickListener onVerifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TreeMap<String, Object> map = new TreeMap();
            map.put("action", "verify_phone_number");
            map.put("source", "resend_otp_page_verify_phone_number_button");
            AuthManager.getInstance(requireContext()).getMultiEventLogger()
                    .invoke("v2_onboard_resend_otp_page_tap_verify_phone_number", map);

            FragmentManager supportFragmentManager = ((NormenoAccount2Activity) requireActivity()).getSupportFragmentManager();

            // Two back stack entries are popped, removing this screen and the one below it;
            // popBackStack is asynchronous, so both pops are queued and run later.
            supportFragmentManager.popBackStack();
            supportFragmentManager.popBackStack();
        }
    };

}
