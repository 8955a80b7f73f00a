/*
 * Reports a script string with a Boolean result, or an error or failure without detail.
 */
package app.callback;

public interface StatusCallback {
    void onResult(String script, Boolean result);
    void onError();
    void onFailure();
}
