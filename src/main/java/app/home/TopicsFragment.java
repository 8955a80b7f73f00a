/*
 * Shows a two-column grid that switches between a topics tab and a sources tab, each with its own
 * adapter and its own LiveData from the view model. onCreateView loads the preferences, the DAO,
 * the last fetch times and the view model, then initViews wires the tabs, pull-to-refresh and the
 * poll button and decides whether to refetch. A fetch starts when no timestamp is stored (-1),
 * when 24 or more hours have passed, or when a just-logged-in flag is set, which is then cleared.
 * Fetch callbacks and LiveData results both drive showState, which switches between the list and
 * the empty view.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.local.ContentDao;
import app.data.local.SourceFollowing;

import app.constants.AppConstants;

import com.normeno.rc.newsic.activity.PollNewsWithAnimationActivity;
import app.feed2.TopicAdapter;
import app.article.NewsViewModel;

import app.util.NewsUtils;
import app.util.ResultCallback;
import app.util.VisibilityCallback;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.database.News_room_database;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import normeno.news.R;

public class TopicsFragment extends Fragment{
    private static final String tag = TopicsFragment.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private NewsViewModel viewModel;
    /**
     * Static, so all instances share these sets; onCreateView replaces both with new empty
     * TreeSets each time a view is built, dropping ids gathered earlier.
     */
    public static Set<String> topicIds;
    public static Set<String> sourceIds;
    private TopicAdapter topicAdapter;
    private TopicAdapter sourceAdapter;
    private String firstParam;
    private String secondParam;
    LinearLayout noDataView;
    ProgressBar progressView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Passed to both adapters as their starting list.
     */
    ArrayList<SourceFollowing> topicItems = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    private VisibilityCallback host;
    SharedPreferences prefs;
    Context context;
    RelativeLayout topicsContainer;
    TextView topicsLabel;
    CustomTextView topicsIcon;
    RelativeLayout sourcesContainer;
    TextView sourcesLabel;
    CustomTextView sourcesIcon;
    /**
     * -1 means no timestamp was found in preferences, which forces a fetch.
     */
    long lastTopicsFetch;
    long lastSourcesFetch;
    /**
     * Starts false, so a first view opens on the sources tab; setRetainInstance(true) lets it
     * survive a configuration change, and initViews reads it to restore the last tab.
     */
    boolean topicsSelected;
    ContentDao feedRepository;
    LinearLayout topicListView;

    private void initViews(View view){

        topicsContainer = view.findViewById(R.id.llTopics);
        topicsIcon = view.findViewById(R.id.ivTopics);
        topicsLabel = view.findViewById(R.id.tvTopics);

        sourcesContainer = view.findViewById(R.id.llSources);
        sourcesIcon = view.findViewById(R.id.ivSources);
        sourcesLabel = view.findViewById(R.id.tvSources);

        noDataView = view.findViewById(R.id.no_data_available);
        progressView = view.findViewById(R.id.progressBar);

        topicListView = view.findViewById(R.id.topicList);

        // Tab clicks swap the adapter first, because selectTopics and selectSources only restyle,
        // set the flag, maybe fetch and start observing.
        topicsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.setAdapter(topicAdapter);
                selectTopics();
            }
        });

        sourcesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.setAdapter(sourceAdapter);
                selectSources();
            }
        });

        refreshLayout = view.findViewById(R.id.topicSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("topic"," on refresh!");
                // Refreshes whichever tab is showing: true fetches topics, false fetches sources.
                // The fetch callback stops the spinner on success or failure.
                if (topicsSelected){
                    fetchTopics(true);
                }else{
                    fetchTopics(false);
                }

            }
        });

        recyclerView = view.findViewById(R.id.rvBriefing);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(layoutManager);

        topicAdapter = new TopicAdapter(context, topicItems, prefs, viewModel);
        sourceAdapter = new TopicAdapter(context, topicItems, prefs, viewModel);

        Button btnPoll = view.findViewById(R.id.topicFragment);
        btnPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPoll();
            }
        });

        boolean hasJustLoggedInTopic = prefs.getBoolean(AppConstants.hasJustLoggedInTopicKey,false);

        // Topics staleness is checked only here, while sources are checked on each selectSources
        // call. The non-short-circuit | still evaluates hoursSince when the flag is true. Example:
        // a timestamp 30 hours old gives 30, so a fetch runs; at 23 hours one runs only if the
        // flag is set.
        if (lastTopicsFetch == -1){
            fetchTopics(true);
        }else if ((hoursSince(lastTopicsFetch)>=24) | hasJustLoggedInTopic){
          fetchTopics(true);
            if (hasJustLoggedInTopic){
                // commit() writes synchronously, so a later view build will not refetch because of
                // this flag.
                prefs.edit().putBoolean(AppConstants.hasJustLoggedInTopicKey,false).commit();
            }
        }

        // Restores the adapter and styling of the last tab; selectSources also runs the sources
        // staleness check.
        recyclerView.setAdapter(topicsSelected ? topicAdapter : sourceAdapter);
        if (topicsSelected) selectTopics();
        else{
            topicsSelected = false;
            selectSources();
        }
    }

    private void showPoll() {
        // The polls screen is PollNewsWithAnimationActivity, as the "More" hub opens it.
        startActivity(new Intent(context, PollNewsWithAnimationActivity.class));
    }

    /**
     * Fed by the view model's unsavedArticles. Results are ignored while the topics tab is
     * selected, so a sources observer cannot overwrite the topics view.
     */
    private void onSourcesLoaded(List sources){
        if(!topicsSelected){
            if (sources==null || sources.size()==0) {
                Log.e(tag,"Database Empty!");
                showState(false,false, true);
            }else{
                showState(true,false, false);
                sourceAdapter.updateTopics(sources);
            }
        }
    }

    /**
     * Fed by savedArticles and ignored while the sources tab is selected.
     */
    private void onTopicsLoaded(List topics){
        if (topicsSelected){
            if (topics == null || topics.size() == 0) {
                Log.e(tag, "Database Empty!!!!!!");
                showState(false, false, true);
            }else{
                showState(true,false, false);
                topicAdapter.updateTopics(topics);
            }
        }
    }

    public long hoursSince(long lastUpdateTime){
        long hours = -1;

        try {
            long now = System.currentTimeMillis();
            long milliseconds = now - lastUpdateTime;
            // Integer division truncates. Example: 90,000,000 ms gives 25 hours, but 86,399,999 ms
            // gives 23, just under the 24-hour threshold. A timestamp in the future gives a
            // negative value, so no fetch.
            hours = milliseconds / (60 * 60 * 1000);
            System.out.print(hours + " hours, ");
        }catch (Exception e){
            e.printStackTrace();
        }
        return hours;
    }

    public void selectSources(){
        sourcesContainer.setBackground(getContext().getResources().getDrawable(R.drawable.custom_border_selected));
        topicsContainer.setBackground(getContext().getResources().getDrawable(R.drawable.custom_border));
        topicsLabel.setTextColor(getContext().getResources().getColor(R.color.topics_text_color));
        topicsIcon.setTextColor(getContext().getResources().getColor(R.color.topics_text_color));
        sourcesLabel.setTextColor(getContext().getResources().getColor(R.color.topics_text_color_selected));
        sourcesIcon.setTextColor(getContext().getResources().getColor(R.color.topics_text_color_selected));

        topicsSelected = false;
        // Read again from preferences on each call, so a value written after onCreateView is used.
        lastSourcesFetch = prefs.getLong(AppConstants.sourceLastUpdateTimeKey, -1);
        boolean hasJustLoggedInSource = prefs.getBoolean(AppConstants.hasJustLoggedInSourceKey,false);

        if (lastSourcesFetch == -1){
            fetchTopics(false);
        }else if (hoursSince(lastSourcesFetch)>=24 | hasJustLoggedInSource){
            fetchTopics(false);
            if (hasJustLoggedInSource){
                prefs.edit().putBoolean(AppConstants.hasJustLoggedInSourceKey,false).commit();
            }
        }
        observeSources();
    }

    public void selectTopics(){
        topicsContainer.setBackground(getContext().getResources().getDrawable(R.drawable.custom_border_selected));
        sourcesContainer.setBackground(getContext().getResources().getDrawable(R.drawable.custom_border));
        topicsLabel.setTextColor(getContext().getResources().getColor(R.color.topics_text_color_selected));
        topicsIcon.setTextColor(getContext().getResources().getColor(R.color.topics_text_color_selected));
        sourcesLabel.setTextColor(getContext().getResources().getColor(R.color.topics_text_color));
        sourcesIcon.setTextColor(getContext().getResources().getColor(R.color.topics_text_color));

        topicsSelected = true;
        // Unlike selectSources, this does no staleness check and no fetch.
        observeTopics();
    }

    public void observeSources(){
        // Bound to the view lifecycle, so the observer goes when the view is destroyed. Each call
        // adds another observer.
        viewModel.unsavedArticles.observe(getViewLifecycleOwner(), sources -> onSourcesLoaded(sources));
    }

    public void observeTopics(){
        viewModel.savedArticles.observe(getViewLifecycleOwner(), topics -> onTopicsLoaded(topics));
    }

    public TopicsFragment() {
        // Required empty public constructor
    }

    public void fetchTopics(boolean topic){
        // The boolean picks topics (true) or sources (false).
        NewsUtils.fetchTopics(topic, prefs, feedRepository, new ResultCallback() {
            @Override
            public void onSuccess(List<SourceFollowing> topics) {
                // Stops the pull-to-refresh spinner, as onFailure also does.
                refreshLayout.setRefreshing(false);
                if(topics.size() == 0){
                    showState(false,false, true);
                }else{
                    showState(true,false, false);
                }

                // Ids from both topic and source fetches go into topicIds; the TreeSet drops
                // duplicates.
                for (SourceFollowing topic:topics) {
                    topicIds.add(topic.getSourceId());
                }
            }

            @Override
            public void onFailure() {
                refreshLayout.setRefreshing(false);
            }
        }, getActivity());
    }

    /**
     * Callers pass (true, false, false) when there is data and (false, false, true) when there is
     * none. The list becomes INVISIBLE and keeps its layout space; the progress and empty views
     * become GONE.
     */
    public void showState(boolean showTopics, boolean showDataAvailable, boolean showNoData){
        if (showTopics) topicListView.setVisibility(View.VISIBLE);
        else topicListView.setVisibility(View.INVISIBLE);

        if (showDataAvailable) progressView.setVisibility(View.VISIBLE);
        else progressView.setVisibility(View.GONE);

        if (showNoData) noDataView.setVisibility(View.VISIBLE);
        else noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VisibilityCallback: the parent fragment when nested, otherwise
        // the activity, or the cast throws ClassCastException.
        Fragment parent = getParentFragment();
        if (parent != null) this.host = (VisibilityCallback) parent;
        else this.host = (VisibilityCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_topics, container, false);
        // Keeps this instance across configuration changes, so topicsSelected and the fetch times
        // persist, while the view and the static id sets are rebuilt below.
        setRetainInstance(true);
        topicIds = new TreeSet<>();
        sourceIds = new TreeSet<>();
        context = getContext();
        // Prefs, the DAO, the fetch times and the view model must all be set before initViews,
        // which uses them and may fetch at once.
        feedRepository = News_room_database.getDatabase(context).getArticleDao();
        prefs = getActivity().getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);
        lastTopicsFetch = prefs.getLong(AppConstants.topicLastUpdateTimeKey, -1);
        lastSourcesFetch = prefs.getLong(AppConstants.sourceLastUpdateTimeKey, -1);
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        // Nothing is refetched on resume; staleness is checked only when the view is built or the
        // sources tab is selected.
        super.onResume();
    }
}
