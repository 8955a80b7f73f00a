/*
 * Shows a quiz feed. fetchQuizzes asks for page 0 of quiz sessions together with a mini
 * leaderboard, keeps the leaderboard in preferences for 15 minutes, splits the sessions into an
 * upcoming card and week, month and year sections, and hands the built rows to QuizFeedAdapter.
 * Dragging near the bottom calls loadMoreQuizzes, which appends each further page as one ListItem
 * until an empty page or a failure sets endReached. Each built list and the current page are
 * copied into NewsViewModel, so when paused is true onViewCreated rebuilds the feed through
 * restoreFromViewModel instead of fetching again. networkState is observed by the adapter and also
 * gates the scroll listener.
 */
package app.quiz.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.SourceFragment;
import app.feed.TopStoriesFragment3;
import app.article.NewsViewModel;

import adapters.ItemTypeProvider;
import adapters.QuizFeedAdapter;

import com.google.gson.Gson;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.quiz.CombinedData;
import com.normeno.rc.newsic.data.quiz.CreateQuiz;
import com.normeno.rc.newsic.data.quiz.ListItem;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.data.quiz.QuizLeaderBoardUser;
import com.normeno.rc.newsic.data.quiz.QuizMiniLeaderBoardResponse;
import com.normeno.rc.newsic.data.quiz.TitleItem;
import com.normeno.rc.newsic.data.quiz.UpcomingQuiz;
import com.normeno.rc.newsic.utils.NPALinearLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import androidx.arch.core.util.Function;

import retrofit2.Call;
import retrofit2.Response;

import app.util.BadgeNavigationListener;
import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.SessionManager;
import app.util.TaskResult;

import normeno.news.R;

public class AllQuizFragment extends Fragment implements BadgeNavigationListener {

    /**
     * Null until onAttach sets it false. onPause sets it true and setPaused lets a host override
     * it. onViewCreated reads it to choose between a fresh fetch and restoring from the view
     * model.
     */
    private Boolean paused;
    private Activity activity;
    /**
     * While true, the scroll listener starts no paging. It is set by an empty page or a failure
     * and cleared by fetchQuizzes, restoreFromViewModel and the queued retry.
     */
    private boolean endReached;
    private SwipeRefreshLayout swipeRefresh;
    private View errorView, noInternetView;
    private RecyclerView quizList;

    private QuizFeedAdapter adapter;
    private Executor executor;
    /**
     * Holds at most one retry, stored by a failed loadMoreQuizzes and taken once by
     * runPendingTask.
     */
    private TopStoriesFragment3.RetryAction pendingTask;
    /**
     * Rebuilt on each first-page fetch that returns sessions: the upcoming quiz removed from the
     * response, and the remaining sessions sorted by start time.
     */
    QuizInfo upcomingQuiz;
    List<QuizInfo> weekQuizzes;
    List<QuizInfo> monthQuizzes;
    List<QuizInfo> yearQuizzes;
    private NewsViewModel viewModel;

    /**
     * These are supplied through the setters and passed to the adapter in onViewCreated. The
     * adapter keeps the value held at that moment, so a setter called after the view exists does
     * not reach it.
     */
    private Function<Void, Void> itemDetailHandler;
    private Function<QuizInfo,Void> itemClickHandler;
    private Function<QuizInfo,Void> itemActionHandler;

    private Function<QuizInfo,Void> itemSelectHandler;
    private Function<QuizInfo,Void> itemLongClickHandler;
    private Function<Void, Void> refreshHandler;
    private APIService apiService;

    /**
     * Index of the next page to request. A successful first fetch that returns sessions sets it to
     * 1, and each non-empty extra page increments it.
     */
    private int page = 0;

    /**
     * Created in onViewCreated and posted from the fetch paths. The scroll listener compares its
     * value with TaskResult.success before paging.
     */
    private MutableLiveData<TaskResult> networkState;

    private Boolean refreshRequested;

    /**
     * Given to the adapter as its load-leaderboard listener.
     */
    private Function<Void, Void> restoreCacheHandler = this::restoreCachedLeaderBoard; // for restore cached leaderboard data
    private Function<QuizLeaderBoardUser, Void> leaderBoardClickHandler = this::openProfile; // handler for profie click on leaderboard
    public Function<Void, Void> scrollToTopHandler = this::scrollToTop; // scrolls to top

    /**
     * A quiz with no status counts as active when now lies strictly between its start and expiry.
     * A quiz with a status counts as active only when that status is 0. A missing start time
     * returns false. If the expiry fails to parse, both stamps stay 0 and a status-less quiz reads
     * as inactive; if only the start fails, it stays 0 and counts as already begun.
     */
    private boolean isQuizActive(QuizInfo quizInfo) {

        if (quizInfo.getStartTime() == null){
            return false;
        }
        long expiryTimeStamp = 0, startimeTimeStamp = 0;

        try {
            expiryTimeStamp = DateUtils2.parseIsoDate(quizInfo.getExpiryTime()).getTime();
            startimeTimeStamp = DateUtils2.parseIsoDate(quizInfo.getStartTime()).getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a null status with a start one hour ago and an expiry one hour ahead gives
        // true, while a status of 1 gives false whatever the times.
        return (quizInfo.getStatus() == null && expiryTimeStamp > System.currentTimeMillis() && startimeTimeStamp < System.currentTimeMillis())
                || (quizInfo.getStatus() != null && quizInfo.getStatus() == 0);

    }

    /**
     * Reads the cached leaderboard JSON and its save time from the VARIABLES preferences file;
     * Gson turns a missing entry into null. The leaderboard is put at the top of the adapter only
     * when it has a non-empty overall list and a non-zero time. Unlike fetchQuizzes, it does not
     * check the 15-minute age.
     */
    private Void restoreCachedLeaderBoard(Void unused) {

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("VARIABLES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson jsonParser = new Gson();

        String currentTime = sharedPreferences.getString("currentTime", null);
        QuizMiniLeaderBoardResponse quizMiniLeaderBoardResponse = jsonParser.fromJson(sharedPreferences.getString("quizMiniLeaderBoardResponseString", null), QuizMiniLeaderBoardResponse.class);
        if (quizMiniLeaderBoardResponse != null && currentTime != null && Long.parseLong(currentTime) != 0 && quizMiniLeaderBoardResponse.getOverall() != null && !quizMiniLeaderBoardResponse.getOverall().isEmpty()) {
            adapter.insertTopItem(quizMiniLeaderBoardResponse);
        }

        return null;
    }

    /**
     * Passes the user's id to openQuizDetail, so a tap on a leaderboard user opens the same
     * SourceFragment screen that a quiz id would.
     */
    private Void openProfile(QuizLeaderBoardUser quizLeaderBoardUser) {

        openQuizDetail(quizLeaderBoardUser.getId());
        return null;
    }

    /**
     * Does nothing until onViewCreated has found the list.
     */
    private Void scrollToTop(Void unused) {
        if (quizList != null)
            quizList.getLayoutManager().scrollToPosition(0);
        return null;
    }


    /**
     * Both retry buttons restart from page 0 through refreshQuizzes, not from the failed page.
     */
    private void retryFromError(View v) {
        refreshQuizzes();
    }

    private void retryFromNoInternet(View v) {
        refreshQuizzes();
    }

    /**
     * The host must be MainActivity, because the context is cast to it. A new SourceFragment is
     * built each time and the activity shows it for the given id.
     */
    @Override
    public Void openQuizDetail(int quizItem) {
        SourceFragment detailFragment = new SourceFragment();
        ((MainActivity) getContext()).showSourceFragment(detailFragment, quizItem);

        return null;
    }

    /**
     * Each successful non-empty page is wrapped in a single ListItem and appended, then page
     * advances. An empty page or a failure sets endReached, which stops scroll loading until
     * fetchQuizzes, restoreFromViewModel or the footer's retry of the failed page resets it.
     */
    private synchronized void loadMoreQuizzes() {
        // Once the running state is applied, the scroll listener's success check fails, so
        // dragging starts no second request while this one is pending.
        networkState.postValue(TaskResult.running);

        if (getContext() != null) {
            // Uses the same endpoint as fetchQuizzes, but passes false and 0 where fetchQuizzes
            // passes its reload flag and cache time.
            apiService.getQuizListWithLeaderBoard(SessionManager.getInstance(getContext()).getAuthToken(getContext()), page, 1, false, 0).enqueue(new retrofit2.Callback<CombinedData>() {
                @Override
                public void onResponse(Call<CombinedData> call, Response<CombinedData> response) {
                    // Any HTTP response counts as success here. A null body or an empty session
                    // list falls to the else branch and stops paging.
                    networkState.postValue(TaskResult.success);
                    if (response.body() != null && !response.body().getQuizSessions().isEmpty()) {

                        List<QuizInfo> quizInfoResponse = response.body().getQuizSessions();
                        final List<ItemTypeProvider> allquizzes = new ArrayList<>();
                        // The whole page becomes one ListItem, unlike the first fetch, which
                        // splits sessions into dated sections.
                        ListItem monthQuizzesItem = new ListItem(quizInfoResponse);
                        allquizzes.add(monthQuizzesItem);

                        adapter.appendItems(allquizzes);
                        // Example: after the first fetch page is 1; a non-empty page 1 appends one
                        // row and sets both page and viewModel.currentPage to 2.
                        page++;
                        viewModel.currentPage = page;
                        // Appending here keeps the view model's list equal to what the adapter
                        // shows, so restoreFromViewModel reproduces it.
                        viewModel.selectedItems.addAll(allquizzes);

                    } else {
                        endReached = true;
                    }
                }

                @Override
                public void onFailure(Call<CombinedData> call, Throwable t) {
                    networkState.postValue(TaskResult.failure(activity.getResources().getString(R.string.network_state_item_sth_went_wrong_something_wrong)));
                    // page was not advanced, so the queued retry asks for the same page again. It
                    // first clears endReached so scroll paging can resume afterwards.
                    endReached = true;
                    pendingTask = () -> { endReached = false; loadMoreQuizzes(); };
                }
            });
        } else {
            // With no context, no request is made. The message comes from the activity captured in
            // onAttach.
            networkState.postValue(TaskResult.failure(activity.getResources().getString(R.string.network_state_item_sth_went_wrong_something_wrong)));
            endReached = true;
        }
    }

    /**
     * Used by swipe-to-refresh, so a pull always reloads from page 0.
     */
    private void refreshQuizzes() {
        fetchQuizzes();
    }

    /**
     * Before the call it decides whether the cached leaderboard is stale: a missing or empty
     * cache, a missing or zero save time, or an age of 15 minutes or more sets the reload flag
     * sent with the request.
     */
    private void fetchQuizzes() {

        // Fetch quiz lists from initial position & reset pagination
        endReached = false;
        if (getContext() != null) {
            showLoading();

            Gson jsonParser = new Gson();

            String currentTime = PrefsUtil.getString2(getContext(), "currentTime", null);
            QuizMiniLeaderBoardResponse miniLeaderBoardResponse = jsonParser.fromJson(PrefsUtil.getString2(getContext(), "quizMiniLeaderBoardResponseString", null), QuizMiniLeaderBoardResponse.class);

            boolean needDataReload = false;
            // Example: 15 * 60 * 1000 = 900000 ms. A cache saved 16 minutes ago (960000 ms) forces
            // a reload; one saved 10 minutes ago does not.
            if (miniLeaderBoardResponse == null || miniLeaderBoardResponse.getOverall() == null || miniLeaderBoardResponse.getOverall().isEmpty() || currentTime == null || Long.parseLong(currentTime) == 0 || System.currentTimeMillis() - Long.parseLong(currentTime) >= 15 * 60 * 1000) {
                // previous data is invalid or data load time is more than 15 minutes
                needDataReload = true;
            }

            boolean finalNeedDataReload = needDataReload;
            // Sends 0 when no save time is cached.
            long currentTimeL = currentTime != null ? Long.parseLong(currentTime) : 0;

            apiService.getQuizListWithLeaderBoard(SessionManager.getInstance(getContext()).getAuthToken(getContext()), 0, 1, finalNeedDataReload, currentTimeL)
                    .enqueue(new retrofit2.Callback<CombinedData>() {
                        @Override
                        public void onResponse(Call<CombinedData> call, Response<CombinedData> response) {

                            // Any response, even one with a null body, stops the spinner and shows
                            // the list.
                            showQuizList();
                            if (response.body() != null) {

                                List<QuizInfo> quizInfoResponse = response.body().getQuizSessions();

                                QuizMiniLeaderBoardResponse leaderBoardResponse = response.body().getLeaderBoardResponse();

                                List<ItemTypeProvider> allLists = new ArrayList<>();

                                // A non-empty leaderboard from the server is cached with the
                                // current time and shown. Otherwise the copy parsed before the
                                // call is used, which is null when nothing was cached.
                                if (leaderBoardResponse != null && leaderBoardResponse.getOverall() != null && !leaderBoardResponse.getOverall().isEmpty()) {
                                    PrefsUtil.putString2(getContext(), "quizMiniLeaderBoardResponseString", jsonParser.toJson(leaderBoardResponse));
                                    PrefsUtil.putString2(getContext(), "currentTime", System.currentTimeMillis() + "");
                                    allLists.add(leaderBoardResponse);
                                } else {
                                    // network data is not valid use cached data
                                    allLists.add(miniLeaderBoardResponse);
                                }


                                // With no sessions, only the leaderboard entry reaches the adapter
                                // and page keeps its old value, though viewModel.currentPage is
                                // still set to 1 below.
                                if (quizInfoResponse != null && !quizInfoResponse.isEmpty()) {

                                    // separate quiz via date
                                    showQuizList();

                                    page = 1;

                                    monthQuizzes = new ArrayList<>();
                                    weekQuizzes = new ArrayList<>();
                                    yearQuizzes = new ArrayList<>();
                                    upcomingQuiz = null;

                                    // search for upcoming quiz
                                    // logic is there will be only one upcoming quiz lining in text list
                                    // have to break it down in week, month, year list, we have to extract it from text list and remove it

                                    Iterator<QuizInfo> iterator = quizInfoResponse.iterator();
                                    while (iterator.hasNext()) {
                                        QuizInfo quizInfo = iterator.next();
                                        if (quizInfo.isUpcoming()) {
                                            upcomingQuiz = quizInfo;
                                            iterator.remove();
                                        }
                                    }

                                    // Sessions with no start time, or whose start fails to parse,
                                    // appear in no section.
                                    for (int i = 0; i < quizInfoResponse.size(); i++) {

                                        QuizInfo quizInfo = quizInfoResponse.get(i);

                                        try {

                                            if (quizInfo.getStartTime() == null) {
                                                continue;
                                            }

                                            long startimeTimeStamp = DateUtils2.parseIsoDate(quizInfo.getStartTime()).getTime();

                                            // Both bounds sit one second further back than 30 and
                                            // 7 days. Example: a start 10 days ago misses the week
                                            // bound but passes the 30-day bound, so it goes to
                                            // month. A start in the future goes to week, and
                                            // anything older than 30 days goes to year.
                                            if (startimeTimeStamp > System.currentTimeMillis() - 1000 - TimeUnit.DAYS.toMillis(30)) {

                                                if (startimeTimeStamp > System.currentTimeMillis() - 1000 - TimeUnit.DAYS.toMillis(7)) { // 1 week = 604800 second = 604800000 millisecond
                                                    weekQuizzes.add(quizInfo);
                                                } else {
                                                    monthQuizzes.add(quizInfo);
                                                }

                                            } else {
                                                yearQuizzes.add(quizInfo);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // The upcoming card carries whether the quiz is active now, as
                                    // computed by isQuizActive.
                                    if (upcomingQuiz != null) { // have upcoming quiz
                                        allLists.add(new UpcomingQuiz(upcomingQuiz, isQuizActive(upcomingQuiz)));
                                    }

                                    // Whenever sessions exist, the create-quiz row sits after the
                                    // upcoming card and before the dated sections.
                                    allLists.add(new CreateQuiz()); // for create quiz option

                                    // Each non-empty bucket adds a title row followed by one
                                    // ListItem, in week, month, year order.
                                    if (weekQuizzes != null && !weekQuizzes.isEmpty()) {
                                        allLists.add(new TitleItem(activity.getResources().getString(R.string.this_week)));
                                        allLists.add(new ListItem(weekQuizzes));
                                    }

                                    if (monthQuizzes != null && !monthQuizzes.isEmpty()) {
                                        allLists.add(new TitleItem(activity.getResources().getString(R.string.this_month)));
                                        allLists.add(new ListItem(monthQuizzes));
                                    }

                                    if (yearQuizzes != null && !yearQuizzes.isEmpty()) {
                                        allLists.add(new TitleItem(activity.getResources().getString(R.string.this_year)));
                                        allLists.add(new ListItem(yearQuizzes));
                                    }

                                }

                                // The view model is overwritten with exactly the list given to the
                                // adapter, so a later restore shows the same rows from page 1.
                                viewModel.selectedItems.clear();
                                viewModel.selectedItems.addAll(allLists);
                                viewModel.currentPage = 1;
                                adapter.replaceItems(allLists);

                            }
                        }

                        @Override
                        public void onFailure(Call<CombinedData> call, Throwable t) {
                            // Log error here since request failed
                            Log.e("error_chk", "error is " + t.getMessage());

                            // Any failure of the first fetch, whatever its cause, shows the
                            // no-internet view.
                            showOfflineState();
                        }
                    });
        }
    }

    private void showQuizList() {
        // Posting success here reopens scroll paging after a first fetch or a restore.
        networkState.postValue(TaskResult.success);
        quizList.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        noInternetView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    private void showLoading() {
        // The list stays visible under the refresh spinner, so the rows already shown remain on
        // screen during a reload.
        quizList.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        noInternetView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
    }

    /**
     * The list is hidden, so no scroll paging can happen while this view is up, even though
     * networkState is set to success.
     */
    private void showOfflineState() {
        Log.e("Quiz Session Cache:", "No network");
        networkState.postValue(TaskResult.success);
        quizList.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noInternetView.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        paused = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_quiz, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiService = RetrofitClient.getAPIService();
        setRetainInstance(true);
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);

        // Log quiz enter
        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "QUIZ", "QUIZ", "ENTER_IN_QUIZ");


        swipeRefresh = view.findViewById(R.id.swiperefresh);
        errorView = view.findViewById(R.id.sth_went_wrong);
        noInternetView = view.findViewById(R.id.no_internet);
        quizList = view.findViewById(R.id.quizRV);

        NPALinearLayoutManager linearLayoutManager = new NPALinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        // Recreated with each view, so its value starts null, which fails the success check and
        // blocks scroll paging until a fetch or restore posts success.
        networkState = new MutableLiveData<>();

        // Runs the queued retries taken by runPendingTask off the main thread.
        executor = Executors.newFixedThreadPool(5);
        adapter = new QuizFeedAdapter(getActivity());

        quizList.setLayoutManager(linearLayoutManager);
        quizList.setAdapter(adapter);
        // The handler fields are read now, so their setters must be called before the view is
        // created.
        adapter.setCreateQuizListener(itemDetailHandler);
        adapter.setQuizClickListener(itemClickHandler);
        adapter.setQuizStartListener(itemActionHandler);
        adapter.setQuizDetailListener(itemLongClickHandler);
        adapter.setLeaderboardClickListener(refreshHandler);
        adapter.setLoadLeaderboardListener(restoreCacheHandler);
        adapter.setUserClickListener(leaderBoardClickHandler);
        // The adapter's retry row runs the single queued page retry.
        adapter.setRetryListener(v -> runPendingTask(v));

        errorView.findViewById(R.id.retry).setOnClickListener(this::retryFromError);
        noInternetView.findViewById(R.id.retry).setOnClickListener(this::retryFromNoInternet);
        swipeRefresh.setOnRefreshListener(() -> {
            refreshQuizzes();
        });

        // infinite scroll
        quizList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                int totalItemCount = view.getAdapter().getItemCount();
                int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                if (networkState.getValue() == TaskResult.success && !endReached) {
                    if ((totalItemCount - 3) < lastPos && newState == RecyclerView.SCROLL_STATE_DRAGGING && totalItemCount > 0)
                        loadMoreQuizzes();
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        });

        // Bound to the view's lifecycle, so the adapter stops receiving updates once this view is
        // destroyed.
        networkState.observe(getViewLifecycleOwner(), adapter::setNetworkState);

        Log.e("quiz_back", "back from fragment " + paused);

        // paused is true after an earlier onPause or when a host set it through setPaused.
        if (!paused) {
            fetchQuizzes();
        } else {
            restoreFromViewModel();
        }
    }

    /**
     * Rebuilds the adapter from the saved list and page without a network call. showQuizList posts
     * success and endReached is cleared, both needed before scrolling will page again.
     */
    private void restoreFromViewModel() {
        endReached = false;
        showQuizList();
        page = viewModel.currentPage;
        adapter.replaceItems(viewModel.selectedItems);
    }

    /**
     * The field is cleared before the task runs, so a second tap on retry cannot start the same
     * retry twice. The task then runs on the executor thread.
     */
    public Void runPendingTask(Void v) {
        if (pendingTask != null) {
            final TopStoriesFragment3.RetryAction task = pendingTask;
            pendingTask = null;
            executor.execute(() -> task.execute());
        }
        return null;
    }

    /**
     * Sets the create-quiz listener given to the adapter; it only takes effect if called before
     * onViewCreated.
     */
    public void setItemDetailHandler(Function<Void, Void> itemDetailHandler) {
        this.itemDetailHandler = itemDetailHandler;
    }

    /**
     * Lets a host decide whether the next onViewCreated restores from the view model (true) or
     * fetches (false).
     */
    public void setPaused(boolean wasPaused) {
        this.paused = wasPaused;
    }

    /**
     * Only records the request in refreshRequested; no fetch starts here.
     */
    public void requestRefresh() {
        this.refreshRequested = true;
    }

    /**
     * Given to the adapter as its leaderboard click listener; it must be set before onViewCreated.
     */
    public void setRefreshHandler(Function<Void, Void> refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    /**
     * Given to the adapter as its quiz click listener; it must be set before onViewCreated.
     */
    public void setItemClickHandler(Function<QuizInfo, Void> itemClickHandler) {
        this.itemClickHandler = itemClickHandler;
    }


    public void setItemSelectHandler(Function<QuizInfo, Void> itemSelectHandler) {
        this.itemSelectHandler = itemSelectHandler;
    }

    /**
     * Given to the adapter as its quiz start listener; it must be set before onViewCreated.
     */
    public void setItemActionHandler(Function<QuizInfo, Void> itemActionHandler) {
        this.itemActionHandler = itemActionHandler;
    }

    /**
     * The long-click handler is given to the adapter as its quiz detail listener; it must be set
     * before onViewCreated.
     */
    public void setItemLongClickHandler(Function<QuizInfo, Void> itemLongClickHandler) {
        this.itemSelectHandler = itemSelectHandler;
        this.itemLongClickHandler = itemLongClickHandler;
    }
}
