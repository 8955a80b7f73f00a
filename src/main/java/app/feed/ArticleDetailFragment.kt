/*
 * Shows one news article in a RecyclerView, along with a banner ad, a chain of native ads, related
 * news added on scroll, a "next article" tile, font and text-size settings, and text-to-speech
 * read-aloud with highlighting. onViewCreated sets up the list, creates ArticleDetailsViewModel
 * and requests the article, then observes articleState and relatedNewsState. Each article state
 * overwrites shared fields such as articleDetail, newsDetails, relatedNewsId, speechTexts and
 * adsItems, which the scroll listeners, share handlers and speech code read later. Native ads load
 * one at a time through loadAdAt and AdLoadListener. Read-aloud needs setSpeechDependencies before
 * the speak button is used, and then walks speechTexts segment by segment.
 */
package app.feed

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.TranslateAnimation
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.normeno.rc.newsic.MainActivity
import com.normeno.rc.newsic.UI.TextHighlighter
import com.normeno.rc.newsic.activity.EditorActivity
import com.normeno.rc.newsic.data.ArticleDetail
import com.normeno.rc.newsic.data.CustomFont
import com.normeno.rc.newsic.data.Source
import com.normeno.rc.newsic.data.connection.RetrofitClient
import com.normeno.rc.newsic.data.repository.ArticleDetailsRepoImp
import com.normeno.rc.newsic.data.uiModel.ArticleDataLoadedState
import com.normeno.rc.newsic.data.uiModel.ArticleUiDataModel
import com.normeno.rc.newsic.data.uiModel.ErrorType
import com.normeno.rc.newsic.data.uiModel.RelatedNewsLoadedState
import com.normeno.rc.newsic.database.News_room_database
import app.data.local.ArticleEntity
import app.data.local.NewsEntity
import app.data.local.SessionRecord
import app.data.local.SourceFollowing
import app.newsfeed.holders.ArticleActionListener
import app.newsfeed.holders.ArticleDetailAdapter
import app.feed2.FontAdapter
import app.feed3.TypeItemProvider
import app.feed4.EndlessScrollListener
import app.article.ArticleDetailsViewModel
import app.article.ArticleDetailsViewModelFactory
import app.databinding.FeatureArticleFragmentBinding
import app.util.AdSlotUtil
import app.util.HistoryStack
import app.util.NewsUtils
import app.util.PrefsUtil
import app.util.SessionManager
import app.util.ShareHelper
import app.util.VisibilityCallback
import ads.prefs.AdsPrefs
import androidx.arch.core.util.Function
import normeno.news.R
import org.json.JSONException
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * The fragment passes itself to ArticleDetailAdapter as its ArticleActionListener, so the
 * overrides below handle actions raised from that adapter's rows.
 */
class ArticleDetailFragment : Fragment(), ArticleActionListener {
    private var articleId: String? = null
    /**
     * Filled from "article_id_int"; Bundle.getLong gives 0 when that key is absent, so the value
     * is 0 rather than null whenever arguments exist.
     */
    private var articleIdLong: Long? = null
    /**
     * Navigation list from the arguments; it can mix NewsEntity with other TypeItemProvider rows,
     * so lookups check for NewsEntity before casting.
     */
    private var newsList: List<TypeItemProvider>? = null
    private var sourceToggle: Boolean = false
    private var binding: FeatureArticleFragmentBinding? = null
    private var adapter: ArticleDetailAdapter? = null
    private var viewModel: ArticleDetailsViewModel? = null
    private var isLocallyAvailable: Boolean = false
    private var articleDetail: ArticleDetail? = null
    private var relatedNewsId: String? = null
    /**
     * Set true each time an article state arrives and cleared when the related-news request is
     * sent or its result arrives, so related news is requested at most once per loaded article.
     */
    private var loadingRelated: Boolean = false
    private var listener: VisibilityCallback? = null
    private var quickActionsListener: HistoryStack? = null
    private var newsDetails: ArticleEntity? = null
    /**
     * Text-size offset saved under "detail_view_font_size"; the popup buttons move it in steps of
     * 2, so from the default 0 it stays between -10 and 16.
     */
    private var fontSizeLevel: Int = 0
    /**
     * Single banner, created lazily and reused by createTopAdView; it is paused, resumed and
     * destroyed along with the fragment.
     */
    private var adView: AdView? = null
    /**
     * Read-aloud segments in order: the title, the optional source name with its separator, then
     * each non-empty paragraph. Their concatenation is the text shown in the summary view, so
     * highlight offsets are sums of segment lengths.
     */
    private var speechTexts: MutableList<String> = ArrayList()
    /**
     * Index into speechTexts of the segment being spoken; it is separate from the local
     * currentIndex in updateNextNews.
     */
    private var currentIndex: Int = 0
    /**
     * Ad rows from the latest article state, in list order; loadAdAt walks this list by position.
     */
    private var adsItems: MutableList<ArticleUiDataModel.AdsItemDataUi> = ArrayList()
    private var nativeAdIdRes: Int = R.string.article_all_others
    private var speech: TextToSpeech? = null
    /**
     * Called with null to end playback: when no segments are left, when stepping back before the
     * first one, or when the Bangla voice is unavailable.
     */
    private var stopAudioCallback: Function<Void, Boolean>? = null
    private var gradientView: View? = null
    private var audioLayout: RelativeLayout? = null
    private var showAudioGui: Function<Void, Void>? = null


    /**
     * Attached alongside RecyclerScrollListener, which is what requests related news; this
     * callback returns early without an adapter and otherwise only logs.
     */
    inner class LoadMoreListener(manager: LinearLayoutManager) : EndlessScrollListener(manager) {
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            if (adapter == null)
                return

            if (loadingRelated) {
                Log.d("Load more", " load more $page articleId<> $articleId")
            }
            Log.d("Load more", " load more $page related news $relatedNewsId")

            Log.d("Load more", " load more $page")
        }
    }

    /**
     * Picks the first NewsEntity after the current article in newsList, wrapping to the start, and
     * shows its title in the next tile. Example: for [ad, A, B] with A open, the search from 2
     * finds B; with B open, B is last, so the search restarts at 0 and finds A.
     */
    private fun updateNextNews() {
        if (newsList == null || newsList?.isEmpty()!!) {
            binding?.newsNext?.visibility = View.GONE
            return
        }

        binding?.newsNext?.visibility = View.VISIBLE
        val list = newsList
        // falls back to 1 when the current article is not in the list
        var currentIndex = 1
        if (list != null) {
            for ((index, value) in list.withIndex()) {
                if (value is NewsEntity && value.aid == newsDetails?.articleId) {
                    currentIndex = index
                    break
                }
            }
        }
        // If the current article is last, the search wraps around. Otherwise it searches forward,
        // and wraps when findNextNewsIndex returned its start index without a match, which shows
        // up as an out-of-range index or a non-news row.
        if (currentIndex == newsList!!.size - 1) {
            currentIndex = findNextNewsIndex(0)
        } else {
            currentIndex = findNextNewsIndex(currentIndex + 1)
            if (currentIndex >= newsList!!.size || newsList!![currentIndex] !is NewsEntity)
                currentIndex = findNextNewsIndex(0)
        }

        // findNextNewsIndex returns its starting index when nothing matches, so this stops on an
        // index past the end.
        if (currentIndex >= newsList!!.size)
            return
        // Copied into a val so the click listener uses the index chosen now, not one computed
        // later.
        val index = currentIndex
        binding?.nextNewsTile?.text = (newsList!![index] as NewsEntity).title

        // A click hides the tile and passes the whole list, with the chosen article's aid and
        // newsId, to MainActivity; the host context has to be MainActivity for the cast to
        // succeed.
        binding?.newsNext?.setOnClickListener { view ->
            if (newsList == null || newsList!![index] == null) return@setOnClickListener
            binding?.newsNext?.visibility = View.GONE

            NewsUtils.logFirebaseAndMixpanelEvent(activity, "ARTICLE", "ARTICLE", "ARTICLE_NEXT")
            val activity = context as MainActivity
            activity.setNavigationList(
                newsList,
                (newsList!![index] as NewsEntity).aid,
                0,
                (newsList!![index] as NewsEntity).newsId,
                false,
            )
        }
    }

    /**
     * Opens EditorActivity with a SessionRecord built from the current newsDetails as the "draft"
     * extra; newsDetails stays null until the first article state arrives.
     */
    override fun onSourceFollow(source: Source) {
        val draft = SessionRecord(newsDetails)
        val intent = Intent(context, EditorActivity::class.java).apply {
            putExtra("draft", draft)
        }
        context?.startActivity(intent)
    }

    override fun onSourceClick(source: Source) {
        NewsUtils.logFirebaseAndMixpanelEvent(activity, "ARTICLE", "ARTICLE", "ARTICLE_PROFILE")
        // The source id is converted to Int because MainActivity.showSourceFragment takes it in
        // that form.
        val fragment = SourceFragment()
        (context as MainActivity).showSourceFragment(fragment, source.id.toInt())
    }

    override fun onSourceSelected(source: Source, adapterPosition: Int) {
    }

    override fun onTopicClick(topic: SourceFollowing) {
        val bundle = Bundle()
        bundle.putInt("categoryID", topic.id.toInt())
        // The display name follows the app language: banglaName when NewsUtils reports "bn",
        // otherwise name. The Bangla name is also passed separately in both cases.
        bundle.putString(
            "topicName",
            if (NewsUtils.getLanguage(context) == "bn") topic.banglaName else topic.name,
        )
        bundle.putString("topicNameBangla", topic.banglaName)
        bundle.putBoolean("isFeature", false)
        val activity = context as MainActivity
        activity.showSeeAllBundle(bundle)
    }

    /**
     * Shares the loaded article through ShareHelper; a missing source name becomes an empty string
     * and a missing id becomes 0.
     */
    override fun onRefresh() {
        NewsUtils.logFirebaseAndMixpanelEvent(activity, "ARTICLE", "ARTICLE", "ARTICLE_SHARE")
        ShareHelper.shareArticle(
            context, context?.packageName,
            articleDetail?.articleID, articleDetail?.title,
            articleDetail?.source?.name ?: "", false,
            articleDetail?.shareUrl,
            articleDetail?.id ?: 0
        )
    }

    /**
     * Shares a single related item with an empty source name.
     */
    override fun onNewsClick(newsItem: NewsEntity) {
        ShareHelper.shareArticle(
            context, context?.packageName,
            newsItem.aid, newsItem.title,
            "", false, newsItem.shareUrl,
            newsItem.newsId
        )
    }

    /**
     * Uses the visible range for two jobs: the one-time related-news request, and showing or
     * hiding the next-article tile at the midpoint of the list.
     */
    inner class RecyclerScrollListener(private val manager: LinearLayoutManager) :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val currentLastVisibleItem: Int = manager.findLastVisibleItemPosition()
            val currentFirstVisibleItem: Int = manager.findFirstVisibleItemPosition()
            Log.d("onScrolled", "load lastVisible $currentLastVisibleItem currentFirstVisible $currentFirstVisibleItem")
            val n = adapter?.itemCount ?: 0

            // Related news is requested once the fourth row (position 3) is visible. Clearing
            // loadingRelated first keeps later scroll events from repeating the request.
            if (currentLastVisibleItem >= 3 && loadingRelated) {
                loadingRelated = false
                Log.d("onScrolled", "load related news relatedNewsDetailsId $relatedNewsId")
                if (relatedNewsId != null) {
                    viewModel?.getRelatedNews(relatedNewsId!!)
                }

            }

            // The tile appears once the first visible row reaches half the item count, using
            // integer division. With 10 items it shows at first visible 5 and hides again at 4;
            // with 7 items the threshold is 3. The visibility checks stop showView and hideView
            // from restarting their animation on every scroll event.
            if (n / 2 <= currentFirstVisibleItem && binding?.newsNext != null && binding?.newsNext?.visibility != View.VISIBLE) {
                Log.d("onScrolled", "visible")
                if (newsList == null || newsList?.isEmpty()!!)
                    return
                updateNextNews()
                binding?.newsNext?.let {
                    showView(it)
                }
            }
            if (n / 2 > currentFirstVisibleItem && binding?.newsNext?.visibility == View.VISIBLE) {
                Log.d("onScrolled", "gone")
                binding?.newsNext?.let {
                    hideView(it)
                }
            }

        }
    }

    /**
     * Returns the cached banner when one exists, so the slot id chosen here matters only on the
     * first call. A topicId of -1, or no view model, selects R.string.article_top; otherwise
     * AdSlotUtil supplies the slot for the topic.
     */
    private fun createTopAdView(): AdView? {
        val categoryId = viewModel?.topicId ?: -1
        val adId: String? =
            if (categoryId == -1)
                context?.getString(R.string.article_top)
            else
                context?.getString(AdSlotUtil.getAdSlotId(categoryId, 1))
        Log.d("adMob", "fafAdId1@ = $adId")
        if (adView != null) return adView

        adView = context?.let { ctx -> AdView(ctx) }
        if (adId != null)
            // The unit id is set only when a slot id was resolved; the request goes out right
            // after the size and listener are attached.
            if (adView?.adUnitId != adId) adView?.adUnitId = adId
        adView?.adSize = AdSize.BANNER
        adView?.adListener = TopAdListener()
        adView?.loadAd(AdRequest.Builder().build())
        return adView
    }

    class TopAdListener : AdListener() {
        override fun onAdFailedToLoad(p0: LoadAdError) {
            super.onAdFailedToLoad(p0)
            Log.d("ADs banner", "top ads failed")
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            Log.d("ADs banner", "top ads success")
        }
    }

    /**
     * Public control for the audio player: it steps forward and replays on the UI thread, and past
     * the last segment playSpeechSegment ends playback.
     */
    fun nextSpeechSegment() {
        currentIndex++
        activity?.runOnUiThread(Runnable { playSpeechSegment() })
    }

    fun previousSpeechSegment() {
        // Stepping back before the first segment ends playback instead of replaying.
        currentIndex--
        if (currentIndex < 0) {
            stopAudioCallback?.let { it1 -> it1.apply(null) }
            return
        }
        activity?.runOnUiThread(Runnable { playSpeechSegment() })
    }

    /**
     * Runs on the UI thread because it touches the summary view. Playback restarts at segment 0,
     * with the voice chosen from newsDetails.language: code 1 uses Locale.US with a 200 ms
     * highlighter delay, and any other code uses Bangla (bn-BD) with 100 ms.
     */
    private fun startSpeech() {
        activity?.runOnUiThread {
            currentIndex = 0
            if (newsDetails?.language == 1) {
                speech?.language = Locale.US
                TextHighlighter.delayMs = 200
            } else {
                val result = speech?.setLanguage(Locale("bn", "BD"))
                // If the engine reports missing data or an unsupported language for Bangla,
                // playback ends before the listener is installed or anything is spoken.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    stopAudioCallback?.let { it1 -> it1.apply(null) }
                    Log.e("TTS", "This Language is not supported")
                    return@runOnUiThread
                }
                TextHighlighter.delayMs = 100
            }
            // Clears the summary text and scrolls it to half its measured height before the first
            // segment is drawn.
            audioLayout?.findViewById<TextView>(R.id.summary)?.apply {
                setText("", TextView.BufferType.SPANNABLE)
                scrollTo(0,measuredHeight/2)
            }
            // The listener must be installed before the first speak call so that its onDone chains
            // into the next segment.
            setSpeechListener()
            playSpeechSegment()
        }
    }

    /**
     * Returns the first NewsEntity position at or after i. It returns i itself when there is none
     * or newsList is null, so callers must check the result against the list size and row type.
     */
    private fun findNextNewsIndex(i: Int): Int {
        var index = i
        val list = newsList ?: return index
        for (ind in index until list.size) {
            if (list[ind] is NewsEntity) return ind
        }
        return index
    }

    /**
     * Rebuilds speechTexts from the title, the source name parsed from newsDetails.sourceInfo, and
     * the paragraphs. The triple newlines after the title and source separate them in the summary,
     * and they count toward highlight offsets.
     */
    private fun buildSpeechTexts(textArray: List<String>) {
        Log.e("audio", "textArray $textArray")
        try {
            speechTexts.clear()
            speechTexts = mutableListOf()
            speechTexts.add("${newsDetails?.title}\n\n\n")

            var gson = Gson()
            // Source JSON that cannot be parsed just leaves out the source segment.
            val source = try {
                gson.fromJson(newsDetails?.sourceInfo, Source::class.java)
            } catch (e: JsonParseException) {
                null
            }
            // Language code 1 reads the source's name and other codes its Bangla name; a null name
            // adds neither the name nor its separator.
            if (newsDetails?.language == 1){
                if (source?.getName() != null) {
                    speechTexts.add(source.getName())
                    speechTexts.add("\n\n\n")
                }
            } else {
                if (source?.getBanglaName() != null) {
                    speechTexts.add(source.getBanglaName())
                    speechTexts.add("\n\n\n")
                }
            }
            textArray.forEach {
                // Empty paragraphs are skipped. For a single-line paragraph, trimIndent drops the
                // blank first and last lines and the 20-space indent, leaving the paragraph
                // followed by one newline.
                if (!it.isNullOrEmpty()) {
                    val text = ("\n                    " +
                            "$it\n                   " +
                            " \n                    ").trimIndent()
                    speechTexts.add(text)
                }
            }

        } catch (e: JSONException) {
            Log.e("audio", "error is: ${e.message}")
            e.printStackTrace()
        }

    }

    /**
     * Speaks speechTexts[currentIndex] and redraws the whole joined text with everything before it
     * shown in yellow. txtStart is the sum of the earlier segment lengths: with lengths 4, 1, 3
     * and 2, index 3 starts at 8, and the highlighter gets the range 8 to 10.
     */
    private fun playSpeechSegment() {
        // Running past the last segment is how the next and previous controls end playback.
        if (currentIndex >= speechTexts.size) {
            stopAudioCallback?.let { it.apply(null) }
            return
        }
        val txtStart = speechTexts.subList(0, currentIndex).fold(0) { acc, str -> acc + str.length }
        val currentText = StringBuilder()
        for (txt in speechTexts) currentText.append(txt)
        val summary = audioLayout?.findViewById<TextView>(R.id.summary)
        // Removes any TextHighlighter.pending runnable still queued on the view from the previous
        // segment before posting the new one.
        summary?.removeCallbacks(TextHighlighter.pending)
        summary?.setText(currentText, TextView.BufferType.SPANNABLE)
        // text that has already been read stays highlighted
        (summary?.text as Spannable).setSpan(ForegroundColorSpan(Color.YELLOW), 0, txtStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        summary?.movementMethod = ScrollingMovementMethod()
        // Requires the audioLayout supplied by setSpeechDependencies; the summary view is asserted
        // non-null here.
        val highLighter : Runnable? = summary.let {
            TextHighlighter.getInstance(it!!, txtStart, speechTexts[currentIndex].length + txtStart)
        }
        summary?.post(highLighter)
        // QUEUE_FLUSH drops anything still queued, so only the current segment plays. Both
        // branches tag the utterance "feedNews"; before Lollipop the id goes through the params
        // map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            speech?.speak(speechTexts[currentIndex], TextToSpeech.QUEUE_FLUSH, null, "feedNews")
        } else {
            val ttsMap = HashMap<String, String>()
            ttsMap[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "feedNews"
            speech?.speak(speechTexts[currentIndex], TextToSpeech.QUEUE_FLUSH, ttsMap)
        }
    }

    /**
     * UtteranceProgressListener callbacks arrive off the main thread, so onDone switches to the UI
     * thread before playing. Each finished utterance advances currentIndex; when it equals the
     * segment count the listener just stops, without calling stopAudioCallback.
     */
    private fun setSpeechListener() {
        val listener: UtteranceProgressListener = object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
            }

            override fun onDone(utteranceId: String) {
                currentIndex += 1
                if (currentIndex == speechTexts.size) return
                activity?.runOnUiThread { playSpeechSegment() }
            }

            override fun onError(utteranceId: String) {
            }
        }
        speech?.setOnUtteranceProgressListener(listener)
    }

    /**
     * Makes the binding's toolbar the activity's action bar with an up arrow. Navigation runs
     * goBack first and then asks the HistoryStack to unwind.
     */
    private fun setupToolbar() {

        val act = requireActivity() as AppCompatActivity
        act.setSupportActionBar(binding?.toolbar)
        act.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        act.supportActionBar?.show()
        setHasOptionsMenu(true)
        binding?.toolbar?.setNavigationOnClickListener {
            goBack()
            quickActionsListener?.unwindToIndex()
        }
        binding?.appBar?.setExpanded(true, true)
    }

    /**
     * Must run before observeViewModel delivers a state, because the observers write into this
     * adapter. Both scroll listeners share one layout manager.
     */
    private fun setupRecyclerView() {

        adapter = ArticleDetailAdapter(this, context)
        val manager = LinearLayoutManager(context)

        binding?.articleList?.layoutManager = manager
        binding?.articleList?.adapter = adapter
        binding?.articleList?.addOnScrollListener(LoadMoreListener(manager))
        binding?.articleList?.addOnScrollListener(RecyclerScrollListener(manager))
    }

    /**
     * Builds the view model from the Room database and the Retrofit service, but only while
     * attached to an activity. The article is requested, with 0 as the second argument and the
     * session auth token, only when an article_id argument was given.
     */
    private fun loadArticle() {
        if (activity != null) {
            val dao = News_room_database.getDatabase(context)
            val apiService = RetrofitClient.getAPIService()
            val repository = ArticleDetailsRepoImp(dao, apiService)
            val factory = ArticleDetailsViewModelFactory(repository)
            viewModel = ViewModelProvider(this, factory)[ArticleDetailsViewModel::class.java]
        }
        var authToken = SessionManager.getInstance(activity).getAuthToken(activity)
        articleId?.let {
            viewModel?.getArticleDetails(articleId!!, 0, authToken)
        }

    }

    /**
     * Must run after loadArticle, since it observes the view model created there; both observers
     * are tied to the view lifecycle.
     */
    private fun observeViewModel() {

        viewModel?.articleState?.observe(viewLifecycleOwner) { state ->
            if (state is ArticleDataLoadedState.ArticleLoadedState) {
                binding?.progressBar?.visibility = View.GONE
                // Each loaded state overwrites the shared article fields, rebuilds the speech
                // segments and re-arms the one-time related-news request.
                isLocallyAvailable = state.loadFromLocal

                articleDetail = state.articleDetail
                // Related news uses the server article id and falls back to the local news
                // record's article id.
                relatedNewsId = articleDetail?.articleID ?: state.newsDetails?.articleId
                loadingRelated = true
                newsDetails = state.newsDetails
                buildSpeechTexts(state.textListForSpeech)

                Log.d("state", " details id $articleId related news id ${articleDetail?.articleID}")
                Log.d("state", " isLocallyAvailable $isLocallyAvailable")
                Log.d("state", " article details ${state.articleDetail}")

                //populate data articles list
                if (state.articleUiModels.isNotEmpty()) {
                    adsItems.clear()
                    state.articleUiModels.forEach {
                        if (it is ArticleUiDataModel.AdsItemDataUi) {
                            adsItems.add(it)
                        }
                        if (it is ArticleUiDataModel.TittleAndDateUi && AdsPrefs.isAdsActive()) {
                            it.topAdView = createTopAdView() // Banner
                        }
                    }
                    if (AdsPrefs.getBannerType()?.isArticleDetailsBanner == false) {
                        loadAdAt(0)
                    } // Native
                    adapter?.setArticles(state.articleUiModels)
                }

            } else if (state is ArticleDataLoadedState.ErrorState) {
                binding?.progressBar?.visibility = View.GONE
                // HTTP errors and any unlisted error type show the no-internet stub, while
                // NETWORK_ERROR shows the no-data stub. The isInflated checks keep each stub from
                // being inflated twice.
                when (state.errorType) {
                    ErrorType.HTTP_ERROR -> {
                        if (binding?.noInternetStub?.isInflated != true) {
                            binding?.noInternetStub?.viewStub?.inflate()?.visibility = View.VISIBLE
                        }
                    }

                    ErrorType.NETWORK_ERROR -> {
                        if (binding?.noDataStub?.isInflated != true) {
                            binding?.noDataStub?.viewStub?.inflate()?.visibility = View.VISIBLE
                        }
                    }

                    else -> {
                        if (binding?.noInternetStub?.isInflated != true) {
                            binding?.noInternetStub?.viewStub?.inflate()?.visibility = View.VISIBLE
                        }
                    }
                }
            } else if (state == ArticleDataLoadedState.LoadingState) {
                binding?.progressBar?.visibility = View.VISIBLE
            }
        }

        // Only a loaded result does anything: it clears loadingRelated and appends the items below
        // the article.
        viewModel?.relatedNewsState?.observe(viewLifecycleOwner) { state ->
            if (state is RelatedNewsLoadedState.ErrorState) {
            } else if (state is RelatedNewsLoadedState.LoadedState) {
                loadingRelated = false
                Log.d("State:", "state value ${state.newsList}")
                state.newsList?.let { adapter?.appendRelatedNews(it) }
            } else if (state == RelatedNewsLoadedState.LoadingState) {

            }
        }

    }

    /**
     * Records the ARTICLE_QUICK_SETTINGS event before opening the font and text-size popup from
     * this button.
     */
    private fun setupQuickSettings(anchorView: TextView) {

        anchorView.setOnClickListener {
            NewsUtils.logFirebaseAndMixpanelEvent(
                activity,
                "ARTICLE",
                "ARTICLE",
                "ARTICLE_QUICK_SETTINGS"
            )
            showQuickSettingsPopup(anchorView)
        }
    }

    /**
     * The popup size comes from dimension resources, and the font list shows the Bangla fonts with
     * the stored font preselected.
     */
    private fun showQuickSettingsPopup(anchorView: View?) {
        val inflater = LayoutInflater.from(context)
        val popupView: View = inflater.inflate(R.layout.popup_quick_actions, null)

        val fontList = popupView.findViewById<ListView>(R.id.font_list)!!
        val quickPopUp = PopupWindow(
            popupView,
            getDimensionPixels(R.dimen.quick_action_popup_width),
            getDimensionPixels(R.dimen.quick_action_popup_height)
        )

        val fontAdapter = FontAdapter(context, CustomFont.getAllFonts("bn"), getFontIndex())
        fontList.adapter = fontAdapter
        // Inside this listener the local adapter is the FontAdapter, while this.adapter is the
        // fragment's article adapter. The article adapter is told to apply the font after it is
        // saved under "detail_view_font".
        fontList.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val adapter = parent.adapter as FontAdapter
                adapter.setSelectedIndex(position)
                adapter.notifyDataSetChanged()


                val font = adapter.getItem(position)
                PrefsUtil.putString(context, "detail_view_font", font?.fontFaceName)
                this.adapter?.updateFont()
                quickPopUp.dismiss()

            }
        // Focusable, a background drawable and outside-touchable together let a tap outside the
        // popup dismiss it. The popup is anchored below the button, shifted 200 pixels to the
        // left.
        quickPopUp.isFocusable = true
        quickPopUp.setBackgroundDrawable(BitmapDrawable())
        quickPopUp.isOutsideTouchable = true
        quickPopUp.showAsDropDown(anchorView, -200, 0)
        popupView.findViewById<View>(R.id.theme)!!.setOnClickListener { v: View? -> quickPopUp.dismiss() }

        // Increase is allowed while the level is below 16 and decrease while it is at least -8,
        // each by 2. From 14 one press reaches 16 and then stops; from -8 one press reaches -10
        // and then stops. Each change is saved before the article adapter reapplies the size.
        popupView.findViewById<View>(R.id.btn_textSizeInc)!!.setOnClickListener { v: View? ->
            if (fontSizeLevel < 16) {
                fontSizeLevel += 2
                PrefsUtil.putInt(context, "detail_view_font_size", fontSizeLevel)
                adapter?.updateFontSize()
            }
        }

        popupView.findViewById<View>(R.id.btn_textSizeDec)!!.setOnClickListener { v: View? ->
            if (fontSizeLevel >= -8) {
                fontSizeLevel -= 2
                PrefsUtil.putInt(context, "detail_view_font_size", fontSizeLevel)
                adapter?.updateFontSize()
            }
        }


    }

    /**
     * getDimension returns pixels as a float, and the fraction is truncated.
     */
    private fun getDimensionPixels(id: Int): Int {
        val resources: Resources = requireContext().resources
        return resources.getDimension(id).toInt()
    }

    /**
     * Maps the stored font name to its list position: the default "siyam_rupali_roboto" gives 1,
     * "solaiman_lipi" gives 2, and "initial" or any other name gives 0.
     */
    private fun getFontIndex(): Int {
        val font = PrefsUtil.getString(context, "detail_view_font", "siyam_rupali_roboto")
        return when (font) {
            "solaiman_lipi" -> 2
            "siyam_rupali_roboto" -> 1
            "initial" -> 0
            else -> 0
        }
    }

    /**
     * Both this animation and the one in showView last one second and keep their end position
     * because of fillAfter.
     */
    private fun hideView(view: View) {
        view.visibility = View.GONE

        // TranslateAnimation animation starts from x,y position (0, 0)
        // to x = 0 and y = height of view
        val animate = TranslateAnimation(0f, 0f, 0f, view.height *1f)
        animate.duration = 1000
        animate.fillAfter = true
        view.startAnimation(animate)
    }

    private fun showView(view: View) {
        view.visibility = View.VISIBLE

        // TranslateAnimation animation starts from x,y position (0, view height)
        // to x = 0 and y = 0
        val animate = TranslateAnimation(0f, 0f, view.height * 1f, 0f)
        animate.duration = 1000
        animate.fillAfter = true
        view.startAnimation(animate)
    }

    /**
     * Loads native ads strictly one after another. AdLoadListener calls this with position + 1
     * when a load succeeds or fails, and an item that already has a loader is skipped. Example
     * with three ad rows: 0 loads, 1 fails, 2 loads, then position 3 is out of range and the chain
     * ends.
     */
    private fun loadAdAt(positionInAdUiModel: Int) {
        Log.i(
            "adMob",
            "inside loadAdAt line 1 => positionInAdUiModel = $positionInAdUiModel, adUiModels.size = ${adsItems.size}"
        )
        if (positionInAdUiModel >= adsItems.size) return


        val adUiModel = adsItems[positionInAdUiModel]

        Log.i(
            "adMob",
            "inside loadAdAt line 2"
        )
        if (adUiModel.adLoader == null) {
            Log.i(
                "adMob",
                "inside loadAdAt line 3"
            )
            // Only the first ad row uses the topic-specific slot, or R.string.article_first when
            // there is no topic; every later row uses R.string.article_all_others.
            val adId: String? = if (positionInAdUiModel == 0) {
                val categoryId = viewModel?.topicId ?: -1
                if (categoryId == -1)
                    context?.getString(R.string.article_first)
                else
                    context?.getString(
                        AdSlotUtil.getAdSlotId(
                            categoryId,
                            2
                        )
                    )
            } else context?.getString(R.string.article_all_others)
            Log.d("adMob", "fafAdId2@ = $adId")
            // A detached fragment stops the chain here, before any loader is stored.
            if (context == null || !isAdded) return
            val adLoader = context?.let { ctx ->
                AdLoader.Builder(ctx, adId)
                    .forNativeAd { nativeAd ->
                        val activity = activity
                        // An ad that arrives after the fragment has lost its activity is destroyed
                        // instead of stored.
                        if (activity == null) {
                            nativeAd.destroy()
                            return@forNativeAd
                        }
                        Log.d(
                            "adMob",
                            "after native load added at position = $adUiModel"
                        )
                        adUiModel.nativeAd = nativeAd
                        // Only a row currently bound in the adapter is notified to redraw with its
                        // ad.
                        val index = adUiModel.bindingAdapterPosition
                        if (index != RecyclerView.NO_POSITION) adapter?.notifyItemChanged(index)
                    }
                    .withAdListener(AdLoadListener(adUiModel, positionInAdUiModel))
                    .build()
            }
            adUiModel.adLoader = adLoader
            // Load requests are sent on the main thread, in the order they are made.
            adUiModel.adLoader?.loadAd(AdRequest.Builder().build())

        } else {
            loadAdAt(positionInAdUiModel + 1)
        }
    }

    /**
     * Holds the model and its position so that either outcome continues the chain at the next ad
     * row.
     */
    internal inner class AdLoadListener(
        private val positionUiModel: ArticleUiDataModel.AdsItemDataUi,
        private val position: Int
    ) : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            Log.i("adMob", "inside onAdLoaded => positionUiModel = $position")
            loadAdAt(position + 1)
        }

        override fun onAdFailedToLoad(p0: LoadAdError) {
            super.onAdFailedToLoad(p0)
            Log.i(
                "adMob",
                "inside onAdFailedToLoad => positionUiModel = $positionUiModel, msg: ${p0.message}"
            )
            loadAdAt(position + 1)
        }
    }

    /**
     * The host must implement VisibilityCallback; goBack reports cancellation through it when the
     * child back stack is empty.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            listener = context as VisibilityCallback?
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString()
                        + " must implement OnHeadlineSelectedListener"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    /**
     * The list is restored with an unchecked cast. A missing key leaves newsList null, which keeps
     * the next-article tile hidden.
     */
    private fun readArguments() {
        arguments?.let {
            articleId = it.getString("article_id")
            articleIdLong = it.getLong("article_id_int")
            newsList = it.getSerializable("news_updated_key") as List<TypeItemProvider>?
            sourceToggle = it.getBoolean("source_toggle")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FeatureArticleFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Destroys the banner and every native ad currently held in the article adapter's rows.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyAds()
    }

    /**
     * The banner is paused while the fragment is paused; ads are destroyed on destroy.
     */
    override fun onPause() {
        super.onPause()
        adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    private fun destroyAds() {
        adView?.destroy()
        Log.i("adMob", "inside ad destructor")
        adapter?.articles?.forEach {
            if (it is ArticleUiDataModel.AdsItemDataUi) {
                it.nativeAd?.destroy()
            }
        }
        Log.i("adMob", "inside ad destructor all ads destroyed")
    }

    /**
     * fontSizeLevel is read before the popup can change it. The list is set up before the view
     * model is created and observed, and the options button is always hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnQuickSetting = view.findViewById<TextView>(R.id.quick_settings)!!
        val btnSpeak = view.findViewById<TextView>(R.id.speak)
        val btnOption = view.findViewById<TextView>(R.id.option)!!
        btnOption.visibility = View.GONE
        fontSizeLevel = PrefsUtil.getInt(context, "detail_view_font_size", 0)
        setupQuickSettings(btnQuickSetting)
        btnSpeak?.setOnClickListener {
            onAudioClick()
        }
        setupRecyclerView()
        loadArticle()
        observeViewModel()
        setupToolbar()
    }

    /**
     * Supplies the host's audio views, speech engine and callbacks. It must be called before the
     * speak button is used, since playback reads audioLayout and speech.
     */
    fun setSpeechDependencies(
        gradient: View,
        audioRL: RelativeLayout,
        textToSpeech: TextToSpeech,
        stopAudio: Function<Void, Boolean>,
        showAudioGui: Function<Void, Void>
    ) {
        this.showAudioGui = showAudioGui
        this.gradientView = gradient
        this.audioLayout = audioRL
        this.speech = textToSpeech
        this.stopAudioCallback = stopAudio
    }
    /**
     * Records the analytics event, shows the audio UI, starts reading from the first segment and
     * keeps the screen on.
     */
    private fun onAudioClick() {
        val traits = java.util.HashMap<String, String>()
        traits["audio_news"] = "audio_news"
        traits["source"] = "article details fragment"
        NewsUtils.logAnalyticsEvent(activity, "radio", traits, true)
        showAudioGui?.apply(null)
        startSpeech()
        activity?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    fun setNavigationListener(q: HistoryStack?) {
        this.quickActionsListener = q
    }

    /**
     * Pops the child back stack when it has entries; otherwise the host is told through
     * VisibilityCallback.onCancel.
     */
    fun goBack() {
        if (childFragmentManager.backStackEntryCount != 0) {
            childFragmentManager.popBackStackImmediate()
        } else {
            listener?.onCancel()
        }
    }

    /**
     * Loads another article into the same view model; the article observer then replaces the list,
     * the speech text and the related-news state.
     */
    override fun onNewsShare(newsItem: NewsEntity) {
        var authToken = SessionManager.getInstance(activity).getAuthToken(activity)
        viewModel?.getArticleDetails(newsItem.aid, 0, authToken)
    }

    companion object {

        /**
         * article_id_int and news_updated_key are written only when non-null. The list is cast to
         * Serializable, so it has to be a serializable list implementation.
         */
        fun newInstance(
            id: String?,
            item: Long?,
            newsList: List<TypeItemProvider>?,
            sourceToggle: Boolean
        ): ArticleDetailFragment {
            val fragment = ArticleDetailFragment()
            val args = Bundle()
            args.putString("article_id", id)
            if (item != null)
                args.putLong("article_id_int", item)
            args.putBoolean("source_toggle", sourceToggle)
            if (newsList != null)
                args.putSerializable("news_updated_key", newsList as Serializable?)
            fragment.arguments = args
            return fragment
        }
    }

}
