/*
 * A Serializable key and value pair with a timestamp, set once by the constructor and only read
 * afterwards.
 */
package app.data.local;

import java.io.Serializable;

public class TimedValue implements Serializable
{
    private String key;
    private String value;
    private Long timestamp;
    public TimedValue(String key, String value, Long timestamp)
    {
        this.key = key;
        this.value = value;
        // The timestamp is stored exactly as passed, so it may be null.
        this.timestamp = timestamp;
    }

    public String getKey()
    {
        return key;
    }

    public Long getTimestamp()
    {
        return timestamp;
    }

    public String getValue()
    {
        return value;
    }
}
