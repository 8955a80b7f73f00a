/*
 * Holds a section's title and subtitle with count, total, start index and end index values, and
 * exposes getters only; nothing in the class itself assigns its fields.
 */
package app.data.local;

public class SectionInfo
{
    public String getSubtitle()
    {
        return subtitle;
    }

    private String subtitle;

    public String getTitle()
    {
        return title;
    }

    private String title;
    private int count;
    private int total;
    private int startIndex;
    private int endIndex;

    public int getCount()
    {
        return count;
    }

    public int getTotal()
    {
        return total;
    }

    public int getStartIndex()
    {
        return startIndex;
    }

    public int getEndIndex()
    {
        return endIndex;
    }
}
