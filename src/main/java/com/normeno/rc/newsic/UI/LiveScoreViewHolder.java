/*
 * Wraps a LiveScorePanel for a RecyclerView row: the constructor builds the panel over the item
 * view with the caller's context, preferences, lifecycle owner and hide callback, and restoreScore
 * forwards to the panel's restoreState.
 */
package com.normeno.rc.newsic.UI;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import androidx.arch.core.util.Function;

public class LiveScoreViewHolder extends RecyclerView.ViewHolder {

    private LiveScorePanel panel;

    public LiveScoreViewHolder(View itemView, Context context, SharedPreferences prefs, LifecycleOwner lifecycleOwner, Function<Void, Void> callback) {
        super(itemView);

        this.panel = new LiveScorePanel(context, prefs, itemView, lifecycleOwner, callback);
    }

    public void restoreScore() {
        panel.restoreState();
    }
}
