/*
 * Runs once authorization for toggling an article succeeds. It flips isLive on the fragment's
 * current article, saves it through the view model, updates the like icon and sends action 3 when
 * the article is now live or 0 otherwise, together with the session token. The code is read after
 * the flip, and a denied authorization changes nothing.
 */
package app.feed;

import app.util.ActionCallback;
import app.util.AuthCallback;
import app.util.NewsUtils;
import app.util.SessionManager;

class BookmarkCallback implements AuthCallback {
    final ArticleDetailFragment2 fragment;
    final ActionCallback callback;

    BookmarkCallback(ArticleDetailFragment2 fragment, ActionCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        String token = SessionManager.getInstance(fragment.context).getAuthToken(fragment.context);
        fragment.currentArticle.setLive(!fragment.currentArticle.isLive());

        fragment.viewModel.updateNews(fragment.currentArticle);

        fragment.updateLikeIcon(fragment.currentArticle.isLive());

        NewsUtils.sendArticleActionWithToast(fragment.context, fragment.remoteApi, token,
                fragment.currentArticle.isLive() ? 3 : 0, fragment.currentArticle.getAid(), callback);
    }

    @Override
    public void onDenied() {
    }
}
