package com.normeno.rc.newsic.fragments;

import android.view.View;

class TryAgainListener implements View.OnClickListener {
    final ArticleDetailCallback callback;

    TryAgainListener(ArticleDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.articleFragment.errorStub.setVisibility(8);
        callback.articleFragment.loadingBar.setVisibility(0);
        callback.articleFragment.fetchArticle(callback.isRefresh);
    }
}
