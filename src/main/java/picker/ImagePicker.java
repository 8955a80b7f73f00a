package picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.normeno.account.AuthManager;

import java.io.File;
import java.io.IOException;

import app.auth.api.AuthApiProvider;
import app.callback.ResultCallback;
import app.support.AccountUtils;
import app.support.CompressPhoto;
import app.support.ProgressRequestBody2;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The profile photo: picked from the gallery or taken with the camera app, shown at once, then
 * scaled down (CompressPhoto) and uploaded to the account server's users/v1/upload/profile/ with
 * its progress. The callback gets onProgress while it uploads, onMessage with the server's reply
 * when it is stored, and onOpen when it fails.
 */
public final class ImagePicker {
    private ImagePicker() {
    }

    public static void loadImage(Uri uri, Activity activity, String baseUrl, ResultCallback callback, ImageView imageView) {
        if (imageView != null) imageView.setImageURI(uri);
        new CompressPhoto(activity, uri, activity.getCacheDir().getPath(), new CompressPhoto.CompressCallback() {
            @Override
            public void onFailure() {
                callback.onOpen();
            }

            @Override
            public void onCompressed(File file) {
                upload(file, activity, baseUrl, callback);
            }
        }).startCompression();
    }

    public static void uploadImage(Uri uri, Activity activity, String baseUrl, ResultCallback callback, ImageView imageView) {
        loadImage(uri, activity, baseUrl, callback, imageView);
    }

    private static void upload(File file, Context context, String baseUrl, ResultCallback callback) {
        ProgressRequestBody2 image = new ProgressRequestBody2(file, (progressId, percentage) -> callback.onProgress(percentage), 0);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", file.getName(), image)
                .build();
        AuthManager authManager = AuthManager.getInstance(context);
        // The photo belongs to the SSO account; the app's JWT is used while there is none.
        String authorization = authManager.getmSsoToken() != null ? "JWT " + authManager.getmSsoToken() : authManager.getAuthenticationToken();
        AuthApiProvider.getAuthApi(authManager.getMainAppVersionCode())
                .uploadRawBody(AccountUtils.buildUploadProfileUrl(baseUrl), authorization, body.contentType().toString(), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onMessage(response.body().toString());
                        } else {
                            callback.onOpen();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        callback.onOpen();
                    }
                });
    }

    /**
     * Opens the gallery; the chosen image comes back to the host's onActivityResult as the
     * result's data Uri. Nothing opens when no app can pick an image.
     */
    public static void pickImage(Activity activity, PackageManager packageManager, int requestCode) {
        Intent intent = galleryIntent();
        if (intent.resolveActivity(packageManager) != null) activity.startActivityForResult(intent, requestCode);
    }

    public static void startGalleryPicker(Fragment fragment, PackageManager packageManager, int requestCode) {
        Intent intent = galleryIntent();
        if (intent.resolveActivity(packageManager) != null) fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the camera app to take a photo into a new file of the app's cache, shared through the
     * app's "<package>.editor.fileprovider"; returns that file's Uri, or null when the file cannot
     * be made.
     */
    public static Uri captureImage(Activity activity, Context context, int requestCode) {
        Uri uri = newPhotoUri(context);
        if (uri != null) activity.startActivityForResult(cameraIntent(uri), requestCode);
        return uri;
    }

    public static Uri startCameraCapture(Fragment fragment, Context context, int requestCode) {
        Uri uri = newPhotoUri(context);
        if (uri != null) fragment.startActivityForResult(cameraIntent(uri), requestCode);
        return uri;
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    private static Intent cameraIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static Uri newPhotoUri(Context context) {
        try {
            File file = File.createTempFile("profile_", ".jpg", context.getCacheDir());
            return FileProvider.getUriForFile(context, context.getPackageName() + ".editor.fileprovider", file);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
