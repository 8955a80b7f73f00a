/*
 * Models one article as decoded from JSON by Gson, covering its text, image, source, counters,
 * tag, topics, timestamps and several flags. Every field is plain storage behind a getter and
 * setter. Gson builds instances through the explicit no-arg constructor, so field initializers
 * such as the status default run before JSON values are written in.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class News {
    /**
     * Gson calls this constructor when decoding, so initializers run first and JSON values then
     * overwrite them; without a no-arg constructor Gson may allocate the object without running
     * any initializer.
     */
    public News(){

    }
    @Expose
    @SerializedName(value = "aid")
    private String aid;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "summary")
    private String summary;

    @Expose
    @SerializedName(value = "text")
    private String text;

    @Expose
    @SerializedName(value = "image")
    private String image;

    @Expose
    @SerializedName(value = "image_type")
    private int image_type;

    @Expose
    @SerializedName(value = "source")
    private Source source;

    /**
     * Counts are longs, so values above the int range decode without overflow.
     */
    @Expose
    @SerializedName(value = "like")
    private long like;

    @Expose
    @SerializedName(value = "dislike")
    private long dislike;

    /**
     * Bound to date_created, while published_time goes to time and top_time to topTime, so the
     * three timestamps have Java names unlike their keys.
     */
    @Expose
    @SerializedName(value = "date_created")
    private String date;

    /**
     * Starts at 1 and keeps that value when the payload has no status key; an explicit status in
     * the JSON replaces it.
     */
    @Expose
    @SerializedName(value = "status")
    private int status = 1;

    @Expose
    @SerializedName(value = "type")
    private int type;

    /**
     * Boxed, so a missing language stays null, and unboxing getLanguage() into an int without a
     * null check throws NullPointerException.
     */
    @Expose
    @SerializedName(value = "language")
    private Integer language;

    @Expose
    @SerializedName(value = "tag")
    private Tag tag;

    /**
     * Decoded as a list of Topic objects; a missing key leaves null rather than an empty list, so
     * loops over getTopics() need a null check.
     */
    @Expose
    @SerializedName(value = "topics")
    private List<Topic> topics;

    @Expose
    @SerializedName(value = "published_time")
    private String time;

    @Expose
    @SerializedName(value = "views")
    private long views;

    @Expose
    @SerializedName(value = "more")
    private boolean more;

    @Expose
    @SerializedName(value = "full")
    private boolean full;

    @Expose
    @SerializedName(value = "share_url")
    private String shareUrl;

    @Expose
    @SerializedName(value = "source_toggle")
    private boolean source_toggle;

    /**
     * Numeric id kept apart from the string aid; both are set from the payload independently and
     * nothing here keeps them consistent.
     */
    @Expose
    @SerializedName(value = "id")
    private long id;

    @Expose
    @SerializedName(value = "top_time")
    private String topTime;

    /**
     * Zero when the key is absent, which callers cannot tell apart from a poll id of zero.
     */
    @Expose
    @SerializedName(value = "poll_id")
    private int poll_id;

    @Expose
    @SerializedName(value = "reads")
    private long reads;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImage_type() {
        return image_type;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public long getDislike() {
        return dislike;
    }

    public void setDislike(long dislike) {
        this.dislike = dislike;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getLanguage() {
        return language;
    }

    public void setLanguage(Integer language) {
        this.language = language;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isSource_toggle() {
        return source_toggle;
    }

    public void setSource_toggle(boolean source_toggle) {
        this.source_toggle = source_toggle;
    }

    public String getTopTime() {
        return topTime;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public int getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(int poll_id) {
        this.poll_id = poll_id;
    }

    public long getReads() {
        return reads;
    }

    public void setReads(long reads) {
        this.reads = reads;
    }

    /**
     * Prints only aid and title, so other fields never appear in this output; a null title shows
     * as title='null'.
     */
    @Override
    public String toString() {
        return "News{" +
                "aid='" + aid + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
