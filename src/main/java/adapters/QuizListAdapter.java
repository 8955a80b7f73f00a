/*
 * Shows quizzes as cards built by QuizCardViewHolder. The Builder writes the listeners onto the
 * adapter as soon as they are given and applies the quiz list and modes in build, which fails when
 * no list was set. On each bind the card receives the play and leaderboard listeners, and the
 * whole card gets the item listener when one exists.
 */
package adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.quiz.QuizInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import androidx.arch.core.util.Function;

import normeno.news.R;

public class QuizListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    int selectionMode;
    public List<QuizInfo> quizzes;
    private boolean showClosed;
    private Function<QuizInfo, Void> leaderboardListener;
    private Function<QuizInfo, Void> itemListener;
    private Function<QuizInfo, Void> playListener;
    private Function<Void, Void> changeListener;
    //thirty days in milliseconds
    private final long thirtyDaysMillis = new Long("2592000000");
    private WeakReference<androidx.fragment.app.FragmentActivity> hostRef;


    public QuizListAdapter(androidx.fragment.app.FragmentActivity host) {
        hostRef = new WeakReference<>(host);
    }


    /**
     * Builder.build passes false for notify because no RecyclerView observes the adapter yet.
     */
    private void setShowClosed(boolean showClosed, boolean notifyDataChanged){
        this.showClosed = showClosed;
        if(notifyDataChanged) notifyDataSetChanged();
    }

    private void setSelectionMode(int selectionMode, boolean notifyDataChanged) {
        this.selectionMode = selectionMode;
        if(notifyDataChanged) notifyDataSetChanged();
    }

    private void setQuizzes(List<QuizInfo> quizzes, boolean notifyDataChanges) {
        this.quizzes = quizzes;
        if(notifyDataChanges) notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder is created by onCreateViewHolder as a QuizCardViewHolder, so the cast
        // holds; listeners are reassigned on each bind so recycled holders pick up the adapter's
        // current ones.
        QuizCardViewHolder viewHolder = (QuizCardViewHolder) holder;
        viewHolder.setLeaderboardListener(leaderboardListener);
        viewHolder.setPlayListener(playListener);
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so a click
                    // reports the item now in that row; NO_POSITION, seen while the row is being
                    // removed or laid out, is ignored.
                    int pos = viewHolder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) itemListener.apply(quizzes.get(pos));
                }
            });
        }
        viewHolder.bind(quizzes.get(position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        // The host may already be cleared from the weak reference, in which case the holder gets
        // null.
        return new QuizCardViewHolder(v, hostRef.get());
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder inflates viewType directly
        // and every row uses the same card layout.
        return R.layout.quiz_card_updated;
    }

    public static class Builder{
        int selectionMode;
        private boolean showClosed;
        private List<QuizInfo> quizzes;
        private QuizListAdapter adapter;

        public Builder(androidx.fragment.app.FragmentActivity host){
            this.adapter = new QuizListAdapter(host);
        }

        /**
         * Returns the adapter created in the Builder constructor, so calling build twice yields
         * the same instance with the latest settings.
         */
        public QuizListAdapter build() throws Exception {
            if(quizzes == null) throw new Exception("datalist not set");

            this.adapter.setQuizzes(quizzes, false);
            this.adapter.setSelectionMode(selectionMode, false);
            this.adapter.setShowClosed(showClosed, false);

            return this.adapter;
        }

        public Builder showClosed(boolean showClosed){
            this.showClosed = showClosed;
            return this;
        }

        public Builder changeListener(Function<Void, Void> changeListener){
            adapter.changeListener = changeListener;
            return this;
        }

        public Builder selectionMode(int selectionMode){
            this.selectionMode = selectionMode;
            return this;
        }

        public Builder quizzes(List<QuizInfo> quizzes){
            this.quizzes = quizzes;
            return this;
        }

        public Builder leaderboardListener(Function<QuizInfo, Void> leaderboardListener){
            adapter.leaderboardListener = leaderboardListener;
            return this;
        }

        public Builder itemListener(Function<QuizInfo, Void> itemListener){
            adapter.itemListener = itemListener;
            return this;
        }

        public Builder playListener(Function<QuizInfo, Void> playListener){
            adapter.playListener = playListener;
            return this;
        }
    }

    private static int[] greenTints = {
            Color.parseColor("#333cbd00"),
            Color.parseColor("#333cbd00"),
            Color.parseColor("#333cbd00"),
            Color.parseColor("#333cbd00"),
            Color.parseColor("#333cbd00"),
            Color.parseColor("#333cbd00"),
            Color.parseColor("#333cbd00"),
            Color.parseColor("#333cbd00")
    };

    private static int[] greyTints = {
            Color.parseColor("#1AD8D8D8"),
            Color.parseColor("#1AD8D8D8"),
            Color.parseColor("#1AD8D8D8"),
            Color.parseColor("#1AD8D8D8"),
            Color.parseColor("#1AD8D8D8"),
            Color.parseColor("#1AD8D8D8"),
            Color.parseColor("#1AD8D8D8"),
            Color.parseColor("#1AD8D8D8")
    };
}
