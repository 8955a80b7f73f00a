package com.normeno.account.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The account screens' request indicator: a spinner while a call runs, then a tick or a cross
 * that stays for RESULT_MS before the screen's follow-up runs.
 */
public class NormenoSuccessView extends FrameLayout {
    private static final long RESULT_MS = 600;

    private final ProgressBar progressBar;
    private final TextView resultView;
    private Runnable pendingAction;

    public NormenoSuccessView(Context context) {
        this(context, null);
    }

    public NormenoSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        resultView = new TextView(context);
        resultView.setTextSize(40);
        resultView.setGravity(Gravity.CENTER);
        addView(resultView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    public void showLoading() {
        cancelPending();
        setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void startLoading() {
        showLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void showSuccess(Function0<Unit> onShown) {
        showResult("\u2713", Color.parseColor("#2E7D32"), onShown);
    }

    public void showFailure(Function0<Unit> onShown) {
        showResult("\u2717", Color.parseColor("#D32F2F"), onShown);
    }

    public void showError(Function0<Unit> onShown) {
        showFailure(onShown);
    }

    /**
     * Hides the indicator and drops any follow-up that has not run yet.
     */
    public void reset() {
        cancelPending();
        progressBar.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
    }

    private void showResult(String mark, int color, Function0<Unit> onShown) {
        cancelPending();
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        resultView.setText(mark);
        resultView.setTextColor(color);
        resultView.setVisibility(View.VISIBLE);
        pendingAction = () -> {
            pendingAction = null;
            if (onShown != null) onShown.invoke();
        };
        postDelayed(pendingAction, RESULT_MS);
    }

    private void cancelPending() {
        if (pendingAction != null) {
            removeCallbacks(pendingAction);
            pendingAction = null;
        }
    }
}
