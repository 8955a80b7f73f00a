package app.feed;

/**
 * The saved-news list as the first page of the own profile (the tab SourceFragment titles
 * "saved"), the same list Settings opens as SavedNewsFragment.
 */
public class SourceInfoFragment extends SavedNewsFragment {
}
