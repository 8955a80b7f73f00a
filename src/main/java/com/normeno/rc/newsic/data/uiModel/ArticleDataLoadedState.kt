/*
 * Tracks an article load as loading, loaded with content and speech text, or failed with an
 * ErrorType.
 */
package com.normeno.rc.newsic.data.uiModel

import app.data.local.ArticleEntity
import com.normeno.rc.newsic.data.ArticleDetail

sealed class ArticleDataLoadedState {
    object LoadingState : ArticleDataLoadedState()
    data class ArticleLoadedState(
        val newsDetails: ArticleEntity?,
        val articleDetail: ArticleDetail?,
        val articleUiModels: List<ArticleUiDataModel>,
        val loadFromLocal: Boolean = false,
        val textListForSpeech: List<String>,
        ) : ArticleDataLoadedState()

    data class ErrorState(val errorType: ErrorType) : ArticleDataLoadedState()
}
