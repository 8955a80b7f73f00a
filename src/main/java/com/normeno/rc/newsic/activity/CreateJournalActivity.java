/*
 * Lets the user attach a photo to a new journal entry and choose where the photo came from, then
 * starts UserJournalInfoActivity. A camera capture first checks the runtime permissions (request
 * 17000). It then writes to a FileProvider URI kept in pendingPhotoUri, which survives recreation
 * through the saved state and becomes photoUri only when result code 1 comes back OK. A gallery
 * pick (result code 2) sets photoUri straight from the returned data. Next either swaps the upload
 * panel for the source-type panel, or, with no photo, offers a sheet that also allows continuing
 * without an image. Result code 4 from the info screen either resets for another entry or
 * finishes.
 */
package com.normeno.rc.newsic.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import app.constants.AppConstants;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.util.NewsUtils;
import app.util.WhiteBottomSheet;

import normeno.news.R;

public class CreateJournalActivity extends AppCompatActivity {

    /**
     * onRequestPermissionsResult consumes these, since it removes the callback stored under the
     * finished request code and runs it only if the first grant result is PERMISSION_GRANTED.
     */
    private interface PermissionCallback {
        public void onGranted();
    }

    private int permissionRequestCode = 4000;
    private final Map<Integer, PermissionCallback> pendingCallbacks = new HashMap<Integer, PermissionCallback>();
    /**
     * The confirmed image that is passed on as "photoURI". Null means no image, and Next then
     * shows the sheet with the skip option.
     */
    private Uri photoUri;
    /**
     * Holds the camera target until the capture result arrives. It is saved in onSaveInstanceState
     * and restored in onCreate, because the activity can be recreated while the camera app is in
     * front.
     */
    private Uri pendingPhotoUri;
    private String imageFolderName;
    TextView backView;
    Button btnNext;
    ImageView journalImage;
    private View imageUploadView;

    TextView onSpotOption;
    TextView selfOption;
    TextView internetOption;
    TextView backToPreviousOption;
    Button nextActivityButton;
    View imageSourceView;
    SharedPreferences prefs;
    BottomSheetDialog bottomSheet;
    boolean showBackButton = true;

    private boolean imageSelected = false;

    // 0: on spot, 1: self, 2: from internet
    private int imageType = 2;

    private ProgressBar progressBar;
    private View touchOverlay;

    @Override
    protected void attachBaseContext(Context context) {
        String language = NewsUtils.getLanguage(context);
        context = NewsUtils.refreshTopNewsWidget(context, language);
        super.attachBaseContext(context);
    }

    /**
     * If no installed app answers ACTION_GET_CONTENT for images, resolveActivity returns null and
     * nothing happens.
     */
    public void openGalleryPicker(int requestCode){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if(intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
        }
    }

    /**
     * The camera app writes the full image to outputFileUri, which is why the result handler reads
     * pendingPhotoUri rather than the returned intent.
     */
    public void launchCameraIntent(Uri outputFileUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Camera and gallery sheet opened by tapping the image. Camera dismisses the sheet and either
     * requests the runtime permissions under 17000 or, if they are held, captures at once. Gallery
     * goes through NewsUtils.requestStoragePermissions. Its first lambda requests the given
     * permissions under code 1 on API 23 and up, and its second opens the picker and closes the
     * sheet.
     */
    private void showImageSourceDialog(View view) {
        AppCompatActivity mContext = this;
        BottomSheetDialog optionImageSourceSheet = new WhiteBottomSheet(this);
        optionImageSourceSheet.setContentView(R.layout.option_camera);
        Button gallery = (Button)optionImageSourceSheet.findViewById(R.id.gallery);
        Button camera = (Button)optionImageSourceSheet.findViewById(R.id.camera);

        camera.setOnClickListener(v -> {
            optionImageSourceSheet.dismiss();
            String[] runtimePermissions = AppConstants.runtimePermissions;
            if(!NewsUtils.hasPermissions(mContext, runtimePermissions)) {
                // When this prompt finishes, onRequestPermissionsResult re-checks the permissions
                // and launches the camera itself.
                ActivityCompat.requestPermissions(mContext, runtimePermissions, 17000);
            }
            else {
                launchCamera();
            }
        });

        gallery.setOnClickListener(v -> {
            NewsUtils.requestStoragePermissions(mContext,
                    p -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            requestPermissions(p, 1);
                        return null;
                    },
                    p ->{
                        pickFromGallery();
                        optionImageSourceSheet.dismiss();
                        return null;
                    }
            );
        });

        optionImageSourceSheet.show();

    }

    /**
     * Same two choices as showImageSourceDialog, but it reuses the shared bottomSheet and adds a
     * without-image button. It is only reached when photoUri is null, so that button sends a null
     * "photoURI" with image type 2 under request code 4.
     */
    private void showImageSourceSheetWithSkip(){
        bottomSheet.setContentView(R.layout.option_camera_without_image);
        Button gallery = bottomSheet.findViewById(R.id.gallery);
        Button camera = bottomSheet.findViewById(R.id.camera);
        Button withoutImage = bottomSheet.findViewById(R.id.withoutImage);

        camera.setOnClickListener(v -> {
            bottomSheet.dismiss();
            String[] runtimePermissions = AppConstants.runtimePermissions;
            if(!NewsUtils.hasPermissions(this, runtimePermissions)) {
                ActivityCompat.requestPermissions(this, runtimePermissions, 17000);
            }
            else {
                launchCamera();
            }
        });

        gallery.setOnClickListener(v -> {
                    NewsUtils.requestStoragePermissions(this,
                    p -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            requestPermissions(p, 1);
                        return null;
                    },
                    p ->{
                        pickFromGallery();
                        bottomSheet.dismiss();
                        return null;
                    }
            );
        });

        withoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
                Intent intent = new Intent(CreateJournalActivity.this, UserJournalInfoActivity.class);
                intent.putExtra("photoURI", photoUri);
                intent.putExtra("imageType", 2);
                startActivityForResult(intent, 4);
            }
        });

        bottomSheet.show();
    }

    /**
     * The rotation comes from NewsUtils.getImageRotationFromUri, or 0 when that call throws.
     */
    private void loadImage(Uri imageUri, ImageView imageView, float rotation) {
        Picasso.get()
                .load(imageUri)
                .rotate(rotation)
                .into(imageView);
    }

    private void onNextClicked(View v){
        NewsUtils.logFirebaseAndMixpanelEvent(this, "MOJO",
                "MOJO", "MOJO_NEXT");

        // With a photo present, the upload panel is replaced by the source-type panel in place.
        // Without one, the user is asked for an image or may skip it.
        if(photoUri != null){
            imageSourceView.setVisibility(View.VISIBLE);
            imageUploadView.setVisibility(View.GONE);
        }else {
            showImageSourceSheetWithSkip();
        }
    }

    private void initImageSourceViews() {
        imageSourceView = findViewById(R.id.imageSource);
        onSpotOption = findViewById(R.id.onSpot);
        selfOption = findViewById(R.id.self);
        internetOption = findViewById(R.id.internet);
        backToPreviousOption = findViewById(R.id.BackToPrevious);
        nextActivityButton = findViewById(R.id.nextActivity);

        // The panel starts hidden, with the internet option pre-highlighted to agree with
        // imageType's default of 2.
        imageSourceView.setVisibility(View.GONE);

        selfOption.setBackground(getResources().getDrawable(R.drawable.custom_border));
        internetOption.setBackground(getResources().getDrawable(R.drawable.background_image_type_selected));
        onSpotOption.setBackground(getResources().getDrawable(R.drawable.custom_border));

        // Each option highlights itself and resets the other two, so exactly one is marked after
        // any tap. The option also sets imageType: 0 for on spot, 1 for self, 2 for internet.
        onSpotOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfOption.setBackground(getResources().getDrawable(R.drawable.custom_border));
                internetOption.setBackground(getResources().getDrawable(R.drawable.custom_border));
                onSpotOption.setBackground(getResources().getDrawable(R.drawable.background_image_type_selected));
                imageType = 0;
            }
        });

        selfOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfOption.setBackground(getResources().getDrawable(R.drawable.background_image_type_selected));
                internetOption.setBackground(getResources().getDrawable(R.drawable.custom_border));
                onSpotOption.setBackground(getResources().getDrawable(R.drawable.custom_border));
                imageType = 1;
            }
        });

        internetOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfOption.setBackground(getResources().getDrawable(R.drawable.custom_border));
                internetOption.setBackground(getResources().getDrawable(R.drawable.background_image_type_selected));
                onSpotOption.setBackground(getResources().getDrawable(R.drawable.custom_border));
                imageType = 2;
            }
        });

        // Clears all three highlights and returns to the upload panel, but imageType keeps its
        // last value, so a later Next without a new choice still sends it.
        backToPreviousOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfOption.setBackground(getResources().getDrawable(R.drawable.custom_border));
                internetOption.setBackground(getResources().getDrawable(R.drawable.custom_border));
                onSpotOption.setBackground(getResources().getDrawable(R.drawable.custom_border));
                imageSourceView.setVisibility(View.GONE);
                imageUploadView.setVisibility(View.VISIBLE);
            }
        });

        // The info activity's answer comes back in onActivityResult under request code 4.
        nextActivityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateJournalActivity.this, UserJournalInfoActivity.class);
                intent.putExtra("photoURI", photoUri);
                intent.putExtra("imageType", imageType);
                startActivityForResult(intent, 4);
            }
        });
    }

    /**
     * imageSelected is set before the file is created. If createImageFile throws, the error is
     * only printed and no camera is started. The authority string must match a FileProvider
     * declared for the app, or getUriForFile fails.
     */
    private void launchCamera(){
        File photoFile = null;
        imageSelected = true;
        try {
            photoFile = NewsUtils.createImageFile(this, imageFolderName);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (photoFile != null) {
            pendingPhotoUri = FileProvider.getUriForFile(
                    this,
                    getApplicationContext().getPackageName() + ".editor.fileprovider",
                    photoFile
            );

            launchCameraIntent(pendingPhotoUri, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Camera result: photoUri changes only on RESULT_OK, so a cancelled capture keeps any
        // earlier photo. If reading the rotation fails, the image is shown unrotated.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            photoUri = pendingPhotoUri;
            float degrees = 0;
            try {
                Log.e("photo_check", "uri path is " + photoUri.getPath());
                degrees = NewsUtils.getImageRotationFromUri(photoUri, CreateJournalActivity.this);
            } catch (Exception e) {
                Log.e("photo_check", "error for click is " + e.getMessage());
                e.printStackTrace();
            }
            loadImage(photoUri, journalImage, degrees);
        } else if(requestCode == 2 && resultCode == RESULT_OK) {
            Uri newImageUri = intent.getData();
            float degrees = 0;

            try {
                degrees = NewsUtils.getImageRotationFromUri(newImageUri, CreateJournalActivity.this);
            }catch (Exception e){
                Log.e("photo_check", "error for pick is " + e.getMessage());
                e.printStackTrace();
            }

            loadImage(newImageUri, journalImage, degrees);
            photoUri = newImageUri;
        }
        else if(requestCode == 4 && resultCode == RESULT_OK) {
            String action = intent.getStringExtra("action");
            if(action.equals("again_submit")){
                photoUri = null;
                if (NewsUtils.isDarkMode(CreateJournalActivity.this)) {
                    journalImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_mojo_bg_night));
                }else {
                    journalImage.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.ic_mojo_bg));
                }
            }
            else {
                finish();
            }
        }

    }



    @Override
    public void onBackPressed() {
        // When showBackButton is false, back just finishes instead of running the default
        // handling.
        if(showBackButton){
            super.onBackPressed();
        }
        else {
            finish();
        }
    }

    /**
     * Returning true consumes every touch, so the overlay blocks the views beneath it whenever it
     * is visible.
     */
    private static boolean consumeTouchEvent(View v, MotionEvent event) {
        return true;
    }

    private void initViews() {
        bottomSheet = new WhiteBottomSheet(this);

        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        // The progress bar and this overlay both start hidden.
        touchOverlay = findViewById(R.id.view7);
        touchOverlay.setVisibility(View.GONE);
        touchOverlay.setOnTouchListener(CreateJournalActivity::consumeTouchEvent);



        backView = findViewById(R.id.back);
        journalImage = findViewById(R.id.ivImage);
        imageUploadView = findViewById(R.id.imageUpload);
        journalImage.setOnClickListener(imageSourceClickListener);
        imageUploadView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back view is shown or hidden to follow showBackButton.
        if(!showBackButton)
            backView.setVisibility(View.GONE);
        else
            backView.setVisibility(View.VISIBLE);
        btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(this::onNextClicked);
        initImageSourceViews();

    }

    private void pickFromGallery() {
        imageSelected = true;
        openGalleryPicker(2);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 17000 is the camera permission request. If all runtime permissions are now held, the
        // capture starts. Otherwise a short toast shows the storage permission message.
        if (requestCode == 17000) {
            if (NewsUtils.hasPermissions(this, AppConstants.runtimePermissions))
                launchCamera();
            else {
                String message = getString(R.string.editor_fragment_storage_permission);
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }

        // This runs for every request code, including 17000, after the camera branch.
        PermissionCallback callback = pendingCallbacks.remove(requestCode);
        if (callback != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        }
    }

    /**
     * Field initializers run at construction, so this listener exists before initViews attaches it
     * to the image.
     */
    private View.OnClickListener imageSourceClickListener = v -> showImageSourceDialog(v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views are set up, so a camera result delivered after recreation
        // still finds its target URI.
        if (savedInstanceState != null) {
            pendingPhotoUri = savedInstanceState.getParcelable("pendingPhotoUri");
        }
        prefs = getSharedPreferences(
                AppConstants.appNameKey, MODE_PRIVATE);
        // Folder name that launchCamera passes to NewsUtils.createImageFile.
        imageFolderName = getResources().getString(R.string.image_folder);
        setContentView(R.layout.activity_create_post_journal);
        NewsUtils.doNothing(this);
        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pendingPhotoUri", pendingPhotoUri);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the camera, the picker and the info screen,
        // so the upload panel is always what the user sees first.
        imageSourceView.setVisibility(View.GONE);
        imageUploadView.setVisibility(View.VISIBLE);
    }
}
