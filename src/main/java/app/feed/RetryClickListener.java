/*
 * Retry button handler for the article error stub: it hides the stub, shows the progress bar and
 * refetches the article with the failed callback's refresh flag.
 */
package app.feed;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ArticleDetailCallback callback;

    RetryClickListener(ArticleDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.errorStub.setVisibility(View.GONE);
        callback.fragment.progressBar.setVisibility(View.VISIBLE);
        callback.fragment.fetchArticle(callback.isRefresh);
    }
}
