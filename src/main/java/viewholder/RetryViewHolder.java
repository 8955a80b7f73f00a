/*
 * Row holder that makes its row visible on each bind and sets a click listener on the try_again
 * text. The listener calls the given callback with null, and clicks do nothing when the callback
 * is null.
 */
package viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;

import normeno.news.R;

public final class RetryViewHolder extends RecyclerView.ViewHolder {
    private final View view;


    public RetryViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    private static final void onRetryClick(Function retryCallback, View view) {
        if (retryCallback != null) {
            retryCallback.apply(null);
        }

    }



    /**
     * The listener is replaced on every bind, so after reuse only the latest callback runs.
     */
    public final void bind(Function<Void, Void> retryCallback) {
        this.view.setVisibility(View.VISIBLE);
        ((TextView)this.view.findViewById(R.id.try_again)).setOnClickListener(view -> onRetryClick(retryCallback, view));
    }

}
