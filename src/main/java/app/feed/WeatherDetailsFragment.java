package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.Weather;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.feed2.WeatherAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

/**
 * Weather details from the "More" screen: the card's current weather on top and the forecast for
 * the same place below. The "weather" argument is the card's Weather, which carries the
 * coordinates the forecast is asked for.
 */
public class WeatherDetailsFragment extends Fragment {

    private Weather weather;
    private List<Weather> forecasts;
    private RecyclerView forecastRecycler;
    private WeatherAdapter weatherAdapter;
    private ProgressBar progressBar;
    private LinearLayout noDataLayout;
    APIService apiService;

    private void loadForecast() {
        progressBar.setVisibility(View.VISIBLE);
        apiService.getForecast(weather.getLat(), weather.getLon()).enqueue(new Callback<List<Weather>>() {
            @Override
            public void onResponse(@NonNull Call<List<Weather>> call, @NonNull Response<List<Weather>> response) {
                progressBar.setVisibility(View.GONE);
                List<Weather> result = response.body();
                if (response.isSuccessful() && result != null && !result.isEmpty()) {
                    showForecast(result);
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Weather>> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                showNoData();
            }
        });
    }

    private void showForecast(List<Weather> result) {
        noDataLayout.setVisibility(View.GONE);
        forecastRecycler.setVisibility(View.VISIBLE);
        forecasts.clear();
        forecasts.addAll(result);
        weatherAdapter.notifyDataSetChanged();
    }

    private void showNoData() {
        noDataLayout.setVisibility(View.VISIBLE);
        forecastRecycler.setVisibility(View.GONE);
    }

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_weather_details, container, false);
        weather = (Weather) getArguments().getSerializable("weather");
        apiService = RetrofitClient.getAPIService();

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onBackClicked);

        ((TextView) root.findViewById(R.id.record_place)).setText(weather.getLocation());
        // One decimal place in the device locale, as on the "More" card.
        ((TextView) root.findViewById(R.id.temperature)).setText(String.format(Locale.getDefault(), "%.1f", weather.getTemperature()));
        ((TextView) root.findViewById(R.id.weather_desc)).setText(weather.getWeather().getDescription());

        progressBar = root.findViewById(R.id.progressBar);
        noDataLayout = root.findViewById(R.id.no_data_available);
        forecastRecycler = root.findViewById(R.id.feedRV);

        forecasts = new ArrayList<>();
        weatherAdapter = new WeatherAdapter(forecasts);
        forecastRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        forecastRecycler.setItemAnimator(new DefaultItemAnimator());
        forecastRecycler.setAdapter(weatherAdapter);

        loadForecast();
        return root;
    }
}
