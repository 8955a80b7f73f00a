package app.feed;

/**
 * The badge collecting screen under the name the profile and the badge grid use for it;
 * MainActivity's showBadgeFragment hands it the badge catalogue.
 */
public class CollectBadgeFragment extends BadgesFragment2 {
}
