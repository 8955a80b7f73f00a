package app.util;

import java.util.List;

import app.data.local.SourceFollowing;

/**
 * Result of a topic or source list fetch. onSuccess gets the list as the server sent it.
 */
public interface ResultCallback {
    void onSuccess(List<SourceFollowing> topics);

    void onFailure();
}
