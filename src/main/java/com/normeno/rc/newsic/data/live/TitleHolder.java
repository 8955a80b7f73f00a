/*
 * Title entry for a list that implements TypeItemProvider. It carries a title, a type, and colour
 * and dot-colour strings. The constructor takes only title and type, so the colours stay empty
 * strings until a setter or Gson replaces them.
 */
package com.normeno.rc.newsic.data.live;

import app.feed3.TypeItemProvider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TitleHolder implements TypeItemProvider {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Starts as "" rather than null. A holder built by the constructor therefore has non-null
     * colours, unless a setter passes null. The same holds for dot_color.
     */
    @Expose
    @SerializedName("color")
    private String color = "";

    @Expose
    @SerializedName("dot_color")
    private String dot_color = "";

    public TitleHolder(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public String getDot_color() {
        return dot_color;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDot_color(String dot_color) {
        this.dot_color = dot_color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns 1 for every instance, whatever the type field holds.
     */
    @Override
    public int getTypeItem() {
        return 1;
    }
}
