/*
 * Adapts a list of CardRowItem into small boxes, each showing a text, a value and an icon. The
 * caller supplies the item list and a base URL, and each icon path is appended to that base to
 * form the address Picasso loads. The list is held by reference, so rows show whatever the
 * caller's list contains when they are bound.
 */
package app.feed3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.live.CardRowItem;
import com.squareup.picasso.Picasso;

import java.util.List;

import normeno.news.R;

public class CardRowAdapter extends RecyclerView.Adapter<CardRowAdapter.CardRowViewHolder> {
    private Context context;
    private String imageBaseUrl;
    private List<CardRowItem> items;

    public CardRowAdapter(Context context, String imageBaseUrl, List<CardRowItem> items) {
        this.context = context;
        this.imageBaseUrl = imageBaseUrl;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(CardRowAdapter.CardRowViewHolder holder, int position) {
        // bind data
        holder.bind(this.items.get(position));
    }

    @Override
    public CardRowAdapter.CardRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but the parent is
        // still passed so the layout's params are resolved against it.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.item_live_card_box,
                        parent,
                        false
                );
        return new CardRowViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    class CardRowViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView valueView;
        private ImageView imageView;

        public CardRowViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.item_title);
            this.valueView = (TextView) itemView.findViewById(R.id.item_value);
            this.imageView = (ImageView) itemView.findViewById(R.id.item_img);
        }

        private void bind(CardRowItem item) {
            this.titleView.setText(item.getText());
            this.valueView.setText(item.getValue());

            String image = item.getIcon();
            // A null icon starts no load, so a reused box can keep the image from the item it
            // showed before.
            if (image != null) {
                Picasso.get().load(imageBaseUrl + image)
                        .fit()
                        .into(this.imageView);
            }
        }
    }
}
