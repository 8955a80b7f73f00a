/*
 * Adapts a list of CardItem into cards with a background image and title, and turns a tap on a
 * card into navigation in MainActivity. The card's comma-separated categories string decides where
 * the tap goes. Two or more ids open a see-all view built from the first two, one id opens a
 * single category, and a null or empty string does nothing. Image paths are joined to the base URL
 * given by the caller.
 */
package app.feed3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.data.live.CardItem;
import com.squareup.picasso.Picasso;

import app.feed.SeeAllFragment;

import java.util.List;

import normeno.news.R;

public class LiveCardAdapter extends RecyclerView.Adapter<LiveCardAdapter.LiveCardViewHolder> {
    private List<CardItem> cards;
    private Context context;
    private String imageBaseUrl;

    public LiveCardAdapter(Context context, List<CardItem> cards, String imageBaseUrl) {
        this.context = context;
        this.cards = cards;
        this.imageBaseUrl = imageBaseUrl;
    }

    @Override
    public void onBindViewHolder(LiveCardAdapter.LiveCardViewHolder holder, int position) {
        // item is effectively final, so the click listener below captures this card instead of
        // reading the list at click time.
        CardItem item = cards.get(position);
        holder.bind(item);

        // add click listener to cards
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get the category id from the card item, pass it to see all fragment
                String categories = item.getCategories();
                if (categories != null && !categories.isEmpty()) {
                    // For example, "12,7" splits into "12" and "7" and passes 12 and 7, while "12"
                    // gives one part. Parts after the second are ignored. Integer.parseInt throws
                    // NumberFormatException on a non-numeric or space-padded part such as " 7".
                    String[] parts = categories.split(",");
                    if(parts.length > 1){
                        SeeAllFragment seeAllFragment = new SeeAllFragment();
                        ((MainActivity) context).showSeeAllFragment(seeAllFragment, Integer.parseInt(parts[0]), item.getTitle(), Integer.parseInt(parts[1]), false);
                    }else if(parts.length == 1){
                        SeeAllFragment seeAllFragment = new SeeAllFragment();
                        ((MainActivity) context).showCategory(seeAllFragment, Integer.parseInt(parts[0]), item.getTitle());
                    }
                }
            }
        });
    }

    @Override
    public LiveCardAdapter.LiveCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.item_single_live_card,
                        parent,
                        false
                );

        return new LiveCardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    class LiveCardViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public LiveCardViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.background);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

        private void bind(CardItem item) {
            String image = item.getBackground();
            this.titleView.setText(item.getTitle());
            // A null background starts no load, so the image view keeps its current content.
            if (image != null) {
                Picasso.get().load(imageBaseUrl + image)
                        .fit()
                        .centerCrop()
                        .into(imageView);
            }
        }
    }
}
