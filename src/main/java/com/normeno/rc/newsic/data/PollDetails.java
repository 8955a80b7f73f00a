/*
 * Holds a poll's question, its two option labels, the linked article number, two timestamps, a me
 * value and nested vote results, decoded from JSON by Gson. Results arrive as a separate
 * PollResult object rather than as flat counts.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollDetails {


    @Expose
    @SerializedName(value = "question")
    private String question;

    @Expose
    @SerializedName(value = "option1")
    private String option1;

    @Expose
    @SerializedName(value = "option2")
    private String option2;

    /**
     * The article reference is an int, unlike the string aid carried by the article classes in
     * this package.
     */
    @Expose
    @SerializedName(value = "article")
    private int article;

    /**
     * The JSON key id fills a field named poolId, read through getPoolId; the field can be renamed
     * as long as the annotation keeps id.
     */
    @Expose
    @SerializedName(value = "id")
    private int poolId;

    @Expose
    @SerializedName(value = "last_updated")
    private String lastUpdated;

    @Expose
    @SerializedName(value = "date_created")
    private String dateCreated;

    @Expose
    @SerializedName(value = "me")
    private int me;

    /**
     * Null when the payload has no results object, so getResults().getOption_1() needs a null
     * check first.
     */
    @Expose
    @SerializedName(value = "results")
    private PollResult results;

    public int getArticle() {
        return article;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getLastUpdated() {
        return lastUpdated;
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

    public int getPoolId() {
        return poolId;
    }

    public String getQuestion() {
        return question;
    }

    public PollResult getResults() {
        return results;
    }

    public void setArticle(int article) {
        this.article = article;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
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

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setResults(PollResult results) {
        this.results = results;
    }
}
