/*
 * Builds the profile editing screen: it fills name, email and avatar from the session user, lets
 * the user change them, and sends the changes through NewsUtils. A new avatar comes from the
 * camera (request code 1) or the gallery (request code 2). onActivityResult previews it rotated
 * and uploads it, and the LoadCallback methods report progress, failure with a retry, and the
 * final URL. savedName and savedEmail hold the last stored values, and hasChanges compares the
 * fields against them to decide between saving, cancelling and the unsaved-changes sheet.
 * ProfileUpdateHandler refreshes those values after a save and turns editing back on.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.normeno.account.AuthManager;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.connection.ServerResponse;
import com.normeno.rc.newsic.data.model.AppUser;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONObject;

import app.util.LoadCallback;
import app.util.NewsUtils;
import app.util.SessionManager;
import app.util.VisibilityCallback;
import app.util.WhiteBottomSheet;

import normeno.news.R;

import com.google.gson.Gson;

public class EditProfileFragment extends Fragment implements LoadCallback {
    /**
     * The last stored name and email, which hasChanges compares against. They are static, so every
     * instance shares them, and ProfileUpdateHandler overwrites them after a successful save.
     */
    public static String savedName, savedEmail;
    boolean isVerified = false;
    String imageUrl;
    TextView saveButton, uploadButton;
    ProgressBar progressBar;
    LinearLayout changePasswordRow;
    RelativeLayout mainContainer;
    Context context;
    Uri imageUri;
    private long userId;
    public String authToken;
    private ImageView profileImage;
    /**
     * Static so that the static hasChanges can read them; they point at the views of the most
     * recently created view hierarchy.
     */
    static EditText usernameField, emailField;
    private String uploadedImageUrl;
    private View errorView;
    View snackBar;
    private String imagePath;
    private ProgressBar uploadProgress;
    APIService apiService;
    private String imageFolder;
    /**
     * Set in onAttach from the host activity. It is static so the static onExitClicked can call
     * onCancel without an instance.
     */
    static VisibilityCallback profileListener; /* listener to inform the activity */


    /**
     * Kept in a field so enableEditing can reattach the same listener after disableEditing removed
     * it.
     */
    private View.OnClickListener uploadClickListener = this::showImageOptions;

    /**
     * Reports true when either field differs from its stored value; the non-short-circuit & still
     * reads both comparisons. Example: savedName "Ann", savedEmail "a@x", fields "Ann" and "b@x"
     * gives true & false = false, negated to true. Field text is never null, so a null savedEmail
     * would count as a change every time; onCreateView and ProfileUpdateHandler replace null with
     * "" for that reason.
     */
    public static boolean hasChanges() {
        String name = usernameField.getText().toString();
        String email = emailField.getText().toString();
        return !(name.equals(savedName) & email.equals(savedEmail));
    }

    private void openGallery() {
        startGalleryIntent(2);
    }

    /**
     * Creates an empty file in imageFolder for the camera to write into. imagePath keeps its
     * absolute path so onActivityResult can read its rotation and upload it. If file creation
     * throws, file stays null and no camera is launched.
     */
    private void captureImageToFile() {
        File file = null;
        try {
            file = NewsUtils.createImageFile(context, imageFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null) {
            imagePath = file.getAbsolutePath();
            // FileProvider only resolves this authority if a provider with the same
            // package-name-plus-suffix authority is declared in the manifest. The content URI lets
            // the camera app write to a private file.
            imageUri = FileProvider.getUriForFile(getContext().getApplicationContext(), getContext().getApplicationContext().getPackageName() + ".editor.fileprovider", file);
            startCameraIntent(imageUri, 1);
        }
    }

    /**
     * Scales the image to fit inside a 200x200 box while keeping its aspect ratio, then rotates it
     * by the given degrees so the preview stands upright.
     */
    private void loadRotatedImage(Uri imageUri, ImageView imageView, float rotation) {
        Picasso.get()
                .load(imageUri)
                .resize(200, 200)
                .rotate(rotation)
                .centerInside()
                .into(imageView);
    }

    /**
     * Returns Void so it can serve as a function-typed argument to NewsUtils.checkPermissions. It
     * asks the system with request code 1, which the gallery path uses too.
     */
    private Void requestCameraPermissions(String[] permissions) {
        requestPermissions(permissions, 1);
        return null;
    }

    private Void onCameraPermissionGranted(BottomSheetDialog bottomSheetDialog, Void ignored) {
        captureImageToFile();
        bottomSheetDialog.dismiss();
        return null;
    }

    /**
     * Passes NewsUtils.checkPermissions two callbacks: one that requests the given permissions,
     * and one that starts the camera and closes the option sheet.
     */
    private void checkCameraPermission(BottomSheetDialog bottomSheetDialog, View v) {
        NewsUtils.checkPermissions(getContext(), this::requestCameraPermissions, ignored -> onCameraPermissionGranted(bottomSheetDialog, ignored));
    }

    private Void requestGalleryPermissions(String[] permissions) {
        requestPermissions(permissions, 1);
        return null;
    }

    private Void onGalleryPermissionGranted(BottomSheetDialog bottomSheetDialog, Void ignored) {
        openGallery();
        bottomSheetDialog.dismiss();
        return null;
    }

    private void checkGalleryPermission(BottomSheetDialog bottomSheetDialog, View v) {
        NewsUtils.checkPermissions(getContext(), this::requestGalleryPermissions, ignored -> onGalleryPermissionGranted(bottomSheetDialog, ignored));
    }

    /**
     * Shows a sheet with camera and gallery buttons. Each button runs its own permission check,
     * and the granted path dismisses the sheet after starting the picker.
     */
    private void showImageOptions(View view) {
        BottomSheetDialog bottomSheetDialog = new WhiteBottomSheet(getContext());
        bottomSheetDialog.setContentView(R.layout.option_camera);
        Button gallery = bottomSheetDialog.findViewById(R.id.gallery);
        Button camera = bottomSheetDialog.findViewById(R.id.camera);
        camera.setOnClickListener(v -> checkCameraPermission(bottomSheetDialog, v));
        gallery.setOnClickListener(v -> checkGalleryPermission(bottomSheetDialog, v));
        bottomSheetDialog.show();
    }

    /**
     * With no changes, saving acts like cancel. Otherwise it locks the form and shows the spinner.
     * It then writes the field values into the session user and hands it to updateUserProfile.
     * ProfileUpdateHandler undoes the lock on success and on failure.
     */
    private void onSaveClicked(View v) {
        if (hasChanges()) {
            saveButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            disableEditing();
            AppUser dbUser = SessionManager.getInstance(getActivity()).getUser2(getActivity());
            dbUser.setName(usernameField.getText().toString());
            dbUser.setEmail(emailField.getText().toString());
            NewsUtils.updateUserProfile(dbUser, new ProfileUpdateHandler(this), getActivity());
            return;
        }
        profileListener.onCancel();
    }

    /**
     * With unsaved edits it asks for confirmation; otherwise the host activity is told to close
     * the screen.
     */
    private void onBackClicked(View v) {
        if (hasChanges()) {
            showSaveChangesDialog(context);
        } else profileListener.onCancel();
    }

    private static void onContinueEditingClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onExitClicked(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
        profileListener.onCancel();
    }

    private void onRetryUploadClicked(View v) {
        NewsUtils.uploadProfileImage(imagePath, this, getActivity());
        snackBar.setVisibility(View.GONE);
    }

    /**
     * Static so callers without an instance, such as the host activity, can show it. Exit reaches
     * the activity through the static profileListener.
     */
    public static void showSaveChangesDialog(Context context) {
        BottomSheetDialog saveChangesDialog = new WhiteBottomSheet(context);
        saveChangesDialog.setContentView(R.layout.save_changes_dialog_layout);
        saveChangesDialog.findViewById(R.id.continue_editing).setOnClickListener(v -> onContinueEditingClicked(saveChangesDialog, v));
        saveChangesDialog.findViewById(R.id.exit).setOnClickListener(v -> onExitClicked(saveChangesDialog, v));
        saveChangesDialog.show();
    }

    /**
     * Disables only the name field; the email field stays enabled. Removing both click listeners
     * blocks new uploads and the password row while a save is in flight.
     */
    public void disableEditing() {
        usernameField.setEnabled(false);
        changePasswordRow.setOnClickListener(null);
        uploadButton.setOnClickListener(null);
    }

    /**
     * ACTION_GET_CONTENT with an image MIME type, shown in a chooser. If no app can handle it,
     * nothing is started and the user gets no feedback.
     */
    public void startGalleryIntent(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, context.getString(R.string.edit_profile_fragment_select_picture)), requestCode);
        }
    }

    @Override
    public void onUploadFailed() {
        uploadProgress.setProgress(0);
        snackBar.setVisibility(View.VISIBLE);
        Button retryUploadButton = snackBar.findViewById(R.id.retry);
        retryUploadButton.setOnClickListener(this::onRetryUploadClicked);
    }

    /**
     * EXTRA_OUTPUT makes the camera write the full image to imageUri, so no picture comes back in
     * the result Intent. Nothing happens if no camera app resolves.
     */
    public void startCameraIntent(Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Counterpart of disableEditing; it reattaches the same listeners kept in fields.
     */
    public void enableEditing() {
        usernameField.setEnabled(true);
        changePasswordRow.setOnClickListener(changePasswordClickListener);
        uploadButton.setOnClickListener(uploadClickListener);
    }

    @Override
    public void onLoadProgress(int progress) {
        uploadProgress.setProgress(progress);
    }

    @Override
    public void onUploaded(String url) {
        uploadProgress.setProgress(0);
        errorView.setVisibility(View.GONE);
        uploadedImageUrl = url;
        if (getContext() != null) Picasso.get()
                .load(uploadedImageUrl).fit()
                .into(profileImage);
        imageUrl = uploadedImageUrl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        float rotation;
        // Hides any earlier upload-failure message before a new attempt.
        snackBar.setVisibility(View.GONE);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                // imagePath here is the file made in captureImageToFile, kept through recreation
                // by onSaveInstanceState.
                rotation = NewsUtils.getImageRotation(imagePath);
            } catch (IOException e) {
                rotation = 0;
                e.printStackTrace();
            }

            // imageUri is the field set before the camera started, since the result Intent carries
            // no image.
            loadRotatedImage(imageUri, profileImage, rotation);
            errorView.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.VISIBLE);
            NewsUtils.uploadProfileImage(imagePath, this, getActivity());
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

            // For the gallery, the path is resolved from the returned content URI so the same
            // file-based rotation and upload code can be used.
            Uri selectedImage = data.getData();
            imagePath = NewsUtils.getPathFromUri(getContext(), selectedImage);
            try {
                rotation = NewsUtils.getImageRotation(imagePath);
            } catch (IOException e) {
                rotation = 0;
                e.printStackTrace();
            }

            loadRotatedImage(selectedImage, profileImage, rotation); // picasso library
            errorView.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.VISIBLE);
            NewsUtils.uploadProfileImage(imagePath, this, getActivity());
            // Remembered so onSaveInstanceState can keep it across recreation.
            imageUri = selectedImage;

        }
    }

    /**
     * The row's only action is writing a log entry.
     */
    View.OnClickListener changePasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.e("TAG", "password change is now inside ManageProfile");
        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = getContext();
        try {
            profileListener = (VisibilityCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    } // get context and check for the implemented interface

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        Toolbar toolbar;
        // Restores the camera target saved in onSaveInstanceState, because the activity may be
        // recreated while the camera app is in front.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        apiService = RetrofitClient.getAPIService();
        AppUser dbUser = SessionManager.getInstance(getActivity()).getUser2(getActivity());
        imageFolder = getResources().getString(R.string.image_folder);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A verified user cannot edit the name; see the enabled and focusable settings below.
            isVerified = bundle.getBoolean("isVerified", false);
        }
        savedName = dbUser.getName();
        savedEmail = dbUser.getEmail();
        // An empty string instead of null keeps hasChanges from always reporting a changed email.
        if (savedEmail == null) {
            savedEmail = "";
        }

        if (dbUser.getImageExt() != null) {
            // The large avatar URL is the root plus "_lg." and the extension, with png when none
            // is set. Example: root "r" and ext "jpg" give "r_lg.jpg"; a null ext gives
            // "r_lg.png".
            imageUrl = dbUser.getImageURLRoot() + "_lg." + dbUser.getImageExt();
        } else {
            imageUrl = dbUser.getImageURLRoot() + "_lg.png";
        }

        Log.e("jonas", " imageurl " + imageUrl);

        String auth_token = SessionManager.getInstance(getActivity()).getAuthToken(getActivity());
        userId = SessionManager.getInstance(getActivity()).getUserId(getActivity());
        // Replaces the name read from dbUser above, so the field and hasChanges use the session's
        // stored user name.
        savedName = SessionManager.getInstance(getActivity()).getUserName(getActivity());

        authToken = auth_token;

        profileImage = rootView.findViewById(R.id.profile_image);
        errorView = rootView.findViewById(R.id.error);
        uploadProgress = rootView.findViewById(R.id.progressbar2);
        uploadButton = rootView.findViewById(R.id.upload);
        snackBar = rootView.findViewById(R.id.snack_bar);

        uploadButton.setOnClickListener(uploadClickListener);

        NewsUtils.loadProfileImage(context, imageUrl, savedName, (CircleImageView) profileImage, (int) context.getResources().getDimension(R.dimen.profile_pic_width), (int) context.getResources().getDimension(R.dimen.profile_pic_height));

        usernameField = rootView.findViewById(R.id.username);
        usernameField.setText(savedName);
        // Locks the name for verified users both for typing and for focus.
        usernameField.setEnabled(!isVerified);
        usernameField.setFocusable(!isVerified);
        emailField = rootView.findViewById(R.id.email);
        emailField.setText(savedEmail);
        saveButton = rootView.findViewById(R.id.save);
        saveButton.setOnClickListener(this::onSaveClicked);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        changePasswordRow = rootView.findViewById(R.id.change_password);
        changePasswordRow.setOnClickListener(changePasswordClickListener);
        mainContainer = rootView.findViewById(R.id.main_container);

        progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        // Logs the stored session user, then opens the external profile editor.
        Button tempButton = rootView.findViewById(R.id.tempButton);
        tempButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "tempButton appUser = " + SessionManager.getInstance(getActivity()).getUser2(getActivity()).toString());
                openProfileEditor();
            }
        });

        Button tempButtonToken = rootView.findViewById(R.id.tempButtonToken);
        tempButtonToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TOKEN", SessionManager.getInstance(getActivity()).getAuthToken(getActivity()));
            }
        });

        return rootView;
    } // load the saved user information into the layout

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Logs a map of current profile values and starts the profile update activity. The provider
     * below converts server JSON into AppUser objects and refreshes this screen when editing ends.
     */
    void openProfileEditor() {


        List<AuthManager.EditProfileRequestCode> editCodeList = new Vector<>();

        editCodeList.add(AuthManager.EditProfileRequestCode.NAME);
        editCodeList.add(AuthManager.EditProfileRequestCode.GENDER);
        editCodeList.add(AuthManager.EditProfileRequestCode.IMAGE);
        editCodeList.add(AuthManager.EditProfileRequestCode.EMAIL);

        if (editCodeList.size() == 0) {
            requireActivity().finish();
            return;
        }

        AppUser appUser = AuthManager.getInstance(getContext()).getUser(AppUser.class);

        // A TreeMap keyed by enum sorts its entries by declaration order, so the log below lists
        // them in that order. Put accepts the null BIRTH_DATE value.
        Map<AuthManager.EditProfileRequestCode, String> requestDataMap = new TreeMap<>();
        requestDataMap.put(AuthManager.EditProfileRequestCode.NAME, appUser.getName());
        requestDataMap.put(AuthManager.EditProfileRequestCode.PHONE, appUser.getPhone());
        requestDataMap.put(AuthManager.EditProfileRequestCode.EMAIL, appUser.getEmail());
        requestDataMap.put(AuthManager.EditProfileRequestCode.GENDER, String.valueOf(appUser.getType()));
        requestDataMap.put(AuthManager.EditProfileRequestCode.BIRTH_DATE, null);
        requestDataMap.put(AuthManager.EditProfileRequestCode.IMAGE, imageUrl);

        for (AuthManager.EditProfileRequestCode k : requestDataMap.keySet()) {
            Log.e("TAG", k.toString() + " " + requestDataMap.get(k));
        }

        new AuthManager.EditProfileBuilder<AppUser>(getContext())
                .withUserClass(AppUser.class)
                .withAppUserProvider(new AuthManager.EditProfileBuilder.AppUserProvider<AppUser>() {
                    @Override
                    public AppUser getUserOnImageUpload(JSONObject jsonObject) {
                        String strUser = jsonObject.toString();
                        ServerResponse sr = new Gson().fromJson(strUser, ServerResponse.class);

                        AppUser appUser = AuthManager.getInstance(getContext()).getUser(AppUser.class);
                        appUser.setImageExt(sr.ext);
                        appUser.setImageURLRoot(sr.root);
                        appUser.setImageVersionCorrect(sr.ver);

                        return appUser;
                    }

                    @Override
                    public AppUser getUserOnProfileUpdateFinished(JSONObject jsonObject) {
                        String strUser = jsonObject.toString();

                        Log.e("TAG", "strUser = " + strUser);

                        AppUser tmpAppUser = new Gson().fromJson(strUser, AppUser.class);
                        Log.e("TAG", "getUserOnProfileUpdateFinished = " + tmpAppUser.toString());

                        return tmpAppUser;
                    }


                    @Override
                    public AppUser getUserOnUserRefresh(String strUser) {
                        return new Gson().fromJson(strUser, AppUser.class);
                    }

                    @Override
                    public void onEditProfileFinished(int statusCode) {
                        Log.e("TAG", "new user = " + AuthManager.getInstance(getContext()).getUser(AppUser.class));
                        AppUser appUser = AuthManager.getInstance(getContext()).getUser(AppUser.class);

                        usernameField.setText(appUser.getName());
                        emailField.setText(appUser.getEmail());

                        // Same URL rule as in onCreateView: root plus "_lg." and the extension,
                        // with png as the fallback.
                        if (appUser.getImageExt() != null) {
                            imageUrl = appUser.getImageURLRoot() + "_lg." + appUser.getImageExt();
                        } else {
                            imageUrl = appUser.getImageURLRoot() + "_lg.png";
                        }

                        Picasso.get()
                                .load(imageUrl)
                                .fit()
                                .into(profileImage);
                    }
                })
                .startUpdateProfileActivity();

    }
} // EditProfileFragment contains all the methods and interfaces to operate the user information
