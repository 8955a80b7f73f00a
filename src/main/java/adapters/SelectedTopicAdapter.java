/*
 * Holds the topics chosen so far as removable rows. addTopic appends with an insert notification,
 * and each row's removal callback calls removeTopic with its position, which drops the topic,
 * tells the owner through onRemoveListener and redraws the list.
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

public class SelectedTopicAdapter extends RecyclerView.Adapter<SelectedTopicViewHolder> {
    public List<Topic> topics = new ArrayList<>();
    private Function<Void, Void> onRemoveListener;

    public SelectedTopicAdapter(Function<Void, Void> onRemoveListener){
        this.onRemoveListener = onRemoveListener;
    }

    @Override
    public void onBindViewHolder(SelectedTopicViewHolder holder, int position) {
        holder.bind(topics.get(position), this::removeTopic);
    }

    @Override
    public SelectedTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_quiz_selected_subject_item, parent, false);
        return new SelectedTopicViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Out-of-range indexes, such as NO_POSITION (-1), are ignored. The int cast makes remove take
     * an index instead of searching for an Integer object. The listener runs after removal, so it
     * already sees the shorter list.
     */
    private Void removeTopic(Integer index) {
        if (index < 0 || index >= topics.size()) {
            return null;
        }
        topics.remove((int) index);
        onRemoveListener.apply(null);
        notifyDataSetChanged();
        return null;
    }

    public void addTopic(Topic topic) {
        this.topics.add(topic);
        // The new topic sits at the last index, so only that row is inserted.
        notifyItemInserted(topics.size()-1);
    }
}
