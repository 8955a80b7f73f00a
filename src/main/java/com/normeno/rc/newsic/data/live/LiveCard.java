/*
 * One card of a live update. It holds a type string, a background root, its CardItem tiles, a
 * per-row count and a position. LiveUpdate carries a list of these, and SingleCardSegment repeats
 * the same fields with an added id.
 */
package com.normeno.rc.newsic.data.live;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveCard {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("background_root")
    private String background_root;

    /**
     * Each element is parsed as a CardItem. The list is null, not empty, when the key is absent.
     */
    @Expose
    @SerializedName("items")
    private List<CardItem> items;

    /**
     * Primitive int, so a missing or null "per_row" leaves it at 0 rather than null. The same
     * holds for position.
     */
    @Expose
    @SerializedName("per_row")
    private int per_row;

    @Expose
    @SerializedName("position")
    private int position;

    public String getBackground_root() {
        return background_root;
    }

    public List<CardItem> getItems() {
        return items;
    }

    public int getPer_row() {
        return per_row;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public void setBackground_root(String background_root) {
        this.background_root = background_root;
    }

    public void setItems(List<CardItem> items) {
        this.items = items;
    }

    public void setPer_row(int per_row) {
        this.per_row = per_row;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // items prints through each CardItem's own toString, so categories do not appear here
        // either.
        return "LiveCard{" +
                "type='" + type + '\'' +
                ", background_root='" + background_root + '\'' +
                ", items=" + items +
                ", per_row=" + per_row +
                ", position=" + position +
                '}';
    }
}
