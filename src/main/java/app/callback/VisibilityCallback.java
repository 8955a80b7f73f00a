/*
 * Listener with a pair of hooks, one for show and one for hide.
 */
package app.callback;

public interface VisibilityCallback {
    void onShow();
    void onHide();
}
