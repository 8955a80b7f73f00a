/*
 * Runs one quiz session on screen by switching between an intro screen, a question screen and a
 * finish screen inside one fragment view. The host passes in the QuizInfo, and for custom quizzes
 * the first question, through the setters before the view is created. onViewCreated then binds the
 * intro screen and, based on quiz status and expiry, resumes the session, shows results or shows a
 * question. Start, resume and answer requests go through Retrofit. Each response either stores the
 * next question in currentQuestion or copies the final score into quizInfo and sets quizFinished,
 * whose observer opens the finish screen. Timing uses either a per-question CountDownTimer or a
 * repeating Runnable that counts down to the quiz end time, depending on the timer string.
 */
package app.quiz.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.normeno.rc.newsic.UI.ArcProgressBarView;
import com.normeno.rc.newsic.UI.FontText;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.PrizeData;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.quiz.QuesSubmitResponse;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.data.quiz.QuizQuestion;
import com.normeno.rc.newsic.data.quiz.QuizStartSession;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.feed2.PrizeBadgeAdapter;
import app.article.NewsViewModel;
import app.article.QuizViewModel;
import app.constants.AppConstants;

import adapters.ConditionAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import androidx.arch.core.util.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.PrefsUtil;
import app.util.SessionManager;
import app.util.VisibilityCallback;

import com.google.gson.Gson;

/**
 * selectedIndex is zero-based, with -1 meaning no option is chosen, while the server works with
 * one-based option numbers. Every submit sends selectedIndex + 1, and every answer from the server
 * is turned back with a minus one. The host context must implement VisibilityCallback, and the
 * QuizInfo must be set before the view is created, because onViewCreated reads it straight away.
 */
public class QuizPlayFragment extends Fragment {

    /**
     * Only one of the three screen groups is meant to be visible at a time; showQuestion and
     * showFinishScreen each hide the other two before showing their own.
     */
    private ViewGroup initLayout;
    private ViewGroup questionLayout;
    private ViewGroup finishLayout;
    private TextView nextButton;
    private TextView startButton;
    private View shareResultView;
    private View resultView;
    /**
     * Full-screen loading overlay, shown while a request is in flight and hidden by the response
     * handlers, showError or showNetworkError.
     */
    private FrameLayout loadingLayout;
    /**
     * Disabled in onViewCreated and enabled only once a question or the finish screen is shown. A
     * pull calls refreshSession, which re-reads the session from the server.
     */
    private SwipeRefreshLayout swipeRefresh;
    private MixpanelAPI mixpanel;
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Created only in per-question timer mode by startPerQuestionTimer. It is cancelled before
     * each answer is submitted and in onDestroyView, so its onFinish cannot fire against a stale
     * question.
     */
    private CountDownTimer countDownTimer;

    /**
     * Tracks whether the prize list under the prize label is expanded; each tap on the label flips
     * it and animates the list height to match.
     */
    private boolean prizeExpanded = false;
    private PrizeBadgeAdapter prizeAdapter;

    private TextView timeText;
    private TextView timerText;

    private ProgressBar progressBar;
    /**
     * Length of one question's countdown: total quiz minutes times millisPerMinute divided by the
     * question count. For example, 10 minutes over 20 questions with millisPerMinute at 60000
     * gives 30000 ms. It is recomputed before every new countdown because startPerQuestionTimer
     * reads it.
     */
    private long perQuestionMillis = 0;
    private ArcProgressBarView arcProgressBar;

    /**
     * Set when the remote-config terms list is bound. The first start tap then reveals the
     * conditions and clears the flag, and the next tap actually starts the session.
     */
    private boolean conditionsShown = false;

    private FontText hintButton;
    private TextView hintText;
    private VisibilityCallback listener;
    private APIService apiService;
    private QuizViewModel quizInfoViewModel;
    private NewsViewModel sessionViewModel;
    private QuizInfo quizInfo;
    private QuizQuestion currentQuestion;
    // answerState: 0 = nothing selected, 1 = option selected, 2 = answer checked
    private int selectedIndex, correctIndex, answerState;
    /**
     * Status 0 marks a session that was started and not finished; a null status counts as not in
     * progress.
     */
    private boolean isInProgress(QuizInfo quiz) {
        return quiz.getStatus() != null && quiz.getStatus() == 0;
    }

    /**
     * Set to true by any request that reports the session is no longer running; the observer
     * registered in onViewCreated then calls showFinishScreen.
     */
    private MutableLiveData<Boolean> quizFinished;
    /**
     * Holds the last result animation sequence so onSubmitClick can cancel it before moving on to
     * the next question.
     */
    private AnimatorSet answerAnimator = null;
    /**
     * Supplied by the host and called with the current QuizInfo to open the leaderboard, from
     * either the intro screen or the finish screen.
     */
    private Function<QuizInfo, Void> leaderboardCallback;

    /**
     * Set when the leaderboard is opened from the finish screen. If the view is later recreated,
     * onViewCreated sees it and closes the fragment through the listener instead of rebuilding the
     * screens.
     */
    private boolean leaderboardOpened = false;

    /**
     * Whole-quiz countdown used when the timer is not per-question. Each run computes the
     * milliseconds left until the quiz end time, updates the progress bar and the
     * hours/minutes/seconds text, and reposts itself on timeText.
     */
    private Runnable remainingTimeUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                // The end time is an ISO string stored on quizInfo. A parse failure or missing
                // value lands in the catch block, which retries one second later.
                final long futureTime = DateUtils2.parseIsoDate(quizInfo.getEndTime()).getTime();
                long diff = futureTime - System.currentTimeMillis();
                // Clamped at zero so an expired quiz shows 0:0:0 and full progress instead of
                // negative values.
                if (diff < 0) {
                    diff = 0;
                }

                // Progress is the elapsed share of the quiz duration. For a 30-minute quiz with 15
                // minutes left, 100 - 100 * 15 / 30 gives 50. The 100L keeps the product in long
                // arithmetic before the division.
                int progress = 100 - (int) (100L * diff / (quizInfo.getDurationInMinute() * NewsUtils.millisPerMinute));

                // For the last 10000 ms the value moves from primary to secondary progress, so the
                // bar can be drawn differently as time runs out.
                if (diff > 10000) {
                    progressBar.setProgress(progress);
                    progressBar.setSecondaryProgress(0);
                } else {
                    progressBar.setProgress(0);
                    progressBar.setSecondaryProgress(progress);
                }

                // Splits diff into units by successive division and remainder. With the usual
                // millisecond constants, 3725000 ms gives 1 hour, 2 minutes and 5 seconds.
                long hours = diff / NewsUtils.millisPerHour;
                long remainder = diff % NewsUtils.millisPerHour;
                long minutes = remainder / NewsUtils.millisPerMinute;
                remainder = remainder % NewsUtils.millisPerMinute;
                long seconds = remainder / NewsUtils.millisPerSecond;

                timeText.setText(getContext().getResources().getString(R.string.quiz_play_fragment_remaining_time, hours, minutes, seconds));

                if (remainder > 0) {
                    timeText.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                timeText.removeCallbacks(remainingTimeUpdater);
                timeText.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Animates the view's layout height from its current measured height to newHeight over
     * duration milliseconds. It writes the height into the layout params and requests a layout on
     * each frame. It is used to collapse the prize list to 0.
     */
    public static void animateHeight(final View view, int duration, int newHeight) {
        ValueAnimator va = ValueAnimator.ofInt(view.getHeight(), newHeight);
        va.setInterpolator(new DecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(duration);
        va.start();
    }

    /**
     * Like animateHeight, but makes the view visible first so the growth from its current height
     * can be seen. It is used to expand the prize list.
     */
    public static void showWithAnimation(final View view, int duration, int newHeight) {
        int currentHeight = view.getHeight();
        view.setVisibility(View.VISIBLE);

        ValueAnimator va = ValueAnimator.ofInt(currentHeight, newHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(duration);
        va.start();
    }

    /**
     * Switches to the finish screen, stops whichever timer mode is running and fills in the score,
     * rank, correct count and accuracy from quizInfo. It then marks the quiz as finished locally.
     * The fields read here are the ones copied from the server response just before quizFinished
     * was set.
     */
    private void showFinishScreen() {
        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "QUIZ", "QUIZ", "QUIZ_FINISH");
        swipeRefresh.setEnabled(true);
        loadingLayout.setVisibility(View.GONE);
        initLayout.setVisibility(View.GONE);
        questionLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.VISIBLE);
        listener.onVisibilityChanged(false);

        // Per-question mode owns countDownTimer, and the other mode owns remainingTimeUpdater, so
        // only the one that could be running is stopped.
        if (quizInfo.getTimer() != null && quizInfo.getTimer().equals("per-question")) {
            if (countDownTimer != null) countDownTimer.cancel();
        } else {
            timeText.removeCallbacks(remainingTimeUpdater);
        }
        finishLayout.findViewById(R.id.back_to_leaderboard).setOnClickListener(v -> openLeaderboard(v));

        TextView earningText = finishLayout.findViewById(R.id.earning_tv);
        TextView pointsText = finishLayout.findViewById(R.id.points_count);
        pointsText.setVisibility(View.VISIBLE);
        TextView rankingText = finishLayout.findViewById(R.id.rank);
        TextView correctText = finishLayout.findViewById(R.id.correct_count);
        TextView accuracyText = finishLayout.findViewById(R.id.accuracy_count);
        RelativeLayout versionWarning = finishLayout.findViewById(R.id.warningRl);
        versionWarning.setVisibility(View.GONE);


        // When the server hides standings, every number is masked and both share controls are
        // hidden, so no result can be shared.
        if (quizInfo.isStandingHidden()) {
            pointsText.setText("-");
            rankingText.setText("?");
            correctText.setText("-");
            earningText.setText("");
            accuracyText.setText("-");
            finishLayout.findViewById(R.id.standing_hidden).setVisibility(View.VISIBLE);
            finishLayout.findViewById(R.id.share_btn).setVisibility(View.GONE);
            finishLayout.findViewById(R.id.share_rl).setVisibility(View.GONE);
        } else {
            pointsText.setText(getContext().getResources().getString(R.string.quiz_leader_view_holder_position, quizInfo.getScore()));
            rankingText.setText(getContext().getResources().getString(R.string.quiz_leader_view_holder_position, quizInfo.getStanding()));
            correctText.setText(getContext().getResources().getString(R.string.quiz_play_fragment_question, quizInfo.getCorrectCount(), quizInfo.getCount()));
            earningText.setText(getResources().getString(R.string.quiz_play_fragment_finish_text, quizInfo.getCorrectCount(), quizInfo.getCount()));
            // Accuracy is correct over total times 100 in double arithmetic, for example 7 of 10
            // gives 70.0, and the percent sign is appended after formatting. A zero count gives
            // NaN or infinity rather than an exception.
            accuracyText.setText(getContext().getResources().getString(R.string.quiz_play_fragment_accuracy, (double) quizInfo.getCorrectCount() / (double) quizInfo.getCount() * 100d) + "%");
            finishLayout.findViewById(R.id.standing_hidden).setVisibility(View.GONE);
            finishLayout.findViewById(R.id.share_btn).setVisibility(View.VISIBLE);
            finishLayout.findViewById(R.id.share_rl).setVisibility(View.VISIBLE);
        }

        if (quizInfo.isOldButPlayable()) {
            //show version warning
            versionWarning.setVisibility(View.VISIBLE);
        } else {
            versionWarning.setVisibility(View.GONE);
        }

        // Status 1 marks the quiz as finished, so a later onViewCreated goes straight to the
        // finish screen. The quiz is also removed from the shared view model.
        quizInfo.setStatus(1);
        quizInfoViewModel.removeQuiz(quizInfo);

        // Share builds the result image through NewsUtils using the two result views, which
        // onViewCreated set to invisible.
        finishLayout.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "QUIZ", "QUIZ", "QUIZ_LEADERBOARD_SHARE");
                NewsUtils.bindQuizResultView(getActivity(), loadingLayout, quizInfo, QuizPlayFragment.this.shareResultView, QuizPlayFragment.this.resultView);
            }
        });
    }

    /**
     * Used when an in-progress session's end time has already passed. It asks the server for the
     * session state and, if the session is still running, closes it by submitting an empty answer
     * for the pending question.
     */
    private void fetchSessionStatus() {
        loadingLayout.setVisibility(View.VISIBLE);

        // The start button is relabelled and rewired to call this method again, so a failed
        // request can be retried by tapping.
        startButton.setText(R.string.quiz_play_fragment_finish);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchSessionStatus();
            }
        });

        Call<QuesSubmitResponse> resumeCall = apiService.resumeQuizSession(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), quizInfo.getSessionId());
        resumeCall.enqueue(new Callback<QuesSubmitResponse>() {
            @Override
            public void onResponse(Call<QuesSubmitResponse> call, Response<QuesSubmitResponse> response) {
                if (response.isSuccessful()) {
                    // Any status other than "running" means the server has ended the session, so
                    // the final figures are copied into quizInfo and the finish screen is
                    // triggered.
                    if (!response.body().getStatus().equals("running")) {
                        quizInfo.setCorrectCount(response.body().getCorrect());
                        quizInfo.setWrongCount(response.body().getWrong());
                        quizInfo.setScore(response.body().getScore());
                        quizInfo.setStanding(response.body().getPosition());
                        quizInfo.setStandingHidden(response.body().isStandingHidden());
                        quizFinished.setValue(true);
                    } else {
                        // selectedIndex -1 makes submitFinalAnswer send option 0, meaning no
                        // answer, for the question the server is still waiting on.
                        currentQuestion = response.body().getNextQues();
                        selectedIndex = -1;
                        submitFinalAnswer();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<QuesSubmitResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                showNetworkError();
            }
        });
    }

    /**
     * Submit path used when the answer is not revealed (answerExposeType other than 0). It sends
     * the selected option and then either shows the next question at once or finishes the quiz.
     */
    private void submitCurrentAnswer() {
        nextButton.setEnabled(false);
        loadingLayout.setVisibility(View.VISIBLE);

        // Cancelling before the request stops onFinish from clicking next again while the answer
        // is in flight. perQuestionMillis is reset to the full per-question length for the next
        // countdown.
        if (quizInfo.getTimer() != null && quizInfo.getTimer().equals("per-question")) {
            countDownTimer.cancel();
            perQuestionMillis = quizInfo.getDurationInMinute() * NewsUtils.millisPerMinute / quizInfo.getCount();
        }

        // selectedIndex + 1 converts to the server's one-based option number; with nothing chosen,
        // -1 becomes 0.
        apiService.submitAnswer(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), quizInfo.getSessionId(), currentQuestion.getId(), selectedIndex + 1).enqueue(new Callback<QuesSubmitResponse>() {
            @Override
            public void onResponse(Call<QuesSubmitResponse> call, Response<QuesSubmitResponse> response) {
                nextButton.setEnabled(true);
                loadingLayout.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (!response.body().getStatus().equals("running")) {
                        quizInfo.setStanding(response.body().getPosition());
                        quizInfo.setScore(response.body().getScore());
                        quizInfo.setWrongCount(response.body().getWrong());
                        quizInfo.setCorrectCount(response.body().getCorrect());
                        quizInfo.setStandingHidden(response.body().isStandingHidden());

                        quizFinished.setValue(true);
                    } else {
                        // The serial of the next question becomes the displayed question index, so
                        // the counters in showQuestion follow the server.
                        quizInfo.setCurrentQuesIndex(response.body().getNextQues().getSerial());
                        if (quizInfo.getTimer() != null && quizInfo.getTimer().equals("per-question")) {
                            // The countdown restarts from the full per-question length, and the
                            // timer text and next button are set back to the first colour band.
                            startPerQuestionTimer();
                            timerText.setTextColor(Color.parseColor("#06946c"));
                            nextButton.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#3306946C"), PorterDuff.Mode.SRC_IN));
                        }
                        currentQuestion = response.body().getNextQues();
                        answerState = 0;
                        showQuestion();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<QuesSubmitResponse> call, Throwable t) {
                nextButton.setEnabled(true);
                showNetworkError();
            }
        });
    }

    /**
     * Icons are hidden by alpha instead of visibility, so the fade animation in animateResult can
     * bring them back from 0 next time.
     */
    private void hideOptionIcons(final ImageView option_icon_tick, final ImageView option_icon_cross) {
        option_icon_tick.setAlpha(0f);
        option_icon_cross.setAlpha(0f);
    }

    /**
     * Builds and starts a countdown of perQuestionMillis that ticks once a second. Each tick
     * recolours the timer, the arc and the next button, and updates the arc progress. When the
     * time runs out, the next button is clicked for the user.
     */
    private void startPerQuestionTimer() {
        countDownTimer = new CountDownTimer(perQuestionMillis, NewsUtils.millisPerSecond) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Whole seconds left and the total seconds, both truncated by integer
                    // division; the tick bands and the arc progress are computed from these two
                    // values.
                    int changingTime = (int) (millisUntilFinished / NewsUtils.millisPerSecond);
                    int fixedTime = (int) (perQuestionMillis / NewsUtils.millisPerSecond);

                    Log.e("resume_timer", "changing time is " + changingTime);
                    Log.e("resume_timer", "fixed time is " + fixedTime);

                    // Four colour bands by share of time left. With a 30-second question, 25 s
                    // left is above 22.5 (first band), 20 s is in the second, 10 s in the third
                    // (above 7.5) and 5 s in the last.
                    if (changingTime > fixedTime * 0.75) {
                        timerText.setTextColor(Color.parseColor("#06946c"));
                        arcProgressBar.setProgressBarColor(Color.parseColor("#06946c"));
                        nextButton.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#3306946C"), PorterDuff.Mode.SRC_IN));
                    } else if (changingTime <= fixedTime * 0.75 && changingTime > fixedTime * 0.5) {
                        timerText.setTextColor(Color.parseColor("#56b64c"));
                        arcProgressBar.setProgressBarColor(Color.parseColor("#56b64c"));
                        nextButton.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#3356B64C"), PorterDuff.Mode.SRC_IN));
                    } else if (changingTime <= fixedTime * 0.5 && changingTime > fixedTime * 0.25) {
                        timerText.setTextColor(Color.parseColor("#f8ab00"));
                        arcProgressBar.setProgressBarColor(Color.parseColor("#f8ab00"));
                        nextButton.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#33F8AB00"), PorterDuff.Mode.SRC_IN));
                    } else if (changingTime <= fixedTime * 0.25) {
                        timerText.setTextColor(Color.parseColor("#ff3535"));
                        arcProgressBar.setProgressBarColor(Color.parseColor("#ff3535"));
                        nextButton.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#33FF3535"), PorterDuff.Mode.SRC_IN));
                    }

                    // Arc progress is the elapsed percentage in integer math. With 30 seconds
                    // total and 20 left, (30 - 20) * 100 / 30 gives 33.
                    arcProgressBar.setProgress(((fixedTime - changingTime) * 100) / fixedTime);
                    timerText.setText(getResources().getString(R.string.quiz_play_remaining_sec, Long.toString(changingTime)));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If a tick throws, for example when resources are read after the fragment is
                    // detached, the countdown is stopped rather than ticking again.
                    countDownTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                nextButton.performClick();
            }
        };
        countDownTimer.start();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Confirming exit only restores the host's visibility through onVisibilityChanged(true) and
     * closes the dialog. It does not call onCancel.
     */
    private void confirmExit(Dialog dialog, View v) {
        listener.onVisibilityChanged(true);
        dialog.dismiss();
    }

    /**
     * The flag is set before handing off, so that if this view is rebuilt after the leaderboard,
     * onViewCreated closes the fragment.
     */
    private void openLeaderboard(View v) {
        leaderboardOpened = true;
        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "QUIZ", "QUIZ", "QUIZ_LEADERBOARD");
        leaderboardCallback.apply(quizInfo);
    }

    private void onInitNavigationClick(View v) {
        listener.onCancel();
    }

    private void onFinishNavigationClick(View v) {
        listener.onCancel();
    }

    private void onQuestionToolbarClick(View v) {
        requestExit();
    }

    /**
     * Observer for quizFinished; null and false are ignored, so the initial false value does
     * nothing.
     */
    private void onFinishedChanged(Boolean finished) {
        if (finished == null || !finished) return;

        showFinishScreen();
    }

    /**
     * Shows or hides the hint text. The button itself is shown only for questions whose hint has
     * at least two characters.
     */
    private void toggleHint(View v) {
        if (hintText.getVisibility() == View.VISIBLE) {
            hintText.setVisibility(View.GONE);
        } else {
            hintText.setVisibility(View.VISIBLE);
        }
    }

    private void openLeaderboardFromInfo(View v) {
        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "QUIZ", "QUIZ", "QUIZ_LEADERBOARD");
        leaderboardCallback.apply(quizInfo);
    }

    private void onResumeClick(View v) {
        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "QUIZ", "QUIZ", "QUIZ_INITIATED");
        refreshSession();
    }

    /**
     * The first tap after terms are bound swaps the quiz details for the conditions list, and
     * later taps start the session. Before starting, it logs the play and counts plays of quizzes
     * that are not type 2.
     */
    private void onStartClick(View conditionsLayout, View quizDetailsLayout, View v) {
        if (conditionsShown) {
            conditionsShown = false;
            conditionsLayout.setVisibility(View.VISIBLE);
            quizDetailsLayout.setVisibility(View.GONE);
        } else {
            NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "QUIZ", "QUIZ", "QUIZ_INITIATED");

            // Quizzes of type 2 log a single event. All other quizzes increment a play counter
            // kept in default SharedPreferences.
            if (quizInfo.getType() == 2) {
                NewsUtils.trackMixpanelEvent(
                        mixpanel,
                        "QUIZ",
                        "QUIZ",
                        "SELF QUIZ PLAY",
                        remoteConfig
                );
            } else {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();

                // The counter only grows. Milestone events fire when it reaches exactly 5, 10 or
                // 20 (for example, the fifth start logs the five-plays event), and no event fires
                // at other counts.
                int count = sharedPreferences.getInt("quiz_play_count", 0);
                count++;
                editor.putInt("quiz_play_count", count);
                editor.apply();

                Log.e("article-mix", "count is " + count);

                switch (count) {
                    case 5:
                        NewsUtils.trackMixpanelEvent(
                                mixpanel,
                                "QUIZ",
                                "QUIZ",
                                "SYSTEM QUIZ PLAY 5 TIMES",
                                remoteConfig
                        );
                        break;
                    case 10:
                        NewsUtils.trackMixpanelEvent(
                                mixpanel,
                                "QUIZ",
                                "QUIZ",
                                "SYSTEM QUIZ PLAY 10 TIMES",
                                remoteConfig
                        );
                        break;
                    case 20:
                        NewsUtils.trackMixpanelEvent(
                                mixpanel,
                                "QUIZ",
                                "QUIZ",
                                "SYSTEM QUIZ PLAY 20 TIMES",
                                remoteConfig
                        );
                        break;
                }
            }

            startSession();
        }
    }

    /**
     * Tapping an unselected option selects it, and tapping the selected one clears it. Taps are
     * ignored after the answer is checked, so the revealed result cannot change.
     */
    private void onOptionClick(int index, View v) {
        if (answerState == 2) {
            return;
        }
        if (selectedIndex != index) {
            selectedIndex = index;
            answerState = 1;
        } else {
            selectedIndex = -1;
            answerState = 0;
        }
        refreshOptionStyles();
    }

    /**
     * In reveal mode (answerExposeType 0) the button works in two steps. The first tap sends the
     * answer and reveals the correct option; the second shows the next question, which that
     * response already stored. In any other mode it submits and advances in one step.
     */
    private void onSubmitClick(View v) {
        // A result animation still running would keep scaling the option views after the next
        // question is bound, so it is cancelled first.
        if (answerAnimator != null && answerAnimator.isRunning()) {
            answerAnimator.cancel();
        }

        if (quizInfo.getAnswerExposeType() == 0) {
            if (answerState == 2) {
                // After a reveal, the next question is already in currentQuestion, so only the
                // state reset, a fresh countdown and a redraw are needed.
                answerState = 0;
                if (quizInfo.getTimer() != null && quizInfo.getTimer().equals("per-question")) {
                    perQuestionMillis = quizInfo.getDurationInMinute() * NewsUtils.millisPerMinute / quizInfo.getCount();
                    startPerQuestionTimer();
                    timerText.setTextColor(Color.parseColor("#06946c"));
                    nextButton.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#3306946C"), PorterDuff.Mode.SRC_IN));
                }
                showQuestion();
            } else {
                submitAnswerAndAdvance();
            }
        } else {
            submitCurrentAnswer();
        }
    }

    /**
     * Detaches the tick or cross mark from the option it was anchored to, starts sliding it back
     * by 30 pixels and hides it at once, ready for the next showResultIcons.
     */
    private void hideCheckmark(TextView mark) {
        Log.e("info_checker", "remove checker called for " + mark.getId());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mark.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
        layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
        layoutParams.removeRule(RelativeLayout.ALIGN_END);
        mark.setLayoutParams(layoutParams);

        ObjectAnimator.ofFloat(mark, "translationX", 30).start();

        mark.setVisibility(View.GONE);
    }

    /**
     * Re-reads the session from the server after a resume tap or a pull to refresh. A running
     * session shows its pending question, and an ended one goes to the finish screen.
     */
    private void refreshSession() {
        // Once the finish screen is showing, no request is made; the refresh spinner is just
        // stopped.
        if (finishLayout.getVisibility() == View.VISIBLE) {
            //Quiz is already finished
            swipeRefresh.setRefreshing(false);
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        startButton.setEnabled(false);
        Call<QuesSubmitResponse> resumeCall = apiService.resumeQuizSession(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), quizInfo.getSessionId());
        resumeCall.enqueue(new Callback<QuesSubmitResponse>() {
            @Override
            public void onResponse(Call<QuesSubmitResponse> call, Response<QuesSubmitResponse> response) {
                swipeRefresh.setRefreshing(false);
                startButton.setEnabled(true);
                loadingLayout.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Resuming resets answerState and sets up both the timer and the hint views
                    // before showQuestion, which needs hintButton and hintText to be bound.
                    if (response.body().getStatus().equals("running")) {
                        quizInfo.setCurrentQuesIndex(response.body().getNextQues().getSerial());
                        answerState = 0;
                        currentQuestion = response.body().getNextQues();

                        Log.e("check_fast_issue", "going to show question layout from resume session");

                        setupQuestionTimer();
                        showQuestion();
                    } else {
                        quizInfo.setCorrectCount(response.body().getCorrect());
                        quizInfo.setWrongCount(response.body().getWrong());
                        quizInfo.setScore(response.body().getScore());
                        quizInfo.setStanding(response.body().getPosition());
                        quizInfo.setStandingHidden(response.body().isStandingHidden());
                        quizFinished.setValue(true);
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<QuesSubmitResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                startButton.setEnabled(true);
                showNetworkError();
            }
        });
    }

    /**
     * Anchors the tick above the chosen option, the cross to its bottom-end corner and the mark to
     * its top, bottom and end edges, using RelativeLayout rules keyed by the option's view id. It
     * then shows the mark. hideCheckmark removes the mark's rules again.
     */
    private void showResultIcons(ImageView option_icon_tick, ImageView option_icon_cross, TextView mark, int option) {
        RelativeLayout.LayoutParams tickLayoutParams = (RelativeLayout.LayoutParams) option_icon_tick.getLayoutParams();
        RelativeLayout.LayoutParams crossLayoutParams = (RelativeLayout.LayoutParams) option_icon_cross.getLayoutParams();
        RelativeLayout.LayoutParams markLayoutParams = (RelativeLayout.LayoutParams) mark.getLayoutParams();

        tickLayoutParams.addRule(RelativeLayout.ABOVE, option);
        crossLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, option);
        crossLayoutParams.addRule(RelativeLayout.ALIGN_END, option);
        markLayoutParams.addRule(RelativeLayout.ALIGN_TOP, option);
        markLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, option);
        markLayoutParams.addRule(RelativeLayout.ALIGN_END, option);

        option_icon_tick.setLayoutParams(tickLayoutParams);
        option_icon_cross.setLayoutParams(crossLayoutParams);
        mark.setLayoutParams(markLayoutParams);

        mark.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the timer for the current mode when an end time is known, then binds the hint views.
     * It must run before the first showQuestion, which dereferences hintButton and hintText.
     */
    private void setupQuestionTimer() {
        if (quizInfo.getEndTime() != null) {
            if (quizInfo.getTimer() != null && quizInfo.getTimer().equals("per-question")) {
                // Any old countdown is cancelled so that two timers never click next at once.
                if (countDownTimer != null) countDownTimer.cancel();
                perQuestionMillis = quizInfo.getDurationInMinute() * NewsUtils.millisPerMinute / quizInfo.getCount();
                startPerQuestionTimer();
                timerText.setTextColor(Color.parseColor("#06946c"));
                nextButton.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#3306946C"), PorterDuff.Mode.SRC_IN));
            } else {
                // Removing pending posts before posting keeps a single one-second loop even when
                // this is called again on resume.
                timeText.removeCallbacks(remainingTimeUpdater);
                timeText.post(remainingTimeUpdater);
            }
        }

        hintText = questionLayout.findViewById(R.id.hint);
        hintButton = questionLayout.findViewById(R.id.hint_button);
        hintButton.setOnClickListener(v -> toggleHint(v));
    }

    /**
     * Fills the intro screen from quizInfo with the title, duration, question count, points,
     * terms, prizes, leaderboard link and start or resume button. It also decides whether the quiz
     * can be started yet.
     */
    private void bindInitScreen() {
        final View quizConditionsLayout = initLayout.findViewById(R.id.quiz_conditions);
        final View quizDetailsLayout = initLayout.findViewById(R.id.quiz_details);

        NewsUtils.logFirebaseAndMixpanelEvent(getActivity(), "QUIZ", "QUIZ", "ENTER_QUIZ_INT_PAGE");

        TextView title = initLayout.findViewById(R.id.title);
        title.setText(quizInfo.getTitle());

        TextView timeCount = initLayout.findViewById(R.id.time_info);
        timeCount.setText(getResources().getString(R.string.timeCount, quizInfo.getDurationInMinute()));

        TextView questionCount = initLayout.findViewById(R.id.ques_info);
        questionCount.setText(getResources().getString(R.string.questionCount, quizInfo.getCount()));

        TextView pointInfo = initLayout.findViewById(R.id.point_info);
        pointInfo.setVisibility(View.VISIBLE);

        final RecyclerView prizeListRV = initLayout.findViewById(R.id.prizeList);
        prizeListRV.setVisibility(View.GONE);
        final List<PrizeData> prizeList;

        TextView prize = initLayout.findViewById(R.id.prize);

        if (quizInfo != null && quizInfo.getPrizeData() != null) {
            quizConditionsLayout.setVisibility(View.GONE);

            String condi = remoteConfig.getString("quiz_terms");

            // Terms come from remote config as a JSON array of strings. Parsing is attempted only
            // when the value starts with "[", and a JSONException leaves the conditions unbound
            // and conditionsShown false.
            if (!condi.isEmpty() && condi.startsWith("[")) {
                try {
                    // Creating JSONArray from String
                    JSONArray jsonArray = new JSONArray(condi);
                    List<String> list = new ArrayList<>(jsonArray.length());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        list.add((String) jsonArray.get(i));
                    }

                    RecyclerView cond_rv = initLayout.findViewById(R.id.cond_rv);
                    cond_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    ConditionAdapter adapter = new ConditionAdapter(list);
                    cond_rv.setAdapter(adapter);

                    conditionsShown = true;

                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }

        // prizeData is a JSON string parsed by Gson into a PrizeData list. An empty or null result
        // hides both the prize label and the list.
        if (quizInfo != null && quizInfo.getPrizeData() != null) {
            Gson parser = new Gson();
            Type listType = new com.google.gson.reflect.TypeToken<List<PrizeData>>() {
            }.getType();
            prizeList = parser.fromJson(quizInfo.getPrizeData(), listType);

            if (prizeList != null && prizeList.size() > 0) {
                prize.setVisibility(View.VISIBLE);
                prizeAdapter = new PrizeBadgeAdapter(getContext(), prizeList);
                prizeListRV.setLayoutManager(new LinearLayoutManager(getContext().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                prizeListRV.setItemAnimator(new DefaultItemAnimator());
                prizeListRV.setAdapter(prizeAdapter);

                prize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (prizeExpanded) {
                            prizeExpanded = false;
                            animateHeight(prizeListRV, 500, 0);
                        } else {
                            prizeExpanded = true;
                            // The expanded height is a fixed 200 pixels per prize, so three prizes
                            // open the list to 600 pixels.
                            showWithAnimation(prizeListRV, 500, prizeList.size() * 200);
                        }
                    }
                });
            } else {
                prize.setVisibility(View.GONE);
                prizeListRV.setVisibility(View.GONE);
            }

        } else {
            prize.setVisibility(View.GONE);
            prizeListRV.setVisibility(View.GONE);
        }

        TextView leaderboard = initLayout.findViewById(R.id.leaderboard);
        leaderboard.setOnClickListener(v -> openLeaderboardFromInfo(v));

        RelativeLayout versionWarning = initLayout.findViewById(R.id.warningRl);
        versionWarning.setVisibility(View.GONE);
        // Quizzes flagged old but playable show the version warning and 0 points. Otherwise,
        // points are base score times question count, for example 10 times 20 gives 200.
        if (quizInfo.isOldButPlayable()) {
            //show version warning
            versionWarning.setVisibility(View.VISIBLE);

            pointInfo.setText(getResources().getString(R.string.pointCount, 0));
        } else {
            versionWarning.setVisibility(View.GONE);

            pointInfo.setText(getResources().getString(R.string.pointCount, quizInfo.getBaseScore() * quizInfo.getCount()));
        }

        startButton = initLayout.findViewById(R.id.start);
        final TextView taken_count = initLayout.findViewById(R.id.taken_count);
        // For an in-progress session, the taken count is the current question index minus one. If
        // the server is on question 4, then 3 are shown as already taken.
        if (isInProgress(quizInfo)) {//show resume
            startButton.setText(R.string.quiz_play_fragment_resume);
            taken_count.setText(getContext().getResources().getString(R.string.quiz_play_fragment_token, quizInfo.getCurrentQuesIndex() - 1,
                    quizInfo.getCount(), getResources().getString(R.string.quiz_play_fragment_already_taken)));
            taken_count.setVisibility(View.VISIBLE);
            startButton.setOnClickListener(v -> onResumeClick(v));
        } else {//show start
            startButton.setText(R.string.quiz_play_fragment_start_now);

            startButton.setOnClickListener(v -> onStartClick(quizConditionsLayout, quizDetailsLayout, v));
            taken_count.setVisibility(View.GONE);
        }

        // An upcoming quiz that is not yet playable gets a grey, unclickable start button and a
        // hidden leaderboard link. This is applied after the click listener is set, so it takes
        // effect.
        if (quizInfo != null && !quizInfo.isPlayable() && quizInfo.isUpcoming()) {
            initLayout.findViewById(R.id.leaderboard).setVisibility(View.INVISIBLE);
            startButton.setBackground(getResources().getDrawable(R.drawable.quiz_bottom_button_grey_bg));
            startButton.setClickable(false);
            startButton.setText(getResources().getText(R.string.not_started_yet));
        } else {
            startButton.setBackground(getResources().getDrawable(R.drawable.quiz_bottom_button_green_bg));
            startButton.setClickable(true);
        }
    }

    /**
     * Guarded on context, because the callbacks can arrive after the fragment is detached, when
     * getResources would throw.
     */
    private void showNetworkError() {
        if (getContext() != null) {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(getContext(), getResources().getString(R.string.quiz_play_fragment_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the question screen for currentQuestion. It fills the index, the question text or
     * image, the hint and the four options, and wires their clicks. Selection always starts
     * cleared.
     */
    private void showQuestion() {
        swipeRefresh.setEnabled(true);
        selectedIndex = -1;
        loadingLayout.setVisibility(View.GONE);
        initLayout.setVisibility(View.GONE);
        finishLayout.setVisibility(View.GONE);
        questionLayout.setVisibility(View.VISIBLE);

        // The screen switch above still happens without a context, but binding needs resources, so
        // it stops here.
        if (getContext() == null) {
            return;
        }

        TextView quesAnswered = questionLayout.findViewById(R.id.ques_answered);
        // A current index of 0 is shown as 1, so a fresh session reads as question 1 rather than
        // 0.
        int answeredCount = quizInfo.getCurrentQuesIndex() == 0 ? 1 : quizInfo.getCurrentQuesIndex();
        quesAnswered.setText(getContext().getResources().getString(R.string.quiz_play_fragment_question, answeredCount, quizInfo.getCount()));

        TextView questionIndex = questionLayout.findViewById(R.id.index);
        questionIndex.setText(getContext().getResources().getString(R.string.quiz_leader_view_holder_position, quizInfo.getCurrentQuesIndex()));

        // The hint is offered only when it has at least two characters; shorter or null hints hide
        // the button.
        if (currentQuestion.getHint() != null && currentQuestion.getHint().length() >= 2) {
            hintButton.setVisibility(View.VISIBLE);
            hintText.setText(currentQuestion.getHint());
        } else {
            hintButton.setVisibility(View.GONE);
        }

        ImageView imageView = questionLayout.findViewById(R.id.ques_image);
        TextView ques_on_image = questionLayout.findViewById(R.id.ques_on_image);
        TextView ques = questionLayout.findViewById(R.id.ques);

        // With an image, the text goes into the overlay view and the plain question view stays
        // INVISIBLE rather than GONE, so it still takes up its layout space.
        if (currentQuestion.getImageURL() != null) {
            ques.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            ques_on_image.setVisibility(View.VISIBLE);
            ques_on_image.setText(currentQuestion.getQuestion());
            Picasso.get().load(currentQuestion.getImageURL()).into(imageView);
        } else {
            ques.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            ques_on_image.setVisibility(View.GONE);
            ques.setText(currentQuestion.getQuestion());
        }

        CustomTextView[] options = new CustomTextView[4];
        options[0] = questionLayout.findViewById(R.id.option1);
        options[0].setText(currentQuestion.getOption1());
        options[0].setTextColor(getResources().getColor(R.color.fontMojo));

        options[1] = questionLayout.findViewById(R.id.option2);
        options[1].setText(currentQuestion.getOption2());
        options[1].setTextColor(getResources().getColor(R.color.fontMojo));

        options[2] = questionLayout.findViewById(R.id.option3);
        options[2].setText(currentQuestion.getOption3());
        options[2].setTextColor(getResources().getColor(R.color.fontMojo));

        options[3] = questionLayout.findViewById(R.id.option4);
        options[3].setText(currentQuestion.getOption4());
        options[3].setTextColor(getResources().getColor(R.color.fontMojo));

        nextButton.setTextColor(getResources().getColor(R.color.fontMojo));

        // Each listener captures its own index, which onOptionClick uses as the zero-based option
        // number.
        for (int i = 0; i < options.length; i++) {
            final int finalI = i;
            options[i].setOnClickListener(v -> onOptionClick(finalI, v));
        }
        refreshOptionStyles();
        nextButton.setOnClickListener(v -> onSubmitClick(v));
    }

    /**
     * Reveal-mode submit. It sends the selected option, and when the session continues it stores
     * the correct option and the next question, then redraws the current options in the checked
     * state. The next question is only displayed on the following button tap.
     */
    private void submitAnswerAndAdvance() {
        nextButton.setEnabled(false);
        // With no option chosen there is no option loader to animate, so the full-screen overlay
        // is shown instead.
        if (selectedIndex == -1) {
            //those who didn't selected any option and wants to skip--see loader for them
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            toggleLoader(true);
        }

        if (quizInfo.getTimer() != null && quizInfo.getTimer().equals("per-question")) {
            countDownTimer.cancel();
            perQuestionMillis = quizInfo.getDurationInMinute() * NewsUtils.millisPerMinute / quizInfo.getCount();
        }

        apiService.submitAnswer(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), quizInfo.getSessionId(), currentQuestion.getId(), selectedIndex + 1).enqueue(new Callback<QuesSubmitResponse>() {
            @Override
            public void onResponse(Call<QuesSubmitResponse> call, Response<QuesSubmitResponse> response) {
                nextButton.setEnabled(true);

                if (response.isSuccessful()) {
                    if (!response.body().getStatus().equals("running")) {
                        quizInfo.setStanding(response.body().getPosition());
                        quizInfo.setScore(response.body().getScore());
                        quizInfo.setWrongCount(response.body().getWrong());
                        quizInfo.setCorrectCount(response.body().getCorrect());
                        quizInfo.setStandingHidden(response.body().isStandingHidden());

                        quizFinished.setValue(true);
                    } else {
                        nextButton.setEnabled(true);

                        quizInfo.setCurrentQuesIndex(response.body().getNextQues().getSerial());
                        // prevAns is the server's one-based correct option for the question just
                        // answered; subtracting one gives the index that refreshOptionStyles
                        // colours as correct.
                        correctIndex = response.body().getPrevAns().intValue() - 1;
                        // The next question is stored now, but the screen still shows the answered
                        // one until onSubmitClick calls showQuestion.
                        currentQuestion = response.body().getNextQues();
                        answerState = 2;

                        loadingLayout.setVisibility(View.GONE);

                        toggleLoader(false);

                        refreshOptionStyles();
                    }
                } else {
                    showError();
                    toggleLoader(false);
                }
            }

            @Override
            public void onFailure(Call<QuesSubmitResponse> call, Throwable t) {
                nextButton.setEnabled(true);
                showNetworkError();
                toggleLoader(false);
            }
        });
    }

    /**
     * Shows a generic error toast and hides the overlay, guarded on context like showNetworkError.
     */
    private void showError() {
        if (getContext() != null) {
            loadingLayout.setVisibility(View.GONE);
            Toast.makeText(getContext(), getResources().getString(R.string.quiz_play_fragment_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays the tick or cross feedback on the selected option. It picks the right or wrong icon
     * pair, anchors it to the option and runs a five-step sequence of mark slide, scale and
     * rotation wobble, and icon fade. The sequence is stored in answerAnimator.
     */
    private void animateResult(boolean answerCorrect) {
        Log.e("hint_check", "starting animation with correct " + answerCorrect);

        TextView mark;
        TextView mark2;
        if (answerCorrect) {
            mark2 = questionLayout.findViewById(R.id.tick_1);
            mark = mark2;
        } else {
            mark2 = questionLayout.findViewById(R.id.cross_1);
            mark = mark2;
        }

        ImageView option_icon_tick_1;
        ImageView option_icon_tick_2;

        if (answerCorrect) {
            option_icon_tick_1 = questionLayout.findViewById(R.id.option_right_1);
        } else {
            option_icon_tick_1 = questionLayout.findViewById(R.id.option_wrong_1);
        }

        if (answerCorrect) {
            option_icon_tick_2 = questionLayout.findViewById(R.id.option_right_2);
        } else {
            option_icon_tick_2 = questionLayout.findViewById(R.id.option_wrong_2);
        }

        // Only indices 0 to 3 match an option, so with no selection nothing is anchored and no
        // animation runs.
        TextView selectedOption = null;
        if (selectedIndex == 0) {
            selectedOption = questionLayout.findViewById(R.id.option1);

            showResultIcons(option_icon_tick_1, option_icon_tick_2, mark2, R.id.option1);
        } else if (selectedIndex == 1) {
            selectedOption = questionLayout.findViewById(R.id.option2);

            showResultIcons(option_icon_tick_1, option_icon_tick_2, mark2, R.id.option2);
        } else if (selectedIndex == 2) {
            selectedOption = questionLayout.findViewById(R.id.option3);

            showResultIcons(option_icon_tick_1, option_icon_tick_2, mark2, R.id.option3);
        } else if (selectedIndex == 3) {
            selectedOption = questionLayout.findViewById(R.id.option4);

            showResultIcons(option_icon_tick_1, option_icon_tick_2, mark2, R.id.option4);
        }

        if (selectedOption != null) {
            AnimatorSet selectedOptionGrow1 = new AnimatorSet();
            Animator selectedOptionScaleY1 = ObjectAnimator.ofFloat(selectedOption, "scaleY", 1.2f);
            Animator selectedOptionSkew1 = ObjectAnimator.ofFloat(selectedOption, "rotation", 0f, 1.2f);
            selectedOptionGrow1.playTogether(selectedOptionScaleY1, selectedOptionSkew1);
            selectedOptionGrow1.setDuration(700);

            AnimatorSet markSet = new AnimatorSet();
            Animator markTrans = ObjectAnimator.ofFloat(mark, "translationX", -30);
            markSet.playTogether(markTrans);
            markSet.setDuration(500);

            AnimatorSet selectedOptionGrow2 = new AnimatorSet();
            Animator selectedOptionScaleY2 = ObjectAnimator.ofFloat(selectedOption, "scaleY", 1.2f, 1.0f);
            Animator selectedOptionScaleX2 = ObjectAnimator.ofFloat(selectedOption, "scaleX", 0.9f);
            Animator selectedOptionSkew2 = ObjectAnimator.ofFloat(selectedOption, "rotation", 1.2f, -1.2f);
            selectedOptionGrow2.playTogether(selectedOptionScaleY2, selectedOptionScaleX2, selectedOptionSkew2);
            selectedOptionGrow2.setDuration(700);

            AnimatorSet fadeOut = new AnimatorSet();
            Animator fadeOutTick = ObjectAnimator.ofFloat(option_icon_tick_1, "alpha", 0f, 1f);
            Animator fadeOutCross = ObjectAnimator.ofFloat(option_icon_tick_2, "alpha", 0f, 1f);
            ImageView hideTick1 = option_icon_tick_1;
            ImageView hideTick2 = option_icon_tick_2;
            // The icons fade in from 0 to 1 over 700 ms, and this listener then resets them to
            // alpha 0, so they only flash once per answer.
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    hideOptionIcons(hideTick1, hideTick2);
                }
            });
            fadeOut.playTogether(fadeOutTick, fadeOutCross);
            fadeOut.setDuration(700);

            AnimatorSet selectedOptionGrow3 = new AnimatorSet();
            Animator selectedOptionScaleX3 = ObjectAnimator.ofFloat(selectedOption, "scaleX", 0.9f, 1.0f);
            Animator selectedOptionSkew3 = ObjectAnimator.ofFloat(selectedOption, "rotation", -1.2f, 0f);
            selectedOptionGrow3.playTogether(selectedOptionScaleX3, selectedOptionSkew3);
            selectedOptionGrow3.setDuration(700);

            AnimatorSet seq = new AnimatorSet();
            // The steps run one after another for 500 + 700 + 700 + 700 + 700 = 3300 ms in all.
            // The last step returns scaleX and rotation to their resting values.
            seq.playSequentially(markSet, selectedOptionGrow1, selectedOptionGrow2, fadeOut, selectedOptionGrow3);
            seq.start();

            answerAnimator = seq;
        }
    }

    /**
     * Makes the loader visible and slides it back and forth across the first option's width minus
     * three 20dp margins. Each leg takes 500 ms, and it repeats in reverse until hideLoader clears
     * the animation.
     */
    private void startLoopAnimation(View v) {
        v.setVisibility(View.VISIBLE);

        View option1 = questionLayout.findViewById(R.id.option1);

        float optionWidth = option1.getWidth();

        optionWidth -= (getResources().getDimension(R.dimen.myGlobalMargin20dp) * 3);

        TranslateAnimation animation = new TranslateAnimation(0, optionWidth, 0, 0);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        v.startAnimation(animation);
    }

    /**
     * Asks the server to start a session for this quiz. On success it stores the session id and
     * end time, then either shows the first question or, if the server reports the session is
     * already over, the results.
     */
    private void startSession() {
        startButton.setEnabled(false);
        loadingLayout.setVisibility(View.VISIBLE);
        Call<QuizStartSession> call = apiService.startQuizSession(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), quizInfo.getId());
        call.enqueue(new Callback<QuizStartSession>() {
            @Override
            public void onResponse(Call<QuizStartSession> call, Response<QuizStartSession> response) {
                // Any session in the body is wrapped as a non-custom QuizInfo and removed from the
                // shared view model. This happens before the success check.
                if (response.body() != null && response.body().getSession() != null) {
                    QuizInfo finishedQuiz = new QuizInfo(response.body().getSession());
                    finishedQuiz.setCustom(false);
                    quizInfoViewModel.removeQuiz(finishedQuiz);
                }

                startButton.setEnabled(true);
                loadingLayout.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body().getSession() != null) {
                    try {
                        quizInfo.setSessionId(response.body().getSession().getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("QuizError", e.getMessage());
                        Log.e("QuizError", e.getLocalizedMessage());
                        Log.e("QuizError", String.valueOf(response.body().getSession()));
                    }
                    quizInfo.setEndTime(response.body().getSession().getEndTime());
                    // "success" and "running" both mean a question is waiting. Any other status is
                    // treated as an ended session, and its final figures are copied into quizInfo.
                    if (response.body().getStatus().equals("success") || response.body().getStatus().equals("running")) {
                        answerState = 0;
                        currentQuestion = response.body().getQuestion();

                        Log.e("check_fast_issue", "going to setup accessories from start session");

                        setupQuestionTimer();
                        showQuestion();
                    } else {//end quiz
                        quizInfo.setCorrectCount(response.body().getCorrect());
                        quizInfo.setWrongCount(response.body().getWrong());
                        quizInfo.setScore(response.body().getScore());
                        quizInfo.setStanding(response.body().getPosition());
                        quizInfo.setStandingHidden(response.body().isStandingHidden());
                        quizFinished.setValue(true);
                    }
                } else {
                    // The error body is read only to log it; it can be read once, and an
                    // IOException there is swallowed before the generic error is shown.
                    try {
                        if (response.errorBody() != null) {
                            Log.e("error", response.errorBody().string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    showError();
                }
            }

            @Override
            public void onFailure(Call<QuizStartSession> call, Throwable t) {
                startButton.setEnabled(true);
                showNetworkError();
            }
        });
    }

    private void hideLoader(View loader) {
        loader.clearAnimation();
        loader.setVisibility(View.GONE);
    }

    /**
     * Maps selectedIndex to that option's loader view and starts or stops its sliding animation.
     * With no selection (-1) it does nothing.
     */
    private void toggleLoader(boolean visible) {
        View option_1_loader = questionLayout.findViewById(R.id.loader_option_1);
        View option_2_loader = questionLayout.findViewById(R.id.loader_option_2);
        View option_3_loader = questionLayout.findViewById(R.id.loader_option_3);
        View option_4_loader = questionLayout.findViewById(R.id.loader_option_4);

        View selectedOptionLoader = null;

        switch (selectedIndex) {
            case 0:
                selectedOptionLoader = option_1_loader;
                break;
            case 1:
                selectedOptionLoader = option_2_loader;
                break;
            case 2:
                selectedOptionLoader = option_3_loader;
                break;
            case 3:
                selectedOptionLoader = option_4_loader;
                break;
        }

        if (visible && selectedOptionLoader != null) {
            startLoopAnimation(selectedOptionLoader);
        } else if (!visible && selectedOptionLoader != null) {
            hideLoader(selectedOptionLoader);
        }
    }

    /**
     * Redraws all four options from answerState. Every option is first reset to the default
     * background and colour, then the selected option (state 1), or the correct and wrong options
     * (state 2), are highlighted. It also sets the next button label and starts or clears the
     * result mark.
     */
    private void refreshOptionStyles() {
        TextView[] options = new TextView[4];
        options[0] = questionLayout.findViewById(R.id.option1);
        options[1] = questionLayout.findViewById(R.id.option2);
        options[2] = questionLayout.findViewById(R.id.option3);
        options[3] = questionLayout.findViewById(R.id.option4);
        for (int i = 0; i < options.length; i++) {
            options[i].setBackground(getContext().getResources().getDrawable(R.drawable.rectangle5));
            options[i].setTextColor(getContext().getResources().getColor(R.color.fontMojo));
        }

        if (answerState == 1) {
            Log.e("hint_check", "question layout state is answered");

            options[selectedIndex].setBackground(getContext().getResources().getDrawable(R.drawable.rectangle14));
            options[selectedIndex].setTextColor(Color.WHITE);

            if (quizInfo.getAnswerExposeType() == 0) {
                nextButton.setText(R.string.quiz_play_fragment_submit);
            } else {
                if (selectedIndex == quizInfo.getCount() - 1) {
                    nextButton.setText(R.string.quiz_play_fragment_finish);
                } else {
                    nextButton.setText(R.string.quiz_play_fragment_next);
                }
            }

        } else if (answerState == 2) {
            Log.e("hint_check", "question layout state is checked and answer index is " + selectedIndex);
            // In state 2 a wrong pick is highlighted as wrong, and the correct option is always
            // highlighted, even when nothing was selected.
            if (selectedIndex != correctIndex) {
                if (selectedIndex != -1) {
                    options[selectedIndex].setBackground(getContext().getResources().getDrawable(R.drawable.rectangle6));
                    options[selectedIndex].setTextColor(Color.WHITE);
                }
            }
            options[correctIndex].setBackground(getContext().getResources().getDrawable(R.drawable.rectangle4));
            options[correctIndex].setTextColor(Color.WHITE);

            if (selectedIndex == quizInfo.getCount() - 1) {
                nextButton.setText(R.string.quiz_play_fragment_finish);
            } else {
                nextButton.setText(R.string.quiz_play_fragment_next);
            }

            // The feedback animation runs only when an option was chosen, since animateResult has
            // nothing to anchor to at -1.
            if (selectedIndex != -1) {
                animateResult(selectedIndex == correctIndex);
            }
        } else {
            Log.e("hint_check", "question layout state is something else");

            // Back at state 0, whichever of the tick or cross marks is still shown from the
            // previous answer is detached and hidden.
            if (questionLayout.findViewById(R.id.tick_1).getVisibility() == View.VISIBLE) {
                hideCheckmark((TextView) questionLayout.findViewById(R.id.tick_1));
            } else if (questionLayout.findViewById(R.id.cross_1).getVisibility() == View.VISIBLE) {
                hideCheckmark((TextView) questionLayout.findViewById(R.id.cross_1));
            }

            if (quizInfo.getAnswerExposeType() == 0) {
                nextButton.setText(R.string.quiz_play_fragment_submit);
            } else {
                if (selectedIndex == quizInfo.getCount() - 1) {
                    nextButton.setText(R.string.quiz_play_fragment_finish);
                } else {
                    nextButton.setText(R.string.quiz_play_fragment_next);
                }
            }
        }
    }

    /**
     * Submits selectedIndex + 1 for currentQuestion without touching the timer or the option
     * views. It is used by fetchSessionStatus with selectedIndex -1 to close an expired session's
     * pending question.
     */
    private void submitFinalAnswer() {
        Log.e("quizInfo.getSessionId()", String.valueOf(quizInfo.getSessionId()));
        Log.e("question.getId()", String.valueOf(currentQuestion.getId()));
        Log.e("ansIndex", String.valueOf(selectedIndex));

        apiService.
                submitAnswer(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), quizInfo.getSessionId(),
                        currentQuestion.getId(), selectedIndex + 1).enqueue(new Callback<QuesSubmitResponse>() {
            @Override
            public void onResponse(Call<QuesSubmitResponse> call, Response<QuesSubmitResponse> response) {
                if (response.isSuccessful()) {
                    if (!response.body().getStatus().equals("running")) {
                        quizInfo.setStanding(response.body().getPosition());
                        quizInfo.setScore(response.body().getScore());
                        quizInfo.setWrongCount(response.body().getWrong());
                        quizInfo.setCorrectCount(response.body().getCorrect());
                        quizInfo.setStandingHidden(response.body().isStandingHidden());

                        quizFinished.setValue(true);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(Call<QuesSubmitResponse> call, Throwable t) {
                showNetworkError();
            }
        });
    }

    /**
     * Asks the user to confirm leaving only while a question is on screen. From the intro or
     * finish screens it closes at once through onCancel.
     */
    public void requestExit() {
        if (questionLayout.getVisibility() == View.VISIBLE) {
            final Dialog dialog = new Dialog(getContext());
            dialog.setContentView(R.layout.dialog_exit);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView msg = dialog.findViewById(R.id.exit_msg);
            TextView cancel = dialog.findViewById(R.id.cancel);
            cancel.setTextColor(getResources().getColor(R.color.fontMojo));
            TextView exit = dialog.findViewById(R.id.exit);

            msg.setText(R.string.quiz_play_fragment_dialog_warning);
            msg.setTextColor(getResources().getColor(R.color.fontMojo));
            cancel.setOnClickListener(v -> dismissDialog(dialog, v));
            exit.setOnClickListener(v -> confirmExit(dialog, v));
            dialog.show();
        } else {
            listener.onCancel();
        }
    }

    /**
     * Lets the host clear or set the flag that makes onViewCreated close the fragment instead of
     * rebuilding it.
     */
    public void setLeaderboardOpened(boolean val) {
        leaderboardOpened = val;
    }

    public void setLeaderboardCallback(Function<QuizInfo, Void> callback) {
        this.leaderboardCallback = callback;
    }

    /**
     * Used for custom quizzes: onViewCreated shows this question directly when quizInfo.isCustom()
     * is true.
     */
    public void setCurrentQuestion(QuizQuestion currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    /**
     * Must be called before the view is created, because onViewCreated dereferences quizInfo
     * unless saved state replaces it.
     */
    public void setQuizInfo(QuizInfo quizInfo) {
        this.quizInfo = quizInfo;
    }

    public QuizInfo getQuizInfo() {
        return quizInfo;
    }

    /**
     * The host context is kept as the VisibilityCallback used for onCancel and
     * onVisibilityChanged. A host that does not implement it fails here with a ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_play, container, false);
    }

    /**
     * Both timer mechanisms are stopped before the views go away, so no tick or reposted runnable
     * touches a destroyed view.
     */
    @Override
    public void onDestroyView() {
        if (countDownTimer != null) countDownTimer.cancel();
        if (timeText != null) timeText.removeCallbacks(remainingTimeUpdater);
        super.onDestroyView();
    }

    /**
     * Only quizInfo and currentQuestion are saved, as Gson JSON strings. answerState and
     * selectedIndex are not saved, and onViewCreated restores the two objects.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("quiz_info", new Gson().toJson(quizInfo));
        outState.putString("question_info", new Gson().toJson(currentQuestion));
    }

    /**
     * Binds all views and wires the toolbars, refresh and finish observer, then decides the
     * starting screen from quizInfo. That can be an expired in-progress session, a finished quiz,
     * a custom quiz question, or the intro screen bound by bindInitScreen.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning after the leaderboard was opened from the finish screen closes the fragment
        // without binding anything.
        if (leaderboardOpened) {
            listener.onCancel();
            return;
        }
        // Saved JSON replaces whatever the setters supplied, so a recreated fragment keeps the
        // quiz and question it had.
        if (savedInstanceState != null) {
            quizInfo = new Gson().fromJson(savedInstanceState.getString("quiz_info"), QuizInfo.class);
            currentQuestion = new Gson().fromJson(savedInstanceState.getString("question_info"), QuizQuestion.class);
            Log.e("info_chk", "quiz info is " + quizInfo.toString());
        }

        mixpanel = MixpanelAPI.getInstance(getContext(), "YOUR_MIXPANEL_TOKEN");

        PrefsUtil.putBoolean3(getContext().getApplicationContext(), AppConstants.firstTimeInQuizKey, false);

        apiService = RetrofitClient.getAPIService();

        quizInfoViewModel = new ViewModelProvider(this).get(QuizViewModel.class);

        sessionViewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        remoteConfig = sessionViewModel.remoteConfig;

        swipeRefresh = view.findViewById(R.id.swiperefresh);
        initLayout = view.findViewById(R.id.init_screen);
        finishLayout = view.findViewById(R.id.finish_layout);
        questionLayout = view.findViewById(R.id.ques_layout);
        shareResultView = view.findViewById(R.id.my_result_2);
        resultView = view.findViewById(R.id.my_result);
        nextButton = questionLayout.findViewById(R.id.next);
        arcProgressBar = questionLayout.findViewById(R.id.custom_progress);
        progressBar = questionLayout.findViewById(R.id.progressbar);
        timerText = questionLayout.findViewById(R.id.timer);
        timeText = questionLayout.findViewById(R.id.time);

        // Only the indicator for the active timer mode is made visible; the other stays as the
        // layout defines it.
        if (quizInfo.getTimer() != null && quizInfo.getTimer().equals("per-question")) {
            arcProgressBar.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
        }

        resultView.setVisibility(View.INVISIBLE);
        shareResultView.setVisibility(View.INVISIBLE);
        finishLayout.setVisibility(View.GONE);
        questionLayout.setVisibility(View.GONE);
        loadingLayout = view.findViewById(R.id.loading);
        loadingLayout.setVisibility(View.GONE);
        ProgressBar pb = view.findViewById(R.id.loading5);
        pb.getIndeterminateDrawable().setColorFilter(0xFF888888, android.graphics.PorterDuff.Mode.SRC_IN);

        Toolbar initToolbar = initLayout.findViewById(R.id.toolbar);
        initToolbar.setNavigationOnClickListener(v -> onInitNavigationClick(v));

        Toolbar finityToolbar = finishLayout.findViewById(R.id.toolbar);
        finityToolbar.setNavigationOnClickListener(v -> onFinishNavigationClick(v));

        Toolbar questionToolbar = questionLayout.findViewById(R.id.toolbar);
        questionToolbar.setOnClickListener(v -> onQuestionToolbarClick(v));

        // Observed with the view lifecycle owner, so the observer is dropped with the view.
        // LiveData delivers values only once that owner is started.
        quizFinished = new MutableLiveData<>();
        quizFinished.setValue(false);
        quizFinished.observe(getViewLifecycleOwner(), finished -> onFinishedChanged(finished));

        // Pull to refresh stays off on the intro screen and is turned on by showQuestion or
        // showFinishScreen.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(() -> {
            refreshSession();
        });

        Log.e("Quiz Status:", String.valueOf(quizInfo.getStatus()));

        bindInitScreen();

        long nowTime = System.currentTimeMillis();

        if (quizInfo != null) {
            // Expiry is the session end time when one exists, otherwise the quiz expiry time; both
            // are parsed by NewsUtils.parseTimestamp.
            long expiredTime = quizInfo.getEndTime() != null ? NewsUtils.parseTimestamp(quizInfo.getEndTime()) : NewsUtils.parseTimestamp(quizInfo.getExpiryTime());
            // An in-progress session whose time has passed is settled on the server through
            // fetchSessionStatus, and nothing else in this method runs.
            if (quizInfo.getStatus() != null && quizInfo.getStatus() == 0 && nowTime > expiredTime) {
                fetchSessionStatus();
                return;
            }

            if (quizInfo.getStatus() != null && quizInfo.getStatus() == 1) {
                // A quiz already marked finished sets the LiveData value here; the explicit call
                // below shows the screen right away, since the observer is not yet active.
                quizFinished.setValue(true);
            }

            // Custom quizzes skip the intro and show the question passed in through
            // setCurrentQuestion, with the timer and hint views set up first.
            if (quizInfo.isCustom()) {
                answerState = 0;
                setupQuestionTimer();
                showQuestion();
            }

            if (quizFinished.getValue() != null && quizFinished.getValue()) {
                showFinishScreen();
            }
        }
    }

}
