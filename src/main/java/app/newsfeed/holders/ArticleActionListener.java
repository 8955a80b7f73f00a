/*
 * Callbacks that article detail rows send to their host for clicks, shares, source and topic
 * actions, and refresh. Implementers supply the seven abstract methods, and the three default
 * methods route onto them.
 */
package app.newsfeed.holders;

import app.data.local.NewsEntity;
import app.data.local.SourceFollowing;

import com.normeno.rc.newsic.data.Source;

public interface ArticleActionListener {
    void onNewsClick(NewsEntity article);
    void onNewsShare(NewsEntity article);
    void onSourceClick(Source source);
    void onSourceSelected(Source source, int index);
    void onSourceFollow(Source source);
    void onTopicClick(SourceFollowing topic);
    void onRefresh();

    // The names the author card's buttons report under: share, edit own, follow.
    default void onShareClick() {
        // A share click is reported as a refresh unless an implementer overrides it.
        onRefresh();
    }

    default void onEditSource(Source source) {
        onSourceFollow(source);
    }

    default void onFollowSource(Source source, int position) {
        onSourceSelected(source, position);
    }
}
