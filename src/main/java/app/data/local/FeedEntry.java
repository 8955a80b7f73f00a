/*
 * Brings two record shapes, NewsEntity and MiscEntry, into one entry and converts back to either.
 * The key starts with "N" for a news record or "M" for a misc record, and getId strips that first
 * character to get the source id back. News fields are stored in slots whose names do not match
 * their content: timestamp holds dislikes, detail holds the image version, priority holds the
 * language and rank holds the source id. toStoredArticle and toMiscEntry read the same slots back,
 * so the pairs of conversions must be changed together.
 */
package app.data.local;

public class FeedEntry
{
    private String key;

    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * For entries built from a NewsEntity this holds the dislike count, not a time.
     */
    private long timestamp;

    private String image;

    private String detail;

    /**
     * Holds the news language code when built from a NewsEntity.
     */
    private Integer priority;

    private long likeCount;

    public boolean isFeatured()
    {
        return featured;
    }

    private boolean featured;

    private String source;

    /**
     * Holds the news source id when built from a NewsEntity.
     */
    private Integer rank;

    private String thumbnail;

    private String author;

    private String kicker;

    public boolean isLive()
    {
        return live;
    }

    private boolean live;

    private int status;

    private String text;

    private Long postedTime;

    public Long getPostedTime()
    {
        return postedTime;
    }

    public String getHeader()
    {
        return header;
    }

    public String getUrl()
    {
        return url;
    }

    public String getVideo()
    {
        return video;
    }

    public boolean isSent()
    {
        return sent;
    }

    /**
     * Set false for news-built entries and true for misc-built ones.
     */
    private boolean sent;

    private String header;

    private String url;

    private String video;

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setLive(boolean live)
    {
        this.live = live;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setDetail(String detail)
    {
        this.detail = detail;
    }

    public void setPriority(Integer priority)
    {
        this.priority = priority;
    }

    public void setLikeCount(long likeCount)
    {
        this.likeCount = likeCount;
    }

    public void setFeatured(boolean featured)
    {
        this.featured = featured;
    }

    public void setSent(boolean sent)
    {
        this.sent = sent;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setRank(Integer rank)
    {
        this.rank = rank;
    }

    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public void setKicker(String kicker)
    {
        this.kicker = kicker;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setPostedTime(Long postedTime)
    {
        this.postedTime = postedTime;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setVideo(String video)
    {
        this.video = video;
    }

    public FeedEntry()
    {
    }

    public FeedEntry(NewsEntity news)
    {
        // For example an aid of "123" gives the key "N123", and getId returns "123" again.
        this.key = "N"+news.getAid();
        this.header = news.getTitle();
        this.text = news.getSummary();
        this.image = news.getImage2();
        this.priority = news.getLanguage();
        this.rank = news.getSourceId();
        this.author = news.getSourceName();
        this.kicker = news.getBanglaName2();
        this.thumbnail = news.getSourceImage();
        this.postedTime = news.getTime2();
        // live reads isFeatured and featured reads isLive; toStoredArticle crosses them back the
        // same way, so a round trip puts each NewsEntity flag back where it came from.
        this.live = news.isFeatured();
        this.featured = news.isLive();
        this.likeCount = news.getLikes();
        this.timestamp = news.getDislikes();
        this.detail = news.getImgVersion();
        this.status = news.getStatus();
        this.sent = false;
    }

    public FeedEntry(MiscEntry misc)
    {
        // An id of 42 gives the key "M42"; toMiscEntry parses the part after "M" back to 42.
        this.key = String.format("M%d", misc.getId());
        this.text = misc.getText();
        this.image = misc.getImage();
        this.video = misc.getVideo();
        this.source = misc.getSource();
        this.author = misc.getAuthor();
        this.thumbnail = misc.getThumbnail();
        this.url = misc.getUrl();
        this.postedTime = misc.getPostedTime();
        this.likeCount = misc.getLikeCount();
        this.status = misc.getStatus();
        this.sent = true;
        // A viewer state of 3 sets featured and 4 sets live; any other value leaves both false,
        // and at most one of them can be true here.
        this.featured = 3 == misc.getViewerState();
        this.live = 4 == misc.getViewerState();
    }

    /**
     * Fields that MiscEntry has no slot for, such as header and kicker, are dropped, and
     * dateCreated and selected are left at their defaults.
     */
    public MiscEntry toMiscEntry()
    {
        MiscEntry misc = new MiscEntry();
        misc.setAuthor(this.author);
        // Long.parseLong throws NumberFormatException if the key's text after the prefix is not a
        // whole number.
        misc.setId(Long.parseLong(this.getId()));
        misc.setImage(this.image);
        misc.setLikeCount(this.likeCount);
        misc.setPostedTime(this.postedTime);
        misc.setSource(this.source);
        misc.setStatus(this.status);
        misc.setText(this.text);
        misc.setThumbnail(this.thumbnail);
        misc.setUrl(this.url);
        misc.setVideo(this.video);
        // viewer state: 3 -> featured, 4 -> live, otherwise 0
        misc.setViewerState(this.featured ? 3 : (this.live ? 4 : 0));
        return misc;
    }

    /**
     * Marks the result as bookmarked every time and puts each reused slot back into the NewsEntity
     * field it was read from. The image, posted time and kicker were read through getImage2,
     * getTime2 and getBanglaName2 but are written through setImage, setTime and setBanglaName.
     */
    public NewsEntity toStoredArticle()
    {
        NewsEntity news = new NewsEntity();
        news.setImage(this.image);
        news.setAid(this.getId());
        news.setBookmarked(true);
        news.setSourceId(this.rank);
        news.setDislikes(this.timestamp);
        news.setFeatured(this.live);
        news.setLikes(this.likeCount);
        news.setLive(this.featured);
        news.setImgVersion(this.detail);
        news.setLanguage(this.priority);
        news.setSourceImage(this.thumbnail);
        news.setSourceName(this.author);
        news.setBanglaName(this.kicker);
        news.setStatus(this.status);
        news.setTime(this.postedTime);
        news.setTitle(this.header);
        news.setSummary(this.text);
        return news;
    }

    public String getId()
    {
        // Drops exactly one leading character; a key left null by the default constructor throws
        // NullPointerException, and an empty key throws StringIndexOutOfBoundsException.
        return this.key.substring(1);
    }

    public String getKey()
    {
        return key;
    }

    public String getImage()
    {
        return image;
    }

    public String getDetail()
    {
        return detail;
    }

    public Integer getPriority()
    {
        return priority;
    }

    public long getLikeCount()
    {
        return likeCount;
    }

    public String getSource()
    {
        return source;
    }

    public Integer getRank()
    {
        return rank;
    }

    public String getThumbnail()
    {
        return thumbnail;
    }

    public String getAuthor()
    {
        return author;
    }

    public String getKicker()
    {
        return kicker;
    }

    public int getStatus()
    {
        return status;
    }

    public String getText()
    {
        return text;
    }

}
