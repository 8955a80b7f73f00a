package ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A one-screen tutorial: after a delay, the given layout is shown over the activity on a dimmed
 * layer, lined up with a target view (or across the full width), until the user touches it. Swipe
 * mode moves the layout to and fro to hint at swiping the target; got-it mode shows it still.
 * A single-use showcase is shown once per layout and never again.
 */
public class TutorialShowcase {

    public interface ShowcaseListener {
        /**
         * The showcase has been shown and closed.
         */
        void onShown();
    }

    public interface OnFinishListener {
        void onFinished();
    }

    private static final String PREFS_NAME = "tutorial_showcase";

    protected final Activity activity;
    private OnFinishListener finishListener;
    private int layoutRes;
    private int targetId = View.NO_ID;
    protected View target;
    private boolean dismissOnTouch;
    private boolean fullWidth;
    private boolean swipeHint;
    private boolean animated;
    private boolean singleUse;
    private long delay;
    private View overlay;

    protected TutorialShowcase(Activity activity) {
        this.activity = activity;
    }

    public static TutorialShowcase with(Activity activity) {
        return new TutorialShowcase(activity);
    }

    public TutorialShowcase setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
        return this;
    }

    public TutorialShowcase setListener(ShowcaseListener listener) {
        return setOnFinishListener(listener::onShown);
    }

    public TutorialShowcase setLayout(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public TutorialShowcase setTarget(int viewId) {
        this.targetId = viewId;
        return this;
    }

    public TutorialShowcase setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    public TutorialShowcase setCancelable(boolean cancelable) {
        return setDismissOnTouch(cancelable);
    }

    public TutorialShowcase setFullWidth() {
        this.fullWidth = true;
        return this;
    }

    public TutorialShowcase swipeMode() {
        this.swipeHint = true;
        return this;
    }

    public TutorialShowcase gotItMode() {
        this.swipeHint = false;
        return this;
    }

    public TutorialShowcase setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public TutorialShowcase setDelay(int delayMillis) {
        this.delay = delayMillis;
        return this;
    }

    public TutorialShowcase setDuration(int delayMillis) {
        return setDelay(delayMillis);
    }

    public TutorialShowcase setSingleUse(boolean singleUse) {
        this.singleUse = singleUse;
        return this;
    }

    public TutorialShowcase build() {
        return this;
    }

    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = "shown_" + layoutRes;
        if (singleUse && prefs.getBoolean(key, false)) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            if (singleUse) prefs.edit().putBoolean(key, true).apply();
            display();
        }, delay);
    }

    private void display() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View anchor = target != null ? target : activity.findViewById(targetId);

        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(170, 0, 0, 0));
        layer.setClickable(true);
        View content = LayoutInflater.from(activity).inflate(layoutRes, layer, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                fullWidth || anchor == null ? ViewGroup.LayoutParams.MATCH_PARENT : anchor.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            params.leftMargin = fullWidth ? 0 : location[0];
            params.topMargin = location[1] + anchor.getHeight() / 2;
        }
        layer.addView(content, params);
        layer.setOnClickListener(v -> {
            if (dismissOnTouch) dismiss();
        });
        content.setOnClickListener(v -> dismiss());
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = layer;

        if (animated) {
            layer.setAlpha(0f);
            layer.animate().alpha(1f).setDuration(300).start();
        }
        if (swipeHint) {
            float distance = activity.getResources().getDisplayMetrics().density * 48;
            content.animate().translationX(-distance).setDuration(600)
                    .withEndAction(() -> content.animate().translationX(0).setDuration(600).start())
                    .start();
        }
    }

    private void dismiss() {
        if (overlay == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (finishListener != null) finishListener.onFinished();
    }
}
