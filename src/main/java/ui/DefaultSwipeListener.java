package ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The SwipeCallback as PollNewsWithAnimationActivity names it: the allowed directions are given
 * by getSwipeDirections.
 */
public class DefaultSwipeListener extends SwipeCallback {

    public DefaultSwipeListener(SwipeListener listener) {
        super(listener);
    }

    public int getSwipeDirections(RecyclerView.ViewHolder viewHolder) {
        return super.getMovementFlags(viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView.ViewHolder viewHolder) {
        return getSwipeDirections(viewHolder);
    }
}
