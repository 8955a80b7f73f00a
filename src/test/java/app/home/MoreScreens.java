package app.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.normeno.rc.newsic.MainActivity;

import java.time.Duration;

import app.constants.AppConstants;
import app.feed.Backend;
import app.util.PrefsUtil;
import normeno.news.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The way a person reaches the "More" screens in the tests: the backend stand-in started, the app
 * launched past its introduction, the More tab picked, then taps.
 */
public final class MoreScreens {

    private MoreScreens() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in and the app's start screen, as someone who has closed the introduction. */
    public static MainActivity startApp() throws Exception {
        Backend.start();
        PrefsUtil.putBoolean3(context(), AppConstants.onBoardingScreenShowedKey, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static HomeTopicFragment openMore(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.nav_more);
        return waitForScreen(activity, HomeTopicFragment.class);
    }

    /** The screen in the app's main frame once it is of the given kind. */
    public static <T extends Fragment> T waitForScreen(MainActivity activity, Class<T> type) {
        Backend.waitFor(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame))
                && activity.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView() != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame));
    }

    public static void click(Fragment screen, int id) {
        screen.requireView().findViewById(id).performClick();
        idle();
    }

    /**
     * A finger's tap on the middle of the view: it must be shown, with a size and its middle on the
     * screen, and the tap is given to its window as a person's tap is, so a view over it takes it.
     */
    public static void tap(View view) {
        Rect seen = new Rect();
        assertTrue(view + " is shown on the screen", view.isShown() && view.getLocalVisibleRect(seen)
                && seen.contains(view.getScrollX() + view.getWidth() / 2, view.getScrollY() + view.getHeight() / 2));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The list's row at position, scrolled a third of the way down the list as a finger would. */
    public static View rowInView(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, list.getHeight() / 3);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Typing by hand: a tap on the field, which must then take the typing, and the text. */
    public static void typeInto(View field, String text) {
        tap(field);
        assertTrue(field + " takes typing", field.isEnabled() && field.hasFocus());
        ((EditText) field).setText(text);
        idle();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows a list shows once it has laid them out. */
    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Signs in at the stand-in with a phone and password, or with the code sent by SMS when the
     * password is null (a new number signs up so), and keeps the app's session, as the sign-in
     * screens do at their end.
     */
    public static void signIn(String phone, String password) throws Exception {
        Backend.signIn(context(), phone, password);
    }
}
