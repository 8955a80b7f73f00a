/*
 * Shows a mixed list of news articles and native ads in a RecyclerView. A NewsEntity item is view
 * type 1, shown through NewsViewHolder with the toggle callback; any other item is type 2, shown
 * through AdViewHolder, and the ad model only receives its position. The list is replaced as a
 * whole by submitList, which reports the change as an insertion at the end.
 */
package newsfeed.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.data.local.NewsEntity;

import app.databinding.AdFullscreenScrollableBinding;
import app.databinding.LatestNewsRowV2Binding;

import app.feed.ads.NativeAdUiModel;
import app.feed3.TypeItemProvider;

import java.util.ArrayList;

import toggle.Toggleable;

import app.newsfeed.holders.AdViewHolder;

public final class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Toggleable toggleCallback;

    private ArrayList<TypeItemProvider> items;

    public NewsAdapter(Toggleable toggleCallBack) {
        super();
        this.toggleCallback = toggleCallBack;
        this.items = new ArrayList<>();
    }

    /**
     * Notifies an insertion of newList.size() - old.size() items starting at the old size; for
     * example, going from 10 to 15 items reports items 10 to 14. The new list therefore has to
     * keep the old items in the same places and be at least as long.
     */
    public final void submitList(ArrayList<TypeItemProvider> newList) {
        ArrayList<TypeItemProvider> old = items;
        items = newList;
        notifyItemRangeInserted(old.size(), newList.size() - old.size() );
    }

    /**
     * The list the cards are bound from, ads among the articles.
     */
    public final ArrayList<TypeItemProvider> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a NewsEntity is treated as an ad.
        if(items.get(position) instanceof NewsEntity) {
            return 1;
        }
        return 2; // nativeAd
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Exceptions from a cast or a bind are caught and printed, so a mismatched row stays
        // unbound rather than crashing the list.
        try {
            if(getItemViewType(position) == 1) {
                ((NewsViewHolder)holder).bind((NewsEntity) items.get(position), toggleCallback);
            } else if(getItemViewType(position) == 2) {
                ((NativeAdUiModel)items.get(position)).setBindingAdapterPosition(position);
            } else {
                throw  new IllegalStateException("Item is neither an entityNews nor a nativeAd. item is "+ getItemViewType(position));
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case 1:
                LatestNewsRowV2Binding latestNewsRowV2Binding = LatestNewsRowV2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                // Listeners are attached once, when the view is created, not on each bind.
                latestNewsRowV2Binding.getRoot().setOnClickListener(view -> onNewsClick(view));
                holder = new NewsViewHolder(latestNewsRowV2Binding);
                break;
            case 2:
                AdFullscreenScrollableBinding adFullscreenScrollableBinding =
                        AdFullscreenScrollableBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

                adFullscreenScrollableBinding.getRoot().setOnClickListener(view -> onAdClick(view));

                holder = new AdViewHolder(adFullscreenScrollableBinding);
                break;
            default:
                throw new IllegalStateException("Failed to create appropriate viewType");
        }

        return holder;
    }

    private static void onAdClick(View view) {
    }

    private static void onNewsClick(View view) {
    }

    public static final Companion Companion = new Companion();

    public static final class Companion{
        private Companion() {
        }
    }
}
