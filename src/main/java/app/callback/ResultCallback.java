/*
 * Listener told of an open, of percent progress, and of text messages.
 */
package app.callback;

public interface ResultCallback {
    void onOpen();
    void onProgress(int percent);
    void onMessage(String msg);
}
