/*
 * Holds a feed row with a nested RecyclerView that the feed adapter gives a fresh quiz list
 * adapter on each bind.
 */
package adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import normeno.news.R;

public class QuizListViewHolder extends RecyclerView.ViewHolder {
    RecyclerView quizListHolder;

    QuizListViewHolder(@NonNull View view) {
        super(view);
        quizListHolder = view.findViewById(R.id.quiz_list_holder);
    }
}
