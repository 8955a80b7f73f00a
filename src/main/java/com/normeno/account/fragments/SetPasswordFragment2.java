/*
 * Drives a two-field password form inside NormenoAccount2Activity. onCreateView inflates the
 * layout, stores the host activity and calls bindViews, which looks up the widgets and attaches
 * two text watchers and two click listeners that the constructor built. The watchers give live
 * feedback: one labels and colours the strength of the first field, the other compares the
 * confirmation with it. The next listener validates both fields, shows the progress cover and
 * enqueues a change-password request whose PasswordSetCallback later shows success or failure,
 * while the skip listener ends the flow. Helper classes in the package read private fields through
 * the static access$ methods.
 */
package com.normeno.account.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import app.auth.api.AuthApiProvider;
import app.support.AccountUtils;

import com.normeno.account.AuthManager;
import com.normeno.account.ColorIds;
import com.normeno.account.LayoutIds;
import com.normeno.account.StringIds;
import com.normeno.account.ViewIds;
import com.normeno.account.activitykt.NormenoAccount2Activity;
import com.normeno.account.ui.NormenoSuccessView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * Lets the user choose and confirm a password, or skip. Both paths end the same way: the user JSON
 * is saved for the current token, the hosting NormenoAccount2Activity gets RESULT_OK and then
 * finishes. View fields are filled only from onCreateView, and reading one before that throws
 * UninitializedPropertyAccessException.
 */
public final class SetPasswordFragment2
extends Fragment {
    /**
     * Static holder whose only member returns TAG.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * getSimpleName gives the unqualified class name, here "SetPasswordFragment2".
     */
    private static final String TAG = SetPasswordFragment2.class.getSimpleName();
    /**
     * Host activity, set in onCreateView; both finish paths use it to save the user JSON, set the
     * result and finish, and the next listener reads its base URL.
     */
    private NormenoAccount2Activity normenoAccount2Activity;
    private View fragmentRootView;
    private TextView passwordStrength;
    private TextView passwordSimilarity;
    private View next;
    private TextView notNow;
    private EditText editTextSetPassword;
    private EditText editTextConfirmPassword;
    /**
     * Cover made visible by the next listener before the request; HideProgressOnError and
     * HideProgressOnFailure set it to GONE after a failed reply.
     */
    private View progressBackgroundView;
    /**
     * Switched to loading by the next listener, and to success or failure by PasswordSetCallback.
     */
    private NormenoSuccessView normenoSuccessView;
    private View headerView;
    /**
     * A ResultFinisher handed to showSuccess after a 2xx reply, so a changed password ends the
     * flow the same way as skipping.
     */
    private final Function0<Unit> onSuccess;
    /**
     * Passed to saveUserJson by both finish paths, through getToken.
     */
    private String token;
    /**
     * Watchers and listeners are built once per fragment in the constructor and attached in
     * bindViews, so each new view from onCreateView gets the same instances.
     */
    private final TextWatcher passwordWatcher;
    private final TextWatcher confirmWatcher;
    private final View.OnClickListener skipClickListener;
    private final View.OnClickListener nextClickListener;

    public SetPasswordFragment2() {

        onSuccess = new ResultFinisher();
        token = "";
        passwordWatcher = new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Fires on every edit of the first field, so the strength label follows its current
            // text.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The label returned by checkPasswordStrength is shown as is and then picks the
                // colour: STRONG gives success, MEDIUM gives warning, and any other label gives
                // error.
                String strength = AccountUtils.checkPasswordStrength(String.valueOf(charSequence));
                TextView textView = passwordStrength;
                TextView strengthView = null;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("passwordStrength");
                    textView = null;
                }
                textView.setText(strength);
                // areEqual is null-safe, so a null label matches neither case and also falls to
                // the error colour.
                if (Intrinsics.areEqual(strength, "STRONG")) {
                    textView = passwordStrength;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("passwordStrength");
                    } else {
                        strengthView = textView;
                    }
                    strengthView.setTextColor(SetPasswordFragment2.this.getResources().getColor(ColorIds.success));
                } else if (Intrinsics.areEqual(strength, "MEDIUM")) {
                    textView = passwordStrength;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("passwordStrength");
                    } else {
                        strengthView = textView;
                    }
                    strengthView.setTextColor(SetPasswordFragment2.this.getResources().getColor(ColorIds.warning));
                } else {
                    textView = passwordStrength;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("passwordStrength");
                    } else {
                        strengthView = textView;
                    }
                    strengthView.setTextColor(SetPasswordFragment2.this.getResources().getColor(ColorIds.error));
                }
            }
        };
        confirmWatcher = new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Fires only on edits of the confirmation field, and the first field is read fresh
            // each time.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                EditText editText = editTextSetPassword;
                TextView similarityView = null;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editTextSetPassword");
                    editText = null;
                }
                // The comparison is exact and case-sensitive: "abc" against "abc " shows Not
                // matching in the error colour, while "abc" against "abc" shows Matched in the
                // success colour.
                if (Intrinsics.areEqual(editText.getText().toString(), String.valueOf(charSequence))) {
                    TextView textView = passwordSimilarity;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("passwordSimilarity");
                        textView = null;
                    }
                    textView.setTextColor(SetPasswordFragment2.this.getResources().getColor(ColorIds.success));
                    textView = passwordSimilarity;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("passwordSimilarity");
                    } else {
                        similarityView = textView;
                    }
                    similarityView.setText("Matched");
                } else {
                    TextView textView = passwordSimilarity;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("passwordSimilarity");
                        textView = null;
                    }
                    textView.setTextColor(SetPasswordFragment2.this.getResources().getColor(ColorIds.error));
                    textView = passwordSimilarity;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("passwordSimilarity");
                    } else {
                        similarityView = textView;
                    }
                    similarityView.setText("Not matching");
                }
            }
        };
        // Sends no request and ignores both fields: after the log event it saves the user JSON,
        // sets RESULT_OK and finishes, the same steps as ResultFinisher.
        skipClickListener = new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The event is logged before the activity field is read, so it is recorded even if
                // that field is unset.
                AuthManager.getInstance(SetPasswordFragment2.this.requireContext()).getSingleEventLogger().logEvent("SetPasswordPage_skip_set_password", "action", "skip");
                NormenoAccount2Activity activity = normenoAccount2Activity;
                NormenoAccount2Activity finishingActivity = null;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ridmikAccount2Activity");
                    activity = null;
                }
                // The user JSON is saved before finish, and setResult must also come before finish
                // for the result to reach the activity that started this one.
                activity.saveUserJson(SetPasswordFragment2.this.getToken());
                Intent intent = new Intent();
                NormenoAccount2Activity resultActivity = normenoAccount2Activity;
                if (resultActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ridmikAccount2Activity");
                    resultActivity = null;
                }
                // The Intent carries no extras.
                resultActivity.setResult(Activity.RESULT_OK, intent);
                activity = normenoAccount2Activity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ridmikAccount2Activity");
                } else {
                    finishingActivity = activity;
                }
                finishingActivity.finish();
            }
        };
        // Checks run in order and stop at the first that fails: empty password, then empty
        // confirmation, then equality; a mismatch does nothing beyond the log event.
        nextClickListener = new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                AuthManager.getInstance(SetPasswordFragment2.this.requireContext()).getSingleEventLogger().logEvent("SetPasswordPage_set_password", "action", "set_password");
                EditText editText = editTextSetPassword;
                NormenoSuccessView successView = null;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editTextSetPassword");
                    editText = null;
                }
                // Both texts are read as Strings at tap time, not taken from the watchers' last
                // state.
                String password = editText.getText().toString();
                EditText confirmField = editTextConfirmPassword;
                if (confirmField == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("editTextConfirmPassword");
                    confirmField = null;
                }
                CharSequence confirmation = confirmField.getText().toString();
                // Worked cases: "" with anything shows the passwordEmpty toast; "abc" with ""
                // shows confirmPasswordEmpty; "abc" with "abd" does nothing; "abc" with "abc"
                // sends the request.
                if (password == null || password.length() == 0) {
                    AccountUtils.showToast(SetPasswordFragment2.this.requireActivity(), SetPasswordFragment2.this.getResources().getString(StringIds.passwordEmpty));
                }
                else if (confirmation == null || confirmation.length() == 0) {
                    AccountUtils.showToast(SetPasswordFragment2.this.requireActivity(), SetPasswordFragment2.this.getResources().getString(StringIds.confirmPasswordEmpty));
                } else if (password.equals(confirmation)) {
                    // The header value is the SSO token with a "JWT " prefix, so a token abc gives
                    // "JWT abc".
                    String authorization = "JWT " + AuthManager.getInstance(SetPasswordFragment2.this.requireActivity()).getmSsoToken();
                    NormenoAccount2Activity activity = normenoAccount2Activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ridmikAccount2Activity");
                        activity = null;
                    }
                    // The user-me endpoint is built from the main apps base URL held by the host
                    // activity's view model repository.
                    String url = AccountUtils.getUserMeEndPointUrl(activity.getViewModel().getRaaRepo().getMainAppsBaseUrl());
                    Intrinsics.checkNotNullExpressionValue(url, "getUserMeEndPointUrl(\n  \u2026.raaRepo.mainAppsBaseUrl)");
                    // The API client is picked by the main app version code, and the call is
                    // created before any view changes, so an exception up to here leaves the form
                    // untouched.
                    Call<JsonObject> call = AuthApiProvider.getAuthApi(AuthManager.getInstance(SetPasswordFragment2.this.requireActivity()).getMainAppVersionCode()).changePassword(url, authorization, password, "");
                    View progressView = progressBackgroundView;
                    if (progressView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBackgroundView");
                        progressView = null;
                    }
                    // The cover and the loading animation stay up until
                    // PasswordSetCallback changes them.
                    progressView.setVisibility(View.VISIBLE);
                    NormenoSuccessView loadingView = normenoSuccessView;
                    if (loadingView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("normenoSuccessView");
                    } else {
                        successView = loadingView;
                    }
                    successView.startLoading();
                    // enqueue returns at once and runs the request in the background; Retrofit
                    // then calls PasswordSetCallback on the Android main thread with the reply or
                    // the failure.
                    if (call != null) {
                        call.enqueue(new PasswordSetCallback(SetPasswordFragment2.this));
                    }
                }
            }
        };
    }

    /**
     * Static getters let the helper classes in this package read private fields; each returns the
     * raw field, which may be null, so callers null-check the result and throw if so.
     */
    public static final Function0 access$getOnSuccess$p(SetPasswordFragment2 setPasswordFragment2) {
        return setPasswordFragment2.onSuccess;
    }

    public static final TextView access$getPasswordSimilarity$p(SetPasswordFragment2 setPasswordFragment2) {
        return setPasswordFragment2.passwordSimilarity;
    }

    public static final TextView access$getPasswordStrength$p(SetPasswordFragment2 setPasswordFragment2) {
        return setPasswordFragment2.passwordStrength;
    }

    public static final EditText access$getEditTextConfirmPassword$p(SetPasswordFragment2 setPasswordFragment2) {
        return setPasswordFragment2.editTextConfirmPassword;
    }

    public static final EditText access$getEditTextSetPassword$p(SetPasswordFragment2 setPasswordFragment2) {
        return setPasswordFragment2.editTextSetPassword;
    }

    /**
     * Read by HideProgressOnError and HideProgressOnFailure to hide the cover.
     */
    public static final View access$getProgressBackgroundView$p(SetPasswordFragment2 setPasswordFragment2) {
        return setPasswordFragment2.progressBackgroundView;
    }

    /**
     * Read by ResultFinisher for all three finish steps.
     */
    public static final NormenoAccount2Activity access$getNormenoAccount2Activity$p(SetPasswordFragment2 setPasswordFragment2) {
        return setPasswordFragment2.normenoAccount2Activity;
    }

    /**
     * Read by PasswordSetCallback to show success or failure.
     */
    public static final NormenoSuccessView access$getNormenoSuccessView$p(SetPasswordFragment2 setPasswordFragment2) {
        return setPasswordFragment2.normenoSuccessView;
    }

    /**
     * Searches only under the inflated root, so fragmentRootView must be set first; a missing id
     * throws here instead of returning null.
     */
    private final View findViewInRoot(int id) {
        View view = fragmentRootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentRootView");
            view = null;
        }
        View view2 = view.findViewById(id);
        Intrinsics.checkNotNullExpressionValue(view2, "fragmentRootView.findViewById(id)");
        return view2;
    }

    /**
     * Runs from onCreateView after the root is stored. Every listener it attaches reads the fields
     * it fills, and each cast throws ClassCastException if the layout has a different widget type
     * for that id.
     */
    private final void bindViews() {
        headerView = this.findViewInRoot(ViewIds.header);
        passwordStrength = (TextView) this.findViewInRoot(ViewIds.passwordStrength);
        passwordSimilarity = (TextView) this.findViewInRoot(ViewIds.passwordSimilarity);
        next = this.findViewInRoot(ViewIds.next);
        notNow = (TextView) this.findViewInRoot(ViewIds.notNow);
        TextView textView = notNow;
        TextView notNowView = null;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notNow");
            textView = null;
        }
        // The label is set in code, replacing any text the layout gives notNow.
        textView.setText("Not now");
        editTextSetPassword = (EditText) this.findViewInRoot(ViewIds.editTextSetPassword);
        editTextConfirmPassword = (EditText) this.findViewInRoot(ViewIds.editTextConfirmPassword);
        EditText editText = editTextSetPassword;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextSetPassword");
            editText = null;
        }
        // addTextChangedListener adds rather than replaces, so attaching again to the same field
        // would run the watcher twice per edit.
        editText.addTextChangedListener(passwordWatcher);
        EditText confirmField = editTextConfirmPassword;
        if (confirmField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editTextConfirmPassword");
            confirmField = null;
        }
        confirmField.addTextChangedListener(confirmWatcher);
        View nextView = next;
        if (nextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("next");
            nextView = null;
        }
        nextView.setOnClickListener(nextClickListener);
        TextView textView2 = notNow;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notNow");
        } else {
            notNowView = textView2;
        }
        notNowView.setOnClickListener(skipClickListener);
    }

    public final String getToken() {
        return token;
    }

    /**
     * The root is stored before bindViews and the host before any tap, since bindViews and every
     * finish path read those fields.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        View view = layoutInflater.inflate(LayoutIds.setPasswordFragment2, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026gment2, container, false)");
        fragmentRootView = view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentRootView");
            view = null;
        }
        view.setOnClickListener(view2 -> ignoreClick(view2));
        // This cast ties the fragment to NormenoAccount2Activity. Any other host throws
        // ClassCastException here.
        NormenoAccount2Activity activity = (NormenoAccount2Activity)this.requireActivity();
        this.normenoAccount2Activity = activity;
        bindViews();
        View rootView = fragmentRootView;
        if (rootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentRootView");
        } else {
            view = rootView;
        }
        return view;
    }

    // Consumes clicks on the root so they don't reach views underneath.
    private static final void ignoreClick(View view) {
    }

    /**
     * Backs Companion.getTAG.
     */
    public static final String access$getTAG$cp() {
        return TAG;
    }

    @Keep
    public static final class Companion {
        private Companion() {
        }

        public final String getTAG() {
            return access$getTAG$cp();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * An inner class, so it can reach the enclosing fragment; invoke runs finishWithResult and
     * returns Unit to satisfy Function0.
     */
    final class ResultFinisher extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            finishWithResult();
            return Unit.INSTANCE;
        }

        /**
         * Same three steps as the skip listener: save the user JSON for getToken(), set RESULT_OK
         * with an Intent that has no extras, then finish. Each step re-reads the host through the
         * static accessor and throws if it is unset.
         */
        public final void finishWithResult() {
            NormenoAccount2Activity activity = access$getNormenoAccount2Activity$p(SetPasswordFragment2.this);
            Activity finishingActivity = null;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ridmikAccount2Activity");
                activity = null;
            }
            activity.saveUserJson(SetPasswordFragment2.this.getToken());
            Intent intent = new Intent();
            NormenoAccount2Activity resultActivity = access$getNormenoAccount2Activity$p(SetPasswordFragment2.this);
            if (resultActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ridmikAccount2Activity");
                resultActivity = null;
            }
            resultActivity.setResult(Activity.RESULT_OK, intent);
            NormenoAccount2Activity activityToFinish = access$getNormenoAccount2Activity$p(SetPasswordFragment2.this);
            if (activityToFinish == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ridmikAccount2Activity");
            } else {
                finishingActivity = activityToFinish;
            }
            finishingActivity.finish();
        }

        ResultFinisher() {
            // The argument is the arity, 0, matching Function0.
            super(0);
        }
    }

}
