package app.feed;

/**
 * The badge grid under the name the profile's "more" tile uses for it; MainActivity's
 * showBadgeProfile hands it the badge lists and the own-profile flag.
 */
public class MoreBadgesFragment extends BadgesFragment {
}
