/*
 * Lets the user pick a profile photo from the camera or the gallery, shows a rotated preview,
 * uploads it and reports the outcome to the host activity. The upload button opens a bottom sheet,
 * and each choice goes through NewsUtils.requestStoragePermissions before a camera intent (request
 * code 1) or a gallery intent (request code 2) is started. onActivityResult records the chosen
 * path, previews it, locks the buttons and calls NewsUtils.uploadProfilePicture with this fragment
 * as the LoadCallback. onLoadProgress, onUploaded and onUploadFailed then update the progress bar
 * and unlock the buttons. Next stays disabled until an upload succeeds, and next, skip and back go
 * to the host's ProfilePictureListener.
 */
package onboarding;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.util.LoadCallback;
import app.util.NewsUtils;
import app.util.WhiteBottomSheet;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import normeno.news.R;

public class AddProfilePictureFragment extends Fragment implements LoadCallback {
    private Button uploadButton;
    private ProgressBar progressBar;
    ImageView profileImage;
    private ImageView placeholderView;
    private Button nextButton, skipButton;
    private ProfilePictureListener listener;
    /**
     * Content URI given to the camera as its output target. It is saved across recreation and is
     * replaced by the picked URI after a gallery result.
     */
    Uri cameraUri;
    private String folderName;
    private ImageButton backButton;
    /**
     * Path of the image being uploaded, which retryUpload sends again.
     */
    private String imagePath;
    /**
     * Path of the file created for the camera. It is copied into imagePath only when the camera
     * returns RESULT_OK, so a cancelled capture leaves the earlier image in place.
     */
    private String pendingImagePath;
    private View errorView;
    private Context appContext;
    /**
     * URL from the last successful upload; it is only stored here.
     */
    private String uploadedUrl;

    public AddProfilePictureFragment() {
        // Required empty public constructor
    }

    private void pickFromGallery() {
        // onActivityResult matches request code 2 as the gallery result.
        int GALLERY = 2;
        openGallery(GALLERY);
    }

    private void launchCamera() {
        // A failed file creation is only logged: photoFile stays null and no camera is started.
        File photoFile = null;
        try {
            photoFile = NewsUtils.createImageFile(appContext, folderName);
        } catch (IOException ex) {
            // Error occurred while creating the File
            ex.printStackTrace();
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            pendingImagePath = photoFile.getAbsolutePath();

            // The authority is the package name plus ".editor.fileprovider", and it has to match a
            // FileProvider the app declares for getUriForFile to succeed.
            cameraUri = FileProvider.getUriForFile(getContext().getApplicationContext(), getContext().getApplicationContext().getPackageName() + ".editor.fileprovider", photoFile);
            int CAMERA_CODE = 1;
            openCamera(cameraUri, CAMERA_CODE);
        }
    }


    /**
     * Picasso loads the image asynchronously, scales it to fit within 200 by 200 and applies the
     * rotation read from the file.
     */
    private void loadPreview(Uri uri, ImageView container, float rotation) {
                        Picasso.get().load(uri).resize(200, 200).rotate(rotation).centerInside().into(container);
    }



    private void onNextClick(View view) {
        listener.onNext();
    }

    private void onSkipClick(View view) {
        listener.onSkip();
    }

    private void onBackClick(View view) {
        listener.onBack();
    }

    /**
     * Each button checks permissions first. The sheet is dismissed only in the granted callbacks,
     * so it stays open while permission is still being requested.
     */
    private void showPictureSourceDialog(View view) {
        BottomSheetDialog addPhotoDialog = new WhiteBottomSheet(getContext());

        addPhotoDialog.setContentView(R.layout.option_camera);
        Button gallery = (Button) addPhotoDialog.findViewById(R.id.gallery);

        Button camera = (Button) addPhotoDialog.findViewById(R.id.camera);

        camera.setOnClickListener((v) -> {
            checkCameraPermission(addPhotoDialog, v);
        });

        gallery.setOnClickListener((v) -> {
            checkGalleryPermission(addPhotoDialog, v);

        });

        addPhotoDialog.show();
    }

    /**
     * Returns a null Void so it fits the function-shaped callback that requestStoragePermissions
     * takes.
     */
    private Void onCameraPermissionGranted(BottomSheetDialog addPhotoDialog, Void aVoid) {
        launchCamera();
        addPhotoDialog.dismiss();
        return null;
    }

    /**
     * Asks the system for the given permissions under request code 1.
     */
    private Void requestCameraPermissions(String[] permissions) {
        int CAMERA_CODE = 1;
        requestPermissions(permissions, CAMERA_CODE);
        return null;
    }

    private Void onGalleryPermissionGranted(BottomSheetDialog addPhotoDialog, Void aVoid) {
        pickFromGallery();
        addPhotoDialog.dismiss();
        return null;
    }

    /**
     * Uses request code 1, the same code as requestCameraPermissions.
     */
    private Void requestGalleryPermissions(String[] permissions) {
        int CAMERA_CODE = 1;
        requestPermissions(permissions, CAMERA_CODE);
        return null;
    }

    /**
     * Passes NewsUtils two callbacks: one that requests the permissions it is handed, and one that
     * starts the camera and closes the sheet.
     */
    private void checkCameraPermission(BottomSheetDialog addPhotoDialog, View v) {
        NewsUtils.requestStoragePermissions(
                getContext(),
                (permissions)-> {
                    return requestCameraPermissions(permissions);
                }
                ,
                (aVoid)-> {
                    return onCameraPermissionGranted(addPhotoDialog, aVoid);
                }
        );
    }

    private void checkGalleryPermission(BottomSheetDialog addPhotoDialog, View v) {
        NewsUtils.requestStoragePermissions(
                getContext(),
                (permissions) -> {
                    return requestGalleryPermissions(permissions);
                },
                (aVoid) -> {
                    return onGalleryPermissionGranted(addPhotoDialog, aVoid);
                }
        );
    }

    /**
     * Sends the last chosen imagePath again after a failure and locks all three buttons, as the
     * first upload does.
     */
    private void retryUpload(View view) {
        uploadButton.setText(R.string.add_profile_picture_fragment_uploading);
        uploadButton.setEnabled(false);
        skipButton.setEnabled(false);
        nextButton.setEnabled(false);
        NewsUtils.uploadProfilePicture(imagePath, this, getActivity());
    }

    public void openGallery(int GALLERY_CODE) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_CODE);
        }
    }

    /**
     * With EXTRA_OUTPUT the camera writes the image to the given URI, so onActivityResult reads
     * the file through pendingImagePath and not from the result intent.
     */
    public void openCamera(Uri uri, int CAMERA_CODE) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA_CODE);
        }
    }

    @Override
    public void onUploadFailed() {
        progressBar.setProgress(0);
        uploadButton.setText(R.string.add_profile_picture_fragment_upload);
        uploadButton.setEnabled(true);
        skipButton.setEnabled(true);
        nextButton.setEnabled(false);
        if (getView() != null) {
            Snackbar.make(getView(), getResources().getString(R.string.add_profile_picture_fragment_upload_failed), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getResources().getString(R.string.add_profile_picture_fragment_retry), v -> retryUpload(v)).show();
        } else if (getContext() != null) {
            Toast.makeText(getContext(), getResources().getString(R.string.add_profile_picture_fragment_upload_failed_again), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onUploaded(String uploadedUrl) {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        uploadButton.setText(R.string.add_profile_picture_fragment_upload);
        uploadButton.setEnabled(true);
        skipButton.setEnabled(true);
        nextButton.setEnabled(true);
        this.uploadedUrl = uploadedUrl;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        int CAMERA_CODE = 1;
        int GALLERY_CODE = 2;

        if (requestCode == CAMERA_CODE && responseCode == RESULT_OK) {
            imagePath = pendingImagePath;
            // Stays 0 if reading the rotation fails, so the preview is shown unrotated.
            float rotation = 0;
            try {
                rotation = NewsUtils.getImageRotationFromPath(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadPreview(cameraUri, profileImage, rotation);
            placeholderView.setVisibility(View.GONE);
            // The error view is visible while the upload runs and is hidden again only by
            // onUploaded.
            errorView.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            uploadButton.setText(R.string.add_profile_picture_fragment_uploading);
            uploadButton.setEnabled(false);
            skipButton.setEnabled(false);
            nextButton.setEnabled(false);
            NewsUtils.uploadProfilePicture(imagePath, this , getActivity());
        } else if (requestCode == GALLERY_CODE && responseCode == RESULT_OK) {

            Uri uri = intent.getData();
            // The returned URI is turned into a file path, because the rotation read and the
            // upload both work from paths.
            String path = NewsUtils.getPathFromUri(getContext(), uri);
            imagePath = path;
            float rotation = 0;
            try {
                rotation = NewsUtils.getImageRotationFromPath(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadPreview(uri, profileImage, rotation);
            placeholderView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            uploadButton.setText(R.string.add_profile_picture_fragment_uploading);
            uploadButton.setEnabled(false);
            skipButton.setEnabled(false);
            nextButton.setEnabled(false);
            NewsUtils.uploadProfilePicture(imagePath, this , getActivity());
            // Storing the gallery URI here means onSaveInstanceState saves it as well.
            cameraUri = uri;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken after super.onAttach, when getContext() returns the host context. launchCamera
        // later uses it to create the file.
        appContext = getContext();
        // The host activity has to implement ProfilePictureListener, otherwise attaching throws.
        if (context instanceof ProfilePictureListener) {
            listener = (ProfilePictureListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file path and URI, so a camera result that arrives after recreation
        // can still find its file.
        if (savedInstanceState != null) {
            pendingImagePath = savedInstanceState.getString("pendingImagePath");
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pendingImagePath", pendingImagePath);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_profile_picture, container, false);

        // Folder for camera files, read from a string resource.
        folderName = getResources().getString(R.string.image_folder);

        uploadButton = (Button) view.findViewById(R.id.upload);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        profileImage = (ImageView) view.findViewById(R.id.pic);
        nextButton = (Button) view.findViewById(R.id.next);
        skipButton = (Button) view.findViewById(R.id.skip);
        backButton = (ImageButton) view.findViewById(R.id.back);
        errorView = view.findViewById(R.id.error);
        placeholderView = (ImageView) view.findViewById(R.id.placeholder);

        // Next starts disabled and is enabled only by onUploaded.
        nextButton.setEnabled(false);

        NewsUtils.hideKeyboard(getActivity());

        nextButton.setOnClickListener((v)-> onNextClick(v));
        skipButton.setOnClickListener((v)-> onSkipClick(v));
        backButton.setOnClickListener((v)-> onBackClick(v));
        uploadButton.setOnClickListener((v)-> showPictureSourceDialog((v)));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface ProfilePictureListener {
        void onSkip();
        void onBack();
        void onNext();
    }

}
