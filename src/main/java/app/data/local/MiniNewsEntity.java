/*
 * Compact record of a news item's language, title, type label and publish timestamp, built from a
 * MiniNews plus a type given by the caller. The published time string is parsed once here into a
 * long.
 */
package app.data.local;

import com.normeno.rc.newsic.data.MiniNews;

import app.util.DateUtils2;

public class MiniNewsEntity {
    private int newsId;
    private int language;
    private String title;
    private long timestamp;
    private String type;

    /**
     * Package-private, so only code in app.data.local can create an empty row and fill it through
     * the setters.
     */
    MiniNewsEntity() {

    }

    public int getNewsId() {
        return newsId;
    }

    public int getLanguage() {
        return language;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public String toString() {
        // Prints newsId under the key id.
        return "MiniNewsEntity{" +
                "id=" + newsId +
                ", language=" + language +
                ", title='" + title + '\'' +
                ", timestamp=" + timestamp +
                ", type='" + type + '\'' +
                '}';
    }

    public MiniNewsEntity(MiniNews news, String type) {
        // Set to 0 here; any other id comes only through setNewsId.
        this.newsId = 0;
        this.language = news.getLanguage();
        this.title = news.getTitle();
        this.type = type;
        try {
            this.timestamp = DateUtils2.parseIsoDate(news.getPublished_time()).getTime();
        } catch (Exception e) {
            this.timestamp = 0;
            e.printStackTrace();
        }
    }
}
