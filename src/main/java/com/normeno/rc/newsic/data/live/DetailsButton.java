/*
 * Describes a button. Its style nests a ButtonStyle object, and title and type are plain strings
 * taken from the same-named JSON keys.
 */
package com.normeno.rc.newsic.data.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailsButton {
    /**
     * Gson fills this as a whole nested object. If "style" is missing from the JSON, it stays
     * null.
     */
    @Expose
    @SerializedName("style")
    private ButtonStyle style;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("type")
    private String type;

    public ButtonStyle getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setStyle(ButtonStyle style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
