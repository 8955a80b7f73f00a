package com.normeno.rc.newsic.data;

import za.a_2;
import za.c_2;

/**
 * collected and total are separate ints, both 0 until set, and nothing here keeps collected at or
 * below total.
 */
public class ListUserBadgeData {


    @a_2
    @c_2(value = "collected")
    private int collected;

    @a_2
    @c_2(value = "key")
    private String key;

    @a_2
    @c_2(value = "total")
    private int total;

    public int getCollected() {
        return collected;
    }

    public String getKey() {
        return key;
    }

    public int getTotal() {
        return total;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
