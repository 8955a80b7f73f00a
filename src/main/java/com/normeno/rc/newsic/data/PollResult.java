/*
 * Holds the two vote counts of a poll under the keys option_1 and option_2, decoded by Gson; these
 * keys carry underscores, unlike option1_result in PollArticle.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollResult {

    @Expose
    @SerializedName(value = "option_1")
    private int option_1;

    @Expose
    @SerializedName(value = "option_2")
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
