/*
 * Heading of a top live card: its text, a colour and a dot colour, each taken from the same-named
 * JSON key.
 */
package com.normeno.rc.newsic.data.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopCardTitle {

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("color")
    private String color;

    /**
     * Unlike TitleHolder's dot_color, this has no initializer, so it stays null when the key is
     * missing. The same holds for color.
     */
    @Expose
    @SerializedName("dot_color")
    private String dot_color;


    public String getColor() {
        return color;
    }

    public String getDot_color() {
        return dot_color;
    }

    public String getText() {
        return text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDot_color(String dot_color) {
        this.dot_color = dot_color;
    }

    public void setText(String text) {
        this.text = text;
    }
}
