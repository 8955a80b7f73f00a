/*
 * Lists the questions of one quiz: each row inflates quiz_detail_item and is filled by
 * QuizQuestionViewHolder using the context given at construction. The list starts empty, so no
 * rows show until setQuestions is called.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.quiz.QuizQuestion;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

public class QuizDetailAdapter extends RecyclerView.Adapter<QuizQuestionViewHolder> {
    private List<QuizQuestion> questions = new ArrayList<>();
    private Context context;

    public QuizDetailAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(QuizQuestionViewHolder holder, int position) {
        holder.bind(context, questions.get(position));
    }

    @Override
    public QuizQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_detail_item, parent, false);
        return new QuizQuestionViewHolder(v);
    }

    /**
     * Keeps the passed list reference and redraws every row; later edits to that list appear only
     * after another notify.
     */
    public void setQuestions(List<QuizQuestion> questions){
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }
}
