/*
 * Declares article-detail access: local reads and writes of ArticleEntity and related news, plus
 * network requests handed back as Retrofit calls.
 */
package com.normeno.rc.newsic.data.repository

import app.data.local.ArticleEntity
import com.normeno.rc.newsic.data.ArticleDetail
import com.normeno.rc.newsic.data.News
import retrofit2.Call

interface ArticleDetailsRepo {
    suspend fun getArticleDetailsFromDb(slug: String): ArticleEntity?
    suspend fun getArticleDetails(
        articleSlug: String,
        serialId: Long,
        localRelatedNewsString: String? = null,
    ): Call<ArticleDetail>

    suspend fun getRelatedNews(newsSlug: String, newsSerialId: String) : Call<List<News>>
    suspend fun insertNewsDetails(news: ArticleEntity?)
    suspend fun insertRelatedNews(newsSlug: String, listAsString: String?)
}
