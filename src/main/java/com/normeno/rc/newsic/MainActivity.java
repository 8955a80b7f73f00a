package com.normeno.rc.newsic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.normeno.rc.newsic.activity.PollNewsWithAnimationActivity;
import com.normeno.rc.newsic.data.Category;
import com.normeno.rc.newsic.data.ListBadgeData;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.Topic;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.data.quiz.QuizReward;
import com.normeno.rc.newsic.data.quiz.QuizStartSession;
import com.normeno.rc.newsic.fragments.ArticleFragment;
import com.normeno.rc.newsic.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import app.article.NewsViewModel;
import app.constants.AppConstants;
import app.data.local.NewsEntity;
import app.data.local.SourceFollowing;
import app.feed.ArticleDetailFragment;
import app.feed.ExploreFragment;
import app.feed.FeatureArticlesFragment;
import app.feed.LiveDetailsFragment;
import app.feed.NowFragment;
import app.feed.OnBoardingFragment;
import app.feed.RamadanCalendarFragment;
import app.feed.SeeAllFragment;
import app.feed.SettingsFragment;
import app.feed.SourceFragment;
import app.feed.TopStoriesFragment3;
import app.feed3.TypeItemProvider;
import app.home.HomeTopicFragment;
import app.home.TopicsFragment;
import app.quiz.ui.AllQuizFragment;
import app.quiz.ui.CustomQuizFragment;
import app.quiz.ui.LeaderBoardFragment;
import app.quiz.ui.QuizClaimFragment;
import app.quiz.ui.QuizDetailFragment;
import app.quiz.ui.QuizPlayFragment;
import app.util.AuthCallback;
import app.util.BadgeNavigationListener;
import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.SessionManager;
import app.util.VisibilityCallback;

import common.ArticleHostListener;

import normeno.news.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import viewmodel.ArticleViewModel;

/**
 * The start screen: one fragment container over a bottom bar (home feed, Explore or Features,
 * quizzes, More), the read-aloud player, and every screen the rest of the app asks it to show.
 * Shown screens replace the current one on the back stack, so returning to a screen builds its
 * view again. Back closes them one at a time, then goes to the home tab, then to the first page of
 * the home feed, then leaves.
 */
public class MainActivity extends AppCompatActivity implements VisibilityCallback, BadgeNavigationListener, ArticleHostListener {

    /**
     * True until LiveScorePanel clears it once the live score has been shown in this process. While
     * it is true, the home feed waits for live scores.
     */
    public static boolean isFirstLaunch = true;

    private static final int TAB_HOME = 1, TAB_DISCOVER = 2, TAB_QUIZ = 3, TAB_MORE = 4;

    /**
     * Back stack name of article screens, so the next article can take the place of the current
     * one.
     */
    private static final String ARTICLE_ENTRY = "article";
    private static final String INTRO_TAG = "intro";

    /**
     * Login requests started here. onActivityResult resolves only the pending one.
     */
    private static final int LOGIN_REQUEST = 50;

    private NewsViewModel viewModel;
    private BottomNavigationView bottomBar;
    private View introFrame;
    private View audioGradient;
    private RelativeLayout audioLayout;
    private TextView audioText;

    /**
     * Remote config "is_feature_on_bottom_user", read once: true puts feature articles on the
     * bottom bar and stacks Explore from More; false does the opposite.
     */
    private boolean featureOnBottom;
    private int currentTab;
    private final Fragment[] tabs = new Fragment[5];

    private AuthCallback pendingLogin;
    private int pendingLoginRequest;

    /**
     * Skip back and forward of whatever is being read aloud; null when the reader has none.
     */
    private Function<Void, Void> audioPrevious, audioNext;
    private final Function<Void, Boolean> stopAudio = this::stopAudio;
    private final Function<Void, Void> showAudioGui = this::showAudioGui;

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(NewsUtils.refreshTopNewsWidget(newBase, NewsUtils.getLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        featureOnBottom = viewModel.remoteConfig.getBoolean("is_feature_on_bottom_user");

        bottomBar = findViewById(R.id.main_bottom_navigation);
        introFrame = findViewById(R.id.intro_frame);
        audioGradient = findViewById(R.id.audio_gradient);
        audioLayout = findViewById(R.id.audio_layout);
        audioText = audioLayout.findViewById(R.id.summary);
        findViewById(R.id.audio_previous).setOnClickListener(this::onAudioPrevious);
        findViewById(R.id.audio_next).setOnClickListener(this::onAudioNext);
        findViewById(R.id.audio_stop).setOnClickListener(v -> stopAudio(null));

        // Logins asked for through the view model use request code 50; the pair variant brings its
        // own code.
        setLoginGate(viewModel);
        // The home feed's settings button and profile picture both call the update callback.
        viewModel.setUpdateCallback(this::openSettings);
        viewModel.setRefreshCallback(this::openOwnProfile);
        viewModel.setQuizCallback(this::playQuiz);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addFragmentOnAttachListener((fm, fragment) -> onFragmentAttached(fragment));
        fragmentManager.addOnBackStackChangedListener(this::onBackStackChanged);

        bottomBar.getMenu().findItem(R.id.nav_discover).setTitle(featureOnBottom ? R.string.feature_articles : R.string.main_nav_explore);
        bottomBar.setOnItemSelectedListener(this::onTabSelected);
        bottomBar.setOnItemReselectedListener(this::onTabReselected);

        if (savedInstanceState == null) {
            showTab(TAB_HOME);
            if (!PrefsUtil.getBoolean2(this, AppConstants.onBoardingScreenShowedKey, false)) {
                showIntro();
            }
            handleIntent(getIntent());
        } else {
            // The fragment manager has put back the shown screen and the back stack, attaching
            // them before the listener above was added.
            for (Fragment fragment : fragmentManager.getFragments())
                onFragmentAttached(fragment);
            currentTab = savedInstanceState.getInt("current_tab", TAB_HOME);
            // The view model's pager belonged to the activity that was destroyed.
            viewModel.otherFragment = new NowFragment();
            if (fragmentManager.findFragmentByTag(INTRO_TAG) != null)
                introFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_tab", currentTab);
    }

    /**
     * Extras from notifications: "aid" opens that article ("briefing" opens the WebView reader on
     * that briefing, or on the latest without an aid), goto "quiz" opens the quiz tab and the
     * pending quiz (sent as JSON, or fetched by "type_id"), and "topics" (a news alert's "manage"
     * button) opens the topics and sources with their alert bells.
     */
    private void handleIntent(Intent intent) {
        String aid = intent.getStringExtra("aid");
        if (intent.getBooleanExtra("briefing", false))
            showBriefing(aid);
        else if (aid != null)
            openArticle(aid, false);

        if ("quiz".equals(intent.getStringExtra("goto"))) {
            bottomBar.setSelectedItemId(R.id.nav_quiz);
            String pendingQuiz = intent.getStringExtra("pending_quiz");
            String typeId = intent.getStringExtra("type_id");
            if (pendingQuiz != null)
                playQuiz(new Gson().fromJson(pendingQuiz, QuizInfo.class));
            else if (typeId != null)
                fetchQuiz(typeId);
        }

        if (intent.getBooleanExtra("topics", false))
            showPlainFragment(new TopicsFragment());
    }

    private void fetchQuiz(String typeId) {
        APIService apiService = RetrofitClient.getAPIService();
        SessionManager session = SessionManager.getInstance(this);
        Call<QuizInfo> call = session.isLoggedIn(this)
                ? apiService.getQuizDetailsWithAuth(session.getAuthToken(this), typeId)
                : apiService.getQuizDetails(typeId);
        call.enqueue(new Callback<QuizInfo>() {
            @Override
            public void onResponse(Call<QuizInfo> call, Response<QuizInfo> response) {
                if (response.isSuccessful() && response.body() != null)
                    playQuiz(response.body());
            }

            @Override
            public void onFailure(Call<QuizInfo> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SIGNED_IN from the login screen means signed in; any other code means refused.
        if (pendingLogin != null && requestCode == pendingLoginRequest) {
            AuthCallback callback = pendingLogin;
            pendingLogin = null;
            if (resultCode == LoginActivity.SIGNED_IN)
                callback.onGranted();
            else
                callback.onDenied();
        }
    }

    private Void requireLogin(AuthCallback callback) {
        pendingLogin = callback;
        pendingLoginRequest = LOGIN_REQUEST;
        SessionManager.getInstance(this).requireLogin(this, LOGIN_REQUEST, callback);
        return null;
    }

    private Void requireLoginFor(Pair<AuthCallback, Integer> request) {
        pendingLogin = request.first;
        pendingLoginRequest = request.second;
        SessionManager.getInstance(this).requireLogin(this, request.second, request.first);
        return null;
    }

    private int tabOf(int itemId) {
        if (itemId == R.id.nav_discover) return TAB_DISCOVER;
        if (itemId == R.id.nav_quiz) return TAB_QUIZ;
        if (itemId == R.id.nav_more) return TAB_MORE;
        return TAB_HOME;
    }

    private boolean onTabSelected(MenuItem item) {
        int tab = tabOf(item.getItemId());
        if (tab != currentTab)
            showTab(tab);
        return true;
    }

    /**
     * Tapping the shown tab closes the screens stacked on it, or scrolls it back to the top.
     */
    private void onTabReselected(MenuItem item) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }
        Fragment shown = fragmentManager.findFragmentById(R.id.main_frame);
        if (shown instanceof NowFragment)
            ((NowFragment) shown).handleBack();
        else if (shown instanceof FeatureArticlesFragment)
            ((FeatureArticlesFragment) shown).scrollToTop.apply(null);
        else if (shown instanceof AllQuizFragment)
            ((AllQuizFragment) shown).scrollToTopHandler.apply(null);
    }

    /**
     * Screens stacked on the previous tab are closed with it.
     */
    private void showTab(int tab) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (tabs[tab] == null)
            tabs[tab] = createTab(tab);
        fragmentManager.beginTransaction().replace(R.id.main_frame, tabs[tab]).commit();
        currentTab = tab;
        bottomBar.setVisibility(View.VISIBLE);
    }

    private Fragment createTab(int tab) {
        switch (tab) {
            case TAB_DISCOVER:
                return featureOnBottom ? new FeatureArticlesFragment() : new ExploreFragment();
            case TAB_QUIZ:
                return new AllQuizFragment();
            case TAB_MORE:
                return new HomeTopicFragment();
            default:
                // The view model's pager of categories, whose first page is the top stories feed.
                return viewModel.otherFragment;
        }
    }

    /**
     * Gives each screen the host's hooks as it is attached, whoever created it.
     */
    private void onFragmentAttached(Fragment fragment) {
        if (fragment instanceof NowFragment) {
            ((NowFragment) fragment).setCallbacks(audioText, this::setAudioControls, stopAudio);
        } else if (fragment instanceof AllQuizFragment) {
            AllQuizFragment hub = (AllQuizFragment) fragment;
            hub.setItemDetailHandler(this::openCustomQuiz);
            hub.setRefreshHandler(this::openWeeklyLeaderboard);
            hub.setItemClickHandler(this::openQuizLeaderboard);
            hub.setItemActionHandler(this::playQuiz);
            hub.setItemLongClickHandler(this::playQuiz);
        } else if (fragment instanceof QuizPlayFragment) {
            ((QuizPlayFragment) fragment).setLeaderboardCallback(this::openQuizLeaderboard);
        } else if (fragment instanceof CustomQuizFragment) {
            ((CustomQuizFragment) fragment).setSessionCallback(this::playCustomQuiz);
        } else if (fragment instanceof LeaderBoardFragment) {
            LeaderBoardFragment leaderBoard = (LeaderBoardFragment) fragment;
            leaderBoard.setIdCallback(this::openUserProfile);
            leaderBoard.setRewardCallback(this::openQuizClaim);
            leaderBoard.setQuizInfoCallback(this::openQuizResult);
        } else if (fragment instanceof ArticleDetailFragment) {
            ((ArticleDetailFragment) fragment).setSpeechDependencies(audioGradient, audioLayout, NewsViewModel.tts, stopAudio, showAudioGui);
        } else if (fragment instanceof SeeAllFragment) {
            ((SeeAllFragment) fragment).setCallbacks(audioText, this::setAudioControls, stopAudio);
        }
        if (fragment instanceof ExploreFragment || fragment instanceof SourceFragment || fragment instanceof TopicsFragment
                || fragment instanceof HomeTopicFragment || fragment instanceof SeeAllFragment || fragment instanceof FeatureArticlesFragment)
            setLoginGate(new ViewModelProvider(fragment).get(NewsViewModel.class));
    }

    /**
     * Screens that make their own view model ask that one for logins (likes, follows, saves): it
     * gets the same login gate as the activity's.
     */
    private void setLoginGate(NewsViewModel screenViewModel) {
        screenViewModel.setItemCallback(this::requireLogin);
        screenViewModel.setItemPositionCallback(this::requireLoginFor);
    }

    private void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() == 0) {
            if (currentTab != TAB_HOME) {
                bottomBar.setSelectedItemId(R.id.nav_home);
                return;
            }
            Fragment shown = fragmentManager.findFragmentById(R.id.main_frame);
            if (shown instanceof NowFragment && ((NowFragment) shown).getCurrentPage() != 0) {
                ((NowFragment) shown).handleBack();
                return;
            }
        }
        super.onBackPressed();
    }

    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * false: the shown screen takes the whole window and the bottom bar hides. true: it gives the
     * window back, so it is closed and the bottom bar returns.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            bottomBar.setVisibility(View.VISIBLE);
            closeFragment();
        } else {
            hideBottomBar();
        }
    }

    @Override
    public void onCancel() {
        closeFragment();
    }

    @Override
    public void closeFragment() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onArticleClosed() {
        closeFragment();
    }

    /**
     * A user picked in comments: that user's profile.
     */
    @Override
    public Void onPositionSelected(int userId) {
        return openUserProfile(userId);
    }

    private void showIntro() {
        introFrame.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.intro_frame, new OnBoardingFragment(), INTRO_TAG)
                .commit();
    }

    public void closeIntroFragment() {
        PrefsUtil.putBoolean3(this, AppConstants.onBoardingScreenShowedKey, true);
        Fragment intro = getSupportFragmentManager().findFragmentByTag(INTRO_TAG);
        if (intro != null)
            getSupportFragmentManager().beginTransaction().remove(intro).commit();
        introFrame.setVisibility(View.GONE);
    }

    private void showFragment(Fragment fragment, String entryName) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, fragment)
                .addToBackStack(entryName)
                .commit();
    }

    public void showSimpleFragment(Fragment fragment) {
        showFragment(fragment, null);
    }

    public void showPlainFragment(Fragment fragment) {
        showFragment(fragment, null);
    }

    public void showStackedFragment(Fragment fragment) {
        showFragment(fragment, null);
    }

    public void showUserFragment(Fragment fragment) {
        showFragment(fragment, null);
    }

    public void showStoriesFragment(Fragment fragment) {
        showFragment(fragment, null);
    }

    public void showBookmarksFragment(Fragment fragment) {
        showFragment(fragment, null);
    }

    /**
     * Quiz screens take the whole window.
     */
    public void showQuizQuestionFragment(Fragment fragment) {
        // The quiz hub's Play hands its play screen straight here: signed out, it goes through
        // playQuiz's login gate first.
        if (fragment instanceof QuizPlayFragment && !SessionManager.getInstance(this).isLoggedIn(this)) {
            playQuiz(((QuizPlayFragment) fragment).getQuizInfo());
            return;
        }
        hideBottomBar();
        showFragment(fragment, null);
    }

    public void showSettingsFragment() {
        showFragment(new SettingsFragment(), null);
    }

    private Void openSettings(Void unused) {
        showSettingsFragment();
        return null;
    }

    public void showImageFragment(Fragment fragment, String imageUrl, boolean verified) {
        Bundle args = new Bundle();
        args.putString("imageurl", imageUrl);
        args.putBoolean("isVerified", verified);
        fragment.setArguments(args);
        showFragment(fragment, null);
    }

    public void showSourceFragment(Fragment fragment, int sourceId) {
        Bundle args = new Bundle();
        args.putInt("sourceID", sourceId);
        fragment.setArguments(args);
        showFragment(fragment, null);
    }

    public void showSourceScreen(Fragment fragment, int sourceId) {
        showSourceFragment(fragment, sourceId);
    }

    public void showSourceProfile(Fragment fragment, int sourceId) {
        showSourceFragment(fragment, sourceId);
    }

    private Void openUserProfile(Integer userId) {
        showSourceFragment(new SourceFragment(), userId);
        return null;
    }

    private Void openOwnProfile(Void unused) {
        return openUserProfile(SessionManager.getInstance(this).getUserId(this));
    }

    public void showBadgeFragment(Fragment fragment, ListBadgeData badges) {
        Bundle args = new Bundle();
        args.putSerializable("BADGE_LIST", badges);
        fragment.setArguments(args);
        showFragment(fragment, null);
    }

    public void showBadgeProfile(Fragment fragment, ListBadgeData badges, ListBadgeData collected, boolean ownProfile) {
        Bundle args = new Bundle();
        args.putSerializable("BADGE_LIST", badges);
        args.putSerializable("BADGE_LIST_COLLECTED", collected);
        args.putBoolean("OWN_PROFILE", ownProfile);
        fragment.setArguments(args);
        showFragment(fragment, null);
    }

    public void showTopicFragment(Fragment fragment, String title, String zodiacSign) {
        Bundle args = new Bundle();
        args.putString("topicName", title);
        args.putString("zodiacSign", zodiacSign);
        fragment.setArguments(args);
        showFragment(fragment, null);
    }

    public void showCategory(Fragment fragment, int categoryId, String title) {
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryId);
        args.putString("topicName", title);
        fragment.setArguments(args);
        showFragment(fragment, null);
    }

    /**
     * A live card naming two categories: the list holds both.
     */
    public void showSeeAllFragment(SeeAllFragment fragment, int categoryId, String title, int secondCategoryId, boolean isFeature) {
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryId);
        args.putString("topicName", title);
        args.putInt("categoryID2", secondCategoryId);
        args.putBoolean("isFeature", isFeature);
        fragment.setArguments(args);
        showFragment(fragment, null);
    }

    public void showSeeAllBundle(Bundle args) {
        SeeAllFragment fragment = new SeeAllFragment();
        fragment.setArguments(args);
        showFragment(fragment, null);
    }

    public void openCategory(Bundle args) {
        showSeeAllBundle(args);
    }

    public void showTopStories(SeeAllFragment fragment, int topicId, String title, SourceFollowing topic) {
        Bundle args = new Bundle();
        args.putInt("categoryID", topicId);
        args.putString("topicName", title);
        args.putString("topicNameBangla", topic.getBanglaName());
        args.putSerializable("topicData", topic);
        fragment.setArguments(args);
        showFragment(fragment, null);
    }

    public void showTopicFeed(boolean isFeature, Topic topic) {
        Bundle args = new Bundle();
        args.putInt("categoryID", topic.getId());
        args.putString("topicName", NewsUtils.getLanguage(this).equals("bn") ? topic.getNameBn() : topic.getName());
        args.putString("topicNameBangla", topic.getNameBn());
        args.putBoolean("isFeature", isFeature);
        showSeeAllBundle(args);
    }

    /**
     * A chip of the home feed's category strip. The strip opens the same list whether it is
     * expanded or not.
     */
    public void showCategoryFragment(Category category, boolean expanded) {
        Bundle args = new Bundle();
        args.putInt("categoryID", category.getId());
        args.putString("topicName", NewsUtils.getLanguage(this).equals("bn") ? category.getBanglaName() : category.getName());
        args.putString("topicNameBangla", category.getBanglaName());
        showSeeAllBundle(args);
    }

    /**
     * Explore is a tab unless feature articles have the bottom bar's place.
     */
    public void showExploreFragment(boolean featureOnBottom) {
        if (featureOnBottom)
            showFragment(new ExploreFragment(), null);
        else
            bottomBar.setSelectedItemId(R.id.nav_discover);
    }

    public void showFeatureFragment(boolean featureOnBottom) {
        if (featureOnBottom)
            bottomBar.setSelectedItemId(R.id.nav_discover);
        else
            showFragment(new FeatureArticlesFragment(), null);
    }

    /**
     * The live updates page.
     */
    public void showAboutFragment() {
        showFragment(new LiveDetailsFragment(), null);
    }

    public void showRamadanFragment(int position) {
        RamadanCalendarFragment fragment = new RamadanCalendarFragment();
        Bundle args = new Bundle();
        args.putInt("ramadan_position", position);
        fragment.setArguments(args);
        showFragment(fragment, null);
    }

    /**
     * A news card's poll opens the poll news screen, where the poll is voted on.
     */
    public void showRadioPlayer(int pollId, String title) {
        startActivity(new Intent(this, PollNewsWithAnimationActivity.class));
    }

    private void showArticle(String aid, Long newsId, List<TypeItemProvider> newsList, boolean sourceToggle) {
        onArticleVisible();
        showFragment(ArticleDetailFragment.Companion.newInstance(aid, newsId, newsList, sourceToggle), ARTICLE_ENTRY);
    }

    /**
     * An article taking the screen ends the read-aloud of the screen it covers.
     */
    public void onArticleVisible() {
        stopAudio(null);
    }

    public void openArticle(String aid, boolean sourceToggle) {
        showArticle(aid, null, null, sourceToggle);
    }

    /**
     * ArticleFragment in its briefing mode ("null" fetches the briefing without an id), with this
     * screen's player, back and login gate.
     */
    private void showBriefing(String aid) {
        ArticleFragment.isFromFeed = true;
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString("article_id", String.valueOf(aid));
        fragment.setArguments(args);
        fragment.setBackHandler(this::closeFragment);
        fragment.setTtsHost(audioText, audioLayout, NewsViewModel.tts, stopAudio, v -> {
            audioPrevious = u -> {
                fragment.rewindSpeech();
                return null;
            };
            audioNext = u -> {
                fragment.advanceSpeech();
                return null;
            };
            return showAudioGui(null);
        });
        onArticleVisible();
        showFragment(fragment, ARTICLE_ENTRY);
        getSupportFragmentManager().executePendingTransactions();
        setLoginGate(new ViewModelProvider(fragment).get(ArticleViewModel.class));
    }

    public void openArticleById(String aid) {
        openArticle(aid, false);
    }

    /**
     * The list, when given, is what the article's "next" bar steps through.
     */
    public void openArticleWithList(String aid, List<NewsEntity> newsList) {
        showArticle(aid, null, newsList == null ? null : new ArrayList<TypeItemProvider>(newsList), false);
    }

    public void openFeatureDetail(String aid, long newsId, boolean pinned, List<TypeItemProvider> newsList) {
        showArticle(aid, newsId, newsList, pinned);
    }

    /**
     * A related article picked on the article page, sent as the JSON of one news item.
     */
    public void openNewsFromJson(String json, List<NewsEntity> relatedNews) {
        News news = new Gson().fromJson(json, News.class);
        openArticleWithList(news.getAid(), relatedNews);
    }

    /**
     * A related article's tile at the given position of the grid; it opens by its id.
     */
    public void setNavigationTarget(String aid, int position) {
        openArticle(aid, false);
    }

    /**
     * "Next" on an article: the next one takes the current one's place, so back returns to where
     * the first was opened.
     */
    public void setNavigationList(List<TypeItemProvider> newsList, String aid, int offset, long newsId, boolean sourceToggle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0 && ARTICLE_ENTRY.equals(fragmentManager.getBackStackEntryAt(count - 1).getName()))
            fragmentManager.popBackStack();
        showArticle(aid, newsId, newsList, sourceToggle);
    }

    public void openArticle(List<TypeItemProvider> newsList, String aid, int offset, long newsId, boolean sourceToggle) {
        setNavigationList(newsList, aid, offset, newsId, sourceToggle);
    }

    /**
     * Playing needs a login; the login screen opens in quiz mode.
     */
    private Void playQuiz(QuizInfo quizInfo) {
        pendingLogin = new AuthCallback() {
            @Override
            public void onGranted() {
                QuizPlayFragment fragment = new QuizPlayFragment();
                fragment.setQuizInfo(quizInfo);
                showQuizQuestionFragment(fragment);
            }

            @Override
            public void onDenied() {
            }
        };
        pendingLoginRequest = LOGIN_REQUEST;
        SessionManager.getInstance(this).requireLoginForQuiz(this, LOGIN_REQUEST, pendingLogin, false);
        return null;
    }

    /**
     * A custom session starts on its first question, skipping the start screen.
     */
    private Void playCustomQuiz(QuizStartSession session) {
        QuizPlayFragment fragment = new QuizPlayFragment();
        fragment.setQuizInfo(new QuizInfo(session.getSession()));
        fragment.setCurrentQuestion(session.getQuestion());
        showQuizQuestionFragment(fragment);
        return null;
    }

    private Void openCustomQuiz(Void unused) {
        showQuizQuestionFragment(new CustomQuizFragment());
        return null;
    }

    /**
     * The weekly board with its period tabs.
     */
    private Void openWeeklyLeaderboard(Void unused) {
        LeaderBoardFragment fragment = new LeaderBoardFragment();
        Bundle args = new Bundle();
        args.putLong("quiz_id", -1);
        fragment.setArguments(args);
        showFragment(fragment, null);
        return null;
    }

    /**
     * One quiz's board. Until the quiz is finished (status 1) the own result row stays hidden.
     */
    private Void openQuizLeaderboard(QuizInfo quizInfo) {
        LeaderBoardFragment fragment = new LeaderBoardFragment();
        Bundle args = new Bundle();
        args.putLong("quiz_id", quizInfo.getId());
        args.putString("quiz_name", quizInfo.getTitle());
        args.putBoolean("unfinished", quizInfo.getStatus() == null || quizInfo.getStatus() != 1);
        fragment.setArguments(args);
        fragment.setQuizInfo(quizInfo);
        showFragment(fragment, null);
        return null;
    }

    private Void openQuizResult(QuizInfo quizInfo) {
        QuizDetailFragment fragment = new QuizDetailFragment();
        fragment.setQuizInfo(quizInfo);
        showFragment(fragment, null);
        return null;
    }

    private Void openQuizClaim(QuizReward reward) {
        QuizClaimFragment fragment = new QuizClaimFragment();
        Bundle args = new Bundle();
        args.putString("reward", reward.getWinText());
        args.putInt("type", reward.getRewardType());
        args.putLong("id", reward.getId());
        fragment.setArguments(args);
        showFragment(fragment, null);
        return null;
    }

    /**
     * Reads the home feed aloud, starting at its first visible row.
     */
    public void playRadio() {
        TextView text = ensureAudioViews();
        // The view model's top stories page, which is the one that asks.
        TopStoriesFragment3 topStories = (TopStoriesFragment3) NewsViewModel.pageFragment;
        audioPrevious = v -> {
            topStories.playPrevious(text, stopAudio);
            return null;
        };
        audioNext = v -> {
            topStories.playNext(text, stopAudio);
            return null;
        };
        topStories.startSpeaking(text, stopAudio);
    }

    /**
     * Shows the player and returns the text view that the spoken text goes into.
     */
    public TextView ensureAudioViews() {
        showAudioGui(null);
        return audioText;
    }

    private Void showAudioGui(Void unused) {
        audioGradient.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.VISIBLE);
        return null;
    }

    /**
     * A category page hands over its own skip back and forward before it starts reading.
     */
    private Void setAudioControls(Pair<Function<Void, Void>, Function<Void, Void>> controls) {
        audioPrevious = controls.first;
        audioNext = controls.second;
        return null;
    }

    /**
     * Ends reading aloud and hides the player; returns whether anything was being spoken. Readers
     * call it when they run out of text, from any thread.
     */
    private Boolean stopAudio(Void unused) {
        boolean speaking = NewsViewModel.tts != null && NewsViewModel.tts.isSpeaking();
        if (NewsViewModel.tts != null)
            NewsViewModel.tts.stop();
        audioPrevious = null;
        audioNext = null;
        runOnUiThread(() -> {
            audioGradient.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
            // The article reader keeps the screen on while it speaks.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        });
        return speaking;
    }

    private void onAudioPrevious(View view) {
        if (audioPrevious != null)
            audioPrevious.apply(null);
    }

    private void onAudioNext(View view) {
        if (audioNext != null)
            audioNext.apply(null);
    }
}
