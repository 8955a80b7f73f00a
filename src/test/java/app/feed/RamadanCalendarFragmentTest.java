package app.feed;

import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.rows;
import static app.home.MoreScreens.startApp;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.Adjustment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.constants.AppConstants;
import app.feed2.LocationAdapter;
import app.util.PrefsUtil;
import normeno.news.R;

/** The Ramadan calendar from the home feed's Ramadan card, shifted for the chosen district. */
@RunWith(RobolectricTestRunner.class)
public class RamadanCalendarFragmentTest {

    private static String selected(RamadanCalendarFragment calendar) {
        Spinner districts = calendar.requireView().findViewById(R.id.districts);
        return ((Adjustment) districts.getSelectedItem()).getLocation();
    }

    private static String firstSehri(RamadanCalendarFragment calendar) {
        RecyclerView sections = calendar.requireView().findViewById(R.id.ramadanRV);
        RecyclerView firstTen = sections.getChildAt(0).findViewById(R.id.scheduleRV);
        return text(firstTen.getChildAt(0), R.id.ramadan_sehri);
    }

    @Test
    public void chosenDistrictShiftsTheTimesAndIsKept() throws Exception {
        MainActivity activity = startApp();
        // The season's timetable as the home feed keeps it once downloaded.
        JsonArray schedule = new JsonArray();
        for (int day = 1; day <= 30; day++) {
            JsonObject o = new JsonObject();
            o.addProperty("ramadan", day);
            o.addProperty("date", String.format("%02d-%02d-2021", day <= 17 ? day + 13 : day - 17, day <= 17 ? 4 : 5));
            o.addProperty("sehri", "04:10");
            o.addProperty("iftar", "18:20");
            schedule.add(o);
        }
        PrefsUtil.putString2(activity, AppConstants.ramadanSavedScheduleKey, schedule.toString());

        activity.showRamadanFragment(3);
        RamadanCalendarFragment calendar = waitForScreen(activity, RamadanCalendarFragment.class);
        RecyclerView sections = calendar.requireView().findViewById(R.id.ramadanRV);
        waitFor(() -> rows(sections) == 3 && sections.getChildCount() > 0);
        // Dhaka, the timetable's own times, until a district is chosen.
        assertEquals("Dhaka", selected(calendar));
        assertEquals("04:10", firstSehri(calendar));

        Spinner districts = calendar.requireView().findViewById(R.id.districts);
        int sylhet = ((LocationAdapter) districts.getAdapter()).findPositionByLocation("Sylhet");
        districts.setSelection(sylhet);
        // Sylhet's adjustment moves sehri five minutes later.
        waitFor(() -> "04:15".equals(firstSehri(calendar)));
        assertTrue(PrefsUtil.getString2(activity, AppConstants.savedRamadanPlaceKey, "").contains("Sylhet"));

        activity.onBackPressed();
        activity.showRamadanFragment(3);
        RamadanCalendarFragment reopened = waitForScreen(activity, RamadanCalendarFragment.class);
        waitFor(() -> reopened != calendar && "Sylhet".equals(selected(reopened)));
    }
}
