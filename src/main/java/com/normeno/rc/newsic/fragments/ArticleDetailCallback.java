/*
 * Handles the reply to an article-detail request by writing straight into an ArticleFragment's
 * fields and views. A usable body becomes the fragment's current ArticleEntity and drives the like
 * icon, tracking and a LoadArticleTask. The same article is then either rebound, or rendered and
 * stored through the view model. A 404 shows the no-content stub, while other HTTP errors and
 * network failures both end in onFailure.
 */
package com.normeno.rc.newsic.fragments;

import android.util.Log;
import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.normeno.rc.newsic.data.ArticleDetail;
import com.normeno.rc.newsic.utils.PrefsStore;

import normeno.news.R;

import app.data.local.NewsEntity;
import app.data.local.ArticleEntity;

class ArticleDetailCallback implements Callback<ArticleDetail> {
    final ArticleFragment articleFragment;
    /**
     * Decides whether a failure shows the error stub and whether a 404 hides the web view;
     * TryAgainListener passes it back to fetchArticle.
     */
    final boolean isRefresh;

    ArticleDetailCallback(ArticleFragment articleFragment, boolean isRefresh) {
        this.articleFragment = articleFragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(Call<ArticleDetail> call, Response<ArticleDetail> response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                // Read before articleId and currentArticle are replaced, so the check below
                // compares the reply with what was shown before.
                String previousArticleId = articleFragment.articleId;
                if (ArticleFragment.isFromFeed && articleFragment.getContext() != null) {
                    PrefsStore.putString(articleFragment.getContext(), "briefing_id", response.body().getArticleID());
                }
                // Captured now because currentArticle is overwritten two lines down; 0 when
                // nothing was loaded yet.
                int previousType = articleFragment.currentArticle != null ? articleFragment.currentArticle.getType() : 0;
                Log.e("like_chk", "response is " + response.body().getMe());
                articleFragment.currentArticle = new ArticleEntity(response.body());
                // updateLikeIcon gets true only when the reaction equals 3.
                articleFragment.updateLikeIcon(articleFragment.currentArticle.getReaction() == 3);
                articleFragment.useLocalBridge = articleFragment.currentArticle.getUseLocalBridge();
                articleFragment.detailId = articleFragment.currentArticle.getDetailId();
                articleFragment.trackArticleOpen(articleFragment.currentArticle);
                Log.e("notif_check", "type is " + articleFragment.currentArticle.getType());
                // Started before the branch below, so it runs on both the rebind and the render
                // path.
                articleFragment.new LoadArticleTask(articleFragment.getActivity(), articleFragment.newsDao, articleFragment.currentArticle.getArticleId()).execute(new Void[0]);
                int fetchTime = articleFragment.currentArticle.getFetchTime();
                // Same article already shown: rebind it and keep the previous type
                if (previousArticleId != null && previousArticleId.equals(response.body().getArticleID()) && fetchTime == articleFragment.lastFetchTime) {
                    articleFragment.bindArticleDetails(articleFragment.currentArticle);
                    articleFragment.currentArticle.setType(previousType);
                } else {
                    articleFragment.articleUrl = articleFragment.currentArticle.getArticleUrl();
                    NewsEntity newsCard = new NewsEntity(response.body());
                    if (ArticleFragment.isFromFeed || articleFragment.isPreview) {
                        newsCard.setFeedFlag(1);
                    }
                    // A card without an aid is neither inserted nor made currentNews.
                    if (newsCard.getAid() != null) {
                        articleFragment.viewModel.insertNews(newsCard);
                        // Until LoadArticleTask finds the stored row: a first-time article has none yet.
                        articleFragment.currentNews = newsCard;
                    }
                    // Only a non-null article id updates articleId and gets rendered and saved;
                    // otherwise the previous id stays.
                    if (!(articleFragment.currentArticle == null || articleFragment.currentArticle.getArticleId() == null)) {
                        articleFragment.articleId = articleFragment.currentArticle.getArticleId();
                        Log.e("LL", "Update news");
                        articleFragment.renderArticleData(articleFragment.currentArticle, false);
                        articleFragment.viewModel.updateNews(articleFragment.currentArticle);
                    }
                }
                // A null title leaves the previous articleTitle in place.
                if (articleFragment.currentArticle.getTitle() != null) {
                    articleFragment.articleTitle = articleFragment.currentArticle.getTitle();
                }
            } else if (response.code() == 404) {
                // On refresh the web view is hidden too, so old content doesn't show behind the
                // no-content stub.
                articleFragment.loadingBar.setVisibility(View.GONE);
                articleFragment.noContentStub.setVisibility(View.VISIBLE);
                // The back button on the stub returns to the host screen.
                articleFragment.rootView.findViewById(R.id.back_button).setOnClickListener(view -> onBackClick(view));
                if (this.isRefresh) {
                    articleFragment.contentWebView.setVisibility(View.GONE);
                }
            } else {
                // Nested so that a failure while reading the error body still reaches onFailure.
                try {
                    Log.e("article", response.errorBody().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Other HTTP errors reuse the network-failure path, with the status in the
                // message, e.g. "HTTP 500".
                onFailure(call, new Exception("HTTP " + response.code()));
            }
        } catch (Exception e) {
            // Errors while applying the reply are logged and reported to Crashlytics rather than
            // thrown out of the Retrofit callback.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void onBackClick(View view) {
        articleFragment.hostListener.goBack();
    }

    @Override
    public void onFailure(Call<ArticleDetail> call, Throwable throwable) {
        Log.e("article", " failed " + throwable.toString());
        articleFragment.loadingBar.setVisibility(View.GONE);
        // On refresh only the loading bar is hidden and no error stub appears, so the content
        // already on screen stays.
        if (!this.isRefresh) {
            articleFragment.errorStub.setVisibility(View.VISIBLE);
            articleFragment.rootView.findViewById(R.id.try_again).setOnClickListener(new TryAgainListener(this));
        }
    }
}
