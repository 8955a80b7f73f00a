/*
 * Declares the operations for playing, pausing, stopping, muting and setting the volume of named
 * audio tracks.
 */
package audio.control;

import audio.model.AudioTrack;

public interface AudioController {

    void setVolume(float volume);

    boolean isPrepared(AudioTrack track);

    void setTrackVolume(String name, float volume);

    void playTrack(String name, float volume);

    boolean isPlaying(AudioTrack track);

    void setMute(boolean mute);

    void pause();

    void stop();

}
