package app.feed;

import com.normeno.rc.newsic.data.live.TopLiveCard;

import com.google.gson.reflect.TypeToken;

// Type token for parsing a live card row
class TopLiveCardToken extends TypeToken<TopLiveCard> {
	/**
	 * The LiveFeedCallback that created this token, passed in at construction.
	 */
	final LiveFeedCallback feedCallback;
	TopLiveCardToken(LiveFeedCallback feedCallback) { super(); this.feedCallback = feedCallback; }
}
