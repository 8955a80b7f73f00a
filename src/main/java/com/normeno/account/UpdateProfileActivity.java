/*
 * Lets the user edit the profile fields that the calling screen asks for (name, email, birth date,
 * gender) and change the profile image, then sends only the values that changed to the account
 * API. onCreate binds the views and reads the requested-field map and starting user data from the
 * launching Intent. It fills the rows from that data and hides rows that were not requested, then
 * asks AuthManager for a fresh user record, which overwrites the fields when it arrives. A new
 * image comes from the gallery, the legacy camera intent or a CameraX fragment plus preview, and
 * ImagePicker.loadImage uploads it, reporting back through the ResultCallback methods. Submitting
 * compares each requested field with its starting value, sends the differences, broadcasts the
 * outcome through LocalBroadcastManager and finishes with RESULT_OK, or with RESULT_CANCELED when
 * nothing changed.
 */
package com.normeno.account;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.normeno.account.AuthManager.EditProfileRequestCode;
import com.normeno.account.camerax.CameraFragment;
import com.normeno.account.camerax.PreviewFragment;
import com.normeno.account.ui.RoundCornersImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import app.auth.api.AuthApiProvider;
import app.callback.Converter;
import app.callback.ResultCallback;
import picker.ImagePicker;
import app.support.AccountUtils;
import app.support.Gizmos;
import app.support.KeyboardVisibilityListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for every view wired in bindViews, and as the ResultCallback
 * that ImagePicker.loadImage reports upload progress (onProgress), success (onMessage) and failure
 * (onOpen) to.
 */
public class UpdateProfileActivity extends AppCompatActivity implements View.OnClickListener, ResultCallback {


    /**
     * Gender buttons plus their check marks; updateGenderViews switches the checks and backgrounds
     * between the two.
     */
    ImageView maleButton, femaleButton, femaleCheck, maleCheck;
    EditText emailEdit;
    TextView submitButton;

    /**
     * Row containers for the editable fields; hideUnrequestedRows sets a row to GONE when its code
     * is not in requestedCodes.
     */
    ConstraintLayout nameLayout, birthDateLayout, emailLayout, genderLayout;

    ImageView nameEditButton, emailEditButton, birthDateEditButton;
    /**
     * Holds the submit label; hidden while a profile update is in flight and shown again on any
     * failure so the user can retry.
     */
    View submitContainer;
    ProgressBar loadingBar;
    /**
     * Result icons handed to AccountUtils.showSuccessAnimation, and hidden again when the update
     * fails.
     */
    ImageView crossIcon, checkIcon;

    private static String TAG = UpdateProfileActivity.class.getSimpleName();

    /**
     * Maps each requested field code to the key string the server expects for it; putChangedValue
     * uses it to turn a code into a request key. readEditRequest replaces it with the Intent
     * extra.
     */
    private Map<EditProfileRequestCode, String> requestedFields = new HashMap<>();
    private int requestedFieldCount;

    /**
     * Codes found in requestedFields, collected in the fixed order NAME, GENDER, IMAGE,
     * BIRTH_DATE, EMAIL; they decide which rows are shown, which values are filled in and which
     * are compared on submit.
     */
    private List<EditProfileRequestCode> requestedCodes = new ArrayList<>();
    /**
     * Request body for updateProfile: server key to new value. Entries are only added or
     * overwritten, so a second submit after a failed one sends the earlier changes as well as the
     * new ones.
     */
    private Map<String, String> changedValues = new HashMap<>();
    /**
     * Starting values that submitProfile compares the edited text against; set by populateFields
     * and, for name and email, again by refreshSsoUser2.
     */
    String originalName, phone, email, birthDate, genderText;
    /**
     * Starting gender as a number, -1 when none is known; compared with selectedGender on submit.
     */
    Integer genderCode;
    /**
     * Default codes 0 and 1, which readGenderExtras overwrites from the Intent; they are static,
     * so the overwritten values stay in place for later instances in the same process.
     */
    private static int GENDER_FEMALE = 0;
    private static int GENDER_MALE = 1;

    private final static int ACTION_GALLERY = 1;
    private final static int ACTION_CAMERA = 2;
    /**
     * Records which source, gallery or camera, was last picked in the image-source sheet.
     */
    private int pendingAction;

    private String titleText;

    private Toolbar toolbar;

    RoundCornersImageView profileImageView;
    ProgressBar uploadProgressBar;
    ImageView imageEditButton;
    /**
     * Current profile image URL; shown with Picasso and passed on to ChangePasswordFragment.
     */
    private String imageUrl;

    TextView phoneText;
    EditText nameEdit, birthDateEdit;

    FrameLayout fragmentContainer;
    private View rootView;

    /**
     * Image currently being uploaded: the gallery content Uri, the legacy camera output, or the
     * file written from a CameraX capture. The retry action in showUploadError uploads it again.
     */
    private Uri imageUri = null;
    boolean canEdit = true;
    /**
     * Cleared whenever an upload ends, successfully or not.
     */
    private boolean uploading = false;
    /**
     * Base address used for the profile update URL, the image upload and the password fragment;
     * submitProfile uses the SSO JWT header only when the built URL is on the accounts host.
     */
    private String apiBaseUrl = "https://accounts.example/api/";


    /**
     * String forms of the gender codes taken from the Intent; only their first character is turned
     * into a number.
     */
    private String maleGenderValue, femaleGenderValue;
    /**
     * Holds the date picker's current selection; created as "now" in initDatePicker and changed
     * only by a date pick.
     */
    Calendar calendar;

    /**
     * Gender most recently shown by updateGenderViews, whether it came from the stored data, the
     * server or a button tap.
     */
    private int selectedGender;

    // password fields
    private Button passwordButton;
    /**
     * Chooses between the "set" and "change" password labels; starts from shared preferences and
     * is replaced by the server's has_password value.
     */
    boolean hasPassword = false;
    private SharedPreferences preferences;

    /**
     * Starting values keyed by field code, including PHONE and IMAGE; replaced by the Intent extra
     * in readEditRequest.
     */
    private Map<EditProfileRequestCode, String> userData = new TreeMap<>();

    DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Points to this activity so anonymous listeners can pass it as a Context or Activity; it must
     * be set before populateFields calls updateGenderViews.
     */
    UpdateProfileActivity selfActivity;
    /**
     * This activity as a ResultCallback, so listeners inside anonymous classes can hand it to
     * ImagePicker.loadImage.
     */
    ResultCallback imageUploadListener;

    /**
     * Public so the static CapturedPhotoFragment, which reaches the activity only through
     * requireActivity, can store the cropped photo here; the preview result listener reads it
     * back.
     */
    public Bitmap capturedBitmap = null;


    /**
     * Returns true only if every storage permission, plus CAMERA when asked, is granted, and false
     * when there is no application context.
     */
    private boolean hasPermissions(boolean alsoCameraPermission) {
        int res = 0;
        if (getApplicationContext() == null) return false;

        boolean result = true;
        String[] permissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

        String[] cpermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};

        // The camera path checks three permissions and the gallery path checks two, the same sets
        // that requestPermissions asks for.
        if (alsoCameraPermission) {
            for (String perms : cpermissions) {
                res = ContextCompat.checkSelfPermission(this, perms);
                // The non-short-circuit & still checks every permission, but once any check is
                // denied the result stays false.
                result = result & ((res == PackageManager.PERMISSION_GRANTED) ? true : false);
            }
        } else {
            for (String perms : permissions) {
                res = ContextCompat.checkSelfPermission(this, perms);
                result = result & ((res == PackageManager.PERMISSION_GRANTED) ? true : false);
            }
        }
        return result;
    }

    /**
     * Finds each view and attaches this activity as click listener; it must run after
     * setContentView and before any method that touches a view field.
     */
    private void bindViews() {

        profileImageView = findViewById(ViewIds.profileImage);
        profileImageView.setOnClickListener(this);

        birthDateEdit = findViewById(ViewIds.birthDateInput);
        birthDateEdit.setOnClickListener(this);

        imageEditButton = findViewById(ViewIds.imageEditButton);
        imageEditButton.setOnClickListener(this);

        phoneText = findViewById(ViewIds.phoneText);
        phoneText.setOnClickListener(this);

        nameEdit = findViewById(ViewIds.nameInput);
        nameEdit.setOnClickListener(this);

        emailEdit = findViewById(ViewIds.emailInput);
        emailEdit.setOnClickListener(this);

        maleButton = findViewById(ViewIds.maleButton);
        maleButton.setOnClickListener(this);
        femaleButton = findViewById(ViewIds.femaleButton);
        femaleButton.setOnClickListener(this);


        submitButton = findViewById(ViewIds.submitLabel);
        submitButton.setOnClickListener(this);

        uploadProgressBar = findViewById(ViewIds.uploadProgress);

        nameLayout = findViewById(ViewIds.nameLayout);
        birthDateLayout = findViewById(ViewIds.birthDateLayout);
        emailLayout = findViewById(ViewIds.emailLayout);
        genderLayout = findViewById(ViewIds.genderLayout);

        femaleCheck = findViewById(ViewIds.femaleCheck);
        maleCheck = findViewById(ViewIds.maleCheck);

        nameEditButton = findViewById(ViewIds.nameEditButton);
        nameEditButton.setOnClickListener(this);

        emailEditButton = findViewById(ViewIds.emailEditButton);
        emailEditButton.setOnClickListener(this);

        birthDateEditButton = findViewById(ViewIds.birthDateEditButton);
        birthDateEditButton.setOnClickListener(this);

        rootView = findViewById(ViewIds.rootView);

        passwordButton = findViewById(ViewIds.passwordButton);
        passwordButton.setOnClickListener(this);

        fragmentContainer = findViewById(ViewIds.fragmentContainer);

        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        submitContainer = findViewById(ViewIds.submitContainer);
        loadingBar = findViewById(ViewIds.loadingBar);
        crossIcon = findViewById(ViewIds.crossIcon);
        checkIcon = findViewById(ViewIds.checkIcon);

        /* setting up toolbar */
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the toolbar arrow act as the back button, so it also sends the broadcast
                // from onBackPressed.
                onBackPressed();
            }
        });

        // Any exception while replacing the up indicator is printed and ignored, so view binding
        // still finishes.
        try {
            Resources res = getResources();
            Drawable backArrow = ResourcesCompat.getDrawable(res, DrawableIds.backArrow, null);
            getSupportActionBar().setHomeAsUpIndicator(backArrow);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 21 and later the in-app CameraX fragment is used. Below that the system camera is
     * launched with request code 5002, and the returned output Uri is kept in imageUri so
     * onActivityResult can read the photo back from it.
     */
    private void launchCamera() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //api level 21 or higher
            Log.e(TAG, "Using cameraX");
            showCameraPreview();
        } else {
            //api level lower than 21
            Log.e(TAG, "less than api 21, use legacy camera code");
            imageUri = ImagePicker.captureImage(this, this, 5002);
        }
    }

    /**
     * Adds the camera fragment over fragmentContainer on the back stack, so back closes it.
     * commitAllowingStateLoss lets the transaction run even after the activity state has been
     * saved.
     */
    private void showCameraPreview() {
        try {
            CapturedPhotoFragment cameraFragment = new CapturedPhotoFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.fragmentContainer, cameraFragment, CameraFragment.Companion.getTAG())
                    .addToBackStack(CameraFragment.Companion.getTAG())
                    .commitAllowingStateLoss();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * CameraFragment subclass that receives each captured image, turns it into a square bitmap on
     * the host activity and moves on to the preview step.
     */
    public static class CapturedPhotoFragment extends CameraFragment {
        CapturedPhotoFragment() {

        }

        @Override
        public void flush() {
        }

        @Override
        public void write(byte[] imageBytes, int orientationAngle, int rotationAngle) {
            Bitmap bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);


            UpdateProfileActivity activity = (UpdateProfileActivity) requireActivity();

            activity.capturedBitmap = Gizmos.cropToSquare(bm, orientationAngle, rotationAngle);


            PreviewFragment fragment = PreviewFragment.Companion.getInstance();

            // The preview then reports back through the fragment result registered in
            // registerPreviewResultListener, which starts the upload.
            AccountUtils.replaceFragmentWithFade(activity.getSupportFragmentManager(), ViewIds.fragmentContainer, fragment, PreviewFragment.Companion.getTAG());


        }
    }


    /**
     * Reads the caller's gender codes, falling back to "1" for male and "0" for female when an
     * extra is missing.
     */
    private void readGenderExtras() {
        maleGenderValue = getIntent().getStringExtra("key_name_for_gender_male_for_edit_profile");
        femaleGenderValue = getIntent().getStringExtra("key_name_for_gender_female_for_edit_profile");

        if (maleGenderValue == null)
            maleGenderValue = "1";

        if (femaleGenderValue == null)
            femaleGenderValue = "0";

        // Only the first character is used as a digit: "1" gives '1' - '0' = 1, and "12" would
        // also give 1.
        GENDER_MALE = maleGenderValue.charAt(0) - '0';
        GENDER_FEMALE = femaleGenderValue.charAt(0) - '0';

    }

    /**
     * Loads which fields to edit and their server keys, plus the starting user data, from two
     * serializable Intent extras.
     */
    private void readEditRequest() {

        // Unchecked cast: the extra must be a Map keyed by EditProfileRequestCode with String
        // values.
        requestedFields = (Map<EditProfileRequestCode, String>) getIntent().getSerializableExtra("key_name_edit_profile_activity_requested_fragment_map");

        if (requestedFields != null) {
            requestedFieldCount = requestedFields.size();
            // collect the requested field codes
            if (requestedFields.get(EditProfileRequestCode.NAME) != null) {
                // A code is collected only when its mapped key is not null; codes such as PHONE
                // are never collected, so they are not editable here.
                requestedCodes.add(EditProfileRequestCode.NAME);
            }

            if (requestedFields.get(EditProfileRequestCode.GENDER) != null) {
                requestedCodes.add(EditProfileRequestCode.GENDER);
            }

            if (requestedFields.get(EditProfileRequestCode.IMAGE) != null) {
                requestedCodes.add(EditProfileRequestCode.IMAGE);
            }

            if (requestedFields.get(EditProfileRequestCode.BIRTH_DATE) != null) {
                requestedCodes.add(EditProfileRequestCode.BIRTH_DATE);
            }

            if (requestedFields.get(EditProfileRequestCode.EMAIL) != null) {
                requestedCodes.add(EditProfileRequestCode.EMAIL);
            }
        }
        // populateFields reads this map without a null check, so the caller has to supply this
        // extra.
        userData = (Map<EditProfileRequestCode, String>) getIntent().getSerializableExtra("USER_DATA_TO_BE_SENT");
    }

    /**
     * Asks AuthManager to refresh the signed-in user. The Converter gets the user JSON and, for
     * each requested code, overwrites email, gender or name (birth date is left alone). It then
     * updates the image and password label and broadcasts the JSON.
     */
    private void refreshSsoUser2() {

        apiBaseUrl.startsWith("https://accounts.example/");
        AuthManager.getInstance(getApplicationContext()).refreshSsoUser(

                new Converter() {
                    @Override
                    public String convert(JsonObject res) {

                        try {

                            for (EditProfileRequestCode requestCode : requestedCodes) {
                                if (requestCode.equals(EditProfileRequestCode.EMAIL)) {
                                    // Gson's get returns null for a missing key, so getAsString
                                    // throws; the catch below then skips every update after that
                                    // point.
                                    email = res.get("email").getAsString();
                                    if (email == null)
                                        email = "";
                                    emailEdit.setText(email);
                                } else if (requestCode.equals(EditProfileRequestCode.GENDER)) {
                                    genderText = res.get("gender").getAsString();
                                    // "-1" means no gender is chosen, and updateGenderViews clears
                                    // both buttons for it.
                                    if (genderText == null || genderText.equals("-1")) {
                                        genderText = "-1";
                                        genderCode = -1;
                                    } else {
                                        // Only the first character is used, so "0" gives 0 and "1"
                                        // gives 1.
                                        genderCode = genderText.charAt(0) - '0';
                                    }
                                    updateGenderViews(genderCode);
                                } else if (requestCode.equals(EditProfileRequestCode.NAME)) {
                                    originalName = res.get("name").getAsString();
                                    if (originalName == null)
                                        originalName = "";
                                    nameEdit.setText(originalName);
                                }

                            }

                            // The server sends the image path without a size suffix; "_lg.png" is
                            // appended, so "u42" becomes "u42_lg.png".
                            imageUrl = res.get("image").getAsString();
                            if (imageUrl != null) {
                                imageUrl += "_lg.png";
                            }
                            // An empty URL shows the default avatar. Padding is cleared only when
                            // a real image is loaded, so the default avatar keeps its inset.
                            if (TextUtils.isEmpty(imageUrl)) {
                                profileImageView.setImageDrawable(getResources().getDrawable(DrawableIds.defaultAvatar));
                            } else {
                                profileImageView.setPadding(0, 0, 0, 0);
                                Picasso.get().load(imageUrl).into(profileImageView);
                            }

                            // has_password is read as a string and compared with "true"; any other
                            // value counts as no password.
                            hasPassword = res.get("has_password").getAsString().equals("true");

                            if (!hasPassword) {
                                passwordButton.setText(getResources().getString(StringIds.setPassword));
                            } else {
                                passwordButton.setText(getResources().getString(StringIds.changePassword));
                            }
                            // Passes the raw refreshed user JSON to other app components listening
                            // for the refresh action.
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(

                                    new Intent()
                                            .setAction("edit_profile_refresh_success")
                                            .putExtra("extra_user_me_from_api", res.toString())

                            );


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The returned string is not used by this activity; all the work happens
                        // through side effects above.
                        return null;
                    }

                    @Override
                    public void onDone() {

                    }
                }, false);

    }


    /**
     * Listens for PreviewFragment's result under its TAG plus "_REQUEST_KEY", tied to this
     * activity's lifecycle. On a result it writes capturedBitmap to a file, points imageUri at it
     * and starts the upload, or shows the upload error when there is no bitmap or the file cannot
     * be opened.
     */
    private void registerPreviewResultListener() {
        String requestKey = PreviewFragment.Companion.getTAG() + "_REQUEST_KEY";
        this.getSupportFragmentManager().setFragmentResultListener(requestKey, this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String requestKey, Bundle bundle) {
                Log.e(TAG, "inside FragmentUploadImage fragment result listener");
                if (capturedBitmap != null) {
                    Log.e(TAG, "captured photo != null");
                    //call upload image from here
                    String capturedPhotoName = System.currentTimeMillis() + "_captured_img.PNG";

                    if (getApplicationContext() == null)
                        return;
                    boolean isOk = false;
                    // App-specific external pictures folder, so the file sits in the app's own
                    // storage area.
                    File capturedPhotoDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                    File capturedPhotoFile = new File(capturedPhotoDirectory, capturedPhotoName);
                    imageUri = Uri.fromFile(capturedPhotoFile);

                    FileOutputStream fOut = null;


                    try {
                        fOut = new FileOutputStream(capturedPhotoFile);
                        Log.e(TAG, "fOut = new FileOutputStream(capturedPhotoFile);");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.e(TAG, "FileNotFoundException e " + e.getMessage());
                    }

                    if (fOut != null) {
                        Log.e(TAG, "fOut != null");

                        // Quality 100 keeps the full JPEG quality of the cropped square before
                        // upload.
                        capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        isOk = true;
                    } else {
                        Log.e(TAG, "fOut == null");

                    }

                    if (isOk) {
                        Log.e(TAG, "isOk == true");
                        // Dims the old image to half opacity while the new one uploads.
                        profileImageView.setImageAlpha(127);
                        showUploadProgress();
                        uploadImage();
                    } else {
                        Log.e(TAG, "isOk == false");
                        showUploadError();
                    }
                } else {
                    showUploadError();
                }
            }
        });
    }


    /**
     * Builds changedValues from the requested fields whose edited value differs from its starting
     * value. With no difference it finishes with RESULT_CANCELED and sends nothing; otherwise it
     * shows the loading animation and sends the update asynchronously.
     */
    private void submitProfile() {
        String newName = nameEdit.getText().toString();
        String newEmail = emailEdit.getText().toString();
        String newBirthDate = birthDateEdit.getText().toString();


        boolean valueChanged = false;
        // Comparison is exact, so adding a trailing space to the name counts as a change.
        if (requestedCodes.contains(EditProfileRequestCode.NAME) && !newName.equals(originalName)) {
            putChangedValue(EditProfileRequestCode.NAME, newName);
            valueChanged = true;
        }

        if (requestedCodes.contains(EditProfileRequestCode.EMAIL) && !newEmail.equals(email)) {
            putChangedValue(EditProfileRequestCode.EMAIL, newEmail);
            valueChanged = true;
        }

        if (requestedCodes.contains(EditProfileRequestCode.BIRTH_DATE) && !newBirthDate.equals(birthDate)) {
            putChangedValue(EditProfileRequestCode.BIRTH_DATE, newBirthDate);
            valueChanged = true;
        }

        // genderCode is set by populateFields whenever GENDER is requested, so it has a value
        // here. If the start was 1 and the user tapped female (0), "0" is sent.
        if (requestedCodes.contains(EditProfileRequestCode.GENDER) && genderCode != selectedGender) {
            putChangedValue(EditProfileRequestCode.GENDER, String.valueOf(selectedGender));
            valueChanged = true;
        }

        if (valueChanged) {

            String apiUrl = AccountUtils.buildMeUrl(apiBaseUrl);


            // Hiding the submit container keeps a second tap from sending the same update while
            // one is in flight.
            submitContainer.setVisibility(View.GONE);


            AccountUtils.startViewAnimation(getApplicationContext(), loadingBar, AttrIds.loadingAnimation);


            String ssoAuthorization = "JWT " + AuthManager.getInstance(getApplicationContext()).getmSsoToken(); // JWT_token
            String eventAppToken = AuthManager.getInstance(this).getAuthenticationToken();

            // URLs on the accounts host use "JWT " plus the SSO token; any other host gets the
            // app's authentication token as it is.
            String authorizationHeader = ssoAuthorization;
            if (apiUrl.startsWith("https://accounts.example/")) {
                authorizationHeader = ssoAuthorization;
            } else {
                authorizationHeader = eventAppToken;
            }

            // The API instance is chosen by the main app's version code, and the body is the whole
            // changedValues map.
            Call<JsonObject> call = AuthApiProvider.getAuthApi(AuthManager.getInstance(getApplicationContext()).getMainAppVersionCode()).updateProfile(

                    apiUrl,
                    authorizationHeader,
                    changedValues

            );


            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.errorBody() != null) {
                        Log.e(TAG, response.errorBody().toString());
                    }

                    // On success the returned profile is broadcast, the check animation runs, the
                    // profile is saved locally, and the activity closes after 1050 ms, which
                    // leaves time for the animation to show.
                    if (response.isSuccessful()) {
                        String strValue = response.body().toString();


                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                                new Intent()
                                        .setAction("edit_profile_finished_action_success")
                                        .putExtra("extra_json_string_from_edit_profile", strValue)
                        );

                        AccountUtils.showSuccessAnimation(getApplicationContext(), loadingBar, crossIcon, checkIcon);

                        AccountUtils.saveUserProfile(response.body(), getApplicationContext());

                        checkIcon.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent data = getIntent();
                                // Returns the launching Intent itself as result data, so the
                                // caller gets back the extras it sent.
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }, 1050L);


                    } else {

                        // A server error restores the submit row and clears any animation icons so
                        // the user can try again; changedValues is kept.
                        if (loadingBar.getVisibility() == View.VISIBLE) {
                            loadingBar.setVisibility(View.GONE);
                        }
                        if (crossIcon.getVisibility() == View.VISIBLE) {
                            crossIcon.setVisibility(View.GONE);
                        }
                        if (checkIcon.getVisibility() == View.VISIBLE) {
                            checkIcon.setVisibility(View.GONE);
                        }
                        submitContainer.setVisibility(View.VISIBLE);


                        AccountUtils.showToast(
                                getApplicationContext(),
                                getResources().getString(StringIds.profileSaveFailed)
                        );
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {


                    if (loadingBar.getVisibility() == View.VISIBLE) {
                        loadingBar.setVisibility(View.GONE);
                    }
                    if (crossIcon.getVisibility() == View.VISIBLE) {
                        crossIcon.setVisibility(View.GONE);
                    }
                    if (checkIcon.getVisibility() == View.VISIBLE) {
                        checkIcon.setVisibility(View.GONE);
                    }

                    submitContainer.setVisibility(View.VISIBLE);

                    AccountUtils.showToast(
                            getApplicationContext(),
                            getResources().getString(StringIds.profileNetworkError)
                    );
                }
            });

        } else {
            // Nothing changed, so the launching Intent is returned with RESULT_CANCELED and no
            // request is sent.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }


    }

    /**
     * Only the four editable rows can be hidden; the image and phone are always shown.
     */
    private void hideUnrequestedRows() {
        if (!requestedCodes.contains(EditProfileRequestCode.NAME)) {
            nameLayout.setVisibility(View.GONE);
        }

        if (!requestedCodes.contains(EditProfileRequestCode.EMAIL)) {
            emailLayout.setVisibility(View.GONE);
        }

        if (!requestedCodes.contains(EditProfileRequestCode.BIRTH_DATE)) {
            birthDateLayout.setVisibility(View.GONE);
        }

        if (!requestedCodes.contains(EditProfileRequestCode.GENDER)) {
            genderLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 9090 is the camera-plus-storage request and 9091 the storage-only request, both sent by
        // requestPermissions.
        if (requestCode == 9090) {
            int numAuthorized = 0;
            for (int res : grantResults) {
                // 0 is PERMISSION_GRANTED, so this counts the results that were not granted, and
                // the action runs only when that count is zero.
                if (res != 0)
                    numAuthorized++;
            }

            if (numAuthorized == 0) {
                launchCamera();
            }

        } else if (requestCode == 9091) {
            int numAuthorized = 0;
            for (int res : grantResults) {
                if (res != 0)
                    numAuthorized++;
            }

            if (numAuthorized == 0) {

                // Opens the gallery picker; its result comes back in onActivityResult under 5001.
                ImagePicker.pickImage(this, this.getPackageManager(), 5001);

            }
        }


    }

    /**
     * Asks for the same permission sets that hasPermissions checks, using request codes that
     * onRequestPermissionsResult tells apart.
     */
    private void requestPermissions(boolean withCamera) {

        if (withCamera) {

            String[] cpermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};

            ActivityCompat.requestPermissions(this, cpermissions, 9090);
        } else {
            String[] permissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 9091);
        }


    }

    /**
     * Shows a bottom sheet with gallery and camera options. Each option records pendingAction,
     * then either starts right away if permissions are granted or asks for them, and closes the
     * sheet either way.
     */
    private void showImageSourceSheet() {

        final BottomSheetDialog sheet = new BottomSheetDialog(selfActivity, StyleIds.bottomSheetStyle);

        sheet.setContentView(LayoutIds.bottomSheetImageSource);

        Window window = sheet.getWindow();

        // Fails at once if the dialog has no window, before the background is set on it.
        Objects.requireNonNull(window);

        window.setBackgroundDrawable(ContextCompat.getDrawable(this, DrawableIds.sheetBackground));

        TextView galleryOption = sheet.findViewById(ViewIds.galleryOption);
        TextView cameraOption = sheet.findViewById(ViewIds.cameraOption);

        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pendingAction = ACTION_GALLERY;
                // Without permission the picker is not opened here; it opens from
                // onRequestPermissionsResult after the user grants the request.
                if (hasPermissions(false)) {
                    ImagePicker.pickImage(
                            selfActivity,
                            getPackageManager(),
                            5001
                    );
                } else {
                    requestPermissions(false);
                }
                sheet.dismiss();

            }
        });


        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pendingAction = ACTION_CAMERA;
                // The camera path also needs CAMERA, so it checks the larger permission set.
                if (hasPermissions(true)) {

                    launchCamera();

                } else {
                    requestPermissions(true);
                }
                sheet.dismiss();

            }
        });


        sheet.show();
    }

    @Override
    public void onOpen() { // called when the image upload fails


        // Puts the image back to full opacity and offers a retry for the same imageUri.
        showUploadError();

    }

    /**
     * Ends the upload state and shows a snackbar that stays until dismissed, with a retry action.
     */
    private void showUploadError() {
        uploadProgressBar.setVisibility(View.GONE);
        profileImageView.setImageAlpha(255);
        imageEditButton.setVisibility(View.VISIBLE);
        uploading = false;

        String buttonText = getResources().getString(StringIds.retry);

        Snackbar uploadErrorSnackbar = Snackbar.make(rootView, getResources().getString(StringIds.uploadFailedMessage), Snackbar.LENGTH_INDEFINITE);

        uploadErrorSnackbar.setAction(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploading = false;
                showUploadProgress();
                // The retry reuses imageUri and reports to this activity, so progress, success and
                // failure flow through the same callbacks again.
                ImagePicker.loadImage(imageUri, selfActivity, apiBaseUrl, imageUploadListener, profileImageView);
            }
        }).setActionTextColor(getResources().getColor(ColorIds.snackbarAction));

        uploadErrorSnackbar.show();


    }

    /**
     * Ends the upload state after a successful upload: hides progress, restores full opacity and
     * shows the edit button again.
     */
    private void hideUploadProgress() {
        uploadProgressBar.setVisibility(View.GONE);
        profileImageView.setImageAlpha(255);
        imageEditButton.setVisibility(View.VISIBLE);
        uploading = false;


    }

    @Override
    public void onProgress(int uploadProgress) {
        if (getApplicationContext() != null)
            uploadProgressBar.setProgress(uploadProgress);
    }

    @Override
    public void onMessage(String apiResponseValues) {


        if (getApplicationContext() != null) {
            hideUploadProgress();
        }

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(

                new Intent()
                        .setAction("upload_profile_image_action")
                        .putExtra("extra_json_string_from_edit_profile", apiResponseValues)

        );
    }

    /**
     * Alpha 127 out of 255 dims the image to about half. The bar starts at 0, and while it is
     * visible onClick ignores taps on the image.
     */
    private void showUploadProgress() {
        profileImageView.setImageAlpha(127);
        imageEditButton.setVisibility(View.INVISIBLE);
        uploadProgressBar.setVisibility(View.VISIBLE);
        uploadProgressBar.setProgress(0);
        uploadProgressBar.bringToFront();
    }

    /**
     * Uploads the file written from the CameraX capture, reporting to this activity.
     */
    private void uploadImage() {
        ImagePicker.loadImage(imageUri, this, apiBaseUrl, this, profileImageView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 5001 && resultCode == RESULT_OK) {
            // The gallery result carries the picked content Uri in its data.
            imageUri = data.getData();
            profileImageView.setPadding(0, 0, 0, 0);
            profileImageView.setImageAlpha(127);
            showUploadProgress();
            ImagePicker.loadImage(imageUri, this, apiBaseUrl, imageUploadListener, profileImageView);

        } else if (requestCode == 5002 && resultCode == RESULT_OK) {


            String photoAbsolutePath = "";

            ExifInterface exifInterface = null;

            try {
                // The FileDescriptor constructor of ExifInterface is only available from API 24;
                // older devices read EXIF through the file path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // API 24 OR LATER
                    exifInterface = new ExifInterface(getContentResolver().openFileDescriptor(imageUri, "r").getFileDescriptor());
                } else {
                    // BELOW API 24
                    File file = new File(imageUri.getPath());
                    photoAbsolutePath = file.getAbsolutePath();
                    Log.e(TAG, "BuildVersion < 24 exifInterface photoAbsolutePath = " + photoAbsolutePath);

                    exifInterface = new ExifInterface(photoAbsolutePath);
                }
            } catch (Exception e) {
                // When EXIF cannot be read, orientation stays 0 and the photo is uploaded without
                // rotation.
                Log.e(TAG, "exifInterface exception " + e.getMessage());
            }

            int orientation = 0;
            if (exifInterface != null) orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

            Log.e(TAG, "orientation = " + orientation);

            int rotation = 0;
            // Only the plain rotation tags 6, 3 and 8 are handled; normal (1), undefined (0) and
            // mirrored values leave rotation at 0.
            if (orientation == 6) // Rotation 90
            {
                rotation = 90;
                Log.e(TAG, "rotation2 = 90");
            } else if (orientation == 3) // Rotation 180
            {
                rotation = 180;
                Log.e(TAG, "rotation2 = 180");
            } else if (orientation == 8) // Rotation 270
            {
                rotation = 270;
                Log.e(TAG, "rotation2 = 270");
            } else Log.e(TAG, "rotation2 = else");

            Bitmap bitmap = null;
            Matrix newMatrix = new Matrix();


            bitmap = Gizmos.decodeUri(this, imageUri, null);

            if (rotation != 0) {
                newMatrix.setRotate(rotation);
                // Rotating a 4000x3000 photo by 90 gives a 3000x4000 bitmap; the true flag filters
                // pixels while the matrix is applied.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), newMatrix, true);
            }

            FileOutputStream fOut = null;

            Uri uri = null;

            try {

                // The rotated copy goes to the app cache folder, named from the current time so
                // earlier files are not overwritten.
                String fileName = getCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + "_output.PNG";
                File rotatedImgFile = new File(fileName);
                uri = Uri.fromFile(rotatedImgFile);
                fOut = new FileOutputStream(rotatedImgFile);
                // PNG is lossless, so the 85 quality value has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, fOut);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    fOut.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            profileImageView.setImageAlpha(127);
            showUploadProgress();
            // Uploads the rotated cache copy, not the original camera file.
            ImagePicker.loadImage(uri, this, apiBaseUrl, this, profileImageView);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(

                new Intent().setAction("edit_profile_finished_action_on_nothing")

        );
    }


    @Override
    public void onClick(View view) {
        // Tells views apart by id, using the fields filled in bindViews.
        int id = view.getId();
        if (id == submitButton.getId()) {
            // deliver all info to the Sender Activity
            submitProfile();
        } else if (id == maleButton.getId()) {

            updateGenderViews(GENDER_MALE);
        } else if (id == femaleButton.getId()) {

            updateGenderViews(GENDER_FEMALE);
        } else if (id == profileImageView.getId() || id == imageEditButton.getId()) {

            // Taps on the image are ignored while an upload is in progress.
            if (uploadProgressBar.getVisibility() != View.VISIBLE) {

                showImageSourceSheet();
            }
        } else if (id == birthDateEditButton.getId()) {

            // The dialog starts from calendar, which is today until a date has been picked; the
            // existing birth date text is not parsed into it.
            new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();

        } else if (id == emailEditButton.getId()) {

            // Edit fields become editable only through their edit buttons; the keyboard listener
            // in onCreate disables them again when the keyboard hides.
            emailEdit.setEnabled(true);

            Log.v(TAG, "On Keyboard Button click event!");

            emailEdit.requestFocus();
            emailEdit.setFocusableInTouchMode(true);

            InputMethodManager keyboard = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(emailEdit, InputMethodManager.SHOW_FORCED);

            // Puts the cursor after the existing text so typing appends.
            emailEdit.setSelection(emailEdit.getText().length());
        } else if (id == nameEditButton.getId()) {

            nameEdit.setEnabled(true);

            Log.v(TAG, "On Keyboard Button click event!");

            nameEdit.requestFocus();
            nameEdit.setFocusableInTouchMode(true);

            InputMethodManager keyboard = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(nameEdit, InputMethodManager.SHOW_FORCED);

            nameEdit.setSelection(nameEdit.getText().length());
        } else if (id == passwordButton.getId() && passwordButton.isEnabled()) {

            FragmentManager fm = getSupportFragmentManager();
            // The password screen gets the current name, phone, image URL, password flag and base
            // address, and is stacked over the form so back returns to it.
            ChangePasswordFragment fragmentPwdReset = ChangePasswordFragment.newInstance(originalName, phone, imageUrl, hasPassword, apiBaseUrl);
            fm.beginTransaction()
                    .add(ViewIds.fragmentContainer, fragmentPwdReset, "FragmentPwdReset")
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            Log.e(TAG, "Clicked on other view");
        }

    }

    /**
     * Creates the calendar and the date listener; it must run before the birth-date edit button
     * can be tapped.
     */
    void initDatePicker() {
        calendar = Calendar.getInstance();
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0 just like Calendar.MONTH, so they can be set
                // directly.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                updateBirthDateField();
            }
        };
    }

    /**
     * Writes the picked date as dd/MM/yyyy; day 5 with month index 2 in 2001 becomes "05/03/2001".
     * This text is what submitProfile compares and sends.
     */
    private void updateBirthDateField() {
        // Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        birthDateEdit.setText(format.format(calendar.getTime()));
    }

    /**
     * Fills the form from userData and shared preferences. It hides the password button without an
     * SSO token, shows phone and image, and sets each requested field and its starting value,
     * using "" or -1 when a value is missing.
     */
    void populateFields() {


        preferences = getApplicationContext().getSharedPreferences("ACCKIT_LIBRARY_040147", Context.MODE_PRIVATE);
        hasPassword = preferences.getBoolean("HAS_PWD", false);


        if (AuthManager.getInstance(getApplicationContext()).getmSsoToken() == null) {
            passwordButton.setVisibility(View.GONE);
            passwordButton.setEnabled(false);
        } else {
            if (!hasPassword) {
                // With an SSO token and no password, the label reads "set" instead of "change".
                passwordButton.setText(getResources().getString(StringIds.setPassword));
            }
        }

        phone = userData.get(EditProfileRequestCode.PHONE);
        // Phone is shown for display only and is never editable or submitted here.
        phoneText.setText(phone);

        imageUrl = userData.get(EditProfileRequestCode.IMAGE);
        if (TextUtils.isEmpty(imageUrl)) {
            profileImageView.setImageDrawable(getResources().getDrawable(DrawableIds.defaultAvatar));
        } else {
            profileImageView.setPadding(0, 0, 0, 0);
            Picasso.get().load(imageUrl).into(profileImageView);
        }


        for (EditProfileRequestCode code : requestedCodes) {
            if (code.equals(EditProfileRequestCode.EMAIL)) {
                email = userData.get(EditProfileRequestCode.EMAIL);
                if (email == null)
                    email = "";
                emailEdit.setText(email);

            } else if (code.equals(EditProfileRequestCode.GENDER)) {
                genderText = userData.get(EditProfileRequestCode.GENDER);
                if (genderText == null || genderText.equals("-1")) {
                    genderText = "-1";
                    genderCode = -1;
                } else {
                    // Only the first character is used, so "1" gives 1.
                    genderCode = genderText.charAt(0) - '0';
                }
                updateGenderViews(genderCode);

            } else if (code.equals(EditProfileRequestCode.NAME)) {
                originalName = userData.get(EditProfileRequestCode.NAME);
                if (originalName == null)
                    originalName = "";
                nameEdit.setText(originalName);
            } else if (code.equals(EditProfileRequestCode.BIRTH_DATE)) {
                birthDate = userData.get(EditProfileRequestCode.BIRTH_DATE);
                if (birthDate == null)
                    birthDate = "";
                birthDateEdit.setText(birthDate);
            }
        }


    }

    /**
     * Records the choice in selectedGender and styles the buttons. Male is tested first, so it
     * wins if both codes are equal, and any other value such as -1 shows neither as selected.
     */
    void updateGenderViews(int genderCode) {
        selectedGender = genderCode;
        if (genderCode == GENDER_MALE) {
            maleCheck.setVisibility(View.VISIBLE);
            femaleCheck.setVisibility(View.GONE);

            maleButton.setBackground(ContextCompat.getDrawable(selfActivity, DrawableIds.selectedBackground));
            femaleButton.setBackground(ContextCompat.getDrawable(selfActivity, DrawableIds.unselectedBackground));

            maleButton.setImageDrawable(ContextCompat.getDrawable(selfActivity, DrawableIds.maleIconSelected));
            femaleButton.setImageDrawable(ContextCompat.getDrawable(selfActivity, DrawableIds.femaleIconUnselected));


        } else if (genderCode == GENDER_FEMALE) {
            maleCheck.setVisibility(View.GONE);
            femaleCheck.setVisibility(View.VISIBLE);

            maleButton.setBackground(ContextCompat.getDrawable(selfActivity, DrawableIds.unselectedBackground));
            femaleButton.setBackground(ContextCompat.getDrawable(selfActivity, DrawableIds.selectedBackground));

            maleButton.setImageDrawable(ContextCompat.getDrawable(selfActivity, DrawableIds.maleIconUnselected));
            femaleButton.setImageDrawable(ContextCompat.getDrawable(selfActivity, DrawableIds.femaleIconSelected));

        } else {
            maleCheck.setVisibility(View.GONE);
            femaleCheck.setVisibility(View.GONE);

            maleButton.setBackground(ContextCompat.getDrawable(selfActivity, DrawableIds.unselectedBackground));
            femaleButton.setBackground(ContextCompat.getDrawable(selfActivity, DrawableIds.unselectedBackground));

            maleButton.setImageDrawable(ContextCompat.getDrawable(selfActivity, DrawableIds.maleIconUnselected));
            femaleButton.setImageDrawable(ContextCompat.getDrawable(selfActivity, DrawableIds.femaleIconUnselected));
        }
    }


    /**
     * Order matters: views are bound before anything touches them, selfActivity is set before
     * populateFields styles the gender buttons, requestedCodes is filled before the form is
     * populated and rows are hidden, and the server refresh runs last so its values overwrite the
     * Intent's.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityUpdateProfile);
        // Keeps the keyboard hidden when the screen opens, and resizes the layout when it does
        // appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        titleText = getResources().getString(StringIds.titleEdit);
        selfActivity = this;
        imageUploadListener = this;

        // binding view objects from layout
        bindViews();

        readEditRequest();
        readGenderExtras();
        initDatePicker();
        populateFields();
        hideUnrequestedRows();


        refreshSsoUser2();

        // When the keyboard closes, the three text fields are disabled again until their edit
        // buttons are tapped.
        KeyboardVisibilityListener.register(this, new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {

                if (!visible) {
                    Log.d("keyboard", "keyboard visible: " + visible);
                    nameEdit.setEnabled(false);
                    emailEdit.setEnabled(false);
                    birthDateEdit.setEnabled(false);
                }
            }
        });

        // Registered during onCreate so it is already in place by the time the camera preview
        // returns a result.
        registerPreviewResultListener();

    }

    /**
     * Turns a field code into its server key through requestedFields and stores the value,
     * overwriting any earlier value for the same key.
     */
    private void putChangedValue(EditProfileRequestCode requestCode, String value) {
        String key = requestedFields.get(requestCode);
        changedValues.put(key, value);
    }
}
