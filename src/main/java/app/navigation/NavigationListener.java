package app.navigation;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The swipe deck's touch helper (navigation.NavigationListener) as NewsStackAdapter names it.
 */
public class NavigationListener extends navigation.NavigationListener {

    public NavigationListener(ItemTouchHelper.Callback callback) {
        super(callback);
    }

    public void onNavigate(RecyclerView.ViewHolder holder, int direction) {
        onSwiped(holder, direction);
    }
}
