/*
 * Fades a player's control view, plus any extra views added to it, in and out in step with
 * playback events from an AudioController. onStateChanged records whether audio is playing and
 * whether playback has started. fadeAll animates only once started is set. While audio is playing,
 * each fade-in posts hideTask on the view's Handler, which fades everything out after hideDelayMs.
 * toggleVisibility flips the controls between shown and hidden on demand.
 */
package app.player.fade;

import android.animation.Animator;
import android.view.View;

import audio.control.AudioController;
import audio.control.PlayerError;
import audio.control.PlayerState;
import audio.control.PlayerType;
import audio.control.TrackInfo;

import java.util.HashSet;

import listener.AudioTrack;

public class ControlsFader implements AudioTrack {

    View mainView;
    private boolean playing = false;
    private boolean started = false;
    /**
     * This is true when the last fade went to full opacity, meaning the controls are showing;
     * toggleVisibility reads it to pick the opposite fade.
     */
    private boolean faded = true;
    private HashSet<View> extraViews;
    private Runnable hideTask = ()-> hideViews();
    private boolean disabled = false;
    /**
     * Example: while audio is playing, a fade-in takes 300 ms, and hideTask fades the controls out
     * 3000 ms after it is posted.
     */
    long fadeDurationMs = 300, hideDelayMs = 3000;

    public ControlsFader(View view){
        extraViews = new HashSet<>();
        this.mainView = view;
    }

    private void fadeAll(float alpha){
        if(started && !disabled) {
            fadeView(mainView, alpha);
            for (View view : extraViews) {
                fadeView(view, alpha);
            }
        }
    }
    private void fadeView(View view, float alpha){
        // hide for playing
        faded = alpha != 0;
        // Only a fade-in during playback re-arms the auto-hide; any other fade cancels the pending
        // one. A view with no Handler is not attached, so scheduling is skipped.
        if(alpha == 1 && playing){
            if (view.getHandler() != null)
                view.getHandler().postDelayed(hideTask, hideDelayMs);
        }else {
            if (view.getHandler() != null)
                view.getHandler().removeCallbacks(hideTask);
        }

        view.animate().alpha(alpha).setDuration(fadeDurationMs).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible when a fade-in starts and GONE only after a fade-out
                // ends, so it stays drawn while it animates and takes no layout space once hidden.
                if(alpha == 1)view.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animation) {
                if(alpha == 0) view.setVisibility(View.GONE);
            }
            public void onAnimationCancel(Animator animation) {}
            public void onAnimationRepeat(Animator animation) {}
        }).start();
    }
    private void hideViews(){
        fadeAll(0);
    }
    private void updatePlaybackState(PlayerState playerState) {
        switch (playerState) {
            case PLAYING:
                playing = true;
                break;
            case ENDED:
            case PAUSED:
                playing = false;
                break;
        }
    }

    public void addExtraView(View view){
        extraViews.add(view);
    }
    public void toggleVisibility(){
        fadeAll(faded?0:1);
    }

    @Override
    public void onStateChanged(AudioController controller, PlayerState playerState) {
        // This runs before the switch, so playing is current when fadeAll decides whether to arm
        // the auto-hide.
        updatePlaybackState(playerState);
        switch (playerState) {
            case PLAYING:
            case PAUSED:
            case VIDEO_CUED:
                started = true;
                if(playerState == PlayerState.PLAYING) {
                    if (mainView.getHandler() != null)
                        mainView.getHandler().postDelayed(hideTask, hideDelayMs);
                }else{
                    if (mainView.getHandler() != null)
                        mainView.getHandler().removeCallbacks(hideTask);
                }
                break;
            case UNSTARTED:
            case BUFFERING:
                // The fade-in runs before started is cleared, because fadeAll does nothing once
                // started is false. After that, fades stay blocked until PLAYING, PAUSED or
                // VIDEO_CUED arrives.
                fadeAll(1);
                started = false;
                break;
            case ENDED:
                fadeAll(1);
                break;
            case UNKNOWN:
                fadeAll(1);
                break;
        }

    }

    /**
     * The remaining callbacks are empty; only state changes move the controls.
     */
    @Override
    public void onReady(AudioController controller) {

    }

    @Override
    public void onTypeChanged(AudioController controller, PlayerType playerType) {

    }

    @Override
    public void onTrackChanged(AudioController controller, TrackInfo trackInfo) {

    }

    @Override
    public void onError(AudioController controller, PlayerError error) {

    }

    @Override
    public void onTimeChanged(AudioController controller, float second) {

    }

    @Override
    public void onSeekComplete(AudioController controller) {

    }

    @Override
    public void onRateChanged(AudioController controller, float rate) {

    }

    @Override
    public void onTitleChanged(AudioController controller, String title) {

    }

    @Override
    public void onVolumeChanged(AudioController controller, float percent) {

    }
}
