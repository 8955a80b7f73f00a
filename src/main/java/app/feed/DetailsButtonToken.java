package app.feed;

import com.normeno.rc.newsic.data.live.DetailsButton;

import com.google.gson.reflect.TypeToken;

// Type token for parsing a button row
class DetailsButtonToken extends TypeToken<DetailsButton> {
	/**
	 * The LiveFeedCallback that created this token, passed in at construction.
	 */
	final LiveFeedCallback feedCallback;
	DetailsButtonToken(LiveFeedCallback feedCallback) { super(); this.feedCallback = feedCallback; }
}
