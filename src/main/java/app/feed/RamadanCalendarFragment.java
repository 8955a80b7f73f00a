/*
 * Shows a Ramadan schedule grouped into three sections of ten days, adjusted by the district
 * chosen in a spinner. onCreateView builds the adapter with the "ramadan_position" argument, then
 * setupDistricts reads district adjustments from an asset JSON file, fills the spinner and
 * restores the saved choice. Each selection stores the chosen Adjustment as JSON in preferences
 * and calls showTimes. showTimes rebuilds the sections from the schedule JSON saved in preferences
 * and passes them, with the district's sehri and iftar values, to the adapter. A toast is shown
 * instead when no schedule is saved.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.Adjustment;
import com.normeno.rc.newsic.data.Ramadan;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.feed2.RamadanScheduleAdapter;
import app.feed2.LocationAdapter;

import app.util.PrefsUtil;

import app.util.NewsUtils;

import app.constants.AppConstants;

import normeno.news.R;

public class RamadanCalendarFragment extends Fragment {

    Context context;
    Activity activity;

    Spinner districtSpinner;
    RecyclerView ramadanRecycler;

    RamadanScheduleAdapter ramadanAdapter;


    private void onBackClicked(View view) {
        activity.onBackPressed();
    }

    private void setupDistricts() {
        // A null result means the asset could not be read. The spinner then stays empty and no
        // schedule is shown.
        String json = NewsUtils.readAssetAsString(context, "ramadan2021adjustment.json");
        if (json == null) return;
        com.google.gson.Gson parser = new com.google.gson.Gson();
        List<Adjustment> adjustments = parser.fromJson(
                json, new TypeToken<List<Adjustment>>(){}.getType());
        LocationAdapter adapter = new LocationAdapter(context, android.R.layout.simple_spinner_item, adjustments);
        districtSpinner.setAdapter(adapter);
        // The listener is installed before setSelection below, so the restored or default
        // selection also triggers saving and showTimes.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Adjustment selected = adapter.getItem(position);
                String savedRamadanPlace = parser.toJson(selected);
                // The whole Adjustment is saved as JSON, so the next visit can restore the choice
                // by its location.
                PrefsUtil.putString2(context, AppConstants.savedRamadanPlaceKey, savedRamadanPlace);
                showTimes(selected.getSehri(), selected.getIftar());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Default position used when no district has been saved.
        int selectedPosition = 13;
        String savedRamadanPlace = PrefsUtil.getString2(context, AppConstants.savedRamadanPlaceKey, "");
        if (!savedRamadanPlace.isEmpty()) {
            Adjustment loadedPlace = parser.fromJson(
                    savedRamadanPlace, new TypeToken<Adjustment>(){}.getType());
            // The saved district is matched by location, and the adapter's result is used as the
            // position as it stands.
            selectedPosition = adapter.findPositionByLocation(loadedPlace.getLocation());
        }
        // Any exception from setSelection is printed and ignored, leaving the spinner on its
        // current item.
        try {
            districtSpinner.setSelection(selectedPosition);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when no schedule JSON is saved. Otherwise it always returns three sections,
     * split by index: 0–9, 10–19, and 20 onward. For example, 30 entries give 10, 10 and 10; 29
     * give 10, 10 and 9; and 15 give 10, 5 and an empty third section.
     */
    private List<RamadanSection> buildRamadanSections() {
        String ramadanJSON = PrefsUtil
                .getString2(context, AppConstants.ramadanSavedScheduleKey, "");
        if (ramadanJSON == null || ramadanJSON.isEmpty())
            return null;
        com.google.gson.Gson parser = new com.google.gson.Gson();
        List<Ramadan> ramadanList = parser.fromJson(
                ramadanJSON, new TypeToken<List<Ramadan>>(){}.getType());
        List<Ramadan> first10Rozas = new ArrayList<>();
        List<Ramadan> second10Rozas = new ArrayList<>();
        List<Ramadan> third10Rozas = new ArrayList<>();
        for (int i = 0 ; i < ramadanList.size() ; i++) {
            if (i < 10)
                first10Rozas.add(ramadanList.get(i));
            else if (i < 20)
                second10Rozas.add(ramadanList.get(i));
            else
                third10Rozas.add(ramadanList.get(i));
        }
        List<RamadanSection> sections = new ArrayList<>();
        sections.add(new RamadanSection("First", first10Rozas));
        sections.add(new RamadanSection("Second", second10Rozas));
        sections.add(new RamadanSection("Third", third10Rozas));
        return sections;
    }

    private void showTimes(int sehri, int iftar) {
        // The schedule is re-read from preferences on every selection, so it reflects the latest
        // saved JSON.
        List<RamadanSection> sections = buildRamadanSections();
        if (sections == null) {
            Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
        } else {
            ramadanAdapter.setSchedule(sections, sehri, iftar);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = getContext();
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ramadan_calendar_layout, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ramadanRecycler = rootView.findViewById(R.id.ramadanRV);
        districtSpinner = rootView.findViewById(R.id.districts);

        toolbar.setNavigationOnClickListener(this::onBackClicked);
        // Arguments must be set on this fragment. getInt returns 0 when the key is absent.
        int rozaNumber = getArguments().getInt("ramadan_position");
        ramadanAdapter = new RamadanScheduleAdapter(rozaNumber);
        ramadanRecycler.setAdapter(ramadanAdapter);
        ramadanRecycler.setLayoutManager(new LinearLayoutManager(context));
        setupDistricts();
        return rootView;
    }

    /**
     * Holds a section title and the days that belong to it, as built by buildRamadanSections.
     */
    public static class RamadanSection {

        public String title;
        public List<Ramadan> ramadans;

        public RamadanSection(String title, List<Ramadan> ramadans) {
            this.title = title;
            this.ramadans = ramadans;
        }
    }

}
