/*
 * Lets a signed-in user change their password and reports the outcome to the caller as a string
 * extra named PwdResetResult, always with RESULT_OK. Display data and an optional API base URL
 * arrive as intent extras. A stored HAS_PWD flag that is missing or false returns a no-password
 * result at once. As the user types, watchers rate the new password's strength and check that the
 * confirmation matches. Submit sends the old and new passwords to the auth API asynchronously,
 * with a JWT built from the stored SSO token. The callback then finishes with a success result or
 * shows the failure on screen. Skip finishes with the generic result.
 */
package com.normeno.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.support.AccountUtils;
import app.support.LanguageUtils;

import com.squareup.picasso.Picasso;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.auth.api.AuthApiProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

public class PwdResetActivity extends AppCompatActivity implements Serializable {

    TextView submitButton;
    EditText currentPasswordInput, newPasswordInput, confirmPasswordInput;
    View skipButton;

    private TextView strengthView, matchView, fullNameView, phoneView, errorView;
    ConstraintLayout rootLayout;
    private ImageView profileImage;


    /**
     * These strings are the only values ever placed in the PwdResetResult extra; the caller tells
     * outcomes apart by this string, not by the activity result code.
     */
    private static String RESULT_RESET_OK = "PASSWORD_RESET_OK";
    private static String RESULT_RESET_FAILED = "PASSWORD_RESET_FAILED";
    private static String RESULT_OTHERS = "OTHERS";
    private static String RESULT_NO_PASSWORD = "YOU_HAVENT_SET_PWD_YET";
    /**
     * This starts as OTHERS and is overwritten on each exit path before it is put into the result
     * intent.
     */
    private String resultCode = RESULT_OTHERS;
    /**
     * This default is used only when the launching intent carries no main_apps_base_url extra.
     */
    private String mainAppsBaseUrl = "https://accounts.example/";

    @Override
    protected void attachBaseContext(Context context) {
        // A null context is passed through unchanged so the language helper is never called with
        // null.
        if (context == null) {
            super.attachBaseContext(context);
            return;
        }
        Context updatedContext = LanguageUtils.applyAccountLanguage(context);
        super.attachBaseContext(updatedContext);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPwdReset);
        Intent intent = getIntent();

        String fullName = intent.getStringExtra("full_name");
        String phoneNumber = intent.getStringExtra("phone_number");
        String profilePicUrl = intent.getStringExtra("propic_url");
        String baseUrl = intent.getStringExtra("main_apps_base_url");
        if (baseUrl != null) {
            mainAppsBaseUrl = baseUrl;
        }

        // The same preferences file and HAS_PWD key are used again after a successful change; when
        // the key is absent the default is false.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ACCKIT_LIBRARY_040147", Context.MODE_PRIVATE);
        boolean hasPassword = sharedPreferences.getBoolean("HAS_PWD", false);
        // This path reports YOU_HAVENT_SET_PWD_YET to the caller with RESULT_OK, so callers must
        // read the extra to see that nothing was reset.
        if (!hasPassword) {
            // user has no password yet, so there is nothing to reset
            resultCode = RESULT_NO_PASSWORD;
            Intent result = new Intent();
            result.putExtra("PwdResetResult", resultCode);
            setResult(RESULT_OK, result);
            finish();
        }

        fullNameView = (TextView) findViewById(ViewIds.fullNameView);
        fullNameView.setText(fullName);

        phoneView = (TextView) findViewById(ViewIds.phoneView);
        phoneView.setText(phoneNumber);

        errorView = (TextView) findViewById(ViewIds.errorView);
        rootLayout = (ConstraintLayout) findViewById(ViewIds.rootLayout);
        submitButton = (TextView) findViewById(ViewIds.submitButton);
        currentPasswordInput = (EditText) findViewById(ViewIds.currentPasswordInput);
        newPasswordInput = (EditText) findViewById(ViewIds.newPasswordInput);
        confirmPasswordInput = (EditText) findViewById(ViewIds.confirmPasswordInput);
        skipButton = findViewById(ViewIds.skipButton);
        strengthView = findViewById(ViewIds.strengthView);
        matchView = findViewById(ViewIds.matchView);

        // show the keyboard and resize the layout when it opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        profileImage = (ImageView) findViewById(ViewIds.profileImage);
        // Without a propic_url extra the default drawable is shown, so the image never stays blank
        // for lack of a URL.
        if (profilePicUrl != null) {
            Picasso.get().load(profilePicUrl).into(profileImage);
        } else {
            profileImage.setImageDrawable(getResources().getDrawable(DrawableIds.defaultProfileImage));
        }

        AccountUtils.startViewAnimation(getApplicationContext(), rootLayout, AttrIds.attrB);

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke in the confirm field compares the full new password against the
                // full confirmation text, so the label reflects exact equality, case included.
                String newPwd = newPasswordInput.getText().toString();
                String confirmPwd = s.toString();

                if (!newPwd.equals(confirmPwd)) {

                    matchView.setTextColor(getResources().getColor(ColorIds.negativeColor));
                    matchView.setText("NOT MATCHING");

                } else {
                    matchView.setTextColor(AccountUtils.resolveThemeColor(PwdResetActivity.this, AttrRes.positiveColor));
                    matchView.setText("MATCHING");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pass = s.toString();
                // The helper's return value doubles as the label text and the colour key: STRONG
                // gets the theme's positive colour, MEDIUM gets the medium colour, and any other
                // string falls to the negative colour.
                String strength = AccountUtils.checkPasswordStrength(pass);

                strengthView.setText(strength);

                if (strength.equals("STRONG")) {
                    strengthView.setTextColor(AccountUtils.resolveThemeColor(PwdResetActivity.this, AttrRes.positiveColor));

                } else if (strength.equals("MEDIUM")) {
                    strengthView.setTextColor(getResources().getColor(ColorIds.mediumColor));

                } else {
                    strengthView.setTextColor(getResources().getColor(ColorIds.negativeColor));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = currentPasswordInput.getText().toString();
                String newPassword = newPasswordInput.getText().toString();
                String confirmPassword = confirmPasswordInput.getText().toString();

                // A mismatch sends nothing and shows no message; the only sign of it is the
                // matching label.
                if (newPassword.equals(confirmPassword)) {
                    // The header value is the literal prefix "JWT " followed by the SSO token held
                    // by AuthManager.
                    String token = "JWT " + AuthManager.getInstance(getApplicationContext()).getmSsoToken();
                    String url = AccountUtils.buildMeUrl(mainAppsBaseUrl);
                    // The API instance is chosen by the main app's version code, and enqueue runs
                    // the call off the UI thread, delivering the callbacks later.
                    AuthApiProvider.getAuthApi(AuthManager.getInstance(getApplicationContext()).getMainAppVersionCode())
                            .changePassword(url, token, newPassword, oldPassword).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Only a 2xx response counts as success; the response body itself is
                            // not read.
                            if (response.isSuccessful()) {
                                resultCode = RESULT_RESET_OK;

                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ACCKIT_LIBRARY_040147", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putBoolean("HAS_PWD", true);
                                Intent result = new Intent();
                                result.putExtra("PwdResetResult", resultCode);
                                setResult(RESULT_OK, result);
                                finish();
                            } else {
                                // The failure is recorded in resultCode, but the activity stays
                                // open so the user can retry; that value is only returned if a
                                // later exit does not overwrite it.
                                resultCode = RESULT_RESET_FAILED;
                                AccountUtils.showToast(getApplicationContext(), getResources().getString(StringIds.passwordResetFailed));
                                JsonArray error_object = null;
                                try {
                                    JsonParser parser = new JsonParser();
                                    // The error body is expected to be a JSON array of messages; a
                                    // parse error or non-array body is caught, leaving
                                    // error_object null so only the toast is shown.
                                    error_object = parser.parse(response.errorBody().string()).getAsJsonArray();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (error_object != null && error_object.size() > 0) {
                                    // Only the first message is looked at, for example ["Invalid
                                    // old password"] leads to the inline error.
                                    String errorMessage = error_object.get(0).getAsString();
                                    Log.d("ErrorMessage : ", errorMessage);

                                    if (errorMessage.contains("Invalid old password")) {
                                        errorView.setText("Wrong");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A transport failure shows a toast and leaves resultCode unchanged,
                            // so the screen stays open for another try.
                            AccountUtils.showToast(getApplicationContext(), getResources().getString(StringIds.requestFailed));
                        }
                    });
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is hidden before finishing, and the caller receives the generic
                // OTHERS result, the same as an unchanged default.
                rootLayout.setVisibility(View.GONE);
                resultCode = RESULT_OTHERS;
                Intent result = new Intent();
                result.putExtra("PwdResetResult", resultCode);
                setResult(RESULT_OK, result);
                finish();
            }
        });

    }

}
