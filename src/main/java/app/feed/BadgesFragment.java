/*
 * Shows the user's collected badges in a three-column grid, filled from the fragment's argument
 * Bundle. onViewCreated reads the badge lists and the own-profile flag from the arguments, finds
 * the views and builds an adapter with an empty list. onResume then chooses between the grid and
 * the empty-data view and pushes the collected badges into the adapter. A local broadcast receiver
 * is registered in onCreate, logs incoming data and is unregistered in onDestroy. The share view
 * opens a collect-badge screen through the hosting MainActivity, and the host activity must
 * implement VisibilityCallback.
 */
package app.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.constants.AppConstants;
import app.feed2.BadgeAdapter2;
import app.util.NewsUtils;
import app.util.VisibilityCallback;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.ListBadgeData;

import java.util.ArrayList;

import normeno.news.R;

public class BadgesFragment extends Fragment {
    public Toolbar toolbar;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private View noInternetView, noDataView;
    private BadgeAdapter2 adapter;
    /**
     * Set only from the OWN_PROFILE argument. It decides whether the share view appears when the
     * collection is non-empty, and it is passed on to the adapter.
     */
    private boolean ownProfile;
    /**
     * Full badge list from BADGE_LIST, used only as the payload for the collect-badge screen. When
     * arguments exist it is replaced by the argument value, so a missing key leaves it null.
     */
    private ListBadgeData badgeData;
    /**
     * Drives what the grid shows; it stays null when there are no arguments, and onResume then
     * shows the empty-data view.
     */
    private ListBadgeData collectedBadgeData;
    private CustomTextView shareView;

    /**
     * Holds the host activity, cast to this callback in onAttach.
     */
    VisibilityCallback listener;

    /**
     * Logs the parcelable list carried in the "data" extra of each local broadcast matching
     * AppConstants.BROADCAST_ACTION; the displayed badges do not change.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<Parcelable> datas = intent.getParcelableArrayListExtra("data");
            Log.d("receiver", "Got message: " + datas.toString());
        }
    };


    public BadgesFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast succeeds only if the host activity implements VisibilityCallback; the
            // rethrown exception names the context so the crash points at the host.
            listener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with LocalBroadcastManager, so only in-process broadcasts arrive. It is
        // paired with onDestroy rather than onPause, so it keeps receiving while the fragment is
        // paused.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,
                new IntentFilter(AppConstants.BROADCAST_ACTION));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_badges, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Relies on the views found in onViewCreated, which runs before onResume. For example, two
        // collected badges on the own profile show the grid and share view, while an empty or null
        // list shows only the no-data view.
        if (collectedBadgeData != null && collectedBadgeData.getBadges() != null && collectedBadgeData.getBadges().size() > 0) {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);
            if (ownProfile)
                shareView.setVisibility(View.VISIBLE);
            else
                shareView.setVisibility(View.GONE);

            // Runs after the visibility is set, so the grid is already visible when the adapter
            // receives its data.
            refreshBadges();

        } else {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noInternetView.setVisibility(View.GONE);
            shareView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps this fragment instance and its fields across configuration changes; onViewCreated
        // still runs again for the new view and re-reads the arguments.
        setRetainInstance(true);

        toolbar = view.findViewById(R.id.navbar);
        badgeData = new ListBadgeData();

        Bundle bundle = getArguments();
        ownProfile = false;
        if (bundle != null) {
            // getSerializable returns null for an absent key, which overrides the empty list
            // created just above.
            badgeData = (ListBadgeData) bundle.getSerializable("BADGE_LIST");
            collectedBadgeData = (ListBadgeData) bundle.getSerializable("BADGE_LIST_COLLECTED");
            ownProfile = bundle.getBoolean("OWN_PROFILE", false);
        }

        shareView = view.findViewById(R.id.share);
        shareView.setVisibility(View.GONE);

        noInternetView = view.findViewById(R.id.no_internet);
        noInternetView.setVisibility(View.GONE);

        noDataView = view.findViewById(R.id.no_data_available);
        noDataView.setVisibility(View.GONE);

        toolbar.setNavigationOnClickListener(this::goBack);

        recyclerView = view.findViewById(R.id.sessions);
        recyclerView.setVisibility(View.GONE);
        // The adapter starts with an empty base URL and list; refreshBadges later supplies the
        // icon root and badges. Exceptions during setup are printed and swallowed.
        try {
            adapter = new BadgeAdapter2.BadgeAdapterBuilder(getContext(), getActivity())
                    .setBaseUrl("")
                    .setDataList(new ArrayList<>())
                    .build();

            layoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resets the status views after adapter setup; onResume makes the final visibility choice.
        noDataView.setVisibility(View.GONE);
        noInternetView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the analytics event before navigating.
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "SOURCE", "MORE_BADGE", "SOURCE_COLLECT_BADGE");

                CollectBadgeFragment fragment = new CollectBadgeFragment();
                // Assumes the host is MainActivity; any other host throws ClassCastException here.
                MainActivity mainActivity = (MainActivity) getContext();
                // Passes the full badgeData, not the collected subset.
                mainActivity.showBadgeFragment(fragment, badgeData);
            }
        });

    }

    private void goBack(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Sets the image base URL from the collected data's icon root before handing over the badge
     * list, so items are bound with the new root.
     */
    private void refreshBadges() {
        adapter.setImageBaseUrl(collectedBadgeData.getIcon_root());
        adapter.setData(collectedBadgeData.getBadges(), true, ownProfile);

    }
}
