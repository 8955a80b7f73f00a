package com.normeno.rc.newsic.data;

import json.ExposedField;
import json.SerializedKey;

/**
 * One reply as read from JSON. The int fields start at 0 and stay there if never set, so a 0
 * cannot be told apart from an absent value.
 */
public class Reply {
    @ExposedField
    @SerializedKey("dislike")
    private int dislike;
    @ExposedField
    @SerializedKey("id")
    private int id;
    @ExposedField
    @SerializedKey("like")
    private int like;
    @ExposedField
    @SerializedKey("me")
    private int me;
    /**
     * Filled from the "parent_id" key.
     */
    @ExposedField
    @SerializedKey("parent_id")
    private int parentID;
    @ExposedField
    @SerializedKey("text")
    private String text;
    /**
     * Filled from "date_created" and kept as the raw string; no date parsing happens here.
     */
    @ExposedField
    @SerializedKey("date_created")
    private String time;
    @ExposedField
    @SerializedKey("user")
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
