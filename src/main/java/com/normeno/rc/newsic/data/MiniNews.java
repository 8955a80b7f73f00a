package com.normeno.rc.newsic.data;

import za.a_2;
import za.c_2;

public class MiniNews {

    /**
     * The time stays a raw String and is never parsed in this class.
     */
    @a_2
    @c_2(value = "published_time")
    private String published_time;

    @a_2
    @c_2(value = "title")
    private String title;

    /**
     * This is a primitive int that reads 0 until set, unlike News.language, which is an Integer
     * and can be null.
     */
    @a_2
    @c_2(value = "language")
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
