package app.feed;

import com.normeno.rc.newsic.data.live.DetailsButton;

import fb.a_2;

// Type token for parsing a button row
class DetailsButtonToken extends a_2<DetailsButton> {
	/**
	 * The LiveFeedCallback that created this token, passed in at construction.
	 */
	final LiveFeedCallback feedCallback;
	DetailsButtonToken(LiveFeedCallback feedCallback) { super(); this.feedCallback = feedCallback; }
}
