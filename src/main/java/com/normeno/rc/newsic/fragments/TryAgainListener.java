/*
 * Retries an article load from the error stub: it hides the stub, shows the loading bar and
 * fetches again with the original callback's refresh flag.
 */
package com.normeno.rc.newsic.fragments;

import android.view.View;

class TryAgainListener implements View.OnClickListener {
    final ArticleDetailCallback callback;

    TryAgainListener(ArticleDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.articleFragment.errorStub.setVisibility(View.GONE);
        callback.articleFragment.loadingBar.setVisibility(View.VISIBLE);
        callback.articleFragment.fetchArticle(callback.isRefresh);
    }
}
