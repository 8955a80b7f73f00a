/*
 * Shows a three-column grid of badges by merging a badge catalogue, passed in the fragment
 * arguments, with the signed-in user's per-badge progress fetched through Retrofit. onViewCreated
 * wires the views and an empty adapter and shows the refresh spinner. onResume and pull-to-refresh
 * call loadUserBadges, whose success path hands the server list to showBadges. showBadges copies
 * progress onto catalogue entries by key, classifies, sorts and filters them, and pushes the
 * result to the adapter. Failure shows the no-internet view, the share button renders the merged
 * catalogue into myResultView, and a local broadcast receiver only logs what it gets.
 */
package app.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.ListBadgeData;
import com.normeno.rc.newsic.data.ListUserBadgeData;
import com.normeno.rc.newsic.data.SingleBadgesData;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.constants.AppConstants;
import app.feed2.BadgeAdapter;
import app.util.BadgeNavigationListener;
import app.util.NewsUtils;
import app.util.SessionManager;
import app.util.VisibilityCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

/**
 * Implements BadgeNavigationListener so that navigateTo can open a SettingsSheet at a given index
 * through the hosting MainActivity.
 */
public class BadgesFragment2 extends Fragment implements BadgeNavigationListener {


    private APIService apiService;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private View noInternetView;
    private View noDataView;
    private View myResultView;
    private CustomTextView shareView;
    public Toolbar toolbar;
    /**
     * Name of the private SharedPreferences file opened in onViewCreated.
     */
    String prefsName = "Save me!";
    SharedPreferences preferences;
    private BadgeAdapter adapter;
    /**
     * The host activity, cast in onAttach; attaching to a context that is not a VisibilityCallback
     * fails there.
     */
    VisibilityCallback listener;
    private FirebaseAnalytics analytics;
    /**
     * Catalogue from the "BADGE_LIST" argument; showBadges mutates its entries and replaces its
     * badge list with the filtered, ordered one, so later refreshes merge into that narrowed list.
     */
    private ListBadgeData badgeData;
    private APIService badgeService;


    /**
     * Listens for broadcasts on AppConstants.seeAllKey and expects a parcelable list extra named
     * "data", which it only writes to the log.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            Log.d ("receiver", "Got message: " + intent.getParcelableArrayListExtra ("data").toString ());
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState (outState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate (R.layout.fragment_badges, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated (view, savedInstanceState);

        badgeService = RetrofitClient.getAPIService ();
        // Keeps this instance across configuration changes, so fields such as badgeData survive an
        // activity recreation.
        setRetainInstance (true);
        toolbar = view.findViewById (R.id.navbar);
        swipeRefresh = view.findViewById (R.id.swiperefresh);
        swipeRefresh.setRefreshing (false);

        // Default catalogue used when no arguments are set.
        badgeData = new ListBadgeData ();

        Bundle bundle = getArguments ();
        if(bundle != null) {
            // If the bundle lacks "BADGE_LIST", this yields null, and loadUserBadges then shows
            // the grid without ever calling showBadges.
            badgeData = (ListBadgeData) bundle.getSerializable ("BADGE_LIST");
        }

        shareView = view.findViewById (R.id.share);
        shareView.setVisibility (View.GONE);

        noInternetView = view.findViewById (R.id.no_internet);
        noInternetView.setVisibility (View.GONE);

        noDataView = view.findViewById (R.id.no_data_available);
        noDataView.setVisibility (View.GONE);

        toolbar.setNavigationOnClickListener (this::goBack);

        apiService = RetrofitClient.getAPIService ();

        recyclerView = (RecyclerView) view.findViewById (R.id.sessions);
        recyclerView.setVisibility (View.GONE);
        preferences = getContext ().getSharedPreferences (prefsName, Context.MODE_PRIVATE);

        // The adapter starts with an empty list and a blank base URL; showBadges supplies the real
        // icon root. If building throws, adapter stays null and every successful response falls
        // into the no-data branch.
        try {
            adapter = new BadgeAdapter.BadgeAdapterBuilder (getContext (), getActivity ())
                    .setBaseUrl ("")
                    .setBadgeList (new ArrayList<SingleBadgesData> ())
                    .build ();

            // Three badges per row.
            layoutManager = new GridLayoutManager (getContext (), 3);
            recyclerView.setLayoutManager (layoutManager);
            recyclerView.setHasFixedSize (true);
            recyclerView.setAdapter (adapter);
        } catch (Exception e) {
            e.printStackTrace ();
        }

        // The spinner stays on until the first response, which comes from the loadUserBadges call
        // in onResume.
        swipeRefresh.setRefreshing (true);
        noDataView.setVisibility (View.GONE);
        noInternetView.setVisibility (View.GONE);
        shareView.setVisibility (View.GONE);

        myResultView = view.findViewById (R.id.my_result_2);
        // Hidden but still laid out; the share click fills it through NewsUtils.bindBadgesView.
        myResultView.setVisibility (View.INVISIBLE);

        // Pull-to-refresh repeats the same request as onResume.
        swipeRefresh.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {

            @Override
            public void onRefresh() {
                loadUserBadges ();
            }
        });


        shareView.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent (getActivity (), "SOURCE", "SOURCE", "SOURCE_BADGE_SHARE");

                // Passes the merged catalogue, so what is shared reflects the latest showBadges
                // pass.
                NewsUtils.bindBadgesView (getActivity (), myResultView, badgeData, getContext ());
            }
        });


    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach (context);
        analytics = FirebaseAnalytics.getInstance (getContext ());
        try {
            // Fails at attach time rather than later when the listener would be used.
            listener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException (context.toString () + " must implement OnHeadlineSelectedListener");
        }
    }

    private void goBack(View view) {
        getActivity ().onBackPressed ();
    }

    private void loadUserBadges() {

        // Sends the session's auth token. Retrofit on Android delivers both callbacks on the main
        // thread, so they touch views directly.
        badgeService.getUserBadges (SessionManager.getInstance (getActivity ()).getAuthToken (getActivity ())).enqueue (new Callback<List<ListUserBadgeData>> () {
            @Override
            public void onResponse(Call<List<ListUserBadgeData>> call, Response<List<ListUserBadgeData>> response) {

                swipeRefresh.setRefreshing (false);
                // A non-2xx response only stops the spinner and leaves every view as it was.
                if (response.isSuccessful ()) {
                    List<ListUserBadgeData> list = response.body ();
                    if (list != null && adapter != null) {
                        recyclerView.setVisibility (View.VISIBLE);
                        noDataView.setVisibility (View.GONE);
                        noInternetView.setVisibility (View.GONE);
                        // With a null catalogue the grid is made visible but keeps whatever the
                        // adapter already holds.
                        if (badgeData != null)
                            showBadges (list);
                    } else {
                        noDataView.setVisibility (View.VISIBLE);
                        noInternetView.setVisibility (View.GONE);
                        recyclerView.setVisibility (View.GONE);
                        shareView.setVisibility (View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ListUserBadgeData>> call, Throwable t) {
                swipeRefresh.setRefreshing (false);
                noDataView.setVisibility (View.GONE);
                noInternetView.setVisibility (View.VISIBLE);
                shareView.setVisibility (View.GONE);
                recyclerView.setVisibility (View.GONE);
            }
        });

    }

    /**
     * Merges the server progress into badgeData, then orders the badges as in-progress, completed,
     * pending, each group sorted by SingleBadgesData's natural order.
     */
    private void showBadges(List<ListUserBadgeData> data) {
        List<SingleBadgesData> pendingItems = new ArrayList<>();
        List<SingleBadgesData> progressItems = new ArrayList<>();
        List<SingleBadgesData> completedItems = new ArrayList<>();
        List<SingleBadgesData> collectedItems = new ArrayList<>();
        recyclerView.setVisibility (View.VISIBLE);
        noDataView.setVisibility (View.GONE);
        noInternetView.setVisibility (View.GONE);

        adapter.setImageBaseUrl (badgeData.getIcon_root ());

        // Matches by key; if the server list holds the same key twice, the later entry wins
        // because the inner loop keeps overwriting.
        if (data != null && data.size () > 0) {
            for (int index = 0; index < badgeData.getBadges ().size (); index++) {
                for (int pos = 0; pos < data.size (); pos++) {
                    if (badgeData.getBadges ().get (index).getKey ().equals (data.get (pos).getKey ())) {
                        badgeData.getBadges ().get (index).setTotal (data.get (pos).getTotal ());
                        badgeData.getBadges ().get (index).setCollected (data.get (pos).getCollected ());
                    }
                }
            }

        }

        // The status comes from total minus collected: total 5, collected 3 gives 2 > 0, so status
        // 2 (progress); total 5, collected 5 gives status 1 (completed); total 0 gives status 0
        // (pending). A badge with collected above a positive total also counts as completed.
        for (int index = 0; index < badgeData.getBadges ().size (); index++) {
            if (badgeData.getBadges ().get (index).getTotal () - badgeData.getBadges ().get (index).getCollected () > 0) {
                badgeData.getBadges ().get (index).setStatus (2);
                progressItems.add (badgeData.getBadges ().get (index));
            } else if (badgeData.getBadges ().get (index).getTotal () > 0) {
                badgeData.getBadges ().get (index).setStatus (1);
                completedItems.add (badgeData.getBadges ().get (index));
            } else {
                badgeData.getBadges ().get (index).setStatus (0);
                pendingItems.add (badgeData.getBadges ().get (index));
            }
        }

        Collections.sort (progressItems);
        Collections.sort (completedItems);
        Collections.sort (pendingItems);

        // In each group, badges whose section is "write" are kept only for a logged-in user with
        // trust level 5 or more; every other badge is kept.
        if (progressItems.size () > 0) {
            for (int index = 0; index < progressItems.size (); index++) {
                if (progressItems.get (index).getSection ().equals ("write")) {
                    if (SessionManager.getInstance (getActivity ()).isLoggedIn (getActivity ()) && SessionManager.getInstance (getActivity ()).getTrustLevel (getActivity ()) >= 5) {
                        collectedItems.add (progressItems.get (index));
                    }
                } else {
                    collectedItems.add (progressItems.get (index));
                }
            }

        }

        if (completedItems.size () > 0) {
            // Share appears when any badge is completed, even if every completed badge is then
            // dropped by the "write" rule.
            shareView.setVisibility (View.VISIBLE);
            for (int index = 0; index < completedItems.size (); index++) {
                if (completedItems.get (index).getSection ().equals ("write")) {
                    if (SessionManager.getInstance (getActivity ()).isLoggedIn (getActivity ()) && SessionManager.getInstance (getActivity ()).getTrustLevel (getActivity ()) >= 5) {
                        collectedItems.add (completedItems.get (index));
                    }
                } else {
                    collectedItems.add (completedItems.get (index));
                }
            }

        } else
            shareView.setVisibility (View.GONE);

        if (pendingItems.size () > 0) {
            for (int index = 0; index < pendingItems.size (); index++) {
                if (pendingItems.get (index).getSection ().equals ("write")) {
                    if (SessionManager.getInstance (getActivity ()).isLoggedIn (getActivity ()) && SessionManager.getInstance (getActivity ()).getTrustLevel (getActivity ()) >= 5) {
                        collectedItems.add (pendingItems.get (index));
                    }
                } else {
                    collectedItems.add (pendingItems.get (index));
                }
            }

        }

        // If filtering leaves nothing, both badgeData and the adapter keep their previous lists.
        if (collectedItems.size () > 0 && adapter != null) {
            badgeData.setBadges (collectedItems);

            adapter.setBadges (badgeData.getBadges (), true);
        }
    }


    /**
     * Empty public constructor, which the Fragment framework requires to recreate the fragment.
     */
    public BadgesFragment2() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // Registered in onCreate and removed in onDestroy, so the receiver lives for the whole
        // fragment lifetime, not just while visible.
        LocalBroadcastManager.getInstance (getContext ()).registerReceiver (receiver,
                new IntentFilter (AppConstants.seeAllKey));
    }

    @Override
    public void onPause() {
        super.onPause ();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance (getContext ()).unregisterReceiver (receiver);
        super.onDestroy ();
    }

    @Override
    public void onResume() {
        super.onResume ();

        // Every return to the screen refetches, so progress shown is refreshed on each resume.
        loadUserBadges ();

    }


    @Override
    public Void navigateTo(int index) {
        // Assumes the context is a MainActivity; any other host makes the cast throw. Returns null
        // only to satisfy the Void return type.
        SettingsSheet settings = new SettingsSheet ();
        ((MainActivity) getContext ()).showSourceScreen (settings, index);
        return null;
    }
}
