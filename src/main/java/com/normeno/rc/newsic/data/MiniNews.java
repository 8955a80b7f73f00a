/*
 * Holds a short news item with its title, published time and language code, as decoded from JSON
 * by Gson.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MiniNews {

    @Expose
    @SerializedName(value = "published_time")
    private String published_time;

    @Expose
    @SerializedName(value = "title")
    private String title;

    /**
     * The language is a primitive int here, unlike the nullable Integer in News, so an absent key
     * reads as 0 rather than null.
     */
    @Expose
    @SerializedName(value = "language")
    private int language;

    public int getLanguage() {
        return language;
    }

    public String getPublished_time() {
        return published_time;
    }

    public String getTitle() {
        return title;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setPublished_time(String published_time) {
        this.published_time = published_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
