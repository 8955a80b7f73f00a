/*
 * Detects the soft keyboard by watching global layout changes of an activity's content view. When
 * the root view is more than 200 dp taller than the visible window frame, the keyboard counts as
 * shown. A static map keeps one layout listener per callback: register replaces any earlier one
 * for the same callback, and unregister detaches it from the view tree. The callback fires on the
 * first layout pass and afterwards only when the state flips. Static helpers also show and hide
 * the keyboard.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.HashMap;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onVisibilityChanged(boolean isKeyboardVisible);
    }

    /**
     * Holds the last visible frame measured by any instance and is overwritten on every layout
     * pass.
     */
    public static int visibleTop, visibleBottom, visibleLeft, visibleRight;

    /**
     * Keeps each instance, and through it the activity's view, reachable until unregister is
     * called for its callback.
     */
    private static HashMap<KeyboardListener, KeyboardVisibilityListener> listeners = new HashMap<>();

    public static void register(Activity activity, KeyboardListener listener) {
        // Detaching the previous instance first keeps two layout listeners from reporting to the
        // same callback.
        unregister(listener);
        listeners.put(listener, new KeyboardVisibilityListener(activity, listener));
    }

    public static void hideKeyboard(View currentFocus) {
        InputMethodManager imm = (InputMethodManager) currentFocus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    public static void unregister(KeyboardListener listener) {
        if (listeners.containsKey(listener)) {
            listeners.get(listener).detach();
            listeners.remove(listener);
        }
    }

    private View contentView;

    /**
     * Null until the first layout pass, so that first pass always reports a state.
     */
    private Boolean keyboardOpen = null;

    private float density;

    private KeyboardListener callback;

    private KeyboardVisibilityListener(Activity activity, KeyboardListener callback) {
        this.callback = callback;
        // The first child of android.R.id.content is the activity's own layout, so register must
        // be called after setContentView, or there is no child.
        contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        density = activity.getResources().getDisplayMetrics().density;
    }

    private void detach() {
        // The callback is cleared as well, so a layout pass already queued after detach reports
        // nothing.
        callback = null;
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public static void showKeyboard(EditText editText, Activity activity) {
        if (editText == null) return;
        if (editText.getText() == null) return;
        // The cursor is moved to the end of the existing text before focusing.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // up hides it.
        inputmethodmanager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }



    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        visibleTop = rect.top;
        visibleBottom = rect.bottom;
        visibleLeft = rect.left;
        visibleRight = rect.right;

        // Root height minus visible height, in pixels. For example, a 2000 px root with a 1200 px
        // visible frame at density 2.0 gives 800 / 2.0 = 400 dp, which is over 200, so the
        // keyboard counts as visible.
        int heightDiff = contentView.getRootView().getHeight() - (rect.bottom - rect.top);
        boolean isVisible = heightDiff / density > 200;
        if (callback != null && (keyboardOpen == null || isVisible != keyboardOpen)) {
            keyboardOpen = isVisible;
            callback.onVisibilityChanged(keyboardOpen);
        }
    }
}
