/*
 * Shows a scrolling media feed whose header depends on a remote-config flag read in onCreateView.
 * When the flag is set, the fragment uses a toolbar with a back action. Otherwise it shows a bar
 * with today's date, a settings button and, for a known user, a profile picture. onViewCreated
 * attaches a MediaFeedAdapter to the RecyclerView and hands paging to an ExplorePager, which is
 * also the list's scroll listener and publishes load and refresh states that the fragment
 * observes. The adapter calls back into this fragment to play videos, zoom images, retry, check
 * saved ids and open comments, while saved ids are kept current from the view model's
 * timeStampsLive stream.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.normeno.account.AuthManager;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.activity.VideoActivity;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.database.News_room_database;
import com.normeno.rc.newsic.utils.zoom.ImageZoomDialog;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.article.NewsViewModel;
import app.feed4.ExplorePager;
import app.social.feed.MediaFeedAdapter;
import app.util.BadgeNavigationListener;
import app.util.NewsUtils;
import app.util.SessionManager;
import app.util.TaskResult;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class ExploreFragment extends Fragment implements BadgeNavigationListener {
    NewsViewModel viewModel;
    ExplorePager feedController;
    RecyclerView feedList;
    TextView errorText;
    View networkView;
    Button retryButton;
    SwipeRefreshLayout swipeRefresh;
    private Context appContext;
    private Activity activity;
    private ImageView profileImage;
    APIService apiService;
    /**
     * Stays -1 until onViewCreated reads it from the session; only a value above zero shows the
     * profile picture.
     */
    private int userId = -1;
    /**
     * Null until timeStampsLive first emits; isSaved treats null as nothing saved.
     */
    private List<Long> savedIds;
    private TextView dateText;
    private TextView settingsButton;
    private AppBarLayout navBar;
    private Toolbar toolbar;
    /**
     * Set in onCreateView and read again in onViewCreated, so onCreateView must run first; it
     * picks both the layout and which header views are looked up, and views of the other layout
     * are never touched.
     */
    private boolean bottomFeature;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        appContext = getContext();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is scoped to this fragment, so the adapter and the saved-id observer
        // share one instance.
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        bottomFeature = viewModel.remoteConfig.getBoolean("is_feature_on_bottom_user");
        Log.e("FEATURE_ON_BOTTOM", "bottom value explore fragment " + bottomFeature);
        View root = null;

        if (bottomFeature) {
            root = inflater.inflate(R.layout.fragment_explore_top, container, false);
        } else {
            root = inflater.inflate(R.layout.fragment_explore, container, false);
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiService = RetrofitClient.getAPIService();

        // Bound to the view's lifecycle, so the observer goes away with the view and is added
        // again on the next onViewCreated.
        viewModel.timeStampsLive.observe(getViewLifecycleOwner(), this::setSavedIds);

        userId = SessionManager.getInstance(activity).getUserId(activity);

        if (bottomFeature) {
            toolbar = view.findViewById(R.id.toolbar);
            toolbar.setNavigationOnClickListener(v -> goBack(v));
            setRetainInstance(true);
        } else {
            navBar = view.findViewById(R.id.navbar);

            dateText = view.findViewById(R.id.date);
            dateText.setText(NewsUtils.getTodayDate(appContext));
            settingsButton = view.findViewById(R.id.settings);
            profileImage = view.findViewById(R.id.profile);

            settingsButton.setOnClickListener(v -> {
                openSettings(v);
            });

            // A positive id shows the picture, but the remote image loads only while the auth
            // manager reports a login; otherwise the layout's own drawable stays.
            if (userId > 0) {
                profileImage.setVisibility(View.VISIBLE);
                if (AuthManager.getInstance(requireContext()).isLoggedIn()) {
                    // The URL is the session's image root with "_sm.png" appended; a failed load
                    // shows profile_defult.
                    String url = SessionManager.getInstance(requireContext()).getImageUrlRoot(requireContext()) + "_sm.png";
                    Picasso.get().load(url)
                            .error(R.drawable.profile_defult)
                            .into(profileImage);
                }
                profileImage.setOnClickListener(v -> {
                    openProfile(v);
                });
            } else {
                profileImage.setVisibility(View.GONE);
            }

        }

        networkView = view.findViewById(R.id.network);
        errorText = view.findViewById(R.id.error_msg);
        retryButton = view.findViewById(R.id.retry_button);

        feedList = view.findViewById(R.id.feedRV);
        swipeRefresh = view.findViewById(R.id.swiperefresh);

        // After the view model, each argument is a callback the adapter invokes: video URL, image
        // URL, reload, saved check by id, and comment sheet by post id.
        MediaFeedAdapter adapter = new MediaFeedAdapter(appContext, viewModel, this::openVideo, this::showZoomImage, this::reloadFeed, this::isSaved, this::showCommentSheet);
        feedList.setAdapter(adapter);
        feedList.setHasFixedSize(true);
        feedList.setLayoutManager(new LinearLayoutManager(getContext()));

        feedList.setNestedScrollingEnabled(true);

        // The pager gets the application context, held weakly, and a pool of five threads for its
        // background work. Idle threads end, so the pools of earlier views do not pile up; the
        // pool is not shut down, as the pager may still queue work after the view is gone.
        ThreadPoolExecutor pagerExecutor = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        pagerExecutor.allowCoreThreadTimeOut(true);
        feedController = new ExplorePager(feedList, new WeakReference<>(appContext.getApplicationContext()), News_room_database.getDatabase(appContext.getApplicationContext()),
                apiService, pagerExecutor, null, appContext);

        // Load states go to the adapter's footer handling; refresh states drive the spinner and
        // error panel through renderState.
        feedController.getLoadState().observe(getViewLifecycleOwner(), adapter::setLoadState);

        feedController.getRefreshState().observe(getViewLifecycleOwner(), this::renderState);

        swipeRefresh.setOnRefreshListener(feedController::refresh);

        // Removing first keeps one registration of the pager if this runs again on the same list.
        feedList.removeOnScrollListener(feedController);
        feedList.addOnScrollListener(feedController);

    }

    private void goBack(View v) {
        activity.onBackPressed();

    }

    private void setSavedIds(List<Long> longs) {
        savedIds = longs;
    }

    /**
     * RUNNING turns the spinner on and any other status turns it off. FAILED swaps the list for
     * the network panel with the state's message and arms retry; every other status shows the list
     * again.
     */
    private void renderState(TaskResult state) {
        if (state == null) return;

        swipeRefresh.setRefreshing(state.status == TaskResult.TaskStatus.RUNNING);
        if (state.status == TaskResult.TaskStatus.FAILED) {
            feedList.setVisibility(View.GONE);
            networkView.setVisibility(View.VISIBLE);
            errorText.setText(state.message);
            retryButton.setOnClickListener(this::onRetryClicked);
        } else {
            feedList.setVisibility(View.VISIBLE);
            networkView.setVisibility(View.GONE);
        }
    }

    private void openSettings(View v) {
        // showing setting fragment
        ((MainActivity) appContext).showSettingsFragment();
    }


    private void openProfile(View v) {
        openFragmentAt(userId);
    }

    /**
     * Returns null as Void because the adapter takes androidx Function callbacks, which must
     * return a value.
     */
    private Void openVideo(String url) {
        activity.startActivity(new Intent(appContext, VideoActivity.class)
                .putExtra("url", url));
        return null;
    }

    private Void showZoomImage(String url) {
        new ImageZoomDialog(appContext, url, "").show();
        return null;
    }

    /**
     * Hands the adapter's retry straight to the pager and passes back its result.
     */
    private Void reloadFeed(Void unused) {
        return feedController.retryPending(null);
    }

    /**
     * lastIndexOf finds the id anywhere in the list: with savedIds [3, 7], id 7 is saved and 5 is
     * not.
     */
    private Boolean isSaved(Long id) {
        return savedIds != null && savedIds.lastIndexOf(id) >= 0;
    }

    private Void showCommentSheet(Integer integer) {
        // The sheet opens only while the child back stack is empty.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            Bundle b = new Bundle();
            b.putInt("post_id", integer);
            CommentsModalFragment fragment = new CommentsModalFragment();
            fragment.setArguments(b);
            fragment.show(getChildFragmentManager(), "comment");
        }
        return null;
    }

    private void onRetryClicked(View v) {
        feedController.refresh();
    }

    @Override
    public Void openFragmentAt(int userId) {
        SourceFragment fragment = new SourceFragment();
        ((MainActivity) appContext).showSourceFragment(fragment, userId);
        return null;
    }

    /**
     * Lets outside code ask the feed to jump to its first item.
     */
    public Function<Void, Void> scrollToTop = this::scrollListToTop;

    private Void scrollListToTop(Void unused) {
        // Before the view exists feedList is null and nothing happens.
        try {
            if (feedList != null) feedList.getLayoutManager().scrollToPosition(0);
        } catch (Exception e) {
        }
        return null;
    }

}
