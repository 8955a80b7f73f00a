/*
 * Holds an article record as returned after publishing, decoded from JSON by Gson: identifiers,
 * texts, counters, timestamps, status flags, topics and a version number. Several JSON keys land
 * in fields with different Java names, so lookups by key must go through the annotations. Fields
 * are only stored and returned; nothing validates or links them.
 */
package com.normeno.rc.newsic.data;

import app.data.local.SourceFollowing;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PublishResponse {

    /**
     * The key aid maps to articleID here, the same key that News and JournalNews keep in a field
     * named aid.
     */
    @Expose
    @SerializedName(value = "aid")
    private String articleID;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "summary")
    private String summary;

    @Expose
    @SerializedName(value = "like")
    private long like;

    @Expose
    @SerializedName(value = "me")
    private int me;

    @Expose
    @SerializedName(value = "dislike")
    private long dislike;

    /**
     * The image key fills imageURL; nothing checks that the string is a URL.
     */
    @Expose
    @SerializedName(value = "image")
    private String imageURL;

    @Expose
    @SerializedName(value = "published_time")
    private String publishedTime;

    @Expose
    @SerializedName(value = "last_updated")
    private String lastUpdated;

    @Expose
    @SerializedName(value = "date_created")
    private String dateCreated;

    /**
     * source is an int here, while News and JournalNews decode the same key into a Source object,
     * so one JSON shape for that key cannot decode into both kinds of class.
     */
    @Expose
    @SerializedName(value = "source")
    private int source;

    @Expose
    @SerializedName(value = "status")
    private int status;

    /**
     * The comment count is a long, like like and dislike, so large counts do not overflow.
     */
    @Expose
    @SerializedName(value = "comments")
    private long comments;

    /**
     * The json key is declared as String, so Gson expects a JSON string there; if the payload
     * sends an object instead, decoding fails with a syntax exception rather than filling the
     * field.
     */
    @Expose
    @SerializedName(value = "json")
    private String bodyJson;

    @Expose
    @SerializedName(value = "language")
    private int language;

    /**
     * Defaults to false when the key is absent.
     */
    @Expose
    @SerializedName(value = "top")
    private boolean top;

    /**
     * Topics decode into SourceFollowing items rather than the Topic class used by News.
     */
    @Expose
    @SerializedName(value = "topics")
    private List<SourceFollowing> topics;
    /**
     * A missing version reads as 0, which callers cannot tell apart from an explicit 0.
     */
    @Expose
    @SerializedName(value = "version")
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

    public String getImageURL() {
        return imageURL;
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

    public String getPublishedTime() {
        return publishedTime;
    }

    public int getSource() {
        return source;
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

    public int getVersion() {
        return version;
    }

    public boolean isTop() {
        return top;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

    public void setBodyJson(String bodyJson) {
        this.bodyJson = bodyJson;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDislike(long dislike) {
        this.dislike = dislike;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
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

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setSource(int source) {
        this.source = source;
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

    public void setVersion(int version) {
        this.version = version;
    }
}
