package gesture;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The swipe deck's touch helper (navigation.NavigationListener) as PollNewsWithAnimationActivity
 * names it.
 */
public class NavigationListener extends navigation.NavigationListener {

    public NavigationListener(ItemTouchHelper.Callback callback) {
        super(callback);
    }

    public void attach(RecyclerView recyclerView) {
        attachTo(recyclerView);
    }
}
