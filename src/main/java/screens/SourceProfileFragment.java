package screens;

import app.feed.SourceFragment;

/**
 * The article screen's name for SourceFragment.
 */
public class SourceProfileFragment extends SourceFragment {
}
