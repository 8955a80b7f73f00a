/*
 * RecyclerView row for a quiz list's loading state: a progress view, a retry text, an error
 * message and an extra failure text. create inflates its own layout and wires the retry text to a
 * callback called with null. bind maps a TaskResult to visibilities on each reuse.
 */
package viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.TaskResult;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class QuizListViewHolder extends RecyclerView.ViewHolder {
    /**
     * progressBar and retryButton are plain View and TextView types, so any view with those ids
     * fits the layout.
     */
    private View view, progressBar;
    private TextView retryButton, errorMsg, oopsText;
    private Function<Void, Void> retryCallback;

    private QuizListViewHolder(View view, Function<Void, Void> retryCallback) {
        super(view);
        this.view = view;
        this.retryCallback = retryCallback;

        this.progressBar = view.findViewById(R.id.progress_bar);
        this.retryButton = this.view.findViewById(R.id.retry_button);
        this.retryButton.setOnClickListener(this::onRetry);
        this.errorMsg = this.view.findViewById(R.id.error_msg);
        this.oopsText = this.view.findViewById(R.id.oops);
    }

    public static QuizListViewHolder create(ViewGroup parent, Function<Void, Void> retryCallback) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_list_network_item, parent, false);
        return new QuizListViewHolder(view, retryCallback);
    }

    private void onRetry(View view) {
        retryCallback.apply(null);
    }

    public void bind(TaskResult networkState) {
        // A message of exactly "-1" hides the whole row; a null message leaves it visible.
        this.view.setVisibility(toVisibility((networkState.message != null && networkState.message.equals("-1")) == false));
        progressBar.setVisibility(toVisibility(networkState.status == TaskResult.TaskStatus.RUNNING));
        retryButton.setVisibility(toVisibility(networkState.status == TaskResult.TaskStatus.FAILED));
        // The failure text appears and disappears together with the retry text, only when the
        // status is FAILED.
        oopsText.setVisibility(toVisibility(networkState.status == TaskResult.TaskStatus.FAILED));
        errorMsg.setVisibility(toVisibility(networkState.message != null));
        // Always set, so an earlier row's message does not remain after reuse.
        errorMsg.setText(networkState.message);
    }

    /**
     * Same mapping as the other holder: false collapses the view with GONE instead of INVISIBLE.
     */
    public static int toVisibility(boolean constraint) {
        return constraint ? View.VISIBLE : View.GONE;
    }
}
