/*
 * Runs a multi-step profile editor that shows one fragment per requested field (name, gender,
 * image, birth date), collects the entered values and sends them in one update request. Intent
 * extras fill the shared state in `onCreate`: a stack of running bit totals, the ordered list of
 * request codes, and the map from each code to the field name sent to the server. Fragments call
 * back into the activity to store values, push or pop bits, drop steps and finally call
 * `submitProfile`. On a successful response the profile is saved and broadcast, and the activity
 * finishes with `RESULT_OK`.
 */
package com.normeno.account;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.support.AccountUtils;
import app.support.LanguageUtils;

import kotlin.Unit;

import viewutil.KeyboardListener;
import ui.KeyboardUtils;
import ui.SnackbarUtils;

import com.normeno.account.AuthManager.EditProfileRequestCode;
import com.normeno.account.camerax.CameraFragment;
import com.normeno.account.ui.NormenoSuccessView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.auth.api.AuthApi;
import app.auth.api.AuthApiProvider;

import com.google.gson.JsonObject;

public class EditProfileActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Running bit totals, one entry per step. The bottom entry is the `REFERRAL_BITS` intent value
     * and each push holds the previous top plus the new bits. `peek` and `pop` throw on an empty
     * stack, so the bottom entry must stay.
     */
    private Stack<Integer> bitsStack = new Stack<>();

    private NormenoSuccessView successView;

    private ImageView errorImage;
    private TextView errorTitle, errorMessage, retryButton;

    /**
     * Requested steps in a fixed order (NAME, GENDER, IMAGE, BIRTH_DATE), whatever the map's
     * order. The first entry picks the first fragment, and each later entry is the "next" step of
     * the one before it.
     */
    private List<EditProfileRequestCode> requestCodes = new ArrayList<>();
    /**
     * Maps each request code to the server field name used as the key in `updateFields`. It stays
     * null when the intent carries no map.
     */
    private Map<EditProfileRequestCode, String> requestedFragments;
    /**
     * Starts as the size of the requested map and is set to the list size after each removal.
     * Index bounds checks compare against this value rather than `requestCodes.size()`.
     */
    private int requestCount;

    /**
     * Field values to send, keyed by server field name. When it is empty, submitting finishes
     * without any network call.
     */
    private Map<String, String> updateFields = new HashMap<>();

    /**
     * Picks which broadcast pair is sent at the end: the edit-profile actions when true, or a
     * `LOGIN_SUCCESS` intent when false.
     */
    private boolean useBroadcast = true;

    /**
     * Values the gender fragment reads through the getters. They default to "1" for male and "0"
     * for female when the intent leaves them out.
     */
    private String femaleGenderValue, maleGenderValue;
    /**
     * Default base URL for the update endpoint. `readIntentExtras` and `submitProfile` overwrite
     * it from the `main_apps_base_url` extra when that extra is present.
     */
    private String baseUrl ="https://accounts.sample.example/api/";

    private static String TAG = EditProfileActivity.class.getName();
    private String appName = "Sample App";

    /**
     * Retry resends the same `updateFields`, because nothing clears them after a failed request.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitProfile();
        }
    };

    /**
     * Type -1 shows the update-failed text and -2 the no-internet text. Any other value makes the
     * error views visible with whatever image and text they already hold.
     */
    private void showError(int type) {
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(retryListener);
        if (type == -1) {
            errorImage.setImageResource(R.drawable.update_failed_image);
            errorTitle.setText("Failed to update your profile");
            errorMessage.setText("There was an error while updating your profile. Please try again.");
        } else if (type == -2) {
            errorImage.setImageResource(R.drawable.no_internet_image);
            errorTitle.setText("No internet");
            errorMessage.setText("There is no internet. Please check your internet connection and try again.");
        }
    }

    /**
     * Removing the listener along with hiding the button means a hidden retry button cannot
     * resubmit.
     */
    private void hideError() {
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);
        retryButton.setOnClickListener(null);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Tells listeners that the flow ended with nothing to update. In the non-broadcast mode this
     * is a `LOGIN_SUCCESS` intent with an empty `login_response`.
     */
    private void broadcastNothingFinished() {
        if (useBroadcast) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(new Intent().setAction("edit_profile_finished_action_on_nothing"));
        } else {
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.normeno.account.LOGIN_SUCCESS")
                            .putExtra("login_response", ""));
        }
    }

    /**
     * The bits extra is the current top of the stack only when `AuthManager` reports
     * `isShowBits()`; otherwise it is 0. In the non-broadcast mode a `LOGIN_SUCCESS` intent goes
     * out with `login_response` set to "fromOnBoardOnly", and the JSON is not sent.
     */
    private void broadcastSuccess(String jsonString) {
        if (useBroadcast) {
            Integer bits = 0;
            // broadcasting usual stuffs
            if (AuthManager.getInstance(this)
                    .isShowBits()) {
                bits = bitsStack.peek();
            }
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(new Intent().setAction("edit_profile_finished_action_success")
                            .putExtra("extra_json_string_from_edit_profile", jsonString)
                            .putExtra("BROADCAST_RECEIVER_INTENT_COLLECTED_BITS", bits));
        } else {
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.normeno.account.LOGIN_SUCCESS")
                            .putExtra("login_response", "fromOnBoardOnly"));
        }
    }

    private void readIntentExtras() {
        int bit = getIntent()
                .getIntExtra("REFERRAL_BITS", 0);
        // Seeds the stack bottom. For example, `REFERRAL_BITS` = 5 gives [5].
        bitsStack.push(bit);
        String baseUrl = getIntent().getStringExtra("main_apps_base_url");
        if(baseUrl != null){
            this.baseUrl = baseUrl;
        }
        maleGenderValue = getIntent().getStringExtra("key_name_for_gender_male_for_edit_profile");
        femaleGenderValue = getIntent().getStringExtra("key_name_for_gender_female_for_edit_profile");
        // The null checks run after both reads, so a missing extra falls back to the numeric
        // defaults.
        if(maleGenderValue == null)
            maleGenderValue = "1";
        if(femaleGenderValue == null)
            femaleGenderValue = "0";


        useBroadcast = getIntent()
                .getBooleanExtra("should_use_broadcast_in_edit_profile_activity", true);
    }

    /**
     * Walks the four codes in fixed order and adds those whose map value is not null.
     * `requestCount` is the raw map size, so an entry with a null value still counts even though
     * it never enters `requestCodes`.
     */
    private void loadRequestedFragments() {
        // The cast is unchecked, and a map holding other types would only fail later, when its
        // entries are read.
        Map<EditProfileRequestCode, String> fragments
                = (Map<EditProfileRequestCode, String>) getIntent()
                .getSerializableExtra("key_name_edit_profile_activity_requested_fragment_map");
        if (fragments != null) {
            requestedFragments = fragments;
            requestCount = requestedFragments.size();
            if (requestedFragments.get(EditProfileRequestCode.NAME) != null) {
                requestCodes.add(EditProfileRequestCode.NAME);
            }
            if (requestedFragments.get(EditProfileRequestCode.GENDER) != null) {
                requestCodes.add(EditProfileRequestCode.GENDER);
            }
            if (requestedFragments.get(EditProfileRequestCode.IMAGE) != null) {
                requestCodes.add(EditProfileRequestCode.IMAGE);
            }
            if (requestedFragments.get(EditProfileRequestCode.BIRTH_DATE) != null) {
                requestCodes.add(EditProfileRequestCode.BIRTH_DATE);
            }
        }


    }

    /**
     * Pops one back stack entry only while the tagged `CameraFragment` is added and visible;
     * otherwise it does nothing.
     */
    private void dismissCameraFragment(){
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CameraFragment");
        if (fragment != null && fragment instanceof CameraFragment){
            if (fragment.isVisible() && fragment.isAdded()){
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    private void bindViews() {
        successView = findViewById(R.id.success_view);
        errorImage = findViewById(R.id.edit_profile_error_icon);
        errorTitle = findViewById(R.id.edit_profile_error_title);
        errorMessage = findViewById(R.id.edit_profile_error_message);
        retryButton = findViewById(R.id.retry_button);
        // Error views start hidden, and this needs the views found above to be non-null.
        hideError();
    }

    /**
     * Opens the fragment for `requestCodes.get(0)` and passes `requestCodes.get(1)` as its next
     * step when `requestCount` is at least 2, otherwise null. Only the gender, image and
     * birth-date fragments take a second argument (the previous step), and it is always null here
     * because this is the first step. For example, [GENDER, IMAGE] opens gender with next = IMAGE.
     */
    private void showFirstFragment() {
        if (requestCount >= 1) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (requestCodes.get(0) == EditProfileRequestCode.NAME) {
                EditNameFragment fragment;
                if (requestCount >= 2) {
                    fragment = EditNameFragment.newInstance(requestCodes.get(1));
                } else {
                    fragment = EditNameFragment.newInstance(null);
                }
                AccountUtils.showEnterNameFragment(fragmentManager, fragment);
            } else if (requestCodes.get(0) == EditProfileRequestCode.GENDER) {
                GenderSelectionFragment fragment;
                if (requestCount >= 2) {
                    fragment = GenderSelectionFragment.newInstance(requestCodes.get(1), null);
                } else {
                    fragment = GenderSelectionFragment.newInstance(null, null);
                }
                AccountUtils.showSelectGenderFragment(fragmentManager, fragment);
            } else if (requestCodes.get(0) == EditProfileRequestCode.IMAGE) {
                UploadProfileImageFragment fragment;
                if (requestCount >= 2) {
                    fragment = UploadProfileImageFragment
                            .newInstance(requestCodes.get(1), null);
                } else {
                    fragment = UploadProfileImageFragment
                            .newInstance(null, null);
                }
                AccountUtils.showUploadImageFragment(fragmentManager, fragment);
            } else if (requestCodes.get(0) == EditProfileRequestCode.BIRTH_DATE) {
                BirthDateFragment fragment;
                if (requestCount >= 2) {
                    fragment = BirthDateFragment
                            .newInstance(requestCodes.get(1), null);
                } else {
                    fragment = BirthDateFragment.newInstance(null, null);
                }
                AccountUtils.showDateOfBirthFragment(fragmentManager, fragment);
            }
        }
    }

    /**
     * Broadcasting comes before saving and finishing, so receivers get the raw response JSON while
     * the activity is still alive.
     */
    public void onProfileUpdated(JsonObject response) {
        broadcastSuccess(response.toString());
        AccountUtils.saveUserProfile(response, getApplicationContext());
        setResult( RESULT_OK, new Intent());
        finish();
    }

    public void popBitsStack() {
        bitsStack.pop();
    }

    /**
     * Keeps only the stack bottom, then pushes bottom plus `baselineBit`. For example, [5, 8, 11]
     * with `resetBitsStack(2)` becomes [5, 7]. If the stack is empty, the bottom falls back to 0.
     */
    public void resetBitsStack(int baselineBit) {
        Integer mainBit = 0;
        try {
            mainBit = bitsStack.get(0);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        bitsStack.clear();
        bitsStack.push(mainBit);
        addBitsToStack(baselineBit);
    }

    /**
     * The key is the server field name mapped to `code`, so calling again for the same code
     * overwrites the earlier value.
     */
    public void putFieldValue(EditProfileRequestCode code, String value) {
        updateFields.put(requestedFragments.get(code), value);
    }

    /**
     * The base URL is read from the intent again so the endpoint matches the caller's URL even if
     * the field changed. The back stack is cleared so that only the progress/result view remains
     * while the request runs.
     */
    public void submitProfile() {
        String url = getIntent().getStringExtra("main_apps_base_url");
        if(url != null){
            this.baseUrl = url;
        }
        hideError();
        successView.showProgress();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // An empty `updateFields` finishes with `RESULT_OK` and the "nothing" broadcast, so a
        // caller gets the same result code as on success.
        if (updateFields.size() == 0) {
            broadcastNothingFinished();
            setResult( RESULT_OK, new Intent());
            finish();
        } else {

            // The API instance is chosen by the main app's version code held by `AuthManager`.
            AuthApi api1 = AuthApiProvider.getAuthApi(AuthManager.getInstance(getApplicationContext()).getMainAppVersionCode());

            String endPoint = AccountUtils.buildMeUrl(baseUrl);

            Log.e(TAG,"mainAppBaseUrl = "+ baseUrl);
            Log.e(TAG,"userMeEndPointUrl = "+ endPoint);

            // Endpoints under the built-in accounts host get "JWT " plus the SSO token. Every
            // other host gets the plain authentication token from `AuthManager`.
            api1.updateProfile(endPoint,
                    (endPoint.startsWith("https://accounts.sample.example/"))
                            ? "JWT " + AuthManager.getInstance(getApplicationContext()).getmSsoToken()
                            : AuthManager.getInstance(this).getAuthenticationToken(),
                    updateFields)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call,
                                      Response<JsonObject> response) {
                            // Every path first plays a success or failure animation in
                            // `successView` and then runs the handler given to it. Only a 2xx
                            // response with a non-null body counts as success.
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    successView.showSuccess(() -> handleSuccessBody(response));
                                } else {
                                    successView.showFailure(() -> handleNullBody());

                                }
                            } else {
                                // there is error from the API
                                successView.showFailure(() -> handleUnsuccessful(response));

                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable throwable) {
                            // the request failed or no api response was received
                            successView.showFailure(() -> handleFailure());

                        }

                        // The handlers return `Unit` because `successView` takes a Kotlin
                        // function. They return null, and the callback does not use that return
                        // value.
                        private Unit handleFailure() {
                            Log.d(TAG, " update profile api response has failed.");
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_unkown_error_msg),Toast.LENGTH_SHORT).show();
                            showError(-1);
                            return null;
                        }

                        private Unit handleUnsuccessful(Response<JsonObject> response) {
                            Log.d(TAG, " update profile api response is not successful." + " Response code : " + response.code());
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_unkown_error_msg),Toast.LENGTH_SHORT).show();
                            showError(-1);
                            return null;
                        }

                        private Unit handleNullBody() {
                            Log.d(TAG, " update profile api response is successful. Response Body is null.");
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.account_unkown_error_msg),Toast.LENGTH_SHORT).show();
                            showError(-1);
                            return null;
                        }

                        // `onProfileUpdated` finishes the activity, so nothing may run after it
                        // here.
                        private Unit handleSuccessBody(Response<JsonObject> response) {
                            Log.d(TAG, " update profile api response is successful and response body is not null. Response Body : "
                                    + response.body().toString());
                            onProfileUpdated(response.body());
                            return null;
                        }
                    });
        }
    }

    /**
     * Wraps the base context with the account language before the activity uses it, so resources
     * resolve in that language. A null context is passed on unchanged.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (newBase == null) {
            super.attachBaseContext(newBase);
        } else {
            newBase = LanguageUtils.applyAccountLanguage(newBase);
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Pushes a running total, not the raw amount. For example, [5] with `addBitsToStack(3)`
     * becomes [5, 8], and `popBitsStack` returns it to [5].
     */
    public void addBitsToStack(int newBits) {
        Integer i = bitsStack.peek() + newBits;
        bitsStack.push(i);
    }

    /**
     * Drops a step and relinks the remaining fragments. Then it either submits, when no step
     * followed the removed one, or opens the step that followed it. Example: with [NAME, GENDER,
     * IMAGE, BIRTH_DATE], removing GENDER leaves [NAME, IMAGE, BIRTH_DATE] and opens the image
     * fragment with next = BIRTH_DATE and previous = NAME.
     */
    public void removeRequestCode(EditProfileRequestCode requestCode) {
        int indexOfCode = requestCodes.indexOf(requestCode);
        int indexOfNextCode = indexOfCode + 1;
        EditProfileRequestCode nextAboveCode = null;
        // The next code is taken before removal, using the old count. If `requestCode` is not in
        // the list, the index is -1, so the first code in the list becomes the next code.
        if (indexOfNextCode < requestCount)
            nextAboveCode = requestCodes.get(indexOfNextCode);
        try {
            // Any value already stored for the dropped field is removed so it is not sent.
            if (requestedFragments != null)
                updateFields.remove(requestedFragments.get(requestCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (indexOfCode != -1) {
            requestCodes.remove(indexOfCode);
            requestCount = requestCodes.size();
        }

        if (requestedFragments != null)
            requestedFragments.remove(requestCode);
        Fragment fragment = null;
        // Only the gender, image and birth-date fragments are looked up for removal; a name step's
        // fragment stays in place.
        if (requestCode == EditProfileRequestCode.GENDER) {
            fragment = getSupportFragmentManager()
                    .findFragmentByTag("normeno_account_fragment_select_gender");
        } else if (requestCode == EditProfileRequestCode.IMAGE) {
            fragment = getSupportFragmentManager()
                    .findFragmentByTag("normeno_accoount_fragment_upload_image");
        } else if (requestCode == EditProfileRequestCode.BIRTH_DATE) {
            fragment = getSupportFragmentManager()
                    .findFragmentByTag("normeno_account_fragment_date_of_birth");
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        // update the next and previous steps of the remaining fragments
        List<Fragment> fragmentList = getSupportFragmentManager()
                .getFragments();
        // For each live step fragment that still has a next step, the next step is reset to the
        // code after its own position in the updated list, or null at the end. The image and
        // birth-date fragments also get their previous step reset in the same way.
        for (Fragment f : fragmentList) {
            if (f instanceof EditNameFragment) {
                EditNameFragment f1 = (EditNameFragment) f;
                f1.onRequestCodeRemoved();
                EditProfileRequestCode next = f1.getNextRequestCode();
                if (next != null) {
                    int index = requestCodes.indexOf(EditProfileRequestCode.NAME);
                    if (index != -1) {
                        index = index + 1;
                        if (index < requestCount) {
                            f1.setNextRequestCode(requestCodes.get(index));
                        } else {
                            f1.setNextRequestCode(null);
                        }
                    }
                }
            } else if (f instanceof GenderSelectionFragment) {
                GenderSelectionFragment f1 = (GenderSelectionFragment) f;
                f1.onRequestCodeRemoved();
                EditProfileRequestCode next = f1.getNextRequestCode();
                if (next != null) {
                    int index = requestCodes.indexOf(EditProfileRequestCode.GENDER);
                    if (index != -1) {
                        index = index + 1;
                        if (index < requestCount) {
                            f1.setNextRequestCode(requestCodes.get(index));
                        } else {
                            f1.setNextRequestCode(null);
                        }
                    }
                }
            } else if (f instanceof UploadProfileImageFragment) {
                UploadProfileImageFragment f1 = (UploadProfileImageFragment) f;
                f1.onRequestCodeRemoved();
                EditProfileRequestCode next = f1.getNextRequestCode();
                if (next != null) {
                    int index = requestCodes.indexOf(EditProfileRequestCode.IMAGE);
                    if (index != -1) {
                        index = index + 1;
                        if (index < requestCount) {
                            f1.setNextRequestCode(requestCodes.get(index));
                        } else {
                            f1.setNextRequestCode(null);
                        }
                    }
                }
                EditProfileRequestCode previous = f1.getPreviousRequestCode();
                if (previous != null) {
                    int index = requestCodes.indexOf(EditProfileRequestCode.IMAGE);
                    if (index >= 1)
                        f1.setPreviousRequestCode(requestCodes.get(index - 1));
                    else
                        f1.setPreviousRequestCode(null);
                }
            } else if (f instanceof BirthDateFragment) {
                BirthDateFragment f1 = (BirthDateFragment) f;
                f1.onRequestCodeRemoved();
                EditProfileRequestCode next = f1.getNextRequestCode();
                if (next != null) {
                    int index = requestCodes.indexOf(EditProfileRequestCode.BIRTH_DATE);
                    if (index != -1) {
                        index = index + 1;
                        if (index < requestCount) {
                            f1.setNextRequestCode(requestCodes.get(index));
                        } else {
                            f1.setNextRequestCode(null);
                        }
                    }
                }
                EditProfileRequestCode previous = f1.getPreviousRequestCode();
                if (previous != null) {
                    int index = requestCodes.indexOf(EditProfileRequestCode.BIRTH_DATE);
                    if (index >= 1) {
                        f1.setPreviousRequestCode(requestCodes.get(index - 1));
                    } else {
                        f1.setPreviousRequestCode(null);
                    }
                }
            }
        }

        // When the dropped step was the last one, the collected values are submitted at once.
        if (nextAboveCode == null) {
            submitProfile();
        } else {
            int indexOfNextAboveCode = requestCodes.indexOf(nextAboveCode);
            int indexOfFutureCode = indexOfNextAboveCode + 1;
            EditProfileRequestCode futureCode = null;
            if (indexOfFutureCode < requestCount)
                futureCode = requestCodes.get(indexOfFutureCode);
            EditProfileRequestCode previousCode = null;
            if (indexOfNextAboveCode >= 1)
                previousCode = requestCodes.get(indexOfNextAboveCode - 1);

            // Only IMAGE or BIRTH_DATE as the following step opens a new fragment here; for any
            // other code no fragment is shown.
            if (nextAboveCode == EditProfileRequestCode.IMAGE) {
                UploadProfileImageFragment imageFragment = UploadProfileImageFragment
                        .newInstance(futureCode, previousCode);
                AccountUtils.showUploadImageFragment(getSupportFragmentManager(), imageFragment);
            } else if (nextAboveCode == EditProfileRequestCode.BIRTH_DATE) {
                BirthDateFragment birthDateFragment = BirthDateFragment.newInstance(futureCode, previousCode);
                AccountUtils.showDateOfBirthFragment(getSupportFragmentManager(), birthDateFragment);
            }
        }
    }

    public List<EditProfileRequestCode> getRequestCodes() {
        return requestCodes;
    }

    public int getRequestCount() {
        return requestCount;
    }

    @Override
    public void onBackPressed() {
        // Back only pops a visible camera fragment. Because `super` is not called, back does not
        // otherwise close the activity.
        dismissCameraFragment();
    }

    // variables for holding individual edit fields.
    public Bitmap profileBitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 28 the window is made fullscreen with the legacy flag.
        if (Build.VERSION.SDK_INT < 28) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.account_activity_profile);
        // Intent extras are read before the rest of setup because the bits stack, URLs and request
        // codes must be filled before any fragment is shown.
        readIntentExtras();
        loadRequestedFragments();
        View root = findViewById(R.id.activity_edit_profile_root);

        SnackbarUtils.setup(this, root, ContextCompat.getColor(this, R.color.colorPrimary), true);
        KeyboardUtils.setKeyboardListener(this, root, true, new KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible) {

            }
        });

        try{
            // The app name comes from the `APP_NAME` manifest meta-data. It keeps the default when
            // that entry or the meta-data bundle is missing.
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                appName = bundle.getString("APP_NAME", "Sample App");
            }
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        // Views must be bound before the first fragment is shown, because the error and success
        // views are used by later callbacks.
        bindViews();
        showFirstFragment();

    }

    public String getFemaleGenderValue(){
        return femaleGenderValue;
    }

    public String getMaleGenderValue(){
        return maleGenderValue;
    }

    public String getAppName(){
        return appName;
    }

    public String getBaseUrl(){
        return baseUrl;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Returns the top running total, for example 8 for [5, 8].
     */
    public Integer getCollectedBits(){
        return bitsStack.peek();
    }

    /**
     * True only when NAME is first in the request order, which is the case whenever NAME was
     * requested, since it is always added first.
     */
    public boolean isNameFirst() {
        if (requestCodes.size()>0){
            Log.e(TAG,"editProfileRequestCodeList.get(0) == AuthManager.EditProfileRequestCode.NAME "+ (requestCodes.get(0) == AuthManager.EditProfileRequestCode.NAME));
            Log.e(TAG,"mapToBeUpdatedForProfile.get(AuthManager.EditProfileRequestCode.NAME)"+ updateFields.get(AuthManager.EditProfileRequestCode.NAME));
            return requestCodes.get(0) == AuthManager.EditProfileRequestCode.NAME;
        }
        return false;
    }
}
