package viewutil;

/**
 * The keyboard listener as the profile screens name it.
 */
public interface KeyboardListener extends ui.KeyboardVisibilityListener {
}
