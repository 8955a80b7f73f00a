package com.normeno.rc.newsic.data;

import app.data.local.SourceFollowing;

import java.util.List;

import za.a_2;
import za.c_2;

/**
 * Several fields are named differently from the strings in their annotations: articleID for aid,
 * imageURL for image, publishedTime for published_time and bodyJson for json.
 */
public class PublishResponse {

    @a_2
    @c_2(value = "aid")
    private String articleID;

    @a_2
    @c_2(value = "title")
    private String title;

    @a_2
    @c_2(value = "summary")
    private String summary;

    /**
     * like, dislike and comments are longs, while me, source, status, language and version are
     * ints. All of them read 0 until set, and top reads false.
     */
    @a_2
    @c_2(value = "like")
    private long like;

    @a_2
    @c_2(value = "me")
    private int me;

    @a_2
    @c_2(value = "dislike")
    private long dislike;

    @a_2
    @c_2(value = "image")
    private String imageURL;

    @a_2
    @c_2(value = "published_time")
    private String publishedTime;

    @a_2
    @c_2(value = "last_updated")
    private String lastUpdated;

    @a_2
    @c_2(value = "date_created")
    private String dateCreated;

    /**
     * source is an int here, while News and JournalNews hold a Source object under the same
     * annotation value.
     */
    @a_2
    @c_2(value = "source")
    private int source;

    @a_2
    @c_2(value = "status")
    private int status;

    @a_2
    @c_2(value = "comments")
    private long comments;

    /**
     * The body stays one raw String that this class never parses.
     */
    @a_2
    @c_2(value = "json")
    private String bodyJson;

    @a_2
    @c_2(value = "language")
    private int language;

    @a_2
    @c_2(value = "top")
    private boolean top;

    /**
     * topics is a list of SourceFollowing, unlike News.topics, which holds Topic.
     */
    @a_2
    @c_2(value = "topics")
    private List<SourceFollowing> topics;
    @a_2
    @c_2(value = "version")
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
