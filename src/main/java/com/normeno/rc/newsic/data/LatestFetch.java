/*
 * Holds one feed response as decoded by Gson. It carries the main article list, two short lists of
 * headline items, the category list, two time bounds and a more-flag. Nothing here computes or
 * checks values; each field is only read or replaced through its accessor.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LatestFetch {

    @Expose
    @SerializedName(value = "articles")
    private List<News> articles;

    @Expose
    @SerializedName(value = "top")
    private List<MiniNews> top;

    @Expose
    @SerializedName(value = "trending")
    private List<MiniNews> trending;

    /**
     * Both time bounds are doubles, so a numeric JSON value with a fractional part keeps it, and
     * an absent key leaves 0.0.
     */
    @Expose
    @SerializedName(value = "first_time")
    private double first_time;

    /**
     * Defaults to false when the key is missing, so an absent flag reads the same as an explicit
     * false.
     */
    @Expose
    @SerializedName(value = "has_more")
    private boolean has_more;

    @Expose
    @SerializedName(value = "last_time")
    private double last_time;

    @Expose
    @SerializedName(value = "categories")
    private List<Category> categories;

    public List<News> getArticles() {
        return articles;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public double getFirst_time() {
        return first_time;
    }

    public double getLast_time() {
        return last_time;
    }

    public List<MiniNews> getTop() {
        return top;
    }

    public List<MiniNews> getTrending() {
        return trending;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public void setArticles(List<News> articles) {
        this.articles = articles;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setFirst_time(double first_time) {
        this.first_time = first_time;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public void setLast_time(double last_time) {
        this.last_time = last_time;
    }

    public void setTop(List<MiniNews> top) {
        this.top = top;
    }

    public void setTrending(List<MiniNews> trending) {
        this.trending = trending;
    }
}
