package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The class {@code TrendingNews} is the blueprint of trending news list
 */
public class TrendingNews {
    /**
     * Reads the "trending" key. It starts null, so before it is set callers get null, not an empty
     * list.
     */
    @Expose
    @SerializedName("trending")
    private List<News> trending = null;


    public List<News> getTrending() {
        return trending;
    }

    public void setTrending(List<News> trending) {
        this.trending = trending;
    }
}
