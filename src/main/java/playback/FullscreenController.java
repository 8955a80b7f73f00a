/*
 * Switches a view between filling its parent and wrap-content height, and notifies registered
 * listeners. The expanded flag makes expand and collapse no-ops when already in that state, so
 * listeners hear only real transitions.
 */
package playback;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;

import listener.PlayerFullscreenListener;

public class FullscreenController
{
    private View view;
    private boolean expanded;
    /**
     * A HashSet, so adding the same listener twice keeps one entry, and addListener then returns
     * false.
     */
    private HashSet<PlayerFullscreenListener> listeners;

    public FullscreenController(View view)
    {
        expanded = false;
        listeners = new HashSet<>();
        this.view = view;
    }

    public void expand()
    {
        if (expanded) return;

        expanded = true;
        // Edits the view's existing layout params and sets them back, which makes the parent lay
        // it out again. The view needs layout params, for example from being attached to a parent.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = MATCH_PARENT;
        layoutParams.width = MATCH_PARENT;
        view.setLayoutParams(layoutParams);

        for (PlayerFullscreenListener listener : listeners)
            listener.onExpanded();
    }

    public void collapse()
    {
        if (!expanded) return;

        expanded = false;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = WRAP_CONTENT;
        // Width stays MATCH_PARENT in both states; only height changes.
        layoutParams.width = MATCH_PARENT;
        view.setLayoutParams(layoutParams);
        for (PlayerFullscreenListener listener : listeners)
            listener.onCollapsed();
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public Boolean removeListener(PlayerFullscreenListener listener)
    {
        return listeners.remove(listener);
    }

    public boolean addListener(PlayerFullscreenListener listener)
    {
        return listeners.add(listener);
    }

    public void toggleExpanded()
    {
        if (expanded) collapse();
        else expand();
    }
}
