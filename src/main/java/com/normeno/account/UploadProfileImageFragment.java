/*
 * Runs the profile-photo step of the edit-profile wizard: the user picks a gallery image or takes
 * a photo, the image is uploaded, and the step reports progress, success or failure before the
 * wizard moves on. A camera tap checks permissions (9090/9091 results arrive in
 * onRequestPermissionsResult) and then either opens the nested CameraCaptureFragment or, below API
 * 21, an external capture that returns with request 5002. The gallery picker returns with 5001.
 * Built-in captures go CameraCaptureFragment, then PreviewFragment, then the fragment-result
 * listener registered in onCreate, with the bitmap passed through the activity's profileBitmap.
 * Each path ends in ImagePicker.uploadImage, and this fragment's ResultCallback methods drive the
 * screen state.
 */
package com.normeno.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.ResultCallback;
import androidx.core.content.res.ResourcesCompat;
import databinding.UploadProfileImageBinding;
import ui.SnackbarUtils;
import picker.ImagePicker;
import app.support.AccountUtils;
import app.support.Gizmos;
import viewmodel.FbLoginViewModel;
import viewmodel.UploadViewModel;

import com.google.android.material.snackbar.Snackbar;
import com.normeno.account.camerax.CameraFragment;
import com.normeno.account.camerax.PreviewFragment;
import com.normeno.account.fragments.FbLoginFragment;
import com.normeno.account.ui.CircleProgressBar;
import com.normeno.account.ui.RoundCornerImageInExistingUser;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Implements ResultCallback so ImagePicker.uploadImage can report back: onProgress for progress,
 * onMessage for success and onOpen, which this class routes to the failure state. The fields
 * uploadComplete, uploadResult and pendingSource are shared between the click handler, the
 * permission and activity-result callbacks and these upload callbacks.
 */
public class UploadProfileImageFragment extends Fragment implements ResultCallback {
    public static final String TAG = UploadProfileImageFragment.class.getSimpleName();
    /**
     * Interval in milliseconds between replays of the shake animation; playShakeAnimation reposts
     * itself with this delay, so 20_000 replays it every 20 seconds while the fragment is
     * attached.
     */
    private static final Integer SHAKE_DELAY_MS = 20_000;
    /**
     * Markers kept in pendingSource when a tap had to ask for permissions first; onUploadSuccess
     * turns them into the "library" or "selfie" result.
     */
    private static int SOURCE_LIBRARY = 1;
    private static int SOURCE_SELFIE = 2;
    /**
     * Bits already collected by earlier steps, read from the activity in bindViews; a tap adds
     * galleryBits or cameraBits to it to form the view model's selected total.
     */
    Integer baseBits = 0;
    Integer galleryBits = 0;
    Integer cameraBits = 0;
    /**
     * Used as the fragment argument for the legacy camera capture so the result comes back to this
     * fragment's onActivityResult.
     */
    private UploadProfileImageFragment self = this;
    private TextView subtitleText;
    private CircleProgressBar uploadProgressBar;
    private View rootView;
    private EditProfileActivity activity;
    private UploadViewModel viewModel;
    private RoundCornerImageInExistingUser profileImageView;
    private MotionLayout motionLayout;
    private TextView titleText, nextButton, titleHintText, skipButton;
    private TextView shakeTargetText;
    private AppCompatTextView bitsCounterText;
    private TextView galleryBitsText, cameraBitsText;
    private ConstraintLayout galleryBitsContainer, cameraBitsContainer;
    private ImageView cameraIcon, galleryIcon;
    private View galleryButton, cameraButton;

    private FbLoginController fbLoginController;

    /**
     * Holds the image being uploaded: set by the legacy capture before the camera opens, by a
     * gallery result, or by the fragment-result listener after a built-in capture.
     */
    private Uri imageUri = null;
    /**
     * -1 when no permission request is pending; otherwise SOURCE_LIBRARY or SOURCE_SELFIE, set
     * just before the permission dialog is shown.
     */
    private int pendingSource = -1;
    /**
     * Gate for the next button: it turns true only in onUploadSuccess and onMessage, and
     * onUploadFailed sets it back to false.
     */
    private boolean uploadComplete = false;

    /**
     * Next wizard step; null means this is the last step, so the next button submits the profile
     * instead of showing another fragment.
     */
    private AuthManager.EditProfileRequestCode nextRequestCode;
    private AuthManager.EditProfileRequestCode prevRequestCode;
    /**
     * Wizard steps in order, together with their count; both are reloaded through loadRequestCodes
     * when a step is removed.
     */
    private List<AuthManager.EditProfileRequestCode> requestCodeList; // from activity
    private int totalStepCount;

    private Handler handler;
    /**
     * Method reference to playShakeAnimation; because that method reposts this same runnable,
     * removeCallbacksAndMessages in onDestroy and onDetach is what ends the loop.
     */
    private Runnable shakeRunnable = this::playShakeAnimation;

    private UploadProfileImageBinding binding = null;
    /**
     * Result label for analytics: "library" or "selfie" after an upload that followed a permission
     * request, the string "null" after a failure, and Java null before any result, which the next
     * button reports as "skip".
     */
    private String uploadResult = null;

    /**
     * Returns the layout to its start state, where the small image and the camera and gallery
     * buttons can be used, and binds the shared click listener to every control again. This also
     * undoes the skip binding that onUploadFailed puts on the next button.
     */
    private void showSmallImageState() {
        motionLayout.transitionToStart();
        nextButton.setOnClickListener(clickListener);
        galleryButton.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);
        skipButton.setOnClickListener(clickListener);
        profileImageView.setOnClickListener(clickListener);
        nextButton.setText(R.string.normeno_next);
        subtitleText.setText("");
        AuthManager.getInstance(requireActivity()).getSingleEventLogger().invoke("v2_onboard_upload_image_page_ui_state1", "action", "user_sees_small_image,_and_camera_gallery_buttons_are_visible");
    }

    /**
     * Title tap while the big image is shown; showBigImageState binds it so the user can get back
     * to the camera and gallery buttons.
     */
    private void onTitleClick(View view) {
        showSmallImageState();
    }

    private void applyShakeAnimation(Animation animation) {
        shakeTargetText.setAnimation(animation);
    }

    /**
     * Moves the layout to its end state and removes the camera and gallery listeners so a second
     * pick can't start during an upload. The title becomes the way back to the small state.
     */
    private void showBigImageState() {
        motionLayout.transitionToEnd();
        titleText.setOnClickListener(this::onTitleClick);
        galleryButton.setOnClickListener(null);
        cameraButton.setOnClickListener(null);
        AuthManager.getInstance(requireActivity()).getSingleEventLogger().invoke("v2_onboard_upload_image_page_ui_state2", "action", "user_sees_big_image,_and_camera_gallery_buttons_are_invisible_invisible");
    }

    /**
     * Bound to the next button only after a failed upload, so the "upload or skip later" button
     * drops the image step from the activity's list.
     */
    private void onSkipUploadClick(View view) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("action", "skip_setting_image");
        params.put("source", "default_next_button_working_as_skip");
        AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_upload_later", params);
        activity.removeRequestCode(AuthManager.EditProfileRequestCode.IMAGE);
    }

    /**
     * Asks for storage permissions, plus CAMERA when requestCamera is true. The request code tells
     * onRequestPermissionsResult which flow to resume: 9090 launches the camera and 9091 opens the
     * gallery picker.
     */
    private void requestMediaPermissions(boolean requestCamera) {
        String[] perms = requestCamera ? new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA}
                : new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        int reqCode = requestCamera
                ? 9090
                : 9091;
        requestPermissions(perms, reqCode);
    }

    /**
     * Replays the shake animation on the upload text and schedules itself again after
     * SHAKE_DELAY_MS. Both attachment checks stop the loop once the fragment is gone, so no later
     * run reaches detached views.
     */
    private void playShakeAnimation() {
        if (getContext() == null || !isAdded()) return;
        Log.e("SHAKE", "inside shake");
        // Clears any previous animation first so the newly loaded one starts fresh instead of
        // being ignored.
        shakeTargetText.setAnimation(null);
        shakeTargetText.clearAnimation();
        if (getActivity() != null) {
            Animation anim = AnimationUtils.loadAnimation(requireActivity(), R.anim.msg_text_shaking_anim_v1);
            requireActivity().runOnUiThread(() -> UploadProfileImageFragment.this.applyShakeAnimation(anim));
        }
        // Checked again before rescheduling, so a fragment that detached during this run posts
        // nothing more.
        if (getContext() == null || !isAdded()) return;
        handler.postDelayed(shakeRunnable, SHAKE_DELAY_MS);
    }

    /**
     * Resets the screen so the user can try again or skip: unrounded placeholder image, zero
     * progress, upload title, and the next button rewired to skip.
     */
    @SuppressLint("WrongConstant")
    private void onUploadFailed() {
        // Sets the string "null" rather than Java null, so the next button reports this literal
        // result instead of falling back to "skip".
        uploadResult = "null";

        uploadComplete = false;
        profileImageView.setRoundImage(false);
        uploadProgressBar.setProgress(0);
        profileImageView.setImageAlpha(255);
        profileImageView.setImageResource(R.drawable.normeno_ic_put_profile_pic_rounded);
        subtitleText.setText("");
        titleText.setText(R.string.normeno_upload_photo);
        nextButton.setText(R.string.normeno_upload_or_skip_later);
        nextButton.setEnabled(true);

        // Replaces the shared click listener; a tap on the next button now skips the image step
        // instead of checking uploadComplete.
        nextButton.setOnClickListener(this::onSkipUploadClick);

        AuthManager.getInstance(requireActivity()).getSingleEventLogger().invoke("v2_onboard_upload_image_page_upload_failed", "action", "image_upload_failed");
    }

    /**
     * Marks the upload complete, fills the progress bar (its scale runs from 0 to 1), and animates
     * the bits counter from baseBits to the view model's selected total, for example from 10 to 15
     * when a camera tap added 5.
     */
    private void onUploadSuccess() {

        uploadProgressBar.setProgress(1);
        uploadComplete = true;

        profileImageView.setImageAlpha(255);
        Log.e(TAG, "from = " + baseBits + " to = " + viewModel.getSelectedBits());

        Gizmos.animateTextSize(bitsCounterText, baseBits, viewModel.getSelectedBits());
        AuthManager.getInstance(requireActivity()).getSingleEventLogger().invoke("v2_onboard_upload_image_page_upload_success", "action", "image_upload_successfull");

        // pendingSource is -1 when permissions were already granted at tap time, and in that case
        // uploadResult keeps its earlier value.
        if (pendingSource == SOURCE_LIBRARY) {
            uploadResult = "library";
        } else if (pendingSource == SOURCE_SELFIE) {
            uploadResult = "selfie";
        }

    }

    /**
     * Dims the image to half alpha (127 of 255) under a zero progress bar and switches to the
     * big-image state while the upload runs.
     */
    private void onUploadStarted() {
        profileImageView.setRoundImage(true);
        profileImageView.setImageAlpha(127);
        uploadProgressBar.setProgress(0);
        motionLayout.transitionToEnd();
        titleText.setText(R.string.normeno_uploading);
        // Runs after the title is set and also rebinds the title tap, so the user can return to
        // the small state during the upload.
        showBigImageState();

        AuthManager.getInstance(requireActivity()).getSingleEventLogger().invoke("v2_onboard_upload_image_page_start_image_upload", "action", "image_upload_started");
    }

    /**
     * Uploads whatever imageUri holds at call time; the fragment-result listener sets it just
     * before calling this.
     */
    private void uploadCapturedImage() {
        ImagePicker.uploadImage(imageUri, activity, activity.getBaseUrl(), this, profileImageView);
    }

    /**
     * Returns true only when both storage permissions, plus CAMERA if asked, are granted. A
     * detached fragment returns false, so the caller takes the permission-request branch.
     */
    private boolean hasRequiredPermissions(boolean requestCamera) {
        Context context = getContext();
        if (null == context) return false;
        boolean res = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        res &= ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (requestCamera) {
            res &= ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return res;

    }

    /**
     * One listener shared by the next, skip, gallery, camera and profile-image controls; it tells
     * them apart by view id. A tap that matches none of these branches, such as the profile image,
     * does nothing.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            // The camera tap stores the bits this choice would give (baseBits + cameraBits) and
            // marks the source as camera before permissions are checked, so proceedWithBits later
            // knows which reward to add.
            if (id == cameraButton.getId()) {
                int val = baseBits + cameraBits;
                viewModel.setSelectedBits(val);
                AuthManager.getInstance(requireActivity()).getSingleEventLogger().invoke("v2_onboard_upload_image_page_tap_camera_button", "action", "tap_on_camera_button");
                viewModel.setCameraSource(true);
                if (hasRequiredPermissions(true)) {
                    // we have permissions
                    pendingSource = -1; // be sure to clean it up
                    TreeMap<String, Object> params = new TreeMap<>();
                    params.put("action", "check_self_permission");
                    params.put("status", "all_permissions_granted");
                    params.put("source", "camera_option");
                    AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_camera_permission", params);
                    // Permissions are already present, so the camera opens at once and
                    // onRequestPermissionsResult is not involved.
                    launchCamera();
                } else {
                    // if any of requested permission is not granted launch permission request
                    pendingSource = SOURCE_SELFIE;
                    TreeMap<String, Object> params = new TreeMap<>();
                    params.put("action", "check_self_permission");
                    params.put("status", "all_permissions_NOT_granted");
                    params.put("source", "camera_option");
                    AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_request_camera_permission", params);
                    TreeMap<String, Object> paramsPopup = new TreeMap<>();
                    paramsPopup.put("action", "start_request_camera_permissions_show_popup");
                    paramsPopup.put("source", "camera_option");
                    AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_request_camera_permission_show_popup", paramsPopup);
                    // The result arrives in onRequestPermissionsResult with code 9090, which opens
                    // the camera if all three permissions were granted.
                    requestMediaPermissions(true); // request for read,write AND camera permission
                }
            } else if (id == galleryButton.getId()) {
                // Same flow as the camera branch, but with gallery bits and no CAMERA permission;
                // the gallery picker result returns with request code 5001.
                int val = baseBits + galleryBits;
                viewModel.setSelectedBits(val);
                AuthManager.getInstance(requireActivity()).getSingleEventLogger().invoke("v2_onboard_upload_image_page_tap_gallery", "action", "open_gallery");
                viewModel.setCameraSource(false);
                if (hasRequiredPermissions(false)) {
                    // we have permissions
                    pendingSource = -1; // be sure to clean it up
                    TreeMap<String, Object> params = new TreeMap<>();
                    params.put("action", "check_self_permission");
                    params.put("status", "all_permissions_granted");
                    params.put("source", "gallery_option");
                    AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_gallery_permission", params);
                    ImagePicker.startGalleryPicker(UploadProfileImageFragment.this, activity.getPackageManager(), 5001);
                } else {
                    // if any of requested permission is not granted launch permission request
                    pendingSource = SOURCE_LIBRARY;
                    TreeMap<String, Object> params = new TreeMap<>();
                    params.put("action", "check_self_permission");
                    params.put("status", "all_permissions_NOT_granted");
                    params.put("source", "gallery_option");
                    AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_request_gallery_permission", params);

                    TreeMap<String, Object> paramsPopup = new TreeMap<>();
                    paramsPopup.put("action", "start_request_gallery_permissions_show_popup");
                    paramsPopup.put("source", "gallery_option");
                    AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_request_gallery_permission_show_popup", paramsPopup);

                    requestMediaPermissions(false); // request for read,write permission
                }
            } else if (id == nextButton.getId()) {
                String resultOrSkip;
                Log.e(TAG, "line 1");
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("action", "upload_image");
                params.put("RESULT", uploadResult);
                AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_tap_next", params);

                if (uploadResult != null) resultOrSkip = uploadResult;
                else resultOrSkip = "skip";

                AuthManager.getInstance(requireActivity()).getSingleEventLogger().invoke("v2_onboard_upload_image_page_go_next_screen", "result", resultOrSkip);
                if (uploadComplete) {
                    Log.e(TAG, "line 3");
                    proceedWithBits();

                    // No next step means this was the last one, so the profile is submitted
                    // straight away.
                    if (nextRequestCode == null) {
                        Log.e(TAG, "line 4");
                        activity.submitProfile();
                    } else {
                        Log.e(TAG, "line 5");
                        FragmentManager parentFragmentManager = activity.getSupportFragmentManager();

                        // Works out the step after the next one so BirthDateFragment knows where
                        // to go. Example: list [NAME, IMAGE, BIRTH_DATE, GENDER] gives IMAGE index
                        // 1, and index 3 < 4 picks GENDER. If IMAGE is the last or next-to-last
                        // step, nextNextRequestCode stays null.
                        AuthManager.EditProfileRequestCode nextNextRequestCode = null;
                        AuthManager.EditProfileRequestCode currentRequestCode = AuthManager.EditProfileRequestCode.IMAGE;
                        int currentRequestCodeIndex = requestCodeList.indexOf(currentRequestCode);
                        int nextNextRequestCodeIndex = currentRequestCodeIndex + 2;
                        if (nextNextRequestCodeIndex < totalStepCount) {
                            Log.e(TAG, "line 6");
                            nextNextRequestCode = requestCodeList.get(nextNextRequestCodeIndex);
                        }

                        // BIRTH_DATE is the only next step this handler opens; any other
                        // nextRequestCode leaves the screen as it is after the bits were added.
                        if (nextRequestCode.equals(AuthManager.EditProfileRequestCode.BIRTH_DATE)) {
                            Log.e(TAG, "line 7");
                            AccountUtils.showDateOfBirthFragment(parentFragmentManager, BirthDateFragment.newInstance(nextNextRequestCode, currentRequestCode));
                        }
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), getResources().getString(R.string.normeno_please_upload_photo), Toast.LENGTH_SHORT).show();
                }

            } else if (id == skipButton.getId()) {
                // The bottom skip button removes the image step from the activity's list, the same
                // call the failed-upload skip makes, but with a different analytics source.
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("action", "skip_setting_image");
                params.put("source", "skip_button_at_the_bottom");
                AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_tap_skip", params);
                AuthManager.getInstance(requireActivity()).getSingleEventLogger().invoke("v2_onboard_upload_image_page_go_next_screen", "result", "skip");
                activity.removeRequestCode(AuthManager.EditProfileRequestCode.IMAGE);
            }
        }
    };

    /**
     * API 21 and above uses the in-app CameraX flow, whose photo returns through the
     * fragment-result listener. Older versions start an external capture whose output URI is
     * stored in imageUri, and its result comes back as request 5002.
     */
    private void launchCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // api 21 and above
            Log.e(TAG, "Using cameraX");
            openBuiltInCamera();
        } else {
            Log.e(TAG, "less than api 21, use legacy camera code");
            imageUri = ImagePicker.startCameraCapture(self, requireContext(), 5002);
        }
    }


    // Only called on API level 21 and above.
    private void openBuiltInCamera() {
        // Stops if the fragment has detached, so requireActivity cannot throw below.
        if (getContext() == null || !isAdded()) return;
        AuthManager.getInstance(requireContext()).getSingleEventLogger().invoke("v2_onboard_upload_image_page_open_builtin_camera", "action", "open_builtin_camera");
        try {
            CameraCaptureFragment fragmentCamera = new CameraCaptureFragment();
            // Replaces the activity's main content with the capture fragment; any failure is only
            // printed and the upload screen stays.
            AccountUtils.replaceFragmentWithFade(
                    requireActivity().getSupportFragmentManager(), R.id.normenoAccountMainContent,
                    fragmentCamera, CameraFragment.Companion.getTAG()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Facebook login controller with the activity's base URL and wires the connect
     * button; it needs binding, so it runs after onCreateView.
     */
    private void setupFacebookButton() {
        EditProfileActivity editProfileActivity = (EditProfileActivity) requireActivity();
        fbLoginController = new FbLoginController((AppCompatActivity) requireActivity(), editProfileActivity.getBaseUrl());

        binding.connectFacebookButton.setOnClickListener(this::onConnectFacebookClick);
    }

    /**
     * Starts a Facebook login whose result is shown in a FacebookConnectFragment in the main
     * content area; the "LOGIN" argument set to "connect" is passed to that fragment.
     */
    private void onConnectFacebookClick(View view) {
        Log.e(TAG, "connectFacebook clicked");
        final UploadProfileImageFragment.FacebookConnectFragment facebookConnectFragment = new UploadProfileImageFragment.FacebookConnectFragment();
        final Bundle args = new Bundle();
        args.putString("LOGIN", "connect");
        facebookConnectFragment.setArguments(args);
        fbLoginController.fbLogin((AppCompatActivity) view.getContext(), facebookConnectFragment, R.id.normenoAccountMainContent);
    }

    /**
     * Stores the neighbouring wizard steps as serializable arguments; readArguments reads them
     * back under the same keys.
     */
    public static UploadProfileImageFragment newInstance(AuthManager.EditProfileRequestCode nextRequestCode, AuthManager.EditProfileRequestCode prevRequestCode) {
        UploadProfileImageFragment fragment = new UploadProfileImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("next_class", nextRequestCode);
        bundle.putSerializable("prev_class", prevRequestCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs arguments set through newInstance; without them getArguments() returns null and this
     * throws.
     */
    private void readArguments() {
        nextRequestCode = (AuthManager.EditProfileRequestCode) (getArguments().getSerializable("next_class"));
        prevRequestCode = (AuthManager.EditProfileRequestCode) (getArguments().getSerializable("prev_class"));
    }

    /**
     * Looks up views and the activity-scoped UploadViewModel, sets the start layout, and works out
     * the bits each source would award. It then starts the shake loop. It needs prevRequestCode to
     * be read first, which is why onViewCreated calls readArguments before it.
     */
    private void bindViews() {
        viewModel = new ViewModelProvider(requireActivity()).get(UploadViewModel.class);
        motionLayout = rootView.findViewById(R.id.userProfileMotionLayoutV2);
        titleText = rootView.findViewById(R.id.titleText);
        subtitleText = rootView.findViewById(R.id.subtitleText);
        bitsCounterText = rootView.findViewById(R.id.normenoPartialBit);
        galleryBitsText = rootView.findViewById(R.id.galleryBitsView);
        cameraBitsText = rootView.findViewById(R.id.cameraBitsView);
        cameraBitsContainer = rootView.findViewById(R.id.normenoUserProfileRightBitsContainer);
        galleryBitsContainer = rootView.findViewById(R.id.normenoUserProfileLeftBitsContainer);
        titleHintText = rootView.findViewById(R.id.titleHintText);
        shakeTargetText = rootView.findViewById(R.id.uploadText);
        nextButton = rootView.findViewById(R.id.bottomMainButton);
        cameraIcon = rootView.findViewById(R.id.cameraIcon);
        galleryIcon = rootView.findViewById(R.id.galleryIcon);
        skipButton = rootView.findViewById(R.id.secondaryBottomButton);
        profileImageView = rootView.findViewById(R.id.userProfileView);
        // Rounded display is the normal state; onUploadFailed switches it off for the placeholder
        // icon.
        profileImageView.setRoundImage(true);
        uploadProgressBar = rootView.findViewById(R.id.uploadProgressBar);
        galleryButton = rootView.findViewById(R.id.galleryButton);
        cameraButton = rootView.findViewById(R.id.cameraButton);

        nextButton.setText(R.string.normeno_next);
        showSmallImageState();
        skipButton.setText(R.string.normeno_skip);
        // Only steps with a previous step get a toolbar with a back arrow.
        if (null != prevRequestCode){
            setupToolbar();
        }

        baseBits = activity.getCollectedBits();

        // Animates the counter from 0 up to the bits already collected.
        Gizmos.animateTextSize(bitsCounterText, 0, baseBits);

        // Remote config values are cast to Integer; a missing key gives null, which the next lines
        // turn into 0 so the sums on tap never unbox null.
        galleryBits = (Integer) AuthManager.getInstance(requireActivity()).getRemoteConfigData().get("photo_gallery");
        cameraBits = (Integer) AuthManager.getInstance(requireActivity()).getRemoteConfigData().get("photo_camera");

        if (galleryBits == null) galleryBits = 0;
        if (cameraBits == null) cameraBits = 0;

        Log.e(TAG, "galleryBits " + galleryBits);
        Log.e(TAG, "cameraBits " + cameraBits);

        Log.d(TAG, "isShowBits = " + AuthManager.getInstance(requireActivity()).isShowBits());
        LinearLayout normenoAccountPartialBitsLl = rootView.findViewById(R.id.normenoProfileEditPartialBitsViewLl);
        ImageButton normenoPartialBitsRightBtn = rootView.findViewById(R.id.normenoPartialBitRight);
        // When bits are hidden, the whole bits bar and both per-source badges are hidden.
        if (!AuthManager.getInstance(requireActivity()).isShowBits()) {
            normenoAccountPartialBitsLl.setBackground(null);
            normenoAccountPartialBitsLl.setVisibility(View.GONE);
            normenoPartialBitsRightBtn.setVisibility(View.GONE);
            bitsCounterText.setVisibility(View.GONE);

            Log.d(TAG, "normenoAccountPartialBitsLl-visibility 2 = " + normenoAccountPartialBitsLl.getVisibility() + " " + normenoPartialBitsRightBtn.getVisibility() + " " + bitsCounterText.getVisibility());

            // This overrides the GONE set above, so bitsCounterText ends up INVISIBLE and keeps
            // its space in the layout.
            bitsCounterText.setVisibility(View.INVISIBLE);
            galleryBitsText.setVisibility(View.INVISIBLE);
            cameraBitsText.setVisibility(View.INVISIBLE);
            cameraBitsContainer.setVisibility(View.INVISIBLE);
            galleryBitsContainer.setVisibility(View.INVISIBLE);
        } else {
            normenoAccountPartialBitsLl.setVisibility(View.VISIBLE);
            normenoPartialBitsRightBtn.setVisibility(View.VISIBLE);
            bitsCounterText.setVisibility(View.VISIBLE);

            Log.d(TAG, "normenoAccountPartialBitsLl-visibility 1 = " + normenoAccountPartialBitsLl.getVisibility() + " " + normenoPartialBitsRightBtn.getVisibility() + " " + bitsCounterText.getVisibility());


            // When the name step isn't first, both rewards are zeroed, so taps add nothing to
            // baseBits and proceedWithBits is skipped anyway.
            if (!activity.isNameFirst()) {
                galleryBits = 0;
                galleryBitsContainer.setVisibility(View.INVISIBLE);
                cameraBits = 0;
                cameraBitsContainer.setVisibility(View.INVISIBLE);
            } else {
                // A badge shows only a non-zero reward, as "+" and the number, for example "+5";
                // zero hides the badge.
                if (galleryBits != null && galleryBits != 0) {
                    galleryBitsContainer.setVisibility(View.VISIBLE);
                    galleryBitsText.setText("+" + galleryBits);
                } else {
                    galleryBits = 0;
                    galleryBitsContainer.setVisibility(View.INVISIBLE);
                }

                if (cameraBits != null && cameraBits != 0) {
                    cameraBitsContainer.setVisibility(View.VISIBLE);
                    cameraBitsText.setText("+" + cameraBits);
                } else {
                    cameraBits = 0;
                    cameraBitsContainer.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The handler is created here before the first shake so that playShakeAnimation can post
        // to it.
        handler = new Handler();
        playShakeAnimation();
    }

    // Shows a toolbar with a back arrow when there is a previous step
    private void setupToolbar() {
        // Needed so onOptionsItemSelected receives the home arrow tap.
        setHasOptionsMenu(true);
        Toolbar toolbar = rootView.findViewById(R.id.normenoProfileCreationImageUploadToolbar);
        toolbar.setTitle("");
        final EditProfileActivity checkActivity = (EditProfileActivity) requireActivity();
        checkActivity.setSupportActionBar(toolbar);
        checkActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        checkActivity.getSupportActionBar().show();

        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.normeno_ic_arrow_left_24px, null);
        checkActivity.getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    public void setNextRequestCode(AuthManager.EditProfileRequestCode requestCode) {
        nextRequestCode = requestCode;
    }

    public void setPreviousRequestCode(AuthManager.EditProfileRequestCode requestCode) {
        prevRequestCode = requestCode;
    }

    /**
     * Adds the reward for the chosen source to the activity's bits stack, only when the name step
     * came first. With no recorded source (null) it adds 0, and onOptionsItemSelected pops the
     * stack again on back.
     */
    void proceedWithBits() {
        if (getActivity() == null) return;
        EditProfileActivity currentActivity = (EditProfileActivity) getActivity();

        if (currentActivity != null && currentActivity.isNameFirst()) {
            Boolean cameraSource = viewModel.isCameraSource();
            int val = 0;
            if (cameraSource != null) {
                if (cameraSource) {
                    val = cameraBits;
                } else if (!cameraSource) {
                    val = galleryBits;
                }
            }
            currentActivity.addBitsToStack(val);
        }
    }

    /**
     * ImagePicker reports onOpen, and this fragment treats it as a failed upload, resetting to the
     * retry-or-skip state unless the fragment has detached.
     */
    @Override
    public void onOpen() {
        if (getContext() == null) {
            return;
        }
        onUploadFailed();
    }

    /**
     * Converts a 0–100 percent to the progress bar's 0–1 scale: 50 becomes 0.5.
     */
    @Override
    public void onProgress(int progressPercent) {
        if (getContext() == null) {
            return;
        }
        uploadProgressBar.setProgress((float) progressPercent * 0.01f);
    }

    /**
     * Success callback: it completes the upload state, hides skip and stops image taps. The
     * broadcast is sent even when the fragment has detached.
     */
    @Override
    public void onMessage(String jsonResult) {
        if (getContext() != null) {
            onUploadSuccess();
            skipButton.setVisibility(View.INVISIBLE);

            // Removes the image click so a finished upload can't be changed from this view.
            profileImageView.setOnClickListener(null);

            uploadComplete = true;
        }

        // Passes the server's JSON on to local receivers of the "upload_profile_image_action"
        // action under the "extra_json_string_from_edit_profile" extra.
        LocalBroadcastManager.getInstance(activity.getApplicationContext())
                .sendBroadcast(new Intent()
                        .setAction("upload_profile_image_action")
                        .putExtra(
                                "extra_json_string_from_edit_profile",
                                jsonResult
                        )
                );
    }

    /**
     * Handles the gallery picker (5001) and the legacy camera (5002). Any exception in this method
     * is caught and printed, so a crash here leaves the screen in whatever state it had reached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (getContext() == null || !isAdded()) return;

            // Gallery result: an OK result without data resets to the failure state, and a cancel
            // changes nothing.
            if (requestCode == 5001) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        onUploadFailed();
                        return;
                    }
                    // The picked content URI is uploaded directly, without rotation or
                    // re-encoding.
                    imageUri = data.getData();
                    profileImageView.setImageAlpha(127);
                    onUploadStarted();
                    ImagePicker.uploadImage(imageUri, activity, activity.getBaseUrl(), this, profileImageView);
                }
            } else if (requestCode == 5002) {
                if (resultCode == Activity.RESULT_OK) {
                    // The legacy capture wrote to the URI stored before launch; without it there
                    // is nothing to read, so the method returns quietly.
                    if (imageUri == null) {
                        return;
                    }

                    ExifInterface exifInterface;
                    try {
                        // From Android N the EXIF data is read through a file descriptor from the
                        // content resolver; older versions read it from the URI path as a file. On
                        // any failure the orientation falls back to 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            FileDescriptor fd = requireContext().getContentResolver().openFileDescriptor(imageUri, "r").getFileDescriptor();
                            exifInterface = new ExifInterface(fd);
                        } else {
                            String photoAbsolutePath = new File(imageUri.getPath()).getAbsolutePath();
                            Log.e(TAG, "BuildVersion < 24 exifInterface photoAbsolutePath = " + photoAbsolutePath);
                            exifInterface = new ExifInterface(photoAbsolutePath);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "exifInterface exception " + e.getMessage());
                        exifInterface = null;
                    }

                    int orientation = exifInterface != null ? exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) : 0;
                    Log.e(TAG, "orientation = " + orientation);

                    // Maps EXIF orientation to degrees: 6 gives 90, 3 gives 180 and 8 gives 270.
                    // Any other value, including 0 when unreadable, leaves the image unrotated.
                    int rot = 0;
                    if (orientation == 6) {
                        rot = 90;
                        Log.e(TAG, "rotation2 = " + 90);
                    } else if (orientation == 3) {
                        rot = 180;
                        Log.e(TAG, "rotation2 = " + 180);
                    } else if (orientation == 8) {
                        rot = 270;
                        Log.e(TAG, "rotation2 = " + 270);
                    } else {
                        Log.e(TAG, "rotation2 = else");
                    }

                    Bitmap bitmap = null;
                    Matrix matrix = new Matrix();
                    boolean isDecoded = true;
                    try {
                        bitmap = Gizmos.decodeUri(requireContext(), imageUri, null);
                        // Rotation makes a new bitmap through the matrix with filtering on; an
                        // unrotated image keeps the decoded bitmap.
                        if (rot != 0) {
                            matrix.setRotate(rot);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                    matrix, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bitmap = null;
                        isDecoded = false;
                    }

                    // The decoded and rotated image is re-encoded as JPEG at quality 90 into a
                    // timestamped file in the app cache directory, and that file's URI is
                    // uploaded.
                    boolean isCameraResultOK = false;
                    FileOutputStream out = null;
                    Uri uri = null;
                    try {
                        String root = requireContext().getCacheDir().getAbsolutePath();


                        String finalFullPath = root + File.separator + System.currentTimeMillis() + "_output.PNG";
                        File outputFile = new File(finalFullPath);
                        uri = Uri.fromFile(outputFile);

                        out = new FileOutputStream(outputFile);

                        // a null bitmap (failed decode) ends up in the NullPointerException branch
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        // Set only if compress returned without throwing, and only when decoding
                        // succeeded.
                        isCameraResultOK = isDecoded;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            out.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                    // Uploads the re-encoded file; on any decode or write failure it shows the
                    // failure state with a "something wrong" title and snackbar.
                    if (isCameraResultOK) {
                        profileImageView.setImageAlpha(127);
                        onUploadStarted();
                        ImagePicker.uploadImage(uri, activity, activity.getBaseUrl(), this, profileImageView);
                    } else {
                        motionLayout.transitionToEnd();
                        onUploadFailed();
                        titleText.setText(R.string.normeno_something_wrong);
                        Snackbar.make(rootView, R.string.normeno_something_wrong, Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers the listener that finishes a built-in camera capture. It is keyed by
     * PreviewFragment's request key on the activity's fragment manager and tied to this fragment's
     * lifecycle, so it can receive a result while this fragment is replaced by the camera screens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getSupportFragmentManager().setFragmentResultListener(PreviewFragment.Companion.getREQUEST_KEY(), this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(String key, Bundle result) {
                Log.e(TAG, "inside FragmentUploadImage fragment result listener");
                // The photo is passed through the activity's profileBitmap, which
                // CameraCaptureFragment.onImageCaptured sets; the result Bundle itself is not
                // read.
                Bitmap capturedPhoto = ((EditProfileActivity) getActivity()).profileBitmap;
                if (capturedPhoto != null) {
                    Log.e(TAG, "captured photo != null");
                    boolean isOk = false;
                    String captured_photo_name = System.currentTimeMillis() + "_captured_img.PNG";
                    FileOutputStream fOut = null;
                    // Checked before the first use of requireContext so a detached fragment
                    // returns instead of throwing.
                    if (getContext() == null || !isAdded()) return;
                    File storageDir1 = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File capturedPhotoFile = new File(storageDir1, captured_photo_name);
                    // Set before the file is written because uploadCapturedImage reads imageUri.
                    imageUri = Uri.fromFile(capturedPhotoFile);
                    try {
                        fOut = new FileOutputStream(capturedPhotoFile);
                        Log.e(TAG, "fOut = new FileOutputStream(capturedPhotoFile);");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.e(TAG, "FileNotFoundException e " + e.getMessage());
                    }


                    // The photo is written as JPEG at full quality (100) into the app's external
                    // pictures directory. isOk depends only on the file opening, not on the
                    // compress result.
                    if (fOut != null) {
                        Log.e(TAG, "fOut != null");
                        capturedPhoto.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        isOk = true;
                    } else {
                        Log.e(TAG, "fOut == null");
                    }


                    if (isOk) {
                        Log.e(TAG, "isOk == true");
                        profileImageView.setImageAlpha(127);
                        onUploadStarted();
                        uploadCapturedImage();

                    } else {
                        Log.e(TAG, "isOk == false");
                        motionLayout.transitionToEnd();
                        onUploadFailed();
                        titleText.setText(R.string.normeno_something_wrong);
                        Snackbar.make(rootView, R.string.normeno_something_wrong, Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "captured photo == null");
                    motionLayout.transitionToEnd();
                    onUploadFailed();
                    titleText.setText(R.string.normeno_something_wrong);
                    Snackbar.make(rootView, R.string.normeno_something_wrong, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Keeps the view binding and root view for later calls and casts the host to
     * EditProfileActivity, which the rest of the class needs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = UploadProfileImageBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        activity = (EditProfileActivity) getActivity();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the shake loop, which reposts itself and would otherwise keep running.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding with the view; setupFacebookButton runs again from onViewCreated when
        // a new view is made.
        binding = null;
    }

    @Override
    public void onDetach() {
        // Also stops the shake loop on detach, which can come before onDestroy is called.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    /**
     * The back arrow removes this step's bits from the activity stack and reopens the previous
     * step when it is NAME or GENDER; other previous steps only pop the bits.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            activity.popBitsStack();
            if (null != prevRequestCode){
                if (prevRequestCode.equals(AuthManager.EditProfileRequestCode.NAME)){
                    AccountUtils.showEnterNameFragment(activity.getSupportFragmentManager(), null);
                }else if (prevRequestCode.equals(AuthManager.EditProfileRequestCode.GENDER)){
                    AccountUtils.showSelectGenderFragment(activity.getSupportFragmentManager(), null);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Continues the flow chosen by the request code from requestMediaPermissions. granted drops by
     * one for each denied result, so 0 means all were granted. An empty results array also leaves
     * it at 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9090) {
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("action", "after_camera_permission_check");
            params.put("source", "camera_option");
            int granted = 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted -= 1;
                }
            }
            // All granted: the camera opens straight away, repeating what a granted camera tap
            // does.
            if (granted == 0){
                params.put("status","all_permissions_granted");
                AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_camera_permission_result", params);
                launchCamera();
            }else{
                params.put("status", "all_permissions_NOT_granted");
                // On denial each requested permission is checked again so analytics can list
                // granted and denied ones separately.
                List<String> grantedPermissionList = new ArrayList<>();
                List<String> deniedPermissionList = new ArrayList<>();
                String[] requestedPermissionList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                for (int i = 0; i < requestedPermissionList.length; i++) {
                    String perms = requestedPermissionList[i];
                    boolean isGranted = ContextCompat.checkSelfPermission(requireContext(), perms)
                            == PackageManager.PERMISSION_GRANTED;
                    if (isGranted) grantedPermissionList.add(perms);
                    else deniedPermissionList.add(perms);
                }
                params.put("granted_permissions", grantedPermissionList.toString());
                params.put("denied_permissions", deniedPermissionList.toString());
                AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_camera_permission_result", params);
            }
        } else if (requestCode == 9091) {
            // Storage-only request from the gallery tap; when all are granted the picker opens
            // with request code 5001, the same as a tap that already had permission.
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("action", "after_camera_permission_check");
            params.put("source", "camera_option");
            int granted = 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted -= 1;
                }
            }
            if (granted == 0) {
                params.put("status", "all_permissions_granted");
                AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_gallery_permission_result", params);
                ImagePicker.startGalleryPicker(UploadProfileImageFragment.this, activity.getPackageManager(), 5001);
            } else {
                params.put("status", "all_permissions_NOT_granted");
                List<String> grantedPermissionList = new ArrayList<>();
                List<String> deniedPermissionList = new ArrayList<>();
                String[] requestedPermissionList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                for (int i = 0; i < requestedPermissionList.length; i++) {
                    String perms = requestedPermissionList[i];
                    boolean isGranted = ContextCompat.checkSelfPermission(requireContext(), perms)
                            == PackageManager.PERMISSION_GRANTED;
                    if (isGranted) grantedPermissionList.add(perms);
                    else deniedPermissionList.add(perms);
                }
                params.put("granted_permissions", grantedPermissionList.toString());
                params.put("denied_permissions", deniedPermissionList.toString());
                AuthManager.getInstance(requireActivity()).getMultiEventLogger().invoke("v2_onboard_upload_image_page_gallery_permission_result", params);
            }
        }
    }

    /**
     * Sets the status bar colour to the page background each time the page returns to the
     * foreground. A failure while logging the page view is only printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        SnackbarUtils.applyStatusBarColor((AppCompatActivity) requireActivity(), rootView, ContextCompat.getColor(requireContext(), R.color.normenoProfileEdit_BackgroundColor), true);

        try {
            AuthManager.getInstance(requireContext()).getSingleEventLogger().invoke("v2_onboard_upload_image_page_view", "action", "user_is_seeing_upload_profile_picture_page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: arguments before bindViews, which checks prevRequestCode for the toolbar;
     * the request codes are loaded before any next-button tap reads them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        loadRequestCodes();
        bindViews();
        setupFacebookButton();
    }

    /**
     * A step was removed from the wizard: the steps are read again from the activity.
     */
    public void onRequestCodeRemoved() {
        loadRequestCodes();
    }

    /**
     * Copies the step list and count from the activity; the next button uses both to find the step
     * after the next one.
     */
    public void loadRequestCodes(){
        requestCodeList = activity.getRequestCodes();
        totalStepCount = activity.getRequestCount();
    }

    public AuthManager.EditProfileRequestCode getNextRequestCode() {
        return nextRequestCode;
    }

    public AuthManager.EditProfileRequestCode getPreviousRequestCode() {
        return prevRequestCode;
    }

    /**
     * Facebook login screen started from the connect button. It turns each login status into
     * analytics and then either credits bits and updates the profile, or closes itself.
     */
    public static final class FacebookConnectFragment extends FbLoginFragment {

        /**
         * Observes the login status only when a view model exists, and ties the observation to
         * this fragment's view lifecycle.
         */
        @Override
        public void observeViewModel() {
            FbLoginViewModel viewModel = getViewModel();
            if (viewModel != null) {
                viewModel.getLoginStatus().observe(getViewLifecycleOwner(), this::handleFbLoginResult);
            }
        }

        /**
         * A JsonObject result means login and the profile update worked. FB_* statuses come from
         * the Facebook step, and RP_* statuses from the later profile request. Errors in logging
         * are caught so the navigation below still runs.
         */
        private void handleFbLoginResult(Object result) {
            try {
                if (Objects.equals(result, FbLoginController.LoginStatus.FB_SUCCESS)) {
                    AuthManager.getInstance(requireContext()).getSingleEventLogger().invoke("v2_onboard_upload_image_tap_facebook", "action", "continue_tapped");
                } else if (Objects.equals(result, FbLoginController.LoginStatus.FB_CANCEL) || Objects.equals(result, FbLoginController.LoginStatus.FB_ERROR)) {
                    AuthManager.getInstance(requireContext()).getSingleEventLogger().invoke("v2_onboard_upload_image_tap_facebook", "action", "cancel_tapped");
                }
                // The social-connect result is logged with a number: 200 for a JsonObject result
                // and 400 for RP_FAILURE or RP_ERROR.
                if (result instanceof JsonObject) {
                    AuthManager.getInstance(requireContext()).getSingleEventLogger().invoke("v2_onboard_upload_image_social_connect_result", "status", 200);
                } else if (Objects.equals(result, FbLoginController.LoginStatus.RP_FAILURE) || Objects.equals(result, FbLoginController.LoginStatus.RP_ERROR)) {
                    AuthManager.getInstance(requireContext()).getSingleEventLogger().invoke("v2_onboard_upload_image_social_connect_result", "status", 400);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result instanceof JsonObject) {
                // Login and profile update was successful
                Integer cameraBits = (Integer) AuthManager.getInstance(requireActivity()).getRemoteConfigData().get("photo_camera");
                // Success credits the camera reward from remote config (0 when missing), even
                // though no photo was taken here, and then passes the returned profile JSON to the
                // activity.
                if (cameraBits == null) {
                    cameraBits = 0;
                }

                EditProfileActivity activity = (EditProfileActivity) requireActivity();
                activity.addBitsToStack(cameraBits);
                activity.onProfileUpdated((JsonObject) result);
            } else if (Objects.equals(result, FbLoginController.LoginStatus.RP_FAILURE) ||
                    Objects.equals(result, FbLoginController.LoginStatus.RP_ERROR) ||
                    Objects.equals(result, FbLoginController.LoginStatus.FB_ERROR) ||
                    Objects.equals(result, FbLoginController.LoginStatus.FB_CANCEL)) {
                // Any failure or cancel closes this screen and resets the view model, so the next
                // attempt does not see the old status again.
                requireActivity().getSupportFragmentManager().popBackStack();
                FbLoginViewModel viewModel = getViewModel();
                if (viewModel != null) {
                    viewModel.reset();
                }
            }
        }
    }

    /**
     * In-app camera screen opened by openBuiltInCamera for API 21 and above; it hands each capture
     * to the preview screen.
     */
    public static class CameraCaptureFragment extends CameraFragment {

        @Override
        public void onImageCaptured(byte[] bytes, int width, int height) {
            try {
                // Decodes the captured bytes and crops them to a square using the given width and
                // height.
                Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                Bitmap bitmap = Gizmos.cropToSquare(decoded, width, height);
                EditProfileActivity activity = (EditProfileActivity) getActivity();
                // The crop is stored on the activity because the fragment-result listener in
                // UploadProfileImageFragment.onCreate reads profileBitmap from there.
                activity.profileBitmap = bitmap;
                PreviewFragment.Companion companion = PreviewFragment.Companion;
                // Shows the preview in the main content area; its result, under the request key,
                // starts the upload. Any failure here is only printed and the camera stays on
                // screen.
                PreviewFragment previewFragment = companion.getInstance();
                AccountUtils.replaceFragmentWithFade(
                        requireActivity().getSupportFragmentManager(), R.id.normenoAccountMainContent,
                        previewFragment, companion.getTAG()
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCaptureStarted() {

        }
    }
}
