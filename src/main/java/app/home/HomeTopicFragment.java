/*
 * Builds a home screen that shows weather, football-style fixtures, a horoscope card and shortcuts
 * to polls, featured content, live media, settings and the user's profile. onCreateView reads
 * saved timestamps and remote-config flags, then initViews binds every view and listener and ends
 * by calling loadData. loadData decides per section whether cached SharedPreferences data is fresh
 * enough, shows any cache it can, and passes 0/1 refresh flags to fetchAllMiscData. That method
 * sends one Retrofit request, after a last-location lookup when weather is wanted, and its
 * callback fills the sections and rewrites the caches. Birthday pickers, including
 * HoroscopeDateListener which writes this fragment's fields directly, store the birth date and
 * trigger a horoscope-only fetch, while the permission and location-settings flows loop back into
 * loadData.
 */
package app.home;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.local.ContentDao;
import app.data.local.SourceFollowing;

import com.google.android.gms.location.LocationRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.normeno.account.AuthManager;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.activity.PollNewsWithAnimationActivity;
import com.normeno.rc.newsic.data.AllMiscData;
import com.normeno.rc.newsic.data.FeaturedMediaResponse;
import com.normeno.rc.newsic.data.FixtureResponse;
import com.normeno.rc.newsic.data.HoroscopeData;
import com.normeno.rc.newsic.data.MiniWeather;
import com.normeno.rc.newsic.data.UserHoroscopeListData;
import com.normeno.rc.newsic.data.Weather;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.database.News_room_database;
import com.squareup.picasso.Picasso;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;

import app.feed.WeatherDetailsFragment;
import app.feed.MediaListFragment;
import app.feed.HoroscopeFragment;
import app.feed.SourceFragment;
import app.feed.FixtureListFragment;

import app.constants.AppConstants;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import app.feed2.HoroscopeAdapter;
import app.feed2.FixtureAdapter;

import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.SessionManager;
import app.util.VisibilityCallback;

import app.article.NewsViewModel;

import normeno.news.R;

import com.google.gson.Gson;

/**
 * Sections are shown or hidden independently: each one's visibility is set from its own data, so a
 * failure in one part of the response leaves the others as they were.
 */
public class HomeTopicFragment extends Fragment {
    /**
     * Captured in onAttach and used for resources, system services and the MainActivity casts in
     * the click handlers, so those handlers assume the host activity is a MainActivity.
     */
    Context context;
    private MixpanelAPI mixpanel;

    //Remote config
    private FirebaseRemoteConfig remoteConfig;

    private FirebaseAnalytics analytics;

    RecyclerView verticalRecycler;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Static, so they are shared by every instance, and both are replaced with empty TreeSets each
     * time a view is created here.
     */
    public static Set<String> savedTopicIds;
    public static Set<String> hiddenTopicIds;

    ProgressBar progressBar;

    /**
     * Set in onAttach from the parent fragment or, without one, from the host.
     */
    private VisibilityCallback homeListener;

    /**
     * Becomes true once initViews has bound the views and scheduled the first load.
     */
    boolean loaded;

    LinearLayout noDataLayout, noHoroscopeLayout;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Name of a separate SharedPreferences file that holds only the cached horoscope JSON and the
     * day of year it was saved on.
     */
    String horoscopePrefsName = "Save me!";

    /**
     * defaultPrefs holds the birth date and the fixture cache; prefs holds the update timestamps
     * and the just-logged-in flag under the app key.
     */
    SharedPreferences horoscopePrefs, prefs, defaultPrefs;
    /**
     * Shared editor slot reused by several methods and by HoroscopeDateListener; each writer
     * reassigns it with edit() before putting values.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Empty until a birth date has been mapped to a sign; fetchAllMiscData and openHoroscope only
     * compute it while it is still empty.
     */
    String zodiacSign = "";
    DatePickerDialog datePicker;

    RecyclerView horoscopeRecycler;
    HoroscopeAdapter horoscopeAdapter;

    View horoscopeInitPage, horoscopeView, addBirthdayButton, editBirthdayButton, nextButton;
    TextView horoscopeName, timePeriodText, seeMoreHoroscope;
    ImageView horoscopeImage;

    RecyclerView fixtureRecycler;
    FixtureAdapter fixtureAdapter;

    /**
     * horoscopes is the list the horoscope adapter binds to; userHoroscopes holds whatever was
     * read back from the day cache.
     */
    ArrayList<HoroscopeData> horoscopes;
    ArrayList<HoroscopeData> userHoroscopes;
    /**
     * Holds at most three fixtures from the latest successful response.
     */
    ArrayList<FixtureResponse> fixtures;
    private View fixtureLayout, seeMoreFixture, nextFixture, sourceList;

    /**
     * Read in onCreateView with -1 meaning no update was ever stored, which initViews treats as a
     * first load.
     */
    long lastUpdate;
    NewsViewModel viewModel;
    private Activity activity;

    APIService apiService;

    private boolean featureOnBottom;
    private View myPollsLayout, featureView;
    private ImageView profileImage, featureImage;
    private TextView settingsButton, featureText, featureHint, featureSubtitle;
    /**
     * Stays -1 until initViews reads it from SessionManager; only a positive id shows the profile
     * image.
     */
    int userId = -1;


    private ImageView dayNightIcon;
    private TextView sunriseText, sunsetText;
    private View weatherRoot, seekPermission, weatherHeader;
    private TextView placeText, timeText, temperatureText, feelsLikeText, weatherDescText;
    private View weatherDetails, allowLocationButton;
    private ImageView weatherIcon;
    private TextView seeWeatherDetails;
    String argument1;
    String argument2;
    /**
     * Null until a response carries weather; when set it also carries the latitude and longitude
     * the request was made with.
     */
    private Weather weather;
    private View seeAllView;
    private View nextSeeAllView;
    private TextView dateText;

    private FusedLocationProviderClient locationClient;

    ArrayList<SourceFollowing> sources, featuredSources;
    List<FeaturedMediaResponse> featuredMedia;
    long lastFeatureUpdate;
    ContentDao newsDao;

    /**
     * Defaults to true but is overwritten by the remote-config flag in onCreateView before any
     * view uses it.
     */
    boolean weatherEnabled = true;

    /**
     * The parent fragment, or the host when there is none, must implement VisibilityCallback or
     * the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getContext();
        this.activity = getActivity();

        Fragment fragment = getParentFragment();
        if(fragment != null)
            homeListener = (VisibilityCallback) fragment;
        else homeListener = (VisibilityCallback)context;
    }

    /**
     * Optional arguments: without a bundle both values stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }
    }

    /**
     * The ordering here matters: prefs, the view model, the remote-config flags, the API service
     * and the location client must all be ready before initViews, because initViews ends in
     * loadData, which uses them at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_horizontal_source_vertical, container, false);
        // Retaining the instance keeps fields such as the cached lists and zodiacSign across
        // configuration changes, while the views are still inflated again each time.
        setRetainInstance(true);
        savedTopicIds = new TreeSet<>();
        hiddenTopicIds = new TreeSet<>();

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        newsDao = News_room_database.getDatabase(context).getArticleDao();

        prefs = activity.getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);
        // Both timestamps fall back to -1 when never written.
        lastUpdate = prefs.getLong(AppConstants.topicLastUpdateTimeKey, -1L);
        lastFeatureUpdate = prefs.getLong(AppConstants.sourceLastUpdateTimeKey, -1L);

        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");

        horoscopes = new ArrayList<>();
        userHoroscopes = new ArrayList<>();
        fixtures = new ArrayList<>();
        featuredMedia = new ArrayList<>();
        apiService = RetrofitClient.getAPIService();

        analytics = FirebaseAnalytics.getInstance(context);

        remoteConfig = viewModel.remoteConfig;
        // Decides whether the feature tile leads to explore content or to featured articles;
        // initViews and onFeatureClick both read it.
        featureOnBottom = remoteConfig.getBoolean("is_feature_on_bottom_user");
        Log.e("FEATURE_ON_BOTTOM","bottom value topic source fragment " + featureOnBottom);

        // When false, initViews hides the weather block and loadData never asks the server for
        // weather.
        weatherEnabled = remoteConfig.getBoolean("weather_enabled");

        locationClient = LocationServices.getFusedLocationProviderClient(activity);

        // Logged once each time the view is created, not on each refresh.
        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "MORE", "MORE", "ENTER_MORE");

        // Must run last, after every field above has been set.
        initViews(view);

        return view;
    }

    public void refreshFeed(boolean showProgress) {
    }

    /**
     * Binds every section's views and click targets, picks the profile and feature tile
     * appearance, decides whether the feed needs refreshing and then starts the first data load.
     */
    private void initViews(View view) {
        swipeRefresh = view.findViewById(R.id.topicSwipeRefreshLayout);
        noDataLayout = view.findViewById(R.id.no_data_available);
        noHoroscopeLayout = view.findViewById(R.id.no_data_available_horoscope);
        progressBar = view.findViewById(R.id.progressBar);

        myPollsLayout = view.findViewById(R.id.myPollsLinearLayout);

        fixtureLayout = view.findViewById(R.id.fixtureLinearLayout);
        sourceList = view.findViewById(R.id.sourceList);

        seekPermission = view.findViewById(R.id.seek_permission);
        allowLocationButton = view.findViewById(R.id.btn_allow_loc_perm);

        placeText = view.findViewById(R.id.record_place);
        timeText = view.findViewById(R.id.record_time);
        temperatureText = view.findViewById(R.id.temperature);
        weatherDetails = view.findViewById(R.id.weather_details);
        feelsLikeText = view.findViewById(R.id.feels_like);
        weatherDescText = view.findViewById(R.id.weather_desc);
        weatherIcon = view.findViewById(R.id.weather_icon);
        weatherHeader = view.findViewById(R.id.weather_header);
        seeWeatherDetails = view.findViewById(R.id.see_weather_details);

        sunriseText = view.findViewById(R.id.sunrise);
        sunsetText = view.findViewById(R.id.sunset);
        dayNightIcon = view.findViewById(R.id.img_day_night);

        featureView = view.findViewById(R.id.feature_view);
        featureText = view.findViewById(R.id.featureText);
        featureHint = view.findViewById(R.id.feature_hint);
        featureSubtitle = view.findViewById(R.id.featureSubTitle);
        featureImage = view.findViewById(R.id.feature_img);

        settingsButton = view.findViewById(R.id.settings);
        profileImage = view.findViewById(R.id.profile);
        // Read before the profile branch below, which depends on it being positive.
        userId = SessionManager.getInstance(activity).getUserId(activity);

        weatherRoot = view.findViewById(R.id.weather_root);

        // A positive id shows the profile image; the remote avatar is only loaded when AuthManager
        // also reports a login, otherwise the layout's own image stays.
        if (userId > 0) {
            profileImage.setVisibility(View.VISIBLE);
            if(AuthManager.getInstance(requireContext()).isLoggedIn()){
                // The avatar address is the session's image root plus "_sm.png"; Picasso falls
                // back to the default profile drawable if loading fails.
                String imageUrl =
                        SessionManager.getInstance(requireContext())
                                .getImageUrlRoot(requireContext())+"_sm.png";
                Picasso.get()
                        .load(imageUrl)
                        .error(R.drawable.profile_defult)
                        .into(profileImage);
            }
            profileImage.setOnClickListener(this::openProfile);
        } else {
            profileImage.setVisibility(View.GONE);
        }

        // The remote flag swaps the tile between an entertainment look, with the hint hidden, and
        // the featured-articles look with the hint shown; onFeatureClick uses the same flag to
        // pick the destination.
        if(featureOnBottom){
            featureText.setText(context.getResources().getString(R.string.entertainment));
            featureSubtitle.setText(context.getResources().getString(R.string.entertainment_subtitle));
            featureHint.setVisibility(View.GONE);
            featureImage.setImageResource(R.drawable.ic_entertainment);
        }else{
            featureText.setText(context.getResources().getString(R.string.fragment_topics_feature));
            featureSubtitle.setText(context.getResources().getString(R.string.fragment_topics_feature_subtitle));
            featureHint.setVisibility(View.VISIBLE);
            featureImage.setImageResource(R.drawable.feature_btn_pic);
        }

        settingsButton.setOnClickListener(this::openSettings);
        allowLocationButton.setOnClickListener(this::onLocationPermissionClick);


        // Only the whole weather block is hidden here; loadData separately keeps
        // shouldWeatherRefresh at 0 so no location lookup happens.
        if (!weatherEnabled)
            weatherRoot.setVisibility(View.GONE);

        seeWeatherDetails.setOnClickListener(this::openWeatherDetails);

        myPollsLayout.setOnClickListener(this::openPolls);

        featureView.setOnClickListener(this::onFeatureClick);

        seeMoreFixture = view.findViewById(R.id.see_more_fixture);
        nextFixture = view.findViewById(R.id.nextFixture1);
        // The "see more" text and the arrow both open the same fixture list and log the same
        // event.
        seeMoreFixture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "MORE", "MORE", "FIXTURE");
                FixtureListFragment fixtureListFragment = new FixtureListFragment();
                ((MainActivity) context).showStackedFragment(fixtureListFragment);
            }
        });
        nextFixture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "MORE", "MORE", "FIXTURE");
                FixtureListFragment fixtureListFragment = new FixtureListFragment();
                ((MainActivity) context).showStackedFragment(fixtureListFragment);
            }
        });

        seeAllView = view.findViewById(R.id.seeAllTv);
        nextSeeAllView = view.findViewById(R.id.nextSeeAll);

        // Both the "see all" text and its arrow open the media list and log the same event.
        seeAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "MORE", "MORE", "LIVE_TV");
                MediaListFragment mediaListFragment = new MediaListFragment();
                ((MainActivity) context).showUserFragment(mediaListFragment);
            }
        });

        nextSeeAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "MORE", "MORE", "LIVE_TV");
                MediaListFragment mediaListFragment = new MediaListFragment();
                ((MainActivity) context).showUserFragment(mediaListFragment);
            }
        });

        verticalRecycler = view.findViewById(R.id.verticalRecyclerViewTv);

        // Today's date is set once when the views are bound and is not updated while the screen
        // stays open.
        dateText = view.findViewById(R.id.date);
        dateText.setText(NewsUtils.getTodayDate(getContext()));

        fixtureRecycler = view.findViewById(R.id.horizontalRecyclerViewForFixture);

        // Horoscope views must exist before loadData, because loadData may call setZodiacSign,
        // which writes into them.
        initHoroscopeViews(view);

        layoutManager = new GridLayoutManager(getContext(), 2);

        // A pull-to-refresh reruns the whole loadData decision, so sections whose caches are still
        // fresh are not fetched again.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        //Check need of refresh
        boolean needRefresh = false;
        boolean justLoggedIn = prefs.getBoolean(AppConstants.hasJustLoggedInTopicKey, false);
        if (lastUpdate != -1L) {
            //check dates
            needRefresh = hoursSince(lastUpdate) >= 24 | justLoggedIn;
            if (needRefresh) refreshFeed(false);

            // The just-logged-in flag is consumed here, so it forces at most one refresh.
            if(justLoggedIn) prefs.edit().putBoolean(AppConstants.hasJustLoggedInTopicKey, false).apply();
        } else {
            //first Load
            refreshFeed(true);
        }

        // Set before loadData so the flag already reads true while the request is in flight.
        loaded = true;

        loadData();
    }

    /**
     * Each argument is 1 to ask the server for that section and 0 to skip it; the server's
     * response only updates the sections it returns.
     */
    final void fetchAllMiscData(int shouldFixtureRefresh, int shouldWeatherRefresh, int shouldHoroscopeRefresh) {

        Gson parser = new Gson();

        // An array rather than two locals so the lambdas below can write into it; it stays at 0,0
        // when weather is not requested or no location is known.
        float[] latLon = new float[2];

        Date currentTime = new Date();
        // The request date is a zero-padded year-month-day string, formatted with Locale.US so the
        // digits do not depend on the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formatttedCurrentDate = sdf.format(currentTime);

        int dayOfMonth = defaultPrefs.getInt("dayOfMonth", 0);
        int monthOfYear = defaultPrefs.getInt("monthOfYear", 0);

        // The sign is only derived when a horoscope is wanted and none is known yet; with no
        // stored birth date (0 and 0) setZodiacSign matches no month and returns the still-empty
        // sign.
        if (shouldHoroscopeRefresh == 1 && zodiacSign.isEmpty()) zodiacSign = setZodiacSign(dayOfMonth, monthOfYear);

        // The request is wrapped in a Runnable so it can be sent either at once or only after the
        // location lookup below has filled latLon.
        Runnable send = () -> apiService.getAllMiscData(shouldFixtureRefresh, shouldWeatherRefresh, latLon[0], latLon[1], shouldHoroscopeRefresh, true, zodiacSign, formatttedCurrentDate).enqueue(new retrofit2.Callback<AllMiscData>() {

            @Override
            public void onResponse(retrofit2.Call<AllMiscData> call, retrofit2.Response<AllMiscData> response) {
                // Spinners stop on every response, including failures and unsuccessful status
                // codes.
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    AllMiscData data = response.body();

                    //Only 3 fixture need to show in home fragment
                    if (data != null && data.getFixtures() != null) {

                        fixtures.clear();
                        // Keeps at most the first three fixtures: five returned gives three shown,
                        // two returned gives two.
                        for (int i = 0; i < 3 && i < data.getFixtures().size(); i++) {
                            fixtures.add(data.getFixtures().get(i));
                        }
                        // The trimmed list and the current time in milliseconds, stored as a
                        // string, form the cache that loadData trusts for one hour.
                        String value = parser.toJson(fixtures);
                        prefsEditor = defaultPrefs.edit();
                        prefsEditor.putString("fixtureList", value);
                        prefsEditor.putString("currentTime", String.valueOf(System.currentTimeMillis()));
                        prefsEditor.apply();

                        showFixtures(fixtures);
                    }
                    if (data != null && data.getWeathers() != null) {
                        weatherHeader.setVisibility(View.VISIBLE);
                        weatherDetails.setVisibility(View.VISIBLE);

                        weather = data.getWeathers();
                        // The coordinates used for the request are stamped onto the weather object
                        // so the details screen receives them through openWeatherDetails.
                        weather.setLat(latLon[0]);
                        weather.setLon(latLon[1]);

                        showWeather();
                    }
                    if (data != null && data.getHoroscope() != null) {
                        // Replaces the horoscopes list and writes the day cache; entries that fail
                        // to parse are left out, so the list can end up empty.
                        parseHoroscopes(data.getHoroscope());

                        if (horoscopes != null && !horoscopes.isEmpty()) {
                            showHoroscopes(horoscopes);
                        } else {
                            // An empty parse shows the dedicated no-horoscope layout rather than
                            // the general no-data one.
                            noDataLayout.setVisibility(View.GONE);
                            noHoroscopeLayout.setVisibility(View.VISIBLE);
                            horoscopeRecycler.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // On an error status the fixture section is hidden only when this fragment has
                    // no fixtures from an earlier successful response.
                    if (fixtures == null || fixtures.size() == 0) {
                        fixtureLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AllMiscData> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (fixtures == null || fixtures.size() == 0) {
                    fixtureLayout.setVisibility(View.GONE);
                }
            }
        });

        // With weather wanted, the request waits for the last known location; a null location
        // leaves 0,0 and a failed lookup still sends the request, so the other sections always
        // load.
        if (shouldWeatherRefresh == 1)
            locationClient.getLastLocation()
                    .addOnSuccessListener(location -> { copyLocation(latLon, location); send.run(); })
                    .addOnFailureListener(e -> send.run());
        else
            send.run();
    }

    /**
     * Maps a birth day and a 1-based month to a sign name, and as a side effect fills the
     * horoscope name, image and period views, so initHoroscopeViews must have run first.
     */
    final String setZodiacSign(int dayOfMonth, int monthOfYear) {

        // Each month splits at a cutoff day: December 21 gives sagittarius and December 22 gives
        // capricorn. A month outside 1 to 12, such as the 0 stored when no birthday exists,
        // matches nothing and the current sign is returned unchanged.
        if (monthOfYear == 12) {

            if (dayOfMonth < 22) {

                zodiacSign = "sagittarius";
                horoscopeName.setText(getResources().getString(R.string.SAGITTARIUS));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_sagittarus));
                timePeriodText.setText(getResources().getString(R.string.SAGITTARIUS_DATE));

            } else {

                zodiacSign = "capricorn";
                horoscopeName.setText(getResources().getString(R.string.CAPRICORN));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_capricorn));
                timePeriodText.setText(getResources().getString(R.string.CAPRICORN_DATE));

            }
        } else if (monthOfYear == 1) {

            if (dayOfMonth < 20) {

                zodiacSign = "capricorn";
                horoscopeName.setText(getResources().getString(R.string.CAPRICORN));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_capricorn));
                timePeriodText.setText(getResources().getString(R.string.CAPRICORN_DATE));

            } else {

                zodiacSign = "aquarius";
                horoscopeName.setText(getResources().getString(R.string.AQUARIUS));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_aquarius));
                timePeriodText.setText(getResources().getString(R.string.AQUARIUS_DATE));

            }
        } else if (monthOfYear == 2) {

            if (dayOfMonth < 19) {
                zodiacSign = "aquarius";
                horoscopeName.setText(getResources().getString(R.string.AQUARIUS));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_aquarius));
                timePeriodText.setText(getResources().getString(R.string.AQUARIUS_DATE));

            } else {

                zodiacSign = "pisces";
                horoscopeName.setText(getResources().getString(R.string.PISCES));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_pisces));
                timePeriodText.setText(getResources().getString(R.string.PISCES_DATE));

            }
        } else if (monthOfYear == 3) {

            if (dayOfMonth < 21) {

                zodiacSign = "pisces";
                horoscopeName.setText(getResources().getString(R.string.PISCES));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_pisces));
                timePeriodText.setText(getResources().getString(R.string.PISCES_DATE));
            } else {

                zodiacSign = "aries";
                horoscopeName.setText(getResources().getString(R.string.ARIES));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_aries));
                timePeriodText.setText(getResources().getString(R.string.ARIES_DATE));
            }
        } else if (monthOfYear == 4) {

            if (dayOfMonth < 20) {

                zodiacSign = "aries";
                horoscopeName.setText(getResources().getString(R.string.ARIES));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_aries));

                timePeriodText.setText(getResources().getString(R.string.ARIES_DATE));
            } else {

                zodiacSign = "taurus";
                horoscopeName.setText(getResources().getString(R.string.TAURUS));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_taurus));
                timePeriodText.setText(getResources().getString(R.string.TAURUS_DATE));

            }

        } else if (monthOfYear == 5) {

            if (dayOfMonth < 21) {

                zodiacSign = "taurus";
                horoscopeName.setText(getResources().getString(R.string.TAURUS));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_taurus));
                timePeriodText.setText(getResources().getString(R.string.TAURUS_DATE));
            } else {

                zodiacSign = "gemini";
                horoscopeName.setText(getResources().getString(R.string.GEMINI));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_gemini));
                timePeriodText.setText(getResources().getString(R.string.GEMINI_DATE));

            }
        } else if (monthOfYear == 6) {

            if (dayOfMonth < 21) {

                zodiacSign = "gemini";
                horoscopeName.setText(getResources().getString(R.string.GEMINI));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_gemini));
                timePeriodText.setText(getResources().getString(R.string.GEMINI_DATE));
            } else {

                zodiacSign = "cancer";
                horoscopeName.setText(getResources().getString(R.string.CANCER));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancer));
                timePeriodText.setText(getResources().getString(R.string.CANCER_DATE));

            }
        } else if (monthOfYear == 7) {

            if (dayOfMonth < 23) {

                zodiacSign = "cancer";
                horoscopeName.setText(getResources().getString(R.string.CANCER));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancer));
                timePeriodText.setText(getResources().getString(R.string.CANCER_DATE));
            } else {

                zodiacSign = "leo";
                horoscopeName.setText(getResources().getString(R.string.LEO));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_leo));
                timePeriodText.setText(getResources().getString(R.string.LEO_DATE));

            }
        } else if (monthOfYear == 8) {

            if (dayOfMonth < 23) {

                zodiacSign = "leo";
                horoscopeName.setText(getResources().getString(R.string.LEO));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_leo));
                timePeriodText.setText(getResources().getString(R.string.LEO_DATE));

            } else {

                zodiacSign = "virgo";
                horoscopeName.setText(getResources().getString(R.string.VIRGO));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_virgo));
                timePeriodText.setText(getResources().getString(R.string.VIRGO_DATE));
            }
        } else if (monthOfYear == 9) {

            if (dayOfMonth < 23) {

                zodiacSign = "virgo";
                horoscopeName.setText(getResources().getString(R.string.VIRGO));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_virgo));
                timePeriodText.setText(getResources().getString(R.string.VIRGO_DATE));
            } else {

                zodiacSign = "libra";
                horoscopeName.setText(getResources().getString(R.string.LIBRA));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_libra));
                timePeriodText.setText(getResources().getString(R.string.LIBRA_DATE));
            }
        } else if (monthOfYear == 10) {

            if (dayOfMonth < 23) {

                zodiacSign = "libra";
                horoscopeName.setText(getResources().getString(R.string.LIBRA));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_libra));
                timePeriodText.setText(getResources().getString(R.string.LIBRA_DATE));

            } else {

                zodiacSign = "scorpio";
                horoscopeName.setText(getResources().getString(R.string.SCORPIO));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_scorpio));
                timePeriodText.setText(getResources().getString(R.string.SCORPIO_DATE));
            }
        } else if (monthOfYear == 11) {

            if (dayOfMonth < 22) {

                zodiacSign = "scorpio";
                horoscopeName.setText(getResources().getString(R.string.SCORPIO));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_scorpio));
                timePeriodText.setText(getResources().getString(R.string.SCORPIO_DATE));


            } else {

                zodiacSign = "sagittarius";
                horoscopeName.setText(getResources().getString(R.string.SAGITTARIUS));
                horoscopeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_sagittarus));
                timePeriodText.setText(getResources().getString(R.string.SAGITTARIUS_DATE));
            }
        }

        // The field is also assigned inside each branch, so callers that store the return value
        // set it a second time to the same value.
        return zodiacSign;
    }

    /**
     * Works out, for each section, whether a network fetch is needed, shows any usable cache first
     * and then makes one combined request.
     */
    private void loadData() {
        //Load weather
        int shouldWeatherRefresh = weatherEnabled ? 1 : 0;

        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
        // In both branches the weather views start hidden; the response callback reveals them only
        // when weather actually arrives. Without permission or with GPS off, the permission prompt
        // is shown and weather is not requested.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED && isGpsEnabled()) {
            seekPermission.setVisibility(View.GONE);
            weatherDetails.setVisibility(View.GONE);
            weatherHeader.setVisibility(View.GONE);
        } else {
            weatherDetails.setVisibility(View.GONE);
            weatherHeader.setVisibility(View.GONE);
            seekPermission.setVisibility(View.VISIBLE);
            shouldWeatherRefresh = 0;
        }


        //Initialise from cache
        Gson parser = new Gson();

        //Fixture
        int shouldFixtureRefresh = 1;

        // The fixture cache written by fetchAllMiscData; either value can be null on first run,
        // which forces a fetch.
        String lastUpdatedMillis = defaultPrefs.getString("currentTime", null);
        List<FixtureResponse> savedFixtures = parser.fromJson(defaultPrefs.getString("fixtureList", null), new com.google.gson.reflect.TypeToken<List<FixtureResponse>>() {
        }.getType());

        // The cache is used only when it exists, the stored time is non-zero and it is under
        // 3,600,000 ms old: saved 30 minutes ago it is shown and no fixtures are fetched; saved 61
        // minutes ago they are fetched again.
        if (savedFixtures != null && lastUpdatedMillis != null && Long.parseLong(lastUpdatedMillis) != 0 && System.currentTimeMillis() - Long.parseLong(lastUpdatedMillis) < 60 * 60 * 1000) {
            showFixtures(savedFixtures);
            shouldFixtureRefresh = 0;
        }

        //horoscope
        int shouldHoroscopeRefresh = 0;
        // Cleared first so a stale list from an earlier load is not shown when no birth date
        // exists.
        horoscopes.clear();
        horoscopePrefs = getContext().getSharedPreferences(horoscopePrefsName, Context.MODE_PRIVATE);
        Date currentTime = new Date();
        Calendar calender = Calendar.getInstance();
        calender.setTime(currentTime);
        // The horoscope cache is keyed by day of year, so it is considered current only on the
        // same day number it was saved.
        int currentDay = calender.get(Calendar.DAY_OF_YEAR);
        String userHoroscope = horoscopePrefs.getString("userHoroscope", null);
        int userHoroscopeDate = horoscopePrefs.getInt("userHoroscopeDate", 0);

        int dayOfMonth = defaultPrefs.getInt("dayOfMonth", 0);
        int monthOfYear = defaultPrefs.getInt("monthOfYear", 0);

        // Gson returns null here when no cache was saved, which the check below treats like an
        // empty cache.
        userHoroscopes = parser.fromJson(userHoroscope, new com.google.gson.reflect.TypeToken<List<HoroscopeData>>() {
        }.getType());
        // Without a stored birth date neither the cache nor the network is used for horoscopes.
        if (dayOfMonth != 0 || monthOfYear != 0) {
            // Any difference between today's day of year and the cached one, or a missing or empty
            // cache, sets the horoscope flag; for example cached day 45 and today 46 leads to a
            // fetch.
            if (currentDay > userHoroscopeDate || currentDay != userHoroscopeDate || userHoroscopes == null || userHoroscopes.isEmpty()) {
                shouldHoroscopeRefresh = 1;
            } else {
                // With a same-day cache the sign is recomputed for the card views and the cached
                // entries are shown without a request.
                zodiacSign = setZodiacSign(dayOfMonth, monthOfYear);
                horoscopes = userHoroscopes;
                showHoroscopes(horoscopes);
            }

        }

        //all data
        fetchAllMiscData(shouldFixtureRefresh, shouldWeatherRefresh, shouldHoroscopeRefresh);
    }

    //================================== All util method & callback ====================================

    private void onHoroscopeClick(View view) {
        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "MORE", "MORE", "HOROSCOPE");
        openHoroscope();
    }

    /**
     * Reveals the horoscope card, stores the picked birth date, then fetches only the horoscope
     * for the new sign.
     */
    private void onBirthdaySet(DatePicker datePicker, int mYear, int mMonth, int mDay) {

        horoscopeView.setVisibility(View.VISIBLE);
        horoscopeInitPage.setVisibility(View.GONE);

        prefsEditor = defaultPrefs.edit();
        prefsEditor.putInt("dayOfMonth", mDay);
        // The picker's month is 0-based while setZodiacSign expects 1 to 12, so picking December
        // stores 12, not 11.
        prefsEditor.putInt("monthOfYear", mMonth + 1);
        prefsEditor.putInt("year", mYear);

        prefsEditor.apply();
        // Tracking runs inside a try so a failure in analytics cannot stop the sign update and
        // fetch below.
        try {
            NewsUtils.trackMixpanelEvent(mixpanel, "BIRTHDAY", "BIRTHDAY", "ADD BIRTHDAY IN HOROSCOPE", remoteConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // zodiacSign must be set before the fetch, because fetchAllMiscData only derives a sign
        // when it is still empty.
        zodiacSign = setZodiacSign(mDay, mMonth + 1);

        fetchAllMiscData(0, 0, 1);
    }

    /**
     * The picker opens on today's date, not on any stored birthday.
     */
    private void onAddBirthdayClick(View view) {
        Calendar currentDate = Calendar.getInstance();
        int date = currentDate.get(Calendar.DATE);
        int month = currentDate.get(Calendar.MONTH);
        int year = currentDate.get(Calendar.YEAR);
        datePicker = new DatePickerDialog(getActivity(), (datePicker, mYear, mMonth, mDay) -> onBirthdaySet(datePicker, mYear, mMonth, mDay), year, month, date);
        datePicker.show();
    }

    /**
     * Only opens the picker when a network is connected; otherwise the tap does nothing. The
     * chosen date is handled by HoroscopeDateListener, which runs the same steps as onBirthdaySet
     * but logs no analytics event.
     */
    private void onEditBirthdayClick(View view) {
        if (isNetworkConnected()) {
            Calendar edt = Calendar.getInstance();
            int date = edt.get(Calendar.DATE);
            int month = edt.get(Calendar.MONTH);
            int year = edt.get(Calendar.YEAR);
            datePicker = new DatePickerDialog(getActivity(), new HoroscopeDateListener(this), year, month, date);
            datePicker.show();
        }
    }

    /**
     * Writes latitude into slot 0 and longitude into slot 1, narrowed from double to float; a null
     * location leaves the array as it was.
     */
    private static void copyLocation(float[]arr, Location location) {
        if (location != null) {
            arr[0] = (float) location.getLatitude();
            arr[1] = (float) location.getLongitude();
        }
    }

    /**
     * Location settings are now satisfied, so the load is run again and can now include weather.
     */
    private void onLocationSuccess(LocationSettingsResponse result) {
        loadData();
    }

    private void onLocationFailure(Exception e) {
        // Expects the settings client's ApiException; status codes other than the one handled
        // below are ignored.
        int statusCode = ((com.google.android.gms.common.api.ApiException) e).getStatusCode();
        switch (statusCode) {
            // status 6: the location settings can be resolved by the user
            case 6:
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    com.google.android.gms.common.api.ResolvableApiException rae = (com.google.android.gms.common.api.ResolvableApiException) e;
                    // The request code 214 is the one onActivityResult checks before retrying the
                    // settings check.
                    rae.startResolutionForResult(getActivity(), 214);
                } catch (IntentSender.SendIntentException sie) {
                    Log.e("topics-fragment", "Unable to execute request.");
                }
                break;
        }
    }

    /**
     * Each of the three periods arrives as a JSON string; a string Gson cannot turn into an object
     * yields null, the NullPointerException from setType is caught and that period is skipped, so
     * the list holds zero to three entries.
     */
    private void parseHoroscopes(UserHoroscopeListData horoscopeListData) {
        horoscopes.clear();
        Gson parser = new Gson();

        HoroscopeData today = parser.fromJson(horoscopeListData.getToday(), HoroscopeData.class);
        try {
            today.setType("today");
            horoscopes.add(today);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        HoroscopeData tomorrow = parser.fromJson(horoscopeListData.getTomorrow(), HoroscopeData.class);
        try {
            tomorrow.setType("tomorrow");
            horoscopes.add(tomorrow);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        HoroscopeData this_week = parser.fromJson(horoscopeListData.getThis_week(), HoroscopeData.class);
        try {
            this_week.setType("this_week");
            horoscopes.add(this_week);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        Date currentTime = new Date();
        Calendar calender = Calendar.getInstance();
        calender.setTime(currentTime);
        try {
            int currentDay = calender.get(Calendar.DAY_OF_YEAR);
            // The parsed list and today's day of year are saved together so loadData can reuse
            // them for the rest of the day; the broad catch also covers a fragment that is no
            // longer attached.
            prefsEditor = getContext().getSharedPreferences(horoscopePrefsName, Context.MODE_PRIVATE).edit();

            Gson gson = new Gson();
            String json = gson.toJson(horoscopes);
            prefsEditor.putString("userHoroscope", json);
            prefsEditor.putInt("userHoroscopeDate", currentDay);
            prefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //=====================================utility method======================================

    private void requestLocation() {
        // Asks the settings client whether high-accuracy location is available; setAlwaysShow
        // requests that the resolution dialog be offered, and the outcome goes to
        // onLocationSuccess or onLocationFailure.
        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder();
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        builder.addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        LocationSettingsRequest mLocationSettingsRequest = builder.build();
        LocationServices.getSettingsClient(getActivity()).checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(result -> onLocationSuccess(result))
                .addOnFailureListener(e -> onLocationFailure(e));
    }

    /**
     * Called both from the cache path and from the response; a fresh adapter and vertical layout
     * manager are set on every call, and an empty or null list hides the whole fixture section.
     */
    private void showFixtures(List<FixtureResponse> fixtureResponses) {
        swipeRefresh.setRefreshing(false);
        progressBar.setVisibility(View.GONE);

        if (fixtureResponses != null && fixtureResponses.size() > 0) {
            fixtureLayout.setVisibility(View.VISIBLE);
            fixtureAdapter = new FixtureAdapter(context, fixtureResponses);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            fixtureRecycler.setLayoutManager(layoutManager);
            fixtureRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            fixtureRecycler.setAdapter(fixtureAdapter);
        } else {
            fixtureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the weather card from the weather field, so it may only be called after that field is
     * set.
     */
    private void showWeather() {
        String timeString = weather.getTime();
        try {
            // A result of -1 means the string could not become a timestamp, so a formatted display
            // date is shown instead of a relative time; any exception falls back to the raw text.
            long time = DateUtils2.parseToTimestamp(timeString);
            if (time != -1)
                timeText.setText(NewsUtils.getTimeAgo(time, new WeakReference<>(context)));
            else
                timeText.setText(DateUtils2.formatDisplayDate(timeString, true));
        } catch (Exception e) {
            timeText.setText(timeString);
        }

        placeText.setText(weather.getLocation());
        // One decimal place in the device locale, so 21.46 shows as 21.5, with a comma as
        // separator in some locales.
        temperatureText.setText(String.format(Locale.getDefault(), "%.1f", weather.getTemperature()));

        MiniWeather miniWeather = weather.getWeather();
        weatherDescText.setText(miniWeather.getDescription());
        Double feels = weather.getFeelsLike();
        feelsLikeText.setText(String.format("Feels like %s", String.format(Locale.getDefault(), "%.1f", feels)));

        // The icon address is a base URL from the news.static.url system property, or the built-in
        // default, followed by the icon code and .png.
        String url = System.getProperty("news.static.url", "https://www.weatherbit.io/") + "static/img/icons/" + miniWeather.getIcon() + ".png";
        Picasso.get().load(url).placeholder(R.drawable.weather_placeholder).fit().into(weatherIcon);

        // A "n" period switches to the moon icon; otherwise the icon from the layout is kept.
        if (weather.getPod().equals("n")) {
            dayNightIcon.setImageResource(R.drawable.ic_moon);
        }
        // Sunrise and sunset fall back to the raw server text when they cannot be reformatted to
        // hours and minutes.
        try {
            sunriseText.setText(DateUtils2.formatHourMinute(weather.getSunrise()));
        } catch (Exception e) {
            sunriseText.setText(weather.getSunrise());
        }
        try {
            sunsetText.setText(DateUtils2.formatHourMinute(weather.getSunset()));
        } catch (Exception e) {
            sunsetText.setText(weather.getSunset());
        }
    }

    /**
     * Binds the horoscope views and decides between the horoscope card and the add-birthday
     * prompt.
     */
    private void initHoroscopeViews(View view) {

        horoscopeInitPage = view.findViewById(R.id.horoscopeInitPage);
        addBirthdayButton = view.findViewById(R.id.addBithday);
        editBirthdayButton = view.findViewById(R.id.editBirthday);
        horoscopeImage = view.findViewById(R.id.horoscopeImage);
        horoscopeName = view.findViewById(R.id.horoscopeName);
        timePeriodText = view.findViewById(R.id.timePeriod);
        horoscopeView = view.findViewById(R.id.horoscope);
        seeMoreHoroscope = view.findViewById(R.id.see_more);
        nextButton = view.findViewById(R.id.next);

        // Both start hidden, then exactly one is shown below.
        horoscopeView.setVisibility(View.GONE);
        horoscopeInitPage.setVisibility(View.GONE);

        horoscopeRecycler = view.findViewById(R.id.mRecyclerViewForHoroscope);


        int dayOfMonth = defaultPrefs.getInt("dayOfMonth", 0);
        int monthOfYear = defaultPrefs.getInt("monthOfYear", 0);
        int year = defaultPrefs.getInt("year", 0);
        // A birth date counts as stored only when day, month and year are all non-zero.
        if (dayOfMonth != 0 && monthOfYear != 0 && year != 0) {
            horoscopeView.setVisibility(View.VISIBLE);
            horoscopeInitPage.setVisibility(View.GONE);
        } else {
            horoscopeView.setVisibility(View.GONE);
            horoscopeInitPage.setVisibility(View.VISIBLE);
        }
        nextButton.setOnClickListener(this::onHoroscopeClick);

        addBirthdayButton.setOnClickListener(this::onAddBirthdayClick);
        editBirthdayButton.setOnClickListener(this::onEditBirthdayClick);
    }

    /**
     * Only the GPS provider is checked, so network-based location alone does not count as enabled.
     */
    private boolean isGpsEnabled() {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns false when there is no active network.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            return activeNetwork.isConnected();
        } else {
            return false;
        }
    }

    /**
     * The same remote flag that styled the tile in initViews decides whether the tap opens explore
     * or featured articles.
     */
    private void onFeatureClick(View view) {
        if (featureOnBottom) {
            NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "explore", "MORE", "explore");
            ((MainActivity) context).showExploreFragment(true);
        } else {
            NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "MORE", "MORE", "FEATURE_ARTICLES");
            ((MainActivity) context).showFeatureFragment(false);
        }
    }

    /**
     * Only reachable for a positive userId, since the profile image is hidden otherwise; the id is
     * passed along to the source screen.
     */
    private void openProfile(View view) {
        SourceFragment sourceFragment = new SourceFragment();
        ((MainActivity) context).showSourceFragment(sourceFragment, userId);
    }

    private void openPollNews() {
        startActivity(new Intent(getContext(), PollNewsWithAnimationActivity.class));
    }

    /**
     * Integer division truncates, so 25 hours 50 minutes returns 25; a lastTime in the future
     * gives a negative value.
     */
    private long hoursSince(long lastTime) {
        long hours = -1;
        try {
            hours = (System.currentTimeMillis() - lastTime) / (60 * 60 * 1000);
            System.out.print(hours + " hours, ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hours;
    }

    /**
     * Without permission it asks for it with request code 400, which onRequestPermissionsResult
     * handles; with permission but GPS off it starts the location-settings check. With both
     * already in place the tap does nothing.
     */
    private void onLocationPermissionClick(View view) {
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 400);
            return;
        }
        if (!isGpsEnabled()) {
            requestLocation();
        }
    }

    /**
     * Passes the current weather, including the coordinates stamped on it in the response
     * callback, as a Serializable argument.
     */
    private void openWeatherDetails(View view) {
        Fragment fragment = new WeatherDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("weather", weather);
        fragment.setArguments(bundle);
        ((MainActivity) context).showStoriesFragment(fragment);
    }

    /**
     * If no sign is known yet it is derived from the stored birth date before opening the
     * horoscope screen with it.
     */
    private void openHoroscope() {
        HoroscopeFragment fragment = new HoroscopeFragment();
        if (zodiacSign.isEmpty()) {
            int dayOfMonth = defaultPrefs.getInt("dayOfMonth", 0);
            int monthOfYear = defaultPrefs.getInt("monthOfYear", 0);
            zodiacSign = setZodiacSign(dayOfMonth, monthOfYear);
        }

        ((MainActivity) context).showTopicFragment(fragment, getResources().getString(R.string.horoscope), zodiacSign);
    }

    private void openSettings(View view) {
        ((MainActivity) context).showSettingsFragment();
    }

    private void openPolls(View view) {
        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "MORE", "MORE", "POLL_NEWS");
        openPollNews();
    }

    /**
     * The parameter only decides which views are visible; the adapter binds the horoscopes field,
     * which is the list every caller in this class passes.
     */
    public void showHoroscopes(List<HoroscopeData> horoscopeData) {

        progressBar.setVisibility(View.GONE);

        if (horoscopeData != null && horoscopeData.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            horoscopeRecycler.setVisibility(View.VISIBLE);
            horoscopeRecycler.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            horoscopeAdapter = new HoroscopeAdapter(context, horoscopes);
            horoscopeRecycler.setLayoutManager(layoutManager);
            horoscopeRecycler.setAdapter(horoscopeAdapter);
            // attachToRecyclerView throws IllegalStateException when a fling listener is already
            // set, which happens on any repeated call, so the catch lets the list still update.
            try {
                LinearSnapHelper snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(horoscopeRecycler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            horoscopeRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 214 is the code used when the location-settings dialog was launched; on success the
        // settings are checked again, which reloads the data.
        if (requestCode == 214) {
            if (resultCode == Activity.RESULT_OK) {
                requestLocation();
            } else {
                Toast.makeText(getContext(), "Location request not satisfied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 400 is the permission request code from onLocationPermissionClick; a grant either moves
        // on to the GPS settings check or reloads at once, and a denial changes nothing.
        if (requestCode == 400) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!isGpsEnabled()) {
                    requestLocation();
                } else {
                    loadData();
                }
            }
        }
    }
}
