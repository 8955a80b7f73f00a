/*
 * Listener with five hooks: start, pause, resume, stop and destroy.
 */
package app.callback;

public interface LifecycleCallback {
    void onStart();
    void onPause();
    void onResume();
    void onStop();
    void onDestroy();
}
