package app.util;

/**
 * Declares start, progress and failure events, but no completion event.
 */
public interface LoadCallback {
    void onLoadStarted();

    void onLoadProgress(int progress);

    void onLoadFailed(String errorMessage);
}
