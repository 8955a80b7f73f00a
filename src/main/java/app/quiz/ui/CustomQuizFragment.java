/*
 * Lets the user build a custom quiz from a question count, a time range, a difficulty and a list
 * of topics, then asks the server to start a session with those choices. When the view is created
 * it first asks the server whether a custom quiz is already running and, if so, offers to resume
 * it through a dialog. The topic box shows followed local sources when empty and, once more than
 * two characters are typed, fetches server suggestions after a one-second pause. Picked
 * suggestions go into the selected-topic adapter, whose topic ids are sent when the quiz starts. A
 * started or resumed session is handed to the callback given through setSessionCallback, which
 * must be set beforehand because it is called without a null check.
 */
package app.quiz.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.normeno.rc.newsic.UI.FontText;
import com.normeno.rc.newsic.data.Topic;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.quiz.QuesSubmitResponse;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.data.quiz.QuizStartSession;
import com.normeno.rc.newsic.database.News_room_database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.arch.core.util.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import normeno.news.R;

import app.util.SessionManager;
import app.util.VisibilityCallback;

import adapters.SelectedTopicAdapter;
import adapters.TopicSuggestionAdapter;

import app.article.NewsViewModel;
import app.article.QuizViewModel;
import app.data.local.SourceFollowing;

public class CustomQuizFragment extends Fragment {
    private TextView count20, count50, count100, countSelected;
    private FontText countArrow, difficultyArrow, rangeArrow, topicArrow;
    private TextView rangeWeek, rangeMonth, range3Month, rangeYear, quesRange;
    private TextView difficultyEasy, difficultyMedium, difficultyOption3, difficultyLabel;
    private NewsViewModel subjectViewModel;
    /**
     * Receives the session once the server has created or resumed it; it is set from outside
     * through setSessionCallback.
     */
    private Function<QuizStartSession, Void> sessionCallback;
    private View loaderOverlay;
    private ViewGroup countOptionsLayout, difficultyOptionsLayout, rangeOptionsLayout;
    /**
     * Values sent when the quiz starts. The default clicks in the setup methods fill them with 20
     * questions, 365 days and "easy" before the user touches anything.
     */
    private int questionCount;
    private int rangeDays;
    /**
     * Open state of each dropdown; its toggle handler reads the flag to decide whether to expand
     * or collapse.
     */
    private boolean countExpanded = false, difficultyExpanded = false, rangeExpanded = false;
    private String difficultyValue;
    private VisibilityCallback navigationListener;
    private APIService apiService;
    private RecyclerView subjectAddedRecycler, suggestionRecycler;
    private EditText topicInput;
    private ProgressBar suggestionProgress, loaderSpinner;
    private FrameLayout suggestionFrame;
    private SelectedTopicAdapter selectedTopicsAdapter;
    private TopicSuggestionAdapter suggestionAdapter;
    private QuizViewModel quizSessionViewModel;
    private News_room_database newsDatabase;
    /**
     * Becomes true after a session is created or resumed. checkExistingQuiz then closes the
     * fragment instead of showing the form again.
     */
    private boolean started = false;
    private TextView startButton;

    /**
     * Runs on the main thread one second after the last qualifying keystroke and sends the current
     * input text with the auth token. While it waits, the suggestion frame shows only the spinner.
     */
    private Runnable suggestionRunnable = new Runnable() {
        @Override
        public void run() {
            showSuggestionState(false);
            suggestionProgress.setVisibility(View.VISIBLE);
            apiService.getTopicSuggestion(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), topicInput.getText().toString())
                    .enqueue(new Callback<List<Topic>>() {
                        @Override
                        public void onResponse(Call<List<Topic>> call, Response<List<Topic>> response) {
                            suggestionProgress.setVisibility(View.GONE);
                            // A successful response with a null body is dropped by
                            // showSuggestions, so the spinner stays hidden and the list is left as
                            // it was.
                            if (response.isSuccessful()) showSuggestions(response.body());
                            else {
                                // An error becomes a single entry with id -100 carrying the
                                // message, so it appears in the suggestion list;
                                // onSuggestionPicked ignores any pick of it.
                                Topic t = new Topic();
                                t.setId(-100);
                                t.setName(getResources().getString(R.string.leader_board_fragment_something_wrong));
                                List<Topic> list = new ArrayList<>();
                                list.add(t);
                                showSuggestions(list);
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Topic>> call, Throwable th) {
                            // getResources throws IllegalStateException if the fragment has been
                            // detached by the time the failure arrives, so the catch keeps that
                            // from crashing.
                            try {
                                Topic t = new Topic();
                                t.setId(-100);
                                t.setName(getResources().getString(R.string.leader_board_fragment_network_error));
                                List<Topic> list = new ArrayList<>();
                                list.add(t);
                                showSuggestions(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    };
    private TextWatcher topicWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // A length of 0 reloads the local topics. Lengths 1 and 2 only close the list and
            // cancel any pending query. Longer text reschedules the query: typing "abc" quickly
            // posts and cancels twice, so one request goes out a second after the "c".
            int length = topicInput.getText().length();
            if (length == 0) loadLocalTopics();
            else {
                hideSuggestions();
                topicInput.removeCallbacks(suggestionRunnable);
                // Query suggestions only after the user pauses typing
                if (length > 2) topicInput.postDelayed(suggestionRunnable, 1000);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VisibilityCallback; any other host fails here at attach
        // time rather than later on close.
        if (context instanceof VisibilityCallback) {
            navigationListener = (VisibilityCallback) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_quiz, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiService = RetrofitClient.getAPIService();
        // Must be set before setupTopicInput, because loadLocalTopics reads the saved sources from
        // this view model.
        subjectViewModel = new ViewModelProvider(this).get(NewsViewModel.class);
        quizSessionViewModel = new ViewModelProvider(this).get(QuizViewModel.class);
        newsDatabase = News_room_database.getDatabase(getContext());
        startButton = view.findViewById(R.id.start);
        startButton.setOnClickListener(this::onStartClick);
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(this::onNavigateBack);
        // Each setup method ends with a performClick on its default option, which sets the value
        // and label and leaves that dropdown collapsed.
        setupCountOptions(view);
        setupTopicInput(view);
        setupRangeOptions(view);
        setupDifficultyOptions(view);
        loaderOverlay = view.findViewById(R.id.loader1);
        loaderSpinner = view.findViewById(R.id.loader2);
        loaderSpinner.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        // The overlay swallows every touch, so the form cannot be used while a request is pending.
        loaderOverlay.setOnTouchListener(CustomQuizFragment::onLoaderTouch);
        // Called last because it shows loaderOverlay and loaderSpinner, which are only assigned
        // just above.
        checkExistingQuiz();
    }

    /**
     * Lets outside code mark a session as already started, so the next view creation closes the
     * fragment.
     */
    public void setStarted(boolean started) {
        this.started = started;
    }

    private void setupCountOptions(View view) {
        countSelected = view.findViewById(R.id.count_selected);
        countSelected.setOnClickListener(this::onCountToggle);
        countArrow = view.findViewById(R.id.down1);
        countOptionsLayout = view.findViewById(R.id.count_options);
        count20 = view.findViewById(R.id.count_option_20);
        count50 = view.findViewById(R.id.count_option_50);
        count100 = view.findViewById(R.id.count_option_100);
        // The views and counts are parallel arrays, so index 1 links count50 to the value 50.
        TextView[] countViews = new TextView[]{count20, count50, count100};
        int[] counts = new int[]{20, 50, 100};
        for (int i = 0; i < countViews.length; i++) {
            // Copied into a local because the lambda can capture only an effectively final
            // variable.
            int index = i;
            countViews[i].setOnClickListener(v -> onCountSelected(countViews, index, counts, v));
        }
        count20.performClick();
    }

    private void onCountToggle(View v) {
        if (countExpanded) collapseCountOptions();
        else expandCountOptions();
    }

    private void expandCountOptions() {
        countExpanded = true;
        countArrow.animate().rotation(180).setDuration(100).start();
        countOptionsLayout.setVisibility(View.VISIBLE);
    }

    private void collapseCountOptions() {
        countExpanded = false;
        countArrow.animate().rotation(0).setDuration(100).start();
        countOptionsLayout.setVisibility(View.GONE);
    }

    private void onCountSelected(TextView[] views, int index, int[] values, View v) {
        // Clicking the option that is already selected changes nothing and only closes the
        // dropdown.
        if (!views[index].isSelected()) {
            clearCountSelection();
            views[index].setSelected(true);
            // The header reads the localized label, a space, then the option's own text.
            countSelected.setText(getResources().getString(R.string.custom_quiz_fragment_Number_of_question) + " " + views[index].getText().toString());
            questionCount = values[index];
        }
        collapseCountOptions();
    }

    private void clearCountSelection() {
        count20.setSelected(false);
        count50.setSelected(false);
        count100.setSelected(false);
    }

    private void setupDifficultyOptions(View view) {
        difficultyLabel = view.findViewById(R.id.difficulty);
        difficultyLabel.setOnClickListener(this::onDifficultyToggle);
        difficultyArrow = view.findViewById(R.id.down4);
        difficultyOptionsLayout = view.findViewById(R.id.difficulty_options);
        difficultyEasy = view.findViewById(R.id.difficulty_option_1);
        difficultyMedium = view.findViewById(R.id.difficulty_option_2);
        difficultyOption3 = view.findViewById(R.id.difficulty_option_3);
        TextView[] difficultyViews = new TextView[]{difficultyEasy, difficultyMedium, difficultyOption3};
        // These strings are sent to the server; the header shows the view's text in upper case
        // instead.
        String[] difficulties = new String[]{"easy", "medium", "hard"};
        for (int i = 0; i < difficultyViews.length; i++) {
            int index = i;
            difficultyViews[i].setOnClickListener(v -> onDifficultySelected(difficultyViews, index, difficulties, v));
        }
        difficultyEasy.performClick();
    }

    private void onDifficultyToggle(View v) {
        if (difficultyExpanded) collapseDifficultyOptions();
        else expandDifficultyOptions();
    }

    private void expandDifficultyOptions() {
        difficultyExpanded = true;
        difficultyArrow.animate().rotation(180).setDuration(100).start();
        difficultyOptionsLayout.setVisibility(View.VISIBLE);
    }

    private void collapseDifficultyOptions() {
        difficultyExpanded = false;
        difficultyArrow.animate().rotation(0).setDuration(100).start();
        difficultyOptionsLayout.setVisibility(View.GONE);
    }

    private void onDifficultySelected(TextView[] views, int index, String[] values, View v) {
        if (!views[index].isSelected()) {
            clearDifficultySelection();
            views[index].setSelected(true);
            difficultyLabel.setText(getResources().getString(R.string.custom_quiz_fragment_difficulty_level) + " " + views[index].getText().toString().toUpperCase());
            difficultyValue = values[index];
        }
        collapseDifficultyOptions();
    }

    private void clearDifficultySelection() {
        difficultyEasy.setSelected(false);
        difficultyMedium.setSelected(false);
        difficultyOption3.setSelected(false);
    }

    private void setupRangeOptions(View view) {
        quesRange = view.findViewById(R.id.ques_range);
        quesRange.setOnClickListener(this::onRangeToggle);
        rangeArrow = view.findViewById(R.id.down3);
        rangeOptionsLayout = view.findViewById(R.id.range_options);
        rangeWeek = view.findViewById(R.id.range_option_week);
        rangeMonth = view.findViewById(R.id.range_option_month);
        range3Month = view.findViewById(R.id.range_option_3_month);
        rangeYear = view.findViewById(R.id.range_option_year);
        TextView[] rangeViews = new TextView[]{rangeWeek, rangeMonth, range3Month, rangeYear};
        // Day counts for week, month, three months and year, matched by index to rangeViews.
        int[] days = new int[]{7, 30, 90, 365};
        for (int i = 0; i < rangeViews.length; i++) {
            int index = i;
            rangeViews[i].setOnClickListener(v -> onRangeSelected(rangeViews, index, days, v));
        }
        // The year range is the default, so rangeDays starts at 365.
        rangeYear.performClick();
    }

    private void onRangeToggle(View v) {
        if (rangeExpanded) collapseRangeOptions();
        else expandRangeOptions();
    }

    private void expandRangeOptions() {
        rangeExpanded = true;
        rangeArrow.animate().rotation(180).setDuration(100).start();
        rangeOptionsLayout.setVisibility(View.VISIBLE);
    }

    private void collapseRangeOptions() {
        rangeExpanded = false;
        rangeArrow.animate().rotation(0).setDuration(100).start();
        rangeOptionsLayout.setVisibility(View.GONE);
    }

    private void onRangeSelected(TextView[] views, int index, int[] values, View v) {
        if (!views[index].isSelected()) {
            clearRangeSelection();
            views[index].setSelected(true);
            quesRange.setText(getResources().getString(R.string.custom_quiz_fragment_question) + " " + views[index].getText().toString());
            rangeDays = values[index];
        }
        collapseRangeOptions();
    }

    private void clearRangeSelection() {
        rangeWeek.setSelected(false);
        rangeMonth.setSelected(false);
        range3Month.setSelected(false);
        rangeYear.setSelected(false);
    }

    private void setupTopicInput(View view) {
        topicInput = view.findViewById(R.id.topic_input);
        // Removing the watcher before adding it keeps it from being registered twice on the same
        // EditText.
        topicInput.removeTextChangedListener(topicWatcher);
        topicInput.addTextChangedListener(topicWatcher);
        topicInput.setOnClickListener(this::onTopicInputClick);
        suggestionFrame = view.findViewById(R.id.suggestion_frame);
        suggestionProgress = view.findViewById(R.id.suggestion_progress);
        suggestionRecycler = view.findViewById(R.id.suggestion_rv);
        subjectAddedRecycler = view.findViewById(R.id.subject_added_rv);
        topicArrow = view.findViewById(R.id.down2);
        // The selected adapter gets a way to make the suggestion adapter refresh its data. The
        // suggestion adapter gets the pick handler and a way to read the current selection.
        selectedTopicsAdapter = new SelectedTopicAdapter(this::refreshSuggestions);
        suggestionAdapter = new TopicSuggestionAdapter(this::onSuggestionPicked, this::getSelectedTopics);
        suggestionRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestionRecycler.setAdapter(suggestionAdapter);
        FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(getContext());
        flexLayoutManager.setFlexDirection(0);
        flexLayoutManager.setJustifyContent(2);
        flexLayoutManager.setAlignItems(2);
        subjectAddedRecycler.setLayoutManager(flexLayoutManager);
        subjectAddedRecycler.setAdapter(selectedTopicsAdapter);
        loadLocalTopics();
    }

    private void onTopicInputClick(View v) {
        // The arrow angle serves as the open flag: it turns to 180 when the list opens and to 0
        // when it closes. Any angle of 1 or more counts as open, even mid-animation.
        if (topicArrow.getRotation() >= 1) hideSuggestions();
        else showSuggestionState(true);
    }

    /**
     * Passing false shows the spinner with no list, as while waiting for data; passing true shows
     * the list. Either way the selected-topic chips are hidden while the frame is open.
     */
    private void showSuggestionState(boolean hasSuggestions) {
        if (topicArrow.getRotation() < 1) topicArrow.animate().rotation(180).setDuration(100).start();
        suggestionFrame.setVisibility(View.VISIBLE);
        suggestionProgress.setVisibility(hasSuggestions ? View.GONE : View.VISIBLE);
        subjectAddedRecycler.setVisibility(View.GONE);
        suggestionRecycler.setVisibility(hasSuggestions ? View.VISIBLE : View.GONE);
    }

    /**
     * Turning the arrow back to 0 also marks the list as closed for onTopicInputClick.
     */
    private void hideSuggestions() {
        topicArrow.animate().rotation(0).setDuration(100).start();
        suggestionFrame.setVisibility(View.GONE);
        subjectAddedRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Shaped as a Function from Void to Void so the selected adapter can call it; it returns
     * whatever onDataChanged returns.
     */
    private Void refreshSuggestions(Void v) {
        return suggestionAdapter.onDataChanged();
    }

    /**
     * Clearing the input fires the text watcher with length 0, which reloads the local topics
     * after this method has closed the list.
     */
    private Void onSuggestionPicked(Topic topic) {
        hideSuggestions();
        // Id -100 marks a message entry, not a selectable topic
        if (topic.getId() != -100) {
            topicInput.setText("");
            selectedTopicsAdapter.addTopic(topic);
            suggestionAdapter.onDataChanged();
        }
        return null;
    }

    private void loadLocalTopics() {
        showSuggestionState(false);
        // Reads the current LiveData value without observing it, so before the sources have loaded
        // this is null. That null is treated as an empty list, and the suggestion frame closes.
        List<SourceFollowing> localSources = subjectViewModel.savedArticles.getValue();
        List<Topic> topics = new ArrayList<>();
        if (localSources == null) localSources = new ArrayList<>();
        for (SourceFollowing source : localSources) {
            // Source ids must be numeric strings, or parseInt throws. Negative ids are skipped,
            // and only followed or bell-enabled sources are kept: a followed source "12" becomes
            // topic 12 with the source's name.
            int id = Integer.parseInt(source.getSourceId());
            if (id >= 0 && (source.isFollowing() || source.isBell())) {
                Topic topic = new Topic();
                topic.setId(id);
                topic.setName(source.getName());
                topics.add(topic);
            }
        }
        if (topics.isEmpty()) hideSuggestions();
        else showSuggestions(topics);
    }

    /**
     * Returns the adapter's own list field as a raw List, so the suggestion adapter sees later
     * additions.
     */
    private List getSelectedTopics(Void v) {
        return selectedTopicsAdapter.topics;
    }

    // Consumes touches so the views below the loader cannot be used while it is shown
    private static boolean onLoaderTouch(View v, MotionEvent event) {
        return true;
    }

    private void checkExistingQuiz() {
        // After a session has begun, returning here closes the fragment without asking the server
        // again.
        if (started) {
            navigationListener.closeFragment();
        } else {
            loaderOverlay.setVisibility(View.VISIBLE);
            loaderSpinner.setVisibility(View.VISIBLE);
            apiService.checkCustomQuiz(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()))
                    .enqueue(new Callback<QuizStartSession>() {
                        @Override
                        public void onResponse(Call<QuizStartSession> call, Response<QuizStartSession> response) {
                            loaderOverlay.setVisibility(View.GONE);
                            loaderSpinner.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                // A success with no session means no quiz is in progress, so the
                                // form simply becomes usable.
                                if (response.body().getSession() != null) showResumeDialog(response.body());
                            } else {
                                // Any HTTP error closes the fragment, because the form cannot be
                                // used without knowing whether a session exists.
                                Toast.makeText(getContext(), getResources().getString(R.string.leader_board_fragment_something_wrong), Toast.LENGTH_SHORT).show();
                                navigationListener.closeFragment();
                            }
                        }

                        @Override
                        public void onFailure(Call<QuizStartSession> call, Throwable th) {
                            loaderOverlay.setVisibility(View.GONE);
                            loaderSpinner.setVisibility(View.GONE);
                            // The toast is skipped when the fragment is detached, but
                            // closeFragment is still called.
                            if (getContext() != null)
                                Toast.makeText(getContext(), getResources().getString(R.string.leader_board_fragment_network_error), Toast.LENGTH_SHORT).show();
                            navigationListener.closeFragment();
                        }
                    });
        }
    }

    /**
     * Reuses the exit dialog layout with its texts replaced. Cancelling by back press or outside
     * touch is off, so the user must choose a button.
     */
    private void showResumeDialog(QuizStartSession session) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_exit);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = dialog.findViewById(R.id.exit_msg);
        msg.setText(R.string.custom_quiz_fragment_dialog_warning);
        TextView continueBtn = dialog.findViewById(R.id.exit);
        continueBtn.setText(R.string.custom_quiz_fragment_dialog_continue);
        continueBtn.setOnClickListener(v -> onResumeDialogContinue(session, dialog, v));
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> onResumeDialogCancel(dialog, v));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The dialog is dismissed right away; the loader overlay covers the fragment while the resume
     * request runs.
     */
    private void onResumeDialogContinue(QuizStartSession session, Dialog dialog, View v) {
        resumeQuizSession(session);
        dialog.dismiss();
    }

    private void onResumeDialogCancel(Dialog dialog, View v) {
        dialog.dismiss();
        navigationListener.closeFragment();
    }

    private void resumeQuizSession(QuizStartSession session) {
        loaderOverlay.setVisibility(View.VISIBLE);
        loaderSpinner.setVisibility(View.VISIBLE);
        // Resumes by the id of the session reported by checkCustomQuiz.
        apiService.resumeQuizSession(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), session.getSession().getId())
                .enqueue(new Callback<QuesSubmitResponse>() {
                    @Override
                    public void onResponse(Call<QuesSubmitResponse> call, Response<QuesSubmitResponse> response) {
                        if (response.isSuccessful()) {
                            // Copies the server's current question, counts, status, position and
                            // score into the session object before it is handed to the callback.
                            session.setQuestion(response.body().getNextQues());
                            session.setCorrect(response.body().getCorrect());
                            session.setWrong(response.body().getWrong());
                            session.setStatus(response.body().getStatus());
                            session.setPosition(response.body().getPosition());
                            session.setScore(response.body().getScore());
                            started = true;
                            sessionCallback.apply(session);
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.leader_board_fragment_something_wrong), Toast.LENGTH_SHORT).show();
                            // On error the dialog is shown again so the user can retry or cancel.
                            showResumeDialog(session);
                        }
                        loaderOverlay.setVisibility(View.GONE);
                        loaderSpinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<QuesSubmitResponse> call, Throwable th) {
                        loaderOverlay.setVisibility(View.GONE);
                        loaderSpinner.setVisibility(View.GONE);
                        Toast.makeText(getContext(), getResources().getString(R.string.leader_board_fragment_network_error), Toast.LENGTH_SHORT).show();
                        showResumeDialog(session);
                    }
                });
    }

    private void onNavigateBack(View v) {
        navigationListener.closeFragment();
    }

    private void onStartClick(View v) {
        startCustomQuiz();
    }

    private void startCustomQuiz() {
        loaderOverlay.setVisibility(View.VISIBLE);
        loaderSpinner.setVisibility(View.VISIBLE);
        List<Integer> topicIds = new ArrayList<>();
        // Ids come in the order the topics were added; an empty selection is sent as an empty
        // list.
        for (Topic topic : selectedTopicsAdapter.topics) topicIds.add(topic.getId());
        apiService.startCustomQuizSession(SessionManager.getInstance(getActivity()).getAuthToken(getActivity()), "new", questionCount, topicIds, rangeDays, difficultyValue)
                .enqueue(new Callback<QuizStartSession>() {
                    @Override
                    public void onResponse(Call<QuizStartSession> call, Response<QuizStartSession> response) {
                        if (response.isSuccessful()) {
                            // "exists" means the server already holds an unfinished session, so
                            // the user is asked to finish it and the fragment closes.
                            if (response.body().getStatus().equals("exists")) {
                                showToast(getResources().getString(R.string.fragment_custom_quiz_request_to_finish));
                                navigationListener.closeFragment();
                            } else if (response.body().getStatus().equals("success") && response.body().getSession() != null) {
                                started = true;
                                QuizInfo info = new QuizInfo(response.body().getSession());
                                info.setCustom(true);
                                quizSessionViewModel.saveQuiz(info);
                                sessionCallback.apply(response.body());
                            } else showToast(response.body().getStatus());
                        } else {
                            showToast(getResources().getString(R.string.leader_board_fragment_something_wrong));
                            try {
                                // Reading the error body can throw IOException, so it is logged
                                // inside a try.
                                Log.e("create quiz", response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        loaderOverlay.setVisibility(View.GONE);
                        loaderSpinner.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<QuizStartSession> call, Throwable th) {
                        // Unlike the other failure handlers, this one calls getContext() with no
                        // null check.
                        showToast(getContext().getResources().getString(R.string.msg_net_err));
                        loaderOverlay.setVisibility(View.GONE);
                        loaderSpinner.setVisibility(View.GONE);
                    }
                });
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void showSuggestions(List<Topic> list) {
        // A null list, such as a missing response body, leaves the list as it was.
        if (list == null) return;
        showSuggestionState(true);
        // An empty result gets one placeholder with id -100 carrying the no-topic message, so the
        // list must be mutable. If the fragment is detached, the method returns before adding
        // anything.
        if (list.size() == 0) {
            Topic topic = new Topic();
            topic.setId(-100);
            try {
                if (getContext() == null) return;
                topic.setName(getResources().getString(R.string.fragment_custom_quiz_no_topic));
            } catch (IllegalStateException ignored) {
            }
            list.add(topic);
        }
        // At most five entries are shown: with 8 suggestions only indices 0 to 4 reach the
        // adapter, as a subList view of the same list.
        List<Topic> limited = list.size() > 5 ? list.subList(0, 5) : list;
        suggestionAdapter.setTopics(limited);
    }

    /**
     * Must be called before a quiz is started or resumed, because both success paths call the
     * callback directly.
     */
    public void setSessionCallback(Function<QuizStartSession, Void> callback) {
        sessionCallback = callback;
    }
}
