/*
 * Lists notification topics in one of two modes fixed at construction: onboarding rows that are
 * tapped to select, and settings rows with a switch. Each topic entry carries a key, a display
 * value, a tag and an enabled flag. The adapter updates the flag in place, then subscribes or
 * unsubscribes through the NewsUtils helpers with the DAO. In settings mode the quiz topic flips a
 * local alert setting instead of a subscription.
 */
package app.feed2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.local.TimestampedEntry;
import app.data.local.TopicSubscriptionDao;
import app.util.NewsUtils;

import java.util.List;

import normeno.news.R;

public class TopicNotificationAdapter extends RecyclerView.Adapter {

    private List<TimestampedEntry> topics;
    private TopicSubscriptionDao subscriber;
    /**
     * Decides both which holder onCreateViewHolder builds and which branch binds it; viewType
     * plays no part.
     */
    private boolean onboardingMode;

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null.
        return topics.size();
    }

    public TopicNotificationAdapter(List<TimestampedEntry> topics, TopicSubscriptionDao subscriber,
                                    boolean onboardingMode) {

        this.topics = topics;
        this.subscriber = subscriber;
        this.onboardingMode = onboardingMode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TimestampedEntry pair = topics.get(position);

        if (onboardingMode) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            topicViewHolder.topicName.setText(pair.getValue());
            topicViewHolder.topicNotifCount.setText(pair.getTag());

            // default select top stories
            if (pair.getKey().equals("tops")) {
                // This runs on every bind of the tops row, not just the first, so the subscribe
                // call repeats on each rebind. The entry's enabled flag is set here, since
                // onTopicClicked branches on that stored value.
                pair.setEnabled(true);
                NewsUtils.subscribeTopicAsync(subscriber, pair);
            }
            // The row's look follows the stored flag, so a recycled holder shows this topic's
            // state.
            if (pair.isEnabled()) {
                topicViewHolder.selectAction.apply(null);
            } else {
                topicViewHolder.deselectAction.apply(null);
            }

            // Position is captured at bind, and the click updates the entry at that index.
            holder.itemView.setOnClickListener(v -> onTopicClicked(pair, topicViewHolder, position, v));
        } else {
            // settings
            TopicSwitchHolder switchHolder = (TopicSwitchHolder) holder;
            switchHolder.name.setText(pair.getValue());
            // The old listener is removed before setChecked. Otherwise, setting the state of a
            // recycled switch would fire the previous topic's toggle handler and subscribe or
            // unsubscribe that topic.
            switchHolder.switchButton.setOnCheckedChangeListener(null);
            switchHolder.switchButton.setChecked(pair.isEnabled());
            switchHolder.switchButton.setOnCheckedChangeListener(
                    (buttonView, isChecked) -> onTopicToggled(pair, switchHolder, buttonView, isChecked)
            );
        }
    }

    /**
     * Branches on the entry's stored flag. An enabled topic is deselected and unsubscribed by key;
     * a disabled one is selected and subscribed with the whole entry.
     */
    private void onTopicClicked(TimestampedEntry topic, TopicViewHolder topicViewHolder, int position, View v) {
        if (topic.isEnabled()) {
            // deselect
            topicViewHolder.deselectAction.apply(null);
            setTopicChecked(position, false);
            NewsUtils.unsubscribeTopicAsync(subscriber, topic.getKey());
        } else {
            // select
            topicViewHolder.selectAction.apply(null);
            setTopicChecked(position, true);
            NewsUtils.subscribeTopicAsync(subscriber, topic);
        }
    }

    private void onTopicToggled(TimestampedEntry pair, TopicSwitchHolder switchHolder, CompoundButton buttonView, boolean isChecked) {
        pair.setEnabled(isChecked);
        // quiz topic is special
        if (pair.getKey().equals("quiz")) {
            // Uses the switch's context to store the quiz alert preference; no topic subscription
            // is made for quiz.
            NewsUtils.setQuizAlertEnabled(switchHolder.switchButton.getContext(), isChecked);
        } else {
            if (isChecked) {
                NewsUtils.subscribeTopicAsync(subscriber, pair);
            } else {
                NewsUtils.unsubscribeTopicAsync(subscriber, pair.getKey());
            }
        }
    }

    /**
     * Writes to the list entry at pos, which is the entry onTopicClicked received as long as the
     * list has not changed since bind.
     */
    private void setTopicChecked(int pos, boolean checked) {
        topics.get(pos).setEnabled(checked);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (onboardingMode) {
            View v = inflater.inflate(R.layout.onboarding_notif_item, parent,
                    false);
            return new TopicViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.layout_topic_notification, parent, false);
            return new TopicSwitchHolder(v);
        }

    }
}
