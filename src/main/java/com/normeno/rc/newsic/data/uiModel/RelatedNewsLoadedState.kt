/*
 * Models related-news loading as one of three states: in progress, loaded with two optional lists,
 * or failed with an ErrorType.
 */
package com.normeno.rc.newsic.data.uiModel

import com.normeno.rc.newsic.data.News
import app.data.local.NewsEntity

sealed class RelatedNewsLoadedState {
    object LoadingState: RelatedNewsLoadedState()
    data class LoadedState(val rawNewsList: List<News>?, val newsList: List<NewsEntity>?): RelatedNewsLoadedState()
    data class ErrorState(val errorType: ErrorType): RelatedNewsLoadedState()
}
