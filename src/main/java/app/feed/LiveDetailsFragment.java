/*
 * Shows a live topic's details and its article feed. LiveFeedPager loads pages on a shared thread
 * pool, listens to scrolling of the list, and publishes three LiveData streams. The refresh state
 * switches between spinner, list and offline view, the load state goes to FeedAdapter, and the
 * details data sets the title text and colour. Swipe-to-refresh hides the offline view and asks
 * the pager to reload. setRetainInstance keeps the fragment object across configuration changes,
 * so the pool outlives each view and is shut down only in onDestroy.
 */
package app.feed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.local.CardTitle;

import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.database.News_room_database;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.TaskResult;

import normeno.news.R;

import app.feed3.FeedAdapter;

import app.feed4.LiveFeedPager;

public class LiveDetailsFragment extends Fragment {
    public static String LIVE_DETAILS_TAG = "live_details";

    private Toolbar toolbar;
    private ProgressBar loadingBar;
    private LinearLayout noInternetView;
    private TextView topicName;
    private SwipeRefreshLayout refreshLayout;

    private RecyclerView articlesList;

    APIService apiService;

    private Context context;

    LiveFeedPager viewModel;
    FeedAdapter liveAdapter;

    private ExecutorService pagerExecutor;

    private void onToolbarBackClicked(View v){
        getActivity().onBackPressed();
    }

    /**
     * Handed to FeedAdapter as its callback, so the adapter can make the pager retry its pending
     * load.
     */
    private Void fetchNextPage(Void ignored) {
        return viewModel.retryPending();
    }

    /**
     * Success shows the list, and running shows the spinner instead. A failure whose message is
     * exactly the server error text only shows a toast and leaves the list as it was. Any other
     * failure swaps the list for the offline view.
     */
    private void onLoadStateChanged(TaskResult details) {
        if (details == TaskResult.success) {
            refreshLayout.setRefreshing(false);
            loadingBar.setVisibility(View.GONE);
            noInternetView.setVisibility(View.GONE);
            articlesList.setVisibility(View.VISIBLE);
        } else if (details == TaskResult.running) {
            refreshLayout.setRefreshing(false);
            loadingBar.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);
            articlesList.setVisibility(View.GONE);
        } else {
            if (details.message.equals("Could not fetch data from server")) {
                refreshLayout.setRefreshing(false);
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(context, getResources().getString(R.string.leader_board_fragment_something_wrong), Toast.LENGTH_SHORT).show();
            } else {
                refreshLayout.setRefreshing(false);
                loadingBar.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
                articlesList.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A null details object or null text or colour ends in a log line instead of a crash. If only
     * the colour fails, the text stays set.
     */
    private void showTopicDetails(CardTitle details) {
        try {
            topicName.setText(details.getText());
            topicName.setTextColor(Color.parseColor(details.getColor()));
        } catch (NullPointerException e) {
            Log.e(LIVE_DETAILS_TAG, "Null pointer exception in LiveDetailsFrag");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_live_details, container, false);

        toolbar = v.findViewById(R.id.toolbar);
        loadingBar = v.findViewById(R.id.progressBar);
        noInternetView = v.findViewById(R.id.no_internet);
        topicName = v.findViewById(R.id.topicName);
        refreshLayout = v.findViewById(R.id.swiperefresh);
        articlesList = v.findViewById(R.id.articles_rv);

        toolbar.setNavigationOnClickListener(this::onToolbarBackClicked);

        context = getContext();
        apiService = RetrofitClient.getAPIService();
        // The instance survives configuration changes, so pagerExecutor keeps its value while the
        // view, adapter and pager are rebuilt.
        setRetainInstance(true);

        // setupRecyclerView must run first, because observeViewModel uses the viewModel and
        // liveAdapter it creates.
        setupRecyclerView();
        observeViewModel();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                noInternetView.setVisibility(View.GONE);
                viewModel.refresh();
            }
        });

        return v;
    }

    private void setupRecyclerView(){
        liveAdapter = new FeedAdapter(context, this::fetchNextPage);
        articlesList.setAdapter(liveAdapter);
        articlesList.setHasFixedSize(false);
        articlesList.setLayoutManager(new LinearLayoutManager(context));
        // Creates the five-thread pool only once per retained fragment; later view rebuilds reuse
        // it.
        if (pagerExecutor == null) {
            pagerExecutor = Executors.newFixedThreadPool(5);
        }
        viewModel = new LiveFeedPager(articlesList,
                new WeakReference<Context>(context.getApplicationContext()),
                News_room_database.getInstance(context.getApplicationContext()),
                apiService,
                pagerExecutor
        );
        // The pager gets scroll events directly, so it can react to the list's scroll position.
        articlesList.addOnScrollListener(viewModel);
    }

    private void observeViewModel(){
        // Using the view lifecycle owner removes these observers when the view is destroyed, so a
        // rebuilt view does not keep observers from the old one.
        viewModel.getRefreshState().observe(getViewLifecycleOwner(), this::onLoadStateChanged);
        viewModel.getLoadState().observe(getViewLifecycleOwner(), liveAdapter::setNetworkState);
        viewModel.getDetailsData().observe(getViewLifecycleOwner(), this::showTopicDetails);
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued tasks finish but accepts no new ones; clearing the field lets
        // setupRecyclerView build a new pool if it runs again.
        if (pagerExecutor != null) {
            pagerExecutor.shutdown();
            pagerExecutor = null;
        }
        super.onDestroy();
    }


}
