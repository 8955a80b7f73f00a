/*
 * Wraps a whole list of QuizInfo as one list entry of item type 2. The constructor keeps the
 * caller's list reference, so later changes to that list show through getQuizList.
 */
package com.normeno.rc.newsic.data.quiz;

import java.util.List;

import adapters.ItemTypeProvider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListItem implements ItemTypeProvider {

    @Expose
    @SerializedName("quizList")
    private List<QuizInfo> quizList;

    public ListItem(List<QuizInfo> quizList) {
        this.quizList = quizList;
    }

    public List<QuizInfo> getQuizList() {
        return quizList;
    }

    public void setQuizList(List<QuizInfo> quizList) {
        this.quizList = quizList;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
