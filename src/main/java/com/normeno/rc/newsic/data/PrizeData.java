package com.normeno.rc.newsic.data;

import za.a_2;
import za.c_2;

public class PrizeData {


    @a_2
    @c_2(value = "badge")
    private String badge;

    /**
     * pos is a String, so comparing positions as text orders "10" before "2".
     */
    @a_2
    @c_2(value = "pos")
    private String pos;

    @a_2
    @c_2(value = "prize")
    private String prize;

    public String getBadge() {
        return badge;
    }

    public String getPos() {
        return pos;
    }

    public String getPrize() {
        return prize;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }
}
