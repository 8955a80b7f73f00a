package app.feed;

import com.normeno.rc.newsic.data.live.TopLiveArticles;

import com.google.gson.reflect.TypeToken;

// Type token for parsing a sliding stories row
class TopLiveArticlesToken extends TypeToken<TopLiveArticles> {
	/**
	 * The LiveFeedCallback that created this token, passed in at construction.
	 */
	final LiveFeedCallback feedCallback;
	TopLiveArticlesToken(LiveFeedCallback feedCallback) { super(); this.feedCallback = feedCallback; }
}
