/*
 * Holds one topic row and exposes two Function objects that restyle it as selected or deselected,
 * so other code can change its look without touching its views.
 */
package app.feed2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import normeno.news.R;

class TopicViewHolder extends RecyclerView.ViewHolder
{

	TextView topicName, topicNotifCount;

	/**
	 * Both functions ignore their argument and return null, as Void requires; the selected style
	 * swaps the background and turns both texts white, the deselected one restores the onboarding
	 * background and the fontMojo colour.
	 */
	androidx.arch.core.util.Function<Void, Void> selectAction = v -> applySelectedStyle(v);

	androidx.arch.core.util.Function<Void, Void> deselectAction = v -> applyDeselectedStyle(v);

	TopicViewHolder(View itemView)
	{
		super(itemView);
		topicName = itemView.findViewById(R.id.topic_name);
		topicNotifCount = itemView.findViewById(R.id.topic_notif_count);
	}

	private Void applySelectedStyle(Void v){
		this.itemView.setBackgroundResource(R.drawable.background_notif_item_selected);
		this.topicName.setTextColor(topicName.getContext().getResources().getColor(android.R.color.white));
		this.topicNotifCount.setTextColor(topicNotifCount.getContext().getResources().getColor(android.R.color.white));
		return null;
	}

	private Void applyDeselectedStyle(Void v){
		this.itemView.setBackgroundResource(R.drawable.background_onboard_notif);
		this.topicName.setTextColor(topicName.getContext().getResources().getColor(R.color.fontMojo));
		this.topicNotifCount.setTextColor(topicNotifCount.getContext().getResources().getColor(R.color.fontMojo));
		return null;
	}

}
