package com.normeno.rc.newsic.data;

import java.util.List;

import json.ExposedField;
import json.SerializedKey;

/**
 * The class {@code TrendingNews} is the blueprint of trending news list
 */
public class TrendingNews {
    /**
     * Reads the "trending" key. It starts null, so before it is set callers get null, not an empty
     * list.
     */
    @ExposedField
    @SerializedKey("trending")
    private List<News> trending = null;


    public List<News> getTrending() {
        return trending;
    }

    public void setTrending(List<News> trending) {
        this.trending = trending;
    }
}
