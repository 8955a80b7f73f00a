/*
 * Drives the main feed list. It holds a mixed list of TypeItemProvider rows, plus one extra
 * network-state row after them whenever a reported load has not succeeded. Each row's getTypeItem
 * value picks both the holder built in onCreateViewHolder and the cast used in onBindViewHolder,
 * so the code and the item's class must match: 3 NewsItem, 4 CardEntity, 2 LiveArticles, 0
 * CardRows. Callers add data with appendItems or replaceItems and report loading through
 * setNetworkState, which keeps the trailing row's insert, remove and change notices consistent.
 */
package app.feed3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.CardEntity;
import app.data.local.CardRows;
import app.data.local.LiveArticles;
import app.data.local.NewsItem;
import app.util.TaskResult;

import com.normeno.rc.newsic.MainActivity;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

import viewholder.NetworkStateViewHolder;

/*
 * controller class for live pages
 */
public class FeedAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TypeItemProvider> items;
    private TaskResult networkState;
    /**
     * Handed to NetworkStateViewHolder.create for the trailing status row, which decides when to
     * invoke it.
     */
    private androidx.arch.core.util.Function<Void, Void> loadingDelegate;

    public FeedAdapter(Context context, androidx.arch.core.util.Function<Void, Void> loadingDelegate) {
        this.context = context;
        this.items = new ArrayList<>();
        this.loadingDelegate = loadingDelegate;
    }

    private void openItem(int position) {
        ((MainActivity) context).openArticle(((NewsItem) items.get(position)).getArticleId(), false);
    }

    private boolean hasNetworkStateRow() {
        // Null means no load has been reported yet, and success also shows no row, so only the
        // other TaskResult values add the extra row.
        return networkState != null && networkState != TaskResult.success;
    }

    private void onCardClick(int position, View view) {
        openItem(position);
    }

    private void onItemSelected(String articleId, String articleTitle) {
    }

    private void onMoreClick(int position, View view) {
        onItemSelected(
                ((NewsItem) items.get(position)).getArticleId(),
                ((NewsItem) items.get(position)).getTitle()
        );
    }

    public void appendItems(List<TypeItemProvider> items) {
        this.items.addAll(items);
        // The start index is the old size. Appending 3 rows to 10 gives size 13 and notifies 3
        // insertions starting at index 10.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    public void replaceItems(List<TypeItemProvider> items) {
        // The old list is emptied before the field switches to the caller's list, which is then
        // kept by reference rather than copied.
        this.items.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    public void setNetworkState(TaskResult taskResult) {
        TaskResult previousResult = this.networkState;
        // Comparing whether the row exists before and after the change lets exactly one of remove,
        // insert or change be notified. For example, going from null to a non-success result
        // inserts the row at items.size(), and a later success removes it at that same index.
        boolean previousState = hasNetworkStateRow();
        this.networkState = taskResult;
        boolean newState = hasNetworkStateRow();
        if (previousState != newState) {
            if (previousState) {
                notifyItemRemoved(items.size());
            } else {
                notifyItemInserted(items.size());
            }
        } else if (newState && previousResult != taskResult) {
            // The row stays but shows a different state, so it is rebound in place at the last
            // index.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size() + (hasNetworkStateRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The trailing row is found by position and uses its layout resource id as view type,
        // which both switch statements handle as a separate case.
        if (hasNetworkStateRow() && position == getItemCount() - 1) {
            return R.layout.network_state_item;
        } else {
            return this.items.get(position).getTypeItem();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 3:
                NewsCardViewHolder cardViewHolder = (NewsCardViewHolder) holder;
                // Listeners are set again on every bind and capture the position passed in,
                // replacing the ones from the holder's previous use.
                cardViewHolder.bind((NewsItem) this.items.get(position));

                // set clicker here -- not in viewholder
                cardViewHolder.itemView.setOnClickListener((View view) -> {
                    onCardClick(position, view);
                });
                cardViewHolder.optionView.setOnClickListener((View view) -> {
                    onMoreClick(position, view);
                });
                break;

            case 4:
                CardListViewHolder cardListViewHolder = (CardListViewHolder) holder;
                cardListViewHolder.bind((CardEntity) this.items.get(position));
                break;

            case 2:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                categoryViewHolder.bind((LiveArticles) items.get(position));

                // build carousel
                TopLiveAdapter cardAdapter = new TopLiveAdapter(
                        context, ((LiveArticles)items.get(position)).getData()
                );
                categoryViewHolder.cardsList.setAdapter(cardAdapter);
                categoryViewHolder.cardsList.setLayoutManager(
                        new LinearLayoutManager(context)
                );
                break;

            case 0:
                TopRowViewHolder topRowViewHolder = (TopRowViewHolder) holder;
                topRowViewHolder.bind((CardRows) this.items.get(position));

                break;

            case R.layout.network_state_item:
                ((NetworkStateViewHolder) holder).bind(networkState);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3:
                return new NewsCardViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.news_card_with_image_on_left_new,
                                parent,
                                false
                        ),
                        context
                );

            case 4:
                return new CardListViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.item_single_live_grid_card,
                                parent,
                                false
                        ),
                        context
                );

            case 2:
                return new CategoryViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.catagorized_container_minimized,
                                parent,
                                false
                        ),
                        context
                );

            case R.layout.network_state_item:
                return NetworkStateViewHolder.create(parent, loadingDelegate);

            case 0:
                return new TopRowViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.item_top_row_live,
                                parent,
                                false
                        ),
                        context
                );

            default:
                // Any getTypeItem value without a case here ends in this exception when its row is
                // created.
                throw new IllegalArgumentException("unknown view type $viewType");
        }
    }
}
