/*
 * RecyclerView row that shows a network task's state with a progress bar, a retry button and an
 * error message. create inflates the row and ties the retry button to the caller's callback, which
 * is called with null. bind maps a TaskResult onto the views' visibility and text each time the
 * holder is reused, so every bind must set every view again.
 */
package viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.TaskResult;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class NetworkStateViewHolder extends RecyclerView.ViewHolder {
    private View view;


    private ProgressBar progressBar;

    private Button retryButton;
    private TextView errorMsg;
    private Function<Void, Void> retryCallback;


    private NetworkStateViewHolder(View view, Function<Void, Void> retryCallback) {
        super(view);
        this.view = view;
        this.retryCallback = retryCallback;

        this.progressBar = view.findViewById(R.id.progress_bar);
        this.retryButton = this.view.findViewById(R.id.retry_button);
        // The listener is set once here, so rebinding never replaces the callback.
        this.retryButton.setOnClickListener(this::onRetry);
        this.errorMsg = this.view.findViewById(R.id.error_msg);
    }


    public static NetworkStateViewHolder create(ViewGroup parent, Function<Void, Void> retryCallback) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.network_state_item, parent, false);
        return new NetworkStateViewHolder(view, retryCallback);
    }


    private void onRetry(View view) {
        retryCallback.apply(null);
    }

    public void bind(TaskResult networkState) {
        // a message of "-1" hides the whole item
        this.view.setVisibility(toVisibility( (networkState.message != null && networkState.message.equals("-1")) == false));
        // Example: FAILED with message "Timeout" shows retry and message and hides progress;
        // RUNNING with a null message shows only progress.
        progressBar.setVisibility(toVisibility(networkState.status == TaskResult.TaskStatus.RUNNING));
        retryButton.setVisibility(toVisibility(networkState.status == TaskResult.TaskStatus.FAILED));
        errorMsg.setVisibility(toVisibility(networkState.message != null));
        // Set even when null, so the text from an earlier bind is cleared after reuse.
        errorMsg.setText(networkState.message);


    }



    /**
     * true gives VISIBLE and false gives GONE, so hidden views take no layout space.
     */
    public static int toVisibility(boolean constraint) {
        return constraint ? View.VISIBLE : View.GONE;
    }
}
