package app.home;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.click;
import static app.home.MoreScreens.openMore;
import static app.home.MoreScreens.rows;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.activity.PollNewsWithAnimationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.feed.FixtureListFragment;
import app.feed.HoroscopeFragment;
import app.feed.MediaListFragment;
import app.feed.SettingsFragment;
import app.feed.WeatherDetailsFragment;
import normeno.news.R;

/** The "More" tab: its cards filled from the stand-in's misc reply, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTopicFragmentTest {

    @Test
    public void moreShowsRecentFixturesAndEachCardOpensItsScreen() throws Exception {
        MainActivity activity = startApp();
        HomeTopicFragment more = openMore(activity);
        RecyclerView fixtures = more.requireView().findViewById(R.id.horizontalRecyclerViewForFixture);
        waitFor(() -> rows(fixtures) == 3 && fixtures.getChildCount() == 3);
        // The stand-in's fixtures, the next match first.
        assertEquals("VALLEY TOWN", text(fixtures.getChildAt(0), R.id.opponent1));
        assertEquals("METRO CITY", text(fixtures.getChildAt(0), R.id.opponent2));

        int[] cards = {R.id.see_more_fixture, R.id.seeAllTv, R.id.settings};
        Class<?>[] screens = {FixtureListFragment.class, MediaListFragment.class, SettingsFragment.class};
        for (int i = 0; i < cards.length; i++) {
            click(waitForScreen(activity, HomeTopicFragment.class), cards[i]);
            waitForScreen(activity, screens[i].asSubclass(androidx.fragment.app.Fragment.class));
            activity.onBackPressed();
        }
        click(waitForScreen(activity, HomeTopicFragment.class), R.id.myPollsLinearLayout);
        assertEquals(PollNewsWithAnimationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void birthdayPicksTheSignWhoseReadingsShowHereAndOnTheHoroscopeScreen() throws Exception {
        MainActivity activity = startApp();
        HomeTopicFragment more = openMore(activity);
        click(more, R.id.addBithday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 2, 25);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecyclerView readings = more.requireView().findViewById(R.id.mRecyclerViewForHoroscope);
        // Today, tomorrow and this week for aries.
        waitFor(() -> rows(readings) == 3 && readings.getChildCount() > 0);
        assertEquals("Aries", text(more.requireView(), R.id.horoscopeName));
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("monthOfYear", 0));
        String today = text(readings.getChildAt(0), R.id.horoscopeDetail);

        click(more, R.id.next);
        HoroscopeFragment horoscope = waitForScreen(activity, HoroscopeFragment.class);
        RecyclerView signs = horoscope.requireView().findViewById(R.id.feedRV);
        waitFor(() -> rows(signs) == 12 && signs.getChildCount() > 0);
        // The chosen sign first, with the same reading for today.
        assertEquals("Aries", text(signs.getChildAt(0), R.id.horoscopeName));
        assertEquals(today, text(signs.getChildAt(0), R.id.horoscopeDetail));
    }

    @Test
    public void weatherWhereTheUserIsAndItsForecast() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) MoreScreens.context().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = startApp();
        HomeTopicFragment more = openMore(activity);
        View details = more.requireView().findViewById(R.id.weather_details);
        waitFor(() -> details.getVisibility() == View.VISIBLE);
        assertEquals("Riverside", text(more.requireView(), R.id.record_place));
        assertFalse(text(more.requireView(), R.id.temperature).isEmpty());

        click(more, R.id.see_weather_details);
        WeatherDetailsFragment forecast = waitForScreen(activity, WeatherDetailsFragment.class);
        RecyclerView rows = forecast.requireView().findViewById(R.id.feedRV);
        // Every three hours for a day.
        waitFor(() -> rows(rows) == 8);
        assertEquals("Riverside", text(forecast.requireView(), R.id.record_place));
    }

    @Test
    public void allowWithLocationOffChecksTheSettingsWithoutCrashing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) MoreScreens.context().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLocationEnabled(false); // and with it GPS
        MainActivity activity = startApp();
        click(openMore(activity), R.id.btn_allow_loc_perm);
        // The settings check answers on the main thread; a crash there fails the test.
        pump(1000);
    }
}
