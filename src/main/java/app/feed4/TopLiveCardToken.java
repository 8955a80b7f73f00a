package app.feed4;

import com.normeno.rc.newsic.data.live.TopLiveCard;

/**
 * Passed by LiveFeedCallback when parsing "live_card" elements into TopLiveCard.
 */
class TopLiveCardToken extends fb.a_2<TopLiveCard> {

    final LiveFeedCallback liveFeedCallback;

    TopLiveCardToken(LiveFeedCallback liveFeedCallback1) {
        liveFeedCallback = liveFeedCallback1;
    }
}
