/*
 * One row of a top live card, holding CardRowItem entries, a status, a title and an icon root. It
 * has the same keys as LiveRow, but with accessors and a different item type.
 */
package com.normeno.rc.newsic.data.live;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopCardRows {
    /**
     * Elements are parsed as CardRowItem, not the RowItem that LiveRow uses, so the two row
     * classes are not interchangeable.
     */
    @Expose
    @SerializedName("items")
    private List<CardRowItem> items;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("icon_root")
    private String icon_root;

    public String getIcon_root() {
        return icon_root;
    }

    public List<CardRowItem> getItems() {
        return items;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon_root(String icon_root) {
        this.icon_root = icon_root;
    }

    public void setItems(List<CardRowItem> items) {
        this.items = items;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
