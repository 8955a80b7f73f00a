/*
 * Abstract contract for storing, counting, deleting and listing TimestampedEntry rows by string
 * id.
 */
package app.data.local;

import java.util.List;

public abstract class TopicSubscriptionDao
{
    public abstract void insert(TimestampedEntry entry);
    
    public abstract int countById(String id);
    
    public abstract void deleteById(String id);
    
    public abstract List<TimestampedEntry> getAll();
}
