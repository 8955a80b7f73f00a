package com.normeno.rc.newsic.data.live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a card row: a label, its value and an icon path relative to the row's icon root.
 */
public class CardRowItem {

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("icon")
    private String icon;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public String getIcon() {
        return icon;
    }
}
