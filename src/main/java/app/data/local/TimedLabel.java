/*
 * Plain holder pairing a label with a count and a timestamp; the fields are independent and each
 * setter stores its value unchanged.
 */
package app.data.local;

public class TimedLabel {

    private String label;
    private int count;
    private long timestamp;

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


}
