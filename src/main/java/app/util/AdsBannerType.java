package app.util;

import com.google.gson.annotations.SerializedName;

/**
 * The "ads_banner_type" remote config value, parsed by Gson in AdsPrefs. Each flag picks banner
 * ads over native ads for one place:
 * {"home": true, "category": false, "article_details": true, "enabled": true, "limit_reached": false}.
 * Missing keys read false.
 */
public class AdsBannerType {

    /**
     * Home feed: banner rows instead of native ads.
     */
    @SerializedName("home")
    private boolean home;

    /**
     * Category and "see all" lists: banner rows instead of native ads.
     */
    @SerializedName("category")
    private boolean category;

    /**
     * Article details: the large banner layout instead of native ads.
     */
    @SerializedName("article_details")
    private boolean articleDetails;

    /**
     * Large banners inside the home feed's news cards.
     */
    @SerializedName("enabled")
    private boolean enabled;

    /**
     * Set once the banner limit is used up; the lists then get no more banner rows.
     */
    @SerializedName("limit_reached")
    private boolean limitReached;

    public boolean isHomeBanner() {
        return home;
    }

    public boolean isBanner() {
        return home;
    }

    public boolean c() {
        return home;
    }

    public boolean isBannerMode() {
        return category;
    }

    public boolean isArticleDetailsBanner() {
        return articleDetails;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isBannerEnabled() {
        return enabled;
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    public boolean b() {
        return limitReached;
    }

    @Override
    public String toString() {
        return "AdsBannerType{home=" + home + ", category=" + category + ", articleDetails=" + articleDetails
                + ", enabled=" + enabled + ", limitReached=" + limitReached + "}";
    }
}
