package common;

import app.util.BadgeNavigationListener;

/**
 * Opens a source's profile. As a BadgeNavigationListener it takes the profile taps of the comment
 * sheet it hosts.
 */
public interface ProfileNavigator extends BadgeNavigationListener {
    Void openSourceProfile(int sourceId);

    @Override
    default Void openProfile(int position) {
        return openSourceProfile(position);
    }
}
