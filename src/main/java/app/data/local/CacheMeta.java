/*
 * Holds a name, an integer count and a long timestamp with plain getters and setters; nothing is
 * checked, and the fields stay null, 0 and 0 until set.
 */
package app.data.local;

public class CacheMeta {
    private String name;
    private int count;
    private long timestamp;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
