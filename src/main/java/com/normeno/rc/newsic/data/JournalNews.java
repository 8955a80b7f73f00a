/*
 * Holds one journal entry as decoded from JSON by Gson, with each field tied to a JSON key through
 * @SerializedName and marked by @Expose for Gson instances that only accept annotated fields. The
 * object has no logic of its own: a parser fills the fields, and callers read them through the
 * getters or replace them through the setters. Keys absent from the payload leave primitives at
 * zero and references at null.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JournalNews {

    @Expose
    @SerializedName(value = "aid")
    private String aid;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "text")
    private String text;

    /**
     * The Java name is camel case while the key is posted_time, so renaming the field keeps
     * decoding only while the annotation still names posted_time.
     */
    @Expose
    @SerializedName(value = "posted_time")
    private String postedTime;

    @Expose
    @SerializedName(value = "image")
    private String image;

    @Expose
    @SerializedName(value = "type")
    private int type;

    @Expose
    @SerializedName(value = "image_type")
    private int image_type;

    /**
     * Nested object decoded into a Source instance; it stays null when the key is missing or null
     * in the JSON.
     */
    @Expose
    @SerializedName(value = "source")
    private Source source;

    @Expose
    @SerializedName(value = "me")
    private int me;

    @Expose
    @SerializedName(value = "like")
    private long like;

    @Expose
    @SerializedName(value = "date_created")
    private String date_created;

    @Expose
    @SerializedName(value = "followers")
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

    public void setLike(int like) {
        this.like = like;
    }

    /**
     * Returns date_created, but the accessor name differs from the field, so callers use getDate
     * and setDate rather than names built from the key.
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
