/*
 * Holds one topic together with its News articles, as one element of TopicList's "topics" array,
 * with an id, a color and two name strings. Gson fills each field from the key in its annotation.
 */
package com.normeno.rc.newsic.data;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopicWiseNews {
    /**
     * A primitive int, so a missing "id" key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    private int ID;
    @Expose
    @SerializedName("articles")
    private List<News> articles;
    /**
     * Read from "name_bn", so the field name and the JSON key differ.
     */
    @Expose
    @SerializedName("name_bn")
    private String bangla_name;
    @Expose
    @SerializedName("color")
    private String color;
    @Expose
    @SerializedName("name")
    private String name;

    public List<News> getArticles() {
        return articles;
    }

    public String getBangla_name() {
        return bangla_name;
    }

    public String getColor() {
        return color;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public void setArticles(List<News> articles) {
        this.articles = articles;
    }

    public void setBangla_name(String bangla_name) {
        this.bangla_name = bangla_name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }
}
