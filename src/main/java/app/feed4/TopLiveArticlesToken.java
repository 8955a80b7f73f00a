/*
 * Gson type token that LiveFeedCallback uses to read a "sliding_stories" element into
 * TopLiveArticles.
 */
package app.feed4;

import com.normeno.rc.newsic.data.live.TopLiveArticles;

class TopLiveArticlesToken extends com.google.gson.reflect.TypeToken<TopLiveArticles> {

    final LiveFeedCallback liveFeedCallback;

    TopLiveArticlesToken(LiveFeedCallback liveFeedCallback1) {
        liveFeedCallback = liveFeedCallback1;
    }
}
