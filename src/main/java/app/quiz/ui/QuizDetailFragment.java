/*
 * Loads a quiz session's results and switches between loading, result list, countdown, no-internet
 * and error views. refreshState decides between a purely local message (no session id) and a
 * network call through loadResult. When the server says answers are hidden and the expiry time is
 * still ahead, a self-reposting Runnable counts down on errorView and calls refreshState again
 * when the time runs out. Pull-to-refresh and both retry buttons go through refreshState.
 */
package app.quiz.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.normeno.rc.newsic.data.connection.APIService;
import com.normeno.rc.newsic.data.connection.RetrofitClient;
import com.normeno.rc.newsic.data.quiz.QuizInfo;
import com.normeno.rc.newsic.data.quiz.QuizResultResponse;

import java.text.ParseException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.DateUtils2;
import app.util.NewsUtils;
import app.util.SessionManager;
import app.util.VisibilityCallback;

import normeno.news.R;

import adapters.QuizDetailAdapter;

/**
 * Shows a quiz session's results, or a countdown until they are published. The host activity must
 * implement VisibilityCallback, and setQuizInfo must be called before the view is created. The quiz
 * is kept in the saved state, so a fragment the system re-creates shows the same one.
 */
public class QuizDetailFragment extends Fragment  {

    private QuizInfo quizInfo;
    private RecyclerView resultsList;

    private APIService apiService;
    private QuizDetailAdapter resultAdapter;
    private TextView titleView;
    private View loadingView,errorView,noInternetView,somethingWentWrongView;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Time left until the results are published; set from the server expiry time and reduced by
     * 1000 on each countdown tick.
     */
    private long remainingMillis;

    /**
     * The host activity, cast in onAttach; the toolbar back button calls its onCancel.
     */
    VisibilityCallback listener;

    // Counts down to the result publication time, ticking once per second
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {

            // Once the time is used up the countdown stops rescheduling itself and reloads the
            // results from the server.
            if (remainingMillis<=0){
                errorView.removeCallbacks(countdownRunnable);
                refreshState();
                return;
            }

            // Each unit's whole count is divided out and subtracted, so the next smaller unit sees
            // only the remainder; the text adds a plural "s" only when a count is above 1.
            long remainder=remainingMillis;

            long days=remainder/NewsUtils.millisPerDay;
            remainder-=days*NewsUtils.millisPerDay;

            long hours=remainder/NewsUtils.millisPerHour;
            remainder-=hours*NewsUtils.millisPerHour;

            long minutes=remainder/NewsUtils.millisPerMinute;
            remainder-=minutes*NewsUtils.millisPerMinute;

            long seconds=remainder/NewsUtils.millisPerSecond;



            ((TextView)errorView).setText(
                    String.format("%d day"+(days>1?"s":"")+" %2d hour"+(hours>1?"s":"")
                            +" %2d minute"+(minutes>1?"s":"")
                            +" %2d second"+(seconds>1?"s":"")
                            +"\nto publish the result.",days,hours,minutes,seconds

                    )
            );



            // The time is reduced by a fixed second per tick rather than re-read from the clock.
            remainingMillis-=1000;

            // Removing pending posts before re-posting keeps at most one tick queued, even when
            // loadResult has posted the Runnable again.
            errorView.removeCallbacks(countdownRunnable);
            errorView.postDelayed(countdownRunnable,1000);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try{
            // Fails at attach time if the host does not implement VisibilityCallback.
            listener=(VisibilityCallback) context;
        }catch (ClassCastException cce){
            throw new ClassCastException(context.toString()+
                    " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the quiz from the JSON string written in onSaveInstanceState, since
            // setQuizInfo is not called again on re-creation.
            quizInfo = new Gson().fromJson(savedInstanceState.getString("quiz_info"), QuizInfo.class);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("quiz_info", new Gson().toJson(quizInfo));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_detail,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiService = RetrofitClient.getAPIService();

        titleView =view.findViewById(R.id.title);
        resultsList=view.findViewById(R.id.results);
        loadingView=view.findViewById(R.id.loading);
        // errorView holds both the countdown text and the message shown when the quiz has no
        // session id.
        errorView=view.findViewById(R.id.error);

        ProgressBar progressBar=view.findViewById(R.id.progressBar3);

        Drawable buffer = progressBar.getIndeterminateDrawable();
        buffer.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);

        noInternetView=view.findViewById(R.id.no_internet);
        somethingWentWrongView=view.findViewById(R.id.sth_went_wrong);

        resultAdapter=new QuizDetailAdapter(getContext());

        resultsList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultsList.setAdapter(resultAdapter);

        Toolbar toolbar=view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onToolbarBackClick);

        noInternetView.findViewById(R.id.retry).setOnClickListener(this::onRetryNoInternetClick);
        somethingWentWrongView.findViewById(R.id.retry).setOnClickListener(this::onRetryErrorClick);
        // quizInfo must already be set here.
        titleView.setText(quizInfo.getTitle());

        refreshLayout=view.findViewById(R.id.swiperefresh);

        refreshLayout.setOnRefreshListener(()-> refreshState());

        refreshState();
    }

    private void onToolbarBackClick(View v){
        listener.onCancel();
    }

    private void onRetryNoInternetClick(View view){
        refreshState();
    }

    private void onRetryErrorClick(View view){
        refreshState();
    }

    /**
     * Hides every state view and shows the loading view, then shows exactly one of results,
     * countdown, error or no-internet when the call finishes.
     */
    private void loadResult(){

        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        resultsList.setVisibility(View.GONE);
        noInternetView.setVisibility(View.GONE);
        somethingWentWrongView.setVisibility(View.GONE);

        apiService.getResult(
                SessionManager.getInstance(getActivity()).getAuthToken(getActivity()),
                quizInfo.getSessionId()
        ).enqueue(new Callback<QuizResultResponse>() {
            @Override
            public void onResponse(Call<QuizResultResponse> call, Response<QuizResultResponse> response) {
                loadingView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                if(response.isSuccessful()){
                    // Answers are hidden until the session expires; show a countdown meanwhile
                    if(response.body().getSession().getAnsExposeType()==2) {

                        try {
                            // A parse failure or an expiry time already passed falls through to
                            // showing the result list.
                            Date expiryTime = DateUtils2.parseIsoDate(response.body().getSession().getExpiryTime());

                            long remainingTime = expiryTime.getTime() - (System.currentTimeMillis());

                            if (remainingTime > 0) {
                                remainingMillis = remainingTime;
                                // Posting on the view runs the first tick on the main thread at
                                // once; later ticks repost themselves.
                                errorView.post(countdownRunnable);
                                errorView.setVisibility(View.VISIBLE);
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    resultsList.setVisibility(View.VISIBLE);
                    resultAdapter.setQuestions(response.body().getAttempts());
                }else {
                    // A non-2xx reply shows the generic error view, while a network failure below
                    // shows the no-internet view.
                    somethingWentWrongView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<QuizResultResponse> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * A quiz without a session id has nothing to fetch, so the message in errorView is shown and
     * any pull-to-refresh spinner is stopped.
     */
    private void refreshState(){

        if(quizInfo.getSessionId() == null){
            loadingView.setVisibility(View.GONE);
            resultsList.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
        }else {
            loadResult();
        }

    }

    public void setQuizInfo(QuizInfo quizInfo) {
        this.quizInfo = quizInfo;
    }

}
