/*
 * Shows live items in a RecyclerView, one row per element of the list passed to the constructor,
 * each with a title and, when the item's time string parses, a relative "time ago" label.
 * onCreateViewHolder inflates the row layout and the holder caches its two text views.
 * onBindViewHolder hands the item at the position to the holder's bind, which does the parsing and
 * formatting. The list is stored as given, so its current size drives getItemCount.
 */
package app.feed3;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.live.TopLiveItem;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import app.util.DateUtils2;
import app.util.NewsUtils;

import normeno.news.R;

public class TopLiveAdapter extends RecyclerView.Adapter<TopLiveAdapter.TopLiveViewHolder> {
    /**
     * Used only in bind, where it is wrapped in a WeakReference for NewsUtils.getTimeAgo.
     */
    private Context context;
    private List<TopLiveItem> items;

    public TopLiveAdapter(Context context, List<TopLiveItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull TopLiveViewHolder holder, int position) {
        TopLiveItem item = items.get(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    public TopLiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_live_item_holder,
                parent, false);
        return new TopLiveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TopLiveViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;

        private TopLiveViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
        }

        private void bind(TopLiveItem item) {
            titleView.setText(item.getTitle());

            // astTime stays null when the item has no time or parseIsoDate throws ParseException,
            // and in both cases the time view's text is left as it was.
            Date date = null;
            Long astTime = null;
            try {

                if (item.getTime() != null) {
                    Log.e("TopLiveAdapter", item.getTime());
                    date = DateUtils2.parseIsoDate(item.getTime());
                    Log.e("TopLiveAdapter", date.toString());
                    // Date.getTime gives milliseconds since the epoch, which is the form
                    // getTimeAgo receives.
                    astTime = date.getTime();
                    Log.e("TopLiveAdapter", Long.toString(astTime));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (astTime != null) {
                timeView.setText(NewsUtils.getTimeAgo(astTime, new WeakReference<>(context)));
            }
        }
    }
}
