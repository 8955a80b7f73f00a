/*
 * Holds a single reply as Gson reads it from JSON: like and dislike counts, the id of the item it
 * answers, its text, its creation time and a nested UserIcon for the author. Each primitive int
 * stays 0 when its key is absent. UserIcon is the same type used for other user summaries.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reply {
    @Expose
    @SerializedName("dislike")
    private int dislike;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("like")
    private int like;
    @Expose
    @SerializedName("me")
    private int me;
    /**
     * Read from "parent_id", the id of the item this reply belongs under.
     */
    @Expose
    @SerializedName("parent_id")
    private int parentID;
    @Expose
    @SerializedName("text")
    private String text;
    /**
     * Read from "date_created" and kept as the raw string; no date parsing happens in this class.
     */
    @Expose
    @SerializedName("date_created")
    private String time;
    /**
     * Nested JSON object turned into a UserIcon; it stays null if the key is absent.
     */
    @Expose
    @SerializedName("user")
    private UserIcon user;

    public int getDislike() {
        return dislike;
    }

    public int getId() {
        return id;
    }

    public int getLike() {
        return like;
    }

    public int getMe() {
        return me;
    }

    public int getParentID() {
        return parentID;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public UserIcon getUser() {
        return user;
    }

    public void setDislike(int dislike) {
        this.dislike = dislike;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setMe(int me) {
        this.me = me;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser(UserIcon user) {
        this.user = user;
    }
}
