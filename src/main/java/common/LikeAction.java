package common;

/**
 * The article screen's name for app.util.ActionCallback: (stateChanged, action, aid) when a
 * reaction was not taken.
 */
public interface LikeAction extends app.util.ActionCallback {
}
