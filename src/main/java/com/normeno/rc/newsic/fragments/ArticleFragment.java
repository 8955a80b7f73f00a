/*
 * Shows one news article in a bottom sheet: a WebView loads a page from a local web server and is
 * handed article JSON, while native views show the source, follow button, tags, poll, share
 * targets, related news and a next-article link. FetchArticleTask followed by
 * CheckCachedArticleTask decides where the data comes from: a cached copy is rendered at once and
 * then refreshed, otherwise fetchArticle requests it. The page calls back through the ArticleUI
 * bridge: onDOMReady sets webReady, which gates rendering, and onNewsLoaded leads to the
 * end-of-article step. A second WebView shows the original site, and text-to-speech reads the
 * article in chunks.
 */
package com.normeno.rc.newsic.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.util.Function;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nex3z.flowlayout.FlowLayout;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.UI.FontText;
import com.normeno.rc.newsic.UI.RelatedNewsGrid;
import com.normeno.rc.newsic.UI.TextHighlighter;
import com.normeno.rc.newsic.activity.EditorActivity;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.customClass.CustomWebView;
import com.normeno.rc.newsic.data.ArticleDetail;
import com.normeno.rc.newsic.data.ArticleDetailJsonData;
import com.normeno.rc.newsic.data.CustomFont;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.PollDetails;
import com.normeno.rc.newsic.data.Source;
import com.normeno.rc.newsic.data.Topic;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.database.News_room_database;
import com.normeno.rc.newsic.utils.AppUtils;
import com.normeno.rc.newsic.utils.PrefsStore;
import com.normeno.rc.newsic.utils.zoom.ImageZoomDialog;
import com.squareup.picasso.Picasso;

import common.ActionCallback;
import common.ArticleBottomSheet;
import common.ArticleHostListener;
import common.AuthManager;
import common.BackHandler;
import common.FollowCallback;
import common.LikeAction;
import common.ProfileNavigator;
import common.ShareUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import viewmodel.ArticleViewModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import tasks.CheckCachedArticleTask;
import tasks.FetchArticleTask;
import tasks.FollowTask;
import tasks.SaveArticleTask;

import model.ArticleData;
import model.ArticleDraft;
import app.data.local.NewsEntity;
import app.data.local.ContentDao;
import model.TopicItem;

import screens.CommentSheetFragment;
import screens.ExternalWebDialog;
import screens.SourceProfileFragment;

import web.JsCommandBridge;
import web.LocalWebServer;
import config.ApiConstants;
import adapter.FontListAdapter;
import app.feed3.TypeItemProvider;
import transform.RoundedTransform;

/**
 * Implements ProfileNavigator so other components can open a source profile through
 * openSourceProfile. Most per-article state lives in instance fields that loadArticle resets, so
 * one instance can show a sequence of articles.
 */
public class ArticleFragment extends BottomSheetDialogFragment implements ProfileNavigator {

    /**
     * Static, so the value is shared by every ArticleFragment instance. loadArticle sets it, and
     * when it is true the end-of-article step skips related news and the back button goes through
     * handleBack.
     */
    public static boolean isFromFeed;
    public static boolean isRelatedOpen;
    /**
     * Whether the stored copy of the article being opened is saved (set by FetchArticleTask).
     */
    public static boolean isAudioEnabled;
    /**
     * Remote config taken from the view model in onCreateView and passed to the five-article
     * analytics event in loadArticle.
     */
    private FirebaseRemoteConfig analyticsHelper;

    TextView pollQuestionResult, nextNewsTitle;
    TextView pollOption1Label, pollOption2Label, pollPercentOne, pollPercentTwo;

    View pollProgressTwo, pollProgressOne;
    TextView pollTitle;
    View pollContainer;
    View pollButtonLayout;
    View pollResultLayout;

    ImageView sourceLogo;
    TextView sourceName;
    TextView followButton;
    TextView followCount, followCountExtra;
    TextView flipTitle;
    TextView reloadIcon;
    TextView settingsIcon;

    View shareLayout;
    ImageView share1Icon, share2Icon, share3Icon, share4Icon, share5Icon, moreShareIcon;

    View nextNewsLayout;

    /**
     * Logo URL from the arguments. onViewCreated loads it into sourceLogo only when it is
     * non-empty, and loadArticle clears it for each new article.
     */
    String sourceLogoUrl = "";
    /**
     * Becomes the first chunk read aloud by onSpeechNodes. It is set from a cached article's title
     * and cleared by loadArticle.
     */
    String articleTitle;

    /**
     * Preview articles behave like feed articles at the end of the page, with no related news, and
     * they make fetchArticle send -1 as the last fetch time.
     */
    boolean isPreview = false;
    /**
     * True while the original web page is shown in flipWebView instead of the reader view. Both
     * back paths check it first and leave this mode before closing anything.
     */
    private boolean isFlipMode = false;

    /**
     * Numeric article id. 0 means unknown, and recordRead ignores that value.
     */
    long articleIdInt = 0;
    String articleId;
    long detailId;

    String currentText = "";
    private boolean isSourceToggle = false;

    APIService articleApi = RetrofitClient.getAPIService();

    /**
     * Text pieces spoken one at a time. The list is null until onSpeechNodes builds it, and
     * loadArticle sets it back to null so a new article builds its own list.
     */
    private List<String> speechChunks = null;
    /**
     * Index of the chunk being spoken. The highlight start is the total length of all chunks
     * before this index.
     */
    private int speechIndex = 0;

    TextView pollVoteTwo, pollVoteOne;

    /**
     * Set the first time the article end is handled, so related news is loaded only once. An
     * unsuccessful related response clears it again so that the next bottom reach retries.
     */
    boolean relatedLoaded = false;
    /**
     * When true, the speech text is requested from the page through requestSpeechNodes. When
     * false, currentText is spoken as a single chunk.
     */
    boolean useLocalBridge;
    boolean isLoadingMore;
    private Long lastLoadTime;

    /**
     * Fetch time returned by the last rendered ArticleData and sent with the next article request.
     * It is 0 after a reset and -1 in preview.
     */
    long lastFetchTime = 0;
    /**
     * Set by the page's onDOMReady call. Until then article JSON cannot be handed to the page, so
     * renderArticle queues a DelayedArticleLoader instead.
     */
    boolean webReady = false;
    boolean isOwnProfile = false;
    /**
     * Fallback text size that the font buttons use when no size has been saved yet.
     */
    int fontSize = 16;

    private TextView topLabelOne, topLabelTwo;

    ImageView coverImage;
    TextView titleText, contentText, dateText;

    private View mainLayout;

    View reactSection;

    private BackHandler backHandler;

    View bottomSpace;

    private long loadStartTime;
    AppBarLayout appBar;
    private Toolbar backToolbar;
    private View normalToolbar;
    private View flipToolbar;
    ImageView flipClick, flipMenu;
    RelatedNewsGrid relatedGrid;

    private View flipHolder;
    ProgressBar flipProgress, loadingBar, relatedLoadingBar;
    WebView flipWebView;

    CustomWebView contentWebView;
    RelativeLayout statsLayer;

    private View titleLine;
    View bottomView;
    View rootView;
    TextView relatedTitle, reporterText, openInBrowserButton, optionButton;
    private View reporterLayout;
    NestedScrollView scrollView;
    TextView quickSettingsView;
    int articleType;
    ContentDao newsDao;
    ContentDao articleDao;
    FlowLayout tagLayout;
    private TextToSpeech tts;
    private RelativeLayout summaryLayout;
    // Callbacks
    private Function<Void, Void> onReadyCallback;
    private Function<Void, Boolean> onSpeechFinished;
    private FontText speakButton;
    /**
     * Kept in a field so the same listener object can be removed before it is added again in
     * checkBottomReached, and removed by removeScrollListener.
     */
    ViewTreeObserver.OnScrollChangedListener scrollListener = () -> checkScrolledToBottom();

    APIService apiService;


    Source source;
    /**
     * Created on the thread that runs onCreateView. DelayedArticleLoader posts itself on it every
     * 100 ms until the page is ready.
     */
    Handler handler;
    long currentUserId;

    /**
     * Serves the article page on the port that onViewCreated loads from. setArticleJson gives it
     * the JSON the page is to show.
     */
    LocalWebServer localServer;
    JsCommandBridge webCommander;

    ViewStub noContentStub, errorStub;

    // Article data
    ArticleData currentArticle;
    ArticleHostListener hostListener;
    /**
     * Comes from loadArticle. A negative value makes onNewsPageReady wait and check whether the
     * page is shorter than the screen before it runs the article-end step.
     */
    private int scrollOffset;
    /**
     * Feed list passed in the arguments. setupNextNews searches it for the article after the
     * current one.
     */
    List<TypeItemProvider> newsItems;
    List<NewsEntity> entityNews;
    /**
     * Related articles shown in the grid. The list is cleared and refilled from cache or network,
     * and it is passed to the activity when the page opens a linked article.
     */
    List<NewsEntity> relatedItems;
    /**
     * Entity used by the like, save, share and comment actions. It starts empty and is replaced
     * when LoadArticleTask finds the article in the database.
     */
    NewsEntity currentNews;
    /**
     * True for plain HTML content and false for JSON content of type 0. It decides whether the
     * stats layer or the reporter line is shown.
     */
    boolean isSimpleArticle = true;

    String articleUrl;
    ArticleViewModel viewModel;
    private MixpanelAPI mixpanel;
    private String languageCode;
    Context context;

    /**
     * True when the article came from the database. Read events are sent only when it is false,
     * and with a local copy the related news can come from the cached article.
     */
    boolean hasLocalCopy = false;

    /**
     * Read from the arguments and cleared after the push-notification open event has been tracked
     * once.
     */
    private boolean fromPushNotification = false;

    public ArticleFragment() {
    }

    private void onFollowClick(View v) {
        toggleFollow();
    }


    /**
     * Gives one option's whole-number share of both options, truncated by integer division. For
     * example, votes 1 and other 2 give 100/3 = 33%, so the two percentages can add up to less
     * than 100. With no votes at all it returns 0% instead of dividing by zero.
     */
    private String percentText(int votes, int other) {
        if (votes == 0 && other == 0) {
            return "0%";
        }
        return String.valueOf(votes * 100 / (votes + other)) + "%";
    }

    /**
     * Scales the share to the drawable level range of 0 to 10000 that setLevel uses. For example,
     * 3 votes against 1 give 3*100*100/4 = 7500. With no votes it returns 0.
     */
    private int progressLevel(int votes, int other) {
        if (votes == 0 && other == 0) {
            return 0;
        }
        return votes * 100 * 100 / (votes + other);
    }

    /**
     * Opens the tapped tag's category through MainActivity, so the context must be a MainActivity.
     * The displayed topic name is the Bangla one when the app language is bn, and both names
     * travel in the bundle.
     */
    private void openTopic(TopicItem topic, View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("categoryID", topic.getId());
        bundle.putString("topicName", AppUtils.getLanguage(context).equals("bn") ? topic.getNameBn() : topic.getName());
        bundle.putString("topicNameBangla", topic.getNameBn());
        bundle.putBoolean("isFeature", false);
        ((MainActivity) context).openCategory(bundle);
    }

    /**
     * Calls the host's ready callback first, so setTtsHost must already have run. When no chunks
     * exist it builds them, either asynchronously through the page or directly from currentText;
     * both paths end in onSpeechNodes and then startTts. Existing chunks are reused, so replaying
     * skips the rebuild.
     */
    private void startAudioPlayback() {
        Map<String, String> properties = new HashMap<>();
        properties.put("audio_news", "audio_news");
        properties.put("source", "article details fragment");
        AppUtils.logEventWithProperties(getActivity(), "radio", properties, true);

        onReadyCallback.apply(null);
        if (speechChunks == null) {
            // setup chunks
            if (useLocalBridge) {
                webCommander.requestSpeechNodes();
            } else {
                // Wraps the text in a one-element JSON array so that both paths give onSpeechNodes
                // the same format to parse.
                onSpeechNodes("[\"" + currentText + "\"]");
            }
        } else {
            startTts();
        }

        // keep the screen on while reading
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private class ArticleJsBridge {
        @JavascriptInterface
        public void log(String msg) {
        }

        @JavascriptInterface
        public void onUrlClicked(String url, String title) {
            // Links tapped in the page open in ExternalWebDialog rather than navigating the
            // article WebView.
            getActivity().runOnUiThread(() -> openUrlFromPage(url));
        }

        @JavascriptInterface
        public void onImageClicked(String url, String description) {
            getActivity().runOnUiThread(() -> showImageZoom(url, description));
        }

        @JavascriptInterface
        public void onNewsClicked(String json) {
            getActivity().runOnUiThread(() -> openNewsFromPage(json));
        }

        /**
         * Called by the page once the article is rendered. An article loaded from the network with
         * a known numeric id sends a type 1 read event, and the UI updates then run in
         * onNewsPageReady on the UI thread.
         */
        @JavascriptInterface
        public void onNewsLoaded() {
            // 1. Get the device's display metrics
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // 2. Get the height in pixels
            int height = displayMetrics.heightPixels;

            Log.e("article", " ON News LOADED!" + contentWebView.getHeight() + " window " + height);
            if (!hasLocalCopy && articleIdInt != 0) {
                try {
                    recordRead(1, articleIdInt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            ((Activity) context).runOnUiThread(() -> onNewsPageReady());
        }

        /**
         * Marks the page as ready to receive article JSON. The logged time is measured from
         * loadStartTime, which is set just before the page URL is loaded.
         */
        @JavascriptInterface
        public void onDOMReady() {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - loadStartTime;
            Log.e("article", "Time: " + elapsed + "");
            Log.e("LL", "on Dom Ready");
            webReady = true;
        }

        @JavascriptInterface
        public void onError(String msg) {
            Log.e("article_browser", "WebView error: " + msg);
        }

        /**
         * Receives the page's answer to requestSpeechNodes as a JSON array of strings.
         */
        @JavascriptInterface
        public void onSpeechNodesReceived(String json) {
            onSpeechNodes(json);
        }

        /**
         * If the scroll view cannot scroll down any further, the article is shorter than the
         * screen, so the end step runs at once and the view is scrolled back to the top. Otherwise
         * the scroll listener is removed and added again so that it is not registered twice, and
         * checkScrolledToBottom then runs as the user scrolls.
         */
        private void checkBottomReached() {
            if (!scrollView.canScrollVertically(1)) {
                // Bottom reached
                Log.e("logTime", " Loadbottom 2" + System.currentTimeMillis());
                loadMoreContent();
                if (scrollOffset < 0) {
                    scrollView.scrollTo(0, 0);
                }


            } else {

                scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                // Not Bottom
                scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);


            }
        }

        /**
         * Swaps the spinner for the page and clears isLoadingMore. A non-negative scrollOffset
         * handles the article end immediately. A negative one waits 500 ms so the page is laid out
         * before the code measures whether it fills the screen.
         */
        private void onNewsPageReady() {
            loadingBar.setVisibility(View.GONE);
            contentWebView.setVisibility(View.VISIBLE);
            lastLoadTime = System.currentTimeMillis();
            isLoadingMore = false;

            if (scrollOffset >= 0) {
                loadMoreContent();
            } else {

                new Handler().postDelayed(() -> checkBottomReached(), 500);

            }


        }

        private void openUrlFromPage(String url) {
            openExternalDialog(url);
        }

        /**
         * Hands the page's JSON and the current related list to MainActivity, which opens the
         * other article.
         */
        private void openNewsFromPage(String jsonObj) {
            ((MainActivity) context).openNewsFromJson(jsonObj, relatedItems);
        }

        /**
         * The page sends the text undefined when an image has no description, and it is shown as
         * an empty caption.
         */
        private void showImageZoom(String url, String description) {
            if (description.equals("undefined")) {
                description = "";
            }
            ImageZoomDialog dialog = new ImageZoomDialog(getContext(), url, description);
            dialog.show();

        }
    }


    /**
     * Retries every 100 ms until webReady is set, each time posting a fresh loader with the same
     * values. It then does the same as the ready branch of renderArticle: prepares the page,
     * applies font and theme, hands the JSON to the local server and tells the page to show it.
     * Exceptions are printed and recorded in Crashlytics, and no further retry follows them.
     */
    public class DelayedArticleLoader implements Runnable {

        String html;
        int type;
        boolean flag;


        DelayedArticleLoader(String html, int type, boolean flag) {
            this.html = html;
            this.type = type;
            this.flag = flag;
        }

        @Override
        public void run() {
            try {
                if (!webReady) {
                    handler.postDelayed(new DelayedArticleLoader(html, type, flag), 100);
                } else {
                    webCommander.prepareArticle();
                    applyReaderSettings();
                    localServer.setArticleJson(html);
                    webCommander.showArticle(type, flag);
                }

            } catch (Exception e) {

                e.printStackTrace();

                FirebaseCrashlytics.getInstance().recordException(e);

            }
        }
    }

    /**
     * Looks the article up in the database by its string id, off the main thread, and makes it
     * currentNews if it is found. The activity is held only weakly, so a task whose activity is
     * gone changes nothing, and a null result keeps the previous currentNews.
     */
    class LoadArticleTask extends AsyncTask<Void, Void, NewsEntity> {
        private WeakReference<Activity> activityReference;
        ContentDao dao;
        String id = "";

        public LoadArticleTask(Activity activity, ContentDao dao, String id) {
            activityReference = new WeakReference<>(activity);
            this.dao = dao;
            this.id = id;

        }

        @Override
        protected NewsEntity doInBackground(Void... params) {
            return dao.getNewsByArticleId(id);
        }

        @Override
        protected void onPostExecute(NewsEntity result) {
            Activity activity = activityReference.get();
            if (activity == null) return;

            if (result != null) {
                currentNews = result;
            }
        }
    }

    /**
     * Pushes the saved reader preferences to the page. This works only after webReady, which is
     * why both callers run it after prepareArticle. An empty saved font is not sent, the theme is
     * either dark or empty, and a saved size of -1 means none was saved, so the page keeps its own
     * size.
     */
    private void applyReaderSettings() {

        String savedFont = PrefsStore.getString(getContext(), "detail_view_font", "SiyamRupali");
        if (!savedFont.equals(""))
            webCommander.setFont(savedFont);
        String theme = "";
        if (AppUtils.isDarkMode(context))
            theme = "dark";
        webCommander.setTheme(theme);

        int savedFontSize = PrefsStore.getInt(getContext(), "detail_view_font_size", -1);
        if (savedFontSize != -1)
            webCommander.setFontSize(savedFontSize);
    }


    /**
     * Builds the spoken chunks in this order: the title followed by three newlines, then the
     * source name with a separate newline chunk, then every page node followed by a newline. The
     * source name is the English one when articleType is 1 and the Bangla one otherwise. For
     * example, a title, a named source and three nodes make six chunks. Invalid JSON is logged and
     * nothing is spoken.
     */
    private void onSpeechNodes(String json) {
        Log.e("audio", json);
        try {
            JSONArray data = new JSONArray(json);


            speechChunks = new ArrayList<>();

            Gson parser = new Gson();
            speechChunks.add(articleTitle + "\n\n\n");
            // currentArticle must be set here. Its source is a JSON string, and a null parse
            // result simply leaves the name out.
            Source source = parser.fromJson(currentArticle.getSource(), Source.class);
            if (articleType == 1) {
                if (source != null && source.getName() != null) {
                    speechChunks.add(source.getName());
                    speechChunks.add("\n\n\n");
                }

            } else {
                if (source != null && source.getBanglaName() != null) {
                    speechChunks.add(source.getBanglaName());
                    speechChunks.add("\n\n\n");
                }

            }

            for (int i = 0; i < data.length(); i++) {
                speechChunks.add(data.getString(i) + "\n");
            }
            startTts();

        } catch (JSONException e) {
            Log.e("audio", "error is: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Moves TTS setup to the UI thread, since onSpeechNodes can be reached from the JavaScript
     * bridge thread.
     */
    private void startTts() {
        getActivity().runOnUiThread(() -> initTts());
    }

    /**
     * Runs each time the end of the article is reached, from the scroll listener or from the
     * page-ready step, so the one-time work is guarded by relatedLoaded.
     */
    private void loadMoreContent() {
        Log.e("masud", " reached end!!");

        tagLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        if (isSimpleArticle) {
            reporterText.setVisibility(View.GONE);
        } else {
            reporterText.setVisibility(View.VISIBLE);
        }
        // Feed and preview articles stop here: they get no related news, only the bottom space,
        // and a network article sends its type 2 read event once.
        if (isFromFeed || isPreview) {

            relatedLoadingBar.setVisibility(View.GONE);
            tagLayout.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.VISIBLE);

            if (!hasLocalCopy & !relatedLoaded) {
                relatedLoaded = true;

                try {
                    recordRead(2, articleIdInt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return;
        }
        updateOpenInBrowser(currentArticle);
        if (isSimpleArticle) {
            statsLayer.setVisibility(View.VISIBLE);
        } else {
            statsLayer.setVisibility(View.GONE);
        }
        // first time the end of this article is reached
        if (!relatedLoaded) {
            bottomSpace.setVisibility(View.GONE);
            relatedLoaded = true;
            // we check if we have cached related news.
            if (hasLocalCopy) {
                // The cached copy may carry the related list as a JSON array of News. It is
                // converted to NewsEntity rows and shown without a network call.
                String cachedSummary = currentArticle.getRelatedNews();
                if (cachedSummary != null) {
                    // we clear any previous section entries.
                    relatedItems.clear();
                    Gson parser = new Gson();
                    List<News> summary = parser.fromJson(cachedSummary, new TypeToken<ArrayList<News>>() {
                    }.getType());

                    for (int i = 0; i < summary.size(); i++) {
                        relatedItems.add(new NewsEntity(summary.get(i)));
                    }


                    // finally set to show list
                    showRelated(relatedItems);
                } else {
                    // no cached related news, load from network.
                    relatedLoadingBar.setVisibility(View.VISIBLE);
                    loadRelated(articleId);
                }
            } else {
                // no local copy, load related news from network.
                relatedLoadingBar.setVisibility(View.VISIBLE);
                loadRelated(articleId);
            }

            // In the normal path, read type 2 is sent for network articles here, after the related
            // request has started.
            if (!hasLocalCopy) {
                try {
                    recordRead(2, articleIdInt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


    }


    /**
     * Logs the share and passes the chosen app package, along with the article data, to ShareUtil.
     * The numeric id always comes from articleIdInt.
     */
    private void shareArticle(String pkg, Context context, String id, String source, String title, String url) {
        AppUtils.logEvent(getActivity(), "ARTICLE", "ARTICLE", "ARTICLE_SHARE");
        ShareUtil.share(context, pkg, id, title, source, false, url, articleIdInt);
    }

    /**
     * Builds a popup under the settings icon with the font list, a theme toggle and text-size
     * buttons. The list marks the current font by savedFontIndex, and font taps go to
     * onFontSelected.
     */
    private void showQuickActions(View anchor) {


        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflate the popup_layout.xml
        View popupView = inflater.inflate(R.layout.popup_quick_actions, null);
        ListView fontsList = popupView.findViewById(R.id.font_list);
        fontsList.setAdapter(
                new FontListAdapter(
                        getContext(),
                        CustomFont.getAllFonts("bn"),
                        savedFontIndex()
                )
        );
        fontsList.setOnItemClickListener(
                (parent, v, p, id) -> onFontSelected(parent, v, p, id)
        );
        final PopupWindow popUp = new PopupWindow(popupView, dimenToPixels(R.dimen.quick_action_popup_width), dimenToPixels(R.dimen.quick_action_popup_height));
        popUp.setFocusable(true);
        // A background drawable is set together with outside-touchable, so that touches outside
        // the popup close it.
        popUp.setBackgroundDrawable(new BitmapDrawable());
        popUp.setOutsideTouchable(true);
        // The popup is shown 200 px to the left of the anchor's left edge.
        popUp.showAsDropDown(anchor, -200, 0);
        View themeView = popupView.findViewById(R.id.theme);
        // The theme toggle comes from the view model and may be null, in which case the tap only
        // closes the popup.
        Function<Void, Void> callback = viewModel.getThemeToggle();
        themeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popUp.dismiss();
                if (callback != null) {
                    callback.apply(null);
                }
            }
        });
        popupView.findViewById(R.id.btn_textSizeInc).setOnClickListener(v -> increaseFont(v));
        popupView.findViewById(R.id.btn_textSizeDec).setOnClickListener(v -> decreaseFont(v));
    }

    /**
     * Sets the view to GONE first and then slides it down by its own height over one second.
     * fillAfter keeps the end position.
     */
    private void hideView(View v) {

        v.setVisibility(View.GONE);

        TranslateAnimation slide = new TranslateAnimation(0, 0, 0, v.getHeight());
        slide.setDuration(1000);
        slide.setFillAfter(true);
        v.startAnimation(slide);
    }

    /**
     * Works as the mirror of hideView: the view is made visible first and then slid up from its
     * own height into place over one second.
     */
    private void showView(View v) {

        v.setVisibility(View.VISIBLE);

        TranslateAnimation slide = new TranslateAnimation(0, 0, v.getHeight(), 0);
        slide.setDuration(1000);
        slide.setFillAfter(true);
        v.startAnimation(slide);
    }

    /**
     * Wires the like, comment and share buttons of the reaction bar that is shown in source-toggle
     * mode.
     */
    private void bindReactions() {
        View like = rootView.findViewById(R.id.like_section);

        View comment = rootView.findViewById(R.id.comment_section);

        View share = rootView.findViewById(R.id.share_section);
        like.setOnClickListener(v -> onLikeClick(v));
        comment.setOnClickListener(v -> onCommentClick(v));
        share.setOnClickListener(v -> onShareClick(v));
    }

    /**
     * Chooses the toolbar from isSourceToggle, which onViewCreated reads from the arguments, so
     * this must run after those are read. In toggle mode the normal toolbar is hidden and the
     * reaction bar is shown; otherwise the flip toolbar and the reactions are hidden. The flip
     * views are found and set up in both cases.
     */
    private void setupFlipMode() {

        if (isSourceToggle) {
            normalToolbar.setVisibility(View.GONE);
            reactSection.setVisibility(View.VISIBLE);
            bindReactions();
        } else {
            flipToolbar.setVisibility(View.GONE);
            reactSection.setVisibility(View.GONE);
        }
        flipWebView = rootView.findViewById(R.id.flip_web);
        flipTitle = rootView.findViewById(R.id.flip_title);
        reloadIcon = rootView.findViewById(R.id.ico_reload);
        flipClick = rootView.findViewById(R.id.flip_click);
        flipMenu = rootView.findViewById(R.id.flip_menu);
        flipHolder = rootView.findViewById(R.id.flip_holder);
        flipProgress = rootView.findViewById(R.id.progress_flip);
        settingsIcon = rootView.findViewById(R.id.ico_settings);
        bindQuickSettings(settingsIcon);
        setupFlipWebView();
        // The flip page stays hidden behind the progress bar until loading reports 100.
        flipWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int p) {

                flipProgress.setProgress(p);

                if (p == 100) {

                    flipProgress.setVisibility(View.GONE);
                    flipWebView.setVisibility(View.VISIBLE);
                }
            }
        });

        flipClick.setOnClickListener(v -> onFlipClick(v));
        reloadIcon.setOnClickListener(v -> onReloadClick(v));
        flipMenu.setOnClickListener(v -> onFlipMenuClick(v));
    }

    private void onReloadClick(View v) {

        flipWebView.reload();
    }

    /**
     * Shows web actions for the original page in flip mode, and the article options sheet in
     * reader mode.
     */
    private void onFlipMenuClick(View v) {
        if (isFlipMode) {
            showWebSheet();
        } else {

            showOptionsSheet();
        }
    }

    /**
     * Toggles between reader mode and original-page mode. Entering flip mode hides the article
     * scroll view and the bottom bar and loads articleUrl into the flip WebView. Leaving it only
     * restores the reader views, so the loaded page stays in flipWebView.
     */
    private void onFlipClick(View v) {

        isFlipMode = !isFlipMode;
        if (isFlipMode) {
            scrollView.setVisibility(View.INVISIBLE);
            flipClick.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_flipped));
            flipTitle.setTextColor(Color.parseColor("#000000"));
            if (bottomView.getVisibility() == View.VISIBLE) {
                hideView(bottomView);
            }
            settingsIcon.setVisibility(View.GONE);
            flipHolder.setVisibility(View.VISIBLE);
            reloadIcon.setVisibility(View.VISIBLE);
            flipProgress.setVisibility(View.VISIBLE);
            flipWebView.setVisibility(View.INVISIBLE);
            flipWebView.loadUrl(articleUrl);
            flipTitle.setText(articleUrl);

        } else {
            scrollView.setVisibility(View.VISIBLE);
            settingsIcon.setVisibility(View.VISIBLE);
            reloadIcon.setVisibility(View.GONE);
            flipHolder.setVisibility(View.GONE);
            flipTitle.setText("Reader Mode");
            flipTitle.setTextColor(Color.parseColor("#353b50"));
            flipClick.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_not_flipped));


        }

    }

    /**
     * Remote debugging is turned on only for debuggable builds. Caching is off and both file-URL
     * access switches are off. Links return false from shouldOverrideUrlLoading, so they load
     * inside this view.
     */
    private void setupFlipWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if ((0 != (getActivity().getApplicationInfo().flags &
                    ApplicationInfo.FLAG_DEBUGGABLE))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }

            }
        }
        WebSettings webSettings = flipWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        flipWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        flipWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        flipWebView.setDrawingCacheEnabled(true);
        flipWebView.buildDrawingCache();
        // setting a WebViewClient to receive updates about the WebView's state
        flipWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("article", "Finished loading URL: " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("article", "Error: " + description);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("article", "Processing webview url click...");
                return false;
            }
        });
    }

    /**
     * The listener callbacks arrive off the UI thread. Each finished utterance advances
     * speechIndex: after the last chunk the host's onSpeechFinished runs, otherwise the next chunk
     * is spoken. A detached fragment ignores the callback.
     */
    private void setupTtsListener() {
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onDone(String utteranceId) {
                Activity activity = getActivity();
                if (activity == null) return;
                speechIndex++;

                // For example, with four chunks, finishing index 3 makes speechIndex 4, which
                // equals the size, so playback ends.
                if (speechIndex == speechChunks.size()) {
                    activity.runOnUiThread(() -> onSpeechFinished.apply(null));
                    return;
                }

                // The next chunk is spoken on the UI thread because speakNextChunk redraws the
                // summary box.
                activity.runOnUiThread(() -> speakNextChunk());
            }

            @Override
            public void onError(String utteranceId) {

            }
        });
    }

    /**
     * Layout for wordmark-style logos: natural width, 20 dp high, centered, with no top margin.
     * The name text and the main follower count are hidden, and the extra count beside the logo
     * appears when there are followers.
     */
    private void showSmallSourceLogo(Source source, String logoUrl) {
        sourceLogo.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        sourceLogo.getLayoutParams().height = (int) AppUtils.dpToPx(20, getContext());
        centerSourceLogo(true);

        setTopMargin(sourceLogo, 0);
        followCount.setVisibility(View.GONE);

        if (source.getFollowers() > 0) {
            followCountExtra.setVisibility(View.VISIBLE);
        }


        Picasso.get().load(logoUrl).into(sourceLogo);
        sourceName.setVisibility(View.GONE);
    }

    /**
     * Layout for square logos: 130 by 130 px with a 10 dp top margin. The main follower count
     * shows when there are followers, and the source name is shown below. A null URL makes
     * loadSourceImage draw a name avatar.
     */
    private void showLargeSourceLogo(Source source, String logoUrl) throws Exception {
        setTopMargin(sourceLogo, 10);
        sourceLogo.getLayoutParams().width = 130;
        sourceLogo.getLayoutParams().height = 130;
        centerSourceLogo(true);
        if (source.getFollowers() > 0) {
            followCount.setVisibility(View.VISIBLE);
        } else {
            followCount.setVisibility(View.GONE);

        }
        followCountExtra.setVisibility(View.GONE);
        loadSourceImage(source.getName(), sourceLogo, logoUrl);
        sourceName.setText(source.getName());
        sourceName.setVisibility(View.VISIBLE);
    }

    /**
     * Builds analytics properties from the topic JSON. Each topic overwrites the same category
     * key, so the last topic wins. Type 3 articles log the feature event. Other articles log the
     * push-notification event only when opened from a push, and the flag is then cleared so a
     * later render does not log it again.
     */
    final void trackArticleOpen(ArticleData article) {
        if (article == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>(10);
        List<Topic> details = new Gson().fromJson(article.getTopics(), new TypeToken<List<Topic>>() {
        }.getType());
        if (details != null) {
            for (Topic item : details) {
                properties.put("category", item.getName());
            }
        }
        properties.put("article_id", Long.toString(article.getIdInt()));

        if (article.getType() == 3) {
            AppUtils.trackEvent(viewModel, "READ_FEATURE_ARTICLE_DETAILS", properties, true);
        } else if (article.getType() != 3 && fromPushNotification) {
            AppUtils.trackEvent(viewModel, "OPEN_NEWS_PUSH_NOTIFICATION", properties, true);
            fromPushNotification = false;
        }

    }

    /**
     * Receives the result of the cache check. With no cached article the network fetch starts.
     * With one, the article is rendered at once, the matching NewsEntity is loaded, and
     * renderArticleData then starts a refresh fetch. If rendering throws, the error is recorded
     * and the network fetch is used instead.
     */
    private void onLocalArticle(ArticleData article) {
        try {
            if (article == null) {
                hasLocalCopy = false;
                Log.e("notif_check", "going to get details");
                fetchArticle(false);

            } else {
                Log.e("notif_check", "available locally");
                if (article.getTitle() != null) {
                    this.articleTitle = article.getTitle();
                }

                currentArticle = article;

                trackArticleOpen(article);
                // we have local copy of that article
                articleType = article.getLanguage();
                hasLocalCopy = true;


                Log.e("notif_check", "type is " + article.getType());

                // render the article as necessary
                renderArticleData(currentArticle, true);
                new LoadArticleTask(getActivity(), newsDao, article.getAid()).execute();


            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            if (article != null) {
                hasLocalCopy = false;
                fetchArticle(false);
            }
        }
    }

    /**
     * Restarts speech at the first chunk. English articles (articleType 1) use the US locale;
     * other articles need Bangla for Bangladesh, and when that data is missing or unsupported the
     * user is offered an install and playback ends at once. The highlight delay is 200 ms for
     * English and 100 ms for Bangla.
     */
    private void initTts() {
        speechIndex = 0;
        if (articleType == 1) {
            tts.setLanguage(Locale.US);
            TextHighlighter.delayMs = 200;
        } else {
            // Select desired tts language to be used
            int result = tts.setLanguage(new Locale("bn", "BD"));
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                promptTtsInstall();
                onSpeechFinished.apply(null);
                Log.e("TTS", "This Language is not supported");
                return;
            } else {
                TextHighlighter.delayMs = 100;

            }
        }

        // The summary box is cleared before the first chunk draws its own text.
        TextView summaryBox = summaryLayout.findViewById(R.id.summary);
        summaryBox.setText("", TextView.BufferType.SPANNABLE);
        summaryBox.scrollTo(0, summaryBox.getMeasuredHeight() / 2);
        setupTtsListener();
        // starts with sentence 0, speechIndex

        speakNextChunk();

    }

    /**
     * Shares to one chosen app, with an absent or empty source name replaced by an empty string.
     * Both currentNews and currentArticle must be set.
     */
    private void shareToApp(String pkg, Context context, View anchor) {
        Gson parser = new Gson();
        Source source = parser.fromJson(currentArticle.getSource(), Source.class);
        shareArticle(pkg, context, currentNews.getAid(), (source == null || source.getName() == null || source.getName().equals("")) == true ? "" : source.getName(), currentNews.getTitle(), currentArticle.getShareUrl());
    }

    /**
     * Opens only when the child back stack is empty, so the dialog is not placed over an open
     * child screen. Any error is recorded instead of crashing.
     */
    private void openExternalDialog(String url) {
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            try {
                ExternalWebDialog externalWebViewDialog = new ExternalWebDialog(getContext());
                externalWebViewDialog.setUrl(url);


                externalWebViewDialog.setContentView(R.layout.fragment_external);
                externalWebViewDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);

            }
        }


    }

    /**
     * The last child is the scroll content, and diff is how far its bottom lies below the visible
     * bottom. For example, a child bottom of 3000 with height 1800 and scrollY 1200 gives 0, the
     * exact end; only that value triggers loadMoreContent.
     */
    private void checkScrolledToBottom() {
        NestedScrollView nestedScrollView = scrollView;
        View child = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);

        // distance between the bottom of the content and the bottom of the visible area
        int diff = (child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
        if (diff == 0) {
            loadMoreContent();
        }
    }

    /**
     * The button is shown only for an existing article that is not type 2 and has a non-empty URL.
     * Type 2 articles are the ones built from fields in buildArticleJson.
     */
    private void updateOpenInBrowser(ArticleData article) {
        if (article != null && article.getType() == 2) {
            openInBrowserButton.setVisibility(View.GONE);

        }

        else if (article != null && (article.getUrl() == null || article.getUrl().isEmpty())) {
            openInBrowserButton.setVisibility(View.GONE);
        }
        else if (article != null) {
            openInBrowserButton.setVisibility(View.VISIBLE);
        } else {
            openInBrowserButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the profile of the source bound in bindArticleDetails, so source must already be set.
     */
    private void onProfileClick(View view) {
        AppUtils.logEvent(getActivity(), "ARTICLE", "ARTICLE", "ARTICLE_PROFILE");
        SourceProfileFragment sourceProfileFragment = new SourceProfileFragment();
        ((MainActivity) context).showSourceProfile(sourceProfileFragment, source.getId());
    }

    /**
     * Shown instead of Follow when the source is the signed-in user. The article becomes a draft
     * that is passed to EditorActivity.
     */
    private void openEditor(ArticleData article, View view) {

        ArticleDraft draft = new ArticleDraft(article);
        Intent editor = new Intent(context, EditorActivity.class);
        editor.putExtra("draft", draft);
        context.startActivity(editor);
    }

    /**
     * currentPosition is the index chosen by setupNextNews and must point at a NewsEntity. The
     * next-article link and the poll are hidden before MainActivity opens that article.
     */
    private void openNextNews(int currentPosition, View view) {
        if (newsItems != null && newsItems.get(currentPosition) != null) {
            nextNewsLayout.setVisibility(View.GONE);
            pollContainer.setVisibility(View.GONE);
            pollButtonLayout.setVisibility(View.GONE);
            pollResultLayout.setVisibility(View.GONE);
            AppUtils.logEvent(getActivity(), "ARTICLE", "ARTICLE", "ARTICLE_NEXT");
            ((MainActivity) getContext()).openArticle(newsItems, ((NewsEntity) newsItems.get(currentPosition)).getAid(), 0, ((NewsEntity) newsItems.get(currentPosition)).getAidInt(), isSourceToggle);

        }
    }


    /**
     * Sends a read event unless readArticleIds already holds the id or the id is 0. responseType
     * is 1 when the page has loaded and 2 when its end is reached. Signed-in users send the event
     * with their token.
     */
    private void recordRead(int responseType, long articleId) {
        if (!viewModel.readArticleIds.contains(articleId) && articleId != 0) {
            String token = AuthManager.getInstance(getActivity()).getToken(getActivity());
            if (token == null || token.isEmpty())
                AppUtils.sendReadEvent(viewModel, articleApi, responseType, articleId);
            else
                AppUtils.sendReadEventWithToken(viewModel, articleApi, responseType, articleId, token);

        }

    }

    /**
     * Switches the icon glyph and the colors between the liked and unliked looks. Both text views
     * must exist in rootView.
     */
    final void updateLikeIcon(boolean isLiked) {
        Log.e("masud_like_update", " we got liked " + isLiked);
        TextView likeIcon = rootView.findViewById(R.id.like_icon);
        TextView likeIconText = rootView.findViewById(R.id.like_icon_text);
        if (isLiked) {
            likeIcon.setText("\ue96c");
            likeIcon.setTextColor(Color.parseColor("#FF06946C"));
            likeIconText.setTextColor(Color.parseColor("#FF06946C"));

        } else {

            likeIcon.setText("\ue964");
            likeIcon.setTextColor(context.getResources().getColor(R.color.font_quiz));
            likeIconText.setTextColor(context.getResources().getColor(R.color.font_quiz));

        }


    }

    /**
     * Requires login first. On success the liked flag flips, is stored through the view model and
     * the icon updates, and then the reaction is sent; toggleSave is passed to sendReaction as its
     * LikeAction.
     */
    private void onLikeClick(View v) {


        LikeAction likeAction = (boolean liked, int action, String articleId) -> toggleSave(liked, action, articleId);


        ActionCallback callback = new ActionCallback() {
            @Override
            public void onSuccess() {
                String token = AuthManager.getInstance(context).getToken(context);

                currentNews.setLiked(!currentNews.isLiked());
                viewModel.updateNews(currentNews);
                updateLikeIcon(currentNews.isLiked());

                AppUtils.sendReaction(context, apiService, token, currentNews.isLiked() ? 3 : 0, currentNews.getAid(), likeAction);

            }

            @Override
            public void onCancel() {

            }
        };


        AuthManager.getInstance(context).requireLogin(getActivity(), 50, callback);
    }

    /**
     * Opens the comment sheet for currentNews only when no child screen is on the back stack.
     */
    private void onCommentClick(View v) {
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            Bundle b = new Bundle();
            b.putString("aid", currentNews.getAid());
            CommentSheetFragment f = new CommentSheetFragment();
            f.setArguments(b);
            f.show(getChildFragmentManager(), "comment");
        }
    }

    /**
     * Shares the plain article URL through the system chooser.
     */
    private void onShareClick(View v) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, currentNews.getUrl());
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, null);
        startActivity(shareIntent);
    }

    /**
     * Starts reading aloud and closes the options sheet.
     */
    private void onAudioClick(BottomSheetDialog d, View v) {

        startAudioPlayback();
        d.dismiss();
    }

    private void onDetailsClick(View v) {

        AppUtils.logEvent(getActivity(), "ARTICLE", "ARTICLE", "ARTICLE_DETAILS");
        openExternalDialog(articleUrl);
    }

    /**
     * The order matters here: flip mode is left first without closing the article. After that,
     * feed and preview articles use handleBack, and other articles use the BackHandler set by the
     * host, if one exists.
     */
    private void onBackClick(View v) {
        if (isFlipMode) {

            isFlipMode = false;
            flipHolder.setVisibility(View.GONE);
            flipTitle.setText("Reader Mode");
            reloadIcon.setVisibility(View.GONE);
            settingsIcon.setVisibility(View.VISIBLE);
            flipTitle.setTextColor(Color.parseColor("#353b50"));
            scrollView.setVisibility(View.VISIBLE);
            flipClick.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_not_flipped));


        } else {
            if ((isFromFeed || isPreview)) {
                handleBack();
            } else {
                if (backHandler != null) {
                    topLabelOne.setVisibility(View.GONE);
                    topLabelTwo.setVisibility(View.GONE);
                    backHandler.onBack();
                }
            }

        }
    }

    /**
     * Detaches the bottom-detection listener, so scrolling no longer triggers loadMoreContent.
     */
    public void removeScrollListener() {

        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);


    }

    public void setBackHandler(BackHandler callback) {
        this.backHandler = callback;
    }

    /**
     * Returns Void so that it fits the Function-style callback given to showArticleOptions.
     */
    private Void openComments(String aid) {
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            Bundle b = new Bundle();
            b.putString("aid", aid);
            CommentSheetFragment f = new CommentSheetFragment();
            f.setArguments(b);
            f.show(getChildFragmentManager(), "comment");
        }
        return null;
    }

    /**
     * Without a URL, a 130 px name avatar is drawn. Otherwise Picasso loads a 130 by 130 rounded
     * image into sourceLogo.
     */
    public void loadSourceImage(String name, ImageView view, String url) throws Exception {

        if (url == null) {
            AppUtils.loadNameAvatar(context, name, view, 130, 130);

        } else {
            Picasso.get().load(url).resize(130, 130).transform(new RoundedTransform()).into(sourceLogo);


        }

    }

    private void onSpeakClick(View v) {
        startAudioPlayback();
    }

    /**
     * Callback from SaveArticleTask. A stored entity copies its saved, liked and reaction state
     * into currentNews, and null means the article is not saved. Only the saved state restyles the
     * option; the unsaved state only resets its text.
     */
    private Void applySaveState(TextView summary, TextView icon, NewsEntity currentNews) {

        if (currentNews != null) {
            this.currentNews.setSaved(currentNews.isSaved());
            this.currentNews.setLiked(currentNews.isLiked());
            this.currentNews.setReactionType(currentNews.getReactionType());
        } else {
            this.currentNews.setSaved(false);
        }

        if (this.currentNews.isSaved()) {
            summary.setText(context.getString(R.string.article_fragment_saved));
            summary.setTextColor(context.getResources().getColor(R.color.bottom_navigation_item_color));
            icon.setBackground(AppCompatResources.getDrawable(context, R.drawable.option_button_background_selected));
            icon.setTextColor(context.getResources().getColor(R.color.white_with_alpha));
        } else {

            summary.setText(context.getString(R.string.article_fragment_save_for_later));


        }
        return null;

    }


    /**
     * Runs after login. Unfollowing asks for confirmation first, while following applies at once.
     * In both cases the button and the counts change before the server answers, using the follower
     * total plus or minus one, and followCallback settles the result.
     */
    private void followActionController() {
        String token = AuthManager.getInstance(getActivity()).getToken(getActivity());

        // A missing following flag counts as not following.
        if (source.getIs_following() == null) {
            source.setIs_following(false);
        }

        if (source.getIs_following()) {
            Dialog confirmationDialog = new Dialog(context, R.style.Theme_Dialog);
            confirmationDialog.setContentView(R.layout.unfollow_action_dialog_layout);

            CircleImageView profileImageInDialog = confirmationDialog.findViewById(R.id.profile_image_in_dialog);
            AppUtils.loadSourceAvatar(context, source, profileImageInDialog);

            // The source name is inserted in bold through HTML markup.
            String text = context.getString(R.string.article_fragment_unfollow) + " <b>" + source.getName() + "</b> ?";
            TextView dialogText = confirmationDialog.findViewById(R.id.unfollow_text);
            dialogText.setText(Html.fromHtml(text));


            confirmationDialog.findViewById(R.id.cancel_dialog).setOnClickListener(view -> confirmationDialog.dismiss());
            confirmationDialog.findViewById(R.id.unfollow).setOnClickListener(view -> {
                followButton.setText(context.getString(R.string.activity_article_follow));
                followButton.setBackgroundResource(R.drawable.details_page_follow_button_background);
                followButton.setTextColor(Color.WHITE);

                source.setIs_following(false);


                followCount.setText(AppUtils.formatCount(source.getFollowers() - 1, 2, new WeakReference<>(context)) + context.getString(R.string.article_fragment_followers));
                followCountExtra.setText(AppUtils.formatCount(source.getFollowers() - 1, 2, new WeakReference<>(context)) + context.getString(R.string.article_fragment_followers));


                // Which count is shown follows the logo layout. Dark or light wordmark variants
                // use the extra count beside the small logo, and other sources use the main count,
                // matching showSmallSourceLogo and showLargeSourceLogo.
                if ((source.getFollowers() - 1) > 0) {

                    if (source.getImage() != null && source.getImg_ver() != null) {
                        if (source.getImg_ver().contains("dk")) {
                            followCountExtra.setVisibility(View.VISIBLE);
                        } else if (source.getImg_ver().contains("lt")) {
                            followCountExtra.setVisibility(View.VISIBLE);
                        } else {
                            followCount.setVisibility(View.VISIBLE);
                        }


                    } else {
                        followCount.setVisibility(View.VISIBLE);
                    }


                } else {
                    followCount.setVisibility(View.GONE);
                    followCountExtra.setVisibility(View.GONE);
                }


                AppUtils.unfollowItem(context, apiService, token, "source", source.getId(), followCallback);

                confirmationDialog.dismiss();
            });

            // The dialog cannot be closed by back or by an outside touch, so only cancel or
            // unfollow closes it.
            confirmationDialog.setCancelable(false);
            confirmationDialog.setCanceledOnTouchOutside(false);
            confirmationDialog.show();
        } else {


            followButton.setText(context.getString(R.string.article_fragment_following));
            followButton.setBackgroundResource(R.drawable.button_style_with_gradient);
            followButton.setTextColor(Color.parseColor("#8D92A4"));
            followCount.setText(AppUtils.formatCount(source.getFollowers() + 1, 2, new WeakReference<>(context)) + context.getString(R.string.article_fragment_followers));
            followCountExtra.setText(AppUtils.formatCount(source.getFollowers() + 1, 2, new WeakReference<>(context)) + context.getString(R.string.article_fragment_followers));
            source.setIs_following(true);

            if ((source.getFollowers() + 1) > 0) {

                if (source.getImage() != null && source.getImg_ver() != null) {
                    if (source.getImg_ver().contains("dk")) {
                        followCountExtra.setVisibility(View.VISIBLE);
                    } else if (source.getImg_ver().contains("lt")) {
                        followCountExtra.setVisibility(View.VISIBLE);
                    } else {
                        followCount.setVisibility(View.VISIBLE);
                    }


                } else {
                    followCount.setVisibility(View.VISIBLE);
                }


            }

            // The follower total in source is not changed here; followCallback updates it only
            // after the server confirms.
            AppUtils.followItem(context, apiService, token, "source", source.getId(), followCallback);


        }


    }

    /**
     * Public entry point for the follow button. The action runs only once the view model's login
     * check succeeds.
     */
    public void toggleFollow() {

        ActionCallback loginCallback = new ActionCallback() {
            @Override
            public void onSuccess() {
                followActionController();
            }

            @Override
            public void onCancel() {

            }
        };

        viewModel.runWithLogin(loginCallback);

    }

    /**
     * On success, the source's follower total and state are really updated, the followed-source
     * list in the view model changes, and FollowTask saves the source JSON for this article. On
     * failure, the counts are redrawn from the unchanged total.
     */
    FollowCallback followCallback = (position, success, isFollow, isExtra) -> {
        if (success) {

            if (!isFollow) {
                source.setIs_following(false);
                source.setFollowers(source.getFollowers() - 1);
                viewModel.removeFollowedSource(String.valueOf(source.getId()));

            } else {


                source.setIs_following(true);
                source.setFollowers(source.getFollowers() + 1);

                TopicItem topicItem = new TopicItem();
                topicItem.setTopic(false);
                topicItem.setName(source.getName());
                String imgVersion = source.getImg_ver();
                topicItem.setImage(source.getImage());
                topicItem.setImgVer(source.getImg_ver());

                topicItem.setId(String.valueOf(source.getId()));
                topicItem.setHidden(false);
                topicItem.setFollowing(true);


                viewModel.addFollowedSource(topicItem);
            }


            // Runs for both follow and unfollow once the server confirms, so the stored copy
            // matches what is shown.
            String responseJson = new Gson().toJson(source);
            new FollowTask(articleDao, articleId, responseJson).execute();


        } else {

            if (source.getFollowers() > 0) {
                followCount.setText(AppUtils.formatCount(source.getFollowers(), 2, new WeakReference<>(context)) + context.getString(R.string.article_fragment_followers));
                followCountExtra.setText(AppUtils.formatCount(source.getFollowers(), 2, new WeakReference<>(context)) + context.getString(R.string.article_fragment_followers));
                if (source.getImage() != null && source.getImg_ver() != null) {
                    if (source.getImg_ver().contains("dk")) {
                        followCountExtra.setVisibility(View.VISIBLE);
                    } else if (source.getImg_ver().contains("lt")) {
                        followCountExtra.setVisibility(View.VISIBLE);
                    } else {
                        followCount.setVisibility(View.VISIBLE);
                    }


                } else {
                    followCount.setVisibility(View.VISIBLE);
                }


            } else {
                followCount.setVisibility(View.GONE);
                followCountExtra.setVisibility(View.GONE);
            }


            source.setIs_following(isFollow);
            if (isFollow) {
                followButton.setText(context.getString(R.string.activity_article_follow));
                followButton.setBackgroundResource(R.drawable.details_page_follow_button_background);
            } else {
                followButton.setText(context.getString(R.string.article_fragment_unfollow));
                followButton.setBackgroundResource(R.drawable.button_style_with_gradient);
            }
        }

    };

    /**
     * Marks the tapped font in the list, saves its face name as the reader font and sends it to
     * the page at once.
     */
    private void onFontSelected(AdapterView<?> parent, View v, int position, long id) {
        // Save the selected font to shared prefs

        FontListAdapter adapter = (FontListAdapter) parent.getAdapter();
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();

        PrefsStore.putString(
                getContext(),
                "detail_view_font",
                ((CustomFont) adapter.getItem(position)).fontFaceName
        );
        // apply the selected font to the detail view.
        webCommander.setFont(
                ((CustomFont) adapter.getItem(position)).fontFaceName
        );
    }

    /**
     * Reads a dimension resource in pixels, truncated to an int.
     */
    private int dimenToPixels(int dimen) {
        Resources resources = getContext().getResources();
        return (int) resources.getDimension(dimen);
    }

    /**
     * Maps the saved font to its position in the popup list. These positions must match the order
     * returned by CustomFont.getAllFonts, and an unknown name selects position 0.
     */
    private int savedFontIndex() {
        String font = PrefsStore.getString(getContext(), "detail_view_font", "SiyamRupali");
        if (font.equals("SiyamRupali")) {
            return 1;
        }
        if (font.equals("SolaimanLipi")) {
            return 2;
        }
        return 0;
    }

    private void onQuickSettingsClick(TextView actionSettings, View v) {
        // show the quickActions list
        AppUtils.logEvent(getActivity(), "ARTICLE", "ARTICLE", "ARTICLE_QUICK_SETTINGS");
        showQuickActions(actionSettings);
    }

    /**
     * Increases the size in steps of 2 while it is below 25. From 16 it goes 18, 20, 22, 24 and
     * then 26, the largest value reachable from an even start. The new size is saved and sent to
     * the page.
     */
    private void increaseFont(View v) {
        // if font size is not maxed out,
        // increase the size, save it in shared pref and set to webview
        fontSize = PrefsStore.getInt(getContext(), "detail_view_font_size", fontSize);
        if (fontSize < 25) {
            fontSize += 2;
            PrefsStore.putInt(getContext(), "detail_view_font_size", fontSize);
            webCommander.setFontSize(fontSize);
        }
    }

    /**
     * Decreases the size in steps of 2 while it is above 8. From 16 it goes 14, 12, 10, 8 and
     * stops there. The new size is saved and sent to the page.
     */
    private void decreaseFont(View v) {
        // if font size is not minimum,
        // decrease the size, save it in shared pref and set to webview
        fontSize = PrefsStore.getInt(getContext(), "detail_view_font_size", fontSize);
        if (fontSize > 8) {
            fontSize -= 2;
            PrefsStore.putInt(getContext(), "detail_view_font_size", fontSize);
            webCommander.setFontSize(fontSize);
        }
    }

    /**
     * Configures the article WebView before onViewCreated loads the page, so the ArticleUI bridge
     * already exists when the page script first runs. Both file-URL access switches are on for
     * this view, and links are kept inside it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        // Enabling webView from chrome://inspect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if ((0 != (getActivity().getApplicationInfo().flags &
                    ApplicationInfo.FLAG_DEBUGGABLE))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }

            }
        }

        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        contentWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        contentWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        contentWebView.setDrawingCacheEnabled(true);
        contentWebView.buildDrawingCache();
        contentWebView.addJavascriptInterface(new ArticleJsBridge(), "ArticleUI");

        // setting a WebViewClient to receive updates about the WebView's state

        contentWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("article", "Finished loading URL: " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("article", "Error: " + description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("article", "Processing webview url click...");
                return false;
            }
        });
    }

    private void bindQuickSettings(TextView quickSettings) {
        quickSettings.setOnClickListener(v -> onQuickSettingsClick(quickSettings, v));
    }

    /**
     * Flips the liked flag of currentNews, stores it through the view model and redraws the like
     * icon.
     */
    private void toggleSave(boolean saved, int action, String articleId) {

        currentNews.setLiked(!currentNews.isLiked());
        viewModel.updateNews(currentNews);
        updateLikeIcon(currentNews.isLiked());

    }

    private void bindSaveForLater(View v) {

        RelativeLayout saveForLaterLayout = v.findViewById(R.id.save_for_later);

    }

    /**
     * Shows the reader-mode options: audio, share link and save for later. Each view may be absent
     * from the layout, so each one is wired only when it is found.
     */
    private void showOptionsSheet() {
        BottomSheetDialog d = new ArticleBottomSheet(context);
        d.setContentView(R.layout.option_dialog_layout_article_toogle);

        TextView audioView = d.findViewById(R.id.audio_icon);

        TextView saveIcon = d.findViewById(R.id.save_for_later_icon);
        TextView saveText = d.findViewById(R.id.save_for_later_text);
        TextView shareIcon = d.findViewById(R.id.share_icon);


        if (audioView != null) {
            audioView.setOnClickListener(v -> onAudioClick(d, v));
        }
        if (shareIcon != null) {
            shareIcon.setOnClickListener(v -> onShareLinkClick(d, v));
        }

        if (saveIcon != null && saveText != null) {
            saveIcon.setOnClickListener(v -> onSaveClick(saveText, saveIcon, v));
        }


        d.show();
    }

    /**
     * Shares currentNews with the app's own package as the target and with no source name.
     */
    private void onShareLinkClick(BottomSheetDialog d, View view) {

        ShareUtil.share(context, context.getPackageName(), currentNews.getAid(), currentNews.getTitle(), "", false, currentNews.getUrl(), currentNews.getAidInt());

        d.dismiss();

    }


    /**
     * SaveArticleTask works with the database off the main thread and reports the stored entity
     * back to applySaveState.
     */
    private void onSaveClick(TextView summary, TextView icon, View v) {

        new SaveArticleTask(newsDao, currentNews, card -> applySaveState(summary, icon, card)).execute();


    }

    /**
     * Starts the TTS data install screen. If no activity handles it, a toast explains this and the
     * dialog closes.
     */
    private Void startLanguageIntent(Dialog confirmationDialog, Intent intent) {
        try {
            startActivityForResult(intent, 51);
            return null;
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(context, getString(R.string.bangla_language_intent_not_possible), Toast.LENGTH_SHORT).show();
            confirmationDialog.dismiss();
            return null;
        }
    }

    /**
     * Shown when Bangla speech data is missing. The dialog's action starts the intent through
     * startLanguageIntent.
     */
    private void promptTtsInstall() {
        Dialog confirmationDialog = new Dialog(context);
        AppUtils.showTtsInstallDialog(confirmationDialog, intent -> startLanguageIntent(confirmationDialog, intent));
    }

    /**
     * Copies the URL currently shown in the flip WebView, which may differ from articleUrl after
     * navigation.
     */
    private void copyLink(BottomSheetDialog d, View v) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = android.content.ClipData.newPlainText("link", flipWebView.getUrl());
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(context, context.getString(R.string.external_web_fragment_link_copied), Toast.LENGTH_SHORT).show();

        d.dismiss();

    }

    /**
     * Shares the flip WebView's current URL with the app's own package as the target.
     */
    private void shareFlipLink(BottomSheetDialog d, View v) {

        ShareUtil.share(context, context.getPackageName(), currentNews.getAid(), currentNews.getTitle(), "", false, flipWebView.getUrl(), currentNews.getAidInt());

        d.dismiss();
    }

    /**
     * Uses the URL that started the current page load rather than any redirect target. With no
     * handler, the sheet's open option is disabled and the sheet stays open.
     */
    private void openInBrowserApp(View openInBrowser, BottomSheetDialog d, View v) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(flipWebView.getOriginalUrl()));
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities != null && !activities.isEmpty()) {
            // a single handler opens directly, several show a chooser;
            // with no handler 'open in browser app' is disabled

            if (activities.size() == 1) {
                openInBrowser.setEnabled(true);
                context.startActivity(i);
                d.dismiss();
            } else {
                openInBrowser.setEnabled(true);
                Intent s = Intent.createChooser(i, "Open With...");
                context.startActivity(s);
                d.dismiss();
            }
        } else {
            openInBrowser.setEnabled(false);
        }
    }


    /**
     * Shows actions for the original page in flip mode. Views missing from the layout are skipped.
     */
    private void showWebSheet() {
        BottomSheetDialog bottomSheetDialog = new ArticleBottomSheet(context);
        bottomSheetDialog.setContentView(R.layout.source_toggle_web_bottom_sheet);
        View openInBrowser = bottomSheetDialog.findViewById(R.id.open_sec);
        View reloadLink = bottomSheetDialog.findViewById(R.id.reload_sec);
        View copyLink = bottomSheetDialog.findViewById(R.id.copy_sec);

        if (copyLink != null) {
            copyLink.setOnClickListener(v -> copyLink(bottomSheetDialog, v));
        }
        if (reloadLink != null) {
            reloadLink.setOnClickListener(v -> shareFlipLink(bottomSheetDialog, v));
        }

        if (openInBrowser != null) {
            openInBrowser.setOnClickListener(v -> openInBrowserApp(openInBrowser, bottomSheetDialog, v));
        }
        bottomSheetDialog.show();
    }

    /**
     * margin is given in dp, and the view's layout params must be RelativeLayout params.
     */
    private void setTopMargin(View v, int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.setMargins(0, (int) AppUtils.dpToPx(margin, getContext()), 0, 0);
        v.setLayoutParams(params);
    }

    /**
     * Adds or removes horizontal centering on the logo within its RelativeLayout parent.
     */
    private void centerSourceLogo(boolean enable) {
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) sourceLogo.getLayoutParams());
        if (enable) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        sourceLogo.setLayoutParams(params);
    }


    /**
     * Hides the native cover, title, date and content views. renderArticleData calls this before
     * the WebView shows the article.
     */
    private void hideActionIcons() {
        coverImage.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        dateText.setVisibility(View.GONE);
    }


    /**
     * A poll whose getMe() is not 0 shows results only. Otherwise the vote buttons are shown, with
     * the current results prepared behind them. No poll hides all three poll views, and null data
     * changes nothing.
     */
    private void setupPoll(ArticleData data) {


        if (data != null) {
            PollDetails poll = data.getPoll();

            if (poll == null) {
                pollContainer.setVisibility(View.GONE);
                pollButtonLayout.setVisibility(View.GONE);
                pollResultLayout.setVisibility(View.GONE);
            } else if (poll.getMe() != 0) {
                pollContainer.setVisibility(View.GONE);
                pollResultLayout.setVisibility(View.VISIBLE);
                pollButtonLayout.setVisibility(View.GONE);
                pollTitle.setText(poll.getQuestion());
                pollQuestionResult.setText(poll.getQuestion());
                pollOption1Label.setText(poll.getOption1());
                pollOption2Label.setText(poll.getOption2());
                pollProgressOne.getBackground().setLevel(progressLevel(poll.getResults().getOption_1(), poll.getResults().getOption_2()));
                pollProgressTwo.getBackground().setLevel(progressLevel(poll.getResults().getOption_2(), poll.getResults().getOption_1()));
                pollPercentOne.setText(percentText(poll.getResults().getOption_1(), poll.getResults().getOption_2()));
                pollPercentTwo.setText(percentText(poll.getResults().getOption_2(), poll.getResults().getOption_1()));

            } else {
                pollContainer.setVisibility(View.VISIBLE);
                pollResultLayout.setVisibility(View.GONE);
                pollButtonLayout.setVisibility(View.VISIBLE);
                pollVoteOne.setText(poll.getOption1());
                pollVoteTwo.setText(poll.getOption2());
                pollQuestionResult.setText(poll.getQuestion());
                pollTitle.setText(poll.getQuestion());
                pollOption1Label.setText(poll.getOption1());
                pollOption2Label.setText(poll.getOption2());
                pollPercentOne.setText(percentText(poll.getResults().getOption_1(), poll.getResults().getOption_2()));
                pollPercentTwo.setText(percentText(poll.getResults().getOption_2(), poll.getResults().getOption_1()));
                pollProgressOne.getBackground().setLevel(progressLevel(poll.getResults().getOption_1(), poll.getResults().getOption_2()));
                pollProgressTwo.getBackground().setLevel(progressLevel(poll.getResults().getOption_2(), poll.getResults().getOption_1()));


                pollVoteOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        votePoll(data, 1);

                    }
                });

                pollVoteTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        votePoll(data, 2);

                    }
                });

            }
        }


    }


    /**
     * After login, the chosen option's count is raised by one locally for the displayed
     * percentages and bars, and then the vote is posted. For example, results of 3 to 1 with a
     * vote for option 2 show 60% and 40%. The server's reply is not used to redraw.
     */
    private void votePoll(ArticleData article, int option) {

        ActionCallback loginAction = new ActionCallback() {
            @Override
            public void onSuccess() {
                AppUtils.logEvent(getActivity(), "ARTICLE", "ARTICLE", "ARTICLE_POLL");
                PollDetails poll = article.getPoll();
                if (option == 1) {
                    pollOption1Label.setText(poll.getOption1());
                    pollOption2Label.setText(poll.getOption2());
                    pollPercentOne.setText(percentText(poll.getResults().getOption_1() + 1, poll.getResults().getOption_2()));
                    pollPercentTwo.setText(percentText(poll.getResults().getOption_2(), poll.getResults().getOption_1() + 1));
                    pollButtonLayout.setVisibility(View.GONE);
                    pollContainer.setVisibility(View.GONE);
                    pollResultLayout.setVisibility(View.VISIBLE);
                    pollProgressOne.getBackground().setLevel(progressLevel(poll.getResults().getOption_1() + 1, poll.getResults().getOption_2()));
                    pollProgressTwo.getBackground().setLevel(progressLevel(poll.getResults().getOption_2(), poll.getResults().getOption_1() + 1));
                } else {
                    pollOption1Label.setText(poll.getOption1());
                    pollOption2Label.setText(poll.getOption2());
                    pollPercentOne.setText(percentText(poll.getResults().getOption_1(), poll.getResults().getOption_2() + 1));
                    pollPercentTwo.setText(percentText(poll.getResults().getOption_2() + 1, poll.getResults().getOption_1()));
                    pollButtonLayout.setVisibility(View.GONE);
                    pollContainer.setVisibility(View.GONE);
                    pollResultLayout.setVisibility(View.VISIBLE);
                    pollProgressOne.getBackground().setLevel(progressLevel(poll.getResults().getOption_1(), poll.getResults().getOption_2() + 1));
                    pollProgressTwo.getBackground().setLevel(progressLevel(poll.getResults().getOption_2() + 1, poll.getResults().getOption_1()));
                }

                articleApi.postPoll(article.getPoll().getPoolId(), AuthManager.getInstance(getActivity()).getToken(getActivity()), option).enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        response.isSuccessful();

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {


                    }
                });

            }

            @Override
            public void onCancel() {

            }
        };
        viewModel.runWithLogin(loginAction);


    }

    /**
     * Binds the five quick share icons and the more button, and keeps the share row hidden until
     * the article end. The icons are then filled from the installed share targets.
     */
    public void initShareViews(View v) {

        share1Icon = v.findViewById(R.id.share1);
        share2Icon = v.findViewById(R.id.share2);
        share3Icon = v.findViewById(R.id.share3);
        share4Icon = v.findViewById(R.id.share4);
        share5Icon = v.findViewById(R.id.share5);
        moreShareIcon = v.findViewById(R.id.moreShareOption);
        shareLayout = v.findViewById(R.id.shareLayout);
        shareLayout.setVisibility(View.GONE);
        moreShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logEvent(getActivity(), "ARTICLE", "ARTICLE", "ARTICLE_SHARE");
                Gson parser = new Gson();
                Source source = parser.fromJson(currentArticle.getSource(), Source.class);

                ShareUtil.share(context, context.getPackageName(), currentNews.getAid(), currentNews.getTitle(), (source == null || source.getName() == null || source.getName().equals("")) == true ? "" : source.getName(), false, currentArticle.getShareUrl(), currentNews.getAidInt());

            }
        });

        setupShareTargets(context);


    }

    // fills the quick share icons, preferring well-known messaging apps
    public void setupShareTargets(Context context) {
        // Queries every activity that accepts plain-text sends.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        List<ResolveInfo> finalResInfo = new ArrayList<>();
        List<Integer> indexList = new ArrayList<>();

        // Collects the indices of activities whose label's first word is one of the preferred
        // messaging apps. The inner loop removes later entries that share the current package
        // name.
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            String packageNameInfo = ri.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            // Only the first word of the app label is compared, so a two-word label still matches
            // on its first word.
            if (packageNameInfo.contains(" ")) {
                int first = packageNameInfo.indexOf(" ");
                packageNameInfo = packageNameInfo.substring(0, first);
            }
            if (packageNameInfo.toLowerCase().equals("facebook") || packageNameInfo.toLowerCase().equals("imo") || packageNameInfo.toLowerCase().equals("messenger") || packageNameInfo.toLowerCase().equals("whatsapp") || packageNameInfo.toLowerCase().equals("viber") || packageNameInfo.toLowerCase().equals("twitter") || packageNameInfo.toLowerCase().equals("linkedin")) {
                indexList.add(i);
            }
            for (int j = i + 1; j < resInfo.size(); j++) {
                if (resInfo.get(j).activityInfo.packageName.equals(packageName)) {
                    resInfo.remove(j);
                }
            }
        }
        // Preferred targets come first. The rest are taken from the remaining list to fill up:
        // with n preferred targets, 5 - n more are added while they last. For example, 2 preferred
        // plus 3 others make 5.
        for (int i = 0; i < indexList.size(); i++) {
            finalResInfo.add(resInfo.get(indexList.get(i)));
        }
        resInfo.removeAll(finalResInfo);
        int n = finalResInfo.size();
        for (int i = 0; i <= 4 - n; i++) {
            if (i < resInfo.size()) {
                finalResInfo.add(resInfo.get(i));
            }
        }

        // Only the first five targets get icons, and each tap shares to that package through
        // shareToApp.
        ImageView[] imageViewsArray = {share1Icon, share2Icon, share3Icon, share4Icon, share5Icon};
        for (int i = 0; i < 5 && i < finalResInfo.size(); i++) {
            ResolveInfo ri = finalResInfo.get(i);
            imageViewsArray[i].setImageDrawable(finalResInfo.get(i).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
            String provider = ri.activityInfo.packageName;

            imageViewsArray[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    shareToApp(provider, context, v);
                }
            });
        }
    }

    /**
     * Clears the end-of-article views, then closes the innermost layer. An open comment sheet
     * closes first, then flip mode, then a child back-stack entry; only after that is the host
     * told that the article is closed.
     */
    public void handleBack() {

        pollContainer.setVisibility(View.GONE);
        pollButtonLayout.setVisibility(View.GONE);
        pollResultLayout.setVisibility(View.GONE);
        nextNewsLayout.setVisibility(View.GONE);
        reporterText.setVisibility(View.GONE);


        CommentSheetFragment sheet = (CommentSheetFragment) getChildFragmentManager().findFragmentByTag("comment");


        if (sheet != null) {
            sheet.closeSheet();

        } else {

            if (isFlipMode) {

                isFlipMode = false;
                flipHolder.setVisibility(View.GONE);
                flipTitle.setText("Reader Mode");
                reloadIcon.setVisibility(View.GONE);
                settingsIcon.setVisibility(View.VISIBLE);
                flipTitle.setTextColor(Color.parseColor("#353b50"));
                scrollView.setVisibility(View.VISIBLE);
                flipClick.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_not_flipped));

            } else {

                if (getChildFragmentManager().getBackStackEntryCount() != 0) {
                    getChildFragmentManager().popBackStack();


                } else {
                    topLabelOne.setVisibility(View.GONE);
                    topLabelTwo.setVisibility(View.GONE);
                    hostListener.onArticleClosed();
                }
            }
        }
    }

    /**
     * Finds the current article in the feed by aid and links the next NewsEntity after it,
     * wrapping to the start after the last item. For a list of a non-article item, A and B,
     * showing A links B and showing B links A. If the current article is not found, the search
     * acts as if it were at index 1. If no entity is found, the visible layout gets no title or
     * listener.
     */
    public void setupNextNews() {

        if (newsItems == null || newsItems.isEmpty()) {
            return;
        }
        nextNewsLayout.setVisibility(View.VISIBLE);
        nextNewsTitle = rootView.findViewById(R.id.nextNewsTile);
        int currentPosition = 1;
        for (int i = 0; i < newsItems.size(); i++) {
            TypeItemProvider item = newsItems.get(i);
            // Items are matched by aid, and items that are not NewsEntity are skipped.
            if (item instanceof NewsEntity && ((NewsEntity) item).getAid().equals(currentArticle.getAid())) {
                currentPosition = i;
                break;
            }
        }
        int nextNews;
        if (currentPosition == newsItems.size() - 1) {
            nextNews = findNextArticleIndex(0);
        } else {
            nextNews = findNextArticleIndex(currentPosition + 1);
            if (nextNews >= newsItems.size())
                nextNews = findNextArticleIndex(0);

        }
        if (nextNews >= newsItems.size())
            return;
        nextNewsTitle.setText(((NewsEntity) newsItems.get(nextNews)).getTitle());
        int finalNextNews = nextNews;
        nextNewsLayout.setOnClickListener(v -> openNextNews(finalNextNews, v));
    }

    /**
     * Returns the first NewsEntity index at or after position, or the list size when there is
     * none, which callers treat as not found.
     */
    private int findNextArticleIndex(int position) {
        int current = newsItems.size();
        for (int i = position; i < newsItems.size(); i++) {
            if (newsItems.get(i) instanceof NewsEntity) {
                current = i;
                break;
            }
        }
        return current;
    }


    /**
     * Skips to the next chunk. Going past the last chunk makes speakNextChunk end playback.
     */
    public void advanceSpeech() {
        speechIndex++;
        getActivity().runOnUiThread(() -> speakNextChunk());
    }

    /**
     * Goes back one chunk. Stepping back before the first chunk ends playback.
     */
    public void rewindSpeech() {
        speechIndex--;
        if (speechIndex < 0) {
            onSpeechFinished.apply(null);
            return;
        }
        getActivity().runOnUiThread(() -> speakNextChunk());
    }

    /**
     * Redraws the whole text each time: the chunks before speechIndex are yellow, and the current
     * chunk's range goes to TextHighlighter. For example, with chunk lengths 10, 5 and 20 and
     * speechIndex 2, start is 15 and the range is 15 to 35. QUEUE_FLUSH drops anything still
     * queued, and the utterance id lets the progress listener continue.
     */
    private void speakNextChunk() {
        if (speechChunks == null || speechIndex >= speechChunks.size()) {
            onSpeechFinished.apply(null);
            return;
        }

        int start = 0;
        for (int i = 0; i < speechIndex; i++) {
            start += speechChunks.get(i).length();
        }
        StringBuilder sb = new StringBuilder();


        for (int i = 0; i < speechChunks.size(); i++) {
            sb.append(speechChunks.get(i));
        }

        TextView summaryBox = summaryLayout.findViewById(R.id.summary);
        // Cancels any highlight still pending from the previous chunk before a new one is posted.
        summaryBox.removeCallbacks(TextHighlighter.pending);
        summaryBox.setText(sb, TextView.BufferType.SPANNABLE);
        ((Spannable) summaryBox.getText()).setSpan(new ForegroundColorSpan(Color.YELLOW), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        summaryBox.setMovementMethod(new ScrollingMovementMethod());


        // The highlighter gets the current chunk's range, and initTts sets the delay it uses for
        // each language.
        summaryBox.post(TextHighlighter.create(summaryBox, start, (start + speechChunks.get(speechIndex).length())));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and later take the utterance id as an argument, while older versions need it
            // in the params map for the progress listener to receive it.
            tts.speak(speechChunks.get(speechIndex), TextToSpeech.QUEUE_FLUSH, null, "feedNews");

        } else {

            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "feedNews");

            tts.speak(speechChunks.get(speechIndex), TextToSpeech.QUEUE_FLUSH, params);
        }

    }

    /**
     * Resets all per-article state and views so that one fragment can show a new article, and
     * reads the new ids from args. It then starts FetchArticleTask, whose completion runs
     * checkCachedArticle.
     */
    public void loadArticle(Bundle args, boolean fromFeed, int offset, boolean isPreview) {
        Log.e("notif_check", "load data being called");

        if (!fromFeed) {
            // Obtain the FirebaseAnalytics instance.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // Analytics are logged only for articles that were not opened from the feed.
            AppUtils.logEvent(getActivity(), "article_detail", args.getString("article_id", ""), "detail_view");
        }
        relatedGrid.setVisibility(View.GONE);
        AppUtils.resetScreenState(getActivity());
        this.scrollOffset = offset;
        isFromFeed = fromFeed;
        this.isPreview = isPreview;

        // refresh everything for the newly loaded article.
        this.relatedLoaded = false;
        // resetArticle needs the page script, so it is only sent after webReady.
        if (webReady) {
            webCommander.resetArticle();
        }
        appBar.setExpanded(true, true);
        contentWebView.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);
        relatedLoadingBar.setVisibility(View.GONE);
        relatedTitle.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        reporterText.setVisibility(View.GONE);
        this.shareLayout.setVisibility(View.GONE);
        noContentStub.setVisibility(View.GONE);
        errorStub.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        statsLayer.setVisibility(View.GONE);
        this.lastFetchTime = 0;
        this.sourceLogoUrl = "";
        this.articleTitle = "";
        this.speechChunks = null;
        quickSettingsView.setVisibility(View.GONE);
        openInBrowserButton.setVisibility(View.GONE);
        speakButton.setVisibility(View.GONE);
        relatedLoaded = false;
        tagLayout.setVisibility(View.GONE);


        if (args != null) {
            Log.e("notif_check", "extra not null");
            args.getString("source_name", "");
            this.sourceLogoUrl = args.getString("source_logo", "");
            this.articleId = args.getString("article_id", "");
            this.fromPushNotification = args.getBoolean("is_push_notification", false);
            this.articleIdInt = args.getLong("article_id_int");
            // The feed list for the next-article link arrives with each article's arguments.
            newsItems = (List<TypeItemProvider>) args.getSerializable("entity_news_updated");


            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor spe = sp.edit();

            // A copy is made because the set returned by getStringSet must not be modified in
            // place. The event fires whenever the set holds exactly five ids after the add, and
            // adding an id that is already present does not grow the set.
            Set<String> viewedAidsIdSet = new HashSet<>(sp.getStringSet("unique_aids", new HashSet<String>()));
            viewedAidsIdSet.add(articleId);
            if (viewedAidsIdSet.size() == 5) {
                try {
                    AppUtils.trackMixpanelEvent(mixpanel, "ARTICLE", "ARTICLE", "READ ARTICLE DETAILS 5 TIMES", analyticsHelper);
                } catch (Exception e) {
                    Log.e("article", "the reason is ", e);
                    e.printStackTrace();
                }
            }


            spe.putStringSet("unique_aids", viewedAidsIdSet);
            spe.apply();
        }
        // Uses the same load chain as onViewCreated, now for the new article id.
        new FetchArticleTask(articleId, articleDao, this::checkCachedArticle).execute();

    }

    /**
     * Runs when FetchArticleTask finishes and looks up the current articleId in the database. The
     * result goes to onLocalArticle.
     */
    public void checkCachedArticle() {
        Log.e("notif_check", "checking if available");
        new CheckCachedArticleTask(
                articleDao,
                article -> onLocalArticle(article)
        ).execute(this.articleId);


    }

    /**
     * Chooses the endpoint from three things: feed or detail mode, whether an id exists, and
     * whether the user is signed in. The literal text null counts as a missing id. Feed mode
     * without an id asks for a briefing, and detail mode without an id does nothing. lastFetchTime
     * from the last rendered copy is sent along. undetermined goes to ArticleDetailCallback and is
     * true for the refresh after a cached render.
     */
    public void fetchArticle(boolean undetermined) {
        if (isPreview) {
            // Previews send -1 in place of the last fetch time.
            this.lastFetchTime = -1;
        }

        Call<ArticleDetail> articleCall = null;
        String token = AuthManager.getInstance(getActivity()).getToken(getActivity());
        if (isFromFeed) {
            if ((articleId == null || articleId.equals("null"))) {

                if (token == null || token.isEmpty()) {
                    // fetch a briefing without any id attached.
                    articleCall = articleApi.getBriefingJSWithoutTokenAndID(ApiConstants.API_VERSION);
                } else {
                    articleCall = articleApi.getBriefingWithoutID(token, ApiConstants.API_VERSION);
                }
            } else {
                if (token == null || token.isEmpty()) {
                    articleCall = articleApi.getBriefingJSWithoutToken(articleId, lastFetchTime);
                } else {
                    articleCall = articleApi.getBriefing(token, articleId, lastFetchTime);
                }
            }


        } else {
            if ((articleId == null || articleId.equals("null"))) {
                return;
            }

            if (token == null || token.isEmpty()) {
                articleCall = articleApi.getArticleJSWithoutToken(articleId, lastFetchTime);
            } else {
                articleCall = articleApi.getArticleJS(token, articleId, lastFetchTime);
            }
        }
        if (articleCall != null) {
            articleCall.enqueue(new ArticleDetailCallback(this, undetermined));
        }

    }

    /**
     * Supplies the host's speech engine, summary box and callbacks. startAudioPlayback, initTts
     * and the listener use them without null checks, so this must run before audio starts.
     */
    public void setTtsHost(View summaryTitle, RelativeLayout summaryLayout, TextToSpeech tts, Function<Void, Boolean> onSpeechFinished, Function<Void, Void> callback) {
        this.onReadyCallback = callback;
        this.summaryLayout = summaryLayout;
        this.tts = tts;
        this.onSpeechFinished = onSpeechFinished;
    }

    /**
     * The host activity must implement ArticleHostListener, otherwise a ClassCastException is
     * thrown. handleBack uses it to report that the article was closed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getContext();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            hostListener = (ArticleHostListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Binds views and services only; the article page and data loading start later, in
     * onViewCreated. Views used by loadArticle and by the scroll listener must be found here
     * first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_article, container, false);

        mainLayout = rootView.findViewById(R.id.articelMainActivity);

        // The view model is scoped to this fragment, so its state, including readArticleIds, lasts
        // as long as the fragment.
        viewModel = new ViewModelProvider(this).get(ArticleViewModel.class);

        mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");

        this.context = getContext();
        this.articleDao = News_room_database.getInstance(context).newsDao();
        this.apiService = RetrofitClient.getAPIService();
        this.currentUserId = AuthManager.getInstance(getActivity()).getUserId(getActivity());
        this.handler = new Handler();
        this.lastFetchTime = 0;
        // Starts with an empty entity so the actions have an object before LoadArticleTask finds
        // the stored one.
        currentNews = new NewsEntity();
        newsDao = News_room_database.getInstance(getContext()).newsDao();
        languageCode = AppUtils.getLanguage(context);
        bottomView = rootView.findViewById(R.id.bottomView);
        bottomView.setVisibility(View.GONE);

        bindSaveForLater(rootView);
        coverImage = rootView.findViewById(R.id.article_cover);
        contentText = rootView.findViewById(R.id.article_content);
        titleText = rootView.findViewById(R.id.article_title);
        dateText = rootView.findViewById(R.id.article_date);
        analyticsHelper = viewModel.remoteConfig;

        normalToolbar = rootView.findViewById(R.id.normal_toolbar);
        flipToolbar = rootView.findViewById(R.id.flip_toolbar);


        optionButton = rootView.findViewById(R.id.option);

        appBar = rootView.findViewById(R.id.toolbar);

        backToolbar = rootView.findViewById(R.id.backButtonPress);

        initShareViews(rootView);

        reporterText = rootView.findViewById(R.id.titleForNewsReporter);
        reporterLayout = rootView.findViewById(R.id.titleForNewsReporterRelativeLayout);

        reporterText.setVisibility(View.GONE);
        reporterText.setOnClickListener(profileClickListener);
        AppUtils.logEvent(getActivity(), "ARTICLE", "ARTICLE", "ENTER_ARTICLE_FRAGMENT");
        optionButton.setOnClickListener(this::openOptions);
        topLabelOne = rootView.findViewById(R.id.t1);
        topLabelTwo = rootView.findViewById(R.id.t2);
        pollContainer = rootView.findViewById(R.id.pool);
        pollTitle = rootView.findViewById(R.id.poolTitle);
        nextNewsLayout = rootView.findViewById(R.id.news_next);

        pollProgressOne = rootView.findViewById(R.id.layourForProgress1);
        pollProgressTwo = rootView.findViewById(R.id.layourForProgress2);

        pollQuestionResult = rootView.findViewById(R.id.poolTitleResult);
        pollButtonLayout = rootView.findViewById(R.id.poolBtn);
        pollVoteTwo = rootView.findViewById(R.id.option2);
        pollVoteOne = rootView.findViewById(R.id.option1);
        pollResultLayout = rootView.findViewById(R.id.voteCount);
        pollOption1Label = rootView.findViewById(R.id.option_1);
        pollOption2Label = rootView.findViewById(R.id.option_2);
        pollPercentOne = rootView.findViewById(R.id.perchantageOption1);
        pollPercentTwo = rootView.findViewById(R.id.perchantageOption2);

        pollContainer.setVisibility(View.GONE);
        pollButtonLayout.setVisibility(View.GONE);
        pollResultLayout.setVisibility(View.GONE);


        sourceName = rootView.findViewById(R.id.source_name_lower);
        sourceLogo = rootView.findViewById(R.id.source_logo_lower);

        noContentStub = rootView.findViewById(R.id.no_content_found);
        errorStub = rootView.findViewById(R.id.something_went_wrong);
        followCount = rootView.findViewById(R.id.follow_count);
        followCountExtra = rootView.findViewById(R.id.follow_count_extra);
        speakButton = rootView.findViewById(R.id.speak);
        statsLayer = rootView.findViewById(R.id.lower_stat_layer);
        openInBrowserButton = rootView.findViewById(R.id.open_in_browser);
        contentWebView = rootView.findViewById(R.id.article_wv);
        scrollView = rootView.findViewById(R.id.scroll);
        reactSection = rootView.findViewById(R.id.react_section);


        scrollView = rootView.findViewById(R.id.scroll);

        if (scrollView != null) {
            // Scrolling down shows the bottom bar once the stats layer (simple articles) or the
            // reporter line (JSON articles) is in view. Scrolling up hides the bar while the tag
            // row is not yet in view.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        if (!(bottomView.getVisibility() == View.VISIBLE)) {
                            // scroll down: show the bar once the stats or reporter line is on screen
                            if (isSimpleArticle) {
                                if (isViewVisible(statsLayer)) {
                                    showView(bottomView);
                                }
                            } else {
                                if (isViewVisible(reporterText)) {
                                    showView(bottomView);
                                }
                            }
                        }
                    } else if (scrollY < oldScrollY) {
                        if (bottomView.getVisibility() == View.VISIBLE) {
                            if (!isViewVisible(tagLayout)) {
                                // scroll up
                                hideView(bottomView);
                            }
                        }
                    }
                }

            });

        }
        relatedTitle = rootView.findViewById(R.id.related_news_title);

        relatedGrid = rootView.findViewById(R.id.related_news_extra);
        titleLine = rootView.findViewById(R.id.title_line);

        loadingBar = rootView.findViewById(R.id.progressBar);
        loadingBar.getIndeterminateDrawable()
                .setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        relatedLoadingBar = rootView.findViewById(R.id.related_news_progressBar);
        relatedLoadingBar.getIndeterminateDrawable()
                .setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        List<TypeItemProvider> items = new ArrayList<TypeItemProvider>();
        relatedItems = new ArrayList<NewsEntity>();

        relatedGrid.setViewModel(viewModel);
        try {
            relatedGrid.setNews(null, false, context);
        } catch (Exception e) {
            e.printStackTrace();
        }


        tagLayout = rootView.findViewById(R.id.tagLayout);
        bottomSpace = rootView.findViewById(R.id.bottom_space);
        followButton = rootView.findViewById(R.id.follow);


        applyTheme();

        return rootView;
    }

    /**
     * Releases the article WebView and stops the local server. If one step throws, the remaining
     * steps are skipped and the error is printed.
     */
    @Override
    public void onDestroy() {

        try {
            super.onDestroy();
            contentWebView.removeAllViews();
            contentWebView.destroy();
            localServer.stop();
            localServer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("article", " On resume");
    }

    /**
     * The order matters here. setupFlipMode reads isSourceToggle from the arguments, and
     * setupWebView registers the bridge before the page is loaded. The server starts before the
     * page URL is requested, and webCommander exists before any article is shown. FetchArticleTask
     * then starts the data load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("source_name", "");
            sourceLogoUrl = arguments.getString("source_logo", "");
            articleId = arguments.getString("article_id", "");
            articleIdInt = arguments.getLong("article_id_int");
            // Decides which toolbar setupFlipMode shows.
            isSourceToggle = arguments.getBoolean("article_source_toggle", false);
            String id = articleId;
            if (id != null && !id.equals("")) {
                new LoadArticleTask(getActivity(), newsDao, articleId).execute();
            }
            entityNews = (List<NewsEntity>) arguments.getSerializable("entity_news");
        }
        setupFlipMode();
        speakButton.setOnClickListener(v -> onSpeakClick(v));
        String logoUrl = sourceLogoUrl;
        if (logoUrl != null && !logoUrl.equals("")) {
            Picasso.get().load(sourceLogoUrl).into(sourceLogo);
        }
        openInBrowserButton.setOnClickListener(v -> onDetailsClick(v));
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });
        setupWebView();
        loadStartTime = System.currentTimeMillis();
        // The port here must match the port in the URL that is loaded below.
        localServer = new LocalWebServer(8088, getActivity().getAssets());
        localServer.start();
        contentWebView.loadUrl("http://localhost:8088/article/article.html");
        // Page commands are delivered through contentWebView's loadUrl.
        webCommander = new JsCommandBridge(contentWebView::loadUrl);
        backToolbar.setNavigationOnClickListener(v -> onBackClick(v));
        tagLayout.setVisibility(View.GONE);
        new FetchArticleTask(articleId, articleDao, this::checkCachedArticle).execute();
        quickSettingsView = rootView.findViewById(R.id.quick_settings);
        bindQuickSettings(quickSettingsView);
    }

    /**
     * Colors the native views from the themePref preference, which is dark, light, or default;
     * default follows the system night mode. Any other value, or an undefined night mode, leaves
     * the layout colors unchanged.
     */
    private void applyTheme() {
        String theme = PrefsStore.getString(context, "themePref", "default");

        switch (theme) {
            case "dark":

                mainLayout.setBackgroundColor(Color.parseColor("#0f0f0f"));
                appBar.setBackgroundColor(Color.parseColor("#151515"));

                tagLayout.setBackgroundColor(Color.parseColor("#0f0f0f"));
                titleLine.setBackgroundColor(Color.parseColor("#CC242424"));
                relatedTitle.setBackgroundColor(Color.parseColor("#0f0f0f"));
                relatedTitle.setTextColor(Color.parseColor("#CFCFCF"));
                relatedGrid.setBackgroundColor(Color.parseColor("#0f0f0f"));
                reporterText.setTextColor(Color.parseColor("#ffffff"));
                sourceName.setTextColor(Color.WHITE);
                followCountExtra.setTextColor(Color.WHITE);


                reporterLayout.setBackgroundColor(Color.parseColor("#0f0f0f"));

                shareLayout.setBackground(getResources().getDrawable(R.drawable.share_bg_night));
                break;
            case "light":

                mainLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
                appBar.setBackgroundColor(Color.parseColor("#f8f8f8"));

                tagLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
                titleLine.setBackgroundColor(Color.parseColor("#CCDEE9F8"));
                relatedTitle.setTextColor(Color.parseColor("#000000"));
                relatedTitle.setBackgroundColor(Color.parseColor("#f8f8f8"));

                relatedGrid.setBackgroundColor(Color.parseColor("#f8f8f8"));
                reporterText.setTextColor(Color.parseColor("#353B50"));
                reporterText.setBackgroundColor(Color.parseColor("#ffffff"));

                followCountExtra.setTextColor(Color.GRAY);
                sourceName.setTextColor(Color.GRAY);
                shareLayout.setBackground(getResources().getDrawable(R.drawable.share_bg));

                break;
            case "default":
                // follow the system night mode
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        mainLayout.setBackgroundColor(Color.parseColor("#0f0f0f"));
                        appBar.setBackgroundColor(Color.parseColor("#151515"));
                        tagLayout.setBackgroundColor(Color.parseColor("#0f0f0f"));
                        titleLine.setBackgroundColor(Color.parseColor("#CC242424"));
                        relatedTitle.setBackgroundColor(Color.parseColor("#0f0f0f"));
                        relatedTitle.setTextColor(Color.parseColor("#CFCFCF"));
                        relatedGrid.setBackgroundColor(Color.parseColor("#0f0f0f"));
                        reporterText.setTextColor(Color.parseColor("#ffffff"));
                        followCountExtra.setTextColor(Color.WHITE);
                        sourceName.setTextColor(Color.WHITE);
                        reporterLayout.setBackgroundColor(Color.parseColor("#0f0f0f"));

                        shareLayout.setBackground(getResources().getDrawable(R.drawable.share_bg_night));
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                        mainLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        appBar.setBackgroundColor(Color.parseColor("#ffffff"));
                        tagLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        titleLine.setBackgroundColor(Color.parseColor("#CCDEE9F8"));
                        relatedTitle.setTextColor(Color.parseColor("#000000"));
                        relatedTitle.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        reporterText.setBackgroundColor(Color.parseColor("#ffffff"));
                        relatedGrid.setBackgroundColor(Color.parseColor("#f8f8f8"));
                        reporterText.setTextColor(Color.parseColor("#353B50"));
                        followCountExtra.setTextColor(Color.GRAY);
                        sourceName.setTextColor(Color.GRAY);
                        shareLayout.setBackground(getResources().getDrawable(R.drawable.share_bg));


                        break;

                }
                break;
        }
    }

    /**
     * Returns true when the view's bottom lies above the bottom of the visible scroll area. For
     * example, with the visible bottom at 1800, a view at y 1500 that is 200 high ends at 1700 and
     * counts as visible. With a poll, the view is treated as 250 px taller, so it ends at 1950 and
     * does not.
     */
    private boolean isViewVisible(View viewOnScroll) {

        Rect scrollBounds = new Rect();
        scrollView.getDrawingRect(scrollBounds);

        float top = viewOnScroll.getY();
        float bottom = top + viewOnScroll.getHeight();
        // extra offset when a poll is shown below the article
        if (currentArticle != null && currentArticle.getPoll() != null) {
            bottom = bottom + 250;
        }
        return scrollBounds.bottom > bottom;
    }

    /**
     * MainActivity is told when the fragment becomes visible, so the context must be a
     * MainActivity.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((MainActivity) context).onArticleVisible();
        }
    }

    private void setupSaveIcon() {
    }

    /**
     * The options menu receives whether the article is a JSON article, the current entity and a
     * callback that opens comments.
     */
    private void openOptions(View v) {
        AppUtils.logEvent(getActivity(), "ARTICLE", "ARTICLE", "ARTICLE_OPTION");
        AppUtils.showArticleOptions(!isSimpleArticle, getContext(), currentNews, newsDao, viewModel, false, s -> openComments(s));
    }

    /**
     * Content starting with { is a JSON article. For type 0 that content drives the reporter line,
     * in the English or Bangla form according to the app language. Any other content is plain
     * HTML, shown with the stats layer. The source JSON then sets the logo, the follower counts
     * and the follow or edit button, and getFetchTime is kept for the next fetch.
     */
    public void bindArticleDetails(ArticleData data) throws Exception {
        String articleDescription = data.getContent();
        if (articleDescription != null) {

            if (articleDescription.startsWith("{")) {
                // we have JSON content. parse and use.
                Gson parser = new Gson();
                ArticleDetailJsonData detail = parser.fromJson(articleDescription, ArticleDetailJsonData.class);
                // Only type 0 JSON articles change isSimpleArticle and the reporter line here.
                // Other JSON types keep the value left by the previous article.
                if (detail != null && data.getType() == 0) {

                    Source source = parser.fromJson(data.getSource(), Source.class);
                    String sourceName = "";


                    if (AppUtils.getLanguage(getActivity()).equals("bn") && source != null && source.getBanglaName() != null) {
                        sourceName = source.getBanglaName();


                    } else if (source != null && source.getName() != null) {
                        sourceName = source.getName();
                    }

                    this.isSimpleArticle = false;

                    statsLayer.setVisibility(View.GONE);
                    if (data.getReporter() != null) {

                        if (AppUtils.getLanguage(context).equals("en"))
                            reporterText.setText(getActivity().getResources().getString(R.string.source_name, sourceName, data.getReporter().getName()));
                        else
                            reporterText.setText(getActivity().getResources().getString(R.string.source_name, sourceName, data.getReporter().getName_bn()));


                    } else {
                        if (data.getType() > 0) {
                            reporterText.setText(getActivity().getResources().getString(R.string.source_name, sourceName, detail.getAuthor()));
                        } else {
                            reporterLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                }
            } else {
                isSimpleArticle = true;
                // plain html content
                statsLayer.setVisibility(View.VISIBLE);
            }
        }

        quickSettingsView.setVisibility(View.VISIBLE);
        updateOpenInBrowser(data);

        speakButton.setVisibility(View.VISIBLE);
        Gson parser = new Gson();
        Source source = parser.fromJson(data.getSource(), Source.class);
        if (source != null) {

            this.source = source;

            // When both dark and light logo variants exist, the one that contrasts with the
            // current mode is used: _lt in dark mode and _dk in light mode. A single variant is
            // used as it is, lg gets the large layout, and a source with no image falls back to a
            // name avatar.
            if (source.getImage() != null && source.getImg_ver() != null) {
                // we have image
                if (source.getImg_ver().contains("dk") && source.getImg_ver().contains("lt")) {
                    if (AppUtils.isDarkMode(context)) {
                        showSmallSourceLogo(source, source.getImage() + "_lt.png");

                    } else {
                        showSmallSourceLogo(source, source.getImage() + "_dk.png");

                    }
                } else {
                    if (source.getImg_ver().contains("dk")) {
                        showSmallSourceLogo(source, source.getImage() + "_dk.png");
                    } else if (source.getImg_ver().contains("lt")) {
                        showSmallSourceLogo(source, source.getImage() + "_lt.png");
                    } else if (source.getImg_ver().contains("lg")) {
                        showLargeSourceLogo(source, source.getImage() + "_lg.png");
                    } else {
                        showLargeSourceLogo(source, null);
                    }

                }

            } else {

                showLargeSourceLogo(source, null);

            }

            if (this.source.getFollowers() > 0) {
                followCount.setText(AppUtils.formatCount(this.source.getFollowers(), 2, new WeakReference<>(context)) + context.getString(R.string.article_fragment_followers));
                followCountExtra.setText(AppUtils.formatCount(this.source.getFollowers(), 2, new WeakReference<>(context)) + context.getString(R.string.article_fragment_followers));
            }


            // Own articles show Edit instead of Follow. A source without a following flag hides
            // the button.
            if (this.source.getId() == currentUserId) {
                isOwnProfile = true;
            }

            if (isOwnProfile) {
                followButton.setText(context.getString(R.string.article_fragment_edit));
                followButton.setVisibility(View.VISIBLE);
                followButton.setOnClickListener(v -> openEditor(data, v));

            } else if (source.getIs_following() != null) {
                if (source.getIs_following()) {
                    followButton.setText(context.getString(R.string.article_fragment_following));
                    followButton.setBackgroundResource(R.drawable.button_style_with_gradient);

                    followButton.setTextColor(Color.parseColor("#8D92A4"));
                } else {
                    followButton.setText(context.getString(R.string.activity_article_follow));
                    followButton.setBackgroundResource(R.drawable.details_page_follow_button_background);
                    followButton.setTextColor(Color.WHITE);
                }
                followButton.setVisibility(View.VISIBLE);
                followButton.setOnClickListener(this::onFollowClick);
            } else {

                followButton.setVisibility(View.GONE);
            }

            sourceName.setOnClickListener(profileClickListener);
            sourceLogo.setOnClickListener(profileClickListener);
            followCount.setOnClickListener(profileClickListener);
            followCountExtra.setOnClickListener(profileClickListener);
            followCountExtra.setOnClickListener(profileClickListener);


        }


        if (!isFromFeed && !isPreview) {
            topLabelOne.setVisibility(View.GONE);
            topLabelTwo.setVisibility(View.GONE);

        } else {
            topLabelOne.setVisibility(View.VISIBLE);
            topLabelTwo.setVisibility(View.VISIBLE);
        }

        lastFetchTime = data.getFetchTime();
        data.getHeadline();
        data.getSummary();
        data.getCategory();

    }

    View.OnClickListener profileClickListener = view -> onProfileClick(view);

    /**
     * Binds the header, rebuilds the tag row in the app language, hides the native content views
     * and hands the body to the page. A local render also starts fetchArticle(true) so the cached
     * copy is refreshed.
     */
    public void renderArticleData(ArticleData data, boolean local) throws Exception {
        this.articleUrl = data.getUrl();
        bindArticleDetails(data);

        Gson parser = new Gson();
        this.updateOpenInBrowser(data);
        // tags, shown in every case for current article.
        if (data.getTopics() != null) {
            TopicItem[] tags = parser.fromJson(data.getTopics(), TopicItem[].class);
            Log.e("article", " topics size " + tags.length);
            LayoutInflater inflater = getLayoutInflater();


            tagLayout.removeAllViews();
            for (TopicItem item : tags) {

                String name;

                if (languageCode.equals("bn")) {
                    name = item.getNameBn();
                } else {
                    name = item.getName();
                }

                View tagLayout = inflater.inflate(R.layout.tag_layout, null, false);
                TextView tagTextView = tagLayout.findViewById(R.id.tagTextView);

                tagTextView.setText("#" + name);

                this.tagLayout.addView(tagLayout);
                // Each tag opens its own topic, because the loop variable is captured separately
                // for each tag.
                tagLayout.setOnClickListener(v -> openTopic(item, v));
            }
            if (tags.length == 0) {
                this.tagLayout.setVisibility(View.GONE);
            }
        } else {
            this.tagLayout.removeAllViews();
            this.tagLayout.setVisibility(View.GONE);
        }

        setupSaveIcon();
        hideActionIcons();

        renderArticle(data);


        if (local) {
            fetchArticle(true);
        }
    }

    /**
     * Type 2 articles are sent as JSON built from their fields, while other types already hold the
     * page JSON in their content. When the page is not ready, a DelayedArticleLoader takes over
     * and retries.
     */
    private void renderArticle(ArticleData data) {


        contentWebView.setVisibility(View.VISIBLE);
        if (webReady) {
            webCommander.prepareArticle();
            applyReaderSettings();
            String json;
            if (data.getType() == 2) {
                json = buildArticleJson(data);
            } else {
                json = data.getContent();
            }
            Log.e("json", " json " + json);
            localServer.setArticleJson(json);
            webCommander.showArticle(data.getType(), data.isHighlighted());
        } else {
            String htmlDesc = data.getType() == 2 ? buildArticleJson(data) : data.getContent();
            DelayedArticleLoader loader = new DelayedArticleLoader(htmlDesc, data.getType(), data.isHighlighted());
            handler.postDelayed(loader, 100);
        }
    }


    /**
     * On success the list replaces relatedItems, its JSON is saved through the view model under
     * this article id, and the grid is shown. An unsuccessful response clears relatedLoaded so a
     * later end of page retries. A network failure keeps relatedLoaded set, so no retry follows.
     */
    public void loadRelated(String articleId) {
        Call<List<News>> d = articleApi.getRelatedNews(articleId, ApiConstants.API_VERSION);
        if (d != null) {
            d.enqueue(new Callback<List<News>>() {
                @Override
                public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                    if (response.isSuccessful()) {
                        relatedLoaded = true;
                        List<News> relatedNews = response.body();
                        relatedItems.clear();
                        if (relatedNews != null) {
                            for (int i = 0; i < relatedNews.size(); i++) {
                                relatedItems.add(new NewsEntity(relatedNews.get(i)));
                            }

                            // cache the related news for this article
                            Gson parser = new Gson();
                            String summary = parser.toJson(relatedNews);
                            viewModel.saveRelatedNews(articleId, summary);
                        }

                        showRelated(relatedItems);
                    } else {
                        relatedLoaded = false;
                        relatedLoadingBar.setVisibility(View.GONE);
                        Log.e("article", response.toString());
                        relatedItems.clear();
                        showRelatedError();
                    }
                }

                @Override
                public void onFailure(Call<List<News>> call, Throwable t) {
                    Log.e("article", t.getLocalizedMessage());
                    relatedLoadingBar.setVisibility(View.GONE);
                    relatedItems.clear();
                    showRelatedError();
                }
            });
        }
    }

    /**
     * Also sets up the next-article link and the poll, which therefore appear only once related
     * news is ready. The grid is told whether a poll is present.
     */
    public void showRelated(List<NewsEntity> relatedItems) {
        setupNextNews();
        setupPoll(currentArticle);
        relatedLoadingBar.setVisibility(View.GONE);
        relatedTitle.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        relatedGrid.setVisibility(View.VISIBLE);


        try {
            if (currentArticle.getPoll() != null) {
                relatedGrid.setNews(relatedItems, true, context);
            } else {
                relatedGrid.setNews(relatedItems, false, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    /**
     * Shows the end-of-article views without the related section. Feed and preview articles stop
     * before the stats layer and the browser button.
     */
    public void showRelatedError() {
        relatedLoadingBar.setVisibility(View.GONE);
        tagLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        if (isSimpleArticle) {
            reporterText.setVisibility(View.GONE);
        } else {
            reporterText.setVisibility(View.VISIBLE);
        }

        if (isFromFeed || isPreview) {

            return;
        }

        if (isSimpleArticle) {
            statsLayer.setVisibility(View.VISIBLE);
        } else {
            statsLayer.setVisibility(View.GONE);
        }


        updateOpenInBrowser(currentArticle);
    }


    /**
     * ProfileNavigator entry that opens another source's profile by id through MainActivity.
     */
    @Override
    public Void openSourceProfile(int _sourceId) {
        AppUtils.logEvent(getActivity(), "ARTICLE", "ARTICLE", "ARTICLE_PROFILE");
        SourceProfileFragment sourceProfileFragment = new SourceProfileFragment();
        ((MainActivity) context).showSourceProfile(sourceProfileFragment, _sourceId);
        return null;
    }

    /**
     * Builds the page JSON for type 2 articles: the title, the metadata time, an optional cover
     * photo and one text component holding the content. In the time, T becomes a space and Z
     * becomes +00:00. getPublishedAt must not be null, because a null there throws outside the
     * JSONException catch. A JSON error returns an empty string.
     */
    private String buildArticleJson(ArticleData data) {
        JSONObject root = new JSONObject();

        try {
            root.put("title", data.getTitle());

            JSONObject metadata = new JSONObject();
            String isoDate = data.getPublishedAt();
            // replace the T and Z with space and numeric timezone.
            isoDate = isoDate.replace('T', ' ');
            isoDate = isoDate.replace("Z", "+00:00");
            metadata.put("time", isoDate);
            root.put("metadata", metadata);

            JSONArray components = new JSONArray();

            String coverUrl = data.getCoverImage();
            // Cover URLs of five characters or fewer are skipped, and longer ones get the _wl.jpg
            // suffix.
            if (coverUrl != null && coverUrl.length() > 5) {
                JSONObject coverPhoto = new JSONObject();
                coverPhoto.put("role", "photo");
                coverUrl = coverUrl + "_wl.jpg";
                coverPhoto.put("url", coverUrl);
                components.put(coverPhoto);
            }

            JSONObject textContent = new JSONObject();
            textContent.put("role", "text");
            textContent.put("text", data.getContent());

            components.put(textContent);

            root.put("components", components);
        } catch (JSONException e) {
            e.printStackTrace();

            return "";
        }

        return root.toString();
    }

}
