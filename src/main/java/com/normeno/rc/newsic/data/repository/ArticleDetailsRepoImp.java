/*
 * Serves article data from two places: network calls through APIService, and local reads and
 * writes through the Room database's ContentDao. Each method takes a Kotlin Continuation but never
 * uses it and returns its result directly, so a Kotlin caller gets the value without suspending.
 * Database work therefore runs on the caller's thread.
 */
package com.normeno.rc.newsic.data.repository;

import kotlin.Unit;

import app.data.local.ArticleEntity;

import com.normeno.rc.newsic.data.ArticleDetail;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.database.News_room_database;

import kotlin.coroutines.Continuation;

import java.util.List;

import retrofit2.Call;

public final class ArticleDetailsRepoImp implements ArticleDetailsRepo {
    private final News_room_database appDatabase;
    private final APIService apiService;

    public ArticleDetailsRepoImp(News_room_database appDatabase, APIService apiService) {
        this.appDatabase = appDatabase;
        this.apiService = apiService;
    }

    public final APIService getApiService() {
        return apiService;
    }

    @Override
    public Object getArticleDetails(String articleId, long user_id, String userToken, Continuation<? super Call<ArticleDetail>> continuation) {
        // A null id returns null before any call is built.
        if (articleId == null) {
            return null;
        }
        // A null or empty token selects the endpoint without a token; any other token is passed to
        // getArticleJS as its first argument.
        return (userToken == null || userToken.length() == 0) ?
                apiService.getArticleJSWithoutToken(articleId, user_id) :
                 apiService.getArticleJS(userToken, articleId, user_id);
    }

    @Override
    public Object getArticleDetailsFromDb(String articleId, Continuation<? super ArticleEntity> continuation) {
        return appDatabase.getArticleDao().getArticleById(articleId);
    }

    @Override
    public Object getRelatedNews(String articleId, String lastId, Continuation<? super Call<List<News>>> continuation) {
        return apiService.getRelatedNews(articleId, lastId);
    }

    @Override
    public Object insertNewsDetails(ArticleEntity newsDetails, Continuation<? super Unit> continuation) {
        appDatabase.getArticleDao().insertArticle(newsDetails);
        // Unit.INSTANCE is the result Kotlin expects from a suspend method that returns Unit.
        return Unit.INSTANCE;
    }

    @Override
    public Object insertRelatedNews(String articleId, String relatedArticleId, Continuation<? super Unit> continuation) {
        appDatabase.getArticleDao().insertRelatedNews(articleId, relatedArticleId);
        return Unit.INSTANCE;
    }
}
