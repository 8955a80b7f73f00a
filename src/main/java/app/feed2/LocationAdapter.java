/*
 * Shows Adjustment entries in a spinner-style list by their location text, with one text color for
 * the closed view and another for dropdown rows. Callers can also look up an entry's position from
 * its location string.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.normeno.rc.newsic.data.Adjustment;

import java.util.List;

import normeno.news.R;

public class LocationAdapter extends ArrayAdapter<Adjustment> {
    private final Context context;
    /**
     * Held here so that getItem, getCount and both label methods all read this same list.
     */
    private final List<Adjustment> locations;

    public LocationAdapter(Context context, int textViewResourceId, List<Adjustment> locations) {
        super(context, textViewResourceId, locations);
        this.context = context;
        this.locations = locations;
    }

    @Override
    public Adjustment getItem(int i) {
        return this.locations.get(i);
    }

    /**
     * Linear search that returns the first exact match, or -1 when nothing matches. With duplicate
     * locations the earliest index wins.
     */
    public int findPositionByLocation(String location) {
        for (int i = 0; i < this.locations.size(); i++) {
            if (this.locations.get(i).getLocation().equals(location)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return this.locations.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.fontMojo));
        label.setText(this.locations.get(position).getLocation());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Builds dropdown rows through super.getView, so they use the same layout resource as the
        // closed view and differ from it only in text color.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.parseColor("#353B50"));
        label.setText(this.locations.get(position).getLocation());
        return label;
    }
}
