/*
 * Holds the app's shared string constants: three Android permission names, keys in snake_case, web
 * addresses and broadcast action names. There is no behaviour here, and callers read the static
 * fields directly. Lookups match each key's string value, not its field name. Renaming a field is
 * therefore harmless, but changing a value stops lookups from finding anything written under the
 * old value.
 */
package app.constants;

import android.Manifest;

public class AppConstants {
    /**
     * Three permission names from android.Manifest, in this order: external storage write,
     * external storage read and camera.
     */
    public static final String[] runtimePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Keys for the feed's load times and its top, trending and topic sections. Every value is
     * distinct, and two fields sharing a value would read and write the same entry.
     */
    public static String prevLoadedTimeKey ="prev_loaded_time";
    public static String lastTopTimeKey="last_top_time";
    public static String lastTrendingTimeKey="last_trending_time";
    public static String lastTopicTimeKey="last_topic_time";
    public static String allKey ="all";
    public static String topNewsIndexKey ="top_news_index_in_feed";
    public static String trendingNewsIndexKey ="trending_news_index_in_feed";
    public static String topicsBarBottomKey = "topics_bar_bottom_preference";
    public static String firstTimeUpdatedFeedKey ="first_time_for_updated_feed";
    public static String lastTimePollNewsKey ="last_time_for_poll_news";
    public static String statSentAidListKey = "stat_sent_aid_list";
    public static String onBoardingScreenShowedKey = "on_boarding_screen_showed";
    public static String savedRamadanPlaceKey = "saved_ramadan_place";
    public static String ramadanSavedScheduleKey = "ramadan_saved_schedule";
    public static String fetchArticlesFromDbKey="fetch_articles_from_db";
    public static String forYouArticleListKey= "for_you_article_list";

    /**
     * Keys for the live sections, kept apart from the non-live time keys above by their live_
     * prefix.
     */
    public static String lastLiveTopTimeKey = "last_live_top_time";
    public static String lastLiveCardTimeKey = "last_live_card_time";
    public static String lastLiveNewsTimeKey = "last_live_news_time";
    public static String lastLiveArticlesTimeKey = "last_live_articles_time";


    public static String  firstTimeInQuizKey = "first_time_in_quiz";
    public static String  firstTimeTopicNotSubscribedKey = "first_time_topic_not_subscribed";

    /**
     * Legal and contact pages, all on the same host as siteUrl.
     */
    public static String privacyPolicyUrl="https://app.example/privacy.html";
    public static String contactUrl="https://app.example/contact/";
    public static String termsUrl="https://app.example/terms.html";



    /**
     * readUrl and siteUrl end with a slash, while linkUrl and shortLinkUrl do not and hold the
     * same value. Code that appends a path to the latter two must add the separator itself.
     */
    public static String  readUrl= "https://read.app.example/";
    public static String  linkUrl= "https://link.app.example";
    public static String  siteUrl= "https://app.example/";
    public static String  shortLinkUrl = "https://link.app.example";
    public static String  flagsCdnUrl = "http://cdn.app.example/flags/";



    /**
     * seeAllKey and BROADCAST_ACTION hold the same string, as do appNameKey and sharedPrefName.
     * Each pair matches the other at runtime, and changing one value without the other splits them
     * apart.
     */
    public static String seeAllKey = "see_all";
    public static String appNameKey = "newsic";
    /**
     * The settings screen's preferences file, the one the push service reads get_notified from.
     */
    public static String sharedPrefName = "newsic";
    /**
     * The badge-list broadcast; the same action BadgesFragment2 receives under seeAllKey.
     */
    public static String BROADCAST_ACTION = "see_all";

    /**
     * Keys for account, language toggles, profile edits and topic and source refreshes, including
     * flags for right after login.
     */
    public static String authorizationTokenKey = "authorization_token";
    public static String passwordKey= "password";
    public static String englishEnabledKey = "english_enabled";
    public static String banglaEnabledKey = "bangla_enabled";
    public static String editProfileKey = "edit_profile";
    public static String profileInfoUpdatedKey = "profile_info_updated";
    public static String topicLastUpdateTimeKey = "topic_last_updatetime";
    public static String sourceLastUpdateTimeKey = "source_last_updatetime";
    public static String hasJustLoggedInTopicKey = "has_just_logged_in_topic";
    public static String hasJustLoggedInSourceKey = "has_just_logged_in_source";



    /**
     * Keys for the score display and the notification toggles that sit beside get_notified.
     */
    public static String shouldShowScoreKey = "should_show_score";
    public static String lastUpdatedScoreKey = "last_updated_score";
    public static String lastUpdatedTimeKey = "last_updated_time";
    public static String getNotifiedKey = "get_notified";
    public static String getCricketNotificationKey = "get_cricket_notification";
    public static String scoreMinimizedKey = "score_minimized";



}
