/*
 * Shows one chosen topic's name, and tapping anywhere on the row asks the adapter to remove that
 * row at its current position.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.UI.FontText;
import com.normeno.rc.newsic.data.Topic;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class SelectedTopicViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private FontText cancelButton;
    private View itemView;

    public SelectedTopicViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        cancelButton = itemView.findViewById(R.id.cancel);
        this.itemView = itemView;
    }

    /**
     * getAdapterPosition() is passed as the index the adapter removes.
     */
    private void onCancelClicked(Function<Integer, Void> onRemove, View view) {
        onRemove.apply(getAdapterPosition());
    }

    void bind(Topic topic, Function<Integer, Void> onRemove){
        titleView.setText(topic.getName());
        // The listener is replaced on every bind. The position is read only at click time, so
        // earlier removals do not make it point at the wrong topic.
        itemView.setOnClickListener(v -> onCancelClicked(onRemove, v));
    }
}
