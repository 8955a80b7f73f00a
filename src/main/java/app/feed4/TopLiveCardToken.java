/*
 * Gson type token that LiveFeedCallback uses to read a "live_card" element into TopLiveCard.
 */
package app.feed4;

import com.normeno.rc.newsic.data.live.TopLiveCard;

class TopLiveCardToken extends com.google.gson.reflect.TypeToken<TopLiveCard> {

    final LiveFeedCallback liveFeedCallback;

    TopLiveCardToken(LiveFeedCallback liveFeedCallback1) {
        liveFeedCallback = liveFeedCallback1;
    }
}
