/*
 * Records the latest URL, playback rate, player type and play state from player events, then
 * replays them into a controller when applyPendingPlayback is called. That call acts only after an
 * HTML5 player-type event and then resets the type.
 */
package playback;

import audio.control.AudioController;
import audio.control.PlayerState;
import audio.control.PlayerType;

import listener.PlayerEventListener;

public class Html5PlaybackTracker extends PlayerEventListener
{
    private boolean playing;
    private PlayerType playerType;
    private String pendingUrl;
    private float playbackRate;

    public Html5PlaybackTracker()
    {
        playing = false;
        playerType = null;
        pendingUrl = null;
        playbackRate = 0f;
    }

    public void applyPendingPlayback(AudioController controller, boolean isPlaying)
    {
        if (pendingUrl != null)
        {
            // Example: after url "u", rate 1.5, an HTML5 type and PLAYING, calling with isPlaying
            // true ends in playTrack("u", 1.5); if paused, setTrackVolume("u", 1.5) runs instead.
            if (playing && playerType == PlayerType.HTML_5_PLAYER)
                PlaybackHelper.loadVideo(controller, isPlaying, pendingUrl, playbackRate);
            else if (!playing && playerType == PlayerType.HTML_5_PLAYER)
                controller.setTrackVolume(pendingUrl, playbackRate);
        }

        // Reset on every call, so a second call does nothing until another HTML5 type event.
        // pendingUrl and playbackRate are kept.
        playerType = null;
    }

    @Override
    public void onUrlChanged(AudioController controller, String url)
    {
        pendingUrl = url;
    }

    @Override
    public void onPlaybackRateChanged(AudioController controller, float rate)
    {
        playbackRate = rate;
    }

    @Override
    public void onPlayerTypeChanged(AudioController controller, PlayerType type)
    {
        // Other player types are ignored and do not clear an earlier HTML5 value.
        if (type == PlayerType.HTML_5_PLAYER) playerType = type;
    }

    @Override
    public void onStateChanged(AudioController controller, PlayerState state)
    {
        // States other than PAUSED, ENDED and PLAYING leave the flag unchanged.
        switch (state)
        {
            case PAUSED:
            case ENDED:
                playing = false;
                break;
            case PLAYING:
                playing = true;
                break;
        }
    }
}
