/*
 * Loads one article for display, first from the local database through the repository and, when no
 * row exists, from the network, then flattens it into an ordered list of UI items published
 * through articleState. The database path adds title and date, body components, author and related
 * news; the network path adds title and date, body components and author. Body JSON is parsed with
 * Gson, and addComponentItems walks its components recursively, asking canShowAdAt whether an ad
 * item may follow a text or summary. uiItems and bodyTexts are shared by both paths and cleared at
 * the start of getArticleDetails. Related news is loaded on its own through getRelatedNews into
 * relatedNewsState.
 */
package app.article

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ads.prefs.AdsPrefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normeno.rc.newsic.data.ArticleDetail
import com.normeno.rc.newsic.data.News
import com.normeno.rc.newsic.data.Source
import com.normeno.rc.newsic.data.model.ArticleComponent
import com.normeno.rc.newsic.data.model.ArticleDataModel
import com.normeno.rc.newsic.data.repository.ArticleDetailsRepo
import com.normeno.rc.newsic.data.uiModel.ArticleDataLoadedState
import com.normeno.rc.newsic.data.uiModel.ArticleUiDataModel
import com.normeno.rc.newsic.data.uiModel.ErrorType
import com.normeno.rc.newsic.data.uiModel.RelatedNewsLoadedState
import app.data.local.ArticleEntity
import app.data.local.NewsEntity
import app.data.local.SourceFollowing
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util.AdSlotUtil
import util.CoroutineRunner

class ArticleDetailsViewModel(private val repository: ArticleDetailsRepo) : ViewModel() {

    private val mutableArticleState = MutableLiveData<ArticleDataLoadedState>()
    /**
     * Exposes the same MutableLiveData object as mutableArticleState, so observers see every value
     * the callbacks post.
     */
    val articleState: MutableLiveData<ArticleDataLoadedState> = mutableArticleState
    private val mutableRelatedNewsState = MutableLiveData<RelatedNewsLoadedState>()
    val relatedNewsState: MutableLiveData<RelatedNewsLoadedState> = mutableRelatedNewsState
    /**
     * Last parsed body; canShowAdAt reads its component list, so it must be assigned before
     * addComponentItems runs, which parseBody does in that order.
     */
    private var articleData: ArticleDataModel? = null
    private val uiItems = mutableListOf<ArticleUiDataModel>()
    /**
     * Plain strings of each text component, or of a whole plain-text body, handed out with
     * ArticleLoadedState.
     */
    val bodyTexts = mutableListOf<String>()
    /**
     * Stays -1 until ArticleDetailsCallback finds a topic matching a known category;
     * getArticleDetails does not reset it.
     */
    var topicId = -1
        private set


    /**
     * A body without "{" becomes one text item plus an optional ad, then still goes to Gson; any
     * exception is swallowed, keeping the items added so far. A null body makes Gson return null,
     * so no component items are added.
     */
    private fun parseBody(bodyJson: String?) {
        try {
            if (bodyJson != null && !bodyJson.contains("{")){
                val plainText = ArticleUiDataModel.TextDataUi(ArticleComponent(text = bodyJson))
                bodyTexts.add(bodyJson)
                uiItems.add(plainText)
                if (AdsPrefs.isAdsActive())  uiItems.add(ArticleUiDataModel.AdsItemDataUi())
            }
            articleData = Gson().fromJson(bodyJson, ArticleDataModel::class.java)
            articleData?.articleComponents?.forEachIndexed{index, component ->
                addComponentItems(component, index)
            }
        } catch (ex: Exception) {
        }
    }

    // An ad may follow a position unless the next component is a photo (containers are checked by their first child).
    private fun canShowAdAt(position: Int, component: ArticleComponent? = null): Boolean {
        // Component count, 0 when nothing was parsed. With 3 components, canShowAdAt(3) returns
        // true because nothing follows the last one.
        val items = articleData?.articleComponents?.size ?: 0
        if (component == null && items <= position)
            return true
        val newsItem = component ?: articleData?.articleComponents?.get(position)
        Log.d("VVV", "isAble role ${newsItem?.role} ")
        val isContainer = newsItem?.role == "container"
        val isPhoto = newsItem?.role == "photo"
        return if (isContainer)
            // The same position is kept and the first child is passed in, so that child's role
            // decides; a container whose first child is a container recurses again, and a null
            // child list allows the ad.
            canShowAdAt(position, newsItem?.components?.get(0) ?: return true)
        else !isPhoto
    }


    /**
     * id is the top-level index; children of a container inherit it, so for a container at index 2
     * the ad check looks at index 3, the component after the whole container. Unlisted roles add
     * nothing.
     */
    private fun addComponentItems(component: ArticleComponent, id: Int) {
        if (component.role != "container"){
            Log.d("Item type", "role ${component.role} " + " component : " + component)
        }
        when (component.role) {
            "text" -> {
                bodyTexts.add(component.text ?: "")
                uiItems.add(ArticleUiDataModel.TextDataUi(component))
                // Example: components [text, photo]; the text at 0 calls canShowAdAt(1), which
                // sees a photo and returns false, so no ad is added.
                if (canShowAdAt(id +1) && AdsPrefs.isAdsActive()) uiItems.add(ArticleUiDataModel.AdsItemDataUi())
                Log.d("VVV", "ads appropriate at ${canShowAdAt(id+1)}")
            }
            "instagram" -> {
                uiItems.add(ArticleUiDataModel.InstagramDataUi(component))
            }
            "summary" -> {
                uiItems.add(ArticleUiDataModel.TextDataUi(component))
                if (canShowAdAt(id +1) && AdsPrefs.isAdsActive()) uiItems.add(ArticleUiDataModel.AdsItemDataUi())
            }

            "quote" -> {
                uiItems.add(ArticleUiDataModel.QuoteDataUi(component))
            }

            "photo" -> {
                uiItems.add(ArticleUiDataModel.PhotoDataUi(component))
            }

            "heading" -> {
                uiItems.add(ArticleUiDataModel.HeadingDataUi(component))
            }

            "container" -> component.components?.forEach { addComponentItems(it, id) }

            "twitter" -> {
                uiItems.add(ArticleUiDataModel.TwitterDataUi(component))
            }

            "facebook" -> {
                uiItems.add(ArticleUiDataModel.FaceBookPostDataUi(component))
            }

            "youtube" -> {
                uiItems.add(ArticleUiDataModel.YoutubeDataUi(component))
            }
        }
    }

    /**
     * relatedNews is a JSON array string; the header item is added only when the parsed list has
     * at least one entry.
     */
    private fun addRelatedNews(articleEntity: ArticleEntity) {
        Log.d("TTT", "relatedNews ${articleEntity.relatedNews}")
        if (!articleEntity.relatedNews.isNullOrEmpty()) {
            val relatedNews: List<News> = Gson().fromJson(articleEntity.relatedNews, object :
                TypeToken<ArrayList<News>>() {}.type)
            if (relatedNews.isNotEmpty()) {
                uiItems.add(ArticleUiDataModel.RelatedNewsHeaderDataUi)
                relatedNews.forEach {
                    uiItems.add(ArticleUiDataModel.RelatedNewsItemDataUi(NewsEntity(it)))
                }
            }
        }
    }


    /**
     * If Gson throws on sourceInfo or topics, the exception is swallowed and no author item is
     * added.
     */
    private fun addAuthor(articleEntity: ArticleEntity) {
        Log.d("TTT", "source ${articleEntity.sourceInfo}")
        Log.d("TTT", "topics ${articleEntity.topics}")
        try {
            val authorInfo: Source = Gson().fromJson(articleEntity.sourceInfo, Source::class.java)
            Log.d("TTT", "source<> $authorInfo")
            val topics: List<SourceFollowing>? = Gson().fromJson(articleEntity.topics, object : TypeToken<List<SourceFollowing>>() {}.type)
            Log.d("TTT", "topics<> $topics")
            uiItems.add(ArticleUiDataModel.AuthorDataUi(authorInfo, topics))
        } catch (ex: Exception) {

        }
    }

    /**
     * Results arrive only through ArticleDetailsCallback; if the repository returns no call,
     * nothing is enqueued and articleState stays at LoadingState.
     */
    private fun fetchFromRemote(id: String, time: Long, language: String?) {
        CoroutineRunner.instance.launch {
            repository.getArticleDetails(id, time, language)?.enqueue(ArticleDetailsCallback(this@ArticleDetailsViewModel))
        }
    }

    /**
     * Clears the shared lists and posts LoadingState before the database lookup, so items from an
     * earlier article never mix in.
     */
    fun getArticleDetails(id: String, time: Long, language: String?) {
        CoroutineRunner.instance.launch {
            bodyTexts.clear()
            uiItems.clear()
            mutableArticleState.value = ArticleDataLoadedState.LoadingState
            val articleEntity = repository.getArticleDetailsFromDb(id)
            if (articleEntity == null) {
                fetchFromRemote(id, time, language)
            } else {
                uiItems.add(ArticleUiDataModel.TittleAndDateUi(articleEntity.title, articleEntity.publishedTime))
                // With a null body nothing further is posted, and the state remains LoadingState.
                articleEntity.body?.let {
                    parseBody(it)
                    addAuthor(articleEntity)
                    addRelatedNews(articleEntity)
                    mutableArticleState.value =
                        ArticleDataLoadedState.ArticleLoadedState(articleEntity,null, uiItems, false, bodyTexts)
                }
            }
        }
    }

    /**
     * lang defaults to "all" when the caller gives none.
     */
    fun getRelatedNews(id: String, lang: String = "all") {
        CoroutineRunner.instance.launch {
            mutableRelatedNewsState.value = RelatedNewsLoadedState.LoadingState
            repository.getRelatedNews(id, lang)?.enqueue(RelatedNewsCallback(this@ArticleDetailsViewModel))
        }
    }

    /**
     * Maps the response to relatedNewsState: a successful response with a null body gives
     * LoadedState(null, empty list), other HTTP responses OTHER_ERROR, transport failures
     * NETWORK_ERROR.
     */
    private class RelatedNewsCallback(private val viewModel: ArticleDetailsViewModel) : Callback<List<News>> {
        override fun onResponse(call: Call<List<News>>, response: Response<List<News>>) {
            if (response.isSuccessful) {
                val relatedNews = response.body()
                val relatedNewsEntities = mutableListOf<NewsEntity>()
                relatedNews?.forEach {
                    relatedNewsEntities.add(NewsEntity(it))
                }
                viewModel.mutableRelatedNewsState.value = RelatedNewsLoadedState.LoadedState(relatedNews, relatedNewsEntities)
            } else {
                viewModel.mutableRelatedNewsState.value = RelatedNewsLoadedState.ErrorState(ErrorType.OTHER_ERROR)
            }
        }

        override fun onFailure(call: Call<List<News>>, t: Throwable) {
            viewModel.mutableRelatedNewsState.value = RelatedNewsLoadedState.ErrorState(ErrorType.NETWORK_ERROR)
        }
    }

    private class ArticleDetailsCallback(private val viewModel: ArticleDetailsViewModel) : Callback<ArticleDetail> {
        override fun onResponse(call: Call<ArticleDetail>, response: Response<ArticleDetail>) {
            if (response.isSuccessful) {
                val articleDetail = response.body()
                // The entity is built even when the body is null, and it is posted below either
                // way.
                val articleEntity = ArticleEntity(articleDetail)

                // Pick the first topic whose id is one of the known categories.
                val remoteTopics: List<SourceFollowing>? = Gson().fromJson(
                    articleEntity.topics,
                    object : TypeToken<List<SourceFollowing>>() {}.type
                )
                // Example: topic ids "7" then "12" with categories [12, 3]: 7 matches nothing, 12
                // matches, so topicId becomes 12 and both loops stop. If nothing matches, topicId
                // keeps its previous value.
                if (remoteTopics != null) {
                    val topicRate = AdSlotUtil.getCategories()
                    var found = false
                    for (topic in remoteTopics) {
                        if (found) break
                        val topicId = topic.sourceId.toInt()
                        for (category in topicRate) {
                            if (topicId == category) {
                                viewModel.topicId = topicId
                                found = true
                                break
                            }
                        }
                    }
                    Log.d("et2", "topicId = ${viewModel.topicId}, topicName = ${remoteTopics.firstOrNull()?.name}")
                }
                Log.d("TTT2", "topics<> $remoteTopics")

                if (articleDetail != null) {
                    // Clears uiItems again so the list holds only this response's items; bodyTexts
                    // is not cleared here.
                    viewModel.uiItems.clear()
                    viewModel.uiItems.add(ArticleUiDataModel.TittleAndDateUi(articleDetail.title, articleDetail.publishedTime))
                    viewModel.parseBody(articleDetail.bodyJson)
                    // The author item is built from the response's source and topics directly, and
                    // no related-news items are added on this path.
                    viewModel.uiItems.add(ArticleUiDataModel.AuthorDataUi(articleDetail.source, articleDetail.topics))
                }
                // Posted even when articleDetail is null, in which case uiItems holds whatever was
                // there before.
                viewModel.mutableArticleState.value =
                    ArticleDataLoadedState.ArticleLoadedState(articleEntity, articleDetail, viewModel.uiItems, false, viewModel.bodyTexts)
            } else {
                viewModel.mutableArticleState.value = ArticleDataLoadedState.ErrorState(ErrorType.OTHER_ERROR)
            }
        }

        /**
         * Any transport failure, such as no connection, is reported as NETWORK_ERROR.
         */
        override fun onFailure(call: Call<ArticleDetail>, t: Throwable) {
            viewModel.mutableArticleState.value = ArticleDataLoadedState.ErrorState(ErrorType.NETWORK_ERROR)
        }
    }
}
