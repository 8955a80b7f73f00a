/*
 * Holds one page of replies as Gson reads it from JSON: the total count, the links to the next and
 * previous pages, and the replies on this page as a list of Reply objects. Gson fills each field
 * from the JSON key named in its @SerializedName annotation.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RepliesResponse {
    @Expose
    @SerializedName("count")
    private int count;
    /**
     * Gson leaves this null when the "next" key is missing or set to JSON null.
     */
    @Expose
    @SerializedName("next")
    private String nextURL;
    @Expose
    @SerializedName("previous")
    private String previousURL;
    @Expose
    @SerializedName("results")
    private List<Reply> reply;

    public int getCount() {
        return count;
    }

    public String getNextURL() {
        return nextURL;
    }

    public String getPreviousURL() {
        return previousURL;
    }

    public List<Reply> getReply() {
        return reply;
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

    public void setReply(List<Reply> reply) {
        this.reply = reply;
    }
}
