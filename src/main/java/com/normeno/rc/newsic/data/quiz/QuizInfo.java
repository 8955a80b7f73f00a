/*
 * Describes one quiz for listing and play. It is filled either by Gson from JSON or by copying a
 * QuizSession through the second constructor, which also marks it custom. isPlayable and
 * isUpcoming decide its state by parsing the ISO start and expiry strings with DateUtils2 and
 * comparing them with the current clock, and they treat a null status differently from a status of
 * 0. A parse failure in either check is printed and leaves the affected time at 0, which makes the
 * time-based conditions false. The three trailing flags carry no annotations and start false; the
 * session constructor sets isCustom.
 */
package com.normeno.rc.newsic.data.quiz;

import java.text.ParseException;

import app.util.DateUtils2;
import app.util.NewsUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizInfo {

    @Expose
    @SerializedName("answer_expose")
    private int answerExposeType;

    @Expose
    @SerializedName("base_score")
    private long baseScore;

    @Expose
    @SerializedName("correct")
    private int correctCount;

    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("date_created")
    private String dateCreated;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    @Expose
    @SerializedName("expiry_time")
    private String expiryTime;

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("prize_amount")
    private long prizeAmount;

    @Expose
    @SerializedName("prize_data")
    private String prizeData;

    @Expose
    @SerializedName("prize_image")
    private String prizeImage;

    @Expose
    @SerializedName("timer")
    private String timer;

    @Expose
    @SerializedName("score")
    private long score;

    /**
     * Boxed Long, so a missing "session_id" stays null rather than 0.
     */
    @Expose
    @SerializedName("session_id")
    private Long sessionId;

    @Expose
    @SerializedName("standing")
    private long standing;

    @Expose
    @SerializedName("start_time")
    private String startTime;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Boxed Integer; null and 0 lead to different results in isPlayable, so a missing "status"
     * must not be read as 0.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("type")
    private int type;

    /**
     * Filled from the "progress" key; the session constructor sets it to 1 instead of copying the
     * session's progress.
     */
    @Expose
    @SerializedName("progress")
    private int currentQuesIndex;

    @Expose
    @SerializedName("wrong")
    private int wrongCount;

    /**
     * Whole minutes, taken from the "duration" key or computed by the session constructor from
     * dateCreated to endTime.
     */
    @Expose
    @SerializedName("duration")
    private long durationInMinute;

    private boolean standingHidden = false;
    private boolean isCustom = false;
    private boolean isOldButPlayable = false;

    /**
     * Used by Gson, which then runs the field initializers, so the three flags start false.
     */
    public QuizInfo() {
    }

    /**
     * Builds a custom entry from a session. The quiz id takes the session's type value, while the
     * session's own id goes into sessionId. Start time, image and prize fields stay null or 0, and
     * status becomes non-null because the session's int is boxed.
     */
    public QuizInfo(QuizSession quizSession) {
        setTitle(quizSession.getTitle());
        setId(quizSession.getType());
        setDateCreated(quizSession.getDateCreated());

        setCount(quizSession.getCount());
        setCorrectCount(quizSession.getCorrect());
        setSessionId(quizSession.getId());
        setCustom(true);

        long durationMillis;
        try {
            // Duration is endTime minus dateCreated. Only ParseException is caught, and in that
            // case durationMillis becomes 1.
            long dateCreatedMillis = DateUtils2.parseIsoDate(quizSession.getDateCreated()).getTime();
            durationMillis = DateUtils2.parseIsoDate(quizSession.getEndTime()).getTime() - dateCreatedMillis;
        } catch (ParseException e) {
            e.printStackTrace();
            durationMillis = 1;
        }

        // The quotient is truncated toward zero, so a partial minute is dropped, and the 1 ms
        // fallback gives 0 whenever millisPerMinute is above 1.
        long durationInMinute = (long) (durationMillis / NewsUtils.millisPerMinute);

        setDurationInMinute(durationInMinute);
        setEndTime(quizSession.getEndTime());
        setExpiryTime(quizSession.getExpiryTime());
        setBaseScore(quizSession.getBaseScore());
        setAnswerExposeType(quizSession.getAnsExposeType());
        setStatus(quizSession.getStatus());
        setWrongCount(quizSession.getWrong());
        // Starts the custom entry at question index 1, not at the session's progress value.
        setCurrentQuesIndex(1);
        setScore(quizSession.getScore());
        setType(quizSession.getType());
    }

    public int getAnswerExposeType() {
        return answerExposeType;
    }

    public long getBaseScore() {
        return baseScore;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getCount() {
        return count;
    }

    public int getCurrentQuesIndex() {
        return currentQuesIndex;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public long getDurationInMinute() {
        return durationInMinute;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public long getPrizeAmount() {
        return prizeAmount;
    }

    public String getPrizeData() {
        return prizeData;
    }

    public String getPrizeImage() {
        return prizeImage;
    }

    public long getScore() {
        return score;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public long getStanding() {
        return standing;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTimer() {
        return timer;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isOldButPlayable() {
        return isOldButPlayable;
    }

    public boolean isPlayable() {
        // Without a start time it is playable only with status 0.
        if (getStartTime() == null) return getStatus() != null && getStatus() == 0;

        long dateStartMillis = 0;
        long dateExpiryMillis = 0;

        // Expiry is parsed before start. If expiry fails, both times stay 0 and the time window is
        // false. If only start fails, it stays 0, which lies before now, so expiry is left as the
        // only bound.
        try {
            dateExpiryMillis = DateUtils2.parseIsoDate(getExpiryTime()).getTime();
            dateStartMillis = DateUtils2.parseIsoDate(getStartTime()).getTime();
        } catch (Exception e) {
            e.printStackTrace();

        }


        // A null status is playable only while now lies strictly between start and expiry; status
        // 0 is playable whatever the times; any other status is not. Example: null status, start
        // one hour ago and expiry one hour ahead gives true; the same quiz with status 2 gives
        // false.
        return ((getStatus() == null) && (dateExpiryMillis > System.currentTimeMillis()) && (dateStartMillis < System.currentTimeMillis()))
                || ((getStatus() != null && getStatus() == 0)) ? true : false;
    }

    public boolean isStandingHidden() {
        return standingHidden;
    }

    /**
     * True when expiry lies in the future and status is null or 0. The start time is not checked,
     * so a quiz already running also counts, and an expiry that cannot be parsed leaves 0 and
     * gives false.
     */
    public boolean isUpcoming() {
        long dateExpiryMillis = 0;

        try {
            dateExpiryMillis = DateUtils2.parseIsoDate(getExpiryTime()).getTime();
        } catch (Exception e) {
            e.printStackTrace();

        }

        return (dateExpiryMillis > System.currentTimeMillis()) &&
                ((getStatus() == null) || (getStatus() != null && getStatus() == 0));
    }

    public void setAnswerExposeType(int answerExposeType) {
        this.answerExposeType = answerExposeType;
    }

    public void setBaseScore(long baseScore) {
        this.baseScore = baseScore;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentQuesIndex(int currentQuesIndex) {
        this.currentQuesIndex = currentQuesIndex;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDurationInMinute(long durationInMinute) {
        this.durationInMinute = durationInMinute;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOldButPlayable(boolean oldButPlayable) {
        isOldButPlayable = oldButPlayable;
    }

    public void setPrizeAmount(long prizeAmount) {
        this.prizeAmount = prizeAmount;
    }

    public void setPrizeData(String prizeData) {
        this.prizeData = prizeData;
    }

    public void setPrizeImage(String prizeImage) {
        this.prizeImage = prizeImage;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public void setStanding(long standing) {
        this.standing = standing;
    }

    public void setStandingHidden(boolean standingHidden) {
        this.standingHidden = standingHidden;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }
}
