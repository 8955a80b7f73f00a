/*
 * Binds one quiz to a card showing its title, closing time, duration, question count and points.
 * It shows a closed banner once the expiry has passed and shows the player's position and correct
 * answers when a standing exists. It then picks a start button, a resume button or a leaderboard
 * link from the quiz status. Start and leaderboard clicks log an event with the host activity,
 * then pass the quiz to the listeners the adapter installs through the setters, which must be set
 * before any click.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.quiz.QuizInfo;

import java.lang.ref.WeakReference;

import androidx.arch.core.util.Function;

import app.util.DateUtils2;
import app.util.NewsUtils;

import normeno.news.R;

public class QuizCardViewHolder extends RecyclerView.ViewHolder {
    /**
     * Held weakly so a recycled holder does not keep the activity alive; it serves only as the
     * context for event logging.
     */
    private WeakReference<androidx.fragment.app.FragmentActivity> hostRef;
    private View itemView;
    private Function<QuizInfo, Void> playListener;
    private Function<QuizInfo, Void> leaderboardListener;

    private QuizInfo quiz;
    /**
     * The start button's text as inflated from the layout, captured once so each bind can restore
     * it after an earlier bind switched it to the resume label.
     */
    private CharSequence startText;

    QuizCardViewHolder(View itemView, androidx.fragment.app.FragmentActivity host) {
        super(itemView);
        this.itemView = itemView;
        this.hostRef = new WeakReference<>(host);
        this.startText = ((TextView) itemView.findViewById(R.id.start)).getText();
    }

    /**
     * Compares the parsed expiry instant with the clock. If parsing throws, expirationTime stays
     * 0, so the quiz counts as expired, and an expiry exactly equal to now is not yet expired.
     */
    private boolean isExpired(QuizInfo quiz){
        long expirationTime = 0;
        try {
             expirationTime = DateUtils2.parseIsoDate(quiz.getExpiryTime()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long currentTime = System.currentTimeMillis();

        return expirationTime < currentTime;

    }

    private void onPlayClicked(QuizInfo quiz, View view){
        NewsUtils.logEvent(hostRef.get(), "QUIZ", "QUIZ", "QUIZ_PLAY_INIT");
        playListener.apply(quiz);
    }

    private void onLeaderboardClicked(QuizInfo quiz, View view){
        NewsUtils.logEvent(hostRef.get(), "QUIZ", "QUIZ", "QUIZ_LEADERBOARD");
        leaderboardListener.apply(quiz);
    }

    public void bind(QuizInfo quiz){
        this.quiz = quiz;
        TextView duration = itemView.findViewById(R.id.duration);
        TextView question = itemView.findViewById(R.id.question);
        TextView point  =itemView.findViewById(R.id.point);
        TextView start = itemView.findViewById(R.id.start);

        long expirationTime = NewsUtils.toTimeMillis(quiz.getExpiryTime());
        NewsUtils.setTimeText((TextView) itemView.findViewById(R.id.closed_since),
                expirationTime, quiz.getExpiryTime(),
                    new WeakReference<>(itemView.getContext()));

        ((TextView) itemView.findViewById(R.id.name)).setText(quiz.getTitle());

        duration.setText(itemView.getContext().getResources().getString(R.string.timeCount, (int) this.quiz.getDurationInMinute()));
        question.setText(itemView.getContext().getResources().getString(R.string.questionCount, this.quiz.getCount()));
        // Points are question count times base score with any fraction dropped by the int cast; a
        // product of 25.5 shows as 25.
        point.setText(itemView.getContext().getResources().getString(R.string.pointCount, (int) (this.quiz.getCount() * this.quiz.getBaseScore())));

        View divider = itemView.findViewById(R.id.divider);
        TextView closed = itemView.findViewById(R.id.closed);

        // The banner and divider follow isExpired, so a quiz whose expiry string fails to parse
        // also shows as closed.
        if(!isExpired(this.quiz)){
            divider.setVisibility(View.GONE);
            closed.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            closed.setVisibility(View.VISIBLE);
        }
        View position_holder = itemView.findViewById(R.id.pos_holder);
        View ans_holder = itemView.findViewById(R.id.ans_holder);
        TextView position_tv = itemView.findViewById(R.id.position);
        TextView correct_ans_tv = itemView.findViewById(R.id.correct_ans);
        // A standing of 0 or below hides the result views.
        if(quiz.getStanding()>0){
            position_holder.setVisibility(View.VISIBLE);
            ans_holder.setVisibility(View.VISIBLE);
            position_tv.setText(NewsUtils.formatPosition(quiz.getStanding(), new WeakReference<>(itemView.getContext())));
            correct_ans_tv.setText(itemView.getContext().getResources().getString(R.string.quiz_play_fragment_question, quiz.getCorrectCount(), quiz.getCount()));
        } else {
            position_holder.setVisibility(View.GONE);
            ans_holder.setVisibility(View.GONE);
        }

        View leaderboard = itemView.findViewById(R.id.leaderboard);

        // Start and leaderboard are reset to hidden, and start to its original text, before the
        // status checks, so a recycled card never keeps another quiz's state. Null status shows
        // start, 0 shows it as resume, 1 shows only the leaderboard, and any other value hides
        // both.
        start.setOnClickListener(v -> onPlayClicked(quiz, v));
        start.setVisibility(View.GONE);
        start.setText(startText);
        leaderboard.setVisibility(View.GONE);
        if(quiz.getStatus() == null) start.setVisibility(View.VISIBLE);
        else if(quiz.getStatus()==0) {
            start.setVisibility(View.VISIBLE);
            start.setText(R.string.quiz_play_fragment_resume);
        } else if(quiz.getStatus() ==1 ){
            leaderboard.setVisibility(View.VISIBLE);
            leaderboard.setOnClickListener(v -> onLeaderboardClicked(quiz, v));
        }
    }


    public void setLeaderboardListener(Function<QuizInfo, Void> leaderboardListener) {
        this.leaderboardListener = leaderboardListener;
    }

    public void setPlayListener(Function<QuizInfo, Void> playListener) {
        this.playListener = playListener;
    }

}
