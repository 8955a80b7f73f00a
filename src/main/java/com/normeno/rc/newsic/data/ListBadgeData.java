/*
 * Carries a list of badges together with one icon_root string, decoded from JSON by Gson.
 */
package com.normeno.rc.newsic.data;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Because the class is Serializable, Java serialization also writes the badges list and each
 * SingleBadgesData element, so they must be serializable at runtime or writing throws
 * NotSerializableException.
 */
public class ListBadgeData implements Serializable {

    @Expose
    @SerializedName(value = "icon_root")
    private String icon_root;

    @Expose
    @SerializedName(value = "badges")
    private List<SingleBadgesData> badges;

    public List<SingleBadgesData> getBadges() {
        return badges;
    }

    public String getIcon_root() {
        return icon_root;
    }

    public void setBadges(List<SingleBadgesData> badges) {
        this.badges = badges;
    }

    public void setIcon_root(String icon_root) {
        this.icon_root = icon_root;
    }
}
