/*
 * Gson-mapped single comment holding its id, text, timestamp, author icon, like and dislike
 * counts, the int "me" value, and a list of replies with a reply count. Each field only mirrors
 * its JSON key through a getter and setter.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {

    /**
     * like and dislike are ints here, while ArticleDetail stores the same keys as longs.
     */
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
     * replies and replyCount come from separate keys, and nothing here derives one from the other.
     * The list size can therefore differ from replyCount if the server sends them that way.
     */
    @Expose
    @SerializedName("replies")
    private List<Reply> replies;

    @Expose
    @SerializedName("reply_count")
    private int replyCount;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * The field is named time but is read from "date_created". It is kept as an unparsed string.
     */
    @Expose
    @SerializedName("date_created")
    private String time;

    /**
     * The author is the nested UserIcon object from "user". It stays null when the key is absent.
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

    public List<Reply> getReplies() {
        return replies;
    }

    public int getReplyCount() {
        return replyCount;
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

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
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
