/*
 * Feeds a RecyclerView with media entries, either image-only or video. It can also add one
 * trailing footer row that shows the current load state and offers retry. Items arrive by
 * appending a page or by replacing the whole list. Every row count, view type and change
 * notification has to account for that optional footer. Media rows are bound through
 * MediaImageViewHolder, which receives the presenter, the API service and the click callbacks kept
 * here.
 */
package app.social.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.article.NewsViewModel;
import app.data.local.MiscEntry;
import app.util.TaskResult;
import viewholder.NetworkStateViewHolder;

import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class MediaFeedAdapter extends RecyclerView.Adapter {

    private NewsViewModel presenter;
    private List<MiscEntry> items;
    private Function<Void, Void> onRetry;
    private Function<String, Void> onTextClick;
    private Function<String, Void> onImageClick;
    private Function<Long, Boolean> savedStateProvider;

    /**
     * Null or success hides the footer; any other TaskResult adds one extra row after the last
     * item.
     */
    private TaskResult loadState;
    private Context context;
    private APIService apiService;

    private Function<Integer, Void> onCommentClick;

    public MediaFeedAdapter(Context context, NewsViewModel presenter, Function<String, Void> onTextClick,
                            Function<String, Void> onImageClick, Function<Void, Void> onRetry,
                            Function<Long, Boolean> savedStateProvider, Function<Integer, Void> onCommentClick){

        this.context = context;
        this.presenter = presenter;
        this.onTextClick = onTextClick;
        this.onImageClick = onImageClick;
        this.onRetry = onRetry;
        this.savedStateProvider = savedStateProvider;
        this.items = new ArrayList<>();
        apiService = RetrofitClient.getAPIService();
        this.onCommentClick = onCommentClick;
    }


    private boolean isLoadStateShown() {
        return loadState != null && loadState != TaskResult.success;
    }


    /**
     * An empty or null page is ignored. Otherwise, with 10 items present and 5 appended, the list
     * grows to 15 and the inserted range starts at position 10 with count 5.
     */
    public void appendItems(List<MiscEntry> moreItems) {
        if(moreItems == null || moreItems.size() == 0) return;
        items.addAll(moreItems);
        notifyItemRangeInserted(items.size() - moreItems.size(), moreItems.size());
    }

    public MiscEntry getItem(int position){
        return items.get(position);
    }

    /**
     * The entries are copied into a new list, so later changes to the caller's list don't reach
     * the adapter. A null argument throws from addAll.
     */
    public void replaceItems(List<MiscEntry> newItems) {
        List<MiscEntry> temp = new ArrayList<>();
        temp.addAll(newItems);
        items = temp;
        notifyDataSetChanged();
    }


    /**
     * The footer always sits at position items.size(). Going from success to a loading state with
     * 10 items inserts row 10. Going from that loading state to an error keeps the footer shown
     * and only rebinds row 10. Setting the same state again sends no notification.
     */
    public void setLoadState(TaskResult newState) {

        TaskResult prevState = loadState;
        boolean wasShown = isLoadStateShown();
        loadState = newState;
        boolean shownNow = isLoadStateShown();

        if(wasShown != shownNow){

            if(wasShown){
                notifyItemRemoved(items.size());
            } else{
                notifyItemInserted(items.size());
            }

        } else if(shownNow && prevState != newState){
            notifyItemChanged(getItemCount() - 1);
        }

    }

    @Override
    public int getItemCount() {
        return items.size() + (isLoadStateShown() ? 1 : 0);
    }

    // View types: 0 = image item, 1 = video item, 2 = load state footer
    @Override
    public int getItemViewType(int position) {

        // The footer check must come first, because getItem at the footer position would index
        // past the end of the list.
        if(isLoadStateShown() && position == getItemCount() - 1){
            return 2;
        } else if(getItem(position).getVideo() == null){
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Image rows get a null onTextClick, because only video rows show the play button that
        // uses it.
        if(getItemViewType(position) == 2){
            ((NetworkStateViewHolder) holder).bind(loadState);
        } else if(getItemViewType(position) == 0) {
            ((MediaImageViewHolder) holder).bindMedia(getItem(position), context,
                    presenter, apiService, null, onImageClick, savedStateProvider, onCommentClick);
        } else if(getItemViewType(position) == 1){
        ((MediaImageViewHolder) holder).bindMedia(getItem(position), context,
                presenter, apiService, onTextClick, onImageClick, savedStateProvider, onCommentClick);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 0 and 1 inflate the same layout and differ only in the hasVideo flag passed to the
        // holder.
        switch (viewType) {
            case 0:

                View imageView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_media_image, parent, false);
                return new MediaImageViewHolder(imageView, presenter, false);

            case 1:

                View videoView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_media_image, parent, false);
                return new MediaImageViewHolder(videoView, presenter, true);

            case 2:

                return NetworkStateViewHolder.create(parent, onRetry);
        }


        throw new IllegalArgumentException("unknown view type $viewType");
    }
}
