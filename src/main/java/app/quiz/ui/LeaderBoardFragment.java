/*
 * Shows a quiz leaderboard in one of two modes: a period board (week, month or all time) with tabs
 * when no quiz id is passed, or the board of a single quiz. onViewCreated reads the arguments, or
 * the saved "extras" bundle, to set period and weekMode, wires the tabs, the all/friends dropdown
 * and pull-to-refresh, then calls loadLeaderBoard. Every reload goes through loadLeaderBoard,
 * which reads the shared period and showFriends fields. A successful response either starts a
 * per-second countdown until the board is ready, or fills the adapter with the top entries and
 * binds the user's own row through bindLeaderBoardItem. The host activity must implement
 * VisibilityCallback, and the callback setters are meant to be called before the view is created.
 */
package app.quiz.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.normeno.rc.newsic.UI.FontText;
import com.normeno.rc.newsic.customClass.CircleImageView;
import com.normeno.rc.newsic.customClass.CustomTextView;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.data.quiz.QuizLeaderBoardItem;
import com.normeno.rc.newsic.data.quiz.QuizLeaderBoardResponse;
import com.normeno.rc.newsic.data.quiz.QuizReward;

import java.text.ParseException;
import java.util.ArrayList;

import adapters.LeaderboardAdapter;
import adapters.LeaderboardViewHolder2;

import app.article.NewsViewModel;
import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.SessionManager;
import app.util.VisibilityCallback;

import androidx.arch.core.util.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

public class LeaderBoardFragment extends Fragment {
    private ViewGroup selfView;
    private RecyclerView leaderBoardView;
    private VisibilityCallback listener;
    private NewsViewModel viewModel;
    private APIService apiService;
    private TabLayout tabLayout;
    /**
     * Either "week", "month" or "all" from the tabs, or the quiz id as text in single-quiz mode;
     * it is sent to the API and handed to the adapter on every load.
     */
    private String period;
    private TextView friendFilterView;
    private View overlayView;
    private FontText dropdownArrow;
    private View dropdownView;
    /**
     * Tracks whether the friend/all dropdown is expanded, so that a tap on the overlay only closes
     * it when it is open.
     */
    private boolean dropdownOpen;
    private boolean showFriends;
    private int primaryColor;
    private LeaderboardAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True when no quiz id was passed; it decides whether tapping the user's own row opens a
     * profile or shows the quiz result card.
     */
    private boolean weekMode;
    private String quizName;
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private View notReadyView;
    /**
     * Epoch milliseconds parsed from the response's quiz expiry time, read on every countdown
     * tick.
     */
    private long expiryTime = 0L;
    private Function<Integer, Void> idCallback;
    private QuizInfo quizInfo;
    private Function<QuizInfo, Void> quizInfoCallback;
    private Function<QuizReward, Void> rewardCallback;
    /**
     * Read from the arguments; while true the user's own row is never shown.
     */
    private boolean unfinished = false;
    private Long finishTime;
    private FrameLayout loadingView;
    /**
     * Result card views passed to bindQuizResultView; they start INVISIBLE, so they keep their
     * layout space until used.
     */
    private View myResultTop;
    private View myResultBottom;

    public LeaderBoardFragment() {

    }

    /**
     * Undoes showDropdown: the arrow turns back to 0 degrees, the flag clears, and the overlay and
     * dropdown are set GONE.
     */
    private void hideDropdown() {
        dropdownView.animate().scaleY(0).scaleY(0).start();
        dropdownArrow.animate().rotation(0).setDuration(100).start();
        dropdownOpen = false;
        overlayView.setVisibility(View.GONE);
        dropdownView.setVisibility(View.GONE);
    }


    public void setRewardCallback(Function<QuizReward, Void> rewardCallback) {
        this.rewardCallback = rewardCallback;
    }

    public void setQuizInfo(QuizInfo quizInfo) {
        this.quizInfo = quizInfo;
    }

    public void setQuizInfoCallback(Function<QuizInfo, Void> quizInfoCallback) {
        this.quizInfoCallback = quizInfoCallback;
    }

    /**
     * Redraws the countdown once a second for as long as notReadyView exists. Any pending copies
     * are removed before the next post, so repeated startCountdown calls collapse into a single
     * one-second chain. onDestroy ends the chain.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (notReadyView != null) {
                updateCountdown(expiryTime);
                notReadyView.removeCallbacks(this);
                notReadyView.postDelayed(countdownTask, 1000);
            }
        }
    };


    /**
     * Must run only after the not-ready stub has been inflated, because the digit views are looked
     * up inside it. The first frame is drawn at once and the next tick is queued one second later.
     */
    private void startCountdown() {
        dayView = notReadyView.findViewById(R.id.day);
        hourView = notReadyView.findViewById(R.id.hour);
        minuteView = notReadyView.findViewById(R.id.minute);
        secondView = notReadyView.findViewById(R.id.seconds);
        updateCountdown(expiryTime);
        notReadyView.postDelayed(countdownTask, 1000);
    }

    /**
     * Binds the user's own entry into root. A null item, or an unfinished quiz, hides the row and
     * leaves only 10 dp of top padding on the list. Otherwise the list also gets 70 dp of bottom
     * padding while the row is shown. The actual binding waits for the next global layout so the
     * avatar's measured size can be passed to the image loader. If the observer is no longer
     * alive, nothing is bound.
     */
    private void bindLeaderBoardItem(View root, QuizLeaderBoardItem item) {
        if (item == null || unfinished) {
            root.setVisibility(View.GONE);
            leaderBoardView.setPadding(0, (int) NewsUtils.dpToPx(10,
                    getContext()), 0, 0);
            return;
        }
        leaderBoardView.setPadding(0, (int) NewsUtils.dpToPx(10,
                getContext()), 0, (int) NewsUtils.dpToPx(70,
                getContext()));

        root.setVisibility(View.VISIBLE);
        ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // Bind once the view is laid out so the avatar's measured size is known
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                // Wraps the entry id, win text and reward type in a QuizReward and hands it to
                // rewardCallback, which must already have been set.
                private void applyReward(QuizLeaderBoardItem item, String win_text, int reward_type, View view) {
                    QuizReward quizReward = new QuizReward(item.getId(), win_text, reward_type);
                    rewardCallback.apply(quizReward);
                }

                @Override
                public void onGlobalLayout() {
                    TextView name = root.findViewById(R.id.name);
                    name.setText(item.getUser().getName());
                    CircleImageView avatar = root.findViewById(R.id.avatar);
                    String imageUrl;
                    // The avatar URL is the image URL plus "_", the version and ".png"; for
                    // example "…/u12" with version "3" gives "…/u12_3.png". If either part is null
                    // the loader receives null, along with the user's name.
                    if (item.getUser().getImageURL() != null && item.getUser().getImageVersion() != null){
                        imageUrl = item.getUser().getImageURL() + "_" + item.getUser().getImageVersion() + ".png" ;
                    }
                    else  imageUrl = null;
                    NewsUtils.loadCircleImage(getContext(),
                            imageUrl,
                            item.getUser().getName(),
                            avatar,
                            avatar.getMeasuredWidth(),
                            avatar.getMeasuredHeight());
                    View badge = root.findViewById(R.id.badge);
                    TextView playerPosition = root.findViewById(R.id.player_position);
                    TextView th = root.findViewById(R.id.th);
                    CustomTextView position = root.findViewById(R.id.position);
                    badge.setVisibility(View.VISIBLE);
                    playerPosition.setVisibility(View.VISIBLE);
                    th.setVisibility(View.VISIBLE);
                    position.setVisibility(View.GONE);
                    // Only positions 1 to 3 get a coloured badge with an ordinal suffix (1st, 2nd,
                    // 3rd). Any other position hides the badge and shows the formatted position
                    // string instead.
                    if (item.getPosition() == 1) {
                        badge.setBackground(getContext().getResources().getDrawable(R.drawable.green_badge_bg));
                        playerPosition.setText("1");
                        th.setText("st");
                    } else if (item.getPosition() == 2) {
                        badge.setBackground(getContext().getResources().getDrawable(R.drawable.blue_badge_bg));
                        playerPosition.setText("2");
                        th.setText("nd");
                    } else if (item.getPosition() == 3) {
                        badge.setBackground(getContext().getResources().getDrawable(R.drawable.brown_badge_bg));
                        playerPosition.setText("3");
                        th.setText("rd");
                    } else {
                        badge.setVisibility(View.GONE);
                        playerPosition.setVisibility(View.GONE);
                        th.setVisibility(View.GONE);
                        position.setVisibility(View.VISIBLE);
                        position.setText(
                                getContext().getResources().getString(R.string.quiz_leader_view_holder_position,
                                        item.getPosition()));
                    }
                    TextView points = root.findViewById(R.id.points);
                    // A score of zero shows "--". A non-zero score is formatted with the same
                    // string resource that formats the position.
                    if (item.getScore() == 0) {
                        points.setText("--");
                    } else {
                        points.setText(getContext().getResources().getString(R.string.quiz_leader_view_holder_position, item.getScore()));
                    }

                    // Integer percentage of correct answers: 7 correct and 3 wrong give 700 / 10 =
                    // 70. With no answers the division by zero throws, is caught, and percent
                    // stays 0. Zero then shows "--", exactly as a real 0% would.
                    int percent = 0;
                    try {
                        percent = item.getCorrect() * 100 / (item.getCorrect() + item.getWrong());
                    } catch (Exception exception) {
                        exception.printStackTrace();

                    }

                    TextView correctPercentage = root.findViewById(R.id.correct_percentage);
                    if (percent == 0) {
                        correctPercentage.setText("--");
                    } else {
                        correctPercentage.setText(percent + "%");
                    }
                    // Colours are reset first because the same row is rebound on every load; only
                    // a 100% result turns both values green.
                    LeaderboardViewHolder2.resetTextColour(points);
                    LeaderboardViewHolder2.resetTextColour(correctPercentage);
                    if (percent == 100) {
                        points.setTextColor(Color.parseColor("#00D339"));
                        correctPercentage.setTextColor(Color.parseColor("#00D339"));
                    }
                    TextView finishTime = root.findViewById(R.id.finish_time);
                    String rawDate = item.getFinish_time();
                    // Height is restored first because an empty or unparseable finish time
                    // collapses the view to zero height. Without the reset, a collapsed view would
                    // stay hidden on later binds.
                    LeaderboardViewHolder2.restoreHeight(finishTime);
                    if (rawDate == null || rawDate.isEmpty()) {
                        finishTime.setHeight(0);
                    } else {
                        try {
                            finishTime.setText(DateUtils2.formatMonthDayTime(rawDate));
                        } catch (ParseException e) {
                            finishTime.setHeight(0);
                            e.printStackTrace();
                        }
                    }
                    String win_text = item.getWin_text();
                    int reward_type = item.getReward_type();
                    // Any non-zero win status shows the winner label and the win text. Status 0
                    // hides both of them and the claim button.
                    int win_status = item.getWin_status();
                    if(win_status!=0){
                        TextView rewardText = root.findViewById(R.id.reward_text);
                        rewardText.setVisibility(View.VISIBLE);
                        rewardText.setText(getResources().getText(R.string.quiz_claim_winner));

                        TextView rewardTextSelf =root.findViewById(R.id.reward_text_self);
                        rewardTextSelf.setVisibility(View.VISIBLE);
                        rewardTextSelf.setText(win_text);

                    } else {
                        root.findViewById(R.id.reward_text).setVisibility(View.GONE);
                        root.findViewById(R.id.reward_text_self).setVisibility(View.GONE);
                        root.findViewById(R.id.claim_now).setVisibility(View.GONE);
                    }
                    // The old click listener is cleared first so a claim action from an earlier
                    // binding cannot fire on this entry.
                    root.findViewById(R.id.claim_now).setOnClickListener(null);
                    // Status 1 with a non-empty win text and a non-zero reward type turns
                    // claim_now into an active button whose click passes this entry to
                    // applyReward. It also gives the whole row the claim background.
                    if (win_text != null && !win_text.isEmpty() && win_status == 1) {
                        if(reward_type!=0){
                        TextView claimNow = root.findViewById(R.id.claim_now);
                        claimNow.setVisibility(View.VISIBLE);
                        claimNow.setText(getResources().getString(R.string.quiz_claim_reward));
                        claimNow.setTextColor(Color.parseColor("#FFFFFF"));
                        claimNow.setBackgroundResource(R.drawable.reward_claim_now);
                        claimNow.setPadding(30,5,30,5);
                        root.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.claim_reward_title_bg));

                        claimNow.setOnClickListener(view -> {
                            applyReward(item, win_text, reward_type, view);
                        });
                        }
                    }


                    // Statuses 2, 3 and 4 reuse the claim_now view as plain dark text: processing,
                    // processed and rejected. Each strips the button background and padding.
                    if (win_status == 2) {
                        TextView processing = root.findViewById(R.id.claim_now);
                        processing.setVisibility(View.VISIBLE);
                        processing.setText(getResources().getString(R.string.quiz_reward_claim_processing));
                        processing.setTextColor(Color.parseColor("#353B50"));
                        processing.setBackgroundResource(0);
                        processing.setPadding(0,0,0,0);
                    }


                    if (win_status == 3) {
                        TextView processed = root.findViewById(R.id.claim_now);
                        processed.setVisibility(View.VISIBLE);
                        processed.setText(getResources().getString(R.string.quiz_reward_claim_processed));
                        processed.setTextColor(Color.parseColor("#353B50"));
                        processed.setBackgroundResource(0);
                        processed.setPadding(0,0,0,0);
                    }


                    if (win_status == 4) {
                        TextView rejected = root.findViewById(R.id.claim_now);
                        rejected.setVisibility(View.VISIBLE);
                        rejected.setText(getResources().getString(R.string.quiz_reward_claim_rejected));
                        rejected.setTextColor(Color.parseColor("#353B50"));
                        rejected.setBackgroundResource(0);
                        rejected.setPadding(0,0,0,0);

                    }



                    // In week mode a tap logs an analytics event and passes the user's id to
                    // idCallback, which must be set. In single-quiz mode a tap logs an event and
                    // shows the quiz result card using quizInfo and the loading and result views.
                    if (weekMode) {
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewsUtils.logFirebaseAndMixpanelEvent(getActivity() , "QUIZ" , "QUIZ", "QUIZ_LEADERBOARD_PROFILE");
                                idCallback.apply(item.getUser().getId());
                            }
                        });
                    } else {
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewsUtils.logFirebaseAndMixpanelEvent(getActivity() , "QUIZ" , "QUIZ", "QUIZ_LEADERBOARD_SHARE");
                                NewsUtils.bindQuizResultView(getActivity(), loadingView, quizInfo, myResultTop, myResultBottom);
                            }
                        });
                    }
                    // The listener removes itself so the binding runs once per call; each load
                    // registers a fresh one.
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * hasContent is true for first loads, tab changes and filter changes, and in that case the
     * list and own row are hidden. A pull-to-refresh passes false and gets a toast instead, which
     * is skipped once the fragment is detached.
     */
    private void showNetworkError(boolean hasContent) {
        if (hasContent) {
            leaderBoardView.setVisibility(View.INVISIBLE);
            selfView.setVisibility(View.INVISIBLE);
        } else {
            if (getContext() == null) {
                return;
            }
            Toast.makeText(getContext(), getContext().getString(R.string.leader_board_fragment_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same split as showNetworkError, but with the generic error message; it is used when the
     * request itself fails.
     */
    private void showGenericError(boolean hasContent) {
        if (hasContent) {
            leaderBoardView.setVisibility(View.INVISIBLE);
            selfView.setVisibility(View.INVISIBLE);
        } else {
            if (getContext() == null) {
                return;
            }
            Toast.makeText(getContext(), getContext().getString(R.string.leader_board_fragment_something_wrong), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Splits the time left into days, hours, minutes and seconds. Each unit is taken by integer
     * division and its share is subtracted before the next. If the constants hold those units in
     * milliseconds, 90,061,000 ms left gives 1, 1, 1 and 1. After expiry the remainder is negative
     * and Math.max clamps each part to 0. The digit views must already be set by startCountdown,
     * and nothing happens while the fragment is detached.
     */
    private void updateCountdown(long expiryTimeMills) {
        if (getContext() == null) {
            return;
        }

        long remainingTime = expiryTimeMills - System.currentTimeMillis();
        long days = remainingTime / NewsUtils.millisPerDay;
        remainingTime -= days * NewsUtils.millisPerDay;
        long hour = remainingTime / NewsUtils.millisPerHour;
        remainingTime -= hour * NewsUtils.millisPerHour;
        long minutes = remainingTime / NewsUtils.millisPerMinute;
        remainingTime -= minutes * NewsUtils.millisPerMinute;
        long seconds = remainingTime / NewsUtils.millisPerSecond;
        dayView.setText(getContext().getResources().getString(R.string.timeCount, days == 0 ? 0 : (int) Math.max
                (days, 0)));
        hourView.setText(getContext().getResources().getString(R.string.timeCount, hour == 0 ? 0 : (int) Math.max(hour, 0)));
        minuteView.setText(getContext().getResources().getString(R.string.timeCount, minutes == 0 ? 0 : (int) Math.max
                (minutes, 0)));
        secondView.setText(getContext().getResources().getString(R.string.timeCount, seconds == 0 ? 0 : (int) Math.max
                (seconds, 0)));
    }

    /**
     * Delegates to the host activity's onCancel.
     */
    private void onBackClicked(View view) {
        listener.onCancel();
    }

    /**
     * Logs an analytics event and passes the current quiz to quizInfoCallback, which must be set
     * by the host.
     */
    private void onAnswerClicked(View view) {
        NewsUtils.logFirebaseAndMixpanelEvent(getActivity() , "QUIZ" , "QUIZ", "QUIZ_LEADERBOARD_ANSWER");
        quizInfoCallback.apply(quizInfo);
    }

    private void onFriendFilterClicked(View view) {
        showDropdown();
    }

    private void onOverlayClicked(View view) {
        if (dropdownOpen) {
            hideDropdown();
        }

    }

    /**
     * Consumes every touch on the overlay and turns ACTION_UP into a click, so onOverlayClicked
     * runs and closes the dropdown.
     */
    private static boolean onOverlayTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return true;
    }

    /**
     * Does nothing if friends is already selected. Otherwise it swaps the selected state and
     * colours of the two options, relabels the filter, closes the dropdown, and reloads with the
     * list cleared.
     */
    private void selectFriendsTab(TextView friends, TextView all, View v) {
        if (!showFriends) {

            showFriends = true;
            friends.setSelected(true);
            friends.setTextColor(Color.WHITE);
            all.setSelected(false);
            all.setTextColor(primaryColor);
            friendFilterView.setText(R.string.fragment_leaderboard_friends);
            hideDropdown();
            loadLeaderBoard(true);
        }
    }

    /**
     * Mirror of selectFriendsTab for the "all" option; it is a no-op when "all" is already
     * selected.
     */
    private void selectAllTab(TextView friends, TextView all, View v) {
        if (showFriends) {
            showFriends = false;
            friends.setSelected(false);
            friends.setTextColor(primaryColor);
            all.setSelected(true);
            all.setTextColor(Color.WHITE);
            friendFilterView.setText(R.string.fragment_leaderboard_all);
            hideDropdown();
            loadLeaderBoard(true);
        }
    }

    /**
     * Pull-to-refresh keeps the current items on screen while reloading, so failures only show a
     * toast.
     */
    private void onRefresh() {
        loadLeaderBoard(false);
    }



    /**
     * When hasContent is true the adapter is emptied first. The request carries the session's auth
     * token, the current period and the friends flag. Both callbacks stop the refresh spinner
     * before handling the result.
     */
    private void loadLeaderBoard(boolean hasContent) {
        if (hasContent) {
            adapter.setItems(new ArrayList<>(), showFriends, period);
        }
        apiService.getLeaderBoard(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), period, showFriends)
                .enqueue(new Callback<QuizLeaderBoardResponse>() {
                    @Override
                    public void onResponse(Call<QuizLeaderBoardResponse> call, Response<QuizLeaderBoardResponse> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful() && response.body() != null) {
                            // A board that is not ready yet replaces the stub with its inflated
                            // view once, storing it back in the field so later loads skip
                            // inflation. It then hides the list and own row, parses the expiry
                            // time and starts the countdown.
                            if (response.body() != null && !response.body().isLeaderboardReady()) {
                                if (notReadyView instanceof ViewStub) {
                                    notReadyView = ((ViewStub) notReadyView).inflate();
                                }
                                notReadyView.setVisibility(View.VISIBLE);
                                leaderBoardView.setVisibility(View.GONE);
                                selfView.setVisibility(View.GONE);
                                expiryTime = NewsUtils.parseTimestamp(response.body().getQuizExpiryTime());
                                startCountdown();
                            } else {
                                // An uninflated stub has nothing to hide, so only an inflated
                                // not-ready view is set GONE here.
                                if (!(notReadyView instanceof ViewStub)) {
                                    notReadyView.setVisibility(View.GONE);
                                }
                                leaderBoardView.setVisibility(View.VISIBLE);
                                selfView.setVisibility(View.VISIBLE);
                                Log.e("LeaderBoard", response.body().getTop().toString());
                                // The top entries go to the adapter. A null own entry hides the
                                // self row through bindLeaderBoardItem.
                                adapter.setItems(response.body().getTop(), showFriends, period);
                                bindLeaderBoardItem(selfView, response.body().getSelf());


                            }
                        } else {
                            // A non-2xx status or an empty body counts as a network error; a
                            // failed call goes to showGenericError instead.
                            showNetworkError(hasContent);
                        }
                    }

                    @Override
                    public void onFailure(Call<QuizLeaderBoardResponse> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        showGenericError(hasContent);
                    }
                });
    }


    /**
     * Makes the dropdown visible before animating it to full scale, turns the arrow to 180
     * degrees, and shows the overlay that catches taps outside.
     */
    private void showDropdown() {
        dropdownView.setVisibility(View.VISIBLE);
        dropdownView.animate().scaleX(1).scaleY(1).setDuration(100).start();
        dropdownArrow.animate().rotation(180).setDuration(100).start();
        dropdownOpen = true;
        overlayView.setVisibility(View.VISIBLE);
    }


    /**
     * The adapter receives idCallback when it is built in onViewCreated, so this must be called
     * before then for the list rows to get it.
     */
    public void setIdCallback(Function<Integer, Void> callback) {
        idCallback = callback;
    }

    /**
     * The host context must implement VisibilityCallback; otherwise a ClassCastException carrying
     * the context's description is thrown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (VisibilityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Stops the countdown chain. A view that is still a stub never had the task posted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notReadyView != null && !(notReadyView instanceof ViewStub)) {
            notReadyView.removeCallbacks(countdownTask);
        }
    }

    /**
     * Restores the quiz from the JSON saved under "quiz_info", replacing any value given through
     * setQuizInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            quizInfo = new Gson().fromJson(savedInstanceState.getString("quiz_info"), QuizInfo.class);
        }
    }

    /**
     * Arguments are saved under "extras" so onViewCreated can rebuild the same board after
     * recreation, and the quiz under "quiz_info" for the share card and the answers.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("extras", getArguments());
        outState.putString("quiz_info", new Gson().toJson(quizInfo));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leader_board, container, false);
    }

    /**
     * After recreation the arguments come from the saved "extras" bundle; otherwise they come from
     * getArguments.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle extras;
        if (savedInstanceState != null) {
            extras = savedInstanceState.getBundle("extras");
        } else {
            extras = getArguments();
        }

        viewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        apiService = RetrofitClient.getAPIService();
        primaryColor = getContext().getResources().getColor(R.color.colorPrimary);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener((v) -> onBackClicked((v)));
        tabLayout = view.findViewById(R.id.tabs);
        TextView title = view.findViewById(R.id.title);
        TextView showResults = view.findViewById(R.id.show_results);
        notReadyView = view.findViewById(R.id.leaderboard_not_ready);


        // A missing quiz id defaults to -1, which selects week mode: the title and results button
        // are hidden and the tabs stay visible. An id such as 42 gives period "42", uses quiz_name
        // (or "") as the title, and hides the tabs.
        long quizId = extras.getLong("quiz_id", -1);

        finishTime = extras.getLong("finish_time", 0L);

        unfinished= extras.getBoolean("unfinished",false);

        if (quizId < 0) {
            period = "week";
            title.setText("");
            title.setVisibility(View.GONE);
            showResults.setText("");
            showResults.setVisibility(View.GONE);
            weekMode = true;
        } else {
            period = String.valueOf(quizId);
            quizName = extras.getString("quiz_name");
            if (quizName == null) {
                quizName = "";
            }
            title.setText(quizName);
            tabLayout.setVisibility(View.GONE);
            weekMode = false;
        }
        showResults.setOnClickListener((v) -> onAnswerClicked(v));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs 0, 1 and 2 map to week, month and all. Any other position keeps the
                // previous period but still reloads with the list cleared.
                switch (tab.getPosition()) {
                    case 0:
                        period = "week";
                        break;
                    case 1:
                        period = "month";
                        break;
                    case 2:
                        period = "all";
                        break;
                    default:
                        break;
                }
                loadLeaderBoard(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        friendFilterView = view.findViewById(R.id.friend_filter);
        overlayView = view.findViewById(R.id.fake);
        dropdownArrow = view.findViewById(R.id.friend_drop_down);
        dropdownView = view.findViewById(R.id.friend_dropdown_rl);

        friendFilterView.setOnClickListener((v) -> onFriendFilterClicked((v)));
        overlayView.setOnClickListener((v) -> onOverlayClicked((v)));
        overlayView.setOnTouchListener((v, event) -> onOverlayTouch((v), event));
        // The filter always starts on "all", with that option selected and drawn in white.
        showFriends = false;
        friendFilterView.setText(R.string.fragment_leaderboard_all);

        TextView friends = view.findViewById(R.id.friends);
        TextView all = view.findViewById(R.id.all);
        all.setSelected(true);
        all.setTextColor(Color.WHITE);
        friends.setTextColor(primaryColor);
        friends.setOnClickListener((v) -> selectFriendsTab(friends, all, (v)));
        all.setOnClickListener((v) -> selectAllTab(friends, all, (v)));

        selfView = view.findViewById(R.id.self);
        // The own row stays hidden until a response binds it.
        selfView.setBackgroundResource(R.drawable.quiz_bottom_old);
        selfView.setVisibility(View.GONE);

        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);

        leaderBoardView = view.findViewById(R.id.leader_board_rv);

        adapter = new LeaderboardAdapter(getActivity(),idCallback);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        // Splits six columns so that, when not filtering by friends and there is more than one
        // item, the first three positions share a row. Two items take span 3 each; three or more
        // items take span 2 for the first three. Every other case takes the full 6.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < 3 && !showFriends && (adapter.getItemCount()) != 1 ?
                        (adapter.getItemCount() == 2 ? 3 : 2) : 6;
            }
        });

        // The list is laid out as a single vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        leaderBoardView.setLayoutManager(layoutManager);
        leaderBoardView.setAdapter(adapter);

        // The first load clears the list before the spinner is shown. The response callback
        // arrives later on the main thread and turns the spinner off.
        loadLeaderBoard(true);
        swipeRefreshLayout.setRefreshing(true);

        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());

        ProgressBar loading5 = view.findViewById(R.id.loading5);
        // Tints the indeterminate progress bar gray.
        loading5.getIndeterminateDrawable()
                .setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        // Hidden at start; bindQuizResultView receives it when the own row is tapped in
        // single-quiz mode.
        loadingView = view.findViewById(R.id.loading);

        loadingView.setVisibility(View.GONE);

        myResultTop = view.findViewById(R.id.my_result_2);
        myResultTop.setVisibility(View.INVISIBLE);
        myResultBottom = view.findViewById(R.id.my_result);
        myResultBottom.setVisibility(View.INVISIBLE);
    }
}
