package com.normeno.rc.newsic.data;

import java.util.List;

import za.a_2;
import za.c_2;

/**
 * The no-argument constructor leaves every field at its initializer or default: status starts at
 * 1, other numbers at 0, flags at false and references at null.
 */
public class News {
    public News(){

    }
    @a_2
    @c_2(value = "aid")
    private String aid;

    @a_2
    @c_2(value = "title")
    private String title;

    @a_2
    @c_2(value = "summary")
    private String summary;

    @a_2
    @c_2(value = "text")
    private String text;

    @a_2
    @c_2(value = "image")
    private String image;

    @a_2
    @c_2(value = "image_type")
    private int image_type;

    @a_2
    @c_2(value = "source")
    private Source source;

    /**
     * like, dislike, views and reads are longs, so they hold counts past the int limit of
     * 2147483647.
     */
    @a_2
    @c_2(value = "like")
    private long like;

    @a_2
    @c_2(value = "dislike")
    private long dislike;

    @a_2
    @c_2(value = "date_created")
    private String date;

    /**
     * Starts at 1, not 0, so an instance whose status is never set still reads 1.
     */
    @a_2
    @c_2(value = "status")
    private int status = 1;

    @a_2
    @c_2(value = "type")
    private int type;

    /**
     * This is an Integer, not an int, so it stays null when never set, and unboxing getLanguage()
     * into an int then throws NullPointerException.
     */
    @a_2
    @c_2(value = "language")
    private Integer language;

    @a_2
    @c_2(value = "tag")
    private Tag tag;

    @a_2
    @c_2(value = "topics")
    private List<Topic> topics;

    /**
     * The published_time value goes to time, reached through getTime, while date_created goes to
     * date, reached through getDate.
     */
    @a_2
    @c_2(value = "published_time")
    private String time;

    @a_2
    @c_2(value = "views")
    private long views;

    @a_2
    @c_2(value = "more")
    private boolean more;

    @a_2
    @c_2(value = "full")
    private boolean full;

    @a_2
    @c_2(value = "share_url")
    private String shareUrl;

    @a_2
    @c_2(value = "source_toggle")
    private boolean source_toggle;

    /**
     * id is a long kept apart from the String aid, and the two are separate fields.
     */
    @a_2
    @c_2(value = "id")
    private long id;

    /**
     * Kept as a raw String like the other time values and never parsed here.
     */
    @a_2
    @c_2(value = "top_time")
    private String topTime;

    /**
     * An int, as is poll_id in PollArticle.
     */
    @a_2
    @c_2(value = "poll_id")
    private int poll_id;

    @a_2
    @c_2(value = "reads")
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

    @Override
    public String toString() {
        // Prints only aid and title, so its output omits text, summary and every count.
        return "News{" +
                "aid='" + aid + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
