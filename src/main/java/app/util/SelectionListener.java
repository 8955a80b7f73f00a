package app.util;

/**
 * Reports the outcome of a follow or bell request. action is 0 for a follow change and 1 for a
 * bell change. success tells whether the server took the change; following and bell carry the
 * state after the call, which on failure is the state from before it.
 */
public interface SelectionListener {
    void onSelectionChanged(int action, boolean success, boolean following, boolean bell);
}
