/*
 * Chooses between starting a track and only setting it up, based on whether the caller's lifecycle
 * is resumed.
 */
package playback;

import androidx.lifecycle.Lifecycle;

import audio.control.AudioController;

public class PlaybackHelper
{
    public static void loadVideoIfResumed(AudioController controller, Lifecycle lifecycle, String url, float playbackRate)
    {
        // Only RESUMED counts; a STARTED lifecycle takes the setTrackVolume path.
        loadVideo(controller, lifecycle.getCurrentState() == Lifecycle.State.RESUMED, url, playbackRate);
    }

    public static void loadVideo(AudioController controller, boolean isResumed, String url, float playbackRate)
    {
        if (isResumed) controller.playTrack(url, playbackRate);
        else controller.setTrackVolume(url, playbackRate);
    }
}
