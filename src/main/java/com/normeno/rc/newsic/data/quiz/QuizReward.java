package com.normeno.rc.newsic.data.quiz;

/**
 * A prize to claim: the leaderboard entry id, the text of the win and the reward type.
 */
public class QuizReward {

    private long id;
    private String winText;
    private int rewardType;

    public QuizReward(long id, String winText, int rewardType) {
        this.id = id;
        this.winText = winText;
        this.rewardType = rewardType;
    }

    public long getId() {
        return id;
    }

    public String getWinText() {
        return winText;
    }

    public int getRewardType() {
        return rewardType;
    }
}
