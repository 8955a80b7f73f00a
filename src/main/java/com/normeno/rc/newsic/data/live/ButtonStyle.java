/*
 * Holds the style of a details button: background colour, text colour and image. Each is a raw
 * string named after its JSON key. DetailsButton nests it under "style", and nothing here checks
 * or parses the values.
 */
package com.normeno.rc.newsic.data.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ButtonStyle {
    @Expose
    @SerializedName("background_color")
    private String background_color;

    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("image")
    private String image;


    public String getBackground_color() {
        return background_color;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
