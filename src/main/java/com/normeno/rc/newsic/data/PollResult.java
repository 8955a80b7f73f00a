package com.normeno.rc.newsic.data;

import za.a_2;
import za.c_2;

/**
 * Holds two int counts, each 0 until set, and nothing here derives totals or shares from them.
 */
public class PollResult {

    @a_2
    @c_2(value = "option_1")
    private int option_1;

    @a_2
    @c_2(value = "option_2")
    private int option_2;

    public int getOption_1() {
        return option_1;
    }

    public int getOption_2() {
        return option_2;
    }

    public void setOption_1(int option_1) {
        this.option_1 = option_1;
    }

    public void setOption_2(int option_2) {
        this.option_2 = option_2;
    }
}
