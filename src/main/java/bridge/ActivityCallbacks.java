package bridge;

import android.net.Uri;

/**
 * The editor's activity callbacks under the names the activity implements: openGallery and
 * openCamera answer the editor's requestImagePick and launchCamera.
 */
public interface ActivityCallbacks extends listener.ActivityCallbacks {

    void openGallery(int requestCode);

    void openCamera(Uri photoUri, int requestCode);

    @Override
    default void requestImagePick(int requestCode) {
        openGallery(requestCode);
    }

    @Override
    default void launchCamera(Uri photoUri, int requestCode) {
        openCamera(photoUri, requestCode);
    }
}
