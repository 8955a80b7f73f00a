package ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.support.KeyboardVisibilityListener.KeyboardListener;

/**
 * Soft keyboard helpers of the account screens.
 */
public final class KeyboardUtils {
    /**
     * The keyboard counts as shown when it covers more than this many dp of the window.
     */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 200;

    private KeyboardUtils() {
    }

    /**
     * With register set, the listener hears each change of keyboard visibility in the activity
     * (app.support.KeyboardVisibilityListener watches its content view, which holds view);
     * without it, a listener registered before is removed.
     */
    public static void setKeyboardVisibilityListener(Activity activity, View view, boolean register, KeyboardVisibilityListener listener) {
        KeyboardListener keyboardListener = LISTENERS.get(listener);
        if (keyboardListener != null) {
            app.support.KeyboardVisibilityListener.unregister(keyboardListener);
            LISTENERS.remove(listener);
        }
        if (register) {
            keyboardListener = listener::onKeyboardVisibilityChanged;
            LISTENERS.put(listener, keyboardListener);
            app.support.KeyboardVisibilityListener.register(activity, keyboardListener);
        }
    }

    public static void setKeyboardListener(Activity activity, View view, boolean register, KeyboardVisibilityListener listener) {
        setKeyboardVisibilityListener(activity, view, register, listener);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isKeyboardVisible(View view) {
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int covered = view.getRootView().getHeight() - visible.height();
        return covered / view.getResources().getDisplayMetrics().density > KEYBOARD_MIN_HEIGHT_DP;
    }

    private static final java.util.Map<KeyboardVisibilityListener, KeyboardListener> LISTENERS = new java.util.HashMap<>();
}
