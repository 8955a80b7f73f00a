/*
 * Gson-mapped payload for an initial load: two time values, a list of per-topic news groups, top
 * and trending news lists, and the category list. Callers read each list through its getter, and
 * any list whose key is missing stays null.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirstFetch{

    /**
     * The times are stored as doubles, so fractional values read from JSON are kept. The setters,
     * however, accept longs and widen them, so a value set in code has no fractional part.
     */
    @Expose
    @SerializedName("first_time")
    private double first_time;

    @Expose
    @SerializedName("last_time")
    private double last_time;

    @Expose
    @SerializedName("topics")
    private List<TopicWiseNews> topics;

    /**
     * The explicit null matches the default value and does not create an empty list. Callers must
     * still null-check top, trending and categories.
     */
    @Expose
    @SerializedName("top")
    private List<News> top = null;

    @Expose
    @SerializedName("trending")
    private List<News> trending = null;

    @Expose
    @SerializedName("categories")
    private List<Category> categories = null;

    public List<Category> getCategories() {
        return categories;
    }

    public double getFirst_time() {
        return first_time;
    }

    public double getLast_time() {
        return last_time;
    }

    public List<News> getTop() {
        return top;
    }

    public List<TopicWiseNews> getTopics() {
        return topics;
    }

    public List<News> getTrending() {
        return trending;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setFirst_time(long firstTime) {
        this.first_time = firstTime;
    }

    public void setLast_time(long lastTime) {
        this.last_time = lastTime;
    }

    public void setTop(List<News> top) {
        this.top = top;
    }

    public void setTopics(List<TopicWiseNews> topics) {
        this.topics = topics;
    }

    public void setTrending(List<News> trending) {
        this.trending = trending;
    }
}
