/*
 * Gson-mapped poll shown in a feed: an id, a question with exactly two option strings, the int
 * "me" value, and a nested PollResult. Each field mirrors its JSON key through a getter and
 * setter, with no checks on the values.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedPoll {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("me")
    private int me;

    /**
     * Only two option fields exist, so a poll with more than two choices cannot be held by this
     * class.
     */
    @Expose
    @SerializedName("option1")
    private String option1;

    @Expose
    @SerializedName("option2")
    private String option2;

    @Expose
    @SerializedName("question")
    private String question;

    /**
     * results stays null when the JSON has no "results" key. Callers reading vote figures must
     * check for that.
     */
    @Expose
    @SerializedName("results")
    private PollResult results;

    public int getId() {
        return id;
    }

    public int getMe() {
        return me;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getQuestion() {
        return question;
    }

    public PollResult getResults() {
        return results;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMe(int me) {
        this.me = me;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setResults(PollResult results) {
        this.results = results;
    }
}
