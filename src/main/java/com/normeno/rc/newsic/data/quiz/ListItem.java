package com.normeno.rc.newsic.data.quiz;

import java.util.List;

import adapters.ItemTypeProvider;

import za.a_2;
import za.c_2;

/**
 * A row holding a whole list of quizzes, reported as item type 2.
 */
public class ListItem implements ItemTypeProvider {

    @a_2
    @c_2("quizList")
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
