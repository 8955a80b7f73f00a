/*
 * Shows the user's name, phone and photo, and lets them set or change a password through the
 * account API using Retrofit. newInstance packs the profile data and base URL into arguments, and
 * onCreateView reads them back. When the user has no password, onCreateView hides the
 * current-password section; it also wires live watchers that report password strength and whether
 * the two new entries match. The submit listener checks the fields in order, picks one of two auth
 * headers by the URL's host, and hides the form behind a progress bar. On the asynchronous reply
 * it either records the password flag in shared preferences and leaves, or restores the form and
 * reports the error.
 */
package com.normeno.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.support.AccountUtils;

import app.auth.api.AuthApiProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {


    /**
     * Whether the account already has a password; it decides whether the current-password field is
     * shown and required, and becomes true after a successful change.
     */
    private boolean hasPassword;
    /**
     * API base handed to AccountUtils.buildMeUrl at submit time; it stays null when the fragment
     * was created without arguments.
     */
    private String baseUrl;
    View rootView;
    ConstraintLayout formContainer;
    TextView submitButton;
    EditText oldPasswordField, newPasswordField, confirmPasswordField;
    View backButton;
    private TextView oldPasswordError;
    private TextView strengthLabel;
    private TextView matchLabel;
    private TextView nameLabel, phoneLabel;
    private ImageView profileImage;
    ProgressBar progressBar;
    ImageView successIcon, errorIcon;
    ConstraintLayout passwordSection;
    View passwordDivider;
    TextView hintLabel;

    /**
     * The keys written here must match those read in onCreateView; the base URL travels under
     * main_apps_base_url.
     */
    public static ChangePasswordFragment newInstance(String fullname, String phone, String profileImgeUrl, boolean hasPwd, String baseUrl) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString("NAME", fullname);
        args.putString("PHONE_NUMBER", phone);
        args.putString("PROFILE_IMSGE_URL", profileImgeUrl);
        args.putBoolean("HAS_PWD", hasPwd);
        args.putString("main_apps_base_url", baseUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True for empty or whitespace-only text, e.g. "   " trims to length 0; a null argument
     * throws, and callers pass EditText text turned into a String.
     */
    private boolean isBlank(String str) {
        return (str.trim().length() == 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.change_password_layout, container, false);
        progressBar = rootView.findViewById(R.id.loading_progress);
        successIcon = rootView.findViewById(R.id.success_icon);
        errorIcon = rootView.findViewById(R.id.error_icon);
        // Reset before the arguments are read, so a fragment without arguments behaves as if the
        // user has no password.
        hasPassword = false;

        String fullname = "";
        String phone = "";
        String profileImgeUrl = "";

        if (getArguments() != null) {
            fullname = getArguments().getString("NAME", "");
            phone = getArguments().getString("PHONE_NUMBER", "");
            profileImgeUrl = getArguments().getString("PROFILE_IMSGE_URL", "");
            hasPassword = getArguments().getBoolean("HAS_PWD", false);
            // If arguments exist but lack the base URL, the fixed default base is used; with no
            // arguments at all, baseUrl is never assigned.
            baseUrl = getArguments().getString("main_apps_base_url","https://accounts.example/api/");
        }

        passwordSection = rootView.findViewById(R.id.cpSection);
        passwordDivider = rootView.findViewById(R.id.cvDivider);
        hintLabel = rootView.findViewById(R.id.hintLbl);
        // With no existing password there is nothing to verify, so the current-password section
        // and its divider are removed from layout and the hint text is swapped.
        if (!hasPassword){
            passwordSection.setVisibility(View.GONE);
            passwordDivider.setVisibility(View.GONE);
            hintLabel.setText(getResources().getString(R.string.hint_label_no_cp_v3));
        }

        nameLabel = rootView.findViewById(R.id.nameLbl);
        nameLabel.setText(fullname);
        phoneLabel = rootView.findViewById(R.id.phoneLbl);
        phoneLabel.setText(phone);

        oldPasswordError = rootView.findViewById(R.id.oldPwdErrorLbl);


        formContainer = rootView.findViewById(R.id.dataLayout);
        formContainer.setVisibility(View.VISIBLE);
        submitButton = rootView.findViewById(R.id.loginBtn);
        oldPasswordField =  rootView.findViewById(R.id.oldPwdTxt);
        newPasswordField = rootView.findViewById(R.id.newPwdTxt);
        confirmPasswordField =  rootView.findViewById(R.id.confirmPwdTxt);
        backButton = rootView.findViewById(R.id.backBtn);
        strengthLabel = rootView.findViewById(R.id.pwStrengthInfo);
        matchLabel = rootView.findViewById(R.id.pwMatchInfo);



        // Asks the window to show the keyboard and to resize the layout, so the form stays visible
        // above it.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        profileImage = rootView.findViewById(R.id.profileImage);
        // TextUtils.isEmpty is true for both null and "", so either case uses the bundled
        // placeholder instead of a Picasso load.
        if(!TextUtils.isEmpty(profileImgeUrl)){
            Picasso.get().load(profileImgeUrl).into(profileImage);
        }
        else{
            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.photo_placeholder));
        }



        // Runs only on keystrokes in the confirm field, comparing them with the new-password
        // field; editing the new password later does not refresh this label.
        confirmPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!newPasswordField.getText().toString().equals(charSequence.toString())){
                    matchLabel.setTextColor(getResources().getColor(R.color.opt_color));
                    matchLabel.setText("NOT MATCHING");
                }
                else{
                    matchLabel.setTextColor(getResources().getColor(R.color.success_color));
                    matchLabel.setText("MATCHING");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        // The label shows whatever AccountUtils.checkPasswordStrength returns; only STRONG and
        // MEDIUM get their own colours, and any other value uses opt_color.
        newPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String strength = AccountUtils.checkPasswordStrength(charSequence.toString());
                strengthLabel.setText(strength);
                if(strength.equals("STRONG")){
                    strengthLabel.setTextColor(getResources().getColor(R.color.success_color));
                }
                else if(strength.equals("MEDIUM")){
                    strengthLabel.setTextColor(getResources().getColor(R.color.warning));
                }
                else{
                    strengthLabel.setTextColor(getResources().getColor(R.color.opt_color));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPwd = oldPasswordField.getText().toString();
                String newPwd = newPasswordField.getText().toString();
                String newPwdConfirm = confirmPasswordField.getText().toString();

                // Checks stop at the first failure: the current password (only when one exists),
                // then the new password, then the confirmation, then equality; any failure means
                // no request is sent.
                if(hasPassword && isBlank(oldPwd)) {
                    AccountUtils.showToast(getContext(),getResources().getString(R.string.empty_current_password));
                }
                else if(isBlank(newPwd)) {
                    AccountUtils.showToast(getContext(),getResources().getString(R.string.empty_new_password));
                }
                else if(isBlank(newPwdConfirm)) {
                    AccountUtils.showToast(getContext(),getResources().getString(R.string.empty_new_password_confirm));
                }
                else if(!newPwd.equals(newPwdConfirm)) {}
                else {
                    // Two credentials are prepared, the SSO token with a JWT prefix and the plain
                    // authentication token, and exactly one of them is sent below.
                    String api = "JWT " + AuthManager.getInstance(getContext()).getmSsoToken();
                    String token = AuthManager.getInstance(requireContext()).getAuthenticationToken();
                    // Users without a password send an empty current password.
                    if(!hasPassword) oldPwd = "";

                    String url = AccountUtils.buildMeUrl(baseUrl);
                    Call<JsonObject> call;
                    // URLs on the same host as the default base carry the JWT header; a URL built
                    // from any other base gets the plain authentication token.
                    if (url.startsWith("https://accounts.example/")) {
                        call = AuthApiProvider.getAuthApi(AuthManager.getInstance(requireContext().getApplicationContext()).getMainAppVersionCode()).changePassword(url, api, newPwd, oldPwd);
                    } else {
                        call = AuthApiProvider.getAuthApi(AuthManager.getInstance(requireContext().getApplicationContext()).getMainAppVersionCode()).changePassword(url, token, newPwd, oldPwd);
                    }

                    // The form is hidden while the request runs; each reply path below either
                    // leaves the screen or makes the form visible again.
                    formContainer.setVisibility(View.GONE);
                    AccountUtils.startViewAnimation(getContext(), progressBar, R.anim.fade_in);
                    // Retrofit on Android delivers these callbacks on the main thread, so views
                    // are changed directly; the getContext checks cover the fragment having been
                    // detached meanwhile.
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            if (response.isSuccessful()) {
                                // Persists the new state for later screens; it goes through the
                                // root view's context, so the write happens even if the fragment
                                // is no longer attached.
                                SharedPreferences.Editor editor = rootView.getContext().getSharedPreferences("ACCKIT_LIBRARY_040147", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("HAS_PWD", true);
                                editor.apply();

                                hasPassword = true;

                                if(getContext() != null) {
                                    AccountUtils.showSuccessAnimation(getContext(), progressBar, errorIcon, successIcon);
                                    // The 1050 ms delay lets the success animation play before the
                                    // screen is popped; isAdded keeps the back press from reaching
                                    // an activity the fragment has left.
                                    successIcon.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAdded()) requireActivity().onBackPressed();
                                        }
                                    }, 1050L);
                                }
                            } else {
                                if(getContext() != null) {
                                    // Clears the progress bar and both result icons, so the form
                                    // shows on its own again.
                                    if (progressBar.getVisibility() == (View.VISIBLE)) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    if (errorIcon.getVisibility() == (View.VISIBLE)) {
                                        errorIcon.setVisibility(View.GONE);
                                    }
                                    if (successIcon.getVisibility() == (View.VISIBLE)) {
                                        successIcon.setVisibility(View.GONE);
                                    }


                                    formContainer.setVisibility(View.VISIBLE);

                                    JsonArray errors = null;
                                    try {
                                        // The error body is expected to be a JSON array of
                                        // messages; any parse failure, including a body that is
                                        // not an array, leaves errors null and leads to the
                                        // generic toast.
                                        errors = (new JsonParser()).parse(response.errorBody().string()).getAsJsonArray();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    if(errors != null && errors.size() > 0) {
                                        String msg = errors.get(0).getAsString();
                                        Log.d("ErrorMessage : ", msg);

                                        // Only the first message is inspected: text containing
                                        // "Invalid old password" marks the current-password field
                                        // as WRONG, and anything else gets the generic toast.
                                        if(msg.contains("Invalid old password")) {
                                            oldPasswordError.setText("WRONG");
                                        } else {
                                            AccountUtils.showToast(getContext(), getResources().getString(R.string.something_wrong));
                                        }
                                    } else {
                                        AccountUtils.showToast(getContext(), getResources().getString(R.string.something_wrong));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Network or conversion failure: the views are reset the same way as
                            // for an error response, then a connection-lost toast is shown.
                            if(getContext() != null) {

                                if (progressBar.getVisibility() == (View.VISIBLE)) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                if (errorIcon.getVisibility() == (View.VISIBLE)) {
                                    errorIcon.setVisibility(View.GONE);
                                }
                                if (successIcon.getVisibility() == (View.VISIBLE)) {
                                    successIcon.setVisibility(View.GONE);
                                }


                                formContainer.setVisibility(View.VISIBLE);

                                AccountUtils.showToast(getContext(), getResources().getString(R.string.connection_lost));
                            }
                        }
                    });
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                formContainer.setVisibility(View.GONE);
                requireActivity().onBackPressed();
            }
        });

        return rootView;
    }



    @Override
    public void onClick(View view) {
    }
}
