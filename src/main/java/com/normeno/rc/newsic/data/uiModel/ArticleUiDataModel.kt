/*
 * Models each kind of row an article screen shows as a subtype of one sealed class, so a when over
 * ArticleUiDataModel must cover every case. Most rows wrap a single ArticleComponent, while the
 * title and ad rows carry mutable ad state that is set after the row is created.
 */
package com.normeno.rc.newsic.data.uiModel

import app.data.local.NewsEntity
import app.data.local.SourceFollowing
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.normeno.rc.newsic.data.Source
import com.normeno.rc.newsic.data.model.ArticleComponent
import normeno.news.R
import com.google.android.gms.ads.AdLoader

sealed class ArticleUiDataModel {
    /**
     * topAdView is a var defaulting to null, so the title row can exist before a banner is
     * attached to it.
     */
    data class TittleAndDateUi(
        val title: String, val dateTime: String?,
        var topAdView: AdView? = null
    ) : ArticleUiDataModel()
    data class TextDataUi(val articleItem: ArticleComponent) : ArticleUiDataModel()
    data class PhotoDataUi(val articleItem: ArticleComponent) : ArticleUiDataModel()
    data class QuoteDataUi(val articleItem: ArticleComponent) : ArticleUiDataModel()

    data class AuthorDataUi(val source: Source,
                            val topics: List<SourceFollowing>?
    ) : ArticleUiDataModel()
    data class HeadingDataUi(val articleItem: ArticleComponent) : ArticleUiDataModel()

    data class YoutubeDataUi(val articleItem: ArticleComponent) : ArticleUiDataModel()
    data class FaceBookPostDataUi(val articleItem: ArticleComponent) : ArticleUiDataModel()
    data class InstagramDataUi(val articleItem: ArticleComponent) : ArticleUiDataModel()
    data class TwitterDataUi(val articleItem: ArticleComponent) : ArticleUiDataModel()

    /**
     * An object, because the header carries no data and one shared instance serves every list.
     */
    object RelatedNewsHeaderDataUi : ArticleUiDataModel()

    data class RelatedNewsItemDataUi(val news:NewsEntity) : ArticleUiDataModel()

    /**
     * Every field is a var with a default, so an ad row can be built empty and get its loader,
     * loaded ad and position later; adId holds a string resource id, which must be resolved
     * through Resources to get its text.
     */
    data class AdsItemDataUi(
        var adLoader: AdLoader? = null,
        var nativeAd: NativeAd? = null,
        var bindingAdapterPosition: Int = 0,
        var adId: Int = R.string.home_after_first_news
    ) : ArticleUiDataModel()

}
