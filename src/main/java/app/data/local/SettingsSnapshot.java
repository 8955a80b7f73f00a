/*
 * A mutable holder of position, title, link, two long times, a total and a token, with getters and
 * setters that store values as given.
 */
package app.data.local;

public class SettingsSnapshot {
    private int position;
    private String title;
    private String link;
    /**
     * timestamp and updatedAt are set separately, and no relation between them is enforced.
     */
    private long timestamp;
    private int total;
    private long updatedAt;
    private String token;

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotal() {
        return total;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getToken() {
        return token;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTimestamp(long timeStamp) {
        this.timestamp = timeStamp;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUpdatedAt(long updatedAtValue) {
        this.updatedAt = updatedAtValue;
    }

    /**
     * The token is stored as given; null or empty values are accepted.
     */
    public void setToken(String t) {
        this.token = t;
    }
}
