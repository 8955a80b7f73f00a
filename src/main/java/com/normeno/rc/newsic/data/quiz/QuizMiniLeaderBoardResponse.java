/*
 * Groups three leaderboard lists, overall, weekly and monthly, and reports item type 5 so that the
 * whole group can sit in the same list as other item-typed entries. CombinedData holds it under
 * the "leaderboard" key. Each list is null when its key is absent.
 */
package com.normeno.rc.newsic.data.quiz;

import java.util.List;

import adapters.ItemTypeProvider;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizMiniLeaderBoardResponse implements ItemTypeProvider {

    @Expose
    @SerializedName("overall")
    private List<QuizLeaderBoardItem> overall;

    @Expose
    @SerializedName("weekly")
    private List<QuizLeaderBoardItem> weekly;

    @Expose
    @SerializedName("monthly")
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
