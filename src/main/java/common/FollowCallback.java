package common;

import app.util.SelectionListener;

/**
 * The article screen's name for SelectionListener: (action, success, following, bell).
 */
public interface FollowCallback extends SelectionListener {
}
