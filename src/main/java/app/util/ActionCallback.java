/*
 * Reports an action's result: whether state changed, a status code and a message.
 */
package app.util;

public interface ActionCallback {
    void onResult(boolean stateChanged, int status, String message);
}
