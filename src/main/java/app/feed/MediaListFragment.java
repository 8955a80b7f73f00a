/*
 * Shows two tabs of media content: a two-column grid of featured media and a vertical list of
 * upcoming events, each filled by its own Retrofit call. Only one tab is active at a time, tracked
 * by showingChannels. Switching tabs or pulling to refresh disables both tab buttons, clears both
 * lists and starts that tab's load. The callbacks re-enable the buttons and stop the spinners,
 * then either pass the items to the tab's adapter or show the no-data or no-internet layout when
 * the list is still empty. onCreateView must run first, because it creates the views, lists and
 * adapters that every other method uses.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.FeaturedMediaResponse;
import com.normeno.rc.newsic.data.UpComingEventResponse;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import app.constants.AppConstants;

import app.feed2.MediaListAdapter;
import app.feed2.UpcomingEventsAdapter;

import app.util.VisibilityCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

public class MediaListFragment extends Fragment {

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView featuredRecycler, upcomingRecycler;
    private LinearLayout noDataLayout, noInternetLayout;
    private MediaListAdapter featuredAdapter;
    private UpcomingEventsAdapter upcomingAdapter;
    /**
     * Obtained from RetrofitClient in onCreateView; both load methods enqueue their calls on it.
     */
    APIService apiService;
    private int page;
    ProgressBar loadingBar , bottomLoadingBar;
    Toolbar toolbar;
    /**
     * The host activity cast to VisibilityCallback in onAttach.
     */
    VisibilityCallback listener;
    /**
     * Backing lists handed to the adapters at construction; the callbacks check their size to
     * decide whether to show a placeholder layout.
     */
    List<FeaturedMediaResponse> featuredList;
    List<UpComingEventResponse> upcomingList;
    private CustomTextView channelButton,upcomingButton;
    /**
     * True while the featured tab is active; the tab clicks and the refresh listener read it to
     * pick which load runs.
     */
    boolean showingChannels;
    /**
     * Hidden when a load fails with nothing to show, and made visible again only by showFeatured
     * or showUpcoming.
     */
    CoordinatorLayout mainContainer;
    SharedPreferences preferences;
    private FirebaseAnalytics analytics;
    public MediaListFragment() {

    }

    /**
     * Starts a featured-media load. Both tab buttons stay disabled until a callback runs, which
     * blocks tab switches and swipe refreshes in the meantime. Both lists are cleared so the
     * emptiness checks in the callbacks start from an empty list.
     */
    private void loadFeatured() {
        upcomingButton.setEnabled(false);
        channelButton.setEnabled(false);
        loadingBar.setVisibility(View.VISIBLE);
        upcomingRecycler.setVisibility(View.GONE);
        featuredList.clear();
        upcomingList.clear();
        apiService.getMediaList().enqueue(new Callback<List<FeaturedMediaResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<FeaturedMediaResponse>> call, @NonNull Response<List<FeaturedMediaResponse>> response) {
                // Buttons and spinners are reset on every response, good or bad, so an answer does
                // not leave the tabs locked.
                upcomingButton.setEnabled(true);
                channelButton.setEnabled(true);
                bottomLoadingBar.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // An HTTP error shows the no-data layout, not the no-internet one, and only when
                // nothing is listed.
                if(!response.isSuccessful()) {
                    if(featuredList == null || featuredList.size() == 0)
                    {
                        noDataLayout.setVisibility(View.VISIBLE);
                        featuredRecycler.setVisibility(View.GONE);
                    }
                    return ;
                }
                List<FeaturedMediaResponse> availableNews = response.body();
                // A null or empty body is handled like an error response.
                if (availableNews != null && availableNews.size() > 0) {
                    showFeatured(availableNews);
                }
                else
                {
                    if(featuredList == null || featuredList.size() == 0)
                {
                    noDataLayout.setVisibility(View.VISIBLE);
                    featuredRecycler.setVisibility(View.GONE);
                }}


            }

            @Override
            public void onFailure(@NonNull Call<List<FeaturedMediaResponse>> call, @NonNull Throwable t) {
                // A transport failure with an empty list hides the whole content container and
                // shows the no-internet layout; only a later successful load makes the container
                // visible again.
                swipeRefresh.setRefreshing(false);
                loadingBar.setVisibility(View.GONE);
                upcomingButton.setEnabled(true);
                channelButton.setEnabled(true);
                if(featuredList == null || featuredList.size() == 0)
                {
                    mainContainer.setVisibility(View.GONE);
                    featuredRecycler.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    /**
     * Mirror of loadFeatured for upcoming events: the same button locking and list clearing, but
     * it hides the featured grid and fills the upcoming adapter.
     */
    private void loadUpcoming() {
        upcomingButton.setEnabled(false);
        channelButton.setEnabled(false);
        loadingBar.setVisibility(View.VISIBLE);
        featuredRecycler.setVisibility(View.GONE);
        upcomingList.clear();
        featuredList.clear();
        apiService.getUpComingProgram().enqueue(new Callback<List<UpComingEventResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<UpComingEventResponse>> call, @NonNull Response<List<UpComingEventResponse>> response) {
                upcomingButton.setEnabled(true);
                channelButton.setEnabled(true);
                bottomLoadingBar.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                if(!response.isSuccessful()) {
                    if(upcomingList == null || upcomingList.size() == 0)
                    {
                        noDataLayout.setVisibility(View.VISIBLE);
                        upcomingRecycler.setVisibility(View.GONE);
                    }
                    return ;
                }
                List<UpComingEventResponse> availableNews = response.body();
                if (availableNews != null && availableNews.size() > 0) {
                    showUpcoming(availableNews);
                }
                else
                {
                    if(upcomingList == null || upcomingList.size() == 0)
                    {
                        noDataLayout.setVisibility(View.VISIBLE);
                        upcomingRecycler.setVisibility(View.GONE);
                    }
                }


            }

            @Override
            public void onFailure(@NonNull Call<List<UpComingEventResponse>> call, @NonNull Throwable t) {
                upcomingButton.setEnabled(true);
                channelButton.setEnabled(true);
                swipeRefresh.setRefreshing(false);
                loadingBar.setVisibility(View.GONE);
                // Same no-internet handling as the featured failure, checked against the upcoming
                // list.
                if(upcomingList == null || upcomingList.size() == 0)
                {
                    mainContainer.setVisibility(View.GONE);
                    upcomingRecycler.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Toolbar navigation goes through the activity's back handling; getActivity() is dereferenced,
     * so the fragment must be attached.
     */
    private void onNavigateBack(View view) {
        getActivity().onBackPressed();
    }
    /**
     * Makes the content visible and passes the items to the featured adapter's addItems. A null or
     * empty list shows the no-data layout instead.
     */
    public void showFeatured(List<FeaturedMediaResponse> news) {
        loadingBar.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        if (news != null&& news.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            featuredRecycler.setVisibility(View.VISIBLE);
            featuredAdapter.addItems(news);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            featuredRecycler.setVisibility(View.GONE);
        }
    }
    /**
     * Same as showFeatured, for the upcoming adapter and recycler.
     */
    public void showUpcoming(List<UpComingEventResponse> news) {
        loadingBar.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
        if (news != null&& news.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            upcomingRecycler.setVisibility(View.VISIBLE);
            upcomingAdapter.addItems(news);

        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            upcomingRecycler.setVisibility(View.GONE);
        }
    }
    /**
     * The host must implement VisibilityCallback; any other host fails at attach time with a
     * ClassCastException that carries the host's description.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        analytics = FirebaseAnalytics.getInstance(getContext());
        try {
            listener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list, container, false);
        preferences = getActivity().getSharedPreferences(
                AppConstants.appNameKey, Context.MODE_PRIVATE);
        // The fragment instance is kept across configuration changes, but this method still
        // rebuilds every view, list and adapter and starts a new featured load each time a view is
        // created.
        setRetainInstance(true);
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        featuredRecycler = view.findViewById(R.id.feedRV);
        upcomingRecycler = view.findViewById(R.id.upcomingEvents);
        noDataLayout = view.findViewById(R.id.no_data_available);
        noInternetLayout = view.findViewById(R.id.no_internet);
        apiService = RetrofitClient.getAPIService();
        page = 1;
        loadingBar = view.findViewById(R.id.progressBar);
        // Both spinners' indeterminate drawables are tinted with a fixed color.
        loadingBar.getIndeterminateDrawable().setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);
        bottomLoadingBar = view.findViewById(R.id.bottom_progressBar);
        bottomLoadingBar.getIndeterminateDrawable().setColorFilter(0xFF888888, PorterDuff.Mode.SRC_IN);
        mainContainer = view.findViewById(R.id.main_container);
        channelButton = view.findViewById(R.id.tvChannel);
        upcomingButton = view.findViewById(R.id.upcoming);
        // The initial styling marks the featured tab as selected: highlighted background and white
        // text on it, no background and gray text on the other. showingChannels below must agree
        // with this.
        channelButton.setBackground(getResources().getDrawable(R.drawable.button_style_with_gradient_selected));
        upcomingButton.setBackgroundResource(0);
        channelButton.setTextColor(getResources().getColor(R.color.white));
        upcomingButton.setTextColor(getResources().getColor(R.color.darker_gray_tv));
        showingChannels = true;
        channelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching from the other tab, so tapping the active tab does
                // nothing. Restyling and swapping recycler visibility happen before the load
                // starts.
                if(!showingChannels) {
                    showingChannels = true;
                    upcomingList.clear();
                    channelButton.setBackground(getResources().getDrawable(R.drawable.button_style_with_gradient_selected));
                    upcomingButton.setBackgroundResource(0);
                    channelButton.setTextColor(getResources().getColor(R.color.white));
                    upcomingButton.setTextColor(getResources().getColor(R.color.darker_gray_tv));
                    upcomingRecycler.setVisibility(View.GONE);
                    featuredRecycler.setVisibility(View.VISIBLE);
                    loadFeatured();
                }
            }
        });
        upcomingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to upcoming events; as with the featured handler, a tap on the already
                // active tab is ignored.
                if(showingChannels) {
                    showingChannels = false;
                    featuredList.clear();
                    upcomingButton.setBackground(getResources().getDrawable(R.drawable.button_style_with_gradient_selected));
                    channelButton.setBackgroundResource(0);
                    upcomingButton.setTextColor(getResources().getColor(R.color.white));
                    channelButton.setTextColor(getResources().getColor(R.color.darker_gray_tv));
                    upcomingRecycler.setVisibility(View.VISIBLE);
                    featuredRecycler.setVisibility(View.GONE);
                    loadUpcoming();
                }
            }
        });

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(this :: onNavigateBack);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The tab buttons are disabled while a load is pending; that load stops the
                // spinner when it answers, so no second request is started.
                if(!channelButton.isEnabled()) {
                    return;
                }
                // Reloads whichever tab is active.
                if(showingChannels) {
                    upcomingList.clear();
                    loadFeatured();
                }
                else{
                    featuredList.clear();
                    loadUpcoming();
                }
            }
        });
        // The lists must exist before loadFeatured runs below, because it clears them and its
        // callbacks check their size. The listeners above only touch them later, when the user
        // acts.
        featuredList = new ArrayList<>();
        upcomingList = new ArrayList<>();

        featuredAdapter = new MediaListAdapter(getContext(), featuredList);

        // Featured media is laid out in two columns, and upcoming events below in a single
        // vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext().getApplicationContext(),2);

        featuredRecycler.setLayoutManager(layoutManager);
        featuredRecycler.setItemAnimator(new DefaultItemAnimator());
        featuredRecycler.setAdapter(featuredAdapter);
        // Starts on the featured tab, matching showingChannels.
        upcomingRecycler.setVisibility(View.GONE);
        featuredRecycler.setVisibility(View.VISIBLE);

        upcomingAdapter = new UpcomingEventsAdapter(getContext(), upcomingList);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext().getApplicationContext(),LinearLayoutManager.VERTICAL,false);

        upcomingRecycler.setLayoutManager(layoutManager1);
        upcomingRecycler.setItemAnimator(new DefaultItemAnimator());
        upcomingRecycler.setAdapter(upcomingAdapter);

        // First load, for the default tab.
        loadFeatured();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

   
}
