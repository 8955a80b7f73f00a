package com.normeno.rc.newsic.data;

import java.io.Serializable;
import java.util.List;

import za.a_2;
import za.c_2;

/**
 * Implements Serializable, so serializing an instance also serializes the badges list, and every
 * element must then be serializable too.
 */
public class ListBadgeData implements Serializable {

    @a_2
    @c_2(value = "icon_root")
    private String icon_root;

    @a_2
    @c_2(value = "badges")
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
