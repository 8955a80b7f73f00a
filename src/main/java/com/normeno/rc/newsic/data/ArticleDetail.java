/*
 * Gson-mapped record of one article as delivered in JSON, covering its identifiers, body,
 * counters, timestamps, media, poll, source, staff and topics. Every field is read from the key
 * named in its SerializedName and exposed unchanged through a getter and setter pair. No method
 * derives or checks a value, so a missing key leaves primitives at 0 or false and objects at null.
 */
package com.normeno.rc.newsic.data;

import app.data.local.SourceFollowing;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleDetail {

    /**
     * articleID is a String read from "aid" and is separate from the numeric id read from "id".
     * Nothing in the class keeps the two in step.
     */
    @Expose
    @SerializedName("aid")
    private String articleID;

    /**
     * The key "json" is held as a raw String, so its value must arrive as a JSON string. Any
     * structure inside it has to be parsed separately by the caller.
     */
    @Expose
    @SerializedName("json")
    private String bodyJson;

    /**
     * comments is a long read from "comments", not a list of Comment objects.
     */
    @Expose
    @SerializedName("comments")
    private long comments;

    /**
     * dateCreated, lastUpdated and publishedTime are kept as unparsed strings, so any format or
     * time-zone handling is left to the caller.
     */
    @Expose
    @SerializedName("date_created")
    private String dateCreated;

    @Expose
    @SerializedName("dislike")
    private long dislike;

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("image")
    private String imageURL;

    /**
     * The field keeps the snake_case key name, which is why its accessors are getImage_type and
     * setImage_type.
     */
    @Expose
    @SerializedName("image_type")
    private int image_type;

    /**
     * language is an int here, while ArticleDetailJsonData reads its own "language" key as a
     * String.
     */
    @Expose
    @SerializedName("language")
    private int language;

    @Expose
    @SerializedName("last_updated")
    private String lastUpdated;

    @Expose
    @SerializedName("like")
    private long like;

    /**
     * me is an int read from "me". It uses the same key and type as in Comment and FeedPoll.
     */
    @Expose
    @SerializedName("me")
    private int me;

    @Expose
    @SerializedName("poll")
    private PollDetails poll;

    @Expose
    @SerializedName("published_time")
    private String publishedTime;

    /**
     * The boolean rich is read through getRich, whereas the boolean top is read through isTop.
     * Tools that expect one naming pattern will treat the two differently.
     */
    @Expose
    @SerializedName("rich")
    private boolean rich;

    @Expose
    @SerializedName("share_url")
    private String shareUrl;

    @Expose
    @SerializedName("source")
    private Source source;

    @Expose
    @SerializedName("staff")
    private Staff staff;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("summary")
    private String summary;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("top")
    private boolean top;

    /**
     * Topics are typed as SourceFollowing from the app.data.local package rather than a type from
     * this package.
     */
    @Expose
    @SerializedName("topics")
    private List<SourceFollowing> topics;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("version")
    private int version;

    public String getArticleID() {
        return articleID;
    }

    public String getBodyJson() {
        return bodyJson;
    }

    public long getComments() {
        return comments;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public long getDislike() {
        return dislike;
    }

    public long getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public int getImage_type() {
        return image_type;
    }

    public int getLanguage() {
        return language;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public long getLike() {
        return like;
    }

    public int getMe() {
        return me;
    }

    public PollDetails getPoll() {
        return poll;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public boolean getRich() {
        return rich;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Source getSource() {
        return source;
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

    public List<SourceFollowing> getTopics() {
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

    public boolean isTop() {
        return top;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

    public void setBodyJson(String bodyJson) { this.bodyJson = bodyJson; }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDislike(long dislike) {
        this.dislike = dislike;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public void setMe(int me) {
        this.me = me;
    }

    public void setPoll(PollDetails poll) {
        this.poll = poll;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setRich(boolean rich) {
        this.rich = rich;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSource(Source source) {
        this.source = source;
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

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setTopics(List<SourceFollowing> topics) {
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
}
