package app.feed;

import com.normeno.rc.newsic.data.live.TopLiveArticles;

import fb.a_2;

// Type token for parsing a sliding stories row
class TopLiveArticlesToken extends a_2<TopLiveArticles> {
	/**
	 * The LiveFeedCallback that created this token, passed in at construction.
	 */
	final LiveFeedCallback feedCallback;
	TopLiveArticlesToken(LiveFeedCallback feedCallback) { super(); this.feedCallback = feedCallback; }
}
