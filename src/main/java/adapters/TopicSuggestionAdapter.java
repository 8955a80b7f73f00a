/*
 * Lists suggested topics. Each holder gets the selection callback when created and, on every bind,
 * the provider that returns the currently selected topics, so its highlight reflects the selection
 * at bind time. setTopics swaps the list, and onDataChanged rebinds all rows after the selection
 * changes elsewhere.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.Topic;

import java.util.ArrayList;
import java.util.List;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class TopicSuggestionAdapter extends RecyclerView.Adapter<TopicSuggestionViewHolder> {
    private List<Topic> topics = new ArrayList<>();
    private Function<Topic, Void> onTopicSelected;
    private Function<Void, List<Topic>> topicsProvider;

    public TopicSuggestionAdapter(Function<Topic, Void> onTopicSelected, Function<Void, List<Topic>> topicsProvider){
        this.onTopicSelected = onTopicSelected;
        this.topicsProvider = topicsProvider;
    }

    @Override
    public void onBindViewHolder(TopicSuggestionViewHolder holder, int position) {
        // The provider is queried again on each bind, not cached, so rebinding picks up newly
        // selected topics.
        holder.bind(topics.get(position), topicsProvider);
    }

    @Override
    public TopicSuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_quiz_topic_suggestion_item, parent, false);
        return new TopicSuggestionViewHolder(v, onTopicSelected);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    /**
     * Returning Void lets this method serve as a method reference wherever a Function returning
     * Void is expected.
     */
    public Void onDataChanged(){
        notifyDataSetChanged();
        return null;
    }
}
