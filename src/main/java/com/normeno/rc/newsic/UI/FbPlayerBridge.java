/*
 * Receives player events from script running in a WebView and forwards each one to a
 * PlayerCallback after logging its string argument. Methods marked @JavascriptInterface can be
 * called from page script once this object is registered as a JavaScript interface. The callback
 * is stored once and never checked for null.
 */
package com.normeno.rc.newsic.UI;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class FbPlayerBridge {

    private PlayerCallback callback;

    public FbPlayerBridge(PlayerCallback callback) {
        this.callback = callback;
    }
    @JavascriptInterface
    public void onError(String err){
        Log.d("FBPlayer", "On Error : "+err);
        callback.onError();
    }
    /**
     * End of buffering is reported the same way as start of playing: both call onPlaybackStarted.
     */
    @JavascriptInterface
    public void onFinishBuffering(String time){
        Log.d("FBPlayer", "On Finish Buffer : "+time);
        callback.onPlaybackStarted();
    }
    @JavascriptInterface
    public void onFinishPlaying(String time){
        Log.d("FBPlayer", "On Finish Playing : "+time);
        callback.onPlaybackFinished();
    }
    @JavascriptInterface
    public void onPaused(String time){
        Log.d("FBPlayer", "On Paused : "+time);
        callback.onPlaybackPaused();
    }
    @JavascriptInterface
    public void onStartBuffer(String time){
        Log.d("FBPlayer", "On Start Buffer : "+time);
        callback.onBufferingStarted();
    }

    @JavascriptInterface
    public void onStartPlaying(String time){
        Log.d("FBPlayer", "On Start Playing : "+time);
        callback.onPlaybackStarted();
    }
    @JavascriptInterface
    public void onVideoRender(String time){
        Log.d("FBPlayer", "On Error : "+time);
        callback.onVideoRendered();
    }




}
