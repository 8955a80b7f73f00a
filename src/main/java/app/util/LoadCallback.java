package app.util;

/**
 * Reports a picture upload: its progress, then the uploaded picture's URL or a failure.
 */
public interface LoadCallback {
    void onUploadFailed();

    void onLoadProgress(int progress);

    void onUploaded(String url);
}
