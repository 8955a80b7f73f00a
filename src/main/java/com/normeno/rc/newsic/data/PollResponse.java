/*
 * Carries one page of PollArticle items with a last_time value and a page_size, decoded from JSON
 * by Gson.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollResponse {


    @Expose
    @SerializedName(value = "articles")
    private List<PollArticle> articles;

    /**
     * A double, like the time bounds in LatestFetch; 0.0 when the key is absent.
     */
    @Expose
    @SerializedName(value = "last_time")
    private double last_time;


    /**
     * Taken from the payload as is and never compared with articles.size().
     */
    @Expose
    @SerializedName(value = "page_size")
    private int page_size;


    public List<PollArticle> getArticles() {
        return articles;
    }

    public double getLast_time() {
        return last_time;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setArticles(List<PollArticle> articles) {
        this.articles = articles;
    }

    public void setLast_time(double last_time) {
        this.last_time = last_time;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
