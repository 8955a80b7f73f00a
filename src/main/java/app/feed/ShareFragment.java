package app.feed;

/**
 * The own profile's picture screen, opened from the profile with MainActivity's
 * showImageFragment as Settings opens EditProfileFragment: the picture, and a new one uploaded.
 */
public class ShareFragment extends EditProfileFragment {
}
