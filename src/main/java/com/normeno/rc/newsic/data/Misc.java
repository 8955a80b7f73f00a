package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An explore post (image, video or link) as the server sends it; MiscEntry is its stored form.
 * me is the viewer's own action on it (3 liked, 0 none) and like the like count.
 */
public class Misc {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("author")
    private String author;

    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("video")
    private String video;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("like")
    private long like;

    @Expose
    @SerializedName("me")
    private int me;

    @Expose
    @SerializedName("date_created")
    private String dateCreated;

    @Expose
    @SerializedName("posted_time")
    private String postedTime;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public long getLike() {
        return like;
    }

    public int getMe() {
        return me;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getPostedTime() {
        return postedTime;
    }
}
