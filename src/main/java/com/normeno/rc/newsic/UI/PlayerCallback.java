/*
 * Receives argument-less playback events, such as those FbPlayerBridge forwards from page script.
 */
package com.normeno.rc.newsic.UI;

public interface PlayerCallback {
    void onPlaybackStarted();
    void onPlaybackPaused();
    void onVideoRendered();
    void onPlaybackFinished();
    void onBufferingStarted();
    void onError();
}
