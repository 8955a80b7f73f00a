package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The class {@code TopNews} is the blueprint of top news list
 */
public class TopNews {
    /**
     * Reads the "top" key. The explicit null matches the field default.
     */
    @Expose
    @SerializedName("top")
    private List<News> top = null;

    public List<News> getTop() {
        return top;
    }

    public void setTop(List<News> top) {
        this.top = top;
    }


}
