package com.normeno.rc.newsic.data;

import za.a_2;
import za.c_2;

/**
 * Field holder reached only through the getters and setters below. Every numeric field reads 0
 * until set, and every reference reads null.
 */
public class JournalNews {

    @a_2
    @c_2(value = "aid")
    private String aid;

    @a_2
    @c_2(value = "title")
    private String title;

    @a_2
    @c_2(value = "text")
    private String text;

    @a_2
    @c_2(value = "posted_time")
    private String postedTime;

    @a_2
    @c_2(value = "image")
    private String image;

    @a_2
    @c_2(value = "type")
    private int type;

    @a_2
    @c_2(value = "image_type")
    private int image_type;

    @a_2
    @c_2(value = "source")
    private Source source;

    @a_2
    @c_2(value = "me")
    private int me;

    @a_2
    @c_2(value = "like")
    private long like;

    @a_2
    @c_2(value = "date_created")
    private String date_created;

    @a_2
    @c_2(value = "followers")
    private int followers;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPostedTime() {
        return postedTime;
    }

    public void setPostedTime(String postedTime) {
        this.postedTime = postedTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getMe() {
        return me;
    }

    public void setMe(int me) {
        this.me = me;
    }

    public long getLike() {
        return like;
    }

    /**
     * Takes an int although the field and getLike use long, so a value set here stays within int
     * range, at most 2147483647.
     */
    public void setLike(int like) {
        this.like = like;
    }

    /**
     * Reads and writes date_created, which is separate from postedTime and getPostedTime.
     */
    public String getDate() {
        return date_created;
    }

    public void setDate(String date_created) {
        this.date_created = date_created;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }
}
