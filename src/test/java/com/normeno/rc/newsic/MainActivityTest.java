package com.normeno.rc.newsic;

import static app.feed.Backend.waitFor;
import static app.feed.FeedScreens.articleTitles;
import static app.feed.FeedScreens.get;
import static app.feed.FeedScreens.newUser;
import static app.feed.FeedScreens.texts;
import static app.feed.FeedScreens.titles;
import static app.home.MoreScreens.context;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.activity.login.LoginActivity;

import java.util.List;

import app.article.NewsViewModel;
import app.constants.AppConstants;
import app.feed.ArticleDetailFragment;
import app.feed.Backend;
import app.feed.ExploreFragment;
import app.feed.NowFragment;
import app.feed.SourceFragment;
import app.feed.TopStoriesFragment3;
import app.home.HomeTopicFragment;
import app.quiz.ui.AllQuizFragment;
import app.util.PrefsUtil;
import normeno.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The start screen: the home feed, the bottom bar's destinations, and a notification's article. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void setUp() throws Exception {
        newUser();
        PrefsUtil.putBoolean3(context(), AppConstants.onBoardingScreenShowedKey, true);
    }

    @Test
    public void opensOnTheStandInsFeedAndTheBottomBarOpensEachDestination() throws Exception {
        List<String> newest = titles(get("news/v5/feed/?time=0&older=false&page=1&with_topic_list=true"), "articles");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
        waitForScreen(activity, NowFragment.class);
        TopStoriesFragment3 home = (TopStoriesFragment3) NewsViewModel.pageFragment;
        waitFor("the stand-in's stories", () -> home.feedList != null && home.feedList.getAdapter().getItemCount() > newest.size());
        // Newest first; scrolling down brings the older pages after them.
        assertEquals(newest, articleTitles(home.feedList).subList(0, newest.size()));

        BottomNavigationView bar = activity.findViewById(R.id.main_bottom_navigation);
        open(activity, R.id.nav_discover, ExploreFragment.class);
        open(activity, R.id.nav_quiz, AllQuizFragment.class);
        open(activity, R.id.nav_more, HomeTopicFragment.class);
        // Back from another tab goes home.
        activity.onBackPressed();
        waitForScreen(activity, NowFragment.class);
        assertEquals(R.id.nav_home, bar.getSelectedItemId());
    }

    @Test
    public void aNotificationsAidOpensThatArticleAndBackReturnsToTheFeed() throws Exception {
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class,
                new Intent(context(), MainActivity.class).putExtra("aid", "a1003")).setup();
        MainActivity activity = launch.get();
        assertArticleShown(activity, "a1003");

        // A tap on the next notification while the app is open.
        launch.newIntent(new Intent(context(), MainActivity.class).putExtra("aid", "a1007"));
        assertArticleShown(activity, "a1007");

        activity.onBackPressed();
        activity.onBackPressed();
        waitForScreen(activity, NowFragment.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_bottom_navigation).getVisibility());
    }

    @Test
    public void aFollowAsksASignedOutUserToSignInThenIsDone() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
        activity.showSourceFragment(new SourceFragment(), 2);
        View screen = waitForScreen(activity, SourceFragment.class).requireView();
        TextView follow = screen.findViewById(R.id.follow);
        waitFor("the profile", () -> follow.getVisibility() == View.VISIBLE && follow.getText().length() > 0);
        follow.performClick();

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        String token = Backend.signIn(activity, "+8801719990901");
        shadowOf(activity).receiveResult(login.intent, LoginActivity.SIGNED_IN, null);
        waitFor("the follow at the stand-in", () -> following(token));
        // The profile opened again shows it (this one may still be reloading for the new session).
        activity.showSourceFragment(new SourceFragment(), 2);
        waitFor("the profile again", () -> activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof SourceFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView() != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView() != screen);
        TextView again = activity.getSupportFragmentManager().findFragmentById(R.id.main_frame).requireView().findViewById(R.id.follow);
        waitFor("the button", () -> again.getText().toString().equals("Following"));
    }

    private static void open(MainActivity activity, int item, Class<? extends Fragment> screen) {
        activity.findViewById(item).performClick();
        assertTrue(waitForScreen(activity, screen).isVisible());
        assertEquals(item, ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation)).getSelectedItemId());
    }

    private static void assertArticleShown(MainActivity activity, String aid) throws Exception {
        String title = get("news/v1/articles/details/?aid=" + aid + "&current_version=0").get("title").getAsString();
        waitForScreen(activity, ArticleDetailFragment.class);
        waitFor(title, () -> activity.findViewById(R.id.article_list) != null
                && texts(activity.findViewById(R.id.article_list)).contains(title));
    }

    private static boolean following(String token) {
        try {
            JsonObject profile = Backend.get("news/v1/articles/source/?id=2&with_topics=true&page=1&with_profile=true&unpublished=false",
                    token).getAsJsonObject();
            return profile.getAsJsonObject("me").get("following").getAsBoolean();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
