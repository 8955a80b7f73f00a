/*
 * One tile inside a LiveCard's items list: a background, a categories string and a title, each
 * mapped from the JSON key of the same name. The class only holds data and does no checking.
 */
package com.normeno.rc.newsic.data.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardItem {

    @Expose
    @SerializedName("background")
    private String background;

    @Expose
    @SerializedName("categories")
    private String categories;

    @Expose
    @SerializedName("title")
    private String title;

    public String getBackground() {
        return background;
    }

    public String getCategories() {
        return categories;
    }

    public String getTitle() {
        return title;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // categories is left out of this text, so logs of a card's items show only background and
        // title.
        return "CardItem{" +
                "background='" + background + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
