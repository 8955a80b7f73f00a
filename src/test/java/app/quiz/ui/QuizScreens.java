package app.quiz.ui;

import static app.feed.Backend.pump;
import static app.feed.Backend.waitFor;
import static app.home.MoreScreens.text;
import static app.home.MoreScreens.waitForScreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppConstants;
import app.feed.Backend;
import app.home.MoreScreens;
import app.util.PrefsUtil;
import app.util.SessionManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.normeno.rc.newsic.MainActivity;

import java.util.ArrayList;
import java.util.List;

import normeno.news.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** How the quiz tests reach the quiz screens: the stand-in running, a signed-in player, the quiz tab. */
final class QuizScreens {

    private QuizScreens() {
    }

    /** A new player, signed up with a fresh number, as the login screen leaves them. */
    static void newPlayer() throws Exception {
        install();
        Backend.signIn(RuntimeEnvironment.getApplication(), String.format("+88017%08d", System.nanoTime() % 100_000_000L));
    }

    /** One of the stand-in's seeded players, signed in with their password. */
    static void player(String phone, String password) throws Exception {
        install();
        MoreScreens.signIn(phone, password);
    }

    /** As a fresh install (Backend.start: the stand-in running, the permissions granted), the introduction closed. */
    static void install() throws Exception {
        Backend.start();
        PrefsUtil.putBoolean3(RuntimeEnvironment.getApplication(), AppConstants.onBoardingScreenShowedKey, true);
    }

    /** The app started and the quiz tab picked; returns the hub once its list has rows. */
    static MainActivity openQuizTab() {
        return quizTab().get();
    }

    /** As openQuizTab, with the controller, for a test that turns the screen. */
    static ActivityController<MainActivity> quizTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.main_bottom_navigation)).setSelectedItemId(R.id.nav_quiz);
        AllQuizFragment hub = waitForScreen(activity, AllQuizFragment.class);
        RecyclerView list = hub.requireView().findViewById(R.id.quizRV);
        waitFor("the quiz hub", () -> list.getAdapter().getItemCount() > 2);
        return controller;
    }

    /** The hub's card of the quiz with the given title, in whichever period list it stands. */
    static View card(MainActivity activity, String title) {
        RecyclerView hub = activity.findViewById(R.id.quizRV);
        waitFor("the hub", () -> hub.isAttachedToWindow() && hub.getAdapter().getItemCount() > 2);
        for (int i = 0; i < hub.getAdapter().getItemCount(); i++) {
            RecyclerView cards = row(hub, i).itemView.findViewById(R.id.quiz_list_holder);
            for (int j = 0; cards != null && j < cards.getAdapter().getItemCount(); j++) {
                View card = row(cards, j).itemView;
                if (text(card, R.id.name).equals(title)) return card;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /** The stand-in's answer to a GET, as the signed-in player. */
    static JsonElement standIn(String path) throws Exception {
        return Backend.get(path, SessionManager.getInstance(RuntimeEnvironment.getApplication()).getAuthToken(RuntimeEnvironment.getApplication()));
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        pump(20);
    }

    /** The shown texts in a view, depth first. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The row at a position of a list, brought on screen. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        pump(20);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The first row of the list drawn by the given holder class, brought on screen. */
    static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, Class<T> type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = row(list, i);
            if (type.isInstance(row)) return type.cast(row);
        }
        throw new AssertionError("no " + type.getSimpleName() + " row");
    }
}
