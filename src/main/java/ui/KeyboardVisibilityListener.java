package ui;

/**
 * Told when the soft keyboard shows or hides.
 */
public interface KeyboardVisibilityListener {
    void onKeyboardVisibilityChanged(boolean visible);
}
