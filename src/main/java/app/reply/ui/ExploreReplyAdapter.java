package app.reply.ui;

import androidx.arch.core.util.Function;

/**
 * The explore comment sheet's name for RepliesAdapter.
 */
public class ExploreReplyAdapter extends RepliesAdapter {

    public ExploreReplyAdapter(int postId, int commentId, Function<Void, Void> retryCallback,
                               Function<Void, Void> postedCallback, Function<Integer, Void> profileCallback) {
        super(postId, commentId, retryCallback, postedCallback, profileCallback);
    }
}
