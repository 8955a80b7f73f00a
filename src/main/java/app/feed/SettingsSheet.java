package app.feed;

/**
 * The profile screen under the name BadgesFragment2 and MojoLeaderboardFragment use for it: a
 * user's profile, opened with showSourceScreen and the user's id.
 */
public class SettingsSheet extends SourceFragment {
}
