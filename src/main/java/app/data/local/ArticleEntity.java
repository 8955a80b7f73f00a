/*
 * Holds one article detail as a flat record. The ArticleDetail constructor copies scalar fields
 * across, turns the source and topic list into JSON text, and takes licensed from the source. The
 * no-argument constructor and the setters let a storage layer rebuild a row field by field, and
 * the getters serve the model.ArticleData view of it. No method validates or derives anything
 * beyond those copies, so every field holds whatever was last set.
 */
package app.data.local;

import com.normeno.rc.newsic.data.ArticleDetail;
import com.normeno.rc.newsic.data.PollDetails;
import com.normeno.rc.newsic.data.Source;
import com.normeno.rc.newsic.data.Staff;

import com.google.gson.Gson;

/**
 * Stored form of an article detail. Source and topics are held as strings produced by Gson.toJson, while
 * poll and staff are held as objects.
 */
public class ArticleEntity implements model.ArticleData {

    /**
     * Row key. getRecordId and getId both return it, and the ArticleDetail constructor fills it
     * from detail.getId().
     */
    private long recordId;
    /**
     * Null when the detail had no source. Turning it back into a Source needs Gson.fromJson with
     * that type.
     */
    private String sourceInfo;
    private Staff staff;
    private String title;
    /**
     * Package-private, unlike the other fields, so code in app.data.local can read and write it
     * without the accessors.
     */
    String articleId;
    private String body;
    private String summary;
    private String imageUrl;
    private String author;
    private String publishedTime;
    private String shareUrl;
    private boolean rich;
    /**
     * Null when the detail's topic list was null. An empty list is still serialized, as an empty
     * JSON array.
     */
    private String topics;
    private long commentCount;
    private long likes;
    private long dislikes;
    /**
     * Filled from detail.getMe() in the ArticleDetail constructor.
     */
    private int reaction;
    private String slug;
    private int status;
    private int version;
    private boolean licensed;
    private PollDetails poll;
    private int type;
    private String url;
    private int language;
    /**
     * Read back through both getMediaKey and getRelatedNews, so writing it changes what either one
     * returns.
     */
    private String mediaKey;


    public ArticleEntity() {
    }


    public void setBody(String body) {
        this.body = body;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    public void setDislikes(long dislikes) {
        this.dislikes = dislikes;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setLicensed(boolean licensed) {
        this.licensed = licensed;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public void setReaction(int reaction) {
        this.reaction = reaction;
    }

    public void setPoll(PollDetails poll) {
        this.poll = poll;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setRich(boolean rich) {
        this.rich = rich;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSourceInfo(String sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getBody() {
        return body;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    /**
     * The related articles as one JSON list, kept in mediaKey by ContentDao.insertRelatedNews.
     */
    public String getRelatedNews() {
        return mediaKey;
    }

    public long getDislikes() {
        return dislikes;
    }

    public String getArticleId() {
        return articleId;
    }

    public long getRecordId() {
        return recordId;
    }

    /**
     * Same value as getRecordId; both read recordId.
     */
    public long getId() {
        return recordId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLanguage() {
        return language;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isLicensed() {
        return licensed;
    }

    public long getLikes() {
        return likes;
    }

    public int getReaction() {
        return reaction;
    }

    public PollDetails getPoll() {
        return poll;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public String getAuthor() {
        return author;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public Staff getStaff() {
        return staff;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getTopics() {
        return topics;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public boolean isRich() {
        return rich;
    }


    /**
     * Copies an ArticleDetail into this record. slug, author and mediaKey are not filled here and
     * stay null until their setters run.
     */
    public ArticleEntity(ArticleDetail detail) {
        // One Gson instance serializes both the source and the topic list below.
        final Gson parser = new Gson();
        this.recordId = detail.getId();
        this.articleId = detail.getArticleID();
        // With no source, sourceInfo stays null and licensed keeps its default of false.
        if (detail.getSource() != null) {
            Source source = detail.getSource();
            // source and topics are kept as serialized JSON strings
            this.sourceInfo = parser.toJson(source);
            // licensed is also kept as its own boolean, readable through isLicensed without
            // parsing sourceInfo.
            if (source != null) this.licensed = source.getLicensed();
            else this.licensed = false;
        }

        this.language = detail.getLanguage();
        this.title = detail.getTitle();
        if (detail.getTopics() != null)
            this.topics = parser.toJson(detail.getTopics());
        // body takes the detail's getBodyJson text as it is, without parsing it.
        this.body = detail.getBodyJson();
        this.likes = detail.getLike();
        this.dislikes = detail.getDislike();
        this.publishedTime = detail.getPublishedTime();
        this.status = detail.getStatus();
        this.version = detail.getVersion();
        this.summary = detail.getSummary();
        this.imageUrl = detail.getImageURL();
        this.reaction = detail.getMe();
        this.commentCount = detail.getComments();
        this.url = detail.getUrl();
        // poll and staff are kept as the same object references the detail returns, not as JSON
        // text.
        this.poll = detail.getPoll();
        this.type = detail.getType();
        this.staff = detail.getStaff();
        this.shareUrl = detail.getShareUrl();
        this.rich = detail.getRich();
    }

}
