package model;

import com.normeno.rc.newsic.data.PollDetails;
import com.normeno.rc.newsic.data.Staff;

/**
 * The article screen's view of a stored article (app.data.local.ArticleEntity, which implements
 * it): the entity's getters plus the names the screen reads them by.
 */
public interface ArticleData {
    String getArticleId();

    long getRecordId();

    String getTitle();

    String getSummary();

    String getBody();

    String getSourceInfo();

    Staff getStaff();

    String getTopics();

    String getRelatedNews();

    String getImageUrl();

    String getPublishedTime();

    String getShareUrl();

    String getUrl();

    PollDetails getPoll();

    int getType();

    void setType(int type);

    int getLanguage();

    int getReaction();

    int getVersion();

    boolean isRich();

    boolean isLicensed();

    default String getAid() {
        return getArticleId();
    }

    default long getIdInt() {
        return getRecordId();
    }

    default long getDetailId() {
        return getRecordId();
    }

    default String getHeadline() {
        return getTitle();
    }

    /**
     * The body: component JSON (starting with "{") or plain html.
     */
    default String getContent() {
        return getBody();
    }

    /**
     * The source as its JSON.
     */
    default String getSource() {
        return getSourceInfo();
    }

    /**
     * The topics JSON, which carries the article's categories.
     */
    default String getCategory() {
        return getTopics();
    }

    default Staff getReporter() {
        return getStaff();
    }

    default String getCoverImage() {
        return getImageUrl();
    }

    default String getPublishedAt() {
        return getPublishedTime();
    }

    default String getArticleUrl() {
        return getUrl();
    }

    /**
     * The content version, sent back as current_version so the server can answer "unchanged".
     */
    default int getFetchTime() {
        return getVersion();
    }

    /**
     * Rich (component) articles hand their paragraphs for read-aloud over the page's bridge.
     */
    default boolean getUseLocalBridge() {
        return isRich();
    }

    default boolean isHighlighted() {
        return isLicensed();
    }
}
