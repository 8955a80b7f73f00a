/*
 * Shows one source's profile: a header with image, name, bio, counts and a follow or edit button,
 * a tab pager of topics, and rows of collected badges. loadTopics fetches the source and its
 * topics over Retrofit, fills the header through bindSource and rebuilds the pager. It runs on
 * create, resume, becoming visible and retry. initBadges uses a badge catalog cached for a week in
 * SharedPreferences or refetches it, then loadUserBadges and showBadges render the source's
 * badges. The fields following and followerCount are shared with followListener and the
 * FollowToggleA/B handlers. When sourceId equals the signed-in user's id, own-profile mode adds
 * settings, profile editing and picture upload.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.data.local.ContentDao;

import app.feed2.TopicPagerAdapter;
import app.constants.AppConstants;
import app.article.NewsViewModel;
import app.util.AuthCallback;
import app.util.LoadCallback;
import app.util.NewsUtils;
import app.util.SelectionListener;
import app.util.SessionManager;
import app.util.VisibilityCallback;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.normeno.account.AuthManager;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.ListBadgeData;
import com.normeno.rc.newsic.data.ListUserBadgeData;
import com.normeno.rc.newsic.data.News;
import com.normeno.rc.newsic.data.SingleBadgesData;
import com.normeno.rc.newsic.data.Source;
import com.normeno.rc.newsic.data.SourceWiseNews;
import com.normeno.rc.newsic.data.Topic;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.connection.ServerResponse;
import com.normeno.rc.newsic.data.model.AppUser;
import com.normeno.rc.newsic.database.News_room_database;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import com.google.gson.Gson;

import model.ProfileResponse;

public class SourceFragment extends Fragment implements LoadCallback {

    private String language;
    Source source;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences badgePrefs;
    long badgeListDate;

    /**
     * Static, so it holds the articles from the latest successful loadTopics of any instance, or
     * null when the response carries none.
     */
    public static List<News> articles;

    /**
     * Name of the preferences file that caches the badge catalog, its fetch time and the profile
     * picture URL.
     */
    String prefName = "BADGE";
    private ListBadgeData badgeList;
    private ListBadgeData userBadges;
    VisibilityCallback listener;
    public String token;
    Context context;
    CircleImageView profileImage;
    /**
     * Replaced in onCreateView by the "sourceID" argument, or by -100 when arguments exist without
     * that key; it stays 1 only when no arguments are passed.
     */
    int sourceId = 1;
    private String imageFolder;
    /**
     * Seeded from the server in loadTopics and later changed by followListener and the toggle
     * handlers, which read it to choose between follow and unfollow.
     */
    boolean following = false;
    /**
     * Seeded from the source's followers in loadTopics; the toggles display it plus or minus one,
     * and only followListener's clicked branch changes it afterwards.
     */
    long followerCount = 0;
    TextView totalPostsView;
    TextView followersView;
    TextView followingsView;
    TextView fullNameView;
    TextView bioView;
    TextView verifiedView;
    View editButton;
    TextView followButton;
    private ViewGroup badgeContainer;
    private ViewGroup badgeContainerMore;
    LinearLayout errorLayout;
    CoordinatorLayout contentLayout;
    TextView settingsButton;
    ProgressBar loadingBar;
    private View snackBar;
    private View errorView;
    ContentDao newsDao;
    TextView retryButton;
    View collectBadgeButton;
    private ProgressBar uploadProgress;
    /**
     * True when sourceId equals ownUserId. It decides which buttons show, which extra tabs
     * loadTopics adds, and what the follow and edit buttons do.
     */
    private boolean ownProfile = false;
    /**
     * Only onResume reads this; it clears the flag and skips one reload.
     */
    private boolean skipResume = false;
    /**
     * Set when profile editing finishes, so the following onResume skips one topic reload.
     */
    private boolean profileEdited = false;
    private long ownUserId = -1;

    SharedPreferences appPreferences;
    private FirebaseAnalytics analytics;
    FragmentManager fragmentManager;
    NewsViewModel viewModel;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * sourceImageUrl is filled by bindSource on one's own profile and passed as the IMAGE prefill
     * when editing the profile.
     */
    private String profilePictureUrl, sourceImageUrl = null;
    /**
     * File path of the chosen picture, used for reading its rotation, for the upload and for the
     * retry.
     */
    private String imagePath;
    Uri imageUri;
    APIService apiService;

    /**
     * Fetches the catalog from "static/badges.json" under the news.static.url system property
     * (with the default given inline). It caches the result as JSON with the fetch time and
     * continues to the source's badges only when the body is non-null.
     */
    private void loadBadgeList() {
        final Gson parser = new Gson();
        Call<ListBadgeData> call = apiService.getBadgesList(System.getProperty("news.static.url", "https://app.example/") + "static/badges.json");
        call.enqueue(new Callback<ListBadgeData>() {
            @Override
            public void onResponse(Call<ListBadgeData> call, Response<ListBadgeData> response) {
                // Retrofit gives a null body for an unsuccessful response, and that null is cached
                // the same way as a failure.
                badgeList = response.body();
                String json = parser.toJson(badgeList);
                prefsEditor.putString("BADGE_LIST", json);
                prefsEditor.putLong("BADGE_LIST_DATE", System.currentTimeMillis());
                prefsEditor.commit();
                if (badgeList != null) {
                    loadUserBadges();
                }
            }

            @Override
            public void onFailure(Call<ListBadgeData> call, Throwable t) {
                // Caching null stores the JSON text "null", which initBadges parses back to null,
                // so the next view refetches instead of waiting a week.
                badgeList = null;
                String json = parser.toJson(badgeList);
                prefsEditor.putString("BADGE_LIST", json);
                prefsEditor.putLong("BADGE_LIST_DATE", System.currentTimeMillis());
                prefsEditor.commit();
            }

        });
    }

    private void loadUserBadges() {
        // Asks for the badges collected by the profile being shown, keyed by sourceId.
        Call<List<ListUserBadgeData>> call = apiService.getUserCollectedBadge(sourceId);
        call.enqueue(new Callback<List<ListUserBadgeData>>() {
            @Override
            public void onResponse(Call<List<ListUserBadgeData>> call, Response<List<ListUserBadgeData>> response) {
                // An unsuccessful response leaves the container hidden as onCreateView left it.
                if (!response.isSuccessful()) {
                    return;
                }

                List<ListUserBadgeData> myBadgeList = response.body();
                if (myBadgeList != null && myBadgeList.size() > 0) {
                    showBadges(myBadgeList);
                } else {
                    badgeContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<ListUserBadgeData>> call, Throwable t) {
                badgeContainer.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Chooses between the cached catalog and a refetch; it relies on badgePrefs and apiService
     * already being set in onCreateView.
     */
    private void initBadges() {

        long now = System.currentTimeMillis();

        final Gson parser = new Gson();

        String json = badgePrefs.getString("BADGE_LIST", null);
        badgeListDate = badgePrefs.getLong("BADGE_LIST_DATE", 0L);

        // Gson returns null for a null string, so a first run with no cache goes straight to
        // loadBadgeList.
        badgeList = parser.fromJson(json, ListBadgeData.class);
        if (badgeList == null) {
            loadBadgeList();
        } else {
            // One week is 604,800,000 ms, which still fits in an int before widening. A catalog
            // stored 8 days ago triggers a refetch; one stored 2 days ago is used as is.
            long aweek = 1000 * 60 * 60 * 24 * 7;
            if (now > (badgeListDate + aweek)) {
                loadBadgeList();
                return;
            }
        }
        // With a cached catalog that is still fresh the source's badges load right away; a stale
        // one waits for the refresh, which loads them.
        if (badgeList != null) {
            loadUserBadges();
        }
    }

    @Override
    public void onUploadFailed() {
        // Resets the upload bar and shows the snack bar, whose retry button uploads the same
        // imagePath again.
        uploadProgress.setProgress(0);
        snackBar.setVisibility(View.VISIBLE);
        ((Button) snackBar.findViewById(R.id.retry)).setOnClickListener(this::onRetryImageClicked);
    }

    @Override
    public void onLoadProgress(int p) {
        uploadProgress.setProgress(p);
    }

    @Override
    public void onUploaded(String url) {
        // Keeps the new URL in the field and in preferences; Picasso is used only while attached,
        // because getContext returns null after detach.
        uploadProgress.setProgress(0);
        errorView.setVisibility(View.GONE);
        profilePictureUrl = url;
        if (getContext() != null) {
            Picasso.get().load(url).fit().into(profileImage);
        }
        prefsEditor.putString("PROFILE_PICTURE", "" + url);
        prefsEditor.commit();
    }

    /**
     * Opens the shared edit-profile screen for name, gender, image and email, prefilled from the
     * stored AppUser and sourceImageUrl. The provider callbacks turn server replies into AppUser
     * objects and refresh the header when editing ends.
     */
    void openEditProfile() {

        List<AuthManager.EditProfileRequestCode> requestCodes = new Vector<>();
        requestCodes.add(AuthManager.EditProfileRequestCode.NAME);
        requestCodes.add(AuthManager.EditProfileRequestCode.GENDER);
        requestCodes.add(AuthManager.EditProfileRequestCode.IMAGE);
        requestCodes.add(AuthManager.EditProfileRequestCode.EMAIL);

        if (requestCodes.size() == 0) {
            requireActivity().finish();
            return;
        }

        AuthManager manager = AuthManager.getInstance(getContext());
        AppUser currentUser = (AppUser) manager.getUser(AppUser.class);

        // TreeMap keeps entries in the enum's declared order. PHONE and BIRTH_DATE are prefilled
        // even though they are not requested, and BIRTH_DATE is left null.
        Map<AuthManager.EditProfileRequestCode, String> map = new TreeMap<>();
        map.put(AuthManager.EditProfileRequestCode.NAME, currentUser.getName());
        map.put(AuthManager.EditProfileRequestCode.PHONE, currentUser.getPhone());
        map.put(AuthManager.EditProfileRequestCode.EMAIL, currentUser.getEmail());
        map.put(AuthManager.EditProfileRequestCode.GENDER, String.valueOf(currentUser.getType()));
        map.put(AuthManager.EditProfileRequestCode.BIRTH_DATE, null);
        map.put(AuthManager.EditProfileRequestCode.IMAGE, sourceImageUrl);

        AuthManager.EditProfileBuilder<AppUser> editProfileBuilder = new AuthManager.EditProfileBuilder<AppUser>(getContext())
                .withUserClass(AppUser.class)
                .withAppUserProvider(new AuthManager.EditProfileBuilder.AppUserProvider<AppUser>() {

                    @NonNull
                    @Override
                    public AppUser getUserOnUserRefresh(String json) {
                        Gson parser = new Gson();
                        return parser.fromJson(json, AppUser.class);
                    }

                    @NonNull
                    @Override
                    public AppUser getUserOnProfileUpdateFinished(JSONObject response) {
                        // Starts from the session's user and overwrites only name, email and type
                        // from the reply, so other fields keep their stored values.
                        String json = response.toString();
                        AppUser currentUser = SessionManager.getInstance(getActivity()).getUser2(getActivity());
                        Gson jsonparser = new Gson();
                        ProfileResponse profileResponse = jsonparser.fromJson(json, ProfileResponse.class);
                        currentUser.setName(profileResponse.getName());
                        currentUser.setEmail(profileResponse.getEmail());
                        currentUser.setType(profileResponse.getType() + "");
                        return currentUser;
                    }

                    @NonNull
                    @Override
                    public AppUser getUserOnImageUpload(JSONObject response) {
                        // Copies the image extension, URL root and version from the upload reply
                        // onto the user held by AuthManager.
                        String json = response.toString();
                        Gson parser = new Gson();
                        ServerResponse serverResponse = parser.fromJson(json, ServerResponse.class);
                        AuthManager manager = AuthManager.getInstance(getContext());
                        AppUser currentUser = (AppUser) manager.getUser(AppUser.class);
                        currentUser.setImageExt(serverResponse.ext);
                        currentUser.setImageURLRoot(serverResponse.root);
                        currentUser.setImageVersionCorrect(serverResponse.ver);
                        return currentUser;
                    }

                    @Override
                    public void onEditProfileFinished(int code) {
                        // Makes the next onResume skip its reload, so the header set below stays
                        // as it is.
                        profileEdited = true;

                        // do app specific stuff on changing profile
                        // get user from Auth Manager
                        AuthManager manager = AuthManager.getInstance(getContext());
                        AppUser currentUser = (AppUser) manager.getUser(AppUser.class);
                        fullNameView.setText(currentUser.getName());

                        // prepare url for profile
                        String imgUrl;
                        // Builds the large-image URL as root + "_lg." + extension; a root ending
                        // in "/p7" with extension "jpg" gives ".../p7_lg.jpg", and "png" is used
                        // when the extension is missing.
                        if (currentUser.getImageExt() != null)
                            imgUrl = currentUser.getImageURLRoot() + "_lg." + currentUser.getImageExt();
                        else imgUrl = currentUser.getImageURLRoot() + "_lg." + "png";

                        Picasso.get().load(imgUrl).fit().into(profileImage);
                    }
                });
        editProfileBuilder.startUpdateProfileActivity();
    }

    private void onRetryImageClicked(View view) {
        NewsUtils.uploadProfilePicture(imagePath, this, getActivity());
        snackBar.setVisibility(View.GONE);
    }

    /**
     * Rotates the preview by the angle that getImageRotationFromPath read from the file, and fits
     * it into the view.
     */
    private void loadImage(Uri uri, ImageView ImageView, float angle) {
        Picasso.get().load(uri).rotate(angle).fit().into(ImageView);
    }

    /**
     * Handles two picture results. Request 1 relies on imagePath and imageUri being set before it
     * was launched; request 2 takes the picked URI from the intent and resolves its path. Both
     * preview the image and start an upload that reports back through the LoadCallback methods.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any earlier retry prompt is hidden for every result, including a cancel.
        snackBar.setVisibility(View.GONE);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            float angle = 0;
            // If the rotation cannot be read, the preview stays at angle 0.
            try {
                angle = NewsUtils.getImageRotationFromPath(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadImage(imageUri, profileImage, angle);
            errorView.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.VISIBLE);
            NewsUtils.uploadProfilePicture(imagePath, this, getActivity());
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            imagePath = NewsUtils.getPathFromUri(getContext(), selectedImage);
            float angle = 0;
            try {
                angle = NewsUtils.getImageRotationFromPath(imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            loadImage(selectedImage, profileImage, angle);
            errorView.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.VISIBLE);
            NewsUtils.uploadProfilePicture(imagePath, this, getActivity());
            // Keeps imageUri pointing at the latest picked image.
            imageUri = selectedImage;
        }
    }

    public SourceFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host must implement VisibilityCallback, since the toolbar's back button calls its
        // onCancel; any other host fails here with a ClassCastException.
        super.onAttach(context);
        try {
            listener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: preferences, context, token, apiService and sourceId are all set
        // before loadTopics and initBadges use them further down.
        View rootView = inflater.inflate(R.layout.fragment_source, container, false);
        this.analytics = FirebaseAnalytics.getInstance(getContext());
        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "SOURCE", "SOURCE", "ENTER_SOURCE");
        badgeList = new ListBadgeData();
        userBadges = new ListBadgeData();

        // The editor and the reader use the same preferences file, so what loadBadgeList writes is
        // what initBadges reads next time.
        prefsEditor = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        badgePrefs = getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        badgeListDate = 0;
        context = getContext();
        appPreferences = getActivity().getSharedPreferences(AppConstants.appNameKey, Context.MODE_PRIVATE);
        newsDao = News_room_database.getDatabase(context).getArticleDao();

        String token = SessionManager.getInstance(getActivity()).getAuthToken(getActivity());
        language = NewsUtils.getLanguage(context);

        contentLayout = (CoordinatorLayout) rootView.findViewById(R.id.cl);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.something_went_wrong);
        retryButton = (TextView) rootView.findViewById(R.id.try_again);
        badgeContainer = (ViewGroup) rootView.findViewById(R.id.recycler_view);
        badgeContainerMore = (ViewGroup) rootView.findViewById(R.id.recycler_view2);

        loadingBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // gray tint for the loading indicator
        loadingBar.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        settingsButton = (TextView) rootView.findViewById(R.id.settings);
        // Opens settings through the host, which must be a MainActivity for the cast to succeed.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsFragment settingsFragment = new SettingsFragment();

                String imgUrl = null;
                if (source != null && source.getImage() != null && source.getImg_ver() != null) {
                    if (source.getImg_ver().contains("lg"))
                        imgUrl = source.getImage();
                }

                ((MainActivity) getActivity()).showSettingsFragment();
            }
        });

        imageFolder = getResources().getString(R.string.image_folder);
        errorView = (View) rootView.findViewById(R.id.error);
        snackBar = rootView.findViewById(R.id.snack_bar);
        snackBar.setVisibility(View.GONE);
        uploadProgress = (ProgressBar) rootView.findViewById(R.id.progressbar3);

        // loadTopics sends this field, so it has to be assigned before the call below.
        this.token = token;
        ownUserId = SessionManager.getInstance(getActivity()).getUserId(getActivity());
        apiService = RetrofitClient.getAPIService();
        fragmentManager = getFragmentManager();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A bundle without the key yields -100.
            sourceId = bundle.getInt("sourceID", -100);
            Log.e("kiran", " source id " + sourceId);
        }

        // The int id is widened to long to compare it with the stored user id, whose default is
        // -1.
        if (sourceId == ownUserId)
            ownProfile = true;

        Log.e("kiran_source", " Own profile " + ownProfile);

        collectBadgeButton = (View) rootView.findViewById(R.id.collectBadge);

        // Settings and badge collecting are offered only on one's own profile.
        if (ownProfile) {
            settingsButton.setVisibility(View.VISIBLE);
            collectBadgeButton.setVisibility(View.VISIBLE);
        } else {
            settingsButton.setVisibility(View.GONE);
            collectBadgeButton.setVisibility(View.GONE);

        }

        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabs);
        profileImage = (CircleImageView) rootView.findViewById(R.id.profile_image);

        verifiedView = (TextView) rootView.findViewById(R.id.verified);
        totalPostsView = (TextView) rootView.findViewById(R.id.total_post);
        followersView = (TextView) rootView.findViewById(R.id.total_followers);
        followingsView = (TextView) rootView.findViewById(R.id.total_followings);

        followButton = (TextView) rootView.findViewById(R.id.follow);
        editButton = (View) rootView.findViewById(R.id.edit);


        fullNameView = (TextView) rootView.findViewById(R.id.fullName);
        bioView = (TextView) rootView.findViewById(R.id.bio);

        // Both buttons stay hidden until bindSource knows the follow state; with a null
        // is_following they stay hidden.
        followButton.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        // The first of several loads; onResume, setUserVisibleHint and retry also call loadTopics.
        loadTopics();

        View viewSourceProfile = rootView.findViewById(R.id.toolbar);
        Toolbar toolbar = (Toolbar) viewSourceProfile;
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        retryButton.setOnClickListener(this::onRetryClicked);


        // Passes whatever catalog badgeList holds at click time, which can be the cached copy, or
        // null while a refresh is pending.
        collectBadgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "SOURCE", "SOURCE", "SOURCE_COLLECT_BADGE");
                CollectBadgeFragment nextFragment = new CollectBadgeFragment();
                MainActivity activity = (MainActivity) context;
                activity.showBadgeFragment(nextFragment, badgeList);

            }
        });

        // Stays hidden unless showBadges finds badges to show.
        hideBadgeContainer(rootView);
        initBadges();

        return rootView;
    }

    private void hideBadgeContainer(View rootView) {
        badgeContainer.setVisibility(View.GONE);
    }


    private void openSourceInfo(View view) {
        SourceInfoFragment nextFragment = new SourceInfoFragment();
        ((MainActivity) getActivity()).showSimpleFragment(nextFragment);
    }

    private void onBackClicked(View view) {
        listener.onCancel();
    }

    private void onRetryClicked(View view) {
        // Shows only the loading bar and refetches; loadTopics' callbacks then restore either the
        // content or the error layout.
        contentLayout.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        loadTopics();
    }

    @Override
    public void onResume() {
        // After creation, every resume reloads topics, except that skipResume (checked first) or
        // profileEdited each suppress one reload.
        super.onResume();
        Log.e("kiran-sourcefragment", "on Resume!");
        if (skipResume) {
            skipResume = false;
        } else {
            if (profileEdited) {
                profileEdited = false;
            } else {
                loadTopics();
            }
        }
    }

    private View.OnClickListener retryClickListener = this::openSourceInfo;

    /**
     * Follow-state callback handed to followTopic and unfollowTopic. A clicked change only updates
     * the flag and count (10 becomes 11 on a follow). A non-clicked one sets the flag to
     * isSelected and restyles the button with the current followerCount. position and isClip are
     * ignored.
     */
    SelectionListener followListener = new SelectionListener() {
        @Override
        public void onSelectionChanged(int position, boolean isClicked, boolean isSelected, boolean isClip) {
            if (isClicked) {
                if (!isSelected) {
                    //unfollow
                    following = false;
                    followerCount = followerCount - 1;
                } else {
                    //follow
                    following = true;
                    followerCount = followerCount + 1;
                }
            } else {
                following = isSelected;
                if (!isSelected) {
                    followButton.setText(context.getString(R.string.fragment_source_follow));
                    followButton.setBackgroundResource(R.drawable.button_style_with_gradient_selected);
                    followButton.setTextColor(Color.WHITE);
                    followersView.setText(NewsUtils.formatCount(followerCount, 3, new WeakReference<>(context)));
                } else {
                    followButton.setText(context.getString(R.string.fragment_source_following));
                    followButton.setBackgroundResource(R.drawable.button_style_with_gradient);
                    followButton.setTextColor(Color.parseColor("#8D92A4"));
                    followersView.setText(NewsUtils.formatCount(followerCount, 3, new WeakReference<>(context)));
                }
            }
        }
    };

    /**
     * loads the source detail with list of available topics, if any
     */
    public void loadTopics() {

        // Fetches the source profile together with its topics and articles; a failure or an
        // unsuccessful response shows the error layout.
        Call<SourceWiseNews> call = apiService.getTopicsFromSource(token, sourceId, true, 1, true, true);
        call.enqueue(new Callback<SourceWiseNews>() {
            @Override
            public void onResponse(Call<SourceWiseNews> call, final Response<SourceWiseNews> response) {
                if (response.isSuccessful()) {
                    // The layouts switch before parsing, so an exception inside the try (a null
                    // body or topics, or getString after detach) is only logged and the previous
                    // pager stays.
                    contentLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    try {
                        List<Topic> topics = response.body().getTopics();
                        Log.e("kiran", " topics size " + topics.size());
                        articles = response.body().getArticles();
                        if (articles != null)
                            Log.e("kiran", " articles size " + articles.size());
                        // Adds pseudo-topics identified by TopicIds constants, with a localized
                        // name and a fixed Bengali name.
                        final Topic unpublished = new Topic();
                        unpublished.setId(TopicIds.unpublishedTopicId);
                        unpublished.setName(getString(R.string.fragment_source_unpublished));
                        unpublished.setNameBn("অপ্রকাশিত");

                        final Topic myallnews = new Topic();
                        myallnews.setId(TopicIds.allTopicId);
                        myallnews.setName(getString(R.string.fragment_source_all));
                        myallnews.setNameBn(getString(R.string.fragment_source_all));

                        final Topic saved_news = new Topic();
                        saved_news.setId(TopicIds.savedTopicId);
                        saved_news.setName(getString(R.string.fragment_saved_news_page_title));
                        saved_news.setNameBn("সঞ্চিত");

                        // Own profile at trust level 5 or above puts saved, unpublished and all
                        // ahead of the server topics; a lower level adds only saved; other
                        // profiles add only all. For example, [A, B] at level 5 becomes [saved,
                        // unpublished, all, A, B].
                        if (ownProfile) {
                            int level = SessionManager.getInstance(getActivity()).getTrustLevel(getActivity());
                            if (level >= 5) {
                                topics.add(0, saved_news);
                                topics.add(1, unpublished);
                                topics.add(2, myallnews);
                            } else
                                topics.add(0, saved_news);
                        } else topics.add(0, myallnews);

                        source = response.body().getSource();
                        // A null is_following counts as not following, and a null follower count
                        // keeps the previous followerCount.
                        following = Boolean.TRUE.equals(source.getIs_following());
                        if (source.getFollowers() != null)
                            followerCount = source.getFollowers().intValue();

                        // Bound after the state fields are set, so the new click listeners see
                        // fresh values.
                        bindSource(source);
                        TopicPagerAdapter tpa = new TopicPagerAdapter(fragmentManager, context, topics, sourceId, ownProfile);
                        viewPager.setAdapter(tpa);
                        // Keeps one page on each side of the current page alive.
                        viewPager.setOffscreenPageLimit(1);
                        tabLayout.setupWithViewPager(viewPager);
                        // setupWithViewPager recreates the tabs from the adapter, so the custom
                        // tab views must be applied after it.
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                            tab.setCustomView(tpa.getTabView(i));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Show error data
                else {
                    contentLayout.setVisibility(View.INVISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<SourceWiseNews> call, Throwable t) {
                contentLayout.setVisibility(View.INVISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * gets source detail and binds with view
     *
     * @param source
     */
    public void bindSource(Source source) {
        // Fills the header from the source, writes 0 back for missing counts, shows the follow or
        // edit button, and rebinds both click listeners.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "source_fragment", source.getName(), "source");

        try {
            NewsUtils.loadSourceImage(context, source, profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (source.getImage() != null && !source.getImage().equals("")) { //If user image is there
            //Save it for the edit-profile screen if it's own profile
            if (ownProfile) {
                // Chooses the image suffix: "_lg.png" when img_ver is empty or contains "lg",
                // "_lt.png" when it contains "lt", otherwise "_dk.png". "lg" is checked first, so
                // "v2lt" gives "_lt.png" but "lglt" gives "_lg.png".
                String ext = "_lg.png";
                if (source.getImg_ver() != null && !source.getImg_ver().equals("")) {
                    if (!source.getImg_ver().contains("lg")) {
                        if (source.getImg_ver().contains("lt"))
                            ext = "_lt.png";
                        else ext = "_dk.png";
                    }
                }

                sourceImageUrl = source.getImage() + ext;
                prefsEditor.putString("PROFILE_PICTURE", source.getImage() + ext);
                prefsEditor.commit();
            }
        }

        if (source.getName() != null) {
            // With language "bn" the Bangla name is preferred, falling back to the plain name; a
            // null name leaves the field unchanged.
            if (NewsUtils.getLanguage(context).equals("bn")) {
                if (source.getBanglaName() == null)
                    fullNameView.setText(source.getName());
                else
                    fullNameView.setText(source.getBanglaName());
            } else
                fullNameView.setText(source.getName());
        }

        if (source.getBio() != null) {
            bioView.setText(source.getBio());
            bioView.setVisibility(View.VISIBLE);
        } else
            bioView.setVisibility(View.GONE);

        // A null verified flag leaves the badge's visibility as the layout set it.
        if (source.getVerified() != null) {
            if (source.getVerified())
                verifiedView.setVisibility(View.VISIBLE);
            else verifiedView.setVisibility(View.GONE);
        }

        if (source.getPosts() != null) {
            totalPostsView.setText(NewsUtils.formatCount(source.getPosts().intValue(), 3, new WeakReference<>(context)));
        } else {
            // Missing counts are stored back as 0 on the source, so later readers of this object
            // see 0 rather than null.
            source.setPosts(0);
            totalPostsView.setText(NewsUtils.formatCount(0, 3, new WeakReference<>(context)));
        }

        if (source.getFollowers() != null) {
            followersView.setText(NewsUtils.formatCount(source.getFollowers().intValue(), 3, new WeakReference<>(context)));
        } else {
            followersView.setText("0");
            source.setFollowers(0);
        }

        if (source.getFollowing() != null) {
            followingsView.setText(NewsUtils.formatCount(source.getFollowing().intValue(), 3, new WeakReference<>(context)));
        } else {
            followingsView.setText("0");
            source.setFollowing(0);
        }

        // A null is_following shows neither button; own profile shows edit, others show follow in
        // the style matching the current state.
        if (source.getIs_following() != null) {
            if (ownProfile)
                editButton.setVisibility(View.VISIBLE);
            else {
                followButton.setVisibility(View.VISIBLE);

                if (source.getIs_following()) {
                    followButton.setText(context.getString(R.string.fragment_source_following));
                    followButton.setBackgroundResource(R.drawable.button_style_with_gradient);
                    followButton.setTextColor(Color.parseColor("#8D92A4"));
                } else {
                    followButton.setText(context.getString(R.string.fragment_source_follow));
                    followButton.setBackgroundResource(R.drawable.button_style_with_gradient_selected);
                    followButton.setTextColor(Color.WHITE);
                }
            }
        }

        // Rebound on every bind to capture this source object; the follow listener is set even
        // while the button is hidden.
        followButton.setOnClickListener(view -> onFollowClicked(source, view));
        editButton.setOnClickListener(view -> onEditClicked(source, view));
    }

    private void onFollowClicked(Source source, View view) {
        Log.e("kiran", " Follow " + source.getIs_following());
        // For other profiles, FollowToggleA is handed to the view model as an AuthCallback, and
        // the follow or unfollow happens in its onGranted; on one's own profile the image viewer
        // opens instead.
        if (!ownProfile) {
            AuthCallback act = new FollowToggleA(this, source);
            viewModel.notifyItemCallback(act);

        } else {
            // open image view
            ShareFragment shareFragment = new ShareFragment();

            String imgUrl = null;
            // The URL is built only when the version contains "lg", turning a source image ending
            // in "/s3" into ".../s3_lg.png"; otherwise null is passed.
            if (source.getImage() != null && source.getImg_ver() != null) {
                if (source.getImg_ver().contains("lg"))
                    imgUrl = source.getImage() + "_lg." + "png";
            }

            ((MainActivity) getActivity()).showImageFragment(shareFragment, imgUrl, source.getVerified());
        }
    }

    private void onEditClicked(Source source, View view) {
        Log.e("kiran", " Follow " + source.getIs_following());
        // For other profiles, FollowToggleB is passed the same way; one's own profile opens
        // profile editing.
        if (!ownProfile) {
            AuthCallback act = new FollowToggleB(this, source);
            viewModel.notifyItemCallback(act);
        } else {
            AppUser mCurrentUser = SessionManager.getInstance(getActivity()).getUser2(getActivity());
            openEditProfile();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads every time the fragment is marked visible, in addition to the reloads from
        // onResume.
        if (isVisibleToUser) {
            loadTopics();
        }
    }

    private void showBadges(List<ListUserBadgeData> myBadgeList) {
        // Merges the catalog with the source's collected entries, sorts them and renders at most
        // seven. It is reached only after badgeList was found non-null.
        int  tChild = 0;

        userBadges.setBadges(badgeList.getBadges());
        userBadges.setIcon_root(badgeList.getIcon_root());

        if (userBadges == null || userBadges == null) {
            badgeContainer.setVisibility(View.GONE);
            return;
        }

        List<SingleBadgesData> myBadges = new ArrayList<>();
        if (myBadgeList != null && myBadgeList.size() > 0) {
            // Matches by key: each source entry with the same key copies its total and collected
            // into the catalog badge and sets status 1. A catalog badge is added once for each
            // matching entry.
            for (int i = 0; i < userBadges.getBadges().size(); i++) {
                for (int j = 0; j < myBadgeList.size(); j++) {
                    if (userBadges.getBadges().get(i).getKey().equals(myBadgeList.get(j).getKey())) {
                        userBadges.getBadges().get(i).setTotal(myBadgeList.get(j).getTotal());
                        userBadges.getBadges().get(i).setCollected(myBadgeList.get(j).getCollected());
                        userBadges.getBadges().get(i).setStatus(1);
                        myBadges.add(userBadges.getBadges().get(i));
                    }
                }
            }
        }
        // Orders the badges by SingleBadgesData's own comparison.
        Collections.sort(myBadges);
        for (int i = 0; i < myBadges.size(); i++) {
            if (myBadges.get(i).getStatus() != 1)
                myBadges.remove(i);
        }
        userBadges.setBadges(myBadges);

        Log.e("LL", "TOTAL BADGES: " + userBadges.getBadges().size());

        badgeContainer.setVisibility(View.VISIBLE);
        // Checks the first seven badges and inflates those whose total is above 0. The first four
        // go into badgeContainer and later ones into badgeContainerMore, so six shown badges split
        // 4 + 2.
        for (int i = 0; i < 7; i++) {
            if (userBadges.getBadges().size() > i && userBadges.getBadges().get(i) != null) {
                String iconURL = null;
                if (userBadges.getBadges().get(i).getKey() != null) {
                    // The icon URL is icon root + key + ".png"; a null key leaves the URL null.
                    iconURL = userBadges.getIcon_root() + userBadges.getBadges().get(i).getKey() + ".png";
                }
                if (userBadges.getBadges().get(i).getTotal() > 0) {
                    View newBadge = LayoutInflater.from(context).inflate(R.layout.badge_item_profile, null);
                    if (tChild >= 4) {
                        badgeContainerMore.addView(newBadge);
                    } else {
                        badgeContainer.addView(newBadge);
                    }

                    // load badge
                    ImageView badgeIcon = (ImageView) newBadge.findViewById(R.id.avatar);
                    Picasso.get().load(iconURL).fit().error(context.getResources().getDrawable(R.drawable.defult_image)).into(badgeIcon);

                    TextView player_res = (TextView) newBadge.findViewById(R.id.player_position);
                    player_res.setText(context.getResources().getString(R.string.badgePoint, userBadges.getBadges().get(i).getCollected()));
                    tChild += 1;
                }
            }
        }

        // Once more than three badges are shown, the first row's bottom padding is removed.
        if (tChild > 3) {
            badgeContainer.setPadding(badgeContainer.getPaddingLeft(), badgeContainer.getPaddingTop(), badgeContainer.getPaddingRight(), 0);
        }

        // Adds a "+N more" tile when more than three badges were kept, where N is badges kept
        // minus badges shown (9 kept and 7 shown gives +2).
        if (userBadges.getBadges().size() > 3 && context != null) {

            try {
                // isAdded guards getResources, which throws IllegalStateException when the
                // fragment is detached; the catch covers the same case.
                if (isAdded()) {

                    View moreBadge = LayoutInflater.from(context).inflate(R.layout.badge_item_profile_more, null);


                    TextView avatar = (TextView) moreBadge.findViewById(R.id.avatar);
                    int moreBadgeCount = userBadges.getBadges().size() - tChild;
                    avatar.setText("+" + context.getResources().getString(R.string.dateForText, moreBadgeCount) + " " + getResources().getString(R.string.more));


                    // The tile joins the first row when exactly three badges are shown, and the
                    // second row when more than four are shown.
                    if(tChild == 3)
                        badgeContainer.addView(moreBadge);
                    else if (tChild > 4)
                        badgeContainerMore.addView(moreBadge);

                    // Opens the full badge list with the catalog, this source's badges and the
                    // own-profile flag.
                    moreBadge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "SOURCE", "SOURCE", "SOURCE_MORE_BADGE");
                            MoreBadgesFragment nextFragment = new MoreBadgesFragment();
                            MainActivity activity = (MainActivity) context;
                            activity.showBadgeProfile(nextFragment, badgeList, userBadges, ownProfile);
                        }
                    });
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
