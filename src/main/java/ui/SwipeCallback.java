package ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.normeno.rc.newsic.swipe.SwipeableLayoutManager;

/**
 * Touch callback of a swipe deck laid out by SwipeableLayoutManager. Only the card on top (adapter
 * position 0) can be swiped, in the directions getMovementFlags(holder) allows; nothing is
 * dragged. A completed swipe tells the listener its direction, then onAdvance.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    private final SwipeListener listener;

    public SwipeCallback(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * The directions (ItemTouchHelper.LEFT, RIGHT, UP, DOWN) the top card may be swiped in; left and
     * right unless overridden.
     */
    public int getMovementFlags(RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, viewHolder.getAdapterPosition() != 0 ? 0 : getMovementFlags(viewHolder));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        switch (direction) {
            case ItemTouchHelper.LEFT:
                listener.onSwipeLeft();
                break;
            case ItemTouchHelper.RIGHT:
                listener.onSwipeRight();
                break;
            case ItemTouchHelper.UP:
                listener.onSwipeUp();
                break;
            case ItemTouchHelper.DOWN:
                listener.onSwipeDown();
                break;
        }
        listener.onAdvance();
    }

    /**
     * Cards move for the animation duration set on the deck's SwipeableLayoutManager.
     */
    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        if (recyclerView.getLayoutManager() instanceof SwipeableLayoutManager) {
            return ((SwipeableLayoutManager) recyclerView.getLayoutManager()).getAnimationDuration();
        }
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }
}
