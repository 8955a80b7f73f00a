/*
 * Fills one question row: a two-digit serial, the question text, the text of the answer option,
 * and an indicator drawable chosen from the question's status.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.data.quiz.QuizQuestion;

import normeno.news.R;

public class QuizQuestionViewHolder extends RecyclerView.ViewHolder{
    private View itemView;

    public QuizQuestionViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public void bind(Context context, QuizQuestion question){
        TextView index = itemView.findViewById(R.id.ques_index);
        View indicator = itemView.findViewById(R.id.indicator);
        TextView ques = itemView.findViewById(R.id.ques);
        TextView ans_ind = itemView.findViewById(R.id.ans);

        index.setText(context.getResources().getString(R.string.integer_with_tow_charecter, question.getSerial()));
        ques.setText(question.getQuestion());
        // Answer values 1 to 4 pick the matching option; any other value leaves the answer view
        // unchanged, which on a recycled row is the previous question's text.
        switch (question.getAnswer()){
            case 1: ans_ind.setText(question.getOption1());break;
            case 2: ans_ind.setText(question.getOption2());break;
            case 3: ans_ind.setText(question.getOption3());break;
            case 4: ans_ind.setText(question.getOption4());break;
        }
        // Status 1 and 2 each pick their own drawable; every other status, 0 included, falls back
        // to quiz_result_indicator3.
        if(question.getStatus() == 1){
            indicator.setBackground(context.getResources().getDrawable(R.drawable.quiz_result_indicator2));
        }else if(question.getStatus() == 2){
            indicator.setBackground(context.getResources().getDrawable(R.drawable.quiz_result_indicator1));
        }else {
            indicator.setBackground(context.getResources().getDrawable(R.drawable.quiz_result_indicator3));
        }

    }
}
