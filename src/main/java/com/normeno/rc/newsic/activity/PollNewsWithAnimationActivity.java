/*
 * Shows poll articles as a stack of swipeable cards and handles the login round trip that card
 * actions can ask for. onCreate wires the view model's callbacks, shows the swipe tutorial on
 * first launch and calls fetchPolls, which queries the poll endpoint asynchronously, stores the
 * server's last_time in preferences and hands the articles to showArticles. showArticles appends
 * them to the shared articles list and runs SetupAdapterTask, which installs the swipe layout
 * manager and a PollNewsAdapter over that same list. When the session expires, FetchPollTask
 * fetches again from the stored last_time, appends to the list and notifies the adapter.
 */
package com.normeno.rc.newsic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.feed2.PollNewsAdapter;
import app.constants.AppConstants;
import gesture.NavigationListener;
import app.data.local.NewsEntity;
import ui.DefaultSwipeListener;
import ui.SwipeListener;
import ui.TutorialShowcase;
import app.util.AuthCallback;
import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.SessionCallback;
import app.util.SessionManager;
import app.article.NewsViewModel;

import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.PollArticle;
import com.normeno.rc.newsic.data.PollResponse;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.swipe.SwipeableLayoutManager;
import com.normeno.rc.newsic.activity.login.LoginActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

public class PollNewsWithAnimationActivity extends AppCompatActivity implements SessionCallback {
    private NewsViewModel viewModel;
    private APIService apiService;
    private RecyclerView recyclerView;
    List<NewsEntity> itemList;
    /**
     * Accumulates articles across every fetch; the adapter is built over this same list, so
     * entries appended later show up after notifyDataSetChanged.
     */
    List<PollArticle> articles;
    /**
     * Starts at 1 in onCreate and is incremented once for each background fetch that returns a
     * non-null article list.
     */
    int pageNumber;
    View noInternetView, noDataView;
    ProgressBar progressBar;
    private PollNewsAdapter adapter;
    FrameLayout frameLayout;
    /**
     * Holds the most recent callback waiting for a login result; each new request overwrites it,
     * so only the latest one receives onGranted or onDenied.
     */
    private AuthCallback pendingCallback;

    private Void setCallbackAndRequest(AuthCallback callback) {
        pendingCallback = callback;
        // Request code 50 is the one onActivityResult routes to pendingCallback.
        SessionManager.getInstance(this).requireLogin(this, 50, pendingCallback);
        return null;
    }

    private Void setCallbackFromPair(Pair<AuthCallback, Integer> p) {
        pendingCallback= p.first;
        // The request code comes from the pair, but onActivityResult only passes results for code
        // 50 to pendingCallback, so with any other code the callback is not called from here.
        SessionManager.getInstance(this).requireLogin(this, p.second, pendingCallback);
        return null;
    }

    String prefsName = "BADGE";
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;

    /**
     * Defaults to true when the key is absent, so the tutorial runs on the very first launch only;
     * the flag is committed before the tutorial starts, so later launches skip it even if this one
     * is interrupted.
     */
    private void showTutorialIfFirstTime() {
        if (prefs.getBoolean("FIRST_TIME", true)) {
            prefsEditor.putBoolean("FIRST_TIME", false);
            prefsEditor.commit();
            showSwipeTutorial();
        }
    }

    @Override
    public void onSessionReady() {
        progressBar.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noInternetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSessionExpired() {
        // Unlike fetchPolls, this fetch starts from the last_time stored by the previous
        // successful response rather than from the current time.
        new FetchPollTask(this,  apiService, viewModel, recyclerView).execute();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the context NewsUtils.refreshTopNewsWidget returns for
        // NewsUtils.getLanguage(newBase), before any views are created.
        super.attachBaseContext(NewsUtils.refreshTopNewsWidget(newBase, NewsUtils.getLanguage(newBase)));
    }
    protected void showGotItTutorial() {
        TutorialShowcase.with(this).setOnFinishListener(new TutorialShowcase.OnFinishListener() {
            @Override
            public void onFinished() {
            }
        }).setLayout(R.layout.tuto_showcase_tuto_sample_got_it).setCancelable(true).setTarget(R.id.swipable).gotItMode().setDuration(1000).setAnimated(true).show();
    }
    protected void showSwipeTutorial() {
        // When the swipe tutorial finishes, the got-it tutorial starts, so both appear in sequence
        // on the same R.id.swipable target.
        TutorialShowcase.with(this).setOnFinishListener(new TutorialShowcase.OnFinishListener() {
            @Override
            public void onFinished() {
                showGotItTutorial();
            }
        }).setLayout(R.layout.tuto_showcase_tuto_sample).setCancelable(true).setTarget(R.id.swipable).swipeMode().setDuration(1000).setAnimated(true).show();
    }

    /**
     * SIGNED_IN means granted. Any other result, including a cancelled screen, means denied.
     * A result that arrives with no pending callback is ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 64207 only logs; every code other than 50 leaves pendingCallback untouched.
        switch (requestCode) {
            case 50:
                if (pendingCallback != null) {
                    if (resultCode == LoginActivity.SIGNED_IN) {
                        pendingCallback.onGranted();
                    } else {
                        pendingCallback.onDenied();
                    }
                }
                break;
            case 64207:
                Log.e("robin", " On main activity result");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_news_with_animation);
        apiService = RetrofitClient.getAPIService();
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        recyclerView = findViewById(R.id.recycler_view);
        noInternetView= findViewById(R.id.no_internet);
        noDataView= findViewById(R.id.no_data_available);
        progressBar= findViewById(R.id.progressBar);
        itemList= new ArrayList<>();
        articles= new ArrayList<>();
        pageNumber=1;
        frameLayout= findViewById(R.id.frameLayout);
        NewsUtils.doNothing(this);
        // Both lambdas return null to satisfy the Void return type that setCallbackAndRequest and
        // setCallbackFromPair also use.
        viewModel.setItemCallback(callback -> {setCallbackAndRequest(callback); return null;});
        viewModel.setItemPositionCallback(p -> {setCallbackFromPair(p); return null;});
        prefsEditor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
        // prefs and prefsEditor must be assigned before showTutorialIfFirstTime, which reads and
        // writes through them.
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        showTutorialIfFirstTime();
        fetchPolls();
    }
    public void fetchPolls() {
        progressBar.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        noInternetView.setVisibility(View.GONE);
        // Integer division gives whole seconds before widening to double, e.g. 1700000000123 ms
        // becomes 1700000000.0.
        double LastTimeNews = (System.currentTimeMillis() / 1000L );
        String freshtoken = SessionManager.getInstance(this).getAuthToken(this);

        // A non-null, non-empty token selects the authenticated endpoint; a null or empty token
        // falls back to the anonymous one.
        Call<PollResponse>  getPost= (freshtoken != null && !freshtoken.isEmpty())
                ? apiService.getPollNewsUpdatedWithToken(freshtoken, LastTimeNews )
                : apiService.getPollNewsUpdated(LastTimeNews );

        getPost.enqueue(new Callback<PollResponse>() {
            @Override
            public void onResponse(Call<PollResponse> call, Response<PollResponse> response) {
                // The stored time changes only for a successful response that has a body.
                if (response.isSuccessful() && response.body() != null) {

                    // The progress bar stays visible here and is hidden at the start of
                    // showArticles.
                    progressBar.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    List<PollArticle> items=response.body().getArticles();
                    double LastTimeNews = response.body().getLast_time();

                    // The server's last_time is written as a Double.toString string so
                    // FetchPollTask can read it back with Double.parseDouble.
                    PrefsUtil.putString2(getApplicationContext(), AppConstants.lastTimePollNewsKey, Double.toString(LastTimeNews));
                    // A body with null articles is passed on as an empty list, which leads to the
                    // no-data view.
                    showArticles(items != null ? items : new ArrayList<PollArticle>());
                } else {
                    progressBar.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PollResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Appends to articles rather than replacing it, so repeated calls accumulate.
     */
    public void showArticles(List<PollArticle> items) {

        progressBar.setVisibility(View.GONE);
        articles.addAll(items);

        // The size check is on the accumulated list, so an empty batch still rebuilds the adapter
        // when earlier articles exist.
        if (articles.size() > 0) {
            Log.e("robin", " got data " + itemList.size());
            noDataView.setVisibility(View.GONE);
            noInternetView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            new SetupAdapterTask(this, getApplicationContext(), apiService, viewModel).execute();
        } else {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class, so it reads the activity's articles and adapter fields and calls its
     * findViewById directly.
     */
    private class SetupAdapterTask extends AsyncTask<Void, Void, List<PollArticle>> {

        List<PollArticle> items;
        private WeakReference<FragmentActivity> activityRef;
        Context context;
        APIService apiService;
        NewsViewModel viewModel;

        public SetupAdapterTask(FragmentActivity activity, Context context, APIService apiService, NewsViewModel viewModel) {
            activityRef = new WeakReference<>(activity);
            this.context = context;
            this.viewModel = viewModel;
            this.apiService = apiService;
            this.items = new ArrayList<>();
        }

        @Override
        protected List<PollArticle> doInBackground(final Void... args) {
            // Returns the activity's own list, not a copy, so the adapter created below shares it
            // with later fetches.
            items=articles;
            return items;
        }

        @Override
        protected void onPostExecute(List<PollArticle> items) {
            FragmentActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Finishes the activity when there is nothing to show.
            if (items != null && items.size() > 0) {

                final RecyclerView recyclerView = findViewById(R.id.recycler_view);
                DefaultSwipeListener listener=new DefaultSwipeListener(new SwipeListener() {
                    @Override
                    public void swipingDown() {
                        Log.e("SWIPE", "DOWN");
                    }

                    @Override
                    public void swipingUp() {
                        Log.e("SWIPE", "UP");
                    }

                    @Override
                    public void swipingRight() {
                        Log.e("SWIPE", "RIGHT");
                    }

                    @Override
                    public void swipingLeft() {
                        Log.e("SWIPE", "LEFT");
                    }

                    @Override
                    public void swiped() {
                        // Each completed swipe tells the adapter to move its first card to the
                        // viewed state.
                        adapter.moveFirstToViewed();
                    }
                }) {
                    @Override
                    public int getSwipeDirections(RecyclerView.ViewHolder viewHolder) {
                        return 12;
                    }
                };
                final NavigationListener navigationListener=new NavigationListener(listener);
                navigationListener.attach(recyclerView);
                SwipeableLayoutManager swipeableLayoutManager=new SwipeableLayoutManager();

                // configure the layout manager
                swipeableLayoutManager.setSwipeDistance(5)
                        .setAnimationDuration(300)
                        .setVisibleCount(2)
                        .setScaleStep(0.1f)
                        .setOffsetStep(0);


                recyclerView.setLayoutManager(swipeableLayoutManager);
                // The activity is passed as the SessionCallback, so onSessionReady and
                // onSessionExpired here respond to the adapter.
                adapter=new PollNewsAdapter(articles, activity, viewModel, apiService, (SessionCallback)activity, true, navigationListener);
                recyclerView.setAdapter(adapter);

            } else {
                activity.finish();
            }
        }
    }

    private class FetchPollTask extends AsyncTask<Void, Void, List<PollArticle>> {

        List<News> news;
        private WeakReference<Activity> activityRef;
        APIService apiService;
        private WeakReference<RecyclerView> recyclerViewRef;
        NewsViewModel viewModel;

        private FetchPollTask(Activity activity, APIService apiService, NewsViewModel viewModel, RecyclerView recyclerView) {
            activityRef = new WeakReference<>(activity);

            this.viewModel=viewModel;
            this.apiService = apiService;
            this.news = new ArrayList<>();
            recyclerViewRef = new WeakReference<>(recyclerView);
        }

        @Override
        protected List<PollArticle> doInBackground(Void... params) {
            return loadArticles();
        }

        /**
         * Runs on the task's background thread, so the synchronous execute below does not block
         * the UI thread.
         */
        List<PollArticle> loadArticles() {
            String freshtoken = SessionManager.getInstance(getApplicationContext()).getAuthToken(getApplicationContext());
            // Before any successful fetch the stored value is missing and the default "0" is
            // parsed as 0.0.
            String LastTimePollNews = PrefsUtil.getString2(getApplicationContext(), AppConstants.lastTimePollNewsKey, "0" );

            Call<PollResponse>  getPost= (freshtoken != null && !freshtoken.isEmpty())
                    ? apiService.getPollNewsUpdatedWithToken(freshtoken, Double.parseDouble(LastTimePollNews) )
                    : apiService.getPollNewsUpdated(Double.parseDouble(LastTimePollNews) );
            try {
                Response<PollResponse> response = getPost.execute();
                if (response.isSuccessful() && response.body() != null) {
                    // A body without articles returns null without bumping pageNumber or updating
                    // the stored time.
                    if(response.body().getArticles() == null){ return null; }
                    pageNumber++;

                    double LastTimeNews = response.body().getLast_time();
                    PrefsUtil.putString2(PollNewsWithAnimationActivity.this, AppConstants.lastTimePollNewsKey, Double.toString(LastTimeNews));
                    return response.body().getArticles();
                }
            } catch (IOException e) {
                // A network IOException falls through to return null.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<PollArticle> news) {
            if (news != null && news.size() > 0) {
                // New articles go into the same list the adapter holds, which is why verifyResults
                // only needs to notify it.
                articles.addAll(news);
                verifyResults(articles);
            } else {
                if (recyclerViewRef.get() != null && recyclerViewRef.get().getAdapter() != null) {
                    recyclerViewRef.get().getAdapter();
                }
                new FetchPollTask(activityRef.get(),   apiService,  viewModel, recyclerViewRef.get()).cancel(true);
            }
        }

        private void verifyResults(List<PollArticle> newsList) {
            if (newsList == null || newsList.isEmpty()) {
                if (recyclerViewRef.get() != null && recyclerViewRef.get().getAdapter() != null) {
                    recyclerViewRef.get().getAdapter();
                }
                new FetchPollTask(activityRef.get(),   apiService,  viewModel, recyclerViewRef.get()).cancel(true);
            }

            // Only refreshes when an adapter is already installed; before SetupAdapterTask has
            // run, the articles are added but not displayed until an adapter exists.
            if (recyclerViewRef.get() != null && recyclerViewRef.get().getAdapter() != null) {
                recyclerViewRef.get().getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public Void onPageChanged(int newPage) {


        return null;
    }
}
