package app.paging;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The saved-feed adapter's name for PagedListAdapter.
 */
public abstract class FeedItem<T, VH extends RecyclerView.ViewHolder> extends PagedListAdapter<T, VH> {

    protected FeedItem(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }
}
