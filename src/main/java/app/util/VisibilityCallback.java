/*
 * Receives visibility changes and requests to cancel or close the fragment.
 */
package app.util;

public interface VisibilityCallback {
    void onVisibilityChanged(boolean visible);

    void onCancel();

    void closeFragment();
}
