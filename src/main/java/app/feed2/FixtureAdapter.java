/*
 * Shows sports fixtures, each with two team names and flag images, an optional series label, an
 * optional result, a cricket or football icon, and a start time with a today, tomorrow or
 * short-date label. Each FixtureResponse carries a JSON string, which onBindViewHolder parses with
 * Gson into FixtureData for the team and series fields. The time string goes through
 * setFixtureTime. setFixtures replaces the list and addFixtures extends it, and each posts the
 * matching change notification.
 */
package app.feed2;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppConstants;
import app.util.NewsUtils;

import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.data.FixtureData;
import com.normeno.rc.newsic.data.FixtureResponse;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import normeno.news.R;

import com.google.gson.Gson;

public class FixtureAdapter extends RecyclerView.Adapter<FixtureAdapter.FixtureViewHolder> {
    Context context;
    private List<FixtureResponse> fixtures;

    class FixtureViewHolder extends RecyclerView.ViewHolder {
        CircleImageView team1Logo;
        CircleImageView team2Logo;
        TextView dayText;
        TextView timeText;
        TextView leagueText;
        TextView resultText;
        TextView opponent1Text;
        TextView opponent2Text;
        ImageView typeIcon;

        public FixtureViewHolder(View itemView) {
            super(itemView);
            this.team1Logo = (CircleImageView) itemView.findViewById(R.id.logo1);
            this.team2Logo = (CircleImageView) itemView.findViewById(R.id.logo2);
            this.dayText = (TextView) itemView.findViewById(R.id.day);
            this.timeText = (TextView) itemView.findViewById(R.id.time);
            this.leagueText = (TextView) itemView.findViewById(R.id.league);
            this.resultText = (TextView) itemView.findViewById(R.id.result);
            this.opponent1Text = (TextView) itemView.findViewById(R.id.opponent1);
            this.opponent2Text = (TextView) itemView.findViewById(R.id.opponent2);
            this.typeIcon = (ImageView) itemView.findViewById(R.id.type);
        }
    }

    public FixtureAdapter(Context context, List<FixtureResponse> fixtures) {
        this.fixtures = fixtures;
        this.context = context;
    }

    /**
     * Parses the timestamp in the device's default time zone and prints it on a 12-hour clock, so
     * 19:30:00 shows as 07:30 PM in an English locale. The day label reads today when the date
     * falls today, tomorrow when the date moved back one day falls today, and otherwise a short
     * date from NewsUtils. Each of the three cases sets its own color.
     */
    private void setFixtureTime(String dateInput, TextView timeText, TextView dayText) {
        try {
            String pattern = "yyyy-MM-dd'T'HH:mm:ss";
            Date dateRepresentation = new SimpleDateFormat(pattern).parse(dateInput);
            timeText.setText(new SimpleDateFormat("hh:mm a").format(dateRepresentation));
            if (dateRepresentation == null || !DateUtils.isToday(dateRepresentation.getTime())) {
                if (dateRepresentation == null || !DateUtils.isToday(dateRepresentation.getTime() - DateUtils.DAY_IN_MILLIS)) {
                    dayText.setText(NewsUtils.formatShortDate(dateRepresentation.getTime(), new WeakReference(this.context)));
                    dayText.setTextColor(this.context.getResources().getColor(R.color.dateForFixture));
                } else {
                    dayText.setText(this.context.getResources().getString(R.string.tomorrow));
                    dayText.setTextColor(this.context.getResources().getColor(R.color.todayForFixture));
                }
                return;
            }
            dayText.setText(this.context.getResources().getString(R.string.today));
            dayText.setTextColor(this.context.getResources().getColor(R.color.todayForFixture));
        } catch (ParseException e) {
            // An unparseable string blanks both fields instead of leaving the text of a recycled
            // row.
            e.printStackTrace();
            timeText.setText("");
            dayText.setText("");
        }
    }

    /**
     * The flag CDN, or the backend stand-in's static files when news.static.url names them.
     */
    private static String flagsUrl() {
        String staticUrl = System.getProperty("news.static.url");
        // The property value is joined straight onto flags/, so it needs its own trailing slash.
        return staticUrl == null ? AppConstants.flagsCdnUrl : staticUrl + "flags/";
    }

    public void setFixtures(List<FixtureResponse> fixtures) {
        this.fixtures = fixtures;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so that list must be mutable and not null. The
     * inserted range starts at the old size: 10 rows plus 5 new ones gives a size of 15, a start
     * of 10 and a count of 5.
     */
    public void addFixtures(List<FixtureResponse> fixtures) {
        this.fixtures.addAll(fixtures);
        notifyItemRangeInserted(this.fixtures.size() - fixtures.size(), fixtures.size());
    }

    @Override
    public void onBindViewHolder(FixtureViewHolder holder, int position) {
        // A null or empty result hides the view.
        if (this.fixtures.get(position).getResult() == null || this.fixtures.get(position).getResult().equals("")) {
            holder.resultText.setVisibility(View.GONE);
        } else {
            holder.resultText.setVisibility(View.VISIBLE);
            holder.resultText.setText(this.fixtures.get(position).getResult());
        }
        // The data field is a JSON string. When it parses to null, the team, league and flag views
        // keep what the recycled row showed. The first two teams are read as the two sides, so the
        // team list must hold at least two entries.
        FixtureData data = new Gson().fromJson(this.fixtures.get(position).getData(), FixtureData.class);
        if (data != null) {
            holder.opponent1Text.setText(data.getTeams().get(0).getName().toUpperCase());
            holder.opponent2Text.setText(data.getTeams().get(1).getName().toUpperCase());
            if (data.getSeries() == null || data.getSeries().equals("")) {
                holder.leagueText.setVisibility(View.GONE);
            } else {
                holder.leagueText.setVisibility(View.VISIBLE);
                holder.leagueText.setText(data.getSeries());
            }
            // Each flag address is the flags prefix, then the team's flag value, then .png.
            com.squareup.picasso.Picasso.get().load(flagsUrl() + data.getTeams().get(0).getFlag() + ".png").centerCrop().fit().into(holder.team1Logo);
            com.squareup.picasso.Picasso.get().load(flagsUrl() + data.getTeams().get(1).getFlag() + ".png").centerCrop().fit().into(holder.team2Logo);
        }
        // Type 0 shows the cricket icon; every other value shows football.
        if (this.fixtures.get(position).getType() == 0) {
            holder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_cricket));
        } else {
            holder.typeIcon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_football));
        }
        // A missing or empty time skips setFixtureTime, so the time and day text stay as the
        // recycled row left them.
        if (this.fixtures.get(position).getTime() != null && !this.fixtures.get(position).getTime().equals("")) {
            setFixtureTime(this.fixtures.get(position).getTime(), holder.timeText, holder.dayText);
        }
    }

    @Override
    public FixtureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fixture, parent, false);
        return new FixtureViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until setFixtures supplies one.
        if (this.fixtures != null) {
            return this.fixtures.size();
        }
        return 0;
    }
}
