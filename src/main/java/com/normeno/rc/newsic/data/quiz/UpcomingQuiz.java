/*
 * Pairs a QuizInfo with a playable flag so that the pair can sit in a list that asks each item for
 * its type through ItemTypeProvider.
 */
package com.normeno.rc.newsic.data.quiz;

import adapters.ItemTypeProvider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcomingQuiz implements ItemTypeProvider {

    @SerializedName("quizInfo")
    @Expose
    private QuizInfo quizInfo;

    @SerializedName("isPlayable")
    @Expose
    private boolean isPlayable;


    public UpcomingQuiz(QuizInfo quizInfo, boolean isPlayable) {
        this.isPlayable = isPlayable;
        this.quizInfo = quizInfo;
    }

    public QuizInfo getQuizInfo() {
        return quizInfo;
    }

    public boolean isPlayable() {
        return isPlayable;
    }

    public void setPlayable(boolean playable) {
        isPlayable = playable;
    }

    public void setQuizInfo(QuizInfo quizInfo) {
        this.quizInfo = quizInfo;
    }

    /**
     * The same constant 4 is returned for every instance, whatever its quiz or flag.
     */
    @Override
    public int getItemType() {
        return 4;
    }
}
