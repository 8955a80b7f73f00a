/*
 * Gson type token that LiveFeedCallback uses to read a "button" element into a DetailsButton.
 */
package app.feed4;

import com.normeno.rc.newsic.data.live.DetailsButton;

class DetailsButtonToken extends com.google.gson.reflect.TypeToken<DetailsButton> {

    final LiveFeedCallback liveFeedCallback;

    DetailsButtonToken(LiveFeedCallback liveFeedCallback1) {
        liveFeedCallback = liveFeedCallback1;
    }
}
