/*
 * Handles the answer to an article-detail request for ArticleDetailFragment2 by writing straight
 * into that fragment's fields and views. A failed or empty response shows either a no-content stub
 * (on 404) or an error stub with a retry button, and the isRefresh flag decides whether the
 * current content stays on screen. A good response replaces the fragment's article data, updates
 * the like icon and tracking, and stores the news and article through the view model. It reloads
 * the page unless the same article id at the same version is already shown.
 */
package app.feed;

import android.util.Log;
import android.view.View;

import app.data.local.ArticleEntity;
import app.data.local.NewsEntity;

import app.util.PrefsUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.normeno.rc.newsic.data.ArticleDetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

class ArticleDetailCallback implements Callback<ArticleDetail> {
    /**
     * The fragment whose views and fields every method here reads and writes; RetryClickListener
     * reaches it through this field.
     */
    final ArticleDetailFragment2 fragment;
    /**
     * True when the request reloads an article already on screen; errors then only hide the
     * progress bar and keep the current content.
     */
    final boolean isRefresh;

    ArticleDetailCallback(ArticleDetailFragment2 fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onResponse(Call<ArticleDetail> call, Response<ArticleDetail> response) {
        try {
            if (!response.isSuccessful() || response.body() == null) {
                // A 404 shows the no-content stub. Any other failure logs the error body and is
                // handled like a failed request.
                if (response.code() != 404) {
                    try {
                        Log.e("article", response.errorBody().string());
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    fragment.progressBar.setVisibility(View.GONE);
                    if (!isRefresh) {
                        fragment.errorStub.setVisibility(View.VISIBLE);
                        // The retry button refetches with this same refresh flag.
                        fragment.rootView.findViewById(R.id.try_again).setOnClickListener(new RetryClickListener(this));
                    }
                    return;
                }

                fragment.progressBar.setVisibility(View.GONE);
                fragment.noContentStub.setVisibility(View.VISIBLE);

                // The back button on the no-content stub closes the article through the fragment's
                // host.
                fragment.rootView.findViewById(R.id.back_button).setOnClickListener(this::onBackClicked);
                // On a refresh the web view with the old article is hidden, so only the stub
                // shows.
                if (isRefresh)
                    fragment.articleWebView.setVisibility(View.GONE);
                return;
            }
            // Read before articleData is replaced, so the check below compares against the article
            // that was shown.
            String previousId = fragment.articleId;
            if (ArticleDetailFragment2.isBriefing && fragment.getContext() != null)
                PrefsUtil.putString2(fragment.getContext(),"briefing_id",response.body().getArticleID());
            ArticleEntity previous = fragment.articleData;
            // Type of the article shown before, or 0 when nothing was loaded; it is restored after
            // rebinding so the new response does not change it.
            int previousType = (previous != null)?previous.getType() : 0;
            Log.e("like_chk","response is "+response.body().getMe());
            fragment.articleData = new ArticleEntity(response.body());

            // The icon is filled when the reaction equals 3, the same code BookmarkCallback sends
            // when an article becomes live.
            fragment.updateLikeIcon(fragment.articleData.getReaction() == 3);

            fragment.isDomReady2 = fragment.articleData.isRich();
            fragment.languageType = fragment.articleData.getLanguage();
            fragment.trackArticleOpen(fragment.articleData);
            Log.e("notif_check","type is "+fragment.articleData.getType());
            fragment.new ArticleDaoTask(fragment.getActivity(), fragment.newsDao,
                    fragment.articleData.getArticleId()).execute();
            int versionNew = fragment.articleData.getVersion();
            // Same article at the same version: only rebind and keep the previous type
            if (previousId != null && previousId.equals(response.body().getArticleID()) && versionNew == fragment.articleTimestamp) {
                fragment.bindArticle(fragment.articleData);
                fragment.articleData.setType(previousType);
            }
            else
            {
                fragment.originalUrl = fragment.articleData.getUrl();
                NewsEntity newsEntity=new NewsEntity(response.body());
                // Briefing and local-feed articles are stored with source id 1, and the news row
                // is saved only when it has an aid.
                if (ArticleDetailFragment2.isBriefing || fragment.isLocalFeedMode) newsEntity.setSourceId(1);
                if (newsEntity.getAid() != null)
                    fragment.viewModel.saveNews(newsEntity);
                if (fragment.articleData != null && fragment.articleData.getArticleId()!=null) {
                    fragment.articleId = fragment.articleData.getArticleId();
                    Log.e("LL","Update news");
                    fragment.loadArticleData(fragment.articleData,false);
                    fragment.viewModel.saveArticle(fragment.articleData);
                }
            }
            if(fragment.articleData.getTitle() != null) {
                fragment.articleTitle = fragment.articleData.getTitle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onFailure(Call<ArticleDetail> call, Throwable t) {
        // A transport failure is handled like a non-404 error response: the progress bar is
        // hidden, and the retry stub appears only on a first load.
        Log.e("article", " failed " + t.toString());
        fragment.progressBar.setVisibility(View.GONE);
        if (!isRefresh) {
            fragment.errorStub.setVisibility(View.VISIBLE);
            fragment.rootView.findViewById(R.id.try_again).setOnClickListener(new RetryClickListener(this));
        }
    }

    private void onBackClicked(View view) {
        fragment.articleHost.closeArticle();
    }
 }
