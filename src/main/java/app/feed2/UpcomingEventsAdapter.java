/*
 * Lists upcoming events, each with a title, a channel image, an optional cover image and a
 * countdown that ticks once a second to the event's time. The view type is itself a layout
 * resource id, chosen by whether the event has an image, and onCreateViewHolder inflates that id
 * directly. Each holder keeps its current countdown Runnable, which reposts itself on the time
 * view until updateCountdown reports that the event has started. A rebind removes the holder's
 * previous Runnable before posting a new one.
 */
package app.feed2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NewsUtils;

import com.normeno.rc.newsic.data.UpComingEventResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

import normeno.news.R;

public class UpcomingEventsAdapter extends RecyclerView.Adapter<UpcomingEventsAdapter.UpcomingEventViewHolder> {


    /**
     * Changed in place by addItems, so it must be a mutable list; getItemCount treats null as
     * empty.
     */
    private List<UpComingEventResponse> items;

    Context context;

    public UpcomingEventsAdapter(Context context, List<UpComingEventResponse> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Returns true only once the event has passed, which ends the ticking. A null context returns
     * false without updating anything. Each unit's whole count is taken, then its share is
     * subtracted before the next unit. With the usual unit lengths, 90061000 ms left gives 1 day,
     * 1 hour, 1 minute and 1 second.
     */
    private boolean updateCountdown(long time, UpcomingEventViewHolder holder) {
        if (context == null) return false;
        // Calculate the remaining time in days, hours, minutes and seconds
        long millis = time - System.currentTimeMillis();
        long days = millis / NewsUtils.millisPerDay;
        millis -= days * NewsUtils.millisPerDay;
        long hours = millis / NewsUtils.millisPerHour;
        millis -= hours * NewsUtils.millisPerHour;
        long minutes = millis / NewsUtils.millisPerMinute;
        millis -= minutes * NewsUtils.millisPerMinute;
        long seconds = millis / NewsUtils.millisPerSecond;

        // Event already started: show zeros and stop the countdown
        if (seconds < 0) {
            holder.time.setText(context.getResources().getString(R.string.four_decimal, 0, 0, 0,0 ));
            return true;
        }

        // A formatting failure is printed and swallowed; false is still returned, so ticking
        // continues.
        try {
            holder.time.setText(context.getResources().getString(R.string.four_decimal, days, hours, minutes,seconds ));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Appends each new event to the existing list, then redraws every row.
     */
    public void addItems(List<UpComingEventResponse> items) {
        for (int i=0;i<items.size();i++) {
            this.items.add(items.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final UpcomingEventViewHolder holder, final int position) {
        // The view type doubles as a check that coverImage exists, because it is only looked up
        // for the layout with an image.
        int imageCheckAdeptPos = getItemViewType(position);
        // Parsed once per bind and captured by the Runnable, so later ticks only recompute the
        // difference from now.
        long time = NewsUtils.parseTimestamp(items.get(position).getTime());

        if (imageCheckAdeptPos == R.layout.upcoming_tv_events
                && items.get(position)!= null && items.get(position).getImage()!=null)
            Picasso.get().load(items.get(position).getImage()).fit()
                    .into(holder.coverImage);
        holder.title.setText(items.get(position).getName());

        // getTv() is dereferenced without a null check, so every event needs a tv value.
        Picasso.get().load(items.get(position).getTv().getImage())
                .fit()
                .into(holder.image);

        updateCountdown(time, holder);
        // Refresh the countdown every second until it reaches zero
        if (holder.countdown != null) holder.time.removeCallbacks(holder.countdown);
        holder.countdown = new Runnable() {
            @Override
            public void run() {
                // Clearing its own pending copy before reposting keeps at most one tick queued per
                // view.
                holder.time.removeCallbacks(this);
                if(updateCountdown(time, holder)) {
                    return;
                }
                holder.time.postDelayed(this, 1000);
            }
        };
        // The first tick is queued rather than run inline, because updateCountdown already ran
        // once above.
        holder.time.post(holder.countdown);
    }

    @Override
    public UpcomingEventsAdapter.UpcomingEventViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType is a layout id, so it can be inflated directly and passed on to the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new UpcomingEventViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(final int position) {
        // A null entry or a null image selects the layout without a cover image.
        if (items != null && items.get(position)!= null && items.get(position).getImage()!=null)
            return R.layout.upcoming_tv_events;
        else
            return R.layout.upcoming_tv_events_without_image;
    }

    class UpcomingEventViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;
        ImageView image;
        ImageView coverImage;
        /**
         * Holds the Runnable currently posted for this holder, so the next bind can cancel it.
         */
        Runnable countdown;

        public UpcomingEventViewHolder(final View itemView, int viewType) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            image = itemView.findViewById(R.id.image);
            if (viewType == R.layout.upcoming_tv_events)
                coverImage = itemView.findViewById(R.id.coverImage);
        }
    }



}
