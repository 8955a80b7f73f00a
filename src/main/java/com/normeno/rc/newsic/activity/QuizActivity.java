/*
 * Sets up the quiz screen: it inflates the layout, gets a QuizViewModel scoped to the activity and
 * keeps the view model's loader HistoryStack in quizData.
 */
package com.normeno.rc.newsic.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.util.HistoryStack;
import app.util.NewsUtils;
import app.article.QuizViewModel;

import normeno.news.R;

public class QuizActivity extends AppCompatActivity {
    private QuizViewModel viewModel;
    private HistoryStack quizData;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        frameLayout= findViewById(R.id.frame);
        viewModel = new ViewModelProvider(this).get(QuizViewModel.class);

        // quizData refers to the view model's loader, which ViewModelProvider keeps across
        // configuration changes.
        quizData= viewModel.loader;

        NewsUtils.doNothing(this);

    }
}
