package app.feed;

import com.normeno.rc.newsic.data.live.TopLiveCard;

import fb.a_2;

// Type token for parsing a live card row
class TopLiveCardToken extends a_2<TopLiveCard> {
	/**
	 * The LiveFeedCallback that created this token, passed in at construction.
	 */
	final LiveFeedCallback feedCallback;
	TopLiveCardToken(LiveFeedCallback feedCallback) { super(); this.feedCallback = feedCallback; }
}
