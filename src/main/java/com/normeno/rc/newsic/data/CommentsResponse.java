/*
 * Gson-mapped page of comments: the list comes from "results", and count, next and previous come
 * from their own keys. A caller pages through comments by requesting nextURL or previousURL until
 * that value is null.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentsResponse {
    @Expose
    @SerializedName("results")
    private List<Comment> comments;

    /**
     * count is read as sent and is not computed from the comments list, so it need not equal
     * comments.size().
     */
    @Expose
    @SerializedName("count")
    private int count;

    /**
     * Both page links are plain strings. Each is null when the JSON value is null or missing.
     */
    @Expose
    @SerializedName("next")
    private String nextURL;

    @Expose
    @SerializedName("previous")
    private String previousURL;

    public List<Comment> getComments() {
        return comments;
    }

    public int getCount() {
        return count;
    }

    public String getNextURL() {
        return nextURL;
    }

    public String getPreviousURL() {
        return previousURL;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNextURL(String nextURL) {
        this.nextURL = nextURL;
    }

    public void setPreviousURL(String previousURL) {
        this.previousURL = previousURL;
    }
}
