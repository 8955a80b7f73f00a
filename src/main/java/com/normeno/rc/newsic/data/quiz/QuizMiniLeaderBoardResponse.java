package com.normeno.rc.newsic.data.quiz;

import java.util.List;

import adapters.ItemTypeProvider;

import za.a_2;
import za.c_2;

/**
 * Three leaderboards shown as one row of item type 5; any of the lists may be null.
 */
public class QuizMiniLeaderBoardResponse implements ItemTypeProvider {

    @a_2
    @c_2("overall")
    private List<QuizLeaderBoardItem> overall;

    @a_2
    @c_2("weekly")
    private List<QuizLeaderBoardItem> weekly;

    @a_2
    @c_2("monthly")
    private List<QuizLeaderBoardItem> monthly;

    public List<QuizLeaderBoardItem> getMonthly() {
        return monthly;
    }

    public List<QuizLeaderBoardItem> getOverall() {
        return overall;
    }

    public List<QuizLeaderBoardItem> getWeekly() {
        return weekly;
    }



    public void setMonthly(List<QuizLeaderBoardItem> monthly) {
        this.monthly = monthly;
    }

    public void setOverall(List<QuizLeaderBoardItem> overall) {
        this.overall = overall;
    }

    public void setWeekly(List<QuizLeaderBoardItem> weekly) {
        this.weekly = weekly;
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
