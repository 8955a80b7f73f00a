/*
 * Holds one article that carries a poll, as decoded from JSON by Gson: the article text, a
 * question with two option labels, a result count for each option, the caller's vote and a poll
 * id. The class stores values only, and any percentage or winner is worked out by callers from
 * option1_result and option2_result. toString lists every field, so a whole instance shows in one
 * line of output.
 */
package com.normeno.rc.newsic.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollArticle {


    @Expose
    @SerializedName(value = "aid")
    private String aid;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "summary")
    private String summary;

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
     * Each option's count is a separate int; a caller wanting a share divides one by their sum, so
     * 30 and 10 give 30 / 40 = 75% for option1, and a sum of zero has to be handled before
     * dividing.
     */
    @Expose
    @SerializedName(value = "option1_result")
    private int option1_result;

    @Expose
    @SerializedName(value = "option2_result")
    private int option2_result;

    /**
     * Plain int with no meaning assigned in this class; it is zero when the key is absent.
     */
    @Expose
    @SerializedName(value = "my_vote")
    private int my_vote;

    /**
     * The snake-case field name matches the key share_url, while News binds the same key to a
     * field called shareUrl.
     */
    @Expose
    @SerializedName(value = "share_url")
    private String share_url;

    /**
     * Same poll_id key and int type as in News.
     */
    @Expose
    @SerializedName(value = "poll_id")
    private int poll_id;

    /**
     * Kept as a raw String; nothing here parses it, so any date format check falls to the reader.
     */
    @Expose
    @SerializedName(value = "published_time")
    private String published_time;

    @Expose
    @SerializedName(value = "image")
    private String image;

    public String getAid() {
        return aid;
    }

    public String getImage() {
        return image;
    }

    public int getMy_vote() {
        return my_vote;
    }

    public String getOption1() {
        return option1;
    }

    public int getOption1_result() {
        return option1_result;
    }

    public String getOption2() {
        return option2;
    }

    public int getOption2_result() {
        return option2_result;
    }

    public int getPoll_id() {
        return poll_id;
    }

    public String getPublished_time() {
        return published_time;
    }

    public String getQuestion() {
        return question;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMy_vote(int my_vote) {
        this.my_vote = my_vote;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption1_result(int option1_result) {
        this.option1_result = option1_result;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption2_result(int option2_result) {
        this.option2_result = option2_result;
    }

    public void setPoll_id(int poll_id) {
        this.poll_id = poll_id;
    }

    public void setPublished_time(String published_time) {
        this.published_time = published_time;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Strings are wrapped in single quotes and numbers printed bare; a null string shows as 'null'
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "PollArticle{" +
                "aid='" + aid + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", question='" + question + '\'' +
                ", option1='" + option1 + '\'' +
                ", option2='" + option2 + '\'' +
                ", option1_result=" + option1_result +
                ", option2_result=" + option2_result +
                ", my_vote=" + my_vote +
                ", share_url='" + share_url + '\'' +
                ", poll_id=" + poll_id +
                ", published_time='" + published_time + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
