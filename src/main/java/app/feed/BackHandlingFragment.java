package app.feed;

import androidx.fragment.app.Fragment;

/**
 * A page that handles back itself: once its pager is on it, back scrolls it to the top.
 */
public abstract class BackHandlingFragment extends Fragment {

    public abstract void scrollToTop();
}
