package app.util;

/**
 * One event, "open the screen for this position or user id", under the names its senders and
 * listeners use. Senders call onPositionSelected or onNavigate; each listener overrides the one
 * name it handles (openFragmentAt, showProfile, navigateTo, openProfile, openQuizDetail,
 * onPageChanged). The names a listener does not override do nothing, so onPositionSelected
 * reaches exactly the one it handles. A listener that overrides onPositionSelected itself takes
 * the event directly.
 */
public interface BadgeNavigationListener {

    default Void onPositionSelected(int position) {
        openFragmentAt(position);
        showProfile(position);
        navigateTo(position);
        openProfile(position);
        openQuizDetail(position);
        onPageChanged(position);
        return null;
    }

    default Void onNavigate(int position) {
        return onPositionSelected(position);
    }

    default Void openFragmentAt(int position) {
        return null;
    }

    default Void showProfile(int position) {
        return null;
    }

    default Void navigateTo(int position) {
        return null;
    }

    default Void openProfile(int position) {
        return null;
    }

    default Void openQuizDetail(int position) {
        return null;
    }

    default Void onPageChanged(int position) {
        return null;
    }
}
