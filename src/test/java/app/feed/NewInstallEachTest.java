package app.feed;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each Robolectric test is a new install, but the app's process-wide singletons live in classes
 * that the tests of one JVM share, as does the data folder: Room's database
 * (News_room_database.instance) would keep the previous test's stored news, and the account
 * kit's AuthManager the previous test's stored sign-in.
 * Robolectric runs this before it sets up each test's application (registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin), so every test
 * starts as a new install, whichever helpers it uses.
 */
public final class NewInstallEachTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Object database = clear("com.normeno.rc.newsic.database.News_room_database");
        clear("com.normeno.account.AuthManager");
        // Lifecycle's AndroidViewModelFactory keeps the first application it is given.
        clear("androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance");
        // The swipe decks' repositories (articles and the card reached) last as long as the process.
        empty("news.latestfeed.LatestNewsViewModel", "repositories");
        facebookOwnThreads();
        mainThreadOfThisTest();
        endCallsOfTheLastTest("com.normeno.rc.newsic.data.connection.RetrofitClient", "apiService");
        endCallsOfTheLastTest("app.auth.api.AuthApiProvider", "authApi");
        // And the app pointed at the backend stand-in of this sandbox, back to its seed data: no
        // test sees what an earlier one did there.
        try {
            Class.forName("backend.BackendServer").getMethod("start").invoke(null);
            Class.forName("backend.BackendServer").getMethod("reset").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            if (database != null) {
                // The tests of one JVM share one data folder, so the file goes with the instance.
                Object helper = Class.forName("androidx.room.RoomDatabase").getMethod("getOpenHelper").invoke(database);
                Object db = Class.forName("androidx.sqlite.db.SupportSQLiteOpenHelper").getMethod("getWritableDatabase").invoke(helper);
                String path = (String) Class.forName("androidx.sqlite.db.SupportSQLiteDatabase").getMethod("getPath").invoke(db);
                database.getClass().getMethod("close").invoke(database);
                for (String suffix : new String[]{"", "-journal", "-wal", "-shm"}) new File(path + suffix).delete();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Facebook SDK's install ping waits for Google's advertising-id service, which Robolectric
     * never connects, so each start would keep one of AsyncTask's threads (the SDK's executor)
     * for good, and the app's own background work would find none left: the SDK gets threads of
     * its own, one pool for the whole run.
     */
    private static final Executor FACEBOOK_THREADS = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "facebook-sdk");
        thread.setDaemon(true);
        return thread;
    });

    private static void facebookOwnThreads() {
        try {
            Class.forName("com.facebook.FacebookSdk").getMethod("setExecutor", Executor.class).invoke(null, FACEBOOK_THREADS);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test has its own main looper, while LiveData and Room post to the main thread through a
     * handler that Jetpack's task executor makes once: a new executor makes it on this test's.
     */
    private static void mainThreadOfThisTest() {
        try {
            Object executor = Class.forName("androidx.arch.core.executor.DefaultTaskExecutor").getDeclaredConstructor().newInstance();
            Object arch = Class.forName("androidx.arch.core.executor.ArchTaskExecutor").getMethod("getInstance").invoke(null);
            arch.getClass().getMethod("setDelegate", Class.forName("androidx.arch.core.executor.TaskExecutor")).invoke(arch, executor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An earlier test's request still under way (a token refresh at start, say) would answer into
     * this test, against a backend that no longer knows its token: it is cancelled, and the app
     * makes its Retrofit client anew.
     */
    private static void endCallsOfTheLastTest(String className, String serviceField) {
        Object retrofit = clear(className, "retrofit");
        clear(className, serviceField);
        try {
            if (retrofit == null) return;
            Object client = Class.forName("retrofit2.Retrofit").getMethod("callFactory").invoke(retrofit);
            Object dispatcher = Class.forName("okhttp3.OkHttpClient").getMethod("dispatcher").invoke(client);
            Class.forName("okhttp3.Dispatcher").getMethod("cancelAll").invoke(dispatcher);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the map in the class's static final field. */
    private static void empty(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        } catch (ClassNotFoundException notInTheBuild) {
            // nothing to empty
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empties the class's static "instance" field and returns what it held. */
    private static Object clear(String className) {
        return clear(className, "instance");
    }

    /** Empties the class's static field and returns what it held. */
    private static Object clear(String className, String fieldName) {
        try {
            Class<?> type = Class.forName(className);
            Field instance = type.getDeclaredField(fieldName);
            instance.setAccessible(true);
            synchronized (type) {
                Object previous = instance.get(null);
                instance.set(null, null);
                return previous;
            }
        } catch (ClassNotFoundException notInTheBuild) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
