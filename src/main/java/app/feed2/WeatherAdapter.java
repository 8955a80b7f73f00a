/*
 * Shows weather forecasts, one row each, with the temperature to one decimal, a formatted record
 * time and an icon. The icon URL is built from a base read from the news.static.url system
 * property (with a built-in default), a fixed icons path and the forecast's icon code plus ".png".
 * Picasso shows a placeholder while the icon loads.
 */
package app.feed2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils2;

import com.normeno.rc.newsic.data.Weather;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import normeno.news.R;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder> {
    /**
     * Used directly with no copy or null check, so it must be non-null before getItemCount is
     * called.
     */
    private List<Weather> forecasts;

    public WeatherAdapter(List<Weather> forecasts) {
        this.forecasts = forecasts;
    }

    class WeatherViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView recordTime;
        TextView temperature;

        WeatherViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.weather_icon);
            recordTime = itemView.findViewById(R.id.record_time);
            temperature = itemView.findViewById(R.id.temperature);
        }

        private void bindWeather(Weather weather) {
            // Uses the device locale, so 21.46 is shown as "21.5" and some locales use a comma as
            // the decimal mark.
            temperature.setText(String.format(Locale.getDefault(), "%.1f", weather.getTemperature()));
            recordTime.setText(DateUtils2.formatDisplayDate(weather.getTime(), false));
            // The base must end with a slash, because the path is appended without one. An icon
            // code of "a1" gives base + "static/img/icons/a1.png".
            String iconUrl = System.getProperty("news.static.url", "https://www.weatherbit.io/") + "static/img/icons/" + weather.getWeather().getIcon() + ".png";
            Picasso picasso = Picasso.get();
            picasso.load(iconUrl)
                    .placeholder(R.drawable.weather_placeholder)
                    .fit()
                    .into(icon);
        }
    }

    @Override
    public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_forecast_item, parent, false);
        return new WeatherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeatherViewHolder holder, int position) {
        // Each position binds the forecast at the same index.
        holder.bindWeather(forecasts.get(position));
    }

    @Override
    public int getItemCount() {
        return forecasts.size();
    }
}
