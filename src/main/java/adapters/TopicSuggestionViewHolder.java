/*
 * Shows one suggested topic, highlighted when its id appears in the provider's list at bind time.
 * The topic with id -100 is always highlighted and always passes clicks on. Other topics pass
 * clicks on only while not highlighted.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.Topic;

import java.util.List;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class TopicSuggestionViewHolder extends RecyclerView.ViewHolder {
    private TextView textView;
    private Function<Topic, Void> onSelected;
    TopicSuggestionViewHolder(View itemView, Function<Topic, Void> onSelected) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
        this.onSelected = onSelected;
    }

    /**
     * Highlight state comes from the last bind, so a topic selected elsewhere still forwards
     * clicks until the adapter rebinds it.
     */
    private void onItemClicked(Topic topic, View view) {
        if(!textView.isSelected() || topic.getId() ==-100)
            onSelected.apply(topic);
    }

    /**
     * Cleared first because a recycled view keeps the previous topic's highlight; ids are compared
     * with equals, so they match by value.
     */
    private void markSelected(Topic topic, List<Topic> selectedTopics) {
        textView.setSelected(false);
        for(Topic t: selectedTopics) {
            if(topic.getId().equals(t.getId())){
                textView.setSelected(true);
                break;
            }
        }
    }

    void bind(Topic topic, Function<Void, List<Topic>> topicsProvider) {
        markSelected(topic, topicsProvider.apply(null));

        if (topic.getId() == -100) {
            textView.setSelected(true);
        }
        textView.setText(topic.getName());
        textView.setOnClickListener( v -> onItemClicked(topic, v));
    }
}
