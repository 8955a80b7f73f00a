package listener;

import android.net.Uri;

/**
 * What the block editor asks of its hosting activity: permissions, an image from the gallery or
 * the camera, and the upload of an image block. Results come back through the editor's
 * handleActivityResult, setUploadProgress, onImageUploaded and resetImageItem.
 */
public interface ActivityCallbacks {

    void requestPermissions(String[] permissions);

    void requestImagePick(int requestCode);

    void launchCamera(Uri photoUri, int requestCode);

    /**
     * index names the upload to the editor, which finds its image row by it; it is passed back
     * with the progress and the result.
     */
    void uploadImage(String filePath, String caption, int index);
}
