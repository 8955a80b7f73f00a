package navigation;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch helper of a swipe deck. Attached to the deck's RecyclerView it lets the user swipe the top
 * card, as its callback (a ui.SwipeCallback) allows; onSwiped swipes a card away from code, as the
 * cards' "next" buttons do, and reports it to the same callback.
 */
public class NavigationListener extends ItemTouchHelper {

    private final ItemTouchHelper.Callback callback;
    private RecyclerView recyclerView;

    public NavigationListener(ItemTouchHelper.Callback callback) {
        super(callback);
        this.callback = callback;
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        attachToRecyclerView(recyclerView);
    }

    /**
     * Slides the holder's card out of the deck toward direction (ItemTouchHelper.LEFT, RIGHT, UP or
     * DOWN), then tells the callback, as a finished swipe by hand would.
     */
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        View card = holder.itemView;
        float dx = direction == LEFT ? -card.getWidth() : direction == RIGHT ? card.getWidth() : 0;
        float dy = direction == UP ? -card.getHeight() : direction == DOWN ? card.getHeight() : 0;
        long duration = recyclerView == null ? 0
                : callback.getAnimationDuration(recyclerView, ANIMATION_TYPE_SWIPE_SUCCESS, dx, dy);
        card.animate().translationX(dx).translationY(dy).setDuration(duration).withEndAction(() -> {
            card.setTranslationX(0);
            card.setTranslationY(0);
            callback.onSwiped(holder, direction);
        }).start();
    }

    /**
     * PollNewsAdapter's name for onSwiped.
     */
    public void navigate(RecyclerView.ViewHolder holder, int direction) {
        onSwiped(holder, direction);
    }
}
