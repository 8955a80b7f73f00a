package ui;

/**
 * Told by a SwipeCallback how the top card of a swipe deck left: the direction first, then
 * onAdvance once the card is gone.
 *
 * PollNewsWithAnimationActivity names the same calls swipingLeft, swipingRight, swipingUp,
 * swipingDown and swiped; each onX name hands over to its other name, so a listener overrides
 * whichever set it uses.
 */
public interface SwipeListener {

    default void onSwipeLeft() {
        swipingLeft();
    }

    default void onSwipeRight() {
        swipingRight();
    }

    default void onSwipeUp() {
        swipingUp();
    }

    default void onSwipeDown() {
        swipingDown();
    }

    /**
     * The top card has been swiped away; the deck moves on to the next one.
     */
    default void onAdvance() {
        swiped();
    }

    default void swipingLeft() {
    }

    default void swipingRight() {
    }

    default void swipingUp() {
    }

    default void swipingDown() {
    }

    default void swiped() {
    }
}
