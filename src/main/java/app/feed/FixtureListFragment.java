/*
 * Shows a paged list of fixtures fetched through the Retrofit API service in a vertical
 * RecyclerView, with swipe-to-refresh and load-more on scroll. onCreateView wires the views,
 * adapter and listeners, then calls loadFixtures for page 1. loadFixtures replaces the list
 * through showFixtures, or switches to the no-data or no-internet layouts. The scroll listener
 * increments page and calls loadNextPage, which appends results to the adapter. The page counter
 * and the loadingMore flag are shared between the scroll listener and the network callbacks, and a
 * refresh resets page to 1 before reloading.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.normeno.rc.newsic.data.FixtureResponse;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import app.feed2.FixtureAdapter;

import app.constants.AppConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import app.util.VisibilityCallback;

public class FixtureListFragment extends Fragment {

    /**
     * List passed to the adapter's constructor. A refresh clears it, and loadFixtures reads it to
     * decide whether an empty response should show the no-data layout.
     */
    List<FixtureResponse> fixtures;
    private RecyclerView fixtureRecycler;
    private FixtureAdapter fixtureAdapter;
    private SwipeRefreshLayout refreshLayout;
    CoordinatorLayout mainContainer;
    ProgressBar progressBar, bottomProgressBar;
    APIService apiService;
    /**
     * Page number sent to getFixtureList. It is set to 1 in onCreateView and on refresh, and
     * incremented by the scroll listener just before each next-page request.
     */
    private int page;
    /**
     * True while a scroll-triggered request is in flight. Both loadNextPage callbacks clear it; if
     * one did not, the scroll listener would never request another page.
     */
    private boolean loadingMore;
    SharedPreferences prefs;
    private LinearLayout noDataLayout;
    private LinearLayout noInternetLayout;
    VisibilityCallback headlineListener;
    Toolbar toolbar;

    private FirebaseAnalytics analytics;


    /**
     * Fetches the current page asynchronously and appends a non-empty result through addFixtures.
     * An empty body, a null body or a non-2xx response leaves the list unchanged. Either way the
     * bottom spinner is hidden and loadingMore is reset.
     */
    private void loadNextPage() {
        apiService.getFixtureList(page).enqueue(new Callback<List<FixtureResponse>>() {
            @Override
            public void onResponse(Call<List<FixtureResponse>> call, Response<List<FixtureResponse>> response) {
                loadingMore = false;
                bottomProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    List<FixtureResponse> fixtures = response.body();
                    if (fixtures != null && !fixtures.isEmpty()) {
                        fixtureAdapter.addFixtures(fixtures);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<FixtureResponse>> call, Throwable t) {
                loadingMore = false;
                bottomProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the current page and hands a non-empty result to showFixtures, which replaces the
     * adapter's content. An empty result or an error shows the no-data or no-internet layout only
     * when nothing is shown yet, so a failed refresh keeps the existing rows on screen.
     */
    private void loadFixtures() {
        apiService.getFixtureList(page).enqueue(new Callback<List<FixtureResponse>>() {
            @Override
            public void onResponse(Call<List<FixtureResponse>> call, Response<List<FixtureResponse>> response) {
                bottomProgressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    // This local list shadows the field. The else branch below reaches the field
                    // through FixtureListFragment.this, so an empty page shows the no-data layout
                    // only when the field list is empty.
                    List<FixtureResponse> fixtures = response.body();
                    if (fixtures != null && fixtures.size() > 0) {
                        showFixtures(fixtures);
                    } else if (FixtureListFragment.this.fixtures == null || FixtureListFragment.this.fixtures.size() == 0){
                        noDataLayout.setVisibility(View.VISIBLE);
                        fixtureRecycler.setVisibility(View.GONE);
                    }
                } else if (fixtureAdapter.getItemCount() == 0){
                    noDataLayout.setVisibility(View.VISIBLE);
                    fixtureRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<FixtureResponse>> call, Throwable t) {
                // A network failure stops the refresh spinner, and replaces the whole main
                // container with the no-internet layout only if there are no rows to keep.
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (fixtureAdapter.getItemCount() == 0) {
                    mainContainer.setVisibility(View.GONE);
                    fixtureRecycler.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }


    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////

    public void showFixtures(List<FixtureResponse> fixtures) {
        progressBar.setVisibility(View.GONE);
        // The main container is made visible again here because the failure path in loadFixtures
        // may have hidden it.
        mainContainer.setVisibility(View.VISIBLE);
        if (fixtures != null && fixtures.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            fixtureRecycler.setVisibility(View.VISIBLE);
            // Replaces the adapter's rows, unlike loadNextPage, which appends through addFixtures.
            fixtureAdapter.setFixtures(fixtures);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            fixtureRecycler.setVisibility(View.GONE);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        analytics = FirebaseAnalytics.getInstance(getContext());

        try {
            // The host activity must implement VisibilityCallback. A failed cast is rethrown with
            // the host's description, so attaching to any other activity fails at once.
            headlineListener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_fixture_list, container, false);
        prefs = getActivity().getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);
        // The fragment instance is kept across configuration changes, so fields such as page
        // survive a rotation.
        setRetainInstance(true);

        refreshLayout = root.findViewById(R.id.swiperefresh);
        fixtureRecycler = root.findViewById(R.id.feedRV);
        noDataLayout = root.findViewById(R.id.no_data_available);
        noInternetLayout = root.findViewById(R.id.no_internet);
        apiService = RetrofitClient.getAPIService();
        page = 1;

        progressBar = root.findViewById(R.id.progressBar);
        // Tints the indeterminate spinner gray. The same filter is applied to the bottom spinner
        // below.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.SRC_IN);

        bottomProgressBar = root.findViewById(R.id.bottom_progressBar);
        bottomProgressBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.SRC_IN);

        mainContainer = root.findViewById(R.id.main_container);

        toolbar = root.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(this::onBackClicked);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Start Refresh
                page = 1;
                // Emptying the field list before reloading means an empty first page will show the
                // no-data layout.
                fixtures.clear();
                loadFixtures();
            }
        });

        // The list is created after the refresh listener is registered. The listener reads it only
        // when a swipe happens, which is after onCreateView has returned.
        fixtures = new ArrayList<>();
        fixtureAdapter = new FixtureAdapter(getContext(), fixtures);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext().getApplicationContext(), RecyclerView.VERTICAL, false);

        RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // With totalItemCount 20, a lastVisibleItem of 18 or 19 triggers this. Only
                    // one next-page request runs at a time.
                    if (!loadingMore && lastVisibleItem > totalItemCount - 3) {
                        // The flag is set before the request is sent, so further scroll events
                        // during the call do not start a second request.
                        loadingMore = true;
                        // Page is incremented before loadNextPage runs, because that method reads
                        // the field. For example, after page 1 is shown, the first trigger
                        // requests page 2.
                        page++;
                        bottomProgressBar.setVisibility(View.VISIBLE);
                        loadNextPage();
                    }
                }
            }
        };

        fixtureRecycler.addOnScrollListener(mScrollListener);
        fixtureRecycler.setLayoutManager(mLayoutManager);
        fixtureRecycler.setItemAnimator(new DefaultItemAnimator());
        fixtureRecycler.setAdapter(fixtureAdapter);

        // Starts the first load with page 1. The full-screen progressBar stays visible until the
        // callback hides it.
        loadFixtures();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
