/*
 * Holds a key, value and tag string with an enabled flag and a millisecond creation time. Only the
 * flag and the time can change after construction.
 */
package app.data.local;

public class TimestampedEntry {
    private String key;
    private String value;
    private String tag;
    private boolean enabled;
    private long timestamp;

    public TimestampedEntry(String key, String value, String tag, boolean enabled) {
        this.key = key;
        this.value = value;
        this.enabled = enabled;
        this.tag = tag;
        // Stamped with the current wall-clock time in milliseconds at construction; setTimestamp()
        // can overwrite it later.
        this.timestamp = System.currentTimeMillis();
    }

    public String getKey() {
        return key;
    }
    public String getValue() {
        return value;
    }
    public String getTag() {
        return tag;
    }

    public long getTimestamp() {
        return timestamp;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
