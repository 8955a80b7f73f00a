/*
 * Reports an action ending in success with a script string, failure or cancel.
 */
package app.callback;

public interface ActionCallback {
    void onSuccess(String script);
    void onFailure();
    void onCancel();
}
