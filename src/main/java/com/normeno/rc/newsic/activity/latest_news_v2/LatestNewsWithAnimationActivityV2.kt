/*
 * Shows one category's articles as a horizontally swipeable card deck, with native ad cards mixed
 * in and a tile naming the next article. onCreate reads the intent extras, sets up the toolbar,
 * the load-state observer and the card stack, then asks the repository for a page. Each successful
 * load rebuilds the whole list through populateList, which adds ad placeholders and starts loading
 * native ads one model at a time. Swipes request more pages near the end of the deck and save the
 * top position in the repository, which onCreate uses to restore the deck.
 */
package com.normeno.rc.newsic.activity.latest_news_v2

import ads.prefs.AdsPrefs
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.data.local.NewsEntity
import app.databinding.ActivityLatestNewsWithAnimationV2Binding
import app.feed.ads.DividerUiModel
import app.feed.ads.LoadingUiModel
import app.feed.ads.NativeAdUiModel
import app.feed3.TypeItemProvider
import app.util.NewsUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.normeno.rc.newsic.application.NewsicApplication
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeableMethod
import news.latestfeed.LatestNewsViewModel
import news.latestfeed.LoadState
import newsfeed.ui.NewsAdapter
import showcase.ShowcaseBuilder
import normeno.news.R
import network.NetworkMonitor
import toggle.Toggleable

class LatestNewsWithAnimationActivityV2: AppCompatActivity() {

    /**
     * Created on first use, so it is only touched once the activity is attached; every method
     * reaches the same repository through getRepository(categoryId).
     */
    val latestNewsViewModel: LatestNewsViewModel by lazy {
        ViewModelProvider(this).get(LatestNewsViewModel::class.java)
    }
    /**
     * Started in onResume and stopped in onPause; its isConnected value decides whether the
     * no-internet view is shown after a failed load.
     */
    private val networkMonitor: NetworkMonitor by lazy {
        NetworkMonitor(this, getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager, "LatestNewsActivity")
    }

    private var _binding: ActivityLatestNewsWithAnimationV2Binding? = null
    /**
     * Valid only between the inflation in onCreate and onDestroy, where _binding is set back to
     * null; reading it outside that window throws.
     */
    val binding get() = _binding!!
    /**
     * Passed to the adapter and also fired when a load returns no articles; it flips the motion
     * layout between its start and end states.
     */
    private val toggleListener by lazy {
        object : Toggleable {
            override fun toggle() {
                binding.also {
                    // The next-news tile is refreshed only on the move to the end state.
                    if(it.motionLayout.currentState == R.id.start) {
                        it.motionLayout.transitionToEnd()
                        updateNextNewsTile()
                    } else {
                        it.motionLayout.transitionToStart()
                    }
                    Log.i("LatestNewsActivity", "onClick perform toggle")
                }
            }
        }
    }

    /**
     * Left at -1 when the intent has no category extra; this value picks the repository every
     * other method uses.
     */
    private var categoryId = -1
    private var topicName = ""
    private var sourceId = -1
    private var isSourceFragment = false
    private var isOwnProfile = false
    private val cardSwipeListener by lazy {
        object : CardStackListener {
            override fun onCardDragging(direction: Direction?, ratio: Float) {

            }

            /**
             * Positions here are adapter positions, so ad and divider cards are counted along with
             * articles.
             */
            override fun onCardSwiped(direction: Direction?) {
                val repo = latestNewsViewModel.getRepository(categoryId)
                cardStackManager?.also { stackManager ->
                    // Request the next page a few cards before the end, or once the end is reached
                    if(stackManager.topPosition == newsAdapter.itemCount - 5)
                        repo.loadNextPage()
                    else if(stackManager.topPosition == newsAdapter.itemCount) {
                        repo.loadNextPage()
                    }
                    // Refreshed on every swipe so the tile names the article after the new top
                    // card.
                    updateNextNewsTile()

                    // Saved so onCreate can scroll back to this card when it finds a usable
                    // position.
                    repo.lastPosition = cardStackLayoutManager.topPosition
                    Log.i("LatestNewsActivity", "onCardSwipe, top = ${cardStackLayoutManager.topPosition}")
                }

            }

            override fun onCardRewound() {
            }


            override fun onCardCanceled() {
            }

            override fun onCardAppeared(view: View?, position: Int) {
            }

            override fun onCardDisappeared(view: View?, position: Int) {
            }
        }
    }
    /**
     * Backing field for cardStackLayoutManager; it stays null until that getter first runs.
     */
    private var cardStackManager: CardStackLayoutManager? = null
    /**
     * Builds the manager with the swipe listener on first access and returns the same instance
     * afterwards, so the setup in setupCardStack and the recycler view share one manager.
     */
    private val cardStackLayoutManager: CardStackLayoutManager
        get() {
            if (cardStackManager == null) {
                cardStackManager = CardStackLayoutManager(this, cardSwipeListener)
            }

            return cardStackManager!!
        }
    private val newsAdapter: NewsAdapter by lazy {
        NewsAdapter(toggleListener)
    }

    /**
     * Kept across page loads; the ad slot inserted as the n-th ad of the list always uses the
     * model at index n, so an already loaded ad is reused when the list is rebuilt.
     */
    private val adUiModels = ArrayList<NativeAdUiModel>()

    /**
     * Number of ads placed so far in the list being built; it is also the index of the next model
     * to take from adUiModels.
     */
    private var insertedAdsCount: Int = 0
    /**
     * Offset at which the first ad goes on the next page when insertAds is given a negative start.
     */
    private var nextAdStartIndex = 1
    /**
     * Index in adUiModels where the one-at-a-time ad loading chain last reached the end of the
     * list; the next insertAds call resumes loading from there.
     */
    private var positionInAdUiModels = 0

    /**
     * Grows the list just enough to make the requested index valid. Example: with 2 models and
     * index 4, noOfAdsToAdd is 2 and the inclusive loop adds 3 models, giving size 5.
     */
    private fun getOrCreateAdUiModel(requiredAdIndex: Int): NativeAdUiModel {
        val adUiModelsSize = adUiModels.size
        if(requiredAdIndex < adUiModelsSize)
            return adUiModels[requiredAdIndex]
        val noOfAdsToAdd = requiredAdIndex - adUiModelsSize
        for (idx in 0..noOfAdsToAdd) {
            adUiModels.add(NativeAdUiModel(null, null, -1, R.string.news_swipe))
        }
        return adUiModels[requiredAdIndex]
    }

    companion object

    /**
     * Missing extras fall back to -1, an empty topic name or false.
     */
    private fun readIntentExtras() {
        intent?.also {
            categoryId = it.getIntExtra("categoryID", -1)
            topicName = it.getStringExtra("topicName") ?: ""
            sourceId = it.getIntExtra("sourceID", -1)
            isSourceFragment = it.getBooleanExtra("isSourceFragment", false)
            isOwnProfile = it.getBooleanExtra("isOwnProfile", false)
        }
        Log.d("LatestNewsActivity", "debugCategoryId = $categoryId")
        latestNewsViewModel.getRepository(categoryId)
    }

    /**
     * Shows the title of the first article after the top card in the deck, which holds the ads
     * too, or hides the tile when no article follows.
     */
    private fun updateNextNewsTile() {
        try {
            val position = cardStackLayoutManager.topPosition
            // Skips the top card and everything before it, then ads and dividers. Example: top
            // position 3, item 4 is an ad and item 5 an article, so the tile shows item 5.
            val nextNews = newsAdapter.items.drop(position + 1).firstOrNull { it is NewsEntity } as NewsEntity?
            if(nextNews != null) {
                binding.nextNews.visibility = View.VISIBLE
                binding.nextNewsTile.text = nextNews.title
                // Tapping the tile swipes away the top card, as if the user had swiped it.
                binding.nextNews.setOnClickListener {
                    scrollToNextCard()
                }
            } else {
                binding.nextNews.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The observer is tied to this activity's lifecycle and handles every state the repository
     * posts.
     */
    private fun observeLoadState() {
        val repo = latestNewsViewModel.getRepository(categoryId)
        repo.liveState.observe(this, Observer {
            // The progress bar is visible only while the state is LOADING.
            binding.progressBar.visibility = if (it == LoadState.LOADING) View.VISIBLE else View.GONE
            if (it == LoadState.LOADING) {
                Log.d("LatestNewsActivity", "news is loading")
            } else if (it == LoadState.SUCCESS) {
                Log.d("LatestNewsActivity", "news loading is successful")
                binding.noInternet.visibility = View.GONE
                // An empty result shows the no-data view and toggles the motion layout instead of
                // building the deck.
                if(repo.articles.size == 0) {
                    binding.noDataAvailable.visibility = View.VISIBLE
                    toggleListener.toggle()
                } else {
                    populateList()
                }
                // Reset after SUCCESS, ERROR and FAILURE are handled, but not after LOADING.
                repo.resetLoadState()
            } else if (it == LoadState.ERROR || it == LoadState.FAILURE) {
                // The "no internet" view is shown only when there is no connection
                Log.d("LatestNewsActivity", "news loading failed")
                if (!networkMonitor.isConnected) {
                    binding.noInternet.visibility = View.VISIBLE
                } else {
                    binding.noInternet.visibility = View.GONE
                }
                repo.resetLoadState()
            }
        })
    }

    /**
     * The card stack is configured before it is attached, so the recycler view starts with the
     * finished layout settings.
     */
    private fun setupRecyclerView() {
        setupCardStack()
        binding.recyclerView.layoutManager = cardStackLayoutManager
        binding.recyclerView.adapter = newsAdapter
    }

    private fun setupToolbar() {
        // Without a category extra the title stays empty.
        binding.toolbar.title = if(categoryId == -1) "" else topicName
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()
    }

    /**
     * Inserts into and returns the same list it is given. With ads inactive the list comes back
     * unchanged, and a home banner type switches to the divider and loading layout.
     */
    private fun insertAds(input: ArrayList<TypeItemProvider>, sTemp: Int): ArrayList<TypeItemProvider> {
        if(!AdsPrefs.isAdsActive())
                return input

        val bannerType = AdsPrefs.getBannerType()
        if(bannerType != null && bannerType.isHomeBanner)
            return insertHomeBannerItems(input)


        Log.i("adMob", "inside insert latest Ads line 1 , input.size = ${input.size}")
        var s: Int = sTemp
        // On the first page the ad count and start offset start from zero.
        if(latestNewsViewModel.getRepository(categoryId).page == 1) {
            nextAdStartIndex = 0
            insertedAdsCount = 0
        }
        Log.i("adMob", "inside insert Ads line 3 insertedAdsCount before = $insertedAdsCount")
        if (s < 0)
            s = nextAdStartIndex
        // Place an ad at every third position, continuing from where the previous page stopped
        var i = s
        var j = 0
        // An ad goes in at i and shifts the article there one step right, so adding 3 leaves two
        // articles between ads. Example: 5 articles from index 0 give ad, a1, a2, ad, a3, a4, ad,
        // a5, with ads at 0, 3 and 6.
        while (i < input.size) {
            val adModel = getOrCreateAdUiModel(insertedAdsCount)
            input.add(i, adModel)
            insertedAdsCount += 1
            adModel.onInserted()
            j = i
            i += 3
        }
        // j is the index of the last ad; adding 3 and subtracting the new size gives the next
        // page's offset. In the example, 6 + 3 - 8 = 1.
        j += 3
        nextAdStartIndex = j - input.size
        Log.i("adMob", "inside insert Ads line 4 insertedAdsCount after = $insertedAdsCount")
        // Resumes the load chain at the index where it last ran past the end of adUiModels.
        loadAdAt(positionInAdUiModels)
        return input
    }

    /**
     * Walks the original indices while the list grows, so the positions refer to the list as it is
     * changed. Example: for 7 articles a divider goes at 0 and loading items at 3 and 6, giving D,
     * a0, a1, L, a2, a3, L, a4, a5, a6.
     */
    private fun insertHomeBannerItems(input: ArrayList<TypeItemProvider>): ArrayList<TypeItemProvider> {
        val inputSize = input.size
        for (index in 0 until inputSize) {
            if (index == 0) {
                input.add(0, DividerUiModel.INSTANCE)
            } else if (index % 3 == 0) {
                input.add(index, LoadingUiModel.INSTANCE)
            }
        }
        return input
    }

    /**
     * Loads ads one model at a time: each loaded or failed ad starts the next index, and models
     * that already have a loader are passed over at once. When the index passes the end, it is
     * stored so a later insertAds call can go on from it.
     */
    private fun loadAdAt(positionUiModel: Int) {
        Log.i("adMob", "inside loadAdAt line 1 => positionInAdUiModel = $positionUiModel, adUiModels.size = ${adUiModels.size}")
        if(positionUiModel >= adUiModels.size) {
            positionInAdUiModels = positionUiModel
            return
        }
        val nativeAdUiModel = adUiModels[positionUiModel]
        Log.i("adMob", "inside loadAdAt line 2")
        // A model gets a loader only once, so rebuilding the list never requests its ad again.
        if(nativeAdUiModel.adLoader == null) {
            Log.i("adMob", "inside loadAdAt line 3")
            val adId = latestNewsViewModel.getApplication<Application>().getString(nativeAdUiModel.adId)
            Log.d("adMob", "adId@$positionUiModel = $adId")
            nativeAdUiModel.adLoader = AdLoader.Builder(latestNewsViewModel.getApplication<Application>(), adId)
                .forNativeAd { nativeAd ->
                    // Show the ad.
                    if (applicationContext == null) {
                        // Nothing left to show the ad in, so release it
                        nativeAd.destroy()
                    } else {
                        Log.d("adMob", "after native load added at position = $positionUiModel")
                        nativeAdUiModel.nativeAd = nativeAd
                        // The adapter position of the slot this model was bound to; if it is not
                        // bound now, the whole list is redrawn so the ad shows wherever it is.
                        val itemIndex = nativeAdUiModel.bindingAdapterPosition
                        if (itemIndex == RecyclerView.NO_POSITION)
                            newsAdapter.notifyDataSetChanged()
                        else
                            newsAdapter.notifyItemChanged(itemIndex)
                    }
                }.withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        Log.e("adMob", "inside onAdFailedToLoad => positionUiModel = $positionUiModel, msg: ${loadAdError.message}")
                        // A failure still moves on, so one bad ad does not stop the models after
                        // it.
                        loadAdAt(positionUiModel + 1)
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Log.i("adMob", "inside onAdLoaded => positionUiModel = $positionUiModel")
                        loadAdAt(positionUiModel + 1)
                    }
                }).build()
            // Load requests are sent on the main thread, in the order they are made.
            nativeAdUiModel.adLoader!!.loadAd(AdRequest.Builder().build())
        }
        else {
            // This model already has a loader, so the chain moves straight to the next index.
            loadAdAt(positionUiModel + 1)
        }
    }

    private fun loadNextPage() {
        val repo = latestNewsViewModel.getRepository(categoryId)

        repo.loadNextPage()
    }

    /**
     * Rebuilds the whole deck from every article the repository holds and hands it to the adapter
     * in one call.
     */
    private fun populateList() {
        binding.noDataAvailable.visibility = View.GONE
        val items = ArrayList<TypeItemProvider>()
        items.addAll(latestNewsViewModel.getRepository(categoryId).articles)
        val list: ArrayList<TypeItemProvider> = items
        val app = application as NewsicApplication
        // Ads are inserted only once the mobile ads SDK reports it has started. The list holds every
        // page loaded so far, so the ads start over at index 0 and reuse their models.
        insertedAdsCount = 0
        // Ads always start at index 0 here, so the saved offset in nextAdStartIndex is not used by
        // this call.
        val updatedList : ArrayList<TypeItemProvider> =  if(app.mobileAdsInitialized) insertAds(list,0) else list
        newsAdapter.submitList(updatedList)
    }

    /**
     * Two cards are visible, each card behind is scaled by 0.95 and offset by half the common
     * margin converted to dp.
     */
    private fun setupCardStack() {
        val verticalSpacing = resources.getDimension(R.dimen.common_margin)
        val verticalSpacingDp = NewsUtils.pxToDp(verticalSpacing, this)/2
        cardStackLayoutManager.setStackFrom(StackFrom.None)
        cardStackLayoutManager.setVisibleCount(2)
        cardStackLayoutManager.setTranslationInterval(verticalSpacingDp.toFloat())
        cardStackLayoutManager.setScaleInterval(0.95f)
        // A drag of 0.1 of the threshold distance is enough to count as a swipe; cards tilt by at
        // most 30 degrees.
        cardStackLayoutManager.setSwipeThreshold(0.1f)
        cardStackLayoutManager.setMaxDegree(30.0f)
        cardStackLayoutManager.setDirections(Direction.HORIZONTAL)
        cardStackLayoutManager.setCanScrollHorizontal(true)
        cardStackLayoutManager.setCanScrollVertical(false)
        // Allowing automatic swipes lets scrollToNextCard move the deck from code as well as by
        // drag.
        cardStackLayoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        val interpolator = LinearInterpolator()
        cardStackLayoutManager.setOverlayInterpolator(interpolator)
    }


    /**
     * Uses the nullable binding and catches exceptions, so a tap after the view is gone does
     * nothing.
     */
    private fun scrollToNextCard() {
        try {
            _binding?.recyclerView?.swipe()
        }
        catch(e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases every native ad that has finished loading; models whose ad never arrived are left
     * as they are.
     */
    private fun destroyAds() {
        Log.i("adMob", "inside ad destructor")
        val adModelsSize = adUiModels.size
        for(i in 0 until adModelsSize) {
            val nativeAdUiModel = adUiModels[i]
            nativeAdUiModel.nativeAd?.destroy()
        }
        Log.i("adMob", "inside ad destructor all ads destroyed")
    }

    private fun showGotItShowcase() {
        ShowcaseBuilder.create(this)
            .setOnDismiss {
            }
            .setLayoutRes(R.layout.tuto_showcase_tuto_sample_got_it)
            .setDismissOnTouch(true)
            .setTarget(binding.root)
            .useDefaultStyle()
            .setDelay(1000)
            .setAnimated(true)
            .show()
    }

    /**
     * Dismissing this first showcase opens the got-it showcase, so the two always appear in that
     * order.
     */
    private fun showTutorialShowcase() {
        ShowcaseBuilder.create(this)
            .setOnDismiss { showGotItShowcase() }
            .setLayoutRes(R.layout.tuto_showcase_tuto_sample)
            .setDismissOnTouch(true)
            .setTarget(binding.root)
            .useCustomStyle()
            .setDelay(1000)
            .setAnimated(true)
            .show()
    }

    /**
     * The extras are read before anything calls getRepository, since categoryId selects the
     * repository.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityLatestNewsWithAnimationV2Binding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // The observer is registered before the first page is requested, so the result of that
        // request reaches it.
        readIntentExtras()

        NewsUtils.doNothing(this)
        setupToolbar()
        observeLoadState()
        val repository = latestNewsViewModel.getRepository(categoryId)
        val isFirstTime = repository.consumeFirstTime()
        if(isFirstTime) {
            showTutorialShowcase()
        }
        setupRecyclerView()
        val repoSize = repository.articles.size
        val repoLastPosition = repository.lastPosition
        // A saved position is used only when it is smaller than the number of stored articles; the
        // deck is then rebuilt and scrolled back to it.
        if(repoLastPosition >= 0 && repoLastPosition < repoSize) {
            populateList()
            binding.recyclerView.scrollToPosition(repository.lastPosition)
        }
        // A page is requested on every creation, whether or not the deck was restored.
        loadNextPage()
    }

    /**
     * Ads are destroyed before super.onDestroy and before the binding is dropped.
     */
    override fun onDestroy() {
        destroyAds()
        super.onDestroy()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Monitoring runs only while the activity is in the foreground.
        networkMonitor.stopMonitoring()
    }

    override fun onResume() {
        super.onResume()
        networkMonitor.startMonitoring()
    }

    /**
     * The toolbar's up arrow acts as back; if going back throws, the event is reported as not
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                Log.i("LatestNewsActivity", "on toolbar back arrow click")
                return try {
                    onBackPressed()
                    true
                }
                catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
