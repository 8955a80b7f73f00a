/*
 * Binds one quiz row of a RecyclerView list and keeps its countdowns ticking. bind stores the
 * UpcomingQuiz and its QuizInfo in fields, fills the shared labels, and then picks one of two
 * layouts. An upcoming quiz gets a start countdown, and a playable quiz gets the running layout
 * with an expiry countdown. Both countdown Runnables re-post themselves once a second through the
 * row's views and read the stored QuizInfo on each tick. When the start countdown reaches zero, it
 * marks the quiz playable and calls bind again.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.MainActivity;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.data.quiz.UpcomingQuiz;
import com.squareup.picasso.Picasso;

import app.quiz.ui.QuizPlayFragment;

import app.util.NewsUtils;

import normeno.news.R;

/**
 * The holder is reused across list positions, so every field here reflects the latest bind call.
 */
public class QuizViewHolder extends RecyclerView.ViewHolder {

    private TextView durationText, pointText, questionText, titleText, timeReaminforCurrent;
    private ImageView titleImage;
    private FragmentActivity activity;
    private UpcomingQuiz upcomingQuiz;
    private CustomTextView playButton;
    private QuizInfo quizInfo;
    private LinearLayout prizeLayout;
    private TextView prizeText, dayText, hourText, minuteText, secondsText, typeOfQuiz;
    /**
     * bind shows runningQuizView for playable quizzes and timeRemainingView for upcoming ones,
     * never both.
     */
    private View runningQuizView, upcomingView, buttonsView, timeRemainingView;

    QuizViewHolder(View v, FragmentActivity activity) {
        super(v);
        this.activity = activity;
        this.titleImage = (ImageView) v.findViewById(R.id.titleImage);
        this.titleText = (TextView) v.findViewById(R.id.title);
        this.durationText = (TextView) v.findViewById(R.id.duration);
        this.questionText = (TextView) v.findViewById(R.id.question);
        this.pointText = (TextView) v.findViewById(R.id.point);
        this.prizeText = (TextView) v.findViewById(R.id.prize);
        this.prizeLayout = (LinearLayout) v.findViewById(R.id.prizeLayout);
        this.dayText = (TextView) v.findViewById(R.id.day);
        this.hourText = (TextView) v.findViewById(R.id.hour);
        this.minuteText = (TextView) v.findViewById(R.id.minute);
        this.secondsText = (TextView) v.findViewById(R.id.seconds);
        this.runningQuizView = v.findViewById(R.id.forRunningQuiz);
        this.timeRemainingView = v.findViewById(R.id.timeRemaining);
        // Rows start in the upcoming layout until bind chooses otherwise.
        timeRemainingView.setVisibility(View.VISIBLE);
        runningQuizView.setVisibility(View.GONE);
        this.typeOfQuiz = (TextView) v.findViewById(R.id.typeOfQuiz);
        this.timeReaminforCurrent = (TextView) v.findViewById(R.id.timeReaminforCurrent);
        this.playButton = (CustomTextView) v.findViewById(R.id.play_button);
        this.upcomingView = v.findViewById(R.id.upcoming);
        this.buttonsView = v.findViewById(R.id.buttons);
        // quizInfo is read when the button is clicked, not when the listener is set, so the
        // fragment gets the quiz from the latest bind. The host activity has to be a MainActivity,
        // or the cast throws ClassCastException.
        this.playButton.setOnClickListener(v1 -> {
            NewsUtils.logFirebaseAndMixpanelEvent(QuizViewHolder.this.activity, "QUIZ", "QUIZ", "QUIZ_PLAY_INIT");
            QuizPlayFragment quizPlayFragment = new QuizPlayFragment();
            quizPlayFragment.setQuizInfo(quizInfo);
            ((MainActivity) QuizViewHolder.this.activity).showQuizQuestionFragment(quizPlayFragment);
        });
    }

    /**
     * Ticks the expiry countdown. It drops any pending run of itself from the label's queue, stops
     * once updateExpiryCountdown reports time up, and otherwise schedules itself again one second
     * later. With no quiz or no expiry time, it keeps re-posting without changing the text.
     */
    private Runnable expiryCountdownTask = new Runnable() {
        @Override
        public void run() {
            timeReaminforCurrent.removeCallbacks(this);
            if (quizInfo != null && quizInfo.getExpiryTime() != null && updateExpiryCountdown(NewsUtils.parseTimestamp(quizInfo.getExpiryTime()))) {
                return;
            }
            timeReaminforCurrent.postDelayed(this, 1000L);
        }
    };

    /**
     * Follows the same pattern for the start countdown, with the four time labels as schedulers.
     * It stops once updateStartCountdown returns true, which means the row has been rebound as
     * playable.
     */
    private Runnable startCountdownTask = new Runnable() {
        @Override
        public void run() {
            dayText.removeCallbacks(this);
            hourText.removeCallbacks(this);
            minuteText.removeCallbacks(this);
            secondsText.removeCallbacks(this);
            if (quizInfo != null && quizInfo.getStartTime() != null && updateStartCountdown(NewsUtils.parseTimestamp(quizInfo.getStartTime()))) {
                return;
            }
            dayText.postDelayed(this, 1000L);
            hourText.postDelayed(this, 1000L);
            minuteText.postDelayed(this, 1000L);
            secondsText.postDelayed(this, 1000L);
        }
    };

    /**
     * Shows the time left until startTime, in epoch milliseconds, and returns true only when that
     * time has come. With no activity it returns false, so the caller tries again.
     */
    private boolean updateStartCountdown(long startTime) {
        if (activity == null) {
            return false;
        }
        long difference = startTime - System.currentTimeMillis();
        if (difference > 0) {
            // split the remaining time into days, hours, minutes and seconds
            long days = difference / NewsUtils.millisPerDay;
            difference -= NewsUtils.millisPerDay * days;
            long hours = difference / NewsUtils.millisPerHour;
            difference -= NewsUtils.millisPerHour * hours;
            long minutes = difference / NewsUtils.millisPerMinute;
            difference -= NewsUtils.millisPerMinute * minutes;
            long seconds = difference / NewsUtils.millisPerSecond;

            days = days == 0 ? 0 : days;
            hours = hours == 0 ? 0 : hours;
            minutes = minutes == 0 ? 0 : minutes;
            seconds = seconds == 0 ? 0 : seconds;

            dayText.setText(activity.getResources().getString(R.string.timeCount, (int) days));
            dayText.postDelayed(startCountdownTask, 1000L);

            hourText.setText(activity.getResources().getString(R.string.timeCount, (int) hours));
            hourText.postDelayed(startCountdownTask, 1000L);

            minuteText.setText(activity.getResources().getString(R.string.timeCount, (int) minutes));
            minuteText.postDelayed(startCountdownTask, 1000L);

            secondsText.setText(activity.getResources().getString(R.string.timeCount, (int) seconds));
            secondsText.postDelayed(startCountdownTask, 1000L);
            return false;
        } else {
            // At or after the start time, the row is rebound into the running layout, and
            // returning true stops further ticks.
            upcomingQuiz.setPlayable(true);
            bind(upcomingQuiz);
            return true;
        }
    }

    /**
     * Applies the same split toward the expiry time. It returns true only once that time has
     * passed, after writing the time-up text.
     */
    private boolean updateExpiryCountdown(long endTime) {
        if (activity == null) {
            return false;
        }
        long difference = endTime - System.currentTimeMillis();
        if (difference > 0) {
            // split the remaining time into days, hours, minutes and seconds
            long days = difference / NewsUtils.millisPerDay;
            difference -= NewsUtils.millisPerDay * days;
            long hours = difference / NewsUtils.millisPerHour;
            difference -= NewsUtils.millisPerHour * hours;
            long minutes = difference / NewsUtils.millisPerMinute;
            difference -= NewsUtils.millisPerMinute * minutes;
            long seconds = difference / NewsUtils.millisPerSecond;

            days = days == 0 ? 0 : days;
            hours = hours == 0 ? 0 : hours;
            minutes = minutes == 0 ? 0 : minutes;
            seconds = seconds == 0 ? 0 : seconds;
            // An exception from formatting the four values or from posting the next tick is
            // printed and dropped, and the method still returns false.
            try {
                timeReaminforCurrent
                        .setText(activity
                                .getResources()
                                .getString(R.string.four_decimal, days, hours,
                                        minutes, seconds));
                timeReaminforCurrent
                        .postDelayed(expiryCountdownTask, 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            timeReaminforCurrent.setText(activity.getResources().getString(R.string.time_up_quiz));
            return true;
        }
    }

    /**
     * Everything is re-read from quiz on each call, so a recycled row keeps nothing from its
     * previous quiz. activity must be set, because its resources supply every label.
     */
    public void bind(UpcomingQuiz quiz) {
        upcomingQuiz = quiz;
        QuizInfo info = quiz.getQuizInfo();
        quizInfo = upcomingQuiz.getQuizInfo();
        if (upcomingQuiz.isPlayable()) {
            Picasso.get().load(info.getImage()).into(titleImage);
            titleText.setText(info.getTitle().toString());
            int durationInMinine = (int) info.getDurationInMinute();
            durationText.setText(activity.getResources().getString(R.string.timeCount, durationInMinine));
            int questionCount = info.getCount();
            questionText.setText(activity.getResources().getString(R.string.questionCount, questionCount));
            // Points are the question count times the base score, truncated to int; for example,
            // 10 questions at 2.5 give 25.
            int point = (int) (questionCount * info.getBaseScore());
            pointText.setText(activity.getResources().getString(R.string.pointCount, point));
            typeOfQuiz.setText(activity.getResources().getString(R.string.latest_quiz));
            timeRemainingView.setVisibility(View.GONE);
            runningQuizView.setVisibility(View.VISIBLE);
            upcomingView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rectangle_white_color_corner_16));
            // The prize block appears only for a nonzero amount. The amount is truncated to int,
            // and a currency sign is appended.
            if (info.getPrizeAmount() != 0) {
                prizeLayout.setVisibility(View.VISIBLE);
                prizeText.setText(activity.getResources().getString(R.string.questionCount, (int) info.getPrizeAmount()) + " ৳");
            } else {
                prizeLayout.setVisibility(View.GONE);
            }
            // Starts the expiry countdown, which schedules its own next tick while time remains.
            updateExpiryCountdown(NewsUtils.parseTimestamp(info.getExpiryTime()));
        } else {
            Picasso.get().load(info.getImage()).into(titleImage);
            titleText.setText(info.getTitle());
            int durationInMinine = (int) info.getDurationInMinute();
            durationText.setText(activity.getResources().getString(R.string.timeCount, durationInMinine));
            int questionCount = info.getCount();
            questionText.setText(activity.getResources().getString(R.string.questionCount, questionCount));
            int point = (int) (questionCount * info.getBaseScore());
            pointText.setText(activity.getResources().getString(R.string.pointCount, point));
            if (info.getPrizeAmount() != 0) {
                prizeLayout.setVisibility(View.VISIBLE);
                prizeText.setText(activity.getResources().getString(R.string.questionCount, (int) info.getPrizeAmount()) + " ৳");
            } else {
                prizeLayout.setVisibility(View.GONE);
            }
            // If the start time has already passed, updateStartCountdown has just rebound the row
            // as playable. Returning here keeps the upcoming styling below from overwriting the
            // running layout. With no start time, no countdown runs, and the row still gets the
            // upcoming styling.
            if (info.getStartTime() != null && updateStartCountdown(NewsUtils.parseTimestamp(info.getStartTime())))
                return;
            typeOfQuiz.setText(activity.getResources().getString(R.string.upcoming_quiz));
            timeRemainingView.setVisibility(View.VISIBLE);
            runningQuizView.setVisibility(View.GONE);
            upcomingView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.rectangle_primarycolor_corner_16));

        }
    }
}
