/*
 * Local form of a Misc record, with its two date strings turned into millisecond values and the
 * other fields copied as they are. FeedEntry builds a MiscEntry through the setters in toMiscEntry
 * and reads one back in its MiscEntry constructor. viewerState carries the featured and live flags
 * as the numbers 3 and 4.
 */
package app.data.local;

import com.normeno.rc.newsic.data.Misc;

import app.util.DateUtils2;

public class MiscEntry
{
    private String          source;
    private long            id;
    private String          author;
    private String          thumbnail;
    /**
     * dateCreated and postedTime hold Date.getTime() results, milliseconds since the epoch, and
     * stay 0 when parsing fails.
     */
    private long            dateCreated;
    private int             status;
    private long            postedTime;
    private String          text;
    private long            likeCount;
    /**
     * Neither constructor sets this, so it starts false.
     */
    private boolean         selected;
    private String          image;
    private String          video;
    private String          url;
    /**
     * FeedEntry reads 3 as featured and 4 as live; any other value means neither.
     */
    private int             viewerState;

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setVideo(String video)
    {
        this.video = video;
    }

    public MiscEntry()
    {
    }

    public String getAuthor()
    {
        return author;
    }

    public long getDateCreated()
    {
        return dateCreated;
    }

    public long getId()
    {
        return id;
    }

    public String getImage()
    {
        return image;
    }

    public long getLikeCount()
    {
        return likeCount;
    }

    public int getViewerState()
    {
        return viewerState;
    }

    public long getPostedTime()
    {
        return postedTime;
    }

    public String getSource()
    {
        return source;
    }

    public int getStatus()
    {
        return status;
    }

    public String getText()
    {
        return text;
    }

    public String getThumbnail()
    {
        return thumbnail;
    }

    public String getUrl()
    {
        return url;
    }

    public String getVideo()
    {
        return video;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public void setDateCreated(long dateCreated)
    {
        this.dateCreated = dateCreated;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * FeedEntry passes in the number parsed from its key after the "M" prefix.
     */
    public void setId(long aid)
    {
        this.id = aid;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setLikeCount(long likeCount)
    {
        this.likeCount = likeCount;
    }

    public void setViewerState(int viewerState)
    {
        this.viewerState = viewerState;
    }

    public void setPostedTime(long postedTime)
    {
        this.postedTime = postedTime;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public MiscEntry(Misc misc)
    {
        this.id = misc.getId();
        // Both dates share one try block: if dateCreated fails to parse, postedTime is skipped and
        // both stay 0; if only postedTime fails, dateCreated keeps its value. Any exception is
        // printed and construction goes on with the remaining fields.
        try
        {
            this.dateCreated = DateUtils2.parseIsoDate(misc.getDateCreated()).getTime();
            this.postedTime = DateUtils2.parseIsoDate(misc.getPostedTime()).getTime();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        this.source = misc.getSource();
        this.url = misc.getUrl();
        this.text = misc.getText();
        this.image = misc.getImage();
        this.video = misc.getVideo();
        this.author = misc.getAuthor();
        this.thumbnail = misc.getThumbnail();
        this.status = misc.getStatus();
        this.likeCount = misc.getLike();

        // viewer state: 3 -> featured, 4 -> live

        this.viewerState = misc.getMe();

    }
}
