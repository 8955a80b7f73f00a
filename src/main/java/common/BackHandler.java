package common;

/**
 * Told when the article screen's back button is pressed outside flip and briefing mode.
 */
public interface BackHandler {
    void onBack();
}
